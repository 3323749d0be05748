package com.prilavia.tipack.v1_0;

/**
 * Exception that carries the {@link Error} of a failed request. Its message
 * is the Error's <tt>code|message</tt> form.
 */
public class TipackException extends Exception {
  private static final long serialVersionUID = 1L;

  private final Error error;

  public TipackException(Error error) {
    super(String.valueOf(error));
    this.error = error;
  }

  public TipackException(Error error, Throwable cause) {
    super(String.valueOf(error), cause);
    this.error = error;
  }

  public Error getError() {
    return error;
  }
}
