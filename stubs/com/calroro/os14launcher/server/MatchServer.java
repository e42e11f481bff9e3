// Replacement for the online match API (https://api.launcher.example/match-api): a plain HTTP server on 127.0.0.1
// that keeps two-player matches in memory. The app uses it in developer mode, through the "base_url" key of the
// "online_match" preferences (players register with the leaderboard server, see LeaderboardServer).
package com.calroro.os14launcher.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The caller is the X-Player-Id header. POST /matches {game, settings} opens a match ("waiting",
 * with a code) and POST /matches/quick joins an open quick match of the game or opens one; POST
 * /matches/join {code} takes the second seat and starts it ("active", side 1 moves first). POST
 * /matches/{id}/moves {version, type, data} adds the caller's move (a move without data is kept as
 * {"move": type}) and passes the turn; /leave and /resign end it for the other side; /start,
 * /rematch, /draw answer the match as it is and /chat answers {"seq": 0}. GET /matches/{id} and
 * GET /matches/me answer the match(es) as the caller sees them (side = the caller's seat).
 * Answers carry "success"; errors "error" (code_not_found, match_not_found, not_your_turn).
 */
public final class MatchServer {
    private final Map<String, JSONObject> matches = new LinkedHashMap<>();
    private HttpServer server;
    private int next = 1;

    /** Starts on a free loopback port and returns the base address, e.g. http://127.0.0.1:41234. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) server.stop(0);
    }

    private static JSONObject fail(String error) throws JSONException {
        return new JSONObject().put("success", false).put("error", error);
    }

    private static int seatOf(JSONObject m, String player) {
        JSONArray seats = m.optJSONArray("seats");
        for (int i = 0; i < seats.length(); i++) {
            if (player.equals(seats.optJSONObject(i).optString("id"))) return i + 1;
        }
        return 0;
    }

    /** The match as the player sees it, in its envelope. */
    private static JSONObject view(JSONObject m, String player) throws JSONException {
        JSONObject copy = new JSONObject(m.toString()).put("side", seatOf(m, player));
        return new JSONObject().put("success", true).put("match", copy);
    }

    private JSONObject open(String player, JSONObject body, boolean quick) throws JSONException {
        String id = "m" + next++;
        JSONObject m = new JSONObject().put("id", id).put("code", String.format("%06d", 100000 + next * 7919 % 900000))
                .put("game", body.optString("game")).put("settings", body.optJSONObject("settings") == null ? new JSONObject() : body.optJSONObject("settings"))
                .put("status", "waiting").put("version", 1).put("round", 1).put("turn", 1).put("winner", 0).put("quick", quick)
                .put("seat_count", 2).put("seats", new JSONArray().put(new JSONObject().put("id", player).put("name", player)))
                .put("moves", new JSONArray()).put("state", new JSONObject());
        matches.put(id, m);
        return m;
    }

    private static void seat(JSONObject m, String player) throws JSONException {
        if (seatOf(m, player) == 0) m.getJSONArray("seats").put(new JSONObject().put("id", player).put("name", player));
        m.put("status", "active").put("version", m.optInt("version") + 1);
    }

    public synchronized JSONObject answer(String method, String path, String player, JSONObject body) throws JSONException {
        String[] parts = path.replaceAll("\\?.*", "").split("/");
        // parts: "", "matches", id or verb, action
        if (parts.length < 2 || !"matches".equals(parts[1])) return fail("not_found");
        if (parts.length == 2) return view(open(player, body, false), player);
        String id = parts[2];
        if ("quick".equals(id)) {
            for (JSONObject m : matches.values()) {
                if (m.optBoolean("quick") && "waiting".equals(m.optString("status"))
                        && m.optString("game").equals(body.optString("game")) && seatOf(m, player) == 0) {
                    seat(m, player);
                    return view(m, player);
                }
            }
            return view(open(player, body, true), player);
        }
        if ("join".equals(id)) {
            for (JSONObject m : matches.values()) {
                if (m.optString("code").equals(body.optString("code")) && "waiting".equals(m.optString("status"))) {
                    seat(m, player);
                    return view(m, player);
                }
            }
            return fail("code_not_found");
        }
        if ("me".equals(id)) {
            JSONArray mine = new JSONArray();
            for (JSONObject m : matches.values()) {
                if (seatOf(m, player) > 0) mine.put(view(m, player).getJSONObject("match"));
            }
            return new JSONObject().put("success", true).put("matches", mine);
        }
        JSONObject m = matches.get(id);
        if (m == null) return fail("match_not_found");
        int side = seatOf(m, player);
        String action = parts.length > 3 ? parts[3] : "";
        switch (action) {
            case "":
                return view(m, player);
            case "moves": {
                if (!"active".equals(m.optString("status")) || m.optInt("turn") != side) return fail("not_your_turn");
                JSONObject data = body.optJSONObject("data");
                JSONObject move = data != null
                        ? new JSONObject().put("type", body.optString("type")).put("side", side).put("data", data)
                        : new JSONObject().put("type", "move").put("side", side).put("data", new JSONObject().put("move", body.optString("type")));
                m.getJSONArray("moves").put(move);
                m.put("turn", 3 - side).put("version", m.optInt("version") + 1);
                return view(m, player);
            }
            case "leave":
            case "resign":
                m.put("status", "waiting".equals(m.optString("status")) ? "abandoned" : "finished")
                        .put("winner", 3 - side).put("end_reason", action).put("version", m.optInt("version") + 1);
                return view(m, player);
            case "chat":
                return new JSONObject().put("success", true).put("seq", 0);
            default:
                return view(m, player);
        }
    }

    /** The moves of a match so far, e.g. for a test acting as the other player. */
    public synchronized List<JSONObject> moves(String id) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        JSONArray moves = matches.get(id).getJSONArray("moves");
        for (int i = 0; i < moves.length(); i++) list.add(moves.getJSONObject(i));
        return list;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String text = read(exchange.getRequestBody());
            JSONObject body = text.isEmpty() ? new JSONObject() : new JSONObject(text);
            String player = exchange.getRequestHeaders().getFirst("X-Player-Id");
            JSONObject out = answer(exchange.getRequestMethod(), exchange.getRequestURI().toString(), player == null ? "" : player, body);
            send(exchange, out.optBoolean("success") ? 200 : 400, out.toString());
        } catch (JSONException e) {
            send(exchange, 400, "{\"success\":false,\"error\":\"bad_request\"}");
        } catch (RuntimeException e) {
            send(exchange, 500, "{\"success\":false,\"error\":\"internal_error\"}");
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        return out.toString(StandardCharsets.UTF_8.name());
    }

    private static void send(HttpExchange exchange, int code, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }

    /** Runs the server until stopped: java MatchServer. */
    public static void main(String[] args) throws Exception {
        System.out.println(new MatchServer().start());
        Thread.currentThread().join();
    }
}
