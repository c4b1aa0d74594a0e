package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;

/**
 * Part of the backend stand-in (not the real server). One request to the stand-in: its parameters, the server state and helpers for handlers.
 */
public final class Call {
    public final JsonObject state;
    public final Map<String, String> params;
    /** Message of a successful reply. */
    public String msg = "success";

    Call(JsonObject state, Map<String, String> params) {
        this.state = state;
        this.params = params;
    }

    public String str(String key) {
        return params.get(key);
    }

    public int num(String key, int def) {
        try {
            return Integer.parseInt(params.get(key));
        } catch (RuntimeException e) {
            return def;
        }
    }

    /** The user named by uid and token, or null. */
    public JsonObject user() {
        for (JsonElement e : arr("users")) {
            JsonObject u = e.getAsJsonObject();
            if (String.valueOf(u.get("uid").getAsInt()).equals(params.get("uid"))
                    && u.get("token").getAsString().equals(params.get("token"))) {
                return u;
            }
        }
        return null;
    }

    /** The signed-in user; a missing or wrong token fails the call with state -1. */
    public JsonObject login() {
        JsonObject u = user();
        if (u == null) {
            throw new Failure(-1, "登录已失效，请重新登录");
        }
        return u;
    }

    public Failure fail(String text) {
        return new Failure(0, text);
    }

    /** The state array under key, created when missing. */
    public JsonArray arr(String key) {
        return arr(state, key);
    }

    public static JsonArray arr(JsonObject owner, String key) {
        if (!owner.has(key)) {
            owner.add(key, new JsonArray());
        }
        return owner.getAsJsonArray(key);
    }

    /** The object in array key whose field equals value (compared as text), or null. */
    public JsonObject find(String key, String field, Object value) {
        for (JsonElement e : arr(key)) {
            JsonElement f = e.getAsJsonObject().get(field);
            if (f != null && f.getAsString().equals(String.valueOf(value))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    public static boolean has(JsonArray array, Object value) {
        return array.contains(new JsonPrimitive(String.valueOf(value)));
    }

    public static void add(JsonArray array, Object value) {
        array.add(String.valueOf(value));
    }

    /** Page (from 1) of size items. */
    public static JsonArray page(JsonArray all, int page, int size) {
        JsonArray out = new JsonArray();
        for (int i = (Math.max(page, 1) - 1) * size; i < all.size() && out.size() < size; i++) {
            out.add(all.get(i));
        }
        return out;
    }

    public static JsonObject copy(JsonObject o) {
        return o.deepCopy();
    }

    public static final class Failure extends RuntimeException {
        final int state;

        Failure(int state, String msg) {
            super(msg);
            this.state = state;
        }
    }
}
