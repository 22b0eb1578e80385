/*
 * Sends requests through IntegrationBase's httpExecute helpers to /example/request, which answers
 * with the token, headers and content it received. The JSON paths therefore show what each helper
 * put on the request. A body on GET or DELETE is expected to be refused with an exception naming
 * the method.
 */
package nc.core.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.util.Arrays;
import java.util.Collections;
import java.util.UUID;

import nc.core.baseTest.base.IntegrationBase;
import nc.core.baseTest.base.RequestBuilder;

import org.junit.Test;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.HttpMethod;

@SpringBootTest(classes = ExampleApplication.class)
public class HttpExecuteTest extends IntegrationBase {

  private static final String URL = "/example/request";

  @Test
  public void requestBuilderSendsContentAndIdentity() throws Exception {
    UUID representative = UUID.randomUUID();
    UUID representativeUser = UUID.randomUUID();
    String roleName = getNewRandomName("role");
    // {path} is filled from params, giving /example/request; user, representative,
    // representativeUser and roleNameList are expected back in the token the controller answers
    // with.
    httpExecute(RequestBuilder.init(HttpMethod.POST, "/example/{path}").params("request")
        .content(Collections.singletonMap("value", "sent")).user(activeUserUuid).representative(representative)
        .representativeUser(representativeUser).roleNameList(Collections.singletonList(roleName)))
        .andExpect(status().isOk())
        .andExpect(jsonPath("content.value").value("sent"))
        .andExpect(jsonPath("token.userUuid").value(activeUserUuid.toString()))
        .andExpect(jsonPath("token.representativeUuid").value(representative.toString()))
        .andExpect(jsonPath("token.representativeUserUuid").value(representativeUser.toString()))
        .andExpect(jsonPath("token.roleNameList[0]").value(roleName));
  }

  @Test
  public void executeByUserSendsTheHeaders() throws Exception {
    // The map is sent as extra request headers; headers.echo reads the header back from the
    // controller's single-value header map.
    httpExecuteByUserSuccess(HttpMethod.PUT, URL, null, activeUserUuid,
        Collections.<String, Object>singletonMap("echo", "header value"))
        .andExpect(jsonPath("headers.echo").value("header value"))
        .andExpect(jsonPath("token.userUuid").value(activeUserUuid.toString()));
  }

  @Test
  public void executeByUserRefusesABodyOnGetAndDelete() {
    // Each method is expected to throw with a message naming it, for example: Request body in
    // HttpMethod.GET not allowed.
    for (HttpMethod method : Arrays.asList(HttpMethod.GET, HttpMethod.DELETE)) {
      Exception exception = assertThrows(Exception.class,
          () -> httpExecuteByUser(method, URL, "body", activeUserUuid, null, null));
      assertEquals("Request body in HttpMethod." + method + " not allowed", exception.getMessage());
    }
  }
}
