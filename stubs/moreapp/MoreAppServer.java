// Replacement for the maker's more-apps server, which can't be had here. It listens on 127.0.0.1
// only and answers the app's POST of {"sha1": ...} with the catalogue in apps.json beside it, and
// serves the icons that the catalogue names from icons/. Run it from the repository root:
//   java stubs/moreapp/MoreAppServer.java <port>
package moreapp;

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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MoreAppServer {

    private static final Path DIR = Paths.get("stubs", "moreapp");
    private static final Pattern SHA1 = Pattern.compile("\"sha1\"\\s*:\\s*\"([^\"]+)\"");

    /** Starts the server on the given port of 127.0.0.1 (0 picks a free one). */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/moreapp/api/home/moreapps", exchange -> {
            Matcher sha1 = SHA1.matcher(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String answer = sha1.find()
                    ? "{\"status\": true, \"message\": \"More apps\", \"data\": " + Files.readString(DIR.resolve("apps.json")) + "}"
                    : "{\"status\": false, \"message\": \"No app signature was sent\"}";
            send(exchange, 200, "application/json", answer.getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/moreapp/icons/", exchange -> {
            Path icon = DIR.resolve("icons").resolve(Paths.get(exchange.getRequestURI().getPath()).getFileName());
            if (Files.isRegularFile(icon)) {
                send(exchange, 200, "image/png", Files.readAllBytes(icon));
            } else {
                send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        return server;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]));
        System.out.println("More-apps server on http://127.0.0.1:" + server.getAddress().getPort() + "/moreapp/api/home/");
    }
}
