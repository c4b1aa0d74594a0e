package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Start-up calls of the main screen (stand-in): the ad popup, which turns to the next ad on every
 * call, the newest version above the caller's version_code, and the app style config.
 */
final class StartupApis {

    static void register(Map<String, StubServer.Handler> apis) {
        apis.put("app_pop", c -> {
            int turn = c.state.has("app_pop_turn") ? c.state.get("app_pop_turn").getAsInt() : 0;
            c.state.addProperty("app_pop_turn", turn + 1);
            return jump(c, c.arr("app_pops").get(turn % c.arr("app_pops").size()).getAsJsonObject());
        });
        // The home pages' interstitial is the first seeded ad.
        apis.put("app_style", c -> {
            JsonObject out = new JsonObject();
            out.add("interstitial", jump(c, c.arr("app_pops").get(0).getAsJsonObject()));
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

    /** A seeded ad as a jump: its picture, page type and the game or URL it opens. */
    private static JsonObject jump(Call c, JsonObject pop) {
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
    }
}
