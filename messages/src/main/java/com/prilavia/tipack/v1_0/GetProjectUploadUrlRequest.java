/*
 * Carries an access token, a project ID and a version for the get_project_upload_url request.
 * Jackson builds this class on input when "type" is "get_project_upload_url".
 */
package com.prilavia.tipack.v1_0;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.map.annotate.JsonSerialize;
import org.codehaus.jackson.map.annotate.JsonSerialize.Inclusion;

/**
 * Serializable request for <tt>get_project_upload_url</tt>. For JSON format see
 * {@link Project}.
 * 
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GetProjectUploadUrlRequest extends Request {
  private static final long serialVersionUID = 1L;

  /** Type of message. */
  public static final String TYPE = "get_project_upload_url";

  @JsonSerialize(include = Inclusion.NON_NULL)
  public String accessToken;
  @JsonSerialize(include = Inclusion.NON_NULL)
  public String projectId;
  @JsonSerialize(include = Inclusion.NON_NULL)
  public String version;

  public GetProjectUploadUrlRequest() {
  }

  /**
   * Each argument is stored as given, and any null one is left out of the JSON. For example, ("t",
   * "p1", null) serializes with only type, accessToken and projectId.
   */
  public GetProjectUploadUrlRequest(String accessToken, String projectId,
      String version) {
    this.accessToken = accessToken;
    this.projectId = projectId;
    this.version = version;
  }
}
