/*
 * Packs a directory tree into an Archive of per-path entries and writes such entries back out
 * under a new directory, and main links both directions to a UTF-8 JSON file through Jackson.
 * archive walks the tree with getPathTree and turns each path, made relative to its root, into an
 * entry through archiveFile. archiveFile stores the content as UTF-8 text or Base64 depending on
 * the file extension. unarchive replays the entries in list order, and getPathTree lists each
 * directory before its contents, so directories are created before anything inside them.
 */
package com.prilavia.tipack.v1_0;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.FileUtils;
import org.codehaus.jackson.map.ObjectMapper;

public class Archiver {
	/**
	 * Extensions are matched in lower case after the last dot; any other file is stored as Base64.
	 */
	private static Set<String> TEXT_EXTENSIONS = new HashSet<>(Arrays.asList("txt", "json", "js", "html", "htm", "xml",
			"java"));

	public Archive archive( final File basePath ) throws IOException {
		return archive(basePath, Collections.emptyList());
	}

	public Archive archive( final File basePath, final List<File> subPaths ) throws IOException {
		final List<com.prilavia.tipack.v1_0.File> files = new ArrayList<>();

		// The +1 skips the separator after the root, e.g. root "/a/b" has length 4, so
		// "/a/b/c.txt".substring(5) gives "c.txt".
		final int basePathLen = basePath.getAbsolutePath().length() + 1;
		for ( File file : getPathTree(basePath) ) {
			final String path = file.getAbsolutePath().substring(basePathLen);
			files.add(archiveFile(basePath, path));
		}

		for ( File subPath : subPaths ) {
			// Each sub path is made relative to its parent so that its own name becomes the top
			// entry, e.g. "/x/lib" yields "lib", then "lib/a.js".
			final File subPathParent = subPath.getAbsoluteFile().getParentFile();
			final int subPathParentLen = subPathParent.getAbsolutePath().length() + 1;

			files.add(archiveFile(subPathParent, subPath.getAbsolutePath().substring(subPathParentLen)));
			// A plain-file sub path contributes only its own entry.
			for ( File file : subPath.isDirectory() ? getPathTree(subPath) : Collections.<File>emptyList() ) {
				final String path = file.getAbsolutePath().substring(subPathParentLen);
				files.add(archiveFile(subPathParent, path));
			}
		}

		return new Archive(files);
	}

	public void unarchive( final File basePath, final Archive archive ) throws IOException {
		// The target must not exist yet, so entries are never written over existing content.
		if ( basePath.exists() ) {
			throw new IllegalStateException("basePath exists: " + basePath);
		}
		basePath.mkdirs();
		for ( com.prilavia.tipack.v1_0.File file : archive.files ) {
			unarchiveFile(basePath, file);
		}
	}

	private static com.prilavia.tipack.v1_0.File archiveFile( final File basePath, String path ) throws IOException {
		// Backslashes become forward slashes so stored paths look the same whatever the separator
		// of the archiving system.
		path = path.replaceAll("\\\\", "/");
		System.out.println(path);
		final File file = new File(basePath, path);
		// Directory entries carry no content; unarchiveFile treats null data as a directory.
		if ( file.isDirectory() ) {
			return com.prilavia.tipack.v1_0.File.newDirectory(path);
		}

		if ( isTextFile(path) ) {
			return com.prilavia.tipack.v1_0.File.newTextFile(path, FileUtils.readFileToString(file, "UTF-8"));
		}
		else {
			return com.prilavia.tipack.v1_0.File.newBinaryFile(path, readBinaryFileAsBase64(file));
		}
	}

	private static void unarchiveFile( final File basePath, final com.prilavia.tipack.v1_0.File archivedFile ) throws IOException {
		final File file = new File(basePath, archivedFile.path);
		final String baseCanonical = basePath.getCanonicalPath();
		final String fileCanonical = file.getCanonicalPath();
		// The resolved target must be the root itself or lie below it; appending the separator
		// keeps "/out2" from matching the root "/out".
		if ( ! fileCanonical.equals(baseCanonical) && ! fileCanonical.startsWith(baseCanonical + File.separator) ) {
			throw new IOException("Archive entry is outside of basePath: " + archivedFile.path);
		}
		if ( archivedFile.data == null ) {
			file.mkdir();
		}
		else if ( com.prilavia.tipack.v1_0.File.ENCODING_TEXT.equals(archivedFile.encoding) ) {
			FileUtils.writeStringToFile(file, archivedFile.data, "UTF-8");
		}
		else if ( com.prilavia.tipack.v1_0.File.ENCODING_BASE64.equals(archivedFile.encoding) ) {
			FileUtils.writeByteArrayToFile(file, Base64.decodeBase64(archivedFile.data));
		}
		else {
			throw new IllegalStateException("Unknown encoding: " + archivedFile.encoding);
		}
	}

	/**
	 * The whole file is read into memory before encoding.
	 */
	private static String readBinaryFileAsBase64( final File file ) throws IOException {
		final ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			FileUtils.copyFile(file, baos);
		}
		finally {
			baos.close();
		}
		return Base64.encodeBase64String(baos.toByteArray());
	}

	private static boolean isTextFile( final String path ) {
		// With no dot the path counts as binary, e.g. "Makefile"; "A.JSON" is text because the
		// extension is lowercased.
		int index = path.lastIndexOf('.');
		if ( index == -1 ) {
			return false;
		}
		final String extension = path.substring(index + 1).toLowerCase();
		return TEXT_EXTENSIONS.contains(extension);
	}

	private static List<File> getPathTree( final File basePath ) {
		final List<File> pathTree = new ArrayList<>();
		// Pre-order recursion; names starting with "." are skipped together with everything
		// beneath them.
		for ( File child : basePath.listFiles() ) {
			if ( ! child.getName().startsWith(".") ) {
				pathTree.add(child);
				if ( child.isDirectory() ) {
					pathTree.addAll(getPathTree(child));
				}
			}
		}
		return pathTree;
	}

	public static void main( final String[] args ) throws Exception {
		// Needs exactly three arguments: an action, then the input and the output path.
		if ( args.length != 3 ) {
			System.out.println("Archiver -a <basePath input> < archive filename output>");
			System.out.println("Archiver -x < archive filename input> <basePath output>");
			return;
		}

		final Archiver archiver = new Archiver();
		final ObjectMapper mapper = new ObjectMapper();
		final String action = args[0];
		
		if ( "-a".equals(action) ) {
			final File basePath = new File(args[1]);
			final File archiveFile = new File(args[2]);
			final Archive archive = archiver.archive(basePath);
			FileUtils.writeStringToFile(archiveFile, mapper.writeValueAsString(archive), "UTF-8");
		}
		else if ( "-x".equals(action) ) {
			final File archiveFile = new File(args[1]);
			final File basePath = new File(args[2]);
			final Archive archive = mapper.readValue(archiveFile, Archive.class);
			archiver.unarchive(basePath, archive);
		}
		else {
			throw new IllegalArgumentException("Unknown action: " + action);
		}
	}
}
