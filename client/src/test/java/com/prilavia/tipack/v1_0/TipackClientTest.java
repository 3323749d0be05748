/*
 * Checks how TipackClient turns HTTP answers into values or exceptions. It uses MockHttpTransport,
 * which returns one fixed status and body for every request, so no server runs.
 */
package com.prilavia.tipack.v1_0;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.google.api.client.testing.http.MockHttpTransport;
import com.google.api.client.testing.http.MockLowLevelHttpResponse;

import org.codehaus.jackson.type.TypeReference;
import org.junit.Test;

public class TipackClientTest {

    private static final String NOT_FOUND = "{\"error\":{\"code\":\"not_found\",\"message\":\"no such project\"}}";

    /**
     * Each call builds a new transport whose canned response answers a GetProjectRequest for p1,
     * built through the single-argument TipackClient constructor.
     */
    private static Project getProject(int status, String body) throws Exception {
        final MockHttpTransport transport = new MockHttpTransport.Builder()
                .setLowLevelHttpResponse(new MockLowLevelHttpResponse().setStatusCode(status).setContentType("application/json").setContent(body))
                .build();
        return new TipackClient(transport.createRequestFactory())
                .request(new GetProjectRequest("p1"), new TypeReference<TipackResponse<Project>>() {});
    }

    @Test
    public void goodAnswerReturnsItsValue() throws Exception {
        assertEquals("1.0", getProject(200, "{\"value\":{\"id\":\"p1\",\"version\":\"1.0\"}}").version);
    }

    @Test
    public void errorInBodyEndsInTipackExceptionWhateverTheStatus() throws Exception {
        // An error object in the body takes precedence over the status: both a 200 and a 404
        // carrying NOT_FOUND must end in TipackException with ERROR_NOT_FOUND.
        for (int status : new int[] {200, 404}) {
            try {
                getProject(status, NOT_FOUND);
                fail("status " + status);
            } catch (TipackException e) {
                assertEquals(Error.ERROR_NOT_FOUND, e.getError().code);
            }
        }
    }

    @Test(expected = RestJsonHttpException.class)
    public void errorStatusWithoutJsonEndsInRestJsonHttpException() throws Exception {
        // The HTML body does not parse, so RestJsonClient's parseOrNull gives a null value, and
        // the RestJsonHttpException itself must reach the caller instead of a TipackException.
        getProject(502, "<html>Bad Gateway</html>");
    }
}
