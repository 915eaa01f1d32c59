/*
 * Stand-in for the app's backend server (test and development use only), not the real backend.
 * HTTPS front end on the JDK's own server: binds 127.0.0.1:443 (system property stubbackend.port
 * overrides the port), loads the certificate from stubs/backend/keystore.jks (system property
 * stubbackend.keystore overrides the path) and passes every request to StubApi.
 */
package com.selvidor.stubbackend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubBackend {

    public static final String DEFAULT_KEYSTORE = "stubs/backend/keystore.jks";
    public static final String KEYSTORE_PASSWORD = "changeit";

    private static StubBackend running;

    private final HttpsServer server;
    private final StubApi api;

    private StubBackend(HttpsServer server, StubApi api) {
        this.server = server;
        this.api = api;
    }

    /** Starts the server once per JVM (keystore from the default path) and returns the running instance. */
    public static StubBackend start() {
        return start(System.getProperty("stubbackend.keystore", DEFAULT_KEYSTORE));
    }

    /** Starts the server once per JVM with the given keystore file; later calls return the running instance. */
    public static synchronized StubBackend start(String keystorePath) {
        if (running != null) {
            return running;
        }
        int port = Integer.parseInt(System.getProperty("stubbackend.port", "443"));
        try {
            KeyStore keyStore = KeyStore.getInstance("JKS");
            InputStream in = new FileInputStream(keystorePath);
            try {
                keyStore.load(in, KEYSTORE_PASSWORD.toCharArray());
            } finally {
                in.close();
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, KEYSTORE_PASSWORD.toCharArray());
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);

            final HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 50);
            server.setHttpsConfigurator(new HttpsConfigurator(ssl));
            final StubApi api = new StubApi();
            server.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    serve(api, exchange);
                }
            });
            server.setExecutor(Executors.newCachedThreadPool(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "stub-backend-worker");
                    t.setDaemon(true);
                    return t;
                }
            }));
            // The dispatcher thread inherits the daemon flag of the thread that starts the server,
            // so starting from a daemon thread keeps the server from holding the JVM open.
            Thread starter = new Thread(new Runnable() {
                @Override
                public void run() {
                    server.start();
                }
            });
            starter.setDaemon(true);
            starter.start();
            starter.join();
            running = new StubBackend(server, api);
            return running;
        } catch (Exception e) {
            throw new IllegalStateException("Stand-in backend could not start on 127.0.0.1:" + port
                    + " with keystore " + keystorePath + ": " + e, e);
        }
    }

    /** Reloads the seed data into the running server (no effect if it is not running). */
    public static synchronized void reset() {
        if (running != null) {
            running.api.reset();
        }
    }

    /** The port the server listens on. */
    public int getPort() {
        return server.getAddress().getPort();
    }

    private static void serve(StubApi api, HttpExchange exchange) throws IOException {
        StubApi.Response response;
        try {
            String query = exchange.getRequestURI().getRawQuery();
            StubApi.Request request = new StubApi.Request(
                    exchange.getRequestMethod().toUpperCase(),
                    exchange.getRequestURI().getPath(),
                    query,
                    exchange.getRequestHeaders().getFirst("Host"),
                    exchange.getRequestHeaders().getFirst("Authorization"),
                    exchange.getRequestHeaders().getFirst("Content-Type"),
                    readAll(exchange.getRequestBody()));
            response = api.handle(request);
        } catch (RuntimeException e) {
            e.printStackTrace();
            response = StubApi.Response.json(500, Json.obj("detail", "Server error: " + e));
        }
        byte[] body = response.body != null ? response.body
                : Json.write(response.json).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", response.contentType);
        exchange.sendResponseHeaders(response.status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    /** Runs the server alone until the process is stopped. */
    public static void main(String[] args) throws InterruptedException {
        StubBackend backend = args.length > 0 ? start(args[0]) : start();
        System.out.println("Stand-in backend listening on https://127.0.0.1:" + backend.getPort() + "/api/");
        Thread.currentThread().join();
    }
}
