/*
 * Checks the exception helpers of TestBase against one GeneralException that holds EXAMPLE_ERROR,
 * a message and a one-entry error map. The expect methods are called before the throw that ends
 * the test, so the test relies on them to accept that exception. assertGeneralException runs a
 * lambda and must hand back the very exception thrown, or raise AssertionError. The matcher cases
 * show which parts GeneralExceptionMatcher compares.
 */
package nc.core.example;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import nc.core.baseTest.base.TestBase;
import nc.core.baseTest.matchers.GeneralExceptionMatcher;
import nc.core.baseTest.matchers.ToStringContainsMatcher;
import nc.core.example.ExampleController.MessageCodes;
import nc.core.util.exceptions.GeneralException;

import org.junit.Test;

public class ExpectedExceptionTest extends TestBase {

  /**
   * Shared by the tests; its error map {field=wrong} is what the matcher cases compare against.
   */
  private final GeneralException thrown = new GeneralException(MessageCodes.EXAMPLE_ERROR, "thrown message",
      Collections.<String, Object>singletonMap("field", "wrong"));

  @Test
  public void expectGeneralExceptionPassesOnItsCodeAndText() {
    expectGeneralException(MessageCodes.EXAMPLE_ERROR, "thrown message");
    throw thrown;
  }

  @Test
  public void expectExceptionPassesOnItsClassAndText() {
    // The expected text is only a part of the message "the thrown message", so the check is on
    // containment, not equality.
    expectException(IllegalStateException.class, "thrown message");
    throw new IllegalStateException("the thrown message");
  }

  @Test
  public void assertGeneralExceptionReturnsTheExceptionOrFails() {
    assertSame(thrown, assertGeneralException(() -> {
      throw thrown;
    }, MessageCodes.EXAMPLE_ERROR));
    assertSame(thrown, assertGeneralException(() -> {
      throw thrown;
    }, MessageCodes.EXAMPLE_ERROR, "thrown message"));
    // A lambda that throws nothing must make the assertion fail.
    assertThrows(AssertionError.class, () -> assertGeneralException(() -> { }, MessageCodes.EXAMPLE_ERROR));
    assertThrows(AssertionError.class, () -> assertGeneralException(() -> {
      throw thrown;
    }, MessageCodes.OTHER_ERROR));
  }

  @Test
  public void matchersCompareCodeClassErrorMapsAndText() {
    assertTrue(new GeneralExceptionMatcher(MessageCodes.EXAMPLE_ERROR,
        Collections.singletonMap("field", "wrong")).matches(thrown));
    assertFalse(new GeneralExceptionMatcher(MessageCodes.OTHER_ERROR).matches(thrown));
    // An anonymous subclass carrying the same code is rejected, so the matcher compares the exact
    // class.
    assertFalse(new GeneralExceptionMatcher(MessageCodes.EXAMPLE_ERROR)
        .matches(new GeneralException(MessageCodes.EXAMPLE_ERROR, "subclass") { }));
    assertFalse(new GeneralExceptionMatcher(MessageCodes.EXAMPLE_ERROR,
        Collections.singletonMap("field", "other")).matches(thrown));
    // Holds the same entry plus one more, so a map of another size must not match.
    Map<String, String> otherSize = new HashMap<>();
    otherSize.put("field", "wrong");
    otherSize.put("more", "other");
    assertFalse(new GeneralExceptionMatcher(MessageCodes.EXAMPLE_ERROR, otherSize).matches(thrown));
    // The same value under another key must not match.
    assertFalse(new GeneralExceptionMatcher(MessageCodes.EXAMPLE_ERROR,
        Collections.singletonMap("other field", "wrong")).matches(thrown));
    // The text is looked for in the exception's toString, which includes its message.
    assertTrue(new ToStringContainsMatcher("thrown message").matches(thrown));
    assertFalse(new ToStringContainsMatcher("absent").matches(thrown));
  }
}
