/*
 * Wraps a single URL string as a JSON object with one url property, which is left out when null.
 */
package com.prilavia.tipack.v1_0;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.map.annotate.JsonSerialize;
import org.codehaus.jackson.map.annotate.JsonSerialize.Inclusion;

/**
 * Class that represents URL in serializable format. Format:<br>
 * 
 * <pre>
 * <tt>{ "url":"&lt;URL&gt;"}</tt>
 * </pre>
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Url implements Serializable {
  private static final long serialVersionUID = 1L;

  @JsonSerialize(include = Inclusion.NON_NULL)
  public String url;

  /**
   * Stores the string as given, with no check of URL syntax.
   */
  public Url(String url) {
    this.url = url;
  }

  public Url() {
  }

  /**
   * Prints the raw value, e.g. Url [url=null] when no URL is set.
   */
  @Override
  public String toString() {
    return "Url [url=" + url + "]";
  }
}
