/*
 * Carries the caller's identity for one HTTP request. Being a request-scoped component, it gives
 * each request its own instance, which is filled through the setters and read through the getters.
 * Each setter returns this, so several fields can be set in one chained expression. No field is
 * validated; each stays null, or false, until its setter is called.
 */
package nc.core.util.configs;

import java.util.List;
import java.util.UUID;

import nc.core.systemutil.enums.LocaleEnum;
import nc.core.util.enums.IdentityProviderEnum;

import org.springframework.stereotype.Component;
import org.springframework.web.context.annotation.RequestScope;

/**
 * Holds who calls the service: filled for each request, read by the service.
 */
@Component
@RequestScope
public class AuthenticationToken {

  /**
   * False until setAuthenticated(true) is called, so a fresh instance for a new request starts as
   * not authenticated.
   */
  private boolean authenticated;
  private IdentityProviderEnum identityProviderEnum;
  private String ip;
  private LocaleEnum localeEnum;
  /**
   * Role ids and role names are kept in two separate lists; nothing here keeps them the same
   * length or in the same order.
   */
  private List<UUID> roleUuidList;
  private UUID userUuid;
  /**
   * Independent of userUuid and of representativeUuid; any of the three may be null.
   */
  private UUID representativeUserUuid;
  private UUID representativeUuid;
  private List<String> roleNameList;

  public boolean isAuthenticated() {
    return authenticated;
  }

  /**
   * Returns this so calls chain, as in
   * token.setAuthenticated(true).setUserUuid(id).setLocaleEnum(LocaleEnum.en).
   */
  public AuthenticationToken setAuthenticated(boolean authenticated) {
    this.authenticated = authenticated;
    return this;
  }

  public IdentityProviderEnum getIdentityProviderEnum() {
    return identityProviderEnum;
  }

  public AuthenticationToken setIdentityProviderEnum(IdentityProviderEnum identityProviderEnum) {
    this.identityProviderEnum = identityProviderEnum;
    return this;
  }

  public String getIp() {
    return ip;
  }

  public AuthenticationToken setIp(String ip) {
    this.ip = ip;
    return this;
  }

  public LocaleEnum getLocaleEnum() {
    return localeEnum;
  }

  public AuthenticationToken setLocaleEnum(LocaleEnum localeEnum) {
    this.localeEnum = localeEnum;
    return this;
  }

  public List<UUID> getRoleUuidList() {
    return roleUuidList;
  }

  /**
   * Keeps the given list itself, not a copy, so later changes made by the caller show through the
   * getter.
   */
  public AuthenticationToken setRoleUuidList(List<UUID> roleUuidList) {
    this.roleUuidList = roleUuidList;
    return this;
  }

  public UUID getUserUuid() {
    return userUuid;
  }

  public AuthenticationToken setUserUuid(UUID userUuid) {
    this.userUuid = userUuid;
    return this;
  }

  public UUID getRepresentativeUserUuid() {
    return representativeUserUuid;
  }

  public AuthenticationToken setRepresentativeUserUuid(UUID representativeUserUuid) {
    this.representativeUserUuid = representativeUserUuid;
    return this;
  }

  public UUID getRepresentativeUuid() {
    return representativeUuid;
  }

  public AuthenticationToken setRepresentativeUuid(UUID representativeUuid) {
    this.representativeUuid = representativeUuid;
    return this;
  }

  public List<String> getRoleNameList() {
    return roleNameList;
  }

  public AuthenticationToken setRoleNameList(List<String> roleNameList) {
    this.roleNameList = roleNameList;
    return this;
  }
}
