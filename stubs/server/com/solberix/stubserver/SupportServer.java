/*
 * Replacement of the support chat/FAQ server that the support SDK talks to (domain = base + "/hotline", services under
 * /hotline/app/services/app/{appId}/...). Keeps in memory what it is sent: users (create, update, meta), conversations
 * and messages per user and channel (with uploaded files served back under /hotline/media/), read marks, activity,
 * client version, device token, marketing status and article votes. Channels (with their welcome message) and the FAQ
 * come from stubs/data/hotline-faq.json. An agent reply is added with agentReply(...) or POST /hotline/agent/reply.
 */
package com.solberix.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SupportServer {

    private static final String SERVICES = "/hotline/app/services/app/";
    private static final Object LOCK = new Object();
    private static final Gson GSON = new Gson();

    private static String base;
    private static JsonObject data;
    private static long dataLoaded;
    private static long nextConversationId = 1000;
    private static int nextMedia = 1;

    /** appId/alias -> user JSON (alias, name, email, ..., meta) */
    static final Map<String, JsonObject> users = new LinkedHashMap<>();
    /** appId/alias/channelId -> conversation */
    static final Map<String, Conversation> conversations = new LinkedHashMap<>();
    /** appId/alias -> facts the client reported: activity, clientVersion, clientType, deviceToken, marketing/<id> */
    static final Map<String, Map<String, String>> reports = new HashMap<>();
    /** appId/articleId -> vote -> count */
    static final Map<String, Map<String, Integer>> votes = new HashMap<>();
    static final Map<String, byte[]> media = new HashMap<>();

    static class Conversation {
        long conversationId;
        String channelId;
        String userAlias;
        long readUpto;
        final List<JsonObject> messages = new ArrayList<>();
    }

    public static void register(HttpServer server, String b) {
        base = b;
        server.createContext("/hotline", ex -> {
            try {
                handle(ex);
            } catch (Exception e) {
                StubServers.json(ex, 500, "{\"error\":" + GSON.toJson(String.valueOf(e)) + "}");
            }
        });
    }

    /** Forgets everything the server was sent (tests). */
    public static void reset() {
        synchronized (LOCK) {
            users.clear();
            conversations.clear();
            reports.clear();
            votes.clear();
            media.clear();
        }
    }

    public static JsonObject user(String appId, String alias) {
        synchronized (LOCK) {
            return users.get(appId + "/" + alias);
        }
    }

    public static Map<String, String> reports(String appId, String alias) {
        synchronized (LOCK) {
            return new HashMap<>(reportsOf(appId, alias));
        }
    }

    public static List<JsonObject> messages(String appId, String alias, String channelId) {
        synchronized (LOCK) {
            Conversation c = conversations.get(appId + "/" + alias + "/" + channelId);
            return c == null ? new ArrayList<JsonObject>() : new ArrayList<>(c.messages);
        }
    }

    public static long readUpto(String appId, String alias, String channelId) {
        synchronized (LOCK) {
            Conversation c = conversations.get(appId + "/" + alias + "/" + channelId);
            return c == null ? 0 : c.readUpto;
        }
    }

    public static int votes(String appId, String articleId, String vote) {
        synchronized (LOCK) {
            Integer n = votes.containsKey(appId + "/" + articleId) ? votes.get(appId + "/" + articleId).get(vote) : null;
            return n == null ? 0 : n;
        }
    }

    /** Adds an agent's text message to the user's conversation in the channel and returns it. */
    public static JsonObject agentReply(String appId, String userAlias, String channelId, String text) {
        synchronized (LOCK) {
            JsonObject m = new JsonObject();
            m.addProperty("messageType", 1);
            m.addProperty("text", text);
            m.addProperty("alias", "agent_" + System.nanoTime());
            m.addProperty("messageUserAlias", "agent");
            m.addProperty("messageUserType", 2);
            m.addProperty("read", false);
            return store(conversation(appId, userAlias, channelId), m);
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        String method = ex.getRequestMethod();
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        if (path.startsWith("/hotline/media/") && method.equals("GET")) {
            byte[] bytes;
            synchronized (LOCK) {
                bytes = media.get(path.substring("/hotline/media/".length()));
            }
            if (bytes == null) StubServers.json(ex, 404, "{\"error\":\"no such file\"}");
            else StubServers.send(ex, 200, "application/octet-stream", bytes);
            return;
        }
        if (path.equals("/hotline/agent/reply") && method.equals("POST")) {
            String body = StubServers.body(ex);
            StubServers.json(ex, 201, GSON.toJson(agentReply(q.get("app"), q.get("user"), q.get("channel"), body)));
            return;
        }
        if (!path.startsWith(SERVICES)) {
            StubServers.json(ex, 404, "{\"error\":\"not found\"}");
            return;
        }
        if (isEmpty(q.get("t"))) {
            StubServers.json(ex, 401, "{\"error\":\"missing app key\"}");
            return;
        }
        String[] s = path.substring(SERVICES.length()).split("/");
        String app = s[0];
        String route = method + " " + (s.length > 1 ? s[1] : "") + "/" + s.length;
        synchronized (LOCK) {
            switch (route) {
                case "GET channel/2":
                    StubServers.json(ex, 200, GSON.toJson(channels(q.get("after"))));
                    return;
                case "GET sdk/4":
                    StubServers.json(ex, 200, GSON.toJson(categories(q.get("after"))));
                    return;
                case "PUT sdk/7":
                    vote(ex, app, s[4], s[6]);
                    return;
                case "POST user/2":
                    createUser(ex, app);
                    return;
                default:
                    break;
            }
            if (s.length < 3 || !s[1].equals("user")) {
                StubServers.json(ex, 404, "{\"error\":\"not found\"}");
                return;
            }
            String alias = URLDecoder.decode(s[2], "UTF-8");
            JsonObject user = users.get(app + "/" + alias);
            if (user == null) {
                StubServers.json(ex, 404, "{\"error\":\"no such user\"}");
                return;
            }
            String rest = method + " " + path.substring(path.indexOf("/user/" + s[2]) + 6 + s[2].length());
            if (rest.equals("PUT ")) {
                updateUser(ex, user);
            } else if (rest.equals("GET /conversation/v2")) {
                StubServers.json(ex, 200, GSON.toJson(conversationsOf(app, alias, q.get("messageAfter"))));
            } else if (rest.equals("POST /conversation/read")) {
                JsonObject r = new JsonParser().parse(StubServers.body(ex)).getAsJsonObject();
                Conversation c = conversation(app, alias, r.get("channelId").getAsString());
                c.readUpto = Math.max(c.readUpto, r.get("readUpto").getAsLong());
                for (JsonObject m : c.messages) {
                    if (m.get("createdMillis").getAsLong() <= c.readUpto) m.addProperty("read", true);
                }
                StubServers.json(ex, 200, "{\"success\":true}");
            } else if (rest.equals("POST /feedback/message/v2")) {
                createMessage(ex, app, alias);
            } else if (rest.equals("PUT /activity")) {
                report(ex, app, alias, "activity", String.valueOf(System.currentTimeMillis()));
            } else if (rest.equals("PUT /client")) {
                reportsOf(app, alias).put("clientType", String.valueOf(q.get("clientType")));
                report(ex, app, alias, "clientVersion", q.get("clientVersion"));
            } else if (rest.equals("PUT /notification")) {
                report(ex, app, alias, "deviceToken", q.get("notification_id"));
            } else if (rest.startsWith("PUT /message/marketing/") && s.length == 7) {
                report(ex, app, alias, "marketing/" + s[5],
                        "seen=" + q.get("seen") + "&delivered=" + q.get("delivered") + "&clicked=" + q.get("clicked"));
            } else {
                StubServers.json(ex, 404, "{\"error\":\"not found\"}");
            }
        }
    }

    /** 201 with the stored user for a new alias (one is made when none is sent); 304 when the alias exists. */
    private static void createUser(HttpExchange ex, String app) throws IOException {
        JsonObject body = new JsonParser().parse(StubServers.body(ex)).getAsJsonObject();
        JsonObject user = body.has("user") && body.get("user").isJsonObject() ? body.getAsJsonObject("user") : null;
        if (user == null) {
            StubServers.json(ex, 400, "{\"error\":\"no user\"}");
            return;
        }
        String alias = user.has("alias") && !user.get("alias").isJsonNull() ? user.get("alias").getAsString() : "";
        if (alias.isEmpty()) {
            alias = "u" + System.nanoTime();
            user.addProperty("alias", alias);
        }
        if (users.containsKey(app + "/" + alias)) {
            StubServers.send(ex, 304, "application/json", new byte[0]);
            return;
        }
        if (!user.has("meta") || !user.get("meta").isJsonObject()) user.add("meta", new JsonObject());
        users.put(app + "/" + alias, user);
        StubServers.json(ex, 201, GSON.toJson(user));
    }

    /** Merges the sent fields (nulls left out) and meta into the stored user; 200 with the result. */
    private static void updateUser(HttpExchange ex, JsonObject user) throws IOException {
        JsonObject body = new JsonParser().parse(StubServers.body(ex)).getAsJsonObject();
        JsonObject sent = body.getAsJsonObject("user");
        for (Map.Entry<String, JsonElement> e : sent.entrySet()) {
            if (e.getKey().equals("alias") || e.getValue().isJsonNull()) continue;
            if (e.getKey().equals("meta") && e.getValue().isJsonObject()) {
                for (Map.Entry<String, JsonElement> m : e.getValue().getAsJsonObject().entrySet()) {
                    user.getAsJsonObject("meta").add(m.getKey(), m.getValue());
                }
            } else {
                user.add(e.getKey(), e.getValue());
            }
        }
        StubServers.json(ex, 200, GSON.toJson(user));
    }

    /** Multipart parts: file (voice), channelId, message (Message JSON), picFile, picThumbFile. 201 with the stored message. */
    private static void createMessage(HttpExchange ex, String app, String alias) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            StubServers.json(ex, 400, "{\"error\":\"not multipart\"}");
            return;
        }
        Map<String, byte[]> parts = multipart(readAll(ex.getRequestBody()), type.substring(at + 9));
        if (!parts.containsKey("channelId") || !parts.containsKey("message")) {
            StubServers.json(ex, 400, "{\"error\":\"channelId and message are required\"}");
            return;
        }
        String channelId = new String(parts.get("channelId"), StandardCharsets.UTF_8).trim();
        JsonObject m = new JsonParser().parse(new String(parts.get("message"), StandardCharsets.UTF_8)).getAsJsonObject();
        m.addProperty("messageUserAlias", alias);
        m.addProperty("messageUserType", 0);
        m.addProperty("read", true);
        if (!m.has("alias") || m.get("alias").isJsonNull()) m.addProperty("alias", alias + "_" + System.nanoTime());
        if (parts.containsKey("file")) m.addProperty("binaryUrl", saveMedia(parts.get("file")));
        if (parts.containsKey("picFile")) m.addProperty("picUrl", saveMedia(parts.get("picFile")));
        if (parts.containsKey("picThumbFile")) m.addProperty("picThumbUrl", saveMedia(parts.get("picThumbFile")));
        StubServers.json(ex, 201, GSON.toJson(store(conversation(app, alias, channelId), m)));
    }

    private static void vote(HttpExchange ex, String app, String categoryId, String articleId) throws IOException {
        if (findArticle(categoryId, articleId) == null) {
            StubServers.json(ex, 404, "{\"success\":false,\"error\":\"no such article\"}");
            return;
        }
        JsonObject article = new JsonParser().parse(StubServers.body(ex)).getAsJsonObject().getAsJsonObject("article");
        Map<String, Integer> counts = votes.computeIfAbsent(app + "/" + articleId, k -> new HashMap<>());
        for (Map.Entry<String, JsonElement> e : article.entrySet()) {
            counts.merge(e.getKey(), e.getValue().getAsInt(), Integer::sum);
        }
        StubServers.json(ex, 200, "{\"success\":true}");
    }

    private static void report(HttpExchange ex, String app, String alias, String key, String value) throws IOException {
        reportsOf(app, alias).put(key, value);
        StubServers.send(ex, 200, "application/json", new byte[0]);
    }

    private static Map<String, String> reportsOf(String app, String alias) {
        return reports.computeIfAbsent(app + "/" + alias, k -> new HashMap<>());
    }

    private static Conversation conversation(String app, String alias, String channelId) {
        Conversation c = conversations.get(app + "/" + alias + "/" + channelId);
        if (c == null) {
            c = new Conversation();
            c.conversationId = nextConversationId++;
            c.channelId = channelId;
            c.userAlias = alias;
            conversations.put(app + "/" + alias + "/" + channelId, c);
        }
        return c;
    }

    /** Stamps the server's time and conversation on the message; a stored message counts as uploaded. */
    private static JsonObject store(Conversation c, JsonObject m) {
        long now = System.currentTimeMillis();
        long last = c.messages.isEmpty() ? 0 : c.messages.get(c.messages.size() - 1).get("createdMillis").getAsLong();
        m.addProperty("createdMillis", Math.max(now, last + 1));
        m.addProperty("channelId", c.channelId);
        m.addProperty("hostConversationId", c.conversationId);
        m.addProperty("uploadState", 1);
        c.messages.add(m);
        return m;
    }

    /** {"conversations":[...]} holding, per conversation, the messages created after messageAfter. */
    private static JsonObject conversationsOf(String app, String alias, String after) {
        long since = isEmpty(after) ? Long.MIN_VALUE : Long.parseLong(after);
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Conversation> e : conversations.entrySet()) {
            if (!e.getKey().startsWith(app + "/" + alias + "/")) continue;
            Conversation c = e.getValue();
            JsonArray messages = new JsonArray();
            for (JsonObject m : c.messages) {
                if (m.get("createdMillis").getAsLong() > since) messages.add(m.deepCopy());
            }
            if (messages.size() == 0) continue;
            JsonObject o = new JsonObject();
            o.addProperty("conversationId", c.conversationId);
            o.addProperty("channelId", c.channelId);
            o.addProperty("conversationHostUserAlias", c.userAlias);
            o.add("messages", messages);
            list.add(o);
        }
        JsonObject result = new JsonObject();
        result.add("conversations", list);
        return result;
    }

    /** The channels of the data file, each welcome message stamped with the time the data was loaded. */
    private static JsonArray channels(String after) throws IOException {
        JsonArray result = new JsonArray();
        if (!isEmpty(after) && Long.parseLong(after) >= loaded()) return result;
        for (JsonElement e : data().getAsJsonArray("channels")) {
            JsonObject channel = e.getAsJsonObject().deepCopy();
            if (channel.has("welcomeMessage")) {
                JsonObject welcome = channel.getAsJsonObject("welcomeMessage");
                welcome.addProperty("createdMillis", loaded());
                welcome.addProperty("uploadState", 1);
            }
            result.add(channel);
        }
        return result;
    }

    private static JsonObject categories(String after) throws IOException {
        long since = isEmpty(after) ? Long.MIN_VALUE : Long.parseLong(after);
        JsonArray list = new JsonArray();
        for (JsonElement e : data().getAsJsonArray("categories")) {
            if (e.getAsJsonObject().get("lastUpdatedAt").getAsLong() > since) list.add(e.getAsJsonObject().deepCopy());
        }
        JsonObject result = new JsonObject();
        result.add("categories", list);
        return result;
    }

    private static JsonObject findArticle(String categoryId, String articleId) throws IOException {
        for (JsonElement c : data().getAsJsonArray("categories")) {
            if (!c.getAsJsonObject().get("categoryId").getAsString().equals(categoryId) || !c.getAsJsonObject().has("articles")) continue;
            for (JsonElement a : c.getAsJsonObject().getAsJsonArray("articles")) {
                if (a.getAsJsonObject().get("articleId").getAsString().equals(articleId)) return a.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject data() throws IOException {
        if (data == null) {
            data = new JsonParser().parse(StubServers.readData("hotline-faq.json")).getAsJsonObject();
            dataLoaded = System.currentTimeMillis();
        }
        return data;
    }

    private static long loaded() throws IOException {
        data();
        return dataLoaded;
    }

    private static String saveMedia(byte[] bytes) {
        String name = "m" + (nextMedia++);
        media.put(name, bytes);
        return base + "/hotline/media/" + name;
    }

    /** Splits a multipart/form-data body into its parts' contents by part name. */
    static Map<String, byte[]> multipart(byte[] body, String boundary) {
        Map<String, byte[]> parts = new HashMap<>();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int pos = text.indexOf(delimiter);
        while (pos >= 0) {
            int start = pos + delimiter.length();
            if (text.startsWith("--", start)) break;
            int next = text.indexOf("\r\n" + delimiter, start);
            if (next < 0) break;
            String part = text.substring(start + 2, next);
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd >= 0) {
                String headers = part.substring(0, headerEnd);
                int n = headers.indexOf("name=\"");
                if (n >= 0) {
                    String name = headers.substring(n + 6, headers.indexOf('"', n + 6));
                    String content = part.substring(headerEnd + 4);
                    // the writer puts one more CRLF before the closing delimiter
                    if (text.startsWith(delimiter + "--", next + 2) && content.endsWith("\r\n")) {
                        content = content.substring(0, content.length() - 2);
                    }
                    parts.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
                }
            }
            pos = next + 2;
        }
        return parts;
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) q.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return q;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
