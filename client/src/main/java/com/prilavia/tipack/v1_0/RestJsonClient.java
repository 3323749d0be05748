/*
 * Sends a POST whose body is either a JSON-serialised object or a single multipart file part, and
 * maps the JSON reply onto the caller's TypeReference. Both public post methods only build an
 * HttpContent and pass it to the private post, which applies the timeouts, executes the request,
 * reads the whole body once and always disconnects. A non-2xx status becomes a
 * RestJsonHttpException, while a 2xx body that does not fit the type fails inside ObjectMapper
 * with an IOException.
 */
package com.prilavia.tipack.v1_0;

import com.google.api.client.http.ByteArrayContent;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpContent;
import com.google.api.client.http.HttpHeaders;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestFactory;
import com.google.api.client.http.HttpResponse;
import com.google.api.client.http.MultipartContent;

import java.io.IOException;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

/**
 * POSTs JSON or a multipart file and parses the JSON answer. A null timeout keeps the HTTP
 * client's own default.
 */
public class RestJsonClient {

    private final HttpRequestFactory requestFactory;
    private final Integer connectTimeout;
    private final Integer readTimeout;
    private final ObjectMapper mapper = new ObjectMapper();

    public RestJsonClient(HttpRequestFactory requestFactory, Integer connectTimeout, Integer readTimeout) {
        this.requestFactory = requestFactory;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
    }

    public <T> T post(String url, Object obj, TypeReference<T> responseType) throws IOException {
        return post(url, new ByteArrayContent("application/json", mapper.writeValueAsBytes(obj)), responseType);
    }

    public <T> T post(String url, String filename, BinaryFile binaryFile, TypeReference<T> responseType) throws IOException {
        // The default multipart/related type becomes form-data; its random boundary stays.
        final MultipartContent content = new MultipartContent();
        content.getMediaType().setSubType("form-data");
        // The part is named "file" and carries the caller's filename unchanged; TipackStubServer,
        // for one, stores the upload under that name.
        final HttpHeaders headers = new HttpHeaders().set("Content-Disposition", "form-data; name=\"file\"; filename=\"" + filename + "\"");
        content.addPart(new MultipartContent.Part(headers, new ByteArrayContent(binaryFile.getContentType(), binaryFile.getData())));
        return post(url, content, responseType);
    }

    private <T> T post(String url, HttpContent content, TypeReference<T> responseType) throws IOException {
        final HttpRequest request = requestFactory.buildPostRequest(new GenericUrl(url), content);
        if (connectTimeout != null) {
            request.setConnectTimeout(connectTimeout);
        }
        if (readTimeout != null) {
            request.setReadTimeout(readTimeout);
        }
        // Without this, execute would throw HttpResponseException on a non-2xx status before the
        // body could be parsed into a RestJsonHttpException below.
        request.setThrowExceptionOnExecuteError(false);

        final HttpResponse response = request.execute();
        try {
            // The body is read into a string once because it is needed twice: for the exception
            // message and for parsing.
            final String body = response.parseAsString();
            if (!response.isSuccessStatusCode()) {
                // A JSON error body, for example on a 404, still reaches callers through value(),
                // while an HTML error page gives a null value.
                throw new RestJsonHttpException(response.getStatusCode(), body, parseOrNull(body, responseType));
            }
            return mapper.readValue(body, responseType);
        } finally {
            // Done in finally so the connection is released even when the status check or the
            // parsing throws.
            response.disconnect();
        }
    }

    /**
     * Jackson reports malformed or mismatched JSON as IOException, so any unparseable body gives
     * null and the HTTP error is thrown rather than a parse error.
     */
    private <T> T parseOrNull(String body, TypeReference<T> responseType) {
        try {
            return mapper.readValue(body, responseType);
        } catch (IOException e) {
            return null;
        }
    }
}
