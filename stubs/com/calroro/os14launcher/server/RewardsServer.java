// Replacement for the daily rewards API (https://api.rewards.example/functions/v1/daily-rewards-api): a small HTTP
// server on 127.0.0.1 that keeps each advertiser's last claim in a folder the run supplies.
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
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;

/**
 * Answers POST {base}/api.rewards.example/functions/v1/daily-rewards-api, body
 * {"advertiser_id","action","app_package"}, where base is the "launcher.content.base" setting
 * (see ContentUrls). "check" reports whether today's reward was taken; "claim" takes it, once a
 * day. Both answer {"success":true,"data":{"can_spin","has_spun_today","seconds_until_next"}}; a
 * second claim on one day answers {"success":false}. The claim day of each advertiser is kept in
 * the file {folder}/{advertiser_id}.claimed (an ISO date, e.g. 2026-12-16).
 */
public final class RewardsServer {
    public static final String PATH = "/api.rewards.example/functions/v1/daily-rewards-api";

    private final File folder;
    private final ZoneId zone;
    private HttpServer server;

    public RewardsServer(File folder, ZoneId zone) {
        this.folder = folder;
        this.zone = zone;
    }

    /** Starts on a free loopback port and returns the base address, e.g. http://127.0.0.1:41234. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(PATH, this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            if (!"POST".equalsIgnoreCase(exchange.getRequestMethod())) {
                send(exchange, 405, "{\"success\":false}");
                return;
            }
            JSONObject body = new JSONObject(read(exchange.getRequestBody()));
            String advertiser = body.optString("advertiser_id", "").replaceAll("[^A-Za-z0-9._-]", "_");
            String action = body.optString("action", "check");
            if (advertiser.isEmpty()) {
                send(exchange, 400, "{\"success\":false}");
                return;
            }
            File record = new File(folder, advertiser + ".claimed");
            LocalDate today = LocalDate.now(zone);
            boolean claimedToday = record.isFile()
                    && today.toString().equals(new String(Files.readAllBytes(record.toPath()), StandardCharsets.UTF_8).trim());
            if ("claim".equals(action)) {
                if (claimedToday) {
                    send(exchange, 200, "{\"success\":false}");
                    return;
                }
                folder.mkdirs();
                Files.write(record.toPath(), today.toString().getBytes(StandardCharsets.UTF_8));
                claimedToday = true;
            }
            ZonedDateTime now = ZonedDateTime.now(zone);
            ZonedDateTime nextMidnight = LocalDateTime.of(today.plusDays(1), java.time.LocalTime.MIDNIGHT).atZone(zone);
            long secondsUntilNext = claimedToday ? java.time.Duration.between(now, nextMidnight).getSeconds() : 0;
            JSONObject data = new JSONObject()
                    .put("can_spin", !claimedToday)
                    .put("has_spun_today", claimedToday)
                    .put("seconds_until_next", secondsUntilNext);
            send(exchange, 200, new JSONObject().put("success", true).put("data", data).toString());
        } catch (JSONException e) {
            send(exchange, 400, "{\"success\":false}");
        } catch (RuntimeException | IOException e) {
            send(exchange, 500, "{\"success\":false}");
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

    /** Runs the server on a state folder until stopped: java RewardsServer FOLDER. */
    public static void main(String[] args) throws Exception {
        RewardsServer s = new RewardsServer(new File(args.length > 0 ? args[0] : "."), ZoneId.systemDefault());
        System.out.println(s.start());
        Thread.currentThread().join();
    }
}
