/*
 * Sets up Spring Security for tests so that any request passes without authentication; the
 * Order(2) annotation ranks this configurer among other security configurers.
 */
package nc.core.baseTest;

import org.springframework.core.annotation.Order;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configuration.WebSecurityConfigurerAdapter;
import org.springframework.stereotype.Component;

/**
 * Security config for tests, which permits every request.
 */
@Component
@Order(2)
public class TestWebSecurityConfiguration extends WebSecurityConfigurerAdapter {

  @Override
  protected void configure(HttpSecurity http) throws Exception {
    http.authorizeRequests().anyRequest().permitAll();
    // Without this, mock POST, PUT or DELETE requests that carry no CSRF token would be rejected
    // even though permitAll is set.
    http.csrf().disable();
  }
}
