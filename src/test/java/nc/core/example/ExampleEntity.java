/*
 * Minimal JPA entity whose id is a random UUID set at construction, before any save.
 */
package nc.core.example;

import java.util.UUID;

import javax.persistence.Entity;
import javax.persistence.Id;

/**
 * Entity of the example service.
 */
@Entity
public class ExampleEntity {

  @Id
  private UUID id = UUID.randomUUID();

  public UUID getId() {
    return id;
  }
}
