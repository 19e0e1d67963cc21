package appserver;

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
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the app-list server, which can't be had here. A POST with the form fields app_id
 * and category gets the JSON array [{"app_name", "url", "app_img"}] of the apps that stubs/apps.tsv
 * lists in that category; their icons are served from stubs/icons under /icons/. A request without
 * app_id gets status 400. Run from the project root: java stubs/appserver/AppListServer.java [port]
 */
public class AppListServer {
    private static final Path DATA = Paths.get("stubs");

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/icons/", AppListServer::serveIcon);
        server.createContext("/", AppListServer::listApps);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).getAddress().getPort();
        System.out.println("App-list server on http://localhost:" + port + "/");
    }

    private static void listApps(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] keyValue = pair.split("=", 2);
            if (keyValue.length == 2) {
                form.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8), URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8));
            }
        }
        if (!"POST".equals(exchange.getRequestMethod()) || !form.containsKey("app_id")) {
            send(exchange, 400, "text/plain", "POST app_id and category".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String iconBase = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/icons/";
        StringBuilder json = new StringBuilder("[");
        for (String line : Files.readAllLines(DATA.resolve("apps.tsv"))) {
            String[] fields = line.split("\t");
            if (line.startsWith("#") || fields.length < 4 || !Arrays.asList(fields[3].split(",")).contains(form.get("category"))) {
                continue;
            }
            json.append(json.length() > 1 ? "," : "")
                    .append("{\"app_name\":").append(quote(fields[0]))
                    .append(",\"url\":").append(quote(fields[1]))
                    .append(",\"app_img\":").append(quote(iconBase + fields[2])).append('}');
        }
        send(exchange, 200, "application/json", json.append(']').toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void serveIcon(HttpExchange exchange) throws IOException {
        Path name = Paths.get(exchange.getRequestURI().getPath()).getFileName();
        Path icon = DATA.resolve("icons").resolve(name == null ? "" : name.toString());
        if (Files.isRegularFile(icon)) {
            send(exchange, 200, "image/png", Files.readAllBytes(icon));
        } else {
            send(exchange, 404, "text/plain", "no such icon".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
