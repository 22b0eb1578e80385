/*
 * Provides a test Spring configuration whose registry bean is a Consul auto-registration built on
 * mocked discovery properties, so integration tests start without registering with Consul.
 */
package nc.core.baseTest.base;

import org.mockito.Mockito;
import org.springframework.cloud.consul.discovery.ConsulDiscoveryProperties;
import org.springframework.cloud.consul.serviceregistry.ConsulAutoServiceRegistration;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * Override config, consul won't be used in integration test
 */
@Configuration
public class TestConfig {

    @Bean
    public ConsulAutoServiceRegistration registry()
    {
        // The mock only needs to answer getLifecycle; every other getter returns Mockito defaults.
        ConsulDiscoveryProperties consulDiscoveryProperties = Mockito.mock(ConsulDiscoveryProperties.class);
        ConsulDiscoveryProperties.Lifecycle lifecycle = new ConsulDiscoveryProperties.Lifecycle();
        // Turning the lifecycle off disables registration at start-up.
        lifecycle.setEnabled(false);
        Mockito.when(consulDiscoveryProperties.getLifecycle()).thenReturn(lifecycle);

        // Only the mocked properties are given; the other collaborators are null.
        return new ConsulAutoServiceRegistration(null, null, consulDiscoveryProperties, null);
    }
}
