/*
 * Sends API calls as JSON POSTs to one fixed endpoint and uploads archives to a URL given per
 * call, handing both to a protocol object built once in the constructor. The shorter constructors
 * fill in the default endpoint and pass null timeouts.
 */
package com.prilavia.tipack.v1_0;

import com.google.api.client.http.HttpRequestFactory;

import java.io.IOException;

import org.codehaus.jackson.type.TypeReference;

public class TipackClient {

    public static final String API_URL = "https://api.service.example/v1.0";

    private final TipackProtocol protocol;
    private final String apiUrl;

    public TipackClient(HttpRequestFactory requestFactory, Integer connectTimeout, Integer readTimeout, String apiUrl) {
        this.apiUrl = apiUrl;
        this.protocol = new TipackProtocol(requestFactory, connectTimeout, readTimeout);
    }

    public TipackClient(HttpRequestFactory requestFactory, Integer connectTimeout, Integer readTimeout) {
        this(requestFactory, connectTimeout, readTimeout, API_URL);
    }

    public TipackClient(HttpRequestFactory requestFactory) {
        this(requestFactory, null, null, API_URL);
    }

    /**
     * Returns only the envelope's value; the protocol throws first if the envelope carries an
     * error.
     */
    public <T> T request(Request request, TypeReference<TipackResponse<T>> responseType) throws IOException, TipackException {
        return protocol.post(apiUrl, request, responseType);
    }

    /**
     * The target comes from the Url's url field, not from apiUrl.
     */
    public void uploadArchive(Url uploadUrl, String filename, BinaryFile binaryFile) throws IOException, TipackException {
        protocol.upload(uploadUrl.url, filename, binaryFile);
    }
}
