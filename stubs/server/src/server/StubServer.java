// Part of the stand-in for the app's backend server: the HTTP server, its one handler and the start.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves every request on one handler: /upload (multipart `filename[]` parts), /files/NAME (stored files),
 * /shangquan/forward/ (the province/city list) and everything else by its `s` parameter through {@link Api}.
 */
public final class StubServer {
    /** Host of the upload URL and of the stored files' URLs (the app sends both to this server). */
    public static final String UPLOAD_HOST = "http://upload.example";

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    private final HttpServer http;
    private final State state;
    private final Api api;

    private StubServer(HttpServer http, State state, Api api) {
        this.http = http;
        this.state = state;
        this.api = api;
    }

    /** Loads the data and starts serving on 127.0.0.1:port (0 = a free port). */
    public static StubServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            StubServer srv = new StubServer(http, State.load(), Api.all());
            http.createContext("/", srv::handle);
            http.start();
            return srv;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the stand-in server: " + e.getMessage(), e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The server's state (tables, sessions, codes, files). */
    public State state() {
        return state;
    }

    /** The last code sent to the phone, or null. */
    public String lastCode(String phone) {
        synchronized (state) {
            return state.lastCode(phone);
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8899;
        StubServer srv = start(port);
        System.out.println(srv.url());
    }

    // ---- handling -----------------------------------------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            Map<String, String> params = new LinkedHashMap<>();
            List<Req.Part> parts = new ArrayList<>();
            parseUrlencoded(ex.getRequestURI().getRawQuery(), params);
            String ctype = ex.getRequestHeaders().getFirst("Content-Type");
            if (ctype != null && ctype.startsWith("application/x-www-form-urlencoded")) {
                parseUrlencoded(new String(body, StandardCharsets.UTF_8), params);
            } else if (ctype != null && ctype.startsWith("multipart/")) {
                parseMultipart(ctype, body, params, parts);
            }
            synchronized (state) {
                if (path.startsWith("/files/")) {
                    serveFile(ex, path.substring("/files/".length()));
                } else if (path.equals("/upload")) {
                    send(ex, 200, "application/json; charset=utf-8", upload(parts));
                } else if (path.startsWith("/shangquan/forward")) {
                    send(ex, 200, "application/json; charset=utf-8", GSON.toJson(areas()));
                } else {
                    send(ex, 200, "application/json; charset=utf-8", GSON.toJson(dispatch(params, parts)));
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    private JsonObject dispatch(Map<String, String> params, List<Req.Part> parts) {
        String name = params.getOrDefault("s", "");
        JsonObject out = new JsonObject();
        Api.Endpoint e = api.find(name);
        try {
            if (e == null) {
                throw Api.fail(404, "接口不存在: " + name);
            }
            Req req = new Req(state, params, parts);
            if (!api.isOpen(name) && req.has("token") && req.userOrNull() == null) {
                throw Api.fail(401, "登录已失效，请重新登录");
            }
            Object data = e.call(req);
            String msg = "操作成功";
            if (data instanceof Api.Reply) {
                msg = ((Api.Reply) data).msg;
                data = ((Api.Reply) data).data;
            }
            out.addProperty("ret", 200);
            out.addProperty("msg", msg);
            out.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        } catch (Api.Refusal r) {
            out.addProperty("ret", r.ret);
            out.addProperty("msg", r.getMessage());
        }
        System.out.println("[stub] " + name + " -> " + out.get("ret") + " " + out.get("msg").getAsString());
        return out;
    }

    /** Stores each `filename[]` part; answers the URLs under which this server serves them. */
    private String upload(List<Req.Part> parts) {
        JsonArray urls = new JsonArray();
        for (Req.Part p : parts) {
            if (p.name.equals("filename[]")) {
                urls.add(UPLOAD_HOST + "/files/" + state.storeFile(p.filename, p.type, p.bytes));
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("code", 200);
        out.addProperty("msg", "上传成功");
        out.add("data", urls);
        System.out.println("[stub] upload -> " + urls);
        return GSON.toJson(out);
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        State.StoredFile f = state.files.get(URLDecoder.decode(name, StandardCharsets.UTF_8));
        if (f == null) {
            send(ex, 404, "text/plain; charset=utf-8", "no such file: " + name);
            return;
        }
        String type = f.type == null || f.type.isEmpty() ? "application/octet-stream" : f.type;
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, f.bytes.length == 0 ? -1 : f.bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(f.bytes);
        }
    }

    /** The two-level province/city list in the shape {"content":{"sub":[{"area_name","sub":[{"area_name"}]}]}}. */
    private JsonObject areas() {
        JsonArray provinces = new JsonArray();
        for (JsonObject a : state.table("areas")) {
            JsonArray cities = new JsonArray();
            for (JsonElement c : a.getAsJsonArray("cities")) {
                JsonObject city = new JsonObject();
                city.addProperty("area_name", c.getAsString());
                cities.add(city);
            }
            JsonObject p = new JsonObject();
            p.addProperty("area_name", State.str(a, "name"));
            p.add("sub", cities);
            provinces.add(p);
        }
        JsonObject content = new JsonObject();
        content.add("sub", provinces);
        JsonObject out = new JsonObject();
        out.add("content", content);
        return out;
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    // ---- parameters ---------------------------------------------------------------------------------------------

    /** Adds name=value pairs; a name seen before keeps its first value. */
    private static void parseUrlencoded(String text, Map<String, String> params) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            params.putIfAbsent(k, v);
        }
    }

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern DISP_NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
    private static final Pattern DISP_FILE = Pattern.compile("filename=\"([^\"]*)\"");

    /** Text parts become parameters, parts with a filename become files. */
    private static void parseMultipart(String ctype, byte[] body, Map<String, String> params, List<Req.Part> parts) {
        Matcher bm = BOUNDARY.matcher(ctype);
        if (!bm.find()) {
            return;
        }
        byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int dataEnd = next - 2; // CRLF before the next delimiter
            byte[] data = new byte[Math.max(0, dataEnd - (headEnd + 4))];
            System.arraycopy(body, headEnd + 4, data, 0, data.length);
            String name = "";
            String filename = null;
            String type = "";
            for (String line : head.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    Matcher n = DISP_NAME.matcher(line);
                    if (n.find()) {
                        name = n.group(1);
                    }
                    Matcher f = DISP_FILE.matcher(line);
                    if (f.find()) {
                        filename = f.group(1);
                    }
                } else if (lower.startsWith("content-type:")) {
                    type = line.substring("content-type:".length()).trim();
                }
            }
            if (filename != null) {
                parts.add(new Req.Part(name, filename, type, data));
            } else {
                params.putIfAbsent(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
