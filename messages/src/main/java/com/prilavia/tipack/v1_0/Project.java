/*
 * Describes a project by ID, version and archive ID as a JSON object that AddProjectRequest
 * embeds. Each field appears in the JSON only when it is non-null.
 */
package com.prilavia.tipack.v1_0;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.map.annotate.JsonSerialize;
import org.codehaus.jackson.map.annotate.JsonSerialize.Inclusion;

/**
 * Serializable project descriptions. Format:<br>
 * 
 * 
 * <pre>
 * {
 *   "id":"&lt;project-id&gt;",
 *   "version":"&lt;version&gt;",
 *   "archiveId":"&lt;archive-id&gt;"
 * }
 * </pre>
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Project implements Serializable {

  private static final long serialVersionUID = 1L;

  @JsonSerialize(include = Inclusion.NON_NULL)
  public String id;
  @JsonSerialize(include = Inclusion.NON_NULL)
  public String version;
  @JsonSerialize(include = Inclusion.NON_NULL)
  public String archiveId;

  public Project() {
  }

  public Project(String id, String version, String archiveId) {
    this.id = id;
    this.version = version;
    this.archiveId = archiveId;
  }

  /**
   * Lists every field and prints a null one as "null", e.g. Project [id=p1, version=null,
   * archiveId=a7].
   */
  @Override
  public String toString() {
    return "Project [id=" + id + ", version=" + version + ", archiveId="
        + archiveId + "]";
  }

}
