/*
 * Holds a resource's identifier, its owner's identifier, creation and last-change times and
 * status. Values go in only through the all-arguments constructor and come out through getters,
 * since there are no setters.
 */
package nc.core.util.domain.resource;

import java.util.Date;
import java.util.UUID;

import nc.core.util.enums.ResourceStatusEnum;

/**
 * A resource owned by someone.
 */
public class ResourceDetails {

  private UUID uuid;
  private UUID ownerUuid;
  private Date createdDate;
  private Date lastModifiedDate;
  private ResourceStatusEnum resourceStatusEnum;

  public ResourceDetails() {
  }

  /**
   * Stores each argument as given with no null check, so any field may be null; the Date objects
   * are kept by reference.
   */
  public ResourceDetails(UUID uuid, UUID ownerUuid, Date createdDate, Date lastModifiedDate,
      ResourceStatusEnum resourceStatusEnum) {
    this.uuid = uuid;
    this.ownerUuid = ownerUuid;
    this.createdDate = createdDate;
    this.lastModifiedDate = lastModifiedDate;
    this.resourceStatusEnum = resourceStatusEnum;
  }

  public UUID getUuid() {
    return uuid;
  }

  public UUID getOwnerUuid() {
    return ownerUuid;
  }

  public Date getCreatedDate() {
    return createdDate;
  }

  public Date getLastModifiedDate() {
    return lastModifiedDate;
  }

  public ResourceStatusEnum getResourceStatusEnum() {
    return resourceStatusEnum;
  }
}
