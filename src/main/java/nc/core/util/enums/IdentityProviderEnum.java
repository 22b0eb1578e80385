package nc.core.util.enums;

/**
 * Identity provider which authenticated the caller.
 */
public enum IdentityProviderEnum {
  INTERNAL
}
