/*
 * REST endpoints under /example that tests call to see what a request carried. request answers
 * with the current request's token, its headers and its body. echo sends the body back, and file
 * turns an upload into SimpleFileDetails. error always throws a GeneralException, which this
 * controller's handle method turns into a 500 answer holding the message code and the message.
 */
package nc.core.example;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import nc.core.util.configs.AuthenticationToken;
import nc.core.util.domain.simpleFile.SimpleFileContentDetails;
import nc.core.util.domain.simpleFile.SimpleFileDetails;
import nc.core.util.enums.AbstractMessageCodes;
import nc.core.util.exceptions.GeneralException;

import org.springframework.aop.scope.ScopedObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * Controller of the example service.
 */
@RestController
@RequestMapping("/example")
public class ExampleController {

  /**
   * Message codes of the example service.
   */
  public enum MessageCodes implements AbstractMessageCodes {
    /**
     * Two codes, so tests can check both a matching and a non-matching code; only EXAMPLE_ERROR is
     * ever thrown here.
     */
    EXAMPLE_ERROR,
    OTHER_ERROR
  }

  /**
   * Shared with the tests that compare the message of the error answer.
   */
  public static final String ERROR_MESSAGE = "Example error";

  @Autowired
  private AuthenticationToken authenticationToken;

  /**
   * Answers who calls, with the headers and the content of the request.
   */
  @RequestMapping("/request")
  public Map<String, Object> request(@RequestHeader HttpHeaders headers,
      @RequestBody(required = false) Object content) {
    Map<String, Object> answer = new HashMap<>();
    // The injected token is a scoped proxy; getTargetObject unwraps the instance of the current
    // request, so the answer holds that object rather than the proxy.
    answer.put("token", ((ScopedObject) authenticationToken).getTargetObject());
    // toSingleValueMap keeps only the first value of each header, so a repeated header shows once.
    answer.put("headers", headers.toSingleValueMap());
    answer.put("content", content);
    return answer;
  }

  /**
   * Answers the content of the request.
   */
  @RequestMapping("/echo")
  public Object echo(@RequestBody(required = false) Object content) {
    return content;
  }

  @RequestMapping("/error")
  public void error() {
    // handle below turns this into a 500 answer such as msgCode EXAMPLE_ERROR and message Example
    // error.
    throw new GeneralException(MessageCodes.EXAMPLE_ERROR, ERROR_MESSAGE);
  }

  @PostMapping("/file")
  public SimpleFileDetails file(@RequestParam MultipartFile file) throws IOException {
    // Both ids are null because nothing is stored; only the upload's name, type and bytes are
    // copied into the answer.
    return new SimpleFileDetails(null, file.getOriginalFilename(), file.getContentType(),
        new SimpleFileContentDetails(null, file.getBytes()));
  }

  /**
   * Being declared in this controller, it handles GeneralException thrown by this controller's own
   * methods.
   */
  @ExceptionHandler(GeneralException.class)
  @ResponseStatus(HttpStatus.INTERNAL_SERVER_ERROR)
  public Map<String, String> handle(GeneralException exception) {
    Map<String, String> answer = new HashMap<>();
    answer.put("msgCode", exception.getMsgCode().name());
    answer.put("message", exception.getMessage());
    return answer;
  }
}
