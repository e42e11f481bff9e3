// Replacement for the content catalogues the app names (https://api.launcher*.example, the sticker service, the font
// store, the ringtone API, the wallpaper CDN): a small HTTP server on 127.0.0.1 that serves a content folder the run supplies.
package com.calroro.os14launcher.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Serves {@code <base>/<host>/<path>} from {@code <content>/<host>/<path>}, where base is the
 * address the app is given through the "launcher.content.base" setting (see ContentUrls):
 * <ul>
 * <li>a file is sent as it is (a .json file with "{base}" replaced by the server's address, so
 * items can point at images and downloads inside the folder); {@code <path>.json} stands for
 * {@code <path>}, also beside a folder of that name;</li>
 * <li>a folder is a catalogue: its *.json files (one item each, in name order) are sent as
 * {"success":true,"data":[...]}. A sub-folder is a category: a query value that names one
 * (category=Nature, kind=depth) narrows the list to it, else all categories are listed. limit and
 * offset page the list, or page=N (pages of 20, with "totalPages"). A file "_key" in the folder names the list's key instead of "data".</li>
 * </ul>
 * A POST to a path that holds no file (counters, reports, e.g. the font store's and ringtone API's use counts) is answered {"success":true}.
 */
public final class ContentServer {
    public static final String BASE_PROPERTY = "launcher.content.base";
    public static final int PAGE_SIZE = 20;

    private final File root;
    private HttpServer server;

    public ContentServer(File root) {
        this.root = root;
    }

    /** Starts on a free loopback port and returns the base address, e.g. http://127.0.0.1:41234. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return getBaseUrl();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), "UTF-8");
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            File target = new File(root, path).getCanonicalFile();
            if (!target.getPath().startsWith(root.getCanonicalPath())) {
                send(exchange, 403, "text/plain", "forbidden".getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (!target.isFile() && new File(target.getPath() + ".json").isFile()) {
                target = new File(target.getPath() + ".json");
            }
            if (target.isFile()) {
                byte[] body = Files.readAllBytes(target.toPath());
                String type = contentType(target.getName());
                if (type.startsWith("application/json")) {
                    body = new String(body, StandardCharsets.UTF_8).replace("{base}", getBaseUrl()).getBytes(StandardCharsets.UTF_8);
                }
                send(exchange, 200, type, body);
            } else if (target.isDirectory() && !"POST".equalsIgnoreCase(exchange.getRequestMethod())) {
                send(exchange, 200, "application/json; charset=utf-8", list(target, query).getBytes(StandardCharsets.UTF_8));
            } else if ("POST".equalsIgnoreCase(exchange.getRequestMethod())) {
                send(exchange, 200, "application/json; charset=utf-8", "{\"success\":true}".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 404, "application/json; charset=utf-8", "{\"success\":false}".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException | IOException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private String list(File folder, Map<String, String> query) throws IOException {
        File[] categories = folder.listFiles(File::isDirectory);
        List<File> items = new ArrayList<>();
        File chosen = null;
        if (categories != null) {
            for (Map.Entry<String, String> e : query.entrySet()) {
                if (e.getKey().equals("limit") || e.getKey().equals("offset")) continue;
                for (File c : categories) {
                    if (c.getName().equalsIgnoreCase(e.getValue())) chosen = c;
                }
            }
        }
        if (chosen != null) {
            addItems(chosen, items);
        } else {
            addItems(folder, items);
            if (categories != null) {
                Arrays.sort(categories);
                for (File c : categories) addItems(c, items);
            }
        }
        int offset = parseInt(query.get("offset"), 0);
        int limit = parseInt(query.get("limit"), Integer.MAX_VALUE);
        StringBuilder out = new StringBuilder();
        File keyFile = new File(folder, "_key");
        String key = keyFile.isFile() ? new String(Files.readAllBytes(keyFile.toPath()), StandardCharsets.UTF_8).trim() : "data";
        out.append("{\"success\":true,");
        if (query.containsKey("page")) {
            // page=N (from 1) pages by PAGE_SIZE and tells the page count.
            int page = Math.max(1, parseInt(query.get("page"), 1));
            offset = (page - 1) * PAGE_SIZE;
            limit = PAGE_SIZE;
            out.append("\"totalPages\":").append(Math.max(1, (items.size() + PAGE_SIZE - 1) / PAGE_SIZE)).append(',');
        }
        out.append('"').append(key).append("\":[");
        int end = (int) Math.min((long) offset + limit, items.size());
        for (int i = Math.max(0, offset); i < end; i++) {
            if (i > Math.max(0, offset)) out.append(',');
            out.append(new String(Files.readAllBytes(items.get(i).toPath()), StandardCharsets.UTF_8).trim());
        }
        out.append("]}");
        return out.toString().replace("{base}", getBaseUrl());
    }

    private static void addItems(File folder, List<File> items) {
        File[] files = folder.listFiles((dir, name) -> name.endsWith(".json"));
        if (files == null) return;
        Arrays.sort(files);
        items.addAll(Arrays.asList(files));
    }

    private static int parseInt(String value, int fallback) {
        try {
            return value == null ? fallback : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static Map<String, String> parseQuery(String raw) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return map;
    }

    private static String contentType(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        if (n.endsWith(".json")) return "application/json; charset=utf-8";
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".webp")) return "image/webp";
        if (n.endsWith(".mp4")) return "video/mp4";
        if (n.endsWith(".mp3")) return "audio/mpeg";
        if (n.endsWith(".ogg")) return "audio/ogg";
        if (n.endsWith(".ttf") || n.endsWith(".otf")) return "font/ttf";
        if (n.endsWith(".zip")) return "application/zip";
        if (n.endsWith(".xml")) return "text/xml";
        return "application/octet-stream";
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
        InputStream in = exchange.getRequestBody();
        in.close();
    }

    /** Runs the server on a content folder until stopped: java ContentServer FOLDER. */
    public static void main(String[] args) throws Exception {
        ContentServer s = new ContentServer(new File(args.length > 0 ? args[0] : "."));
        System.out.println(s.start());
        Thread.currentThread().join();
    }
}
