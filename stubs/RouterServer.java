/*
 * Stand-in for the router server that MasterRoute asks for the map of model class name to service
 * URL. Not the real router: it serves that map from a routes file, for local runs and tests.
 *
 * Run: java stubs/RouterServer.java PORT ROUTES_FILE
 *
 * The routes file is a properties file: client.id and client.secret, which the stpm-id and
 * stpm-secret headers must equal, and one <mode>.<model class name>=<url> entry a route.
 * GET /api/stpm-master-resolver answers 401 for wrong credentials; otherwise a JSON object of the
 * entries whose mode is the stpm-mode header, the mode and its dot dropped from the key.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

public class RouterServer {

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        Properties routes = new Properties();
        try (Reader reader = Files.newBufferedReader(Path.of(args[1]))) {
            routes.load(reader);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/api/stpm-master-resolver", exchange -> resolve(exchange, routes));
        server.start();
        System.out.println("Router stand-in listening on port " + port);
    }

    private static void resolve(HttpExchange exchange, Properties routes) throws IOException {
        String id = exchange.getRequestHeaders().getFirst("stpm-id");
        String secret = exchange.getRequestHeaders().getFirst("stpm-secret");
        String mode = exchange.getRequestHeaders().getFirst("stpm-mode");
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " stpm-mode: " + mode);
        if (id == null || !id.equals(routes.getProperty("client.id"))
                || secret == null || !secret.equals(routes.getProperty("client.secret"))) {
            send(exchange, 401, "");
            return;
        }
        StringBuilder json = new StringBuilder("{");
        String prefix = mode + ".";
        for (String key : routes.stringPropertyNames()) {
            if (mode != null && key.startsWith(prefix)) {
                json.append(json.length() > 1 ? "," : "")
                        .append(quote(key.substring(prefix.length()))).append(':')
                        .append(quote(routes.getProperty(key)));
            }
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        send(exchange, 200, json.append('}').toString());
    }

    private static String quote(String value) {
        return '"' + value.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
