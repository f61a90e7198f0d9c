/*
 * Stand-in server, layer 1 of 5: the in-memory state and the helpers the handler layers share.
 * State is seeded from seed.json (next to this file) and then lives only in memory: each table is
 * an ordered map id -> Gson JsonObject. Layers: Store <- Accounts <- Feed <- Shop <- StubServer.
 * It replaces the app's real backend for local runs and tests; it is not part of the app.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

abstract class Store {
    /** A failed call: status=false with code 4 sends the app back to login; status=true means is_success=false. */
    static class Fail extends RuntimeException {
        final int code; final boolean status;
        Fail(int code, boolean status, String msg) { super(msg); this.code = code; this.status = status; }
    }

    static final String[][] KEYS = {{"users", "user_id"}, {"contents", "content_id"}, {"series", "series_id"},
            {"comments", "comment_id"}, {"reviews", "id"}, {"coupon_templates", "coupon_id"}, {"user_coupons", "user_coupon_id"},
            {"addresses", "addr_id"}, {"orders", "preprocess_order_id"}, {"refunds", "id"}, {"badges", "badge_id"},
            {"labels", "id"}, {"aliases", "alias_id"}};

    final Map<String, LinkedHashMap<String, JsonObject>> db = new HashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, JsonObject> products = new LinkedHashMap<>();
    final Map<String, JsonObject> sms = new HashMap<>();
    final Set<String> loginStates = new HashSet<>();
    JsonObject cfg, seed;
    String base = "http://127.0.0.1/";
    long clockOffset, seq = 100000;

    // the call being served
    JsonObject p = new JsonObject(), me;

    /* ---------- seed ---------- */

    void load(String baseUrl) throws Exception {
        base = baseUrl;
        String text = readSeed().replace("{base}", baseUrl);
        seed = new JsonParser().parse(text).getAsJsonObject();
        cfg = seed.getAsJsonObject("config");
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (!e.getValue().isJsonArray()) continue;
            String key = null;
            for (String[] k : KEYS) if (k[0].equals(e.getKey())) key = k[1];
            LinkedHashMap<String, JsonObject> t = tab(e.getKey());
            for (JsonElement el : e.getValue().getAsJsonArray()) {
                if (!el.isJsonObject()) continue;
                JsonObject row = el.getAsJsonObject();
                times(row);
                t.put(key == null ? nid() : s(row, key), row);
            }
        }
        for (JsonObject u : tab("users").values()) if (!s(u, "token").isEmpty()) tokens.put(s(u, "token"), s(u, "user_id"));
        for (JsonObject se : tab("series").values())
            for (JsonElement pe : a(se, "products")) {
                JsonObject pr = pe.getAsJsonObject();
                pr.addProperty("series_id", s(se, "series_id"));
                products.put(s(pr, "product_id"), pr);
            }
    }

    private String readSeed() throws Exception {
        String prop = System.getProperty("ycp.seed");
        if (prop != null) return new String(Files.readAllBytes(new File(prop).toPath()), StandardCharsets.UTF_8);
        // compiled as test sources the file is not copied: look for it from the working directory up
        for (File d = new File("").getAbsoluteFile(); d != null; d = d.getParentFile()) {
            File f = new File(d, "stubs/server/stubserver/seed.json");
            if (f.isFile()) return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        }
        throw new IllegalStateException("seed.json not found (set -Dycp.seed=path)");
    }

    private static final Pattern REL = Pattern.compile("([+-]?)(\\d+)([smhd])");

    /** Seed times (keys ending in "time" or "_at") such as "-3d" or "30d" become UTC timestamps relative to start. */
    private void times(JsonObject row) {
        for (Map.Entry<String, JsonElement> e : row.entrySet()) {
            JsonElement v = e.getValue();
            if (v.isJsonArray()) for (JsonElement x : v.getAsJsonArray()) { if (x.isJsonObject()) times(x.getAsJsonObject()); }
            else if (v.isJsonObject()) times(v.getAsJsonObject());
            else if ((e.getKey().endsWith("time") || e.getKey().endsWith("_at")) && v.isJsonPrimitive()) {
                Matcher m = REL.matcher(v.getAsString());
                if (!m.matches()) continue;
                long unit = "s".equals(m.group(3)) ? 1000L : "m".equals(m.group(3)) ? 60000L : "h".equals(m.group(3)) ? 3600000L : 86400000L;
                long d = Long.parseLong(m.group(2)) * unit;
                e.setValue(new JsonPrimitive(iso(now() + ("-".equals(m.group(1)) ? -d : d))));
            }
        }
    }

    /* ---------- tables and ids ---------- */

    LinkedHashMap<String, JsonObject> tab(String name) { return db.computeIfAbsent(name, k -> new LinkedHashMap<>()); }

    List<JsonObject> rows(String table, Predicate<JsonObject> f) {
        return tab(table).values().stream().filter(f).collect(Collectors.toList());
    }

    JsonObject row(String table, String id, String what) {
        JsonObject r = tab(table).get(id);
        if (r == null) throw fail(what + "不存在");
        return r;
    }

    String nid() { return String.valueOf(++seq); }

    /* ---------- time (UTC, the format the app parses) ---------- */

    long now() { return System.currentTimeMillis() + clockOffset; }

    static String iso(long ms) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(ms));
    }

    String nowIso() { return iso(now()); }

    static long ms(String iso) {
        if (iso == null || iso.isEmpty()) return 0;
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        try { return f.parse(iso).getTime(); } catch (Exception e) { return 0; }
    }

    String today() { return nowIso().substring(0, 10); }

    /* ---------- JSON helpers ---------- */

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int i(JsonObject o, String k) {
        String v = s(o, k);
        try { return v.isEmpty() ? 0 : (int) Double.parseDouble(v); } catch (NumberFormatException x) { return 0; }
    }

    static boolean b(JsonObject o, String k) { String v = s(o, k); return "true".equals(v) || "1".equals(v); }

    static JsonArray a(JsonObject o, String k) {
        if (!(o.get(k) instanceof JsonArray)) o.add(k, new JsonArray());
        return o.getAsJsonArray(k);
    }

    static JsonObject m(JsonObject o, String k) {
        if (!(o.get(k) instanceof JsonObject)) o.add(k, new JsonObject());
        return o.getAsJsonObject(k);
    }

    static JsonObject o(Object... kv) { return with(new JsonObject(), kv); }

    /** Sets key/value pairs on r and returns it. */
    static JsonObject with(JsonObject r, Object... kv) {
        for (int n = 0; n + 1 < kv.length; n += 2) r.add((String) kv[n], j(kv[n + 1]));
        return r;
    }

    static JsonElement j(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Collection) { JsonArray r = new JsonArray(); for (Object x : (Collection<?>) v) r.add(j(x)); return r; }
        return new JsonPrimitive(String.valueOf(v));
    }

    static List<String> strs(JsonArray arr) {
        List<String> r = new ArrayList<>();
        for (JsonElement e : arr) r.add(e.isJsonPrimitive() ? e.getAsString() : e.toString());
        return r;
    }

    static boolean has(JsonArray arr, String v) { return strs(arr).contains(v); }

    static void addU(JsonArray arr, String v) { if (!has(arr, v)) arr.add(v); }

    static void rem(JsonArray arr, String v) {
        for (int n = arr.size() - 1; n >= 0; n--) if (v.equals(arr.get(n).getAsString())) arr.remove(n);
    }

    static JsonObject copy(JsonObject src, String... keys) {
        JsonObject r = new JsonObject();
        for (String k : keys) if (src.has(k)) r.add(k, src.get(k));
        return r;
    }

    /* ---------- request parameters (JSON numbers and strings both accepted) ---------- */

    String ps(String k) { return s(p, k); }

    int pi(String k) { return i(p, k); }

    boolean pb(String k) { return b(p, k); }

    JsonArray pa(String k) {
        JsonElement e = p.get(k);
        if (e instanceof JsonArray) return (JsonArray) e;
        if (e != null && e.isJsonPrimitive() && e.getAsString().startsWith("["))
            return new JsonParser().parse(e.getAsString()).getAsJsonArray();
        return new JsonArray();
    }

    String need(String k, String msg) {
        String v = ps(k);
        if (v.isEmpty()) throw fail(msg);
        return v;
    }

    /** One page of a list under key, with the paging fields the app reads. */
    JsonObject page(String key, List<JsonObject> all) { return page(key, all, 10); }

    /** One page of all: the request's page and page_size, else the first page of size. */
    JsonObject page(String key, List<JsonObject> all, int size) {
        int pg = Math.max(0, pi("page")), sz = pi("page_size") <= 0 ? size : pi("page_size");
        int from = Math.min(pg * sz, all.size()), to = Math.min(from + sz, all.size());
        return o(key, all.subList(from, to), "has_next", to < all.size(), "total", all.size(), "page", pg, "page_size", sz);
    }

    static Fail fail(String msg) { return new Fail(130001, true, msg); }

    String sensitive(String text) {
        for (String w : strs(a(cfg, "sensitive_words"))) if (text != null && text.contains(w)) return w;
        return null;
    }

    /* ---------- users, coins and badges ---------- */

    String uid() { return s(me, "user_id"); }

    JsonObject user(String uid) { return tab("users").get(uid); }

    JsonObject author(String authorId) {
        for (JsonObject u : tab("users").values()) if (s(u, "author_id").equals(authorId)) return u;
        return null;
    }

    JsonObject authorOrFail(String authorId) {
        JsonObject u = author(authorId);
        if (u == null) throw fail("作者不存在");
        return u;
    }

    /** Moves coins and writes the ledger line shown in the income/expense lists. */
    void coins(JsonObject u, int delta, String kind, String title, String desc, JsonObject extra) {
        u.addProperty("coins", i(u, "coins") + delta);
        JsonObject l = o("user_id", s(u, "user_id"), "kind", kind, "title", title, "coins", delta, "time", nowIso(), "description", desc);
        if (extra != null) for (Map.Entry<String, JsonElement> e : extra.entrySet()) l.add(e.getKey(), e.getValue());
        tab("ledger").put(nid(), l);
    }

    /** Counts a user action; a badge whose count is reached is gained and waits to be announced. */
    void count(JsonObject u, String event) {
        JsonObject c = m(u, "counts");
        int n = i(c, event) + 1;
        c.addProperty(event, n);
        JsonObject got = m(u, "badges");
        for (JsonObject bd : tab("badges").values())
            if (s(bd, "gain_event").equals(event) && !got.has(s(bd, "badge_id")) && n >= i(bd, "max_num"))
                got.add(s(bd, "badge_id"), o("gain_time", nowIso(), "alerted", false));
    }

    boolean right(JsonObject u, String r) {
        for (String id : m(u, "badges").keySet()) if (r.equals(s(tab("badges").get(id), "right"))) return true;
        return false;
    }

    String badgeIcon(JsonObject u) {
        if (!s(u, "wear_badge").isEmpty()) return s(u, "wear_badge");
        for (String id : m(u, "badges").keySet()) if (tab("badges").containsKey(id)) return s(tab("badges").get(id), "icon");
        return "";
    }
}
