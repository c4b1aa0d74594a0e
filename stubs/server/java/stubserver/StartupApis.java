package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Start-up calls of the main screen (stand-in): the ad popup, which turns to the next ad on every
 * call, and the newest version above the caller's version_code.
 */
final class StartupApis {

    static void register(Map<String, StubServer.Handler> apis) {
        apis.put("app_pop", c -> {
            int turn = c.state.has("app_pop_turn") ? c.state.get("app_pop_turn").getAsInt() : 0;
            c.state.addProperty("app_pop_turn", turn + 1);
            JsonObject pop = c.arr("app_pops").get(turn % c.arr("app_pops").size()).getAsJsonObject();
            JsonObject out = new JsonObject();
            out.add("pic", pop.get("pic"));
            out.add("page_type", pop.get("page_type"));
            JsonObject param = new JsonObject();
            if (pop.has("gameid")) {
                JsonObject g = GameApis.game(c, pop.get("gameid").getAsInt());
                param.add("gameid", g.get("gameid"));
                param.add("game_type", g.get("game_type"));
            }
            param.add("target_url", pop.get("url"));
            out.add("param", param);
            return out;
        });
        // Forced when any version above the caller's is forced.
        apis.put("app_version", c -> {
            int current = c.num("version_code", 0);
            JsonObject newest = null;
            boolean force = false;
            for (JsonElement e : c.arr("app_versions")) {
                JsonObject v = e.getAsJsonObject();
                if (v.get("version_code").getAsInt() > current) {
                    force |= v.get("isforce").getAsInt() == 1;
                    if (newest == null || v.get("version_code").getAsInt() > newest.get("version_code").getAsInt()) {
                        newest = v;
                    }
                }
            }
            if (newest == null) {
                return JsonNull.INSTANCE;
            }
            JsonObject out = newest.deepCopy();
            out.addProperty("isforce", force ? 1 : 0);
            return out;
        });
    }
}
