/*
 * Holds one text value with its identifier and the LocaleEnum locale, lt or en, it is written in;
 * fields are set only through the three-argument constructor.
 */
package nc.core.util.domain.stringValue;

import java.util.UUID;

import nc.core.systemutil.enums.LocaleEnum;

/**
 * A string value in one locale.
 */
public class StringValueDetails {

  private UUID id;
  private LocaleEnum localeEnum;
  private String value;

  public StringValueDetails() {
  }

  public StringValueDetails(UUID id, LocaleEnum localeEnum, String value) {
    this.id = id;
    this.localeEnum = localeEnum;
    this.value = value;
  }

  public UUID getId() {
    return id;
  }

  public LocaleEnum getLocaleEnum() {
    return localeEnum;
  }

  public String getValue() {
    return value;
  }
}
