package nc.core.example;

import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * Example service, as a service of the platform uses the library in its tests.
 */
@SpringBootApplication(scanBasePackages = "nc.core")
public class ExampleApplication {
}
