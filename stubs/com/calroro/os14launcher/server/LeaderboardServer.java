// Replacement for the games leaderboard API (https://api.launcher.example/leaderboard-api): a small HTTP server on
// 127.0.0.1 for one player, answering from a folder the run supplies.
package com.calroro.os14launcher.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The app points at it through the "base_url" key of the "leaderboard_server" preferences.
 * POST /players/register gives {player_id, token, player}; GET /players/me, PUT /players/me/name
 * {name} and PUT /players/me/avatar {image_base64 | builtin_id | clear} answer {player}, the
 * player being kept in {folder}/player.json (an uploaded picture in {folder}/avatar.jpg). Any
 * other request answers {folder}{path}.json (the query dropped) when that file exists (e.g.
 * board/COLOUR_GATE.json, popular.json, challenges/join.json); else a GET answers the error
 * "not_found" and any other request {"success":true}. Every answer carries "success".
 */
public final class LeaderboardServer {
    private final File folder;
    private HttpServer server;

    public LeaderboardServer(File folder) {
        this.folder = folder;
    }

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

    private JSONObject player() throws IOException, JSONException {
        File f = new File(folder, "player.json");
        if (!f.isFile()) return new JSONObject().put("id", "p1").put("name", "Player").put("avatar_type", "none");
        return new JSONObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
    }

    private JSONObject answer(String method, String path, JSONObject body) throws IOException, JSONException {
        JSONObject ok = new JSONObject().put("success", true);
        if (path.equals("/players/register")) {
            return ok.put("player_id", "p1").put("token", "t1").put("player", player());
        }
        if (path.startsWith("/players/me/name") || path.startsWith("/players/me/avatar")) {
            JSONObject p = player();
            if (body.has("name")) p.put("name", body.getString("name"));
            if (body.has("image_base64")) {
                Files.write(new File(folder, "avatar.jpg").toPath(), java.util.Base64.getDecoder().decode(body.getString("image_base64")));
                p.put("avatar_type", "photo").put("avatar_url", "file://" + new File(folder, "avatar.jpg").getAbsolutePath());
            } else if (body.has("builtin_id")) {
                p.put("avatar_type", "builtin").put("avatar_key", body.getString("builtin_id"));
            } else if (path.startsWith("/players/me/avatar")) {
                p.put("avatar_type", "none").remove("avatar_url");
            }
            Files.write(new File(folder, "player.json").toPath(), p.toString().getBytes(StandardCharsets.UTF_8));
            return ok.put("player", p);
        }
        if (path.equals("/players/me")) {
            return ok.put("player", player());
        }
        File file = new File(folder, path.replaceAll("\\?.*", "").replace("..", "") + ".json");
        if (file.isFile()) {
            return new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).put("success", true);
        }
        return "GET".equals(method) ? new JSONObject().put("success", false).put("error", "not_found") : ok;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String text = read(exchange.getRequestBody());
            JSONObject body = text.isEmpty() ? new JSONObject() : new JSONObject(text);
            folder.mkdirs();
            send(exchange, 200, answer(exchange.getRequestMethod(), exchange.getRequestURI().toString(), body).toString());
        } catch (JSONException e) {
            send(exchange, 400, "{\"success\":false,\"error\":\"bad_request\"}");
        } catch (RuntimeException | IOException e) {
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

    /** Runs the server on a folder until stopped: java LeaderboardServer FOLDER. */
    public static void main(String[] args) throws Exception {
        LeaderboardServer s = new LeaderboardServer(new File(args.length > 0 ? args[0] : "."));
        System.out.println(s.start());
        Thread.currentThread().join();
    }
}
