package nc.core.baseTest.base;

import java.io.IOException;
import java.util.List;
import java.util.UUID;

import org.codehaus.jackson.map.ObjectMapper;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/**
 * Helps building Spring test requests. (including setting authentication properly).
 */
public class RequestBuilder {

  private static ObjectMapper mapper = new ObjectMapper();

  private HttpMethod httpMethod;
  private String url;
  private Object[] params;
  private Object content;

  private UUID user;
  private UUID representativeUser;
  private UUID representative;
  private List<String> roleNameList;


  /**
   * Initiates a new RequestBuilder
   *
   * @param httpMethod Method of the request
   * @param url        Url to call
   */
  private RequestBuilder(HttpMethod httpMethod, String url) {
    this.httpMethod = httpMethod;
    this.url = url;
  }

  /**
   * Creates a new {@link RequestBuilder} to use.
   *
   * @param httpMethod Method of the request
   * @param url        Url to call
   *
   * @return Instance of {@link RequestBuilder}
   */
  public static RequestBuilder init(HttpMethod httpMethod, String url) {
    return new RequestBuilder(httpMethod, url);
  }

  /**
   * Sets the params in the builder
   *
   * @param params Params to set
   *
   * @return Instance of {@link RequestBuilder}
   */
  public RequestBuilder params(Object... params) {
    this.params = params;
    return this;
  }

  /**
   * Sets the content of the reqeust
   *
   * @param content Content to set
   *
   * @return Instance of {@link RequestBuilder}
   */
  public RequestBuilder content(Object content) {
    this.content = content;
    return this;
  }

  /**
   * Sets the user {@link nc.core.baseTest.base.IntegrationBase.Authentication#setUserUuid(UUID
   * userUuid)}
   *
   * @param user User to set
   *
   * @return Instance of {@link RequestBuilder}
   */
  public RequestBuilder user(UUID user) {
    this.user = user;
    return this;
  }

  /**
   * Sets the representative {@link nc.core.baseTest.base.IntegrationBase.Authentication#setRepresentativeUuid(UUID
   * representativeUuid)}
   *
   * @param representative Representative to set
   *
   * @return Instance of {@link RequestBuilder}
   */
  public RequestBuilder representative(UUID representative) {
    this.representative = representative;
    return this;
  }

  /**
   * Sets the representativeUser
   * {@link nc.core.baseTest.base.IntegrationBase.Authentication#setRepresentativeUserUuid(UUID
   * representativeUserUuid)}
   *
   * @param representativeUserUuid RepresentativeUser to set
   *
   * @return Instance of {@link RequestBuilder}
   */
  public RequestBuilder representativeUser(UUID representativeUserUuid) {
    this.representativeUser = representativeUserUuid;
    return this;
  }

  /**
   * Sets the role {@link nc.core.baseTest.base.IntegrationBase.Authentication#setRoleNameList(List roleList)}
   *
   * @param roleNameList RoleNameList
   *
   * @return RequestBuilder
   */
  public RequestBuilder roleNameList(List<String> roleNameList) {
    this.roleNameList = roleNameList;
    return this;
  }

  /**
   * Creates / builds the test request.
   *
   * @return {@link MockHttpServletRequestBuilder}
   *
   * @throws IOException JsonExceptions
   */
  public MockHttpServletRequestBuilder build() throws IOException {
    MockHttpServletRequestBuilder request = (params == null) ?
                                            MockMvcRequestBuilders.request(httpMethod, url) :
                                            MockMvcRequestBuilders.request(httpMethod, url, params);
    //Set Content
    request
      .content(mapper.writeValueAsString(content))
      .contentType(MediaType.APPLICATION_JSON)
      .accept(MediaType.APPLICATION_JSON);
    //Set Authentication
    IntegrationBase.Authentication.setRoleNameList(roleNameList);
    IntegrationBase.Authentication.setUserUuid(user);
    IntegrationBase.Authentication.setRepresentativeUuid(representative);
    IntegrationBase.Authentication.setRepresentativeUserUuid(representativeUser);

    return request;
  }


}
