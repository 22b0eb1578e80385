/*
 * Base class for Spring MVC integration tests: it builds a MockMvc over the web application
 * context, sends JSON, multipart or free-form requests, and checks or parses the responses with
 * the context's own Jackson mapper. Each helper follows one chain: a raw `httpXxxByUser` builds
 * the request and writes the caller's user, roles and (for GET) locale into the static
 * `Authentication` holder just before `mockMvc.perform`. `Success` and `Error` wrappers then
 * assert the status, `WithMessageCode` wrappers also check the JSON `msgCode`, and the typed
 * overloads deserialize the body. The `Authentication` values are static and never reset here, so
 * whatever one request sets stays visible to every later request and test.
 */
package nc.core.baseTest.base;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.PostConstruct;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import nc.core.baseTest.SystemPropertyActiveProfileResolver;
import nc.core.baseTest.filters.AuthenticationTokenFilter;
import nc.core.systemutil.base.response.ResponseMessageWithDetails;
import nc.core.systemutil.enums.LocaleEnum;
import nc.core.systemutil.services.TimeService;
import nc.core.util.configs.AuthenticationToken;
import nc.core.util.enums.AbstractMessageCodes;
import nc.core.util.enums.IdentityProviderEnum;

import org.junit.Before;
import org.junit.Ignore;
import org.junit.runner.RunWith;
import org.mockito.MockitoAnnotations;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.context.WebApplicationContext;

/**
 * Test settings: SpringRunner loads the context, profiles come from the given list through the
 * custom resolver, and each test method runs in a transaction. JUnit is told to skip this class
 * itself, so only its subclasses run.
 */
@RunWith(SpringRunner.class)
@ActiveProfiles(profiles = {"test", "hsqldb"},resolver = SystemPropertyActiveProfileResolver.class)
@Transactional()
@Ignore
public class IntegrationBase extends TestBase {

    // The same converter Spring MVC uses for JSON bodies; `setup` takes its ObjectMapper so
    // request bodies and parsed responses follow the same rules as the controllers.
    @Autowired
    private MappingJackson2HttpMessageConverter mappingJackson2HttpMessageConverter;
    // Built once in `setup`; null until that has run, so no helper may be called before injection
    // is finished.
    protected MockMvc mockMvc;
    // Injected, but `setup` replaces it with the converter's mapper, and that replacement is what
    // every helper uses.
    @Autowired
    protected ObjectMapper mapper;
    // Shared persistence context; `flush` uses it to push test data to the database between steps.
    @PersistenceContext
    protected EntityManager entityManager;
    // Web context that MockMvc is built on, so requests reach the real controllers, advice and
    // converters.
    @Autowired
    private WebApplicationContext wac;
    // Given to the token filter in `setup`, so every request made through `mockMvc` passes that
    // filter.
    @Autowired
    protected AuthenticationToken authenticationToken;
    @Autowired
    protected TimeService timeService;

    // Random per test instance; JUnit 4 creates a new instance for each test method, so each test
    // gets a fresh value.
    protected final UUID activeUserUuid = UUID.randomUUID();

    // Runs once after dependency injection, so the context, converter and token are present when
    // MockMvc is built.
    @PostConstruct
    protected void setup() throws Exception {
        // The filter is added to the MockMvc chain, so it runs before the dispatcher on every
        // request this class sends.
        mockMvc = MockMvcBuilders
                .webAppContextSetup(this.wac)
                .addFilters(new AuthenticationTokenFilter(authenticationToken))
                .build();
        // From here on `mapper` is the converter's instance, not the one injected into the field.
        mapper = mappingJackson2HttpMessageConverter.getObjectMapper();
    }

    /*
     * Method is important for Mock usage. Use always this @Before in your test
     * classes...
     */
    @Before
    public final void initMocks() {
        // Processes Mockito annotations on this instance, which includes subclass fields. The
        // method is final, so subclasses cannot replace it; they add their own @Before methods
        // instead.
        MockitoAnnotations.initMocks(this);
    }

    // Writes pending entity changes to the database, then clears the persistence context. Later
    // reads made through the HTTP layer must then load from the database instead of returning
    // cached entities. Changes still roll back with the test transaction.
    protected final void flush() {
        // Must come before `clear`, or pending changes would be dropped rather than written.
        entityManager.flush();
        entityManager.clear();
    }

    // Anonymous GET expecting a 5xx status; the null user still overwrites
    // `Authentication.userUuid`, roles and role names.
    protected ResultActions httpGetError(final String url, Object... urlVariables) throws Exception {
        final ResultActions resultActions = httpGet(url, urlVariables);
        assertResultActionsError(resultActions);
        return resultActions;
    }

    // Anonymous GET expecting exactly 200; any other status, 4xx included, fails the test.
    protected ResultActions httpGetSuccess(final String url, Object... urlVariables) throws Exception {
        final ResultActions resultActions = httpGet(url, urlVariables);
        assertResultActionsSuccess(resultActions);
        return resultActions;
    }

    // GET as `user`, asserting 200, then deserializing the whole body into `resultClass`.
    protected <T> T httpGetSuccess(Class<T> resultClass, String url, UUID user, Object... urlVariables)
            throws Exception {
        final ResultActions resultActions = httpGetByUserSuccess(url, user, urlVariables);
        return resultActionToObject(resultActions, resultClass);
    }

    // Same as above, but the body is read as the parameterized type `resultClass<genericClass>`.
    protected <T> T httpGetSuccess(Class<T> resultClass, Class genericClass, String url, UUID user,
            Object... urlVariables) throws Exception {
        final ResultActions resultActions = httpGetByUserSuccess(url, user, urlVariables);
        return resultActionToObject(resultActions, resultClass, genericClass);
    }

    // Delegates with a null user, so the shared user, role and role-name values are all cleared.
    protected ResultActions httpGet(final String url, Object... urlVariables) throws Exception {
        return httpGetByUser(url, null, urlVariables);
    }

    // Passes null roles, so any earlier role list is cleared for this call.
    protected ResultActions httpGetByUser(final String url, final UUID user, Object... urlVariables) throws Exception {
        return httpGetByUser(url, user, null, urlVariables);
    }

    // Role names and locale are null, so names are cleared and the locale falls back to the
    // default below.
    protected ResultActions httpGetByUser(final String url, final UUID user, List<UUID> roleList,
            Object... urlVariables) throws Exception {
        return httpGetByUser(url, user, roleList, null, null, urlVariables);
    }

    // Full GET builder that every other GET helper ends in. It sets the user, role UUIDs, role
    // names and locale in `Authentication`, then sends the locale as a header.
    protected ResultActions httpGetByUser(final String url, final UUID user, List<UUID> roleList, List<String> roleNameList, LocaleEnum locale, Object... urlVariables) throws Exception {
        final MockHttpServletRequestBuilder requestBuilder = MockMvcRequestBuilders.get(url, urlVariables)
                .accept(MediaType.APPLICATION_JSON);
        // The shared state is written before `perform`, so code running inside the request sees
        // this call's values.
        Authentication.setUserUuid(user);
        Authentication.setRoleUuidList(roleList);
        Authentication.setRoleNameList(roleNameList);
        // A null locale becomes `lt`, so the header and the static locale always hold some value
        // on GET.
        if (locale == null) {
            locale = LocaleEnum.lt;
        }
        Authentication.setLocaleEnum(locale);
        // The header carries the enum's `toString`, e.g. `lt` for the default.
        requestBuilder.header("locale", locale.toString());
        return mockMvc.perform(requestBuilder);
    }

    // Private step behind the GET message-code checks: sends as `user` with no roles and asserts a
    // 5xx status.
    private ResultActions httpGetByUserError(String url, UUID user, Object... urlVariables) throws Exception {
        final ResultActions resultActions = httpGetByUser(url, user, urlVariables);
        assertResultActionsError(resultActions);
        return resultActions;
    }

    // Asserts a 5xx status first, then that the top-level JSON `msgCode` equals
    // `messageCode.name()`.
    protected ResultActions httpGetByUserErrorWithMessageCode(String url, UUID user, AbstractMessageCodes messageCode,
            Object... urlVariables) throws Exception {
        final ResultActions resultActions = httpGetByUserError(url, user, urlVariables);
        assertResultActionsMessageCode(resultActions, messageCode);
        return resultActions;
    }

    // Used by the typed `httpGetSuccess` overloads; roles and role names are cleared and the
    // locale falls back to `lt`.
    protected ResultActions httpGetByUserSuccess(final String url, final UUID user, Object... urlVariables)
            throws Exception {
        final ResultActions resultActions = httpGetByUser(url, user, urlVariables);
        assertResultActionsSuccess(resultActions);
        return resultActions;
    }

    // Plain DELETE expecting 200; unlike the ByUser forms it leaves `Authentication` as the
    // previous request left it.
    protected ResultActions httpDeleteSuccess(final String url, Object... uriVariables) throws Exception {
        final ResultActions resultActions = httpDelete(url, uriVariables);
        assertResultActionsSuccess(resultActions);
        return resultActions;
    }

    // Plain DELETE expecting a 5xx status, with no change to `Authentication`.
    protected ResultActions httpDeleteError(final String url, Object... uriVariables) throws Exception {
        final ResultActions resultActions = httpDelete(url, uriVariables);
        assertResultActionsError(resultActions);
        return resultActions;
    }

    // Sends no body and sets no shared user state; requests made this way act as whichever user a
    // previous helper last set.
    protected ResultActions httpDelete(final String url, Object... uriVariables) throws Exception {
        return mockMvc.perform(delete(url, uriVariables).accept(MediaType.APPLICATION_JSON));
    }

    // DELETE with a JSON body; a null `content` is serialized by Jackson as the literal `null`.
    // The locale is not touched, so it keeps whatever the last GET set.
    protected ResultActions httpDeleteByUser(final String url, final Object content, final UUID user, List<UUID> roleList, List<String> roleNameList, Object... uriVariables)
            throws Exception {
        final MockHttpServletRequestBuilder requestBuilder = MockMvcRequestBuilders.delete(url, uriVariables)
                .content(toJsonString(content)).contentType(MediaType.APPLICATION_JSON)
                .accept(MediaType.APPLICATION_JSON);
        Authentication.setUserUuid(user);
        Authentication.setRoleUuidList(roleList);
        Authentication.setRoleNameList(roleNameList);
        return mockMvc.perform(requestBuilder);
    }

    // Clears roles and role names, then asserts a 5xx status; the message-code variants build on
    // this.
    private ResultActions httpDeleteByUserError(final String url, final Object content, final UUID user,
            Object... urlVariables) throws Exception {
        final ResultActions resultActions = httpDeleteByUser(url, content, user, null, null, urlVariables);
        assertResultActionsError(resultActions);
        return resultActions;
    }

    // Asserts a 5xx status and a matching `msgCode` on a DELETE sent as `user`.
    protected ResultActions httpDeleteByUserErrorWithMessageCode(String url, Object content, UUID user,
            AbstractMessageCodes messageCode, Object... urlVariables) throws Exception {
        final ResultActions resultActions = httpDeleteByUserError(url, content, user, urlVariables);
        assertResultActionsMessageCode(resultActions, messageCode);
        return resultActions;
    }

    // DELETE with body as `user`, no roles, expecting 200.
    protected ResultActions httpDeleteByUserSuccess(final String url, final Object content, final UUID user,
            Object... urlVariables) throws Exception {
        final ResultActions resultActions = httpDeleteByUser(url, content, user, null, null, urlVariables);
        assertResultActionsSuccess(resultActions);
        return resultActions;
    }

    // DELETE without a body (`content` is null) but with a role list; role names are cleared.
    protected ResultActions httpDeleteByUserSuccess(final String url, final UUID user, List<UUID> roleList,
            Object... urlVariables) throws Exception {
        final ResultActions resultActions = httpDeleteByUser(url, null, user, roleList, null, urlVariables);
        assertResultActionsSuccess(resultActions);
        return resultActions;
    }

    // Anonymous POST expecting 200; `httpPost` clears the user, roles and role names.
    protected ResultActions httpPostSuccess(String url, Object content, Object... urlVariables) throws Exception {
        final ResultActions resultActions = httpPost(url, content, urlVariables);
        assertResultActionsSuccess(resultActions);
        return resultActions;
    }

    // POST as `user` expecting 200, then the body is read as `resultClass`; a `String` class
    // returns the raw text.
    protected <T> T httpPostSuccess(Class<T> resultClass, String url, Object content, UUID user,
            Object... urlVariables) throws Exception {
        final ResultActions resultActions = httpPostByUserSuccess(url, content, user, urlVariables);
        return resultActionToObject(resultActions, resultClass);
    }

    // POST as `user`, body read as `resultClass<genericClass>` after the 200 check.
    protected <T> T httpPostSuccess(Class<T> resultClass, Class genericClass, String url, Object content, UUID user,
            Object... urlVariables) throws Exception {
        final ResultActions resultActions = httpPostByUserSuccess(url, content, user, urlVariables);
        return resultActionToObject(resultActions, resultClass, genericClass);
    }

    // Anonymous POST expecting a 5xx status.
    protected ResultActions httpPostError(String url, Object content, Object... urlVariables) throws Exception {
        final ResultActions resultActions = httpPost(url, content, urlVariables);
        assertResultActionsError(resultActions);
        return resultActions;
    }

    // Clears roles and role names, then requires 200.
    protected ResultActions httpPostByUserSuccess(final String url, final Object content, final UUID user,
            Object... urlVariables) throws Exception {
        final ResultActions resultActions = httpPostByUser(url, content, user, null, null, urlVariables);
        assertResultActionsSuccess(resultActions);
        return resultActions;
    }

    // Same as above, but the caller gives the role UUIDs and role names that are put into
    // `Authentication`.
    protected ResultActions httpPostByUserSuccess(final String url, final Object content, final UUID user,
                                                  List<UUID> roleUuidList, List<String> roleNameList, Object... urlVariables) throws Exception {
        final ResultActions resultActions = httpPostByUser(url, content, user, roleUuidList, roleNameList, urlVariables);
        assertResultActionsSuccess(resultActions);
        return resultActions;
    }

    // POST as `user` with no roles, asserting a 5xx status; the POST message-code checks build on
    // this.
    protected ResultActions httpPostByUserError(final String url, final Object content, final UUID user,
            Object... urlVariables) throws Exception {
        final ResultActions resultActions = httpPostByUser(url, content, user, null, null, urlVariables);
        assertResultActionsError(resultActions);
        return resultActions;
    }

    // Checks the status is 5xx and `msgCode` matches; the `message` field is not checked.
    protected ResultActions httpPostByUserErrorWithMessageCode(String url, Object content, UUID user,
            AbstractMessageCodes messageCode, Object... urlVariables) throws Exception {
        final ResultActions resultActions = httpPostByUserError(url, content, user, urlVariables);
        assertResultActionsMessageCode(resultActions, messageCode);
        return resultActions;
    }

    // Like the overload above, but it also requires the top-level `message` field to equal
    // `message` exactly.
    protected ResultActions httpPostByUserErrorWithMessageCode(String url, Object content, UUID user,
            AbstractMessageCodes messageCode, String message, Object... urlVariables) throws Exception {
        final ResultActions resultActions = httpPostByUserError(url, content, user, urlVariables);
        assertResultActionsMessageCode(resultActions, messageCode, message);
        return resultActions;
    }

    // PUT as `user` expecting a 5xx status, the given `msgCode` and the exact `message` text.
    protected ResultActions httpPutByUserErrorWithMessageCode(String url, Object content, UUID user, AbstractMessageCodes messageCode, String message, Object... urlVariables) throws Exception {
        final ResultActions resultActions = httpPutByUserError(url, content, user, urlVariables);
        assertResultActionsMessageCode(resultActions, messageCode, message);
        return resultActions;
    }

    // GET as `user` expecting a 5xx status, the given `msgCode` and the exact `message`; locale
    // falls back to `lt`.
    protected ResultActions httpGetByUserErrorWithMessageCode(String url, UUID user, AbstractMessageCodes messageCode, String message,
                                                              Object... urlVariables) throws Exception {
        final ResultActions resultActions = httpGetByUserError(url, user, urlVariables);
        assertResultActionsMessageCode(resultActions, messageCode, message);
        return resultActions;
    }

    // DELETE with body expecting a 5xx status, the given `msgCode` and the exact `message`.
    protected ResultActions httpDeleteByUserErrorWithMessageCode(String url, Object content, UUID user, AbstractMessageCodes messageCode, String message, Object... urlVariables) throws Exception {
        final ResultActions resultActions = httpDeleteByUserError(url, content, user, urlVariables);
        assertResultActionsMessageCode(resultActions, messageCode, message);
        return resultActions;
    }

    // Multipart upload as `user` with roles cleared, expecting 200.
    protected ResultActions httpFileUploadByUserSuccess(String url, MockMultipartFile file, UUID user,
            Object... urlVariables) throws Exception {
        final ResultActions resultActions = httpFileUploadByUser(url, file, user, null, urlVariables);
        assertResultActionsSuccess(resultActions);
        return resultActions;
    }

    // Checks only `msgCode`, with no status assertion, so a matching code passes even on a non-5xx
    // response.
    protected ResultActions httpFileUploadByUserErrorWithMessageCode(String url, MockMultipartFile file, UUID user,
            AbstractMessageCodes messageCode, Object... urlVariables) throws Exception {
        final ResultActions resultActions = httpFileUploadByUser(url, file, user, null, urlVariables);
        assertResultActionsMessageCode(resultActions, messageCode);
        return resultActions;
    }

    // JSON POST builder that the POST helpers end in. The body is `content` serialized by the
    // shared mapper, and the locale is left unchanged.
    protected ResultActions httpPostByUser(final String url, final Object content, final UUID user, List<UUID> roleList, List<String> roleNameList,
                                           Object... urlVariables) throws Exception {
        // With `content` null the body is the JSON text `null`, not an empty body.
        MockHttpServletRequestBuilder requestBuilder = post(url, urlVariables).content(toJsonString(content))
                .contentType(MediaType.APPLICATION_JSON).accept(MediaType.APPLICATION_JSON);
        Authentication.setUserUuid(user);
        Authentication.setRoleUuidList(roleList);
        Authentication.setRoleNameList(roleNameList);
        return mockMvc.perform(requestBuilder);
    }

    // Multipart request with a single file part. It sets only the user and role UUIDs, so role
    // names and locale keep their earlier values.
    protected ResultActions httpFileUploadByUser(final String url, final MockMultipartFile file, final UUID user,
            List<UUID> roleUuidList, Object... urlVariables) throws Exception {
        final MockHttpServletRequestBuilder requestBuilder = MockMvcRequestBuilders.fileUpload(url, urlVariables)
                .file(file).contentType(MediaType.MULTIPART_FORM_DATA).accept(MediaType.APPLICATION_JSON);
        Authentication.setUserUuid(user);
        Authentication.setRoleUuidList(roleUuidList);
        return mockMvc.perform(requestBuilder);
    }

    // Anonymous POST; the three nulls clear the user, roles and role names.
    protected ResultActions httpPost(String url, Object content, Object... urlVariables) throws Exception {
        return httpPostByUser(url, content, null, null, null, urlVariables);
    }

    // PUT expecting 200. `httpPut` does not touch `Authentication`, so the last user set stays in
    // effect.
    protected ResultActions httpPutSuccess(String url, Object content, Object... urlVariables) throws Exception {
        final ResultActions resultActions = httpPut(url, content, urlVariables);
        assertResultActionsSuccess(resultActions);
        return resultActions;
    }

    // PUT as `user` expecting 200, then the body is read as `resultClass`.
    protected <T> T httpPutSuccess(Class<T> resultClass, String url, Object content, UUID user, Object... urlVariables)
            throws Exception {
        final ResultActions resultActions = httpPutByUserSuccess(url, content, user, urlVariables);
        return resultActionToObject(resultActions, resultClass);
    }

    // PUT as `user` expecting 200, then the body is read as `resultClass<genericClass>`.
    protected <T> T httpPutSuccess(Class<T> resultClass, Class genericClass, String url, Object content, UUID user,
            Object... urlVariables) throws Exception {
        final ResultActions resultActions = httpPutByUserSuccess(url, content, user, urlVariables);
        return resultActionToObject(resultActions, resultClass, genericClass);
    }

    // JSON PUT builder: serializes `content`, then sets user, role UUIDs and role names before
    // sending. The locale is not changed.
    protected ResultActions httpPutByUser(String url, Object content, UUID user, List<UUID> roleUuidList, List<String> roleNameList, Object... urlVariables) throws Exception {
        MockHttpServletRequestBuilder requestBuilder = put(url, urlVariables).content(toJsonString(content))
                .contentType(MediaType.APPLICATION_JSON).accept(MediaType.APPLICATION_JSON);
        Authentication.setUserUuid(user);
        Authentication.setRoleUuidList(roleUuidList);
        Authentication.setRoleNameList(roleNameList);
        return mockMvc.perform(requestBuilder);
    }

    // PUT as `user` with roles and role names cleared, expecting 200.
    protected ResultActions httpPutByUserSuccess(String url, Object content, UUID user, Object... urlVariables)
            throws Exception {
        final ResultActions resultActions = httpPutByUser(url, content, user, null, null, urlVariables);
        assertResultActionsSuccess(resultActions);
        return resultActions;
    }

    // PUT as `user` with roles and role names cleared, expecting a 5xx status.
    protected ResultActions httpPutByUserError(String url, Object content, UUID user, Object... urlVariables)
            throws Exception {
        final ResultActions resultActions = httpPutByUser(url, content, user, null, null, urlVariables);
        assertResultActionsError(resultActions);
        return resultActions;
    }

    // Asserts a 5xx status and a matching `msgCode`, without checking `message`.
    protected ResultActions httpPutByUserErrorWithMessageCode(String url, Object content, UUID user,
            AbstractMessageCodes messageCode, Object... urlVariables) throws Exception {
        final ResultActions resultActions = httpPutByUserError(url, content, user, urlVariables);
        assertResultActionsMessageCode(resultActions, messageCode);
        return resultActions;
    }

    // PUT without changing `Authentication`, expecting a 5xx status.
    protected ResultActions httpPutError(String url, Object content, Object... urlVariables) throws Exception {
        final ResultActions resultActions = httpPut(url, content, urlVariables);
        assertResultActionsError(resultActions);
        return resultActions;
    }

    // Sends `content` as JSON; `Authentication` keeps whatever values were last set.
    protected ResultActions httpPut(String url, Object content, Object... urlVariables) throws Exception {
        return mockMvc.perform(put(url, urlVariables).content(toJsonString(content))
                .contentType(MediaType.APPLICATION_JSON).accept(MediaType.APPLICATION_JSON));
    }

    // Generic request with extra headers, roles cleared, expecting 200.
    public ResultActions httpExecuteByUserSuccess(HttpMethod httpMethod, String url, Object content, UUID user,
            Map<String, Object> headers, Object... urlVariables) throws Exception {
        ResultActions resultActions = this.httpExecuteByUser(httpMethod, url, content, user, null, headers,
                urlVariables);
        assertResultActionsSuccess(resultActions);
        return resultActions;
    }

    // Asserts the 5xx status and then the `msgCode`, in that order, so a wrong status is reported
    // first.
    public ResultActions httpExecuteByUserErrorWithMessageCode(HttpMethod httpMethod, String url, Object content, UUID user,
            Map<String, Object> headers, AbstractMessageCodes messageCode, Object... urlVariables) throws Exception {
        ResultActions resultActions = this.httpExecuteByUser(httpMethod, url, content, user, null, headers,
                urlVariables);
        assertResultActionsError(resultActions);
        assertResultActionsMessageCode(resultActions, messageCode);
        return resultActions;
    }

    // Builds a request for GET, POST, PUT or DELETE from the `httpMethod` argument, adds a JSON
    // body and any extra headers, then sets the user and role UUIDs. Role names and locale are not
    // changed.
    protected ResultActions httpExecuteByUser(HttpMethod httpMethod, String url, Object content, UUID user,
            List<UUID> roleUuidList, Map<String, Object> headers, Object... urlVariables) throws Exception {
        MockHttpServletRequestBuilder requestBuilder = null;
        // GET and DELETE reject a non-null `content` before sending; POST and PUT accept any
        // content.
        if (httpMethod == HttpMethod.GET) {
            requestBuilder = get(url, urlVariables);
            if (content != null) {
                throw new Exception("Request body in HttpMethod.GET not allowed");
            }
        } else if (httpMethod == HttpMethod.POST) {
            requestBuilder = post(url, urlVariables);
        } else if (httpMethod == HttpMethod.PUT) {
            requestBuilder = put(url, urlVariables);
        } else if (httpMethod == HttpMethod.DELETE) {
            requestBuilder = delete(url, urlVariables);
            if (content != null) {
                throw new Exception("Request body in HttpMethod.DELETE not allowed");
            }
        }
        // Applied to every method, so a GET or DELETE with null content still gets the body text
        // `null` and a JSON content type.
        requestBuilder.content(toJsonString(content)).contentType(MediaType.APPLICATION_JSON)
                .accept(MediaType.APPLICATION_JSON);
        // Each map entry becomes one header; a null map adds none.
        if (headers != null) {
            for (String key : headers.keySet()) {
                requestBuilder.header(key, headers.get(key));
            }
        }
        Authentication.setUserUuid(user);
        Authentication.setRoleUuidList(roleUuidList);

        return mockMvc.perform(requestBuilder);
    }

    // Sends whatever the caller-built `RequestBuilder` produces as-is, without setting
    // `Authentication`.
    protected ResultActions httpExecute(RequestBuilder requestBuilder) throws Exception {
        return mockMvc.perform(requestBuilder.build());
    }

    // Reads the body as `ResponseMessageWithDetails<tClass>` and returns only its `details` part.
    protected <T> T resultActionToDetails(ResultActions resultActions, Class<T> tClass) throws IOException {
        String json = resultActions.andReturn().getResponse().getContentAsString();
        JavaType type = mapper.getTypeFactory().constructParametricType(ResponseMessageWithDetails.class, tClass);
        ResponseMessageWithDetails<T> rp = mapper.readValue(json, type);
        return rp.getDetails();
    }

    // For `String.class` the raw body is returned unparsed. For example, a body of `{"a":1}` comes
    // back as that exact text, where Jackson would instead expect a JSON string literal.
    protected <T> T resultActionToObject(ResultActions resultActions, Class<T> tClass) throws IOException {
        String json = resultActions.andReturn().getResponse().getContentAsString();
        if (tClass.equals(String.class)) {
            return (T) json;
        }
        return mapper.readValue(json, tClass);
    }

    // Builds the generic type `tClass<genericClass>` from the mapper's type factory and reads the
    // whole body as that type.
    protected <T> T resultActionToObject(ResultActions resultActions, Class<T> tClass, Class genericClass)
            throws IOException {
        JavaType type = mapper.getTypeFactory().constructParametricType(tClass, genericClass);
        String json = resultActions.andReturn().getResponse().getContentAsString();
        return mapper.readValue(json, type);
    }


    // Reads the body as `tClass<List<genericClass>>`, i.e. a wrapper whose single type parameter
    // is a list.
    protected <T> T resultActionToObjectList(ResultActions resultActions, Class<T> tClass, Class genericClass)
            throws IOException {
        JavaType type = mapper.getTypeFactory().constructCollectionType(List.class, genericClass);
        JavaType listType = mapper.getTypeFactory().constructParametricType(tClass, type);
        String json = resultActions.andReturn().getResponse().getContentAsString();
        return mapper.readValue(json, listType);
    }

    // Reads a top-level JSON array as `List<tClass>`; any other JSON shape fails in Jackson.
    protected <T> List<T> resultActionToObjectList(ResultActions resultActions, Class<T> tClass) throws IOException {
        String json = resultActions.andReturn().getResponse().getContentAsString();
        JavaType collectionType = mapper.getTypeFactory().constructCollectionType(List.class, tClass);
        return mapper.readValue(json, collectionType);
    }

    // Success means exactly 200; a 201 or 204 fails this check.
    protected void assertResultActionsSuccess(ResultActions actions) throws Exception {
        actions.andExpect(status().isOk());
    }

    // Error means any 5xx status; 4xx responses fail this check just as 200 does.
    protected void assertResultActionsError(ResultActions actions) throws Exception {
        actions.andExpect(status().is5xxServerError());
    }

    // Checks the 5xx status first, then the message code.
    protected void assertResultActionsError(ResultActions actions, AbstractMessageCodes messageCode) throws Exception {
        assertResultActionsError(actions);
        assertResultActionsMessageCode(actions, messageCode);
    }

    // Compares the top-level `msgCode` field with the enum constant's `name()`, not its
    // `toString`.
    protected void assertResultActionsMessageCode(ResultActions actions, AbstractMessageCodes messageCode)
            throws Exception {
        actions.andExpect(jsonPath("msgCode").value(messageCode.name()));
    }

    // Both the code and the exact `message` string must match.
    protected void assertResultActionsMessageCode(ResultActions actions, AbstractMessageCodes messageCode, String message)
            throws Exception {
        actions.andExpect(jsonPath("msgCode").value(messageCode.name())).andExpect(jsonPath("message").value(message));
    }

    // Uses the converter's mapper, so date and enum formats match what the controllers read.
    private String toJsonString(Object content) throws JsonProcessingException {
        return mapper.writeValueAsString(content);
    }

    // Static holder for the current request's identity, locale and roles. The request helpers
    // write to it just before each call. Because every field is static, values are shared by all
    // tests in the JVM and last until overwritten.
    @SuppressWarnings("unused")
    public static class Authentication {

        /**
         * None of the request helpers set this or the representative, identity-provider and
         * `authenticated` fields; only their setters do.
         */
        private static String requestIp;
        /**
         * Set only by the GET builder, defaulting to `lt` there; other methods leave the last
         * value in place.
         */
        private static LocaleEnum localeEnum;
        /**
         * Holds the list reference as passed; null when a helper clears it.
         */
        private static List<UUID> roleUuidList;
        private static UUID userUuid;
        private static UUID representativeUserUuid;
        private static UUID representativeUuid;
        private static IdentityProviderEnum identityProviderEnum;
        private static boolean authenticated;
        private static List<String> roleNameList;

        public static String getRequestIp() {
            return requestIp;
        }

        public static LocaleEnum getLocaleEnum() {
            return localeEnum;
        }

        public static List<UUID> getRoleUuidList() {
            return roleUuidList;
        }

        public static UUID getUserUuid() {
            return userUuid;
        }

        public static UUID getRepresentativeUuid() {
            return representativeUuid;
        }

        public static IdentityProviderEnum getIdentityProviderEnum() {
            return identityProviderEnum;
        }

        public static boolean isAuthenticated() {
            return authenticated;
        }

        public static void setRequestIp(String requestIp) {
            Authentication.requestIp = requestIp;
        }

        public static void setLocaleEnum(LocaleEnum localeEnum) {
            Authentication.localeEnum = localeEnum;
        }

        public static void setRoleUuidList(List<UUID> roleUuidList) {
            Authentication.roleUuidList = roleUuidList;
        }

        public static void setUserUuid(UUID userUuid) {
            Authentication.userUuid = userUuid;
        }

        public static void setRepresentativeUuid(UUID representativeUuid) {
            Authentication.representativeUuid = representativeUuid;
        }

        public static void setIdentityProviderEnum(IdentityProviderEnum identityProviderEnum) {
            Authentication.identityProviderEnum = identityProviderEnum;
        }

        public static void setAuthenticated(boolean authenticated) {
            Authentication.authenticated = authenticated;
        }

        public static List<String> getRoleNameList() {
            return roleNameList;
        }

        public static void setRoleNameList(List<String> roleNameList) {
            Authentication.roleNameList = roleNameList;
        }

        public static UUID getRepresentativeUserUuid() {
            return representativeUserUuid;
        }

        public static void setRepresentativeUserUuid(UUID representativeUserUuid) {
            Authentication.representativeUserUuid = representativeUserUuid;
        }
    }

}
