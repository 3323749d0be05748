/*
 * Every request goes through one handler that routes on the raw path: /v1.0 bodies are read as a
 * JSON Request and dispatched by subtype, and /upload/ paths have their multipart body scanned for
 * the first part carrying a filename. The handler turns any exception into a TipackException. It
 * looks up that error's code in the STATUS table to choose the HTTP status, falling back to 500,
 * and sends every result or error as a JSON TipackResponse. Added projects get a random UUID, and
 * an upload, once its bytes parse as an Archive, is saved under the part's file name and sets the
 * project's version and archive id.
 */
package com.prilavia.tipack.v1_0;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.fileupload.MultipartStream;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * Stand-in for the Tipack API server, which cannot be had here. It answers the API's requests at
 * <tt>/v1.0</tt> and takes uploads at <tt>/upload/&lt;projectId&gt;/&lt;version&gt;</tt>. Projects
 * are held in memory; uploaded archives are written to the storage directory. Sign-in is not
 * rebuilt: any non-empty access token is taken.
 */
public class TipackStubServer {

    private static final Map<String, Integer> STATUS = Map.of(Error.ERROR_INVALID_DATA, 400, Error.ERROR_SECURITY, 403,
            Error.ERROR_NOT_FOUND, 404, Error.ERROR_FOUND, 409);
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    private final ObjectMapper mapper = new ObjectMapper();
    // The server's single dispatcher thread runs every exchange, so a plain map is enough.
    private final Map<String, Project> projects = new HashMap<>();
    private final Path storageDir;
    private final HttpServer server;

    public TipackStubServer(int port, Path storageDir, String... projectIds) throws IOException {
        this.storageDir = Files.createDirectories(storageDir);
        for (String id : projectIds) {
            projects.put(id, new Project(id, null, null));
        }
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Object response;
        int status = 200;
        try {
            final String path = exchange.getRequestURI().getRawPath();
            if (path.equals("/v1.0")) {
                response = answer(exchange);
            } else if (path.startsWith("/upload/")) {
                response = upload(exchange, path.split("/"));
            } else {
                throw error(Error.ERROR_NOT_FOUND, "no such path: " + path);
            }
        } catch (Exception e) {
            final TipackException te = e instanceof TipackException ? (TipackException) e
                    : new TipackException(new Error(Error.ERROR_INTERNAL, e.toString()), e);
            status = STATUS.getOrDefault(te.getError().code, 500);
            response = TipackResponse.fromException(te);
        }
        final byte[] body = mapper.writeValueAsBytes(response);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private TipackResponse<?> answer(HttpExchange exchange) throws IOException, TipackException {
        final Request request;
        try {
            request = mapper.readValue(exchange.getRequestBody(), Request.class);
        } catch (IOException e) {
            throw error(Error.ERROR_INVALID_DATA, "unknown request: " + e.getMessage());
        }
        if (request instanceof AddProjectRequest) {
            final AddProjectRequest add = (AddProjectRequest) request;
            checkAccessToken(add.accessToken);
            if (add.project == null) {
                throw error(Error.ERROR_INVALID_DATA, "no project");
            }
            if (add.project.id != null) {
                throw error(Error.ERROR_FOUND, "a new project has no id: " + add.project.id);
            }
            add.project.id = UUID.randomUUID().toString();
            projects.put(add.project.id, add.project);
            return new TipackResponse<>(add.project);
        }
        if (request instanceof GetProjectRequest) {
            return new TipackResponse<>(project(((GetProjectRequest) request).projectId));
        }
        if (request instanceof GetProjectUploadUrlRequest) {
            final GetProjectUploadUrlRequest get = (GetProjectUploadUrlRequest) request;
            checkAccessToken(get.accessToken);
            project(get.projectId);
            if (get.version == null || get.version.isEmpty()) {
                throw error(Error.ERROR_INVALID_DATA, "no version");
            }
            return new TipackResponse<>(new Url("http://" + exchange.getRequestHeaders().getFirst("Host") + "/upload/"
                    + URLEncoder.encode(get.projectId, "UTF-8") + "/" + URLEncoder.encode(get.version, "UTF-8")));
        }
        throw error(Error.ERROR_INVALID_DATA, "unknown request: " + request.getClass().getSimpleName());
    }

    /** The path is split as "", "upload", projectId, version. */
    private TipackResponse<?> upload(HttpExchange exchange, String[] path) throws IOException, TipackException {
        if (path.length != 4) {
            throw error(Error.ERROR_NOT_FOUND, "no such upload url");
        }
        final Project project = project(URLDecoder.decode(path[2], "UTF-8"));
        final String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        final int boundaryAt = contentType.indexOf("boundary=");
        if (boundaryAt < 0) {
            throw error(Error.ERROR_INVALID_DATA, "not multipart/form-data: " + contentType);
        }
        final String boundary = contentType.substring(boundaryAt + "boundary=".length()).split(";")[0].replace("\"", "");
        final MultipartStream multipart = new MultipartStream(exchange.getRequestBody(),
                boundary.getBytes(StandardCharsets.ISO_8859_1), 4096, null);
        for (boolean more = multipart.skipPreamble(); more; more = multipart.readBoundary()) {
            final Matcher filename = FILENAME.matcher(multipart.readHeaders());
            if (!filename.find()) {
                multipart.discardBodyData();
                continue;
            }
            final ByteArrayOutputStream data = new ByteArrayOutputStream();
            multipart.readBodyData(data);
            final byte[] archive = data.toByteArray();
            try {
                mapper.readValue(archive, Archive.class);
            } catch (IOException e) {
                throw error(Error.ERROR_INVALID_DATA, "not an archive: " + e.getMessage());
            }
            final String archiveId = Paths.get(filename.group(1)).getFileName().toString();
            Files.write(storageDir.resolve(archiveId), archive);
            project.version = URLDecoder.decode(path[3], "UTF-8");
            project.archiveId = archiveId;
            return TipackResponse.fromNullValue();
        }
        throw error(Error.ERROR_INVALID_DATA, "no file part");
    }

    private Project project(String projectId) throws TipackException {
        final Project project = projects.get(projectId);
        if (project == null) {
            throw error(Error.ERROR_NOT_FOUND, "no such project: " + projectId);
        }
        return project;
    }

    private static void checkAccessToken(String accessToken) throws TipackException {
        if (accessToken == null || accessToken.isEmpty()) {
            throw error(Error.ERROR_SECURITY, "no access token");
        }
    }

    private static TipackException error(String code, String message) {
        return new TipackException(new Error(code, message));
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 2) {
            System.out.println("TipackStubServer <port> <storage dir> [project id ...]");
            return;
        }
        final TipackStubServer server = new TipackStubServer(Integer.parseInt(args[0]), Paths.get(args[1]),
                Arrays.copyOfRange(args, 2, args.length));
        System.out.println("Tipack API stand-in at http://localhost:" + server.getPort() + "/v1.0");
    }
}
