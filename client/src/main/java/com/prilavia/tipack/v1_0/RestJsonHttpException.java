package com.prilavia.tipack.v1_0;

import java.io.IOException;

/**
 * An HTTP status outside 2xx. The value is the response body parsed as the requested type, or
 * null where the body does not parse.
 */
public class RestJsonHttpException extends IOException {
    private static final long serialVersionUID = 1L;

    private final Object value;

    public RestJsonHttpException(int statusCode, String body, Object value) {
        super("HTTP " + statusCode + ": " + body);
        this.value = value;
    }

    public Object value() {
        return this.value;
    }
}
