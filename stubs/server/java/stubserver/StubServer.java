package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Backend stand-in for the app's API (a plain JDK HttpServer on 127.0.0.1:18080, not the real
 * server). Requests are POSTed form fields; "api" names the call, auth calls carry uid and token.
 * Replies are {"state": int, "msg": string, "data": ...}: 1 success, 0 failure, -1 missing or wrong
 * token. Every reply is computed from the request and the state, which starts from the seed files.
 *
 * To add api names: write a class in this package with
 * {@code static void register(Map<String, Handler> apis)} that puts each name with its handler
 * ({@code apis.put("my_api", c -> ...)}; return the data, {@code throw c.fail("text")} to fail,
 * {@code c.login()} for the signed-in user or state -1), and add one line
 * {@code YourApis.register(apis);} to registerAll below.
 * Pictures: every /img/ name is served the one placeholder PNG beside the seeds.
 * Seeds: every *.json file in resources/stubserver/ is loaded; its top-level keys join the state
 * (arrays under the same key are joined, other keys replaced). Handlers read and change
 * {@code c.state} (a Gson JsonObject).
 *
 * Tests: {@code StubServer.ensureStarted()} then {@code StubServer.reset()} for the seed state;
 * {@code StubServer.stop()} for a server that is down (the next ensureStarted starts it again).
 * Seeded users: uid 1001 token "token-1001", uid 1002 token "token-1002", uid 1003 token "token-1003";
 * none is VIP ({@code StubServer.makeVip(uid)} makes one).
 */
public final class StubServer {
    public static final int PORT = 18080;
    static final Map<String, Handler> APIS = new HashMap<>();
    static final Gson GSON = new Gson();
    static JsonObject state;
    private static volatile HttpServer server;

    static {
        registerAll(APIS);
    }

    static void registerAll(Map<String, Handler> apis) {
        apis.put("stub_reset", c -> {
            state = seed();
            return null;
        });
        apis.put("stub_stop", c -> {
            HttpServer s = server;
            server = null;
            new Thread(() -> s.stop(0)).start();
            return null;
        });
        HomeApis.register(apis);
        GameApis.register(apis);
        GameDetailApis.register(apis);
        TrialApis.register(apis);
        UserApis.register(apis);
        TradeApis.register(apis);
        StatsApis.register(apis);
        TaskApis.register(apis);
        LoginApis.register(apis);
        StartupApis.register(apis);
    }

    public interface Handler {
        JsonElement handle(Call c) throws Exception;
    }

    /**
     * Starts the server once. If the port is taken (a server started by an earlier class loader
     * or by the run command), that one answers.
     */
    public static synchronized void ensureStarted() {
        if (server != null) {
            return;
        }
        try {
            HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            state = seed();
            s.createContext("/", StubServer::serve);
            s.createContext("/apk/", GameDetailApis::apk);
            s.createContext("/img/", StubServer::image);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }));
            s.start();
            server = s;
        } catch (BindException e) {
            // already served
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Puts the running server (whichever class loader started it) back to the seed state. */
    public static void reset() {
        send("api=stub_reset");
    }

    /** Stops the running server and waits until the port is closed. */
    public static void stop() {
        try {
            send("api=stub_stop");
        } catch (IllegalStateException e) {
            // the server may close before its reply is read
        }
        while (true) {
            try (java.net.Socket socket = new java.net.Socket("127.0.0.1", PORT)) {
                Thread.sleep(20);
            } catch (IOException e) {
                return;
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Makes the user VIP, as nothing bought through the stand-in is paid; only tests call this. */
    public static void makeVip(int uid) {
        send("api=stub_vip&uid=" + uid);
    }

    /** Posts the form to the running server, as an app would; tests also send other users' requests. */
    public static void send(String form) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + PORT + "/api").openConnection();
            connection.setDoOutput(true);
            connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
            connection.getInputStream().close();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) {
        ensureStarted();
        System.out.println("stub server on http://127.0.0.1:" + PORT + "/");
    }

    static JsonObject seed() {
        JsonObject all = new JsonObject();
        try {
            File[] files = new File(StubServer.class.getResource("/stubserver/").toURI()).listFiles((d, n) -> n.endsWith(".json"));
            Arrays.sort(files);
            for (File file : files) {
                JsonObject one = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
                for (Map.Entry<String, JsonElement> entry : one.entrySet()) {
                    JsonElement old = all.get(entry.getKey());
                    if (old != null && old.isJsonArray() && entry.getValue().isJsonArray()) {
                        old.getAsJsonArray().addAll(entry.getValue().getAsJsonArray());
                    } else {
                        all.add(entry.getKey(), entry.getValue());
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("seed files", e);
        }
        return all;
    }

    private static void serve(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        try (InputStream in = exchange.getRequestBody()) {
            parse(new String(in.readAllBytes(), StandardCharsets.UTF_8), params);
        }
        JsonObject reply = new JsonObject();
        synchronized (StubServer.class) {
            Call call = new Call(state, params);
            Handler handler = APIS.get(params.get("api"));
            try {
                if (handler == null) {
                    throw call.fail("unknown api: " + params.get("api"));
                }
                JsonElement data = handler.handle(call);
                reply.addProperty("state", 1);
                reply.addProperty("msg", call.msg);
                reply.add("data", data);
            } catch (Call.Failure f) {
                reply.addProperty("state", f.state);
                reply.addProperty("msg", f.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
                reply.addProperty("state", 0);
                reply.addProperty("msg", String.valueOf(e));
            }
        }
        byte[] body = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void image(HttpExchange exchange) throws IOException {
        byte[] body;
        try (InputStream in = StubServer.class.getResourceAsStream("/stubserver/placeholder.png")) {
            body = in.readAllBytes();
        }
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parse(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }
}
