// Stands in for the app's API server: serves GET /movies page by page from a tab-separated file.
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.nio.file.*;
import java.util.*;

public class ApiServer {
    public static void main(String[] args) throws Exception {
        var movies = Files.readAllLines(Path.of(args.length > 1 ? args[1] : "stubs/movies.tsv"));
        var userDevices = new HashMap<String, String>();
        var server = HttpServer.create(new InetSocketAddress("localhost", args.length > 0 ? Integer.parseInt(args[0]) : 8080), 0);
        server.createContext("/movies", exchange -> {
            var query = new HashMap<String, String>();
            for (var pair : exchange.getRequestURI().getRawQuery().split("&")) {
                query.put(pair.split("=")[0], pair.substring(pair.indexOf('=') + 1));
            }
            String user = query.get("user_id"), device = query.get("device_id"), body;
            int code = 200;
            if (!"live-api-key".equals(exchange.getRequestHeaders().getFirst("API-KEY"))) {
                code = 401;
                body = "Invalid API key";
            } else if (user != null && !Objects.equals(device, userDevices.computeIfAbsent(user, u -> device))) {
                code = 412;
                body = "Signed in on another device";
            } else {
                int limit = Integer.parseInt(query.get("limit"));
                int from = Math.min((Integer.parseInt(query.get("page")) - 1) * limit, movies.size());
                var items = new StringJoiner(",", "[", "]");
                for (var movie : movies.subList(from, Math.min(from + limit, movies.size()))) {
                    items.add(String.format("{\"videos_id\":\"%s\",\"title\":\"%s\",\"release\":\"%s\",\"is_tvseries\":\"%s\","
                            + "\"video_quality\":\"%s\",\"thumbnail_url\":\"%s\"}", (Object[]) movie.split("\t", -1)));
                }
                body = items.toString();
            }
            var bytes = body.getBytes();
            exchange.sendResponseHeaders(code, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
    }
}
