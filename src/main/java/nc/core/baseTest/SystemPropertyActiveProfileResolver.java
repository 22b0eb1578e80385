package nc.core.baseTest;

import org.springframework.test.context.ActiveProfilesResolver;
import org.springframework.test.context.support.DefaultActiveProfilesResolver;

/**
 * Resolves the active profiles from the system property spring.profiles.active (comma separated) when it is set,
 * else from the test class's {@link org.springframework.test.context.ActiveProfiles}.
 */
public class SystemPropertyActiveProfileResolver implements ActiveProfilesResolver {

  @Override
  public String[] resolve(Class<?> testClass) {
    String profiles = System.getProperty("spring.profiles.active");
    if (profiles != null) {
      return profiles.split(",");
    }
    return new DefaultActiveProfilesResolver().resolve(testClass);
  }
}
