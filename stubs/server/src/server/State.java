// Part of the stand-in for the app's backend server: the data it keeps in memory.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The world of the stand-in: the "config" object and the tables (every other top-level array) of data.json and
 * area.json, plus sessions, SMS codes and stored files. Rows are Gson JsonObjects; ids are strings.
 * In the data files, "{today}", "{today+3}", "{today-1:yyyyMMdd}" inside any string become dates relative to the
 * day of loading (default pattern yyyy-MM-dd).
 */
public final class State {
    private static final Pattern TODAY = Pattern.compile("\\{today([+-]\\d+)?(?::([^}]+))?\\}");

    public final JsonObject config;
    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    /** token -> user id. */
    public final Map<String, String> tokens = new HashMap<>();
    /** phone -> last code sent to it. */
    public final Map<String, String> codes = new HashMap<>();
    /** stored file name -> file. */
    public final Map<String, StoredFile> files = new LinkedHashMap<>();
    private int uploads;

    public static final class StoredFile {
        public final String type;
        public final byte[] bytes;

        public StoredFile(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    private State(JsonObject config) {
        this.config = config;
    }

    /** Loads data.json and area.json (class path resource first, then stubs/server/ of the working directory). */
    public static State load() {
        JsonObject data = readJson("data.json");
        JsonObject config = data.has("config") ? data.getAsJsonObject("config") : new JsonObject();
        State s = new State(config);
        s.addTables(data);
        s.addTables(readJson("area.json"));
        for (JsonObject c : s.table("courses")) {
            // the weekday of a course (1 Monday .. 7 Sunday) is that of its start date, which moves with today
            c.addProperty("weeks", LocalDate.parse(str(c, "startTime")).getDayOfWeek().getValue());
        }
        for (JsonObject f : s.table("files")) {
            s.files.put(str(f, "name"), new StoredFile(str(f, "type"), Base64.getDecoder().decode(str(f, "base64"))));
        }
        s.tables.remove("files");
        return s;
    }

    private void addTables(JsonObject data) {
        for (Map.Entry<String, JsonElement> e : data.entrySet()) {
            if (!e.getValue().isJsonArray()) {
                continue;
            }
            List<JsonObject> rows = table(e.getKey());
            for (JsonElement row : e.getValue().getAsJsonArray()) {
                rows.add(row.getAsJsonObject());
            }
        }
    }

    private static JsonObject readJson(String name) {
        String text;
        try (InputStream in = State.class.getResourceAsStream("/" + name)) {
            if (in != null) {
                text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            } else {
                text = Files.readString(Path.of("stubs/server", name), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + name + ": " + e.getMessage(), e);
        }
        return expandDates(new JsonParser().parse(text)).getAsJsonObject();
    }

    private static JsonElement expandDates(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
                m.setValue(expandDates(m.getValue()));
            }
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                a.set(i, expandDates(a.get(i)));
            }
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().contains("{today")) {
            Matcher m = TODAY.matcher(e.getAsString());
            StringBuilder sb = new StringBuilder();
            while (m.find()) {
                int days = m.group(1) == null ? 0 : Integer.parseInt(m.group(1));
                m.appendReplacement(sb, Matcher.quoteReplacement(today(days, m.group(2) == null ? "yyyy-MM-dd" : m.group(2))));
            }
            m.appendTail(sb);
            return new JsonPrimitive(sb.toString());
        }
        return e;
    }

    /** Today plus the given days, in the given pattern (e.g. "yyyy-MM-dd"). */
    public static String today(int days, String pattern) {
        return LocalDate.now().plusDays(days).format(DateTimeFormatter.ofPattern(pattern));
    }

    // ---- tables -------------------------------------------------------------------------------------------------

    /** The rows of a table (created empty when absent). */
    public List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** The row with this id, or null. */
    public JsonObject byId(String table, String id) {
        return first(table, "id", id);
    }

    /** The first row whose field equals the value, or null. */
    public JsonObject first(String table, String field, String value) {
        for (JsonObject row : table(table)) {
            if (str(row, field).equals(value)) {
                return row;
            }
        }
        return null;
    }

    /** The rows whose field equals the value. */
    public List<JsonObject> where(String table, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : table(table)) {
            if (str(row, field).equals(value)) {
                out.add(row);
            }
        }
        return out;
    }

    /** Largest numeric id of the table plus one. */
    public String nextId(String table) {
        long max = 0;
        for (JsonObject row : table(table)) {
            try {
                max = Math.max(max, Long.parseLong(str(row, "id")));
            } catch (NumberFormatException ignored) {
                // non-numeric ids do not count
            }
        }
        return String.valueOf(max + 1);
    }

    /** Adds the row, giving it a fresh id when it has none; returns it. */
    public JsonObject insert(String table, JsonObject row) {
        if (str(row, "id").isEmpty()) {
            row.addProperty("id", nextId(table));
        }
        table(table).add(row);
        return row;
    }

    /** Removes the rows whose field equals the value; returns how many. */
    public int delete(String table, String field, String value) {
        int before = table(table).size();
        table(table).removeIf(row -> str(row, field).equals(value));
        return before - table(table).size();
    }

    /** The field as a string, "" when missing or null (numbers and JSON values as their text). */
    public static String str(JsonObject row, String field) {
        if (row == null) {
            return "";
        }
        JsonElement e = row.get(field);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** A new object with the given fields of the row, each as a string ("" when missing). */
    public static JsonObject pick(JsonObject row, String... fields) {
        JsonObject out = new JsonObject();
        for (String f : fields) {
            out.addProperty(f, str(row, f));
        }
        return out;
    }

    // ---- sessions and codes -------------------------------------------------------------------------------------

    /** The membership row of uid in organisation tid, or null. */
    public JsonObject member(String uid, String tid) {
        for (JsonObject m : where("members", "uid", uid)) {
            if (str(m, "tid").equals(tid)) {
                return m;
            }
        }
        return null;
    }

    /** Starts a session for the user and returns its fresh token. */
    public String login(String uid) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, uid);
        return token;
    }

    /** The user row of the token, or null. */
    public JsonObject userByToken(String token) {
        String uid = tokens.get(token);
        return uid == null ? null : byId("users", uid);
    }

    /** The last code sent to the phone, or null. */
    public String lastCode(String phone) {
        return codes.get(phone);
    }

    /** Keeps a stored file under a fresh name derived from the original one; returns that name. */
    public String storeFile(String originalName, String type, byte[] bytes) {
        String clean = originalName == null ? "" : originalName.replaceAll("[^A-Za-z0-9._-]", "_");
        String name = "f" + (++uploads) + (clean.isEmpty() ? ".bin" : "-" + clean);
        files.put(name, new StoredFile(type, bytes));
        return name;
    }
}
