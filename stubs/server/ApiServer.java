// Stand-in for the app's backend API: serves the files in the data folder.
// /movies, /channels and /stickers return dataDir/<name>.json; /images/<name> returns
// dataDir/images/<name> (PNG). Files are read on every request, so edits show up at once.
// Run: java stubs/server/ApiServer.java [dataDir] [port]   (defaults: stubs/data, 18080)

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Set;

/**
 * Binds only to the loopback address and, for each request, maps the path to a file under the data
 * folder, answers 404 when no route matches or the file is not a regular file, then closes the
 * exchange.
 */
public class ApiServer {
    static final Set<String> LISTS = Set.of("movies", "channels", "stickers");

    public static void main(String[] args) throws IOException {
        Path dataDir = Paths.get(args.length > 0 ? args[0] : "stubs/data").toAbsolutePath().normalize();
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 18080;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange, dataDir);
            } finally {
                exchange.close();
            }
        });
        server.start();
        System.out.println("API stub listening on http://127.0.0.1:" + port + "/");
    }

    static void handle(HttpExchange exchange, Path dataDir) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Path file = null;
        String type = null;
        if (path.startsWith("/") && LISTS.contains(path.substring(1))) {
            file = dataDir.resolve(path.substring(1) + ".json");
            type = "application/json; charset=utf-8";
        } else if (path.startsWith("/images/")) {
            file = dataDir.resolve("images").resolve(path.substring("/images/".length()));
            type = "image/png";
        }
        if (file == null || !Files.isRegularFile(file)) {
            send(exchange, 404, "text/plain; charset=utf-8", "Not found\n".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, type, Files.readAllBytes(file));
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
