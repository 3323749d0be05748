package com.prilavia.tipack.v1_0;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.map.annotate.JsonSerialize;
import org.codehaus.jackson.map.annotate.JsonSerialize.Inclusion;

/**
 * Serializable file.
 * Format:<br>
 * 
 * <pre>
 * <tt>{ "path":"&lt;path within the tree of files&gt;",
 * "encoding":"&lt;encoding&gt;",
 * "data":"&lt;data&gt;"}</tt>
 * </pre>
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class File implements Serializable {
  private static final long serialVersionUID = 1L;

  /** Text encoding of the file. */
  public static String ENCODING_TEXT = "text";
  /** Binary encoding in base64 format. */
  public static String ENCODING_BASE64 = "base64";

  /**
   * A directory is a File with null encoding and data, so both keys are absent from its JSON and
   * only path remains.
   */
  public static File newDirectory(String path) {
    return new File(path, null, null);
  }

  public static File newTextFile(String path, String text) {
    return new File(path, ENCODING_TEXT, text);
  }

  /**
   * The caller passes data that is already base64; nothing here encodes or checks it.
   */
  public static File newBinaryFile(String path, String base64) {
    return new File(path, ENCODING_BASE64, base64);
  }

  /** Path (relative to the root of the project or archive). */
  @JsonSerialize(include = Inclusion.NON_NULL)
  public String path;
  /** Encoding. No encoding means that this is a directory. */
  @JsonSerialize(include = Inclusion.NON_NULL)
  public String encoding;
  /**
   * Data for encoding. If encoding is null, then data should be ingored.
   */
  @JsonSerialize(include = Inclusion.NON_NULL)
  public String data;

  public File() {
  }

  /**
   * No argument is checked, so any encoding string, or data with a null encoding, is stored as
   * given.
   */
  public File(String path, String encoding, String data) {
    this.path = path;
    this.encoding = encoding;
    this.data = data;
  }
}
