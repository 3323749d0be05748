/*
 * Runs Uploader.main end to end against a TipackStubServer that starts with project p1, pointing
 * the tool at the server through the tipack.apiUrl system property. After an upload it reads the
 * project back with TipackClient and opens the archive file the server stored under the project's
 * archiveId.
 */
package com.prilavia.tipack.v1_0;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.google.api.client.http.javanet.NetHttpTransport;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UploaderTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private TipackStubServer server;
	private File storage;

	@Before
	public void startStandIn() throws Exception {
		storage = tmp.newFolder("storage");
		server = new TipackStubServer(0, storage.toPath(), "p1");
		// Set only after the server starts, because port 0 gives a port that is known only then;
		// it is cleared in @After so it does not outlive the test.
		System.setProperty("tipack.apiUrl", "http://localhost:" + server.getPort() + "/v1.0");
	}

	@After
	public void stopStandIn() {
		server.stop();
		System.clearProperty("tipack.apiUrl");
	}

	@Test
	public void uploadsBasePathAndSubPathsAsOneArchive() throws Exception {
		final File base = tmp.newFolder("base");
		FileUtils.writeStringToFile(new File(base, "index.html"), "<p>", "UTF-8");
		final File lib = tmp.newFolder("lib");
		FileUtils.writeStringToFile(new File(lib, "x.js"), "var x;", "UTF-8");
		final File readme = tmp.newFile("readme.txt");

		// The arguments are the token, project id, version, base path and then extra paths: the
		// base directory's contents land at the archive root, while lib keeps its own name and
		// readme.txt sits at the root.
		Uploader.main(new String[]{"token", "p1", "2.0", base.getPath(), lib.getPath(), readme.getPath()});

		final Project project = new TipackClient(new NetHttpTransport().createRequestFactory(), null, null, System.getProperty("tipack.apiUrl"))
			.request(new GetProjectRequest("p1"), new TypeReference<TipackResponse<Project>>(){});
		assertEquals("2.0", project.version);
		final Set<String> paths = new HashSet<>();
		for ( com.prilavia.tipack.v1_0.File file : new ObjectMapper().readValue(new File(storage, project.archiveId), Archive.class).files ) {
			paths.add(file.path);
		}
		// The expected path set here is index.html, lib, lib/x.js and readme.txt.
		assertEquals(new HashSet<>(Arrays.asList("index.html", "lib", "lib/x.js", "readme.txt")), paths);
	}

	@Test
	public void unknownProjectEndsInNotFound() throws Exception {
		try {
			// "nope" is not among the server's projects, so the upload must fail with
			// ERROR_NOT_FOUND.
			Uploader.main(new String[]{"token", "nope", "2.0", tmp.newFolder("base").getPath()});
			fail("unknown project");
		}
		catch ( TipackException e ) {
			assertEquals(Error.ERROR_NOT_FOUND, e.getError().code);
		}
		// An empty storage directory shows that nothing was stored for the unknown project.
		assertEquals(0, storage.list().length);
	}
}
