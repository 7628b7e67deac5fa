// Stands in for the app's backend (https://api.service.example/): one request's JSON body, the
// caller it names (token / userId / mallMemberId, merged in by the app's interceptor) and small
// JSON helpers the handlers share.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

final class Req {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    final State st;
    final JsonObject b;
    private final String headerToken;

    Req(State st, JsonObject body, String header) {
        this.st = st;
        this.b = body;
        String t = "";
        try {
            if (header != null) t = str(JsonParser.parseString(header).getAsJsonObject(), "token");
        } catch (RuntimeException ignored) {
            // a header that is not JSON names no one
        }
        headerToken = t;
    }

    String s(String k) {
        return str(b, k);
    }

    int i(String k, int def) {
        String v = s(k);
        return v.isEmpty() ? def : (int) Double.parseDouble(v);
    }

    boolean has(String k) {
        return !s(k).isEmpty();
    }

    JsonArray arr(String k) {
        JsonElement e = b.get(k);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** The calling user, by token (body, then header), else by userId; null when no one is signed in. */
    JsonObject userOrNull() {
        String token = has("token") ? s("token") : headerToken;
        if (!token.isEmpty()) {
            JsonObject u = st.find("users", "token", token);
            if (u != null) return u;
        }
        return has("userId") ? st.find("users", "userId", s("userId")) : null;
    }

    JsonObject user() {
        JsonObject u = userOrNull();
        if (u == null) throw new BackendServer.Fail(401, "请先登录");
        return u;
    }

    String uid() {
        return str(user(), "userId");
    }

    /** One page of a list under {@code key}, with hasNext "1" when more follow, "0" otherwise. */
    JsonObject page(List<? extends JsonElement> all, String key) {
        int no = Math.max(1, i("pageNo", 1)), size = Math.max(1, i("pageSize", 10));
        int from = Math.min(all.size(), (no - 1) * size), to = Math.min(all.size(), from + size);
        JsonArray items = new JsonArray();
        all.subList(from, to).forEach(items::add);
        return o(key, items, "hasNext", to < all.size() ? "1" : "0");
    }

    // ---- shared JSON helpers ----

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int num(JsonObject o, String k) {
        String v = str(o, k);
        return v.isEmpty() ? 0 : (int) Double.parseDouble(v);
    }

    static double dbl(JsonObject o, String k) {
        String v = str(o, k);
        return v.isEmpty() ? 0 : Double.parseDouble(v);
    }

    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int n = 0; n + 1 < kv.length; n += 2) {
            Object v = kv[n + 1];
            o.add((String) kv[n], v instanceof JsonElement ? (JsonElement) v : BackendServer.GSON.toJsonTree(v));
        }
        return o;
    }

    /** Copies the named fields of {@code from} into {@code to}. */
    static JsonObject pick(JsonObject to, JsonObject from, String... keys) {
        for (String k : keys) if (from != null && from.has(k)) to.add(k, from.get(k));
        return to;
    }

    static JsonArray list(List<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    static String money(double v) {
        return String.format("%.2f", v);
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    static void fail(String msg) {
        throw new BackendServer.Fail(1, msg);
    }
}
