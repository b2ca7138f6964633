/*
 * Stand-in for the Twitter REST API calls the app makes (base address property "apptuse.twitter.url"):
 * POST /twitter/oauth2/token (app-only bearer token, given only for the consumer key/secret in
 * stubs/data/tweets.json), GET /twitter/1.1/users/show.json and GET /twitter/1.1/statuses/user_timeline.json
 * (count, max_id: newest first, ids <= max_id). Each user's timeline is built from the texts in tweets.json,
 * newest first, with ids and times going back by fixed steps. Tokens are kept in memory.
 */
package com.solberix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class TwitterServer {

    static final String PREFIX = "/twitter";
    private static String base;
    private static final Set<String> tokens = ConcurrentHashMap.newKeySet();

    public static void register(HttpServer server, String base) {
        TwitterServer.base = base;
        server.createContext(PREFIX, TwitterServer::handle);
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(PREFIX.length());
        try {
            JsonObject data = new JsonParser().parse(StubServers.readData("tweets.json")).getAsJsonObject();
            Map<String, String> q = AppBackendServer.params(ex.getRequestURI().getRawQuery());
            if (path.equals("/oauth2/token") && "POST".equals(ex.getRequestMethod())) {
                String body = StubServers.body(ex);
                String expected = URLEncoder.encode(data.get("consumer_key").getAsString(), "UTF-8") + ":"
                        + URLEncoder.encode(data.get("consumer_secret").getAsString(), "UTF-8");
                String auth = ex.getRequestHeaders().getFirst("Authorization");
                boolean ok = auth != null && auth.startsWith("Basic ") && expected.equals(
                        new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8));
                if (!ok || !AppBackendServer.params(body).containsKey("grant_type")
                        || !"client_credentials".equals(AppBackendServer.params(body).get("grant_type"))) {
                    error(ex, 403, 99, "Unable to verify your credentials");
                    return;
                }
                // Each successful request gets a new random token, unlike Twitter, which hands an
                // app back the same bearer token until it is invalidated.
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.add(token);
                StubServers.json(ex, 200, "{\"token_type\":\"bearer\",\"access_token\":\"" + token + "\"}");
                return;
            }
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            if (auth == null || !auth.toLowerCase(Locale.US).startsWith("bearer ") || !tokens.contains(auth.substring(7).trim())) {
                error(ex, 401, 89, "Invalid or expired token.");
                return;
            }
            JsonObject user = null;
            for (JsonElement e : data.getAsJsonArray("users")) {
                // Users are matched only by screen_name; a user_id parameter, which Twitter also
                // accepts, is ignored, so such a request gets the 404 code 50 error.
                if (e.getAsJsonObject().get("screen_name").getAsString().equalsIgnoreCase(q.get("screen_name"))) {
                    user = e.getAsJsonObject();
                }
            }
            if (user == null) {
                error(ex, 404, 50, "User not found.");
            } else if (path.equals("/1.1/users/show.json")) {
                JsonObject out = new JsonObject();
                out.add("name", user.get("name"));
                out.add("screen_name", user.get("screen_name"));
                out.add("followers_count", user.get("followers_count"));
                out.add("friends_count", user.get("friends_count"));
                out.add("statuses_count", user.getAsJsonObject("timeline").get("tweets"));
                out.add("profile_link_color", user.get("profile_link_color"));
                out.addProperty("profile_image_url_https", image(user.get("avatar").getAsString()) + "_normal.png");
                out.addProperty("profile_banner_url", image(user.get("banner").getAsString()));
                StubServers.json(ex, 200, out.toString());
            } else if (path.equals("/1.1/statuses/user_timeline.json")) {
                StubServers.json(ex, 200, timeline(data, user, q).toString());
            } else {
                error(ex, 404, 34, "Sorry, that page does not exist.");
            }
        } catch (Exception e) {
            StubServers.send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The user's tweets, newest first, with id <= max_id (when given), at most count (default 20, max 200). */
    static JsonArray timeline(JsonObject data, JsonObject user, Map<String, String> q) throws Exception {
        JsonObject t = user.getAsJsonObject("timeline");
        JsonArray texts = data.getAsJsonArray("texts");
        int total = t.get("tweets").getAsInt();
        long firstId = t.get("first_id").getAsLong();
        long step = t.get("id_step").getAsLong();
        int count = q.containsKey("count") ? Math.min(Math.max(Integer.parseInt(q.get("count")), 1), 200) : 20;
        // Only count and max_id are read; since_id and the other timeline parameters are ignored
        // in this stub, unlike Twitter, which uses since_id to return only newer tweets.
        long maxId = q.containsKey("max_id") ? Long.parseLong(q.get("max_id")) : Long.MAX_VALUE;
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        SimpleDateFormat twitter = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US);
        twitter.setTimeZone(TimeZone.getTimeZone("UTC"));
        long firstTime = iso.parse(t.get("first_time").getAsString()).getTime();
        long apart = t.get("minutes_apart").getAsLong() * 60000L;
        JsonArray out = new JsonArray();
        for (int i = 0; i < total && out.size() < count; i++) {
            long id = firstId - i * step;
            if (id > maxId) continue;
            JsonObject text = texts.get(i % texts.size()).getAsJsonObject();
            // A tweet here holds only these fields plus URL entities, while Twitter's tweet
            // objects also carry the author, counts and other entity kinds.
            JsonObject tweet = new JsonObject();
            tweet.addProperty("created_at", twitter.format(new java.util.Date(firstTime - i * apart)));
            tweet.addProperty("id", id);
            tweet.addProperty("id_str", String.valueOf(id));
            tweet.add("text", text.get("text"));
            JsonObject entities = new JsonObject();
            entities.add("urls", text.has("urls") ? text.get("urls") : new JsonArray());
            tweet.add("entities", entities);
            out.add(tweet);
        }
        return out;
    }

    private static String image(String name) {
        return base + AppBackendServer.PREFIX + "/images/" + name;
    }

    private static void error(HttpExchange ex, int status, int code, String message) throws IOException {
        StubServers.json(ex, status, "{\"errors\":[{\"code\":" + code + ",\"message\":\"" + message + "\"}]}");
    }
}
