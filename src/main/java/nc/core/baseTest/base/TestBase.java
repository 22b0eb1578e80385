package nc.core.baseTest.base;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import nc.core.baseTest.matchers.GeneralExceptionMatcher;
import nc.core.baseTest.matchers.ToStringContainsMatcher;
import nc.core.util.domain.resource.ResourceDetails;
import nc.core.util.domain.simpleFile.SimpleFileContentDetails;
import nc.core.util.domain.simpleFile.SimpleFileDetails;
import nc.core.util.domain.stringValue.StringValueDetails;
import nc.core.util.enums.AbstractMessageCodes;
import nc.core.util.exceptions.GeneralException;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.ExpectedException;
import org.mockito.ArgumentCaptor;
import org.mockito.Mockito;
import org.mockito.stubbing.Answer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.jpa.repository.JpaRepository;

/**
 * Base class for tests which adds commonly used functions.
 */
public class TestBase {

  protected static final Logger logger = LoggerFactory.getLogger(TestBase.class);

  /**
   * JUnit 4 requires rule fields to be public; none() expects nothing until a test calls one of
   * the expect methods.
   */
  @Rule
  public ExpectedException expectedException = ExpectedException.none();

  /**
   * Runs before every test; it is empty, so subclass overrides need not call super.
   */
  @Before
  public void setUp() throws Exception {

  }

  /**
   * Sets up Expected Exception with {@link GeneralExceptionMatcher}. (Exception class is hardcoded to {@link
   * GeneralException})
   *
   * @param messageCode     {@link AbstractMessageCodes} to expect
   * @param expectingObject toString / part of toString {@link ToStringContainsMatcher} which exception may contain
   */
  protected void expectGeneralException(AbstractMessageCodes messageCode, Object ... expectingObject) {
    // Both the class and the message code must match; the matchers from expect() are added on top,
    // and all of them must hold.
    expectedException.expect(GeneralException.class);
    expectedException.expect(new GeneralExceptionMatcher(messageCode));
    expect(expectingObject);
  }

  /**
   * Sets up Expected Exception
   *
   * @param exceptionClazz  Exception to expect
   * @param expectingObject toString / part of toString {@link ToStringContainsMatcher} which exception may contain
   */
  protected void expectException(Class<? extends Throwable> exceptionClazz, Object... expectingObject) {
    expectedException.expect(exceptionClazz);
    expect(expectingObject);
  }

  /**
   * Partly sets Expected exception with expected objects
   *
   * @param expectingObjects toString / part of toString {@link ToStringContainsMatcher} which exception may contain
   */
  private void expect(Object [] expectingObjects) {
    // Each object adds its own matcher, so the exception's toString must contain every one; an
    // empty array adds none, and a null element throws here.
    for (Object o: expectingObjects) {
      expectedException.expect(new ToStringContainsMatcher(o.toString()));
    }
  }

  /**
   * Checks is InputStringDetailList (Contents) are similar. (Checks every index!)
   *
   * @param expected List of expected StringValueDetails.
   * @param received List of received StringValueDetails.
   */
  protected static final void assertEqualsStringValueDetailList(List<StringValueDetails> expected, List<StringValueDetails> received, boolean checkIds) {
    Assert.assertNotNull(expected);
    Assert.assertNotNull(received);
    // Sizes are checked first so get(i) stays in range; elements are compared by index, so order
    // matters.
    Assert.assertEquals(expected.size(), received.size());
    for (int i = 0; i < expected.size(); i++) {
      assertEqualsStringValueDetails(expected.get(i), received.get(i), checkIds);
    }
  }

  protected static final void assertEqualsStringValueDetailList(List<StringValueDetails> expected, List<StringValueDetails> received) {
    assertEqualsStringValueDetailList(expected, received, true);
  }

  /**
   * Checks is InputStringDetails (Contents) are similar.
   *
   * @param expected expected StringValueDetails.
   * @param received received StringValueDetails.
   */
  protected static final void assertEqualsStringValueDetails(StringValueDetails expected, StringValueDetails received, boolean testIds) {
    // With testIds false, only locale and value are compared.
    if (testIds) {
      Assert.assertEquals(expected.getId(), received.getId());
    }
    Assert.assertEquals(expected.getLocaleEnum(), received.getLocaleEnum());
    Assert.assertEquals(expected.getValue(), received.getValue());
  }

  protected static final void assertEqualsStringValueDetails(StringValueDetails expected, StringValueDetails received) {
    assertEqualsStringValueDetails(expected, received, true);
  }

  /**
   * Checks if Details (Fields) are similar.. Set testIds to false to ignore ids, and testDates to false to ignore
   * created and lastModified dates.
   *
   * @param expected  Details
   * @param received  Details
   * @param testIds   test identifecator?
   * @param testDates test created and lastModified dates?
   */
  protected static final void assertEqualsResourceDetails(ResourceDetails expected, ResourceDetails received, boolean testIds, boolean testDates) {
    // Owner and status are always compared; uuid and the two dates only when their flags are true.
    if (testIds) {
      Assert.assertEquals(expected.getUuid(), received.getUuid());
    }
    Assert.assertEquals(expected.getOwnerUuid(), received.getOwnerUuid());
    if (testDates) {
      Assert.assertEquals(expected.getCreatedDate(), received.getCreatedDate());
      Assert.assertEquals(expected.getLastModifiedDate(), received.getLastModifiedDate());
    }
    Assert.assertEquals(expected.getResourceStatusEnum(), received.getResourceStatusEnum());
  }

  /**
   * Dates are always checked here; only the id check is optional.
   */
  protected static final void assertEqualsResourceDetails(ResourceDetails expected, ResourceDetails received, boolean testIds) {
    assertEqualsResourceDetails(expected, received, testIds, true);
  }

  protected static final void assertEqualsResourceDetails(ResourceDetails expected, ResourceDetails received) {
    assertEqualsResourceDetails(expected, received, true, true);
  }

  protected String getNewRandomName(String name) {
    // Appends a random number, e.g. "file" becomes "file1234567", to keep names apart across
    // tests.
    return name + Math.abs(new Random().nextInt());
  }

  /**
   * Creates an answer {@link org.mockito.stubbing.Stubber}, to use in mocks on return values
   *
   * @param clazz Class to get returned value
   * @param <T>   Return type
   *
   * @return Answer<T>
   */
  protected static <T> Answer createSaveAnswer(Class<T> clazz) {
    // Returns the first argument unchanged, so a stubbed save() hands back the entity it was
    // given.
    return invocation -> invocation.getArguments()[0];
  }

  /**
   * Creates a simpleFileDetails instance. The content will be the name.getBytes();
   * A "Randomization" of the name is done through {@link TestBase#getNewRandomName(String)}
   *
   * @param extension extension for filename
   *
   * @return {@link SimpleFileDetails}
   */
  protected SimpleFileDetails randomSimpleFileDetails(String extension) {
    String name = getNewRandomName("simpleFileDetails");
    String type = "application/octet-stream";
    // Ids are null for a new, unsaved object; content is the name's bytes in the default charset,
    // e.g. "simpleFileDetails42.txt" holding the bytes of "simpleFileDetails42".
    return new SimpleFileDetails(null, name + "." + extension, type, new SimpleFileContentDetails(null, name.getBytes()));
  }

  /**
   * Creates a list of SimpleFileDetails.
   *
   * @param size SimpleFileDetails to create
   * @param extension File Extension
   *
   * @return List of generated {@link SimpleFileDetails}
   */
  protected List<SimpleFileDetails> randomSimpleFileDetailsList(Integer size, String extension) {
    List<SimpleFileDetails> list = new ArrayList<>();
    // size must not be null; zero gives an empty list.
    for (int i = 0; i < size; i++) {
      list.add(randomSimpleFileDetails(extension));
    }
    return list;
  }

  /**
   * Creates a captor and verifies the "save" method of the repository to be called. Furthermore, it will apply the
   * 'verificator' object to verify the fields
   *
   * @param repository     Repository to verify save method
   * @param captureClass   Class to set captor onto
   * @param verificator    Verification object, allowing to use assertions to check if the save method's object is
   *                       build appropriat
   * @param <T>            Generics, {@code Class<T> captureClass} has to match the return type of the repository
   *                       {@code JpaRepository<T, UUID> repository}
   *
   * @see BeforeAction
   */
  protected <T> void verifySave(JpaRepository repository, Class<T> captureClass, BeforeAction<T> verificator) {
    // These asserts only run when the JVM has assertions enabled (-ea).
    assert repository != null;
    assert captureClass != null;
    assert verificator != null;
    ArgumentCaptor<T> captor = ArgumentCaptor.forClass(captureClass);
    // verify() with no mode requires exactly one save call; with any other count the test fails
    // before the verificator runs.
    Mockito.verify(repository).save(captor.capture());
    verificator.apply(captor.getValue());
  }

  /**
   * Helper method asserting a true (exception) behaviour and asserts the message of the enum / exception
   * @param toApply To apply runnable
   * @param messageCode expected {@link AbstractMessageCodes}
   * @param expectedMessage expected message
   * @return Exception
   */
  protected GeneralException assertGeneralException(Runnable toApply, AbstractMessageCodes messageCode, String expectedMessage) {
    // Same checks as the two-argument version, then the exact message.
    GeneralException ge = assertGeneralException(toApply, messageCode);
    Assert.assertEquals(expectedMessage, ge.getMessage());
    return ge;
  }

  /**
   * Helper method, asserting a true exception behaviour.
   *
   * @param toApply         To apply runnable
   * @param messageCode expected {@link AbstractMessageCodes}
   *
   * @return Exception
   */
  protected GeneralException assertGeneralException(Runnable toApply, AbstractMessageCodes messageCode) {
    GeneralException ge = null;
    try {
      // Only GeneralException is caught; any other exception propagates and fails the test.
      toApply.run();
    } catch (GeneralException e) {
      ge = e;
    }
    // Fails when toApply returned normally.
    Assert.assertNotNull(ge);
    Assert.assertEquals(messageCode, ge.getMsgCode());
    return ge;
  }

  /**
   * Simple callback class, to verify  behaviour (after ArgumentCaptor ran) based on a given object/argument
   *
   * Mainly used in combination with JpaRepos, ArgumentCaptor, determining save() - Behaviour
   *
   * @param <T> The class which shall be used for assertions
   */
  protected interface BeforeAction<T> {
    /**
     * Receives the captured argument; assertions inside it fail the surrounding test.
     */
    void apply(T t);
  }

}
