package nc.core.util.enums;

/**
 * Status of a resource.
 */
public enum ResourceStatusEnum {
  ACTIVE
}
