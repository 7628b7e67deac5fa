// Stands in for the app's backend (https://api.service.example/): the state it holds, read from a
// plain JSON seed file (one array of rows per kind) and changed in memory by the handlers.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;

final class State {
    final JsonObject root;
    /** Phone number to the last SMS code issued for it. */
    final Map<String, String> codes = new HashMap<>();
    final Random random = new Random();
    private long nextId = 1000;

    State(Path seed) {
        try {
            root = JsonParser.parseString(Files.readString(seed, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException("seed file " + seed.toAbsolutePath(), e);
        }
        // Schedules name a day relative to today, so the timetable is always current.
        for (JsonObject s : rows("schedules")) {
            s.addProperty("schoolDate", LocalDate.now().plusDays(Req.num(s, "day")).toString());
        }
    }

    JsonArray t(String table) {
        if (!root.has(table)) root.add(table, new JsonArray());
        return root.getAsJsonArray(table);
    }

    List<JsonObject> rows(String table) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : t(table)) out.add(e.getAsJsonObject());
        return out;
    }

    List<JsonObject> where(String table, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : rows(table)) if (p.test(o)) out.add(o);
        return out;
    }

    JsonObject find(String table, String key, String value) {
        for (JsonObject o : rows(table)) if (Req.str(o, key).equals(value)) return o;
        return null;
    }

    /** The row whose key equals value, or a refusal with msg. */
    JsonObject need(String table, String key, String value, String msg) {
        JsonObject o = value.isEmpty() ? null : find(table, key, value);
        if (o == null) Req.fail(msg);
        return o;
    }

    void remove(String table, JsonObject row) {
        t(table).remove(row);
    }

    JsonObject setting(String key) {
        return root.getAsJsonObject(key);
    }

    String id() {
        return String.valueOf(nextId++);
    }

    String code6() {
        return String.valueOf(100000 + random.nextInt(900000));
    }
}
