package nc.core.systemutil.base.response;

/**
 * Response message carrying details.
 *
 * @param <T> type of the details
 */
public class ResponseMessageWithDetails<T> {

  private T details;

  public ResponseMessageWithDetails() {
  }

  public ResponseMessageWithDetails(T details) {
    this.details = details;
  }

  public T getDetails() {
    return details;
  }
}
