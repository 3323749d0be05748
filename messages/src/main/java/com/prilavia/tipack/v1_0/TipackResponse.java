package com.prilavia.tipack.v1_0;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.map.annotate.JsonSerialize;
import org.codehaus.jackson.map.annotate.JsonSerialize.Inclusion;

/**
 * Responses (a.k.a. replies) from the server in answer to requests are
 * serializable. Each response contains either a value, or an error.
 * Format:<br>
 * 
 * <pre>
 * <tt>{["value":{&lt;Value of the response.>} | "error":"&lt;Error object>"]}</tt>
 * </pre>
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TipackResponse<T> implements Serializable {
  private static final long serialVersionUID = 1L;

  @JsonSerialize(include = Inclusion.NON_NULL)
  public T value;
  @JsonSerialize(include = Inclusion.NON_NULL)
  public Error error;

  public TipackResponse(T value) {
    this.value = value;
  }

  public TipackResponse(Error error) {
    this.error = error;
  }

  public TipackResponse() {
  }

  /**
   * Only the exception's Error is stored and value stays null, so the JSON carries just the error
   * key.
   */
  public static TipackResponse fromException(TipackException e) {
    return new TipackResponse(e.getError());
  }

  /**
   * Neither field is set, so this serializes as an empty object {}.
   */
  public static TipackResponse fromNullValue() {
    return new TipackResponse();
  }

}
