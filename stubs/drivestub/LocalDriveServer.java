/*
 * All accounts share this one folder and see the same files; Drive keeps each user's files apart.
 */
package drivestub;

import com.google.api.client.json.gson.GsonFactory;
import com.google.api.client.util.DateTime;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

/**
 * Stand-in for the Google Drive server (Drive API v3): a small HTTP server on loopback that keeps
 * the files in a folder (content in "id", metadata in "id.json"). It answers the calls that
 * GoogleDriveServiceHelper makes, each with an account's token: files list (q "mimeType='..'" or
 * "'id' in parents"), create (metadata only, or with a resumable upload), download (alt=media)
 * and delete (a folder with its children). BuildVariantImpl points the Drive client at it through
 * the system property "drive.root.url" (see start()).
 */
public class LocalDriveServer {

    private static final Pattern MIME_TYPE = Pattern.compile("mimeType='([^']*)'");
    private static final Pattern IN_PARENTS = Pattern.compile("'([^']*)' in parents");

    private final java.io.File folder;
    private final Map<String, File> pendingUploads = new HashMap<>();
    private HttpServer server;

    public LocalDriveServer(java.io.File folder) {
        this.folder = folder;
        folder.mkdirs();
    }

    /** Starts on a free loopback port and returns the root URL for the Drive client. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            String method = ex.getRequestMethod();
            // As on Drive, a request without a signed-in account's token is refused.
            String authorization = ex.getRequestHeaders().getFirst("Authorization");
            // Any token after "Bearer " passes here; Drive answers 401 to one it did not issue.
            if (authorization == null || !authorization.startsWith("Bearer ")) {
                send(ex, 401, new byte[0]);
                return;
            }
            // Any POST here starts a resumable upload whatever uploadType says; Drive also takes
            // media and multipart uploads.
            if (path.equals("/upload/drive/v3/files") && method.equals("POST")) {
                // Resumable upload, first step: the metadata; the content follows at the Location.
                String uploadId = UUID.randomUUID().toString();
                pendingUploads.put(uploadId, GsonFactory.getDefaultInstance().fromInputStream(body(ex), File.class));
                ex.getResponseHeaders().add("Location", "http://127.0.0.1:" + server.getAddress().getPort()
                        + "/upload/drive/v3/files?uploadType=resumable&upload_id=" + uploadId);
                send(ex, 200, new byte[0]);
            } else if (path.equals("/upload/drive/v3/files") && method.equals("PUT")) {
                // The content must come whole in this one PUT; Drive also joins Content-Range
                // chunks.
                File metadata = pendingUploads.remove(query.get("upload_id"));
                if (metadata == null) {
                    send(ex, 404, new byte[0]);
                    return;
                }
                sendJson(ex, store(metadata, body(ex).readAllBytes()));
            } else if (path.equals("/drive/v3/files") && method.equals("POST")) {
                sendJson(ex, store(GsonFactory.getDefaultInstance().fromInputStream(body(ex), File.class), null));
            } else if (path.equals("/drive/v3/files") && method.equals("GET")) {
                sendJson(ex, new FileList().setFiles(list(query.get("q"))));
            } else if (path.startsWith("/drive/v3/files/")) {
                String id = path.substring("/drive/v3/files/".length());
                File file = read(id);
                if (file == null) {
                    send(ex, 404, new byte[0]);
                } else if (method.equals("DELETE")) {
                    delete(file);
                    ex.sendResponseHeaders(204, -1);
                } else if ("media".equals(query.get("alt"))) {
                    send(ex, 200, Files.readAllBytes(new java.io.File(folder, id).toPath()));
                } else {
                    // Any other method, PATCH included, returns the stored metadata unchanged and
                    // in full; Drive applies a PATCH and returns only the fields asked for.
                    sendJson(ex, file);
                }
            } else {
                send(ex, 404, new byte[0]);
            }
        } finally {
            ex.close();
        }
    }

    private synchronized File store(File metadata, byte[] content) throws IOException {
        // Without parents the file keeps none, so "'root' in parents" misses it; Drive places such
        // a file in the root folder.
        File file = new File().setId(UUID.randomUUID().toString().replace("-", ""))
                .setName(metadata.getName())
                .setMimeType(metadata.getMimeType() != null ? metadata.getMimeType() : "application/octet-stream")
                .setParents(metadata.getParents())
                .setCreatedTime(new DateTime(System.currentTimeMillis()));
        if (content != null)
            Files.write(new java.io.File(folder, file.getId()).toPath(), content);
        Files.write(new java.io.File(folder, file.getId() + ".json").toPath(),
                GsonFactory.getDefaultInstance().toByteArray(file));
        return file;
    }

    private File read(String id) throws IOException {
        java.io.File json = new java.io.File(folder, id + ".json");
        if (id.contains("/") || !json.exists())
            return null;
        try (InputStream in = Files.newInputStream(json.toPath())) {
            return GsonFactory.getDefaultInstance().fromInputStream(in, File.class);
        }
    }

    /**
     * Other query clauses are ignored and results are never paged; Drive evaluates the whole query
     * and pages its results.
     */
    private List<File> list(String q) throws IOException {
        Matcher mimeType = MIME_TYPE.matcher(q == null ? "" : q);
        Matcher inParents = IN_PARENTS.matcher(q == null ? "" : q);
        List<File> files = new ArrayList<>();
        java.io.File[] all = folder.listFiles((dir, name) -> name.endsWith(".json"));
        for (java.io.File json : all == null ? new java.io.File[0] : all) {
            File file = read(json.getName().substring(0, json.getName().length() - 5));
            if (mimeType.find(0) && !mimeType.group(1).equals(file.getMimeType()))
                continue;
            if (inParents.find(0) && (file.getParents() == null || !file.getParents().contains(inParents.group(1))))
                continue;
            files.add(file);
        }
        return files;
    }

    /** Deletes the file; a folder goes with its children. */
    private void delete(File file) throws IOException {
        for (File child : list("'" + file.getId() + "' in parents"))
            delete(child);
        new java.io.File(folder, file.getId()).delete();
        new java.io.File(folder, file.getId() + ".json").delete();
    }

    private static InputStream body(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        return "gzip".equalsIgnoreCase(ex.getRequestHeaders().getFirst("Content-Encoding")) ? new GZIPInputStream(in) : in;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null)
            return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    private static void sendJson(HttpExchange ex, Object json) throws IOException {
        ex.getResponseHeaders().add("Content-Type", "application/json; charset=UTF-8");
        send(ex, 200, GsonFactory.getDefaultInstance().toByteArray(json));
    }

    private static void send(HttpExchange ex, int code, byte[] body) throws IOException {
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
