/*
 * Builds an archive from a base directory plus optional extra paths, serializes it to JSON bytes,
 * asks the tipack API for an upload URL for the given project and version, and then uploads the
 * archive to that URL.
 */
package com.prilavia.tipack.v1_0;

import com.google.api.client.http.javanet.NetHttpTransport;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

public class Uploader {

	public static void main( final String[] args ) throws Exception {
		if ( args.length < 4 ) {
			System.out.println("Uploader <accessToken> <projectId> <version> <basePath input> [subPath1] ... [subPathN]");
			return;
		}
		
		final String accessToken = args[0];
		final String projectId = args[1];
		final String version = args[2];
		final File basePath = new File(args[3]);
		
		// Every argument after the base path is taken as a sub path, which keeps its own name
		// inside the archive.
		final int numSubPaths = args.length - 4;
		final List<File> subPaths = new ArrayList<>(numSubPaths);
		for ( int i=4, l=args.length; i<l; i++ ) {
			subPaths.add(new File(args[i]));
		}
		
		final Archiver archiver = new Archiver();
		final Archive archive = archiver.archive(basePath, subPaths);
		
		final BinaryFile archiveData = new BinaryFile("application/json", new ObjectMapper().writeValueAsBytes(archive));
		// The system property "tipack.apiUrl" overrides the client's default endpoint.
		final String apiUrl = System.getProperty("tipack.apiUrl", TipackClient.API_URL);
		final TipackClient client = new TipackClient(new NetHttpTransport().createRequestFactory(), null, null, apiUrl);
		
		System.out.print("Getting upload url... ");
		// The response body is read as a TipackResponse wrapping a Url, which is then used as the
		// upload target.
		final Url uploadUrl = client.request(
			new GetProjectUploadUrlRequest(accessToken, projectId, version),
			new TypeReference<TipackResponse<Url>>(){}
		);
		
		System.out.print("uploading... ");
		try {
			// The upload name joins the project id and the current time in milliseconds, e.g.
			// "demo_1700000000000.json".
			client.uploadArchive(
				uploadUrl, 
				projectId + "_" + System.currentTimeMillis() + ".json", 
				archiveData
			);
		}
		catch ( IllegalArgumentException ignored ) { }
		
		System.out.println("done.");
	}
}
