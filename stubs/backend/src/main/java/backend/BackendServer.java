// Stands in for the app's backend (https://api.service.example/), which can't be had: a small
// local server on the JDK's HTTP server and Gson that serves the app's POST endpoints from state
// it holds, seeded from stubs/backend/seed.json.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/** The server: routes each POST path to a handler and wraps the answer as {resultMsg, rcode, data}. */
public final class BackendServer {

    /** One endpoint: reads the request, changes the state, returns the reply's data. */
    interface Handler {
        Object handle(Req r);
    }

    /** A refused request: its code and message go back as rcode and resultMsg. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final State state;
    private final Map<String, Handler> routes = new HashMap<>();

    private BackendServer(int port, State state) throws IOException {
        this.state = state;
        AccountApi.register(this);
        YogaApi.register(this);
        MallApi.register(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        // Daemon workers, so a test that starts the server in-process is not kept alive by them.
        http.setExecutor(Executors.newFixedThreadPool(4, job -> {
            Thread t = new Thread(job, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    void on(String path, Handler h) {
        routes.put(path, h);
    }

    /** Starts a server on 127.0.0.1 (port 0 = any free port), seeded from the seed file. */
    public static BackendServer start(int port) throws IOException {
        String seed = System.getProperty("backend.seed", "stubs/backend/seed.json");
        return new BackendServer(port, new State(Path.of(seed)));
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Backend stand-in listening on " + server.baseUrl()
                + "  (point the app at it with -Dyoga.api.url=" + server.baseUrl() + ")");
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        JsonObject reply = new JsonObject();
        int status = 200;
        Handler h = routes.get(path);
        try {
            if (h == null) {
                status = 404;
                throw new Fail(404, "no such endpoint: " + path);
            }
            String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            JsonObject body = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
            String header = ex.getRequestHeaders().getFirst("header");
            Object data;
            synchronized (state) {
                data = h.handle(new Req(state, body, header));
            }
            reply.addProperty("resultMsg", "success");
            reply.addProperty("rcode", 0);
            reply.add("data", data == null ? new JsonObject() : data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        } catch (Fail f) {
            reply.addProperty("resultMsg", f.getMessage());
            reply.addProperty("rcode", f.code);
            reply.add("data", JsonNull.INSTANCE);
        } catch (RuntimeException e) {
            reply.addProperty("resultMsg", "bad request: " + e.getMessage());
            reply.addProperty("rcode", 400);
            reply.add("data", JsonNull.INSTANCE);
        }
        System.out.println("[backend] POST /" + path + " -> rcode " + reply.get("rcode"));
        byte[] out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }
}
