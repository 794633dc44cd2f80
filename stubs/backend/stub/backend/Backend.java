/*
 * Backend stand-in: the app's real backend can't be had, so this small HTTPS server on this machine
 * answers the app's /api_v1/<name>.php calls from tables held in memory. A hosts file and a keystore
 * that the build writes point the app's host names here (see README). Not part of the app.
 */
package stub.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Backend {

    /** One endpoint: the form parameters in, the answer's body out (JSON text as the app reads it). */
    public interface Endpoint {
        Object handle(Map<String, String> params, Db db) throws Exception;
    }

    private static Backend running;

    public final Db db = new Db();
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private HttpsServer server;

    /** Registers the answer for /api_v1/{name}. */
    public void on(String name, Endpoint endpoint) {
        endpoints.put(name, endpoint);
    }

    /** Starts the server once per JVM (tests and the start command share it) and returns it. */
    public static synchronized Backend start() throws Exception {
        if (running == null) {
            Backend backend = new Backend();
            Endpoints.registerAll(backend);
            backend.listen(Integer.getInteger("backend.port", 443));
            running = backend;
        }
        return running;
    }

    private void listen(int port) throws Exception {
        String path = System.getProperty("javax.net.ssl.trustStore", "target/backend/keystore.p12");
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(path)) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        Map<String, String> params = parseForm(exchange.getRequestURI().getRawQuery());
        params.putAll(parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        if (path.startsWith("/upload/")) {
            Map<String, String> upload;
            synchronized (db) {
                upload = db.first("uploads", Db.eq("name", name));
            }
            byte[] image = upload == null ? new byte[0] : Base64.getMimeDecoder().decode(upload.get("data"));
            exchange.sendResponseHeaders(upload == null ? 404 : 200, image.length == 0 ? -1 : image.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(image);
            }
            return;
        }
        int status = 200;
        String body;
        Endpoint endpoint = endpoints.get(name);
        if (endpoint == null) {
            status = 404;
            body = "no such endpoint: " + name;
        } else {
            try {
                Object answer;
                synchronized (db) {
                    answer = endpoint.handle(params, db);
                }
                body = String.valueOf(answer);
            } catch (Exception e) {
                status = 500;
                body = String.valueOf(e);
            }
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static Map<String, String> parseForm(String form) {
        Map<String, String> params = new LinkedHashMap<>();
        if (form == null || form.isEmpty()) {
            return params;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("backend stand-in listening on 127.0.0.1:" + Integer.getInteger("backend.port", 443));
    }
}
