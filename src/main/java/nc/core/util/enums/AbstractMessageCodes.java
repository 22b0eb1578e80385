package nc.core.util.enums;

/**
 * Message codes of a service, implemented by its message code enums.
 */
public interface AbstractMessageCodes {

  String name();
}
