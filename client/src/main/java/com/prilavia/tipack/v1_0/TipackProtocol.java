/*
 * Wraps a RestJsonClient so that each POST result arrives in a TipackResponse envelope and an
 * error in that envelope becomes a TipackException. post and upload follow the same path: send,
 * check the error field, then return the value or nothing. An HTTP-error exception that carries a
 * parsed body is turned into a TipackException. One without a body is rethrown unchanged.
 */
package com.prilavia.tipack.v1_0;

import com.google.api.client.http.HttpRequestFactory;

import java.io.IOException;

import org.codehaus.jackson.type.TypeReference;

public class TipackProtocol {

    private final RestJsonClient restJsonClient;

    public TipackProtocol(HttpRequestFactory requestFactory, Integer connectTimeout, Integer readTimeout) {
        this.restJsonClient = new RestJsonClient(requestFactory, connectTimeout, readTimeout);
    }

    public TipackProtocol(HttpRequestFactory requestFactory) {
        this(requestFactory, null, null);
    }

    public <T> T post(String url, Object obj, TypeReference<TipackResponse<T>> responseType) throws IOException, TipackException {
        try {
            final TipackResponse<T> response = restJsonClient.post(url, obj, responseType);

            // The error check runs before the value is read, so a response with an error never
            // yields its value.
            verifyResponse(response);

            return response.value;
        } catch (RestJsonHttpException e) {
            // An HTTP error carrying a parsed response body is reported as a TipackException
            @SuppressWarnings({ "unchecked" })
            final TipackResponse<T> response = (TipackResponse<T>) e.value();
            // The body is cast to the envelope type without a check. When it is present, its error
            // field and e go into the new TipackException.
            if (response != null) {
                throw new TipackException(response.error, e);
            } else {
                // Without a parsed body there is no error field to report, so the HTTP exception
                // propagates as is.
                throw e;
            }
        }
    }

    public void upload(String url, String filename, BinaryFile binaryFile) throws IOException, TipackException {
        try {
            // This overload sends the filename with the file. Only the error field is checked and
            // the value is discarded, so Object serves as the value type.
            final TipackResponse<Object> response = restJsonClient.post(url, filename, binaryFile, new TypeReference<TipackResponse<Object>>() {});

            verifyResponse(response);
        } catch (RestJsonHttpException e) {
            @SuppressWarnings({ "unchecked" })
            final TipackResponse<Object> response = (TipackResponse<Object>) e.value();
            if (response != null) {
                throw new TipackException(response.error, e);
            } else {
                throw e;
            }
        }
    }

    /**
     * Returns the same instance that post and upload use.
     */
    public RestJsonClient getRestJsonClient() {
        return this.restJsonClient;
    }

    /**
     * Only a non-null error field fails. A response whose value is null still passes.
     */
    private static <T> void verifyResponse(TipackResponse<T> response) throws TipackException {
        if (response.error != null) {
            throw new TipackException(response.error);
        }
    }
}
