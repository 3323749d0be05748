package com.prilavia.tipack.v1_0;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.map.annotate.JsonSerialize;
import org.codehaus.jackson.map.annotate.JsonSerialize.Inclusion;

/**
 * Representation of error that contains error code and textual
 * description of the error.
 * Format:<br>
 * <tt>{	"code":"&lt;error-code>", "message":"&lt;textual message>"<br>}</tt>
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Error implements Serializable {
  private static final long serialVersionUID = 1L;

//* Error codes: *//
  /** Object was not found. */
  public static String ERROR_NOT_FOUND = "not_found";
  /**
   * Error that indicates that object is found but it should not be found
   * according to request. E.g., if project ID is provided for new project.
   */
  public static String ERROR_FOUND = "found";
  /** Cannot get access to the requested resource. */
  public static String ERROR_SECURITY = "security";
  /** Access token does not have priviledges to do requested task. */
  public static String ERROR_NO_PERMISSION = "no_permission";
  /** Data provided in the request is invalid. */
  public static String ERROR_INVALID_DATA = "invalid_data";
  /**
   * Error that is invoked from inside of the server and is not explicitly
   * defined.
   */
  public static String ERROR_INTERNAL = "internal";

  /**
   * Both fields are dropped from the JSON when null, so an error with no code or message
   * serializes as an empty object.
   */
  @JsonSerialize(include = Inclusion.NON_NULL)
  public String code;
  /** Message associated with the error (may be provided to user). */
  @JsonSerialize(include = Inclusion.NON_NULL)
  public String message;

  public Error(String code, String message) {
    this.code = code;
    this.message = message;
  }

  /**
   * Lets Jackson create the object before setting the public fields from JSON.
   */
  public Error() {
  }

  @Override
  public String toString() {
    // Concatenation prints a null field as null, e.g. new Error("not_found", null) gives
    // not_found|null.
    return code + "|" + message;
  }
}
