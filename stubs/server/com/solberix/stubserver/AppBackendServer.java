/*
 * Stand-in for the shop's app backend (the app reads its address from the system property "apptuse.backend.url"),
 * with the small web store that its checkout hands over to. Every answer is computed from the sample shop in
 * stubs/data/shop.json and the app list in stubs/data/apps.json; "{base}" in those files becomes this server's
 * own address at serve time. Only known, active app ids get shop data; any other id gets {"success":false}.
 * Under /app: v4/app/meta (storemeta; blocks whose cached timestamps match are left out), v4/app/products
 * (catalogue and its hash; no data while the app holds that hash), v4/app/product (one product), v4/app/checkout
 * (stock check of a cart, then the web store requests), v4/authenticate/app-id, v4/apps (the demo app picker),
 * images/NAME.png (solid placeholders), pages/NAME, and the web store under store/ (cart/add, checkout,
 * checkout/success, product/ID, login). Web store carts live in memory.
 */
package com.solberix.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPOutputStream;

import javax.imageio.ImageIO;

public class AppBackendServer {

    static final String PREFIX = "/app";
    /** Query parameters, as Utils.buildUrl builds them: ?app_id=..&hash=..[&data=URL-encoded JSON]. */
    static final String APP_ID = "app_id";
    static final String PAYLOAD = "data";
    static final String HASH = "hash";

    private static String base;
    /** Web store carts by cart token: rows of {product_id, variant_id, quantity, options}. */
    private static final Map<String, List<Map<String, String>>> carts = new ConcurrentHashMap<>();
    private static final AtomicInteger cartCounter = new AtomicInteger(1000);

    public static void register(HttpServer server, String base) {
        AppBackendServer.base = base;
        server.createContext(PREFIX, AppBackendServer::handle);
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(PREFIX.length());
            Map<String, String> q = params(ex.getRequestURI().getRawQuery());
            if ("POST".equals(ex.getRequestMethod())) q.putAll(params(StubServers.body(ex)));
            if (path.startsWith("/images/")) {
                image(ex, path.substring("/images/".length()));
            } else if (path.startsWith("/pages/")) {
                JsonElement page = shop().getAsJsonObject("pages").get(path.substring("/pages/".length()));
                if (page == null) StubServers.send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else html(ex, page.getAsString());
            } else if (path.startsWith("/store")) {
                store(ex, path.substring("/store".length()), q);
            } else if (path.equals("/v4/authenticate/app-id")) {
                json(ex, authenticate(q.get(APP_ID)));
            } else if (path.equals("/v4/apps")) {
                json(ex, appList());
            } else {
                JsonObject app = app(q.get(APP_ID));
                if (app == null || !app.get("active").getAsBoolean()) {
                    json(ex, "{\"success\":false,\"message\":\"Invalid app id\"}");
                } else if (path.equals("/v4/app/meta")) {
                    json(ex, shopMeta(app, q.get(PAYLOAD)));
                } else if (path.equals("/v4/app/products")) {
                    json(ex, shopData(q.get(HASH)));
                } else if (path.equals("/v4/app/product")) {
                    json(ex, product(q.get(PAYLOAD)));
                } else if (path.equals("/v4/app/checkout")) {
                    json(ex, checkout(q.get(PAYLOAD)));
                } else {
                    StubServers.send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (Exception e) {
            StubServers.json(ex, 500, "{\"success\":false,\"message\":" + new Gson().toJson(String.valueOf(e)) + "}");
        }
    }

    // ---------------------------------------------------------------- data

    static JsonObject shop() throws IOException {
        return new JsonParser().parse(StubServers.readData("shop.json").replace("{base}", base)).getAsJsonObject();
    }

    static JsonArray apps() throws IOException {
        return new JsonParser().parse(StubServers.readData("apps.json").replace("{base}", base)).getAsJsonArray();
    }

    static JsonObject app(String appId) throws IOException {
        for (JsonElement e : apps()) {
            if (e.getAsJsonObject().get("appid").getAsString().equals(appId)) return e.getAsJsonObject();
        }
        return null;
    }

    static String imageUrl(String name) {
        return base + PREFIX + "/images/" + name + ".png";
    }

    // ---------------------------------------------------------------- app backend

    /** Storemeta; the contents and settings blocks are left out when the app's cached timestamps match. */
    static String shopMeta(JsonObject app, String payload) throws IOException {
        JsonObject shop = shop();
        JsonObject cached = payload == null || payload.isEmpty() ? new JsonObject()
                : new JsonParser().parse(payload).getAsJsonObject();
        JsonObject meta = new JsonObject();
        meta.addProperty("appname", app.get("appname").getAsString());
        meta.add("appstoreurl", shop.get("appstoreurl"));
        meta.add("playstoreurl", shop.get("playstoreurl"));
        JsonObject planlimit = new JsonObject();
        planlimit.add("whitelabel", shop.get("whitelabel"));
        meta.add("planlimit", planlimit);
        boolean updated = false;
        for (String block : new String[]{"appcontents", "appsettings"}) {
            String stamp = shop.get(block + "timestamp").getAsString();
            meta.addProperty(block + "timestamp", stamp);
            JsonElement have = cached.get(block + "timestamp");
            if (have == null || !have.getAsString().equals(stamp)) {
                updated = true;
                meta.add(block, block.equals("appsettings") ? shop.get(block) : activeContents(shop));
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("success", true);
        out.addProperty("updated", updated);
        out.add("storemeta", meta);
        return out.toString();
    }

    static JsonArray activeContents(JsonObject shop) {
        JsonArray out = new JsonArray();
        for (JsonElement e : shop.getAsJsonArray("appcontents")) {
            if ("1".equals(e.getAsJsonObject().get("status").getAsString())) out.add(e);
        }
        return out;
    }

    /** The catalogue with its hash; {"updated":false} without data when the app already holds this hash. */
    static String shopData(String clientHash) throws Exception {
        JsonObject shop = shop();
        JsonObject data = new JsonObject();
        data.add("currency", shop.get("currency"));
        JsonArray products = new JsonArray();
        for (JsonElement e : shop.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.add("product_id", p.get("product_id"));
            o.add("name", p.get("name"));
            o.addProperty("image", imageUrl(p.getAsJsonArray("images").get(0).getAsString()));
            o.add("price", p.get("price"));
            o.add("special", p.get("special"));
            o.addProperty("best_price", bestPrice(p.get("price").getAsString(), p.get("special").getAsString()));
            o.addProperty("quantity", stock(p));
            StringBuilder category = new StringBuilder(":");
            for (JsonElement c : p.getAsJsonArray("categories")) category.append(c.getAsString()).append(':');
            o.addProperty("category", category.toString());
            o.addProperty("callpricing_all", p.has("callpricing") ? p.get("callpricing").getAsString() : "0");
            products.add(o);
        }
        data.add("products", products);
        data.add("category", shop.get("categories"));
        String hash = md5(data.toString());
        JsonObject out = new JsonObject();
        out.addProperty("success", true);
        boolean updated = !hash.equals(clientHash);
        out.addProperty("updated", updated);
        out.addProperty("hash", hash);
        if (updated) out.add("data", data);
        return out.toString();
    }

    /** One product with its options, variants, images and attribute groups. */
    static String product(String payload) throws Exception {
        String productId = payload == null ? null : productIdOf(payload);
        JsonObject p = findProduct(shop(), productId);
        if (p == null) return "{\"success\":false,\"message\":\"No such product\"}";
        JsonObject d = new JsonObject();
        String pid = p.get("product_id").getAsString();
        d.addProperty("product_id", pid);
        d.add("description", p.get("description"));
        JsonArray images = new JsonArray();
        for (JsonElement i : p.getAsJsonArray("images")) images.add(imageUrl(i.getAsString()));
        d.add("other_images", images);
        JsonArray optionNames = p.getAsJsonArray("options");
        boolean plain = optionNames.size() == 0;
        JsonArray options = new JsonArray();
        for (int i = 0; i < Math.max(optionNames.size(), 1); i++) {
            JsonObject o = new JsonObject();
            o.addProperty("id", pid + "0" + (i + 1));
            o.addProperty("product_id", pid);
            o.addProperty("name", plain ? "Title" : optionNames.get(i).getAsString());
            o.addProperty("position", i + 1);
            options.add(o);
        }
        JsonArray variants = new JsonArray();
        int position = 1;
        for (JsonElement e : p.getAsJsonArray("variants")) {
            JsonObject v = e.getAsJsonObject();
            JsonArray values = new JsonArray();
            JsonArray other = new JsonArray();
            List<String> title = new ArrayList<>();
            for (int i = 0; i < v.getAsJsonArray("options").size(); i++) {
                String value = v.getAsJsonArray("options").get(i).getAsString();
                values.add(value);
                title.add(value);
                other.add(optionNames.get(i).getAsString() + ": " + value);
            }
            if (plain) {
                values.add("Default Title");
                title.add("Default Title");
            }
            JsonObject o = new JsonObject();
            o.addProperty("product_id", pid);
            o.add("variant_id", v.get("variant_id"));
            o.add("options", values);
            o.addProperty("title", String.join(" / ", title));
            o.add("price", v.get("price"));
            o.add("special", v.get("special"));
            o.add("quantity", v.get("quantity"));
            o.add("other_values", other);
            o.addProperty("image", imageUrl(v.get("image").getAsString()));
            o.addProperty("position", position++);
            variants.add(o);
        }
        d.addProperty("optionscount", options.size());
        d.addProperty("variantscount", variants.size());
        d.addProperty("availability", stock(p) > 0 ? "1" : "0");
        d.addProperty("shareurl", base + PREFIX + "/store/product/" + pid);
        d.add("date_added", p.get("date_added"));
        d.add("date_modified", p.get("date_modified"));
        d.add("price", p.get("price"));
        d.addProperty("best_price", bestPrice(p.get("price").getAsString(), p.get("special").getAsString()));
        d.add("special", p.get("special"));
        d.add("product_code", p.get("product_code"));
        d.addProperty("callflag", p.has("callpricing") ? p.get("callpricing").getAsString() : "0");
        d.add("brand", p.get("brand"));
        d.addProperty("attribute_groups", p.get("attribute_groups").toString());
        d.add("options", options);
        d.add("variants", variants);
        JsonObject out = new JsonObject();
        out.addProperty("success", true);
        out.add("productdata", d);
        return out.toString();
    }

    /** The payload of Utils.genrateProductIdPayload: the product id itself, or a JSON object naming it. */
    static String productIdOf(String payload) {
        String s = payload.trim();
        if (s.startsWith("{")) return new JsonParser().parse(s).getAsJsonObject().get("product_id").getAsString();
        return s;
    }

    /**
     * Checks the posted cart (JSON array of {product_id, quantity, variant_id, price, options}) against the stock:
     * a row over stock gives {"updated":false,"data":{"error":[{product_id,current_quantity}]}}; otherwise a new web
     * store cart, whose checkout page is entry 0 of cart_details and whose add-to-cart posts are the others.
     */
    static String checkout(String payload) throws Exception {
        JsonObject shop = shop();
        JsonArray rows = new JsonParser().parse(payload).getAsJsonArray();
        JsonArray errors = new JsonArray();
        for (JsonElement e : rows) {
            JsonObject row = e.getAsJsonObject();
            JsonObject variant = findVariant(shop, row.get("variant_id").getAsString());
            int stock = variant == null ? 0 : variant.get("quantity").getAsInt();
            if (Integer.parseInt(row.get("quantity").getAsString().trim()) > stock) {
                JsonObject err = new JsonObject();
                err.add("product_id", row.get("product_id"));
                err.addProperty("current_quantity", String.valueOf(stock));
                errors.add(err);
            }
        }
        JsonObject data = new JsonObject();
        JsonObject out = new JsonObject();
        out.addProperty("success", true);
        if (errors.size() > 0 || rows.size() == 0) {
            out.addProperty("updated", false);
            data.add("error", errors);
        } else {
            String cart = "c" + cartCounter.incrementAndGet();
            carts.put(cart, new ArrayList<>());
            JsonArray details = new JsonArray();
            JsonObject invoice = new JsonObject();
            invoice.addProperty("url", base + PREFIX + "/store/checkout?cart=" + cart);
            details.add(invoice);
            for (JsonElement e : rows) {
                JsonObject row = e.getAsJsonObject();
                JsonObject parameters = new JsonObject();
                parameters.addProperty("cart", cart);
                parameters.add("product_id", row.get("product_id"));
                parameters.add("variant_id", row.get("variant_id"));
                parameters.add("quantity", row.get("quantity"));
                parameters.add("options", row.get("options"));
                JsonObject add = new JsonObject();
                add.addProperty("url", base + PREFIX + "/store/cart/add");
                add.addProperty("parameters", parameters.toString());
                details.add(add);
            }
            out.addProperty("updated", true);
            data.add("cart_details", details);
            out.add("checkout_rules", shop.get("checkout_rules"));
        }
        out.add("data", data);
        return out.toString();
    }

    static String authenticate(String appId) throws IOException {
        JsonObject app = app(appId);
        if (app == null) return "{\"success\":false,\"message\":\"Invalid app id\"}";
        JsonObject out = new JsonObject();
        out.addProperty("success", true);
        out.addProperty("app_icon", imageUrl(app.get("icon").getAsString()));
        out.add("active", app.get("active"));
        out.add("user", app.get("user"));
        return out.toString();
    }

    /** The apps shown in the demo's app picker: the listed ones. */
    static String appList() throws IOException {
        JsonArray list = new JsonArray();
        for (JsonElement e : apps()) {
            JsonObject app = e.getAsJsonObject();
            if (!app.get("listed").getAsBoolean()) continue;
            JsonObject o = new JsonObject();
            o.add("appid", app.get("appid"));
            o.add("appname", app.get("appname"));
            o.addProperty("app_icon", imageUrl(app.get("icon").getAsString()));
            list.add(o);
        }
        JsonObject out = new JsonObject();
        out.addProperty("success", true);
        out.add("appdata", list);
        return out.toString();
    }

    // ---------------------------------------------------------------- web store

    private static void store(HttpExchange ex, String path, Map<String, String> q) throws Exception {
        JsonObject shop = shop();
        String name = shop.get("appname").getAsString();
        if (path.equals("/cart/add")) {
            List<Map<String, String>> cart = carts.get(q.get("cart"));
            JsonObject variant = findVariant(shop, String.valueOf(q.get("variant_id")));
            if (cart == null || variant == null) {
                StubServers.json(ex, 200, "{\"success\":false}");
                return;
            }
            Map<String, String> row = new LinkedHashMap<>(q);
            synchronized (cart) {
                cart.add(row);
            }
            ex.getResponseHeaders().add("Set-Cookie", "cart=" + q.get("cart") + "; Path=/");
            StubServers.json(ex, 200, "{\"success\":true,\"items\":" + cart.size() + "}");
        } else if (path.equals("/checkout")) {
            String token = q.containsKey("cart") ? q.get("cart") : cookie(ex, "cart");
            List<Map<String, String>> cart = token == null ? null : carts.get(token);
            if (cart == null || cart.isEmpty()) {
                html(ex, "<h1>" + name + "</h1><p>Your shopping cart is empty.</p>");
                return;
            }
            StringBuilder sb = new StringBuilder("<h1>Checkout</h1><table>");
            double total = 0;
            for (Map<String, String> row : cart) {
                JsonObject p = findProduct(shop, row.get("product_id"));
                JsonObject v = findVariant(shop, row.get("variant_id"));
                int qty = Integer.parseInt(row.get("quantity").trim());
                double price = Double.parseDouble(bestPrice(v.get("price").getAsString(), v.get("special").getAsString()));
                total += qty * price;
                sb.append("<tr><td>").append(p.get("name").getAsString()).append(' ')
                        .append(optionText(v)).append("</td><td>").append(qty)
                        .append(" x ").append(String.format("%.2f", price)).append("</td></tr>");
            }
            sb.append("</table><p>Total: ").append(String.format("%.2f", total)).append(' ')
                    .append(shop.get("currency").getAsString()).append("</p>")
                    .append("<form method=\"post\" action=\"").append(base).append(PREFIX)
                    .append("/store/checkout/success?cart=").append(token)
                    .append("\"><button type=\"submit\">Place order</button></form>");
            html(ex, sb.toString());
        } else if (path.equals("/checkout/success")) {
            String token = q.containsKey("cart") ? q.get("cart") : cookie(ex, "cart");
            List<Map<String, String>> cart = token == null ? null : carts.get(token);
            if (cart == null || cart.isEmpty()) {
                html(ex, "<h1>" + name + "</h1><p>Your shopping cart is empty.</p>");
                return;
            }
            carts.remove(token);
            html(ex, "<h1>Thank you</h1><p>Your order has been placed. Order number " + token.substring(1) + ".</p>");
        } else if (path.startsWith("/product/")) {
            JsonObject p = findProduct(shop, path.substring("/product/".length()));
            if (p == null) {
                StubServers.send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            html(ex, "<h1>" + p.get("name").getAsString() + "</h1><img src=\""
                    + imageUrl(p.getAsJsonArray("images").get(0).getAsString()) + "\">" + p.get("description").getAsString());
        } else if (path.equals("/login")) {
            html(ex, "<h1>Sign in to " + name + "</h1><form method=\"post\"><input name=\"email\"><input name=\"password\" type=\"password\"><button>Sign in</button></form>");
        } else {
            StringBuilder sb = new StringBuilder("<h1>" + name + "</h1><ul>");
            for (JsonElement e : shop.getAsJsonArray("products")) {
                JsonObject p = e.getAsJsonObject();
                sb.append("<li><a href=\"").append(base).append(PREFIX).append("/store/product/")
                        .append(p.get("product_id").getAsString()).append("\">").append(p.get("name").getAsString()).append("</a></li>");
            }
            html(ex, sb.append("</ul>").toString());
        }
    }

    // ---------------------------------------------------------------- helpers

    static JsonObject findProduct(JsonObject shop, String productId) {
        for (JsonElement e : shop.getAsJsonArray("products")) {
            if (e.getAsJsonObject().get("product_id").getAsString().equals(productId)) return e.getAsJsonObject();
        }
        return null;
    }

    static JsonObject findVariant(JsonObject shop, String variantId) {
        for (JsonElement e : shop.getAsJsonArray("products")) {
            for (JsonElement v : e.getAsJsonObject().getAsJsonArray("variants")) {
                if (v.getAsJsonObject().get("variant_id").getAsString().equals(variantId)) return v.getAsJsonObject();
            }
        }
        return null;
    }

    static String optionText(JsonObject variant) {
        List<String> values = new ArrayList<>();
        for (JsonElement e : variant.getAsJsonArray("options")) values.add(e.getAsString());
        return String.join(" / ", values);
    }

    static int stock(JsonObject product) {
        int n = 0;
        for (JsonElement v : product.getAsJsonArray("variants")) n += v.getAsJsonObject().get("quantity").getAsInt();
        return n;
    }

    static String bestPrice(String price, String special) {
        return special == null || special.isEmpty() ? price : special;
    }

    /** A solid PNG of the colour and size that shop.json gives the image's name (size suffixes such as "_normal.png" or "/600x200" are ignored). */
    private static void image(HttpExchange ex, String file) throws IOException {
        String name = file.split("[/._]")[0];
        JsonObject images = shop().getAsJsonObject("images");
        if (!images.has(name)) {
            StubServers.send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonArray spec = images.getAsJsonArray(name);
        BufferedImage img = new BufferedImage(spec.get(1).getAsInt(), spec.get(2).getAsInt(), BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(Color.decode(spec.get(0).getAsString()));
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        StubServers.send(ex, 200, "image/png", out.toByteArray());
    }

    /** A JSON answer, gzipped when the request accepts it. */
    private static void json(HttpExchange ex, String body) throws IOException {
        String accept = ex.getRequestHeaders().getFirst("Accept-Encoding");
        if (accept == null || !accept.contains("gzip")) {
            StubServers.json(ex, 200, body);
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(out)) {
            gz.write(body.getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Encoding", "gzip");
        StubServers.send(ex, 200, "application/json; charset=utf-8", out.toByteArray());
    }

    private static void html(HttpExchange ex, String body) throws IOException {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Sample Shop</title></head><body>"
                + body + "</body></html>";
        StubServers.send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static String cookie(HttpExchange ex, String name) {
        String header = ex.getRequestHeaders().getFirst("Cookie");
        if (header == null) return null;
        for (String part : header.split(";")) {
            String[] kv = part.trim().split("=", 2);
            if (kv.length == 2 && kv[0].equals(name)) return kv[1];
        }
        return null;
    }

    static Map<String, String> params(String raw) throws IOException {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            out.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return out;
    }

    static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : d) sb.append(String.format("%02x", b));
        return sb.toString();
    }
}
