package nc.core.baseTest.matchers;

import java.util.Map;

import nc.core.util.enums.AbstractMessageCodes;
import nc.core.util.exceptions.GeneralException;

import org.hamcrest.BaseMatcher;
import org.hamcrest.Description;

/**
 * Matcher, asserting the {@link GeneralException}.
 */
public class GeneralExceptionMatcher extends BaseMatcher {

  private final Map<String, String> errorMap;
  private AbstractMessageCodes messageCode;

  /**
   * Assert an exception based on it's messageCode.
   *
   * @param messageCode Expected messageCode
   */
  public GeneralExceptionMatcher(AbstractMessageCodes messageCode) {
    // No error map means the map check is skipped, whatever the exception holds.
    this(messageCode, null);
  }

  /**
   * Assert an exception based on it's messageCode and errorMap
   *
   * @param messageCode Expected messageCode
   * @param errorMap     Expected errorMap
   */
  public GeneralExceptionMatcher(AbstractMessageCodes messageCode, Map<String, String> errorMap) {
    this.messageCode = messageCode;
    this.errorMap = errorMap;
  }

  @Override
  public boolean matches(Object item) {
    // Exact class comparison: a subclass of GeneralException does not match.
    if (!GeneralException.class.equals(item.getClass())) {
      return false;
    }

    GeneralException ge = (GeneralException) item;
    if (!ge.getMsgCode().equals(messageCode)) {
      return false;
    }
    // Error maps match when they hold the same entries
    if (errorMap != null && !errorMap.equals(ge.getErrorMap())) {
      return false;
    }
    // Reached only when class, code and, if given, error map all match.
    return true;
  }

  @Override
  public void describeTo(Description description) {
    description.appendText("Expecting GeneralException with " +
                           "MessageCode: " + messageCode.toString()
    );
  }
}
