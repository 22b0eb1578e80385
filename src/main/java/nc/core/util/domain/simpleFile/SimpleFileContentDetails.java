/*
 * Pairs an identifier with a file's raw bytes, set only by the two-argument constructor; the other
 * constructor leaves both null.
 */
package nc.core.util.domain.simpleFile;

import java.util.UUID;

/**
 * The content of a {@link SimpleFileDetails}.
 */
public class SimpleFileContentDetails {

  private UUID id;
  private byte[] content;

  public SimpleFileContentDetails() {
  }

  public SimpleFileContentDetails(UUID id, byte[] content) {
    this.id = id;
    this.content = content;
  }

  public UUID getId() {
    return id;
  }

  public byte[] getContent() {
    return content;
  }
}
