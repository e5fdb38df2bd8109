package scannerapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the scanner API server, which can't be had here: a small working replacement on the
 * JDK's HTTP server, bound to 127.0.0.1 on a free port. It holds one token, the venues and the
 * sessions handed to it, and answers type=venue (POST, form field token) and type=program_schedule
 * (GET, token and date) as the app reads them.
 */
public class ScannerApiServer {

    private final HttpServer server;
    private final String token;
    private final List<Map<String, String>> venues;
    private final List<Map<String, String>> sessions;

    public ScannerApiServer(String token, List<Map<String, String>> venues,
                            List<Map<String, String>> sessions) throws IOException {
        this.token = token;
        this.venues = venues;
        this.sessions = sessions;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base URL to hand to the GlobalStuffs URL setters, ending in "?" as the app's does. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/scanner?";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        JSONObject reply = new JSONObject();
        try {
            if (!token.equals(params.get("token"))) {
                reply.put("status", false).put("msg", "Invalid Token");
            } else if ("venue".equals(params.get("type"))) {
                reply.put("status", true).put("info", list(venues, null));
            } else if ("program_schedule".equals(params.get("type"))) {
                reply.put("status", true).put("info", list(sessions, params.get("date")));
            } else {
                reply.put("status", false).put("msg", "Unknown type");
            }
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The rows as JSON objects; with a date, only the rows of that date. */
    private static JSONArray list(List<Map<String, String>> rows, String date) {
        JSONArray array = new JSONArray();
        for (Map<String, String> row : rows) {
            if (date == null || date.equals(row.get("date")))
                array.put(new JSONObject(row));
        }
        return array;
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> params = new HashMap<>();
        if (query == null)
            return params;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return params;
    }
}
