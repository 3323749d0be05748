/*
 * Runs a real TipackClient over NetHttpTransport against a TipackStubServer on a free port. It
 * checks that adding a project assigns an id, that this id reads back, and that adding a project
 * which already has an id fails with ERROR_FOUND.
 */
package com.prilavia.tipack.v1_0;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import com.google.api.client.http.javanet.NetHttpTransport;

import java.nio.file.Files;

import org.codehaus.jackson.type.TypeReference;
import org.junit.Test;

public class TipackClientStandInTest {

    @Test
    public void addsAndGetsProjectAndRefusesProjectWithId() throws Exception {
        final TipackStubServer server = new TipackStubServer(0, Files.createTempDirectory("tipack"));
        try {
            // The null timeouts keep the HTTP client's defaults, and the base URL ends in /v1.0,
            // the only path where TipackStubServer answers API requests.
            final TipackClient client = new TipackClient(new NetHttpTransport().createRequestFactory(), null, null,
                    "http://localhost:" + server.getPort() + "/v1.0");
            final TypeReference<TipackResponse<Project>> projectType = new TypeReference<TipackResponse<Project>>() {};

            final Project added = client.request(new AddProjectRequest("token", new Project()), projectType);
            assertNotNull(added.id);
            assertEquals(added.id, client.request(new GetProjectRequest(added.id), projectType).id);
            try {
                // added now carries the id the server gave it, so TipackStubServer answers 409
                // with ERROR_FOUND, and this must reach the test as a TipackException.
                client.request(new AddProjectRequest("token", added), projectType);
                fail("project with an id");
            } catch (TipackException e) {
                assertEquals(Error.ERROR_FOUND, e.getError().code);
            }
        } finally {
            // Stopped in finally so the port is freed even when an assertion fails.
            server.stop();
        }
    }
}
