package stubserver;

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
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

/**
 * Stand-in for the app's own HTTP server, which can't be had here. It is not the real server: a small
 * working replacement that tests start in-process on 127.0.0.1 at the port that the app's
 * assets/netconfig.properties names. It loads its data from a seed file (stubs/seed.json by default),
 * keeps it in memory and does the real work of each call from that data and the request.
 * A call takes form parameters (POST body or query) and answers {"code":0,"msg":"","data":...};
 * a refused call answers a non-zero code with a message. Calls that serve pages or images answer those.
 */
public class StubServer {

    public static final String DEFAULT_SEED = "stubs/seed.json";

    /** One call of the server: its answer from the request's parameters. */
    public interface Call {
        Object handle(Map<String, String> params) throws Refused;
    }

    /** A refused call: its code and message go to the app. */
    public static class Refused extends Exception {
        final int code;

        public Refused(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A page or an image, answered as it is. */
    public static class Raw {
        final String contentType;
        final byte[] body;

        public Raw(String contentType, byte[] body) {
            this.contentType = contentType;
            this.body = body;
        }
    }

    private static final Gson GSON = new Gson();
    /** The seed's data, changed by the calls. */
    public final JsonObject data;
    private final Map<String, Call> calls = new HashMap<>();
    private HttpServer http;

    public StubServer(String seedPath) throws IOException {
        try (Reader reader = new InputStreamReader(new FileInputStream(seedPath), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        AccountCalls.register(this);
        TutorCalls.register(this);
        MycenterCalls.register(this);
        ReportCalls.register(this);
        DDWorkCalls.register(this);
    }

    /** Starts the default seed's server. */
    public static StubServer startDefault() throws IOException {
        return new StubServer(DEFAULT_SEED).start();
    }

    public StubServer start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port()), 0);
        http.createContext("/", this::serve);
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    /** The port of the server address the app is configured with. */
    public static int port() throws IOException {
        Properties props = new Properties();
        try (InputStream in = new FileInputStream("src/main/assets/netconfig.properties")) {
            props.load(in);
        }
        return URI.create(props.getProperty("server_url")).getPort();
    }

    /** A path ending in "/" serves every path below it. */
    public void on(String path, Call call) {
        calls.put(path, call);
    }

    /** The array of the seed named so, made when missing. */
    public JsonArray list(String name) {
        if (!data.has(name)) data.add(name, new JsonArray());
        return data.getAsJsonArray(name);
    }

    /** The first element of an array whose field has the value, or null. */
    public static JsonObject find(JsonArray array, String field, String value) {
        for (JsonElement e : array) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && o.get(field).getAsString().equals(value)) return o;
        }
        return null;
    }

    /** The account of the request's live access token; refused for none, an unknown or an ended one. */
    public JsonObject account(Map<String, String> params) throws Refused {
        String token = params.get("accessToken");
        JsonObject tokens = data.getAsJsonObject("tokens");
        if (token == null || !tokens.has(token)) {
            throw new Refused(401, "登录已失效，请重新登录");
        }
        return find(list("accounts"), "accountId", tokens.get(token).getAsString());
    }

    /** A fresh access token for the account. */
    public String newToken(JsonObject account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        data.getAsJsonObject("tokens").addProperty(token, account.get("accountId").getAsString());
        return token;
    }

    /** The base address of this server, for URLs it hands out. */
    public static String baseUrl() throws IOException {
        return "http://127.0.0.1:" + port();
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
        params.put("_path", path);
        Call call = calls.get(path);
        for (int i = path.lastIndexOf('/'); call == null && i >= 0; i = path.lastIndexOf('/', i - 1)) {
            call = calls.get(path.substring(0, i + 1));
        }
        byte[] body;
        String type = "application/json; charset=utf-8";
        int status = 200;
        if (call == null) {
            status = 404;
            body = "not found".getBytes(StandardCharsets.UTF_8);
            type = "text/plain";
        } else {
            JsonObject reply = new JsonObject();
            try {
                Object result;
                synchronized (this) {
                    result = call.handle(params);
                }
                if (result instanceof Raw) {
                    type = ((Raw) result).contentType;
                    body = ((Raw) result).body;
                    send(exchange, status, type, body);
                    return;
                }
                reply.addProperty("code", 0);
                reply.addProperty("msg", "");
                reply.add("data", GSON.toJsonTree(result));
            } catch (Refused r) {
                reply.addProperty("code", r.code);
                reply.addProperty("msg", r.getMessage());
            }
            body = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        }
        send(exchange, status, type, body);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parse(String form, Map<String, String> params) throws IOException {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            bytes.write(buf, 0, n);
        }
        return bytes.toByteArray();
    }
}
