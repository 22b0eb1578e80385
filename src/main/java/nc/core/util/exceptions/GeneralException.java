/*
 * Unchecked exception that carries a message code and a map of error entries next to the usual
 * message, so callers need not declare it.
 */
package nc.core.util.exceptions;

import java.util.HashMap;
import java.util.Map;

import nc.core.util.enums.AbstractMessageCodes;

/**
 * Exception of the services, carrying a message code and an error map.
 */
public class GeneralException extends RuntimeException {

  private final AbstractMessageCodes msgCode;
  private final Map<String, Object> errorMap;

  public GeneralException(AbstractMessageCodes msgCode, String message) {
    // A new empty HashMap keeps getErrorMap non-null and writable when this constructor is used.
    this(msgCode, message, new HashMap<>());
  }

  public GeneralException(AbstractMessageCodes msgCode, String message, Map<String, Object> errorMap) {
    super(message);
    this.msgCode = msgCode;
    this.errorMap = errorMap;
  }

  public AbstractMessageCodes getMsgCode() {
    return msgCode;
  }

  public Map<String, Object> getErrorMap() {
    return errorMap;
  }
}
