/*
 * Stand-in for the partner-action (attribution) service that com.rallelio.sdk talks to (the app reads its address
 * from the system property "rallelio.api.url"). Buttons and assets come from stubs/data/partner.json. Every /v1 call
 * needs an X-App-Id header. An action is offered only for a known button id, with a preview link to a page of this
 * server built from the request's locations; assets are small generated PNGs. Order reports and events are kept
 * in memory, in the order they arrived.
 */
package com.solberix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

public class PartnerServer {

    static final String PREFIX = "/partner";

    /** Order reports and events as received, and "METHOD path" of every request. */
    public static final List<JsonObject> orders = Collections.synchronizedList(new ArrayList<JsonObject>());
    public static final List<JsonObject> events = Collections.synchronizedList(new ArrayList<JsonObject>());
    public static final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    private static String base;

    public static void register(HttpServer server, String base) {
        PartnerServer.base = base;
        server.createContext(PREFIX, PartnerServer::handle);
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(PREFIX.length());
            requests.add(ex.getRequestMethod() + " " + PREFIX + path);
            JsonObject data = new JsonParser().parse(StubServers.readData("partner.json")).getAsJsonObject();
            if (path.startsWith("/assets/")) {
                asset(ex, path.substring("/assets/".length()));
            } else if (path.startsWith("/preview/")) {
                preview(ex, path.substring("/preview/".length()), ex.getRequestURI().getRawQuery());
            } else if (!path.startsWith("/v1/")) {
                StubServers.json(ex, 404, "{\"error\":\"not found\"}");
            } else if (isBlank(ex.getRequestHeaders().getFirst("X-App-Id"))) {
                StubServers.json(ex, 401, "{\"error\":\"missing application id\"}");
            } else if (path.equals("/v1/assets")) {
                JsonArray assets = new JsonArray();
                for (JsonElement name : data.getAsJsonArray("assets")) {
                    assets.add(base + PREFIX + "/assets/" + name.getAsString());
                }
                JsonObject out = new JsonObject();
                out.add("assets", assets);
                StubServers.json(ex, 200, out.toString());
            } else if (path.equals("/v1/actions") && "POST".equals(ex.getRequestMethod())) {
                action(ex, data.getAsJsonObject("buttons"), parse(StubServers.body(ex)));
            } else if (path.equals("/v1/orders") && "POST".equals(ex.getRequestMethod())) {
                JsonObject order = parse(StubServers.body(ex));
                if (!order.has("order_id") || !order.has("amount") || order.get("amount").getAsInt() < 0) {
                    StubServers.json(ex, 400, "{\"error\":\"order_id and a non-negative amount are required\"}");
                    return;
                }
                order.addProperty("app_id", ex.getRequestHeaders().getFirst("X-App-Id"));
                orders.add(order);
                StubServers.json(ex, 201, order.toString());
            } else if (path.equals("/v1/events") && "POST".equals(ex.getRequestMethod())) {
                events.add(parse(StubServers.body(ex)));
                StubServers.json(ex, 200, "{}");
            } else {
                StubServers.json(ex, 404, "{\"error\":\"not found\"}");
            }
        } catch (RuntimeException e) {
            StubServers.json(ex, 400, "{\"error\":\"" + e.getClass().getSimpleName() + "\"}");
        }
    }

    /** {"action": {...}} for a known button, {"action": null} for any other. */
    private static void action(HttpExchange ex, JsonObject buttons, JsonObject request) throws IOException {
        String buttonId = request.get("button_id").getAsString();
        JsonObject out = new JsonObject();
        if (!buttons.has(buttonId)) {
            out.add("action", JsonNull.INSTANCE);
        } else {
            JsonObject button = buttons.getAsJsonObject(buttonId);
            JsonObject to = location(request, "subject_location");
            JsonObject from = location(request, "user_location");
            String name = to.has("name") && !to.get("name").isJsonNull() ? to.get("name").getAsString() : "";
            JsonObject action = new JsonObject();
            action.addProperty("title", String.format(button.get("title").getAsString(), name));
            action.addProperty("preview_url", base + PREFIX + "/preview/" + buttonId
                    + "?from=" + point(from) + "&to=" + point(to) + "&name=" + URLEncoder.encode(name, "UTF-8"));
            out.add("action", action);
        }
        StubServers.json(ex, 200, out.toString());
    }

    private static JsonObject location(JsonObject request, String key) {
        JsonElement e = request.get(key);
        return e == null || e.isJsonNull() ? new JsonObject() : e.getAsJsonObject();
    }

    private static String point(JsonObject location) {
        if (!location.has("lat")) return "";
        return location.get("lat").getAsDouble() + "," + location.get("lng").getAsDouble();
    }

    /** The page a preview link opens: the partner's ride between the two points. */
    private static void preview(HttpExchange ex, String buttonId, String rawQuery) throws IOException {
        String from = "", to = "", name = "";
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] kv = pair.split("=", 2);
            String value = kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "";
            if (kv[0].equals("from")) from = value;
            else if (kv[0].equals("to")) to = value;
            else if (kv[0].equals("name")) name = value;
        }
        String html = "<html><body><h1>" + escape(buttonId) + "</h1><p>From " + escape(from) + " to "
                + escape(name) + " (" + escape(to) + ")</p></body></html>";
        StubServers.send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** A 64x64 PNG in one colour derived from the asset's name. */
    private static void asset(HttpExchange ex, String name) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.6f, 0.8f);
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) image.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        StubServers.send(ex, 200, "image/png", out.toByteArray());
    }

    private static JsonObject parse(String body) {
        return new JsonParser().parse(body).getAsJsonObject();
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
