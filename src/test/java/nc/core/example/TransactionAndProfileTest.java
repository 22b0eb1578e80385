/*
 * Runs inside the Spring context with the test's transaction and profiles. It checks that each
 * test runs in a transaction flagged for rollback, that flush writes pending changes and clears
 * the persistence context, and that @Mock fields are filled. SystemPropertyActiveProfileResolver
 * is checked to fall back to the annotated profiles and to prefer the comma-separated system
 * property when it is set.
 */
package nc.core.example;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import nc.core.baseTest.SystemPropertyActiveProfileResolver;
import nc.core.baseTest.base.IntegrationBase;

import org.junit.Test;
import org.mockito.Mock;
import org.mockito.Mockito;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.core.env.Environment;
import org.springframework.test.context.transaction.TestTransaction;

@SpringBootTest(classes = ExampleApplication.class)
public class TransactionAndProfileTest extends IntegrationBase {

  @Autowired
  private ExampleRepository repository;
  @Autowired
  private Environment environment;
  @Mock
  private ExampleRepository mockedRepository;

  @Test
  public void flushWritesAndClearsInATransactionRolledBack() {
    // Being flagged for rollback, the saved row does not outlive the test.
    assertTrue(TestTransaction.isActive());
    assertTrue(TestTransaction.isFlaggedForRollback());
    ExampleEntity saved = repository.save(new ExampleEntity());
    flush();
    // After flush the entity is detached, yet the native count finds its row, so the write reached
    // the database.
    assertFalse(entityManager.contains(saved));
    Number count = (Number) entityManager.createNativeQuery("select count(*) from example_entity")
        .getSingleResult();
    assertEquals(1, count.intValue());
    assertTrue(Mockito.mockingDetails(mockedRepository).isMock());
  }

  @Test
  public void activeProfilesAreTheAnnotationsUnlessTheSystemPropertyNamesOthers() {
    String[] annotationProfiles = {"test", "hsqldb"};
    // test and hsqldb are the profiles the resolver's fallback finds declared for this class.
    assertArrayEquals(annotationProfiles, environment.getActiveProfiles());
    SystemPropertyActiveProfileResolver resolver = new SystemPropertyActiveProfileResolver();
    assertArrayEquals(annotationProfiles, resolver.resolve(getClass()));
    // The value "a,b" is split on commas into two profiles; it is cleared in finally so later
    // tests see the property unset.
    System.setProperty("spring.profiles.active", "a,b");
    try {
      assertArrayEquals(new String[] {"a", "b"}, resolver.resolve(getClass()));
    } finally {
      System.clearProperty("spring.profiles.active");
    }
  }
}
