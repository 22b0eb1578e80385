/*
 * Checks the TestBase helpers that need no server. The comparison asserts for StringValueDetails
 * and ResourceDetails are given cases differing in one field at a time, so each case shows which
 * fields a flag leaves out. The random file generator and the save answer and save verification
 * for mocked repositories are covered as well.
 */
package nc.core.example;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import nc.core.baseTest.base.TestBase;
import nc.core.systemutil.enums.LocaleEnum;
import nc.core.util.domain.resource.ResourceDetails;
import nc.core.util.domain.simpleFile.SimpleFileDetails;
import nc.core.util.domain.stringValue.StringValueDetails;
import nc.core.util.enums.ResourceStatusEnum;

import org.junit.Test;
import org.mockito.Mockito;

public class TestBaseHelpersTest extends TestBase {

  @Test
  public void stringValueDetailsAssertsCompareValuesAndIdsWhenTold() {
    // value and otherId differ only in their id.
    StringValueDetails value = new StringValueDetails(UUID.randomUUID(), LocaleEnum.lt, "value");
    StringValueDetails otherId = new StringValueDetails(UUID.randomUUID(), LocaleEnum.lt, "value");
    // An equal copy passes with the id check left at its default.
    assertEqualsStringValueDetails(value, new StringValueDetails(value.getId(), LocaleEnum.lt, "value"));
    // false leaves out the id, so a copy differing only in id passes.
    assertEqualsStringValueDetails(value, otherId, false);
    // With the default, the id is compared and the different id fails.
    assertThrows(AssertionError.class, () -> assertEqualsStringValueDetails(value, otherId));
    // Leaving out the id still compares the value, so "other" fails.
    assertThrows(AssertionError.class, () -> assertEqualsStringValueDetails(value,
        new StringValueDetails(value.getId(), LocaleEnum.lt, "other"), false));
    assertEqualsStringValueDetailList(Collections.singletonList(value), Collections.singletonList(otherId), false);
    assertThrows(AssertionError.class, () -> assertEqualsStringValueDetailList(Collections.singletonList(value),
        Collections.singletonList(otherId)));
    // Lists of different lengths fail even though every element is equal: one element against two
    // copies.
    assertThrows(AssertionError.class, () -> assertEqualsStringValueDetailList(Collections.singletonList(value),
        Collections.nCopies(2, value)));
  }

  @Test
  public void resourceDetailsAssertsCompareFieldsAndIdsAndDatesWhenTold() {
    UUID owner = UUID.randomUUID();
    // Created and changed dates are 1 and 2 ms after the epoch; otherIdAndDates has 3 and 4 and
    // another id.
    ResourceDetails resource = new ResourceDetails(UUID.randomUUID(), owner, new Date(1), new Date(2),
        ResourceStatusEnum.ACTIVE);
    ResourceDetails otherIdAndDates = new ResourceDetails(UUID.randomUUID(), owner, new Date(3), new Date(4),
        ResourceStatusEnum.ACTIVE);
    assertEqualsResourceDetails(resource, new ResourceDetails(resource.getUuid(), owner, new Date(1), new Date(2),
        ResourceStatusEnum.ACTIVE));
    // The two false flags leave out the id and the dates; only owner and status remain compared.
    assertEqualsResourceDetails(resource, otherIdAndDates, false, false);
    // Leaving out only the id still compares the dates, which differ, so it fails.
    assertThrows(AssertionError.class, () -> assertEqualsResourceDetails(resource, otherIdAndDates, false));
    assertThrows(AssertionError.class, () -> assertEqualsResourceDetails(resource, otherIdAndDates));
    // Another owner fails even with ids and dates left out.
    assertThrows(AssertionError.class, () -> assertEqualsResourceDetails(resource,
        new ResourceDetails(null, UUID.randomUUID(), null, null, ResourceStatusEnum.ACTIVE), false, false));
  }

  @Test
  public void randomSimpleFileDetailsHaveOwnNamesAndTheirBytesAsContent() {
    // Three files with extension txt: each name must be distinct, end in .txt and be typed
    // application/octet-stream. Its content must be the bytes of the name without the extension.
    List<SimpleFileDetails> files = randomSimpleFileDetailsList(3, "txt");
    assertEquals(3, files.stream().map(SimpleFileDetails::getName).distinct().count());
    for (SimpleFileDetails file : files) {
      assertTrue(file.getName().endsWith(".txt"));
      assertEquals("application/octet-stream", file.getType());
      assertArrayEquals(file.getName().replace(".txt", "").getBytes(), file.getContent().getContent());
    }
  }

  @Test
  public void saveAnswerAndVerifySaveHandOnTheSavedEntity() {
    ExampleRepository repository = Mockito.mock(ExampleRepository.class);
    // The answer returns the entity passed to save, so the caller gets back the same instance.
    Mockito.when(repository.save(Mockito.any())).thenAnswer(createSaveAnswer(ExampleEntity.class));
    ExampleEntity entity = new ExampleEntity();
    assertSame(entity, repository.save(entity));
    List<ExampleEntity> checked = new ArrayList<>();
    // verifySave hands the saved entity to the consumer; checked collects it for the comparison
    // below.
    verifySave(repository, ExampleEntity.class, checked::add);
    assertEquals(Collections.singletonList(entity), checked);
    // A mock whose save was never called must fail the verification.
    assertThrows(AssertionError.class,
        () -> verifySave(Mockito.mock(ExampleRepository.class), ExampleEntity.class, checked::add));
  }
}
