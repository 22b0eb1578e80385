package nc.core.baseTest.matchers;

import org.hamcrest.BaseMatcher;
import org.hamcrest.Description;

/**
 * Matcher, asserting that the toString of an item contains a text.
 */
public class ToStringContainsMatcher extends BaseMatcher {

  private final String text;

  /**
   * Assert an item based on it's toString.
   *
   * @param text Expected part of the toString
   */
  public ToStringContainsMatcher(String text) {
    this.text = text;
  }

  @Override
  public boolean matches(Object item) {
    return item.toString().contains(text);
  }

  @Override
  public void describeTo(Description description) {
    description.appendText("Expecting toString containing: " + text);
  }
}
