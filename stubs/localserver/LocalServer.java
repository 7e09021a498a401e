/*
 * Stand-in for the game's own servers (the update and promo check, the bonus-code page and the 3D
 * model files), which can't be had here: their real hosts are not known. One small HTTP server
 * that serves a folder.
 */
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Serves a folder on 127.0.0.1 at a port. A path is answered with the file at that path in the
 * folder (for example /ver, /promo, /pub/3d/models/...), or 404. A bonus-code request, "/?code=X",
 * is answered with an HTML page holding the JSON in codes/X of the folder; for a code with no
 * file the page holds {"success":0,...}, which the game treats as an invalid code.
 *
 * Run: java stubs/localserver/LocalServer.java &lt;folder&gt; &lt;port&gt;
 */
public final class LocalServer {

    private LocalServer() {
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("usage: java stubs/localserver/LocalServer.java <folder> <port>");
            System.exit(2);
        }
        HttpServer server = start(Paths.get(args[0]), Integer.parseInt(args[1]));
        System.out.println("Serving " + Paths.get(args[0]).toAbsolutePath() + " at http://127.0.0.1:" + server.getAddress().getPort());
    }

    /**
     * Starts serving the folder at the port (0 picks a free one; getAddress() tells which). Stop
     * it with stop(0).
     */
    public static HttpServer start(Path folder, int port) throws IOException {
        Path root = folder.toAbsolutePath().normalize();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            try {
                answer(root, exchange);
            } finally {
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    private static void answer(Path root, HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        if ("/".equals(path) && query != null && query.startsWith("code=")) {
            String code = query.substring("code=".length());
            Path file = root.resolve("codes").resolve(code);
            String json = code.matches("[A-Za-z0-9_]{1,20}") && Files.isRegularFile(file)
                    ? new String(Files.readAllBytes(file), StandardCharsets.UTF_8).trim()
                    : "{\"success\":0,\"message\":\"" + code.replaceAll("[^A-Za-z0-9_]", "") + "\",\"rwd\":\"\"}";
            send(exchange, 200, "text/html; charset=utf-8", ("<html><body>" + json + "</body></html>").getBytes(StandardCharsets.UTF_8));
            return;
        }
        Path file = root.resolve(path.substring(1)).normalize();
        if (!file.startsWith(root) || !Files.isRegularFile(file)) {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, path.endsWith(".jpg") ? "image/jpeg" : "text/html; charset=utf-8", Files.readAllBytes(file));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
