// Stand-in for the stats web API (a game server's service, not rebuilt): serves GET /v1/stats/{name} on
// 127.0.0.1 from a JSON file of players, behind a bearer key, printing one line per request.
package host;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class StatsServer {
    private static final String PREFIX = "/v1/stats/";

    private final HttpServer server;
    private final Map<String, Integer> requests = new ConcurrentHashMap<>();

    /**
     * Arguments: PORT API_KEY PLAYERS_JSON.
     */
    public static void main(String[] args) throws IOException {
        JsonObject players = JsonParser.parseString(Files.readString(Path.of(args[2]))).getAsJsonObject();
        StatsServer stats = new StatsServer(Integer.parseInt(args[0]), args[1], players);
        System.out.println("Stats stand-in serving " + players.keySet() + " at " + stats.baseUrl());
    }

    public StatsServer(int port, String apiKey, JsonObject players) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PREFIX, exchange -> {
            String name = exchange.getRequestURI().getPath().substring(PREFIX.length());
            String body = "";
            int status;
            if (!("Bearer " + apiKey).equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                status = 401;
            } else if (!players.has(name)) {
                status = 404;
            } else {
                JsonObject response = new JsonObject();
                response.add("result", players.get(name));
                body = response.toString();
                status = 200;
            }
            int count = requests.merge(name, 1, Integer::sum);
            System.out.println(name + " " + status + " (request " + count + " for this name)");
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public int requests(String name) {
        return requests.getOrDefault(name, 0);
    }

    public void stop() {
        server.stop(0);
    }
}
