/*
 * Stand-in for the data of the app's backend: an in-memory store seeded from stubs/server/data.json
 * and changed by the requests BackendServer answers (members, open logins, SMS codes, uploaded files, and the
 * tables of the seed: news, comments, messages, medals, goods ...). Every row is a Gson JsonObject
 * whose field names are the ones the app's beans read, so an answer is mostly a copy of rows.
 * Not thread-safe by itself: BackendServer runs each request while holding the store's lock.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Pattern;

public final class Store {
    /** The app's own phone check (PhoneUtil.isMobileNO). */
    static final Pattern MOBILE = Pattern.compile("^[1][23456789]\\d{9}$");

    final JsonObject db;
    private final Map<String, Set<String>> logins = new HashMap<>();  // memberId -> open digest keys
    private final Map<String, String> codes = new HashMap<>();        // type:mobile -> code not yet used
    private final Map<String, String> lastCodes = new HashMap<>();    // mobile -> last code sent
    private final Set<String> verified = new HashSet<>();             // type:mobile whose code was validated
    /** The files the upload host kept, by uri ("/topic/..."), as they were uploaded. */
    final Map<String, byte[]> files = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    Store(Path seed) throws IOException {
        db = new JsonParser().parse(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8)).getAsJsonObject();
        stamp(db, System.currentTimeMillis());
    }

    /**
     * Seed rows give ages in minutes, counted from the load: minutesAgo becomes createTime (ms),
     * and any other xMinutesAgo becomes xTime (amazeMinutesAgo -> amazeTime).
     */
    private static void stamp(JsonElement e, long now) {
        if (e.isJsonArray()) {
            for (JsonElement c : e.getAsJsonArray()) stamp(c, now);
        } else if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            for (String k : new ArrayList<>(o.keySet())) {
                if (!k.equals("minutesAgo") && !k.endsWith("MinutesAgo")) continue;
                String field = k.equals("minutesAgo") ? "createTime" : k.substring(0, k.length() - "MinutesAgo".length()) + "Time";
                o.addProperty(field, now - o.remove(k).getAsLong() * 60_000L);
            }
            for (Map.Entry<String, JsonElement> c : o.entrySet()) stamp(c.getValue(), now);
        }
    }

    // ---- tables ----

    /** A top-level table of the seed (created empty when the seed has none). */
    public JsonArray table(String name) {
        if (!db.has(name)) db.add(name, new JsonArray());
        return db.getAsJsonArray(name);
    }

    public JsonObject object(String name) {
        if (!db.has(name)) db.add(name, new JsonObject());
        return db.getAsJsonObject(name);
    }

    public List<JsonObject> rows(String table, Predicate<JsonObject> filter) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : table(table)) {
            if (filter == null || filter.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
        }
        return out;
    }

    public JsonObject row(String table, String field, String value) {
        for (JsonElement e : table(table)) {
            if (value != null && value.equals(str(e.getAsJsonObject(), field))) return e.getAsJsonObject();
        }
        return null;
    }

    public long nextId(String table) {
        long max = 0;
        for (JsonElement e : table(table)) max = Math.max(max, num(e.getAsJsonObject(), "id"));
        return max + 1;
    }

    public String setting(String name, String fallback) {
        String v = str(object("settings"), name);
        return v.isEmpty() ? fallback : v;
    }

    // ---- members and logins ----

    public JsonObject member(String id) {
        return row("members", "id", id);
    }

    public JsonObject memberByPhone(String phone) {
        return row("members", "telephone", phone);
    }

    /** Login accepts the phone number or the member name. */
    public JsonObject memberByLogin(String phoneOrName) {
        JsonObject m = memberByPhone(phoneOrName);
        return m != null ? m : row("members", "memberName", phoneOrName);
    }

    /** Opens a login for the member and returns its digest key (the app signs with it from then on). */
    public String openLogin(JsonObject member) {
        String key = hex(32);
        logins.computeIfAbsent(str(member, "id"), k -> new HashSet<>()).add(key);
        return key;
    }

    public Set<String> loginKeys(String memberId) {
        Set<String> keys = logins.get(memberId);
        return keys == null ? new HashSet<String>() : keys;
    }

    /** Ends every open login of the member; its next request is answered "040005". */
    public void endLogins(String memberId) {
        logins.remove(memberId);
    }

    // ---- identify (SMS) codes ----

    public String sendCode(String type, String mobile) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        codes.put(type + ":" + mobile, code);
        lastCodes.put(mobile, code);
        return code;
    }

    /** True when the code is the one sent for type and mobile; it is then used up and the pair counts as verified. */
    public boolean useCode(String type, String mobile, String code) {
        String key = type + ":" + mobile;
        if (code == null || code.isEmpty() || !code.equals(codes.get(key))) return false;
        codes.remove(key);
        verified.add(key);
        return true;
    }

    /** Takes the mark a validated code left (register and forgotPassword need one). */
    public boolean takeVerified(String type, String mobile) {
        return verified.remove(type + ":" + mobile);
    }

    public String lastCode(String mobile) {
        return lastCodes.get(mobile);
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    // ---- JSON helpers ----

    public static String str(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    public static long num(JsonObject o, String field) {
        String s = str(o, field);
        try {
            return s.isEmpty() ? 0 : (long) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static double dbl(JsonObject o, String field) {
        String s = str(o, field);
        try {
            return s.isEmpty() ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static boolean bool(JsonObject o, String field) {
        String s = str(o, field);
        return s.equals("true") || (!s.isEmpty() && !s.equals("false") && num(o, field) != 0);
    }

    /** A copy of the row, so an answer never hands out (or keeps) the stored object. */
    public static JsonObject copy(JsonObject o) {
        return o.deepCopy();
    }

    public static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject o : rows) a.add(copy(o));
        return a;
    }
}
