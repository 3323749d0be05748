/*
 * Holds a list of File entries as a JSON-serializable archive.
 */
package com.prilavia.tipack.v1_0;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.map.annotate.JsonSerialize;
import org.codehaus.jackson.map.annotate.JsonSerialize.Inclusion;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Archive implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * NON_DEFAULT leaves the list out of the JSON when it equals the value a fresh no-arg instance
   * holds, which is an empty list.
   */
  @JsonSerialize(include = Inclusion.NON_DEFAULT)
  public List<File> files;

  public Archive() {
    files = new ArrayList<File>();
  }

  public Archive(List<File> files) {
    this.files = files;
  }
}
