/*
 * Drives Archiver.main on a small tree that is rebuilt in a temporary folder before each test: a
 * UTF-8 text file, a binary file in a subdirectory and a file under .git. The tests check that -a
 * writes a JSON Archive that Jackson reads back, and that -x rebuilds the same content. They also
 * check that the dot directory is left out, and that an existing target, an entry path leaving the
 * target and an unknown flag are each refused.
 */
package com.prilavia.tipack.v1_0;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.codehaus.jackson.map.ObjectMapper;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ArchiverTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File tree;
	private File archiveFile;
	/**
	 * Byte 0xff never occurs in valid UTF-8, so this content cannot pass as text and is expected
	 * to be stored as base64.
	 */
	private final byte[] binary = {0, 1, (byte) 0xff, 10, 13, 'x'};

	@Before
	public void makeTree() throws IOException {
		tree = tmp.newFolder("tree");
		// The non-ASCII é checks that text is kept as UTF-8 characters rather than falling back to
		// base64.
		FileUtils.writeStringToFile(new File(tree, "a.txt"), "héllo\n", "UTF-8");
		FileUtils.writeByteArrayToFile(new File(tree, "sub/b.bin"), binary);
		FileUtils.writeStringToFile(new File(tree, ".git/config"), "hidden", "UTF-8");
		archiveFile = new File(tmp.getRoot(), "archive.json");
	}

	@Test
	public void archivesTextBinaryAndDirectoriesSkippingDotNames() throws Exception {
		Archiver.main(new String[]{"-a", tree.getPath(), archiveFile.getPath()});

		// Fully qualified because java.io.File is imported under the same simple name.
		final Map<String, com.prilavia.tipack.v1_0.File> entries = new HashMap<>();
		for ( com.prilavia.tipack.v1_0.File file : new ObjectMapper().readValue(archiveFile, Archive.class).files ) {
			entries.put(file.path, file);
		}
		// Exactly three entries, a.txt, sub and sub/b.bin, are expected, so .git and .git/config
		// must be missing; the key set is used as the failure message.
		assertEquals(entries.keySet().toString(), 3, entries.size());
		assertEquals("text", entries.get("a.txt").encoding);
		assertEquals("héllo\n", entries.get("a.txt").data);
		assertEquals("base64", entries.get("sub/b.bin").encoding);
		// A directory entry has no encoding.
		assertNull(entries.get("sub").encoding);
	}

	@Test
	public void extractRestoresTheSameTree() throws Exception {
		final File restored = new File(tmp.getRoot(), "restored");
		Archiver.main(new String[]{"-a", tree.getPath(), archiveFile.getPath()});
		Archiver.main(new String[]{"-x", archiveFile.getPath(), restored.getPath()});

		assertEquals("héllo\n", FileUtils.readFileToString(new File(restored, "a.txt"), "UTF-8"));
		assertArrayEquals(binary, FileUtils.readFileToByteArray(new File(restored, "sub/b.bin")));
		assertFalse(new File(restored, ".git").exists());
	}

	@Test
	public void refusesExistingTargetEscapingEntryAndUnknownAction() throws Exception {
		Archiver.main(new String[]{"-a", tree.getPath(), archiveFile.getPath()});
		try {
			// Extracting into the tree that already exists must throw IllegalStateException.
			Archiver.main(new String[]{"-x", archiveFile.getPath(), tree.getPath()});
			fail("existing target");
		}
		catch ( IllegalStateException expected ) { }

		// Overwrites the archive with a single entry whose path ../x points one level above the
		// extraction target.
		FileUtils.writeStringToFile(archiveFile, "{\"files\":[{\"path\":\"../x\",\"encoding\":\"text\",\"data\":\"y\"}]}", "UTF-8");
		try {
			Archiver.main(new String[]{"-x", archiveFile.getPath(), new File(tmp.getRoot(), "out").getPath()});
			fail("entry outside the target");
		}
		catch ( IOException expected ) { }
		// The refused entry must not have been written beside the target.
		assertFalse(new File(tmp.getRoot(), "x").exists());

		try {
			Archiver.main(new String[]{"-z", tree.getPath(), archiveFile.getPath()});
			fail("unknown action");
		}
		catch ( IllegalArgumentException expected ) { }
	}
}
