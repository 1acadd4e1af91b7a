// Stand-in for the agency portal server, which can't be had here. It uses only the JDK, so
// `java stubs/server/portal/PortalServer.java <port> <folder> <newest version code>` runs it on 127.0.0.1.
// It stores uploaded photos and serves them back, and answers the version call; it reads no ID card.
package portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.UUID;

public class PortalServer {

    private static final String API = "/xcb/zjxt/agencyInter/app";
    private static final String FILES = "/files/";

    private final HttpServer server;
    private final File folder;
    private final int newestVersion;

    public PortalServer(int port, File folder, int newestVersion) throws IOException {
        this.folder = folder;
        this.newestVersion = newestVersion;
        folder.mkdirs();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(API + "/personal/card/upload", ex -> upload(ex, "zjPath", ",\"name\":\"\",\"idCard\":\"\",\"address\":\"\""));
        server.createContext(API + "/user/qds/upload", ex -> upload(ex, "zjPath", ""));
        server.createContext(API + "/user/portrait/upload", ex -> upload(ex, "portraitPath", ""));
        server.createContext(API + "/user/getNewVersion", ex -> answer(ex, 200, "{\"status\":200,\"message\":\"ok\",\"data\":{\"versionCode\":"
                + this.newestVersion + ",\"url\":\"" + address() + FILES + "zenvavia.apk\"}}"));
        server.createContext(FILES, this::serveFile);
        server.start();
    }

    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public File folder() {
        return folder;
    }

    /** Stores the multipart part "file" under a new name and answers its path in pathKey. */
    private void upload(HttpExchange ex, String pathKey, String moreData) throws IOException {
        byte[] file = filePart(ex);
        if (file == null || file.length == 0) {
            answer(ex, 400, "{\"status\":400,\"message\":\"no file uploaded\"}");
            return;
        }
        String name = UUID.randomUUID() + ".jpg";
        Files.write(new File(folder, name).toPath(), file);
        answer(ex, 200, "{\"status\":200,\"message\":\"uploaded\",\"data\":{\"" + pathKey + "\":\"" + FILES + name + "\"" + moreData + "}}");
    }

    /** The content of the part named "file" of a multipart/form-data body, or null. */
    private static byte[] filePart(HttpExchange ex) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = ex.getRequestBody().readAllBytes();
        if (type == null || !type.contains("boundary=")) {
            return null;
        }
        byte[] delimiter = ("\r\n--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        // a CRLF before the body lets the first delimiter be found as the others are
        byte[] data = new byte[body.length + 2];
        data[0] = '\r';
        data[1] = '\n';
        System.arraycopy(body, 0, data, 2, body.length);
        int at = indexOf(data, delimiter, 0);
        while (at >= 0) {
            int headStart = at + delimiter.length;
            int head = indexOf(data, headEnd, headStart);
            int next = head < 0 ? -1 : indexOf(data, delimiter, head + 4);
            if (next < 0) {
                return null;
            }
            if (new String(data, headStart, head - headStart, StandardCharsets.UTF_8).contains("name=\"file\"")) {
                return Arrays.copyOfRange(data, head + 4, next);
            }
            at = next;
        }
        return null;
    }

    private static int indexOf(byte[] haystack, byte[] needle, int start) {
        outer:
        for (int i = start; i <= haystack.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (haystack[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private void serveFile(HttpExchange ex) throws IOException {
        File file = new File(folder, new File(ex.getRequestURI().getPath()).getName());
        if (!file.isFile()) {
            answer(ex, 404, "{\"status\":404,\"message\":\"not found\"}");
            return;
        }
        byte[] bytes = Files.readAllBytes(file.toPath());
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void answer(HttpExchange ex, int code, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        PortalServer portal = new PortalServer(Integer.parseInt(args[0]), new File(args[1]), Integer.parseInt(args[2]));
        System.out.println("portal stand-in on " + portal.address() + ", uploads in " + portal.folder());
    }
}
