// Stands in for the app's API server: serves GET /movies a page at a time from a tab-separated data file.
// Run: java stubs/ApiServer.java [port] [data file]
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;

public class ApiServer {
    static final String[] FIELDS = {"videos_id", "title", "release", "is_tvseries", "video_quality", "thumbnail_url"};
    static final Map<String, String> userDevices = new HashMap<>();

    public static void main(String[] args) throws IOException {
        List<String> movies = Files.readAllLines(Path.of(args.length > 1 ? args[1] : "stubs/movies.tsv"));
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", args.length > 0 ? Integer.parseInt(args[0]) : 8080), 0);
        server.createContext("/movies", exchange -> {
            Map<String, String> query = new HashMap<>();
            for (String pair : Objects.toString(exchange.getRequestURI().getRawQuery(), "").split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(kv[0], URLDecoder.decode(kv.length > 1 ? kv[1] : "", StandardCharsets.UTF_8));
            }
            String user = query.get("user_id"), device = query.get("device_id"), body;
            int code = 200;
            if (!"c0ffee-live-key".equals(exchange.getRequestHeaders().getFirst("API-KEY"))) {
                code = 401;
                body = "Invalid API key";
            } else if (user != null && !Objects.equals(device, userDevices.computeIfAbsent(user, u -> device))) {
                code = 412;
                body = "You are signed in on another device. Please log in again.";
            } else {
                int limit = Integer.parseInt(query.getOrDefault("limit", "10"));
                int from = (Integer.parseInt(query.getOrDefault("page", "1")) - 1) * limit;
                StringJoiner items = new StringJoiner(",", "[", "]");
                for (int i = from; i < Math.min(from + limit, movies.size()); i++) {
                    String[] values = movies.get(i).split("\t", -1);
                    StringJoiner item = new StringJoiner(",", "{", "}");
                    for (int f = 0; f < FIELDS.length; f++) {
                        item.add("\"" + FIELDS[f] + "\":\"" + values[f] + "\"");
                    }
                    items.add(item.toString());
                }
                body = items.toString();
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(code, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
    }
}
