/*
 * Stand-in server (not the real thing): one small program on 127.0.0.1 that answers what the app and its
 * bundled libraries send to servers no machine here can reach. Each part registers its paths below and keeps
 * its state in memory, loaded from its data file under stubs/server/data (edit those to change what it answers).
 * Start it alone: see README.md. The app finds it through the one server setting, the system property
 * "server.address" (default 127.0.0.1:18080).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class StandInServer {

    public static final String ADDRESS = System.getProperty("server.address", "127.0.0.1:18080");
    private static HttpServer server;

    public static void main(String[] args) throws IOException {
        ensureRunning();
        System.out.println("stand-in server on http://" + ADDRESS);
    }

    /** Starts the server once in this JVM; where the port is already taken, the server there is used. */
    public static synchronized void ensureRunning() throws IOException {
        if (server != null) return;
        String[] hostPort = ADDRESS.split(":");
        try {
            server = HttpServer.create(new InetSocketAddress(hostPort[0], Integer.parseInt(hostPort[1])), 50);
        } catch (BindException e) {
            return;
        }
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        }));
        // each part registers its own paths
        TestPlatform.register(server);
        AppBackend.register(server);
        OpenAbilityService.register(server);
        ProbeCollector.register(server);
        FoundService.register(server);
        server.start();
    }

    /** The data file of a part, under stubs/server/data. */
    public static File dataFile(String name) {
        File dir = new File(System.getProperty("standin.data", "stubs/server/data"));
        if (!dir.isDirectory()) dir = new File(System.getProperty("user.dir"), "stubs/server/data");
        return new File(dir, name);
    }

    public static String readData(String name) throws IOException {
        return new String(Files.readAllBytes(dataFile(name).toPath()), StandardCharsets.UTF_8);
    }

    public static byte[] body(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** Query-string and url-encoded form parameters together. */
    public static Map<String, String> params(HttpExchange ex, byte[] body) {
        Map<String, String> map = new LinkedHashMap<>();
        parse(ex.getRequestURI().getRawQuery(), map);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (body != null && (type == null || type.contains("x-www-form-urlencoded"))) {
            parse(new String(body, StandardCharsets.UTF_8), map);
        }
        return map;
    }

    private static void parse(String query, Map<String, String> map) {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    public static void send(HttpExchange ex, int code, String contentType, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    public static void sendJson(HttpExchange ex, String json) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }
}
