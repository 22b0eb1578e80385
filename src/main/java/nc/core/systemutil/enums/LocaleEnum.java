package nc.core.systemutil.enums;

/**
 * Locales known by the services.
 */
public enum LocaleEnum {
  lt,
  en
}
