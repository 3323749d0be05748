/*
 * Asks for one project by its ID. Deserializing a Request whose "type" is "get_project" produces
 * this class.
 */
package com.prilavia.tipack.v1_0;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.map.annotate.JsonSerialize;
import org.codehaus.jackson.map.annotate.JsonSerialize.Inclusion;

/**
 * Serializable request for <tt>get_project</tt>. For JSON format see
 * {@link Project}.
 * 
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GetProjectRequest extends Request {
  private static final long serialVersionUID = 1L;

  /** Type of message. */
  public static final String TYPE = "get_project";

  /**
   * This field is left out of the JSON when null, so an instance built with the no-arg constructor
   * serializes to just the type property.
   */
  @JsonSerialize(include = Inclusion.NON_NULL)
  public String projectId;

  public GetProjectRequest() {
  }

  public GetProjectRequest(String projectId) {
    this.projectId = projectId;
  }
}
