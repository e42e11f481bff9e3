// Replacement for the weather service the app calls (https://api.weather.example/onecall?lat=..&lon=..&units=..): a small
// HTTP server on 127.0.0.1 that answers the nearest place of the weather the run supplies, in the units the request asks for.
package com.calroro.os14launcher.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Serves {@code <base>/api.weather.example/onecall} (base as for ContentServer, the "launcher.content.base" setting).
 * Each place the run adds has a position, a temperature in °C, a low and high and a condition; the request's lat/lon
 * pick the nearest one. units=metric answers °C, units=imperial °F, no units (the service's standard) kelvin.
 */
public final class WeatherServer {
    private static final class Place {
        double lat, lon, celsius, low, high;
        String timezone, description, icon;
    }

    private final List<Place> places = new ArrayList<>();
    private HttpServer server;

    /** Adds a place: its position and zone, its temperature now, today's low and high (°C) and its condition. */
    public WeatherServer add(double lat, double lon, String timezone, double celsius, double low, double high, String description, String icon) {
        Place place = new Place();
        place.lat = lat;
        place.lon = lon;
        place.timezone = timezone;
        place.celsius = celsius;
        place.low = low;
        place.high = high;
        place.description = description;
        place.icon = icon;
        places.add(place);
        return this;
    }

    /** Starts on a free loopback port and returns the base address, e.g. http://127.0.0.1:41234. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api.weather.example/onecall", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        byte[] body;
        int status = 200;
        try {
            double lat = Double.parseDouble(query.get("lat"));
            double lon = Double.parseDouble(query.get("lon"));
            Place nearest = null;
            for (Place place : places) {
                if (nearest == null || distance(place, lat, lon) < distance(nearest, lat, lon)) nearest = place;
            }
            if (nearest == null) {
                status = 404;
                body = "{\"cod\":404,\"message\":\"no weather for this place\"}".getBytes(StandardCharsets.UTF_8);
            } else {
                String units = query.get("units");
                body = String.format(Locale.US,
                        "{\"lat\":%.4f,\"lon\":%.4f,\"timezone\":\"%s\",\"current\":{\"temp\":%.2f,\"weather\":[{\"description\":\"%s\",\"icon\":\"%s\"}]},"
                                + "\"daily\":[{\"temp\":{\"min\":%.2f,\"max\":%.2f,\"day\":%.2f}}]}",
                        lat, lon, nearest.timezone, convert(nearest.celsius, units), nearest.description, nearest.icon,
                        convert(nearest.low, units), convert(nearest.high, units), convert(nearest.celsius, units))
                        .getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            status = 400;
            body = "{\"cod\":400,\"message\":\"lat and lon are needed\"}".getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static double distance(Place place, double lat, double lon) {
        return (place.lat - lat) * (place.lat - lat) + (place.lon - lon) * (place.lon - lon);
    }

    /** °C in the request's units: metric °C, imperial °F, else (standard) kelvin. */
    static double convert(double celsius, String units) {
        if ("metric".equals(units)) return celsius;
        if ("imperial".equals(units)) return celsius * 9 / 5 + 32;
        return celsius + 273.15;
    }
}
