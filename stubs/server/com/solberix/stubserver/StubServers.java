/*
 * Replacement servers for local runs and tests: the shop's app backend, the support chat/FAQ server, the
 * partner-action API, the Twitter API, blog feeds and images. One JDK HttpServer on a free loopback port; each
 * server registers its contexts under its own path prefix. start() also sets the system properties through which
 * the app reads each server's base address.
 */
package com.solberix.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Executors;

public class StubServers {
    /** System properties read by the app (each in one place, with the real address as default). */
    public static final String BACKEND = "apptuse.backend.url";
    public static final String TWITTER = "apptuse.twitter.url";
    public static final String FONT = "apptuse.font.url";
    public static final String HOTLINE = "hotline.domain";
    public static final String PARTNER = "rallelio.api.url";

    private static HttpServer server;
    private static String base;

    /** Starts the servers once (later calls return the same base address, e.g. http://127.0.0.1:PORT). */
    public static synchronized String start() throws IOException {
        if (server != null) return base;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        registerAll(server, base);
        server.start();
        System.setProperty(BACKEND, base + "/app");
        System.setProperty(TWITTER, base + "/twitter");
        System.setProperty(FONT, base + "/files/fa.ttf");
        System.setProperty(HOTLINE, base + "/hotline");
        System.setProperty(PARTNER, base + "/partner");
        return base;
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    private static void registerAll(HttpServer s, String b) {
        // each server adds its contexts here: XxxServer.register(s, b);
        PartnerServer.register(s, b);
        SupportServer.register(s, b);
        AppBackendServer.register(s, b);
        FeedServer.register(s, b);
        TwitterServer.register(s, b);
    }

    /** The stubs/data folder (run from the checkout's root, or -Dstubs.data=...). */
    public static File data(String name) {
        return new File(System.getProperty("stubs.data", "stubs/data"), name);
    }

    public static String readData(String name) throws IOException {
        return new String(Files.readAllBytes(data(name).toPath()), StandardCharsets.UTF_8);
    }

    public static String body(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    public static void send(HttpExchange ex, int status, String contentType, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    public static void json(HttpExchange ex, int status, String json) throws IOException {
        send(ex, status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }
}
