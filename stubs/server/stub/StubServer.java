/*
 * Stand-in for the servers the app talks to (doctor backend, certificate servers, COSS, timestamp, OCR).
 * One JDK HttpServer on 127.0.0.1; each route set registers its contexts on it.
 */
package stub;

import com.sun.net.httpserver.HttpContext;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.java_websocket.server.WebSocketServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class StubServer {

    /** Starts every route set on 127.0.0.1:port (0 picks a free port); its stop also ends the https and WebSocket servers beside it. */
    public static HttpServer start(int port) throws IOException {
        final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        final HttpServer https;
        final WebSocketServer voice;
        try {
            DoctorRoutes.register(server); // with CaRoutes behind its `do` endpoint
            CertRoutes.register(server);
            MkeyRoutes.register(server);
            CossRoutes.register(server);
            https = TspRoutes.register(server);
            OcrRoutes.register(server);
            voice = VoiceRoutes.register(server);
        } catch (Exception e) {
            throw new IOException(e);
        }
        server.start();
        return new HttpServer() {
            @Override public void stop(int delay) {
                server.stop(delay);
                https.stop(delay);
                try {
                    // The JDK HttpServer.stop takes its delay in seconds, while the java-websocket
                    // server's stop takes a timeout in milliseconds, hence the factor of 1000.
                    voice.stop(delay * 1000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            @Override public void bind(InetSocketAddress addr, int backlog) throws IOException { server.bind(addr, backlog); }
            @Override public void start() { server.start(); }
            @Override public void setExecutor(Executor executor) { server.setExecutor(executor); }
            @Override public Executor getExecutor() { return server.getExecutor(); }
            @Override public HttpContext createContext(String path, HttpHandler handler) { return server.createContext(path, handler); }
            @Override public HttpContext createContext(String path) { return server.createContext(path); }
            @Override public void removeContext(String path) { server.removeContext(path); }
            @Override public void removeContext(HttpContext context) { server.removeContext(context); }
            @Override public InetSocketAddress getAddress() { return server.getAddress(); }
        };
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        HttpServer server = start(port);
        System.out.println("stub server on http://127.0.0.1:" + server.getAddress().getPort());
    }

    public static byte[] body(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** Query string and urlencoded form parameters together. */
    public static Map<String, String> params(HttpExchange ex, byte[] body) {
        Map<String, String> map = new LinkedHashMap<>();
        parse(ex.getRequestURI().getRawQuery(), map);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (body != null && (type == null || type.contains("x-www-form-urlencoded"))) {
            parse(new String(body, StandardCharsets.UTF_8), map);
        }
        return map;
    }

    private static void parse(String s, Map<String, String> map) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            try {
                if (i > 0) map.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            } catch (Exception ignored) {
                // not urlencoded: left to the route
            }
        }
    }

    public static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    public static void json(HttpExchange ex, String json) throws IOException {
        send(ex, 200, "application/json;charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
    }
}
