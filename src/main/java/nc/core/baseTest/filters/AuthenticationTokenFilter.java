/*
 * A servlet filter that, on every request, copies the static test authentication settings from
 * IntegrationBase.Authentication into a shared AuthenticationToken and then passes the request
 * down the chain. The token is the instance given to the constructor, so handlers holding that
 * same object read the copied values. Tests must set the static settings before sending a request.
 * init and destroy do nothing.
 */
package nc.core.baseTest.filters;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import nc.core.baseTest.base.IntegrationBase;
import nc.core.util.configs.AuthenticationToken;

/**
 * Auth filter, copying the test authentication settings into the authentication token.
 */
public class AuthenticationTokenFilter implements Filter {

    /**
     * Written over in place on each request, never replaced.
     */
    protected AuthenticationToken authenticationToken;

    public AuthenticationTokenFilter(AuthenticationToken authenticationToken) {
        this.authenticationToken = authenticationToken;
    }

    @Override
    public void init(FilterConfig filterConfig) throws ServletException {

    }

    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
        // Each setter returns the token, which allows one chained call. The values are read at the
        // moment the request passes, so later changes to the settings reach only later requests.
        authenticationToken.setAuthenticated(IntegrationBase.Authentication.isAuthenticated())
                .setIdentityProviderEnum(IntegrationBase.Authentication.getIdentityProviderEnum())
                .setIp(IntegrationBase.Authentication.getRequestIp())
                .setLocaleEnum(IntegrationBase.Authentication.getLocaleEnum())
                .setRoleUuidList(IntegrationBase.Authentication.getRoleUuidList())
                .setUserUuid(IntegrationBase.Authentication.getUserUuid())
                .setRepresentativeUserUuid(IntegrationBase.Authentication.getRepresentativeUserUuid())
                .setRepresentativeUuid(IntegrationBase.Authentication.getRepresentativeUuid())
                .setRoleNameList(IntegrationBase.Authentication.getRoleNameList());

        // Runs after the copy so downstream code sees the updated token.
        chain.doFilter(request, response);
    }

    @Override
    public void destroy() {

    }
}
