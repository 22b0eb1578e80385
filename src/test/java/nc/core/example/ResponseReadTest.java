/*
 * Checks the helpers that read an answer into objects. /example/echo returns the posted body
 * unchanged, so each reader must rebuild the value that was sent: a plain object, a raw string,
 * details wrapped in ResponseMessageWithDetails, lists in both forms, and the typed success
 * helpers.
 */
package nc.core.example;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import nc.core.baseTest.base.IntegrationBase;
import nc.core.systemutil.base.response.ResponseMessageWithDetails;
import nc.core.systemutil.enums.LocaleEnum;
import nc.core.util.domain.stringValue.StringValueDetails;

import org.junit.Test;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.ResultActions;

@SpringBootTest(classes = ExampleApplication.class)
public class ResponseReadTest extends IntegrationBase {

  private static final String ECHO = "/example/echo";

  /**
   * Two values with different locales and random ids; first is reused on its own.
   */
  private final StringValueDetails first = new StringValueDetails(UUID.randomUUID(), LocaleEnum.lt, "pirmas");
  private final List<StringValueDetails> values =
      Arrays.asList(first, new StringValueDetails(UUID.randomUUID(), LocaleEnum.en, "second"));

  @Test
  public void readsAnObjectAndAString() throws Exception {
    ResultActions actions = httpPostByUserSuccess(ECHO, first, activeUserUuid);
    assertEqualsStringValueDetails(first, resultActionToObject(actions, StringValueDetails.class));
    // Read as String, the answer is the raw JSON, expected to equal mapper's serialization of
    // first.
    assertEquals(mapper.writeValueAsString(first), resultActionToObject(actions, String.class));
  }

  @Test
  public void readsDetailsAndGenericObjects() throws Exception {
    // The wrapper is read twice: once for its details only, and once as the generic type with
    // StringValueDetails as its parameter.
    ResultActions actions = httpPostByUserSuccess(ECHO, new ResponseMessageWithDetails<>(first), activeUserUuid);
    assertEqualsStringValueDetails(first, resultActionToDetails(actions, StringValueDetails.class));
    ResponseMessageWithDetails<StringValueDetails> message =
        resultActionToObject(actions, ResponseMessageWithDetails.class, StringValueDetails.class);
    assertEqualsStringValueDetails(first, message.getDetails());
  }

  @Test
  public void readsListsInBothForms() throws Exception {
    // The list is read bare, and then inside the wrapper as ResponseMessageWithDetails of List of
    // StringValueDetails.
    assertEqualsStringValueDetailList(values,
        resultActionToObjectList(httpPostByUserSuccess(ECHO, values, activeUserUuid), StringValueDetails.class));
    ResponseMessageWithDetails<List<StringValueDetails>> message = resultActionToObjectList(
        httpPostByUserSuccess(ECHO, new ResponseMessageWithDetails<>(values), activeUserUuid),
        ResponseMessageWithDetails.class, StringValueDetails.class);
    assertEqualsStringValueDetailList(values, message.getDetails());
  }

  @Test
  public void typedHelpersReadTheAnswer() throws Exception {
    assertEqualsStringValueDetails(first, httpPostSuccess(StringValueDetails.class, ECHO, first, activeUserUuid));
    assertEqualsStringValueDetails(first, httpPutSuccess(StringValueDetails.class, ECHO, first, activeUserUuid));
    // Read as a plain Map, the nested token is another map and the UUID is a string, hence the
    // toString comparison.
    Map<?, ?> answer = httpGetSuccess(Map.class, "/example/request", activeUserUuid);
    assertEquals(activeUserUuid.toString(), ((Map<?, ?>) answer.get("token")).get("userUuid"));
  }
}
