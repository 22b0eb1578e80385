/*
 * Checks the status helpers against two endpoints: echo answers OK, and error answers 500 through
 * the controller's handler. Each success and error helper is first tried where it should pass, and
 * then, in the second test, cases where it should fail.
 */
package nc.core.example;

import static org.junit.Assert.assertThrows;

import nc.core.baseTest.base.IntegrationBase;
import nc.core.example.ExampleController.MessageCodes;

import org.junit.Test;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest(classes = ExampleApplication.class)
public class ResponseCheckTest extends IntegrationBase {

  private static final String ECHO = "/example/echo";
  private static final String ERROR = "/example/error";

  @Test
  public void checksPassOnTheExpectedStatusAndCode() throws Exception {
    // A null body is sent and echoed back; only the status is checked.
    httpPostSuccess(ECHO, null);
    httpPutSuccess(ECHO, null);
    httpDeleteSuccess(ECHO);
    httpPostError(ERROR, null);
    httpPutError(ERROR, null);
    httpDeleteError(ERROR);
    httpPostByUserErrorWithMessageCode(ERROR, null, activeUserUuid, MessageCodes.EXAMPLE_ERROR);
    httpPutByUserErrorWithMessageCode(ERROR, null, activeUserUuid, MessageCodes.EXAMPLE_ERROR,
        ExampleController.ERROR_MESSAGE);
    httpDeleteByUserErrorWithMessageCode(ERROR, null, activeUserUuid, MessageCodes.EXAMPLE_ERROR);
  }

  @Test
  public void checksFailOnAnotherStatusCodeOrMessage() {
    // Each case breaks one expectation: the status, the message code, or the message text.
    assertThrows(AssertionError.class, () -> httpPostSuccess(ERROR, null));
    assertThrows(AssertionError.class, () -> httpPutError(ECHO, null));
    assertThrows(AssertionError.class,
        () -> httpDeleteByUserErrorWithMessageCode(ERROR, null, activeUserUuid, MessageCodes.OTHER_ERROR));
    assertThrows(AssertionError.class,
        () -> httpPostByUserErrorWithMessageCode(ERROR, null, activeUserUuid, MessageCodes.EXAMPLE_ERROR, "other"));
  }
}
