/*
 * Starts the example application on a random port and checks that it runs without a Consul
 * registration. It also checks that requests without user credentials are answered. The
 * registration bean must be the one TestConfig supplies and must not be running.
 */
package nc.core.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import nc.core.baseTest.base.IntegrationBase;
import nc.core.baseTest.base.TestConfig;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.SpringBootTest.WebEnvironment;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.cloud.consul.serviceregistry.ConsulAutoServiceRegistration;
import org.springframework.http.HttpStatus;

@SpringBootTest(classes = ExampleApplication.class, webEnvironment = WebEnvironment.RANDOM_PORT)
public class ServerStartTest extends IntegrationBase {

  @Autowired
  private TestConfig testConfig;
  @Autowired
  private ConsulAutoServiceRegistration registration;
  @Autowired
  private TestRestTemplate restTemplate;

  @Test
  public void startsWithoutConsulAndLetsRequestsWithoutCredentialsThrough() {
    // Same instance as TestConfig's registry(), and not running, so the service is not registered
    // while tests run.
    assertSame(testConfig.registry(), registration);
    assertFalse(registration.isRunning());
    // TestRestTemplate sends no user headers, so an OK answer for both GET and POST shows such
    // requests get through.
    assertEquals(HttpStatus.OK, restTemplate.getForEntity("/example/echo", String.class).getStatusCode());
    assertEquals(HttpStatus.OK, restTemplate.postForEntity("/example/echo", null, String.class).getStatusCode());
  }
}
