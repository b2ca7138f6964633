/*
 * Stand-in for the shop's blog: an RSS 2.0 feed at /feed/blog.xml and each post's page at /feed/posts/{slug}, both
 * built from stubs/data/blog.json at serve time (post images are the app backend stand-in's placeholders).
 */
package com.solberix.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class FeedServer {

    static final String PREFIX = "/feed";
    private static String base;

    public static void register(HttpServer server, String base) {
        FeedServer.base = base;
        server.createContext(PREFIX, FeedServer::handle);
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(PREFIX.length());
        try {
            JsonObject blog = new JsonParser().parse(StubServers.readData("blog.json")).getAsJsonObject();
            if (path.equals("/blog.xml")) {
                StubServers.send(ex, 200, "application/rss+xml; charset=utf-8", rss(blog).getBytes(StandardCharsets.UTF_8));
                return;
            }
            for (JsonElement e : blog.getAsJsonArray("posts")) {
                JsonObject post = e.getAsJsonObject();
                if (path.equals("/posts/" + post.get("slug").getAsString())) {
                    String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + xml(post.get("title").getAsString())
                            + "</title></head><body><h1>" + xml(post.get("title").getAsString()) + "</h1><p>"
                            + xml(post.get("creator").getAsString()) + "</p><img src=\"" + image(post) + "\">"
                            + post.get("body").getAsString() + "</body></html>";
                    StubServers.send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
                    return;
                }
            }
            StubServers.send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            StubServers.send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    static String rss(JsonObject blog) throws Exception {
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        SimpleDateFormat rfc822 = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);
        rfc822.setTimeZone(TimeZone.getTimeZone("UTC"));
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n")
                .append("<rss version=\"2.0\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\"><channel>")
                .append("<title>").append(xml(blog.get("title").getAsString())).append("</title>")
                .append("<link>").append(base).append(PREFIX).append("/blog.xml</link>")
                .append("<description>").append(xml(blog.get("description").getAsString())).append("</description>\n");
        for (JsonElement e : blog.getAsJsonArray("posts")) {
            JsonObject post = e.getAsJsonObject();
            sb.append("<item><title>").append(xml(post.get("title").getAsString())).append("</title>")
                    .append("<link>").append(base).append(PREFIX).append("/posts/").append(post.get("slug").getAsString()).append("</link>")
                    .append("<pubDate>").append(rfc822.format(iso.parse(post.get("date").getAsString()))).append("</pubDate>")
                    .append("<dc:creator>").append(xml(post.get("creator").getAsString())).append("</dc:creator>")
                    .append("<category>").append(xml(post.get("category").getAsString())).append("</category>")
                    .append("<enclosure url=\"").append(image(post)).append("\" type=\"image/png\" length=\"0\"/>")
                    .append("<description>").append(xml(post.get("body").getAsString())).append("</description>")
                    .append("</item>\n");
        }
        return sb.append("</channel></rss>\n").toString();
    }

    private static String image(JsonObject post) {
        return base + AppBackendServer.PREFIX + "/images/" + post.get("image").getAsString() + ".png";
    }

    private static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
