/*
 * Describes a file by identifier, name and type, and links its bytes through a nested
 * SimpleFileContentDetails, which keeps an identifier of its own apart from this one.
 */
package nc.core.util.domain.simpleFile;

import java.util.UUID;

/**
 * A file with its name, type and content.
 */
public class SimpleFileDetails {

  private UUID id;
  private String name;
  private String type;
  private SimpleFileContentDetails content;

  public SimpleFileDetails() {
  }

  public SimpleFileDetails(UUID id, String name, String type, SimpleFileContentDetails content) {
    this.id = id;
    this.name = name;
    this.type = type;
    this.content = content;
  }

  public UUID getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public String getType() {
    return type;
  }

  /**
   * May be null when the no-argument constructor was used.
   */
  public SimpleFileContentDetails getContent() {
    return content;
  }
}
