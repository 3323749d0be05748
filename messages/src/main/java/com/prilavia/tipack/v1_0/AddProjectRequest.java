/*
 * Carries an access token and a project description for the add_project request. Jackson writes it
 * with a "type":"add_project" property taken from the subtype list on Request, and leaves null
 * fields out.
 */
package com.prilavia.tipack.v1_0;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.map.annotate.JsonSerialize;
import org.codehaus.jackson.map.annotate.JsonSerialize.Inclusion;

/**
 * Serializable request for <tt>add_project</tt>. For JSON format see
 * {@link Project}.
 * 
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AddProjectRequest extends Request {
  private static final long serialVersionUID = 1L;

  /** Type of message. */
  public static final String TYPE = "add_project";

  @JsonSerialize(include = Inclusion.NON_NULL)
  public String accessToken;
  @JsonSerialize(include = Inclusion.NON_NULL)
  public Project project;

  /**
   * Jackson needs this no-arg constructor to create the object before it fills the fields from
   * JSON.
   */
  public AddProjectRequest() {
  }

  public AddProjectRequest(String accessToken, Project project) {
    this.accessToken = accessToken;
    this.project = project;
  }
}
