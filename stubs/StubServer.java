/*
 * Stand-in for the two servers the app reaches that can't be had here, on this machine only:
 * - the game's resource host: GET <path> answers the file at <path> under the folder given at
 *   start, 404 when there is none;
 * - the SDK's role report endpoint: POST /report takes the form SdkTool.postData sends, keeps it
 *   for the caller to read (reports), and answers {"result":true} when the form holds the fields
 *   that RoleInfo.checkData and WtSdk require (appid and uid among them), else {"result":false}.
 * Start: java stubs/StubServer.java FOLDER [PORT]  (tests: new StubServer(folder, 0))
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Serves files from a folder and collects report forms on a loopback HttpServer, which the
 * constructor starts and stop() ends; HttpServer gives each request to the context with the
 * longest matching path, so paths under /report reach the form handler and all others reach the
 * file handler, and reports is a copy-on-write list because the server's thread writes it while
 * the caller reads it.
 */
public class StubServer {
    static final String[] REPORT_FIELDS = {"dataType", "serverId", "serverName", "roleId", "roleName", "roleCTime", "appid", "uid"};

    public final List<Map<String, String>> reports = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public StubServer(Path folder, int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            Path file = folder.resolve(exchange.getRequestURI().getPath().substring(1));
            if (Files.isRegularFile(file)) {
                answer(exchange, 200, Files.readAllBytes(file));
            } else {
                answer(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8));
            }
        });
        server.createContext("/report", exchange -> {
            Map<String, String> form = new HashMap<>();
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
            reports.add(form);
            boolean ok = true;
            for (String field : REPORT_FIELDS) {
                ok &= form.containsKey(field) && !form.get(field).isEmpty();
            }
            answer(exchange, 200, ("{\"result\":" + ok + "}").getBytes(StandardCharsets.UTF_8));
        });
        server.start();
    }

    private static void answer(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Base URL, with a trailing slash. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        StubServer stub = new StubServer(Paths.get(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        System.out.println("resources: " + stub.url() + "  reports: " + stub.url() + "report");
    }
}
