package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Part of the backend stand-in (not the real server). Home pages, banners, menu, extension containers, coupon games and news.
 */
final class HomeApis {

    static void register(Map<String, StubServer.Handler> apis) {
        apis.put("get_find_lunbo", c -> {
            JsonArray out = new JsonArray();
            for (JsonElement b : c.arr("banners")) {
                JsonObject banner = b.getAsJsonObject();
                JsonObject vo = new JsonObject();
                vo.add("id", banner.get("id"));
                vo.add("title", banner.get("title"));
                vo.add("pic", banner.get("pic"));
                vo.addProperty("url", target(banner));
                out.add(vo);
            }
            return out;
        });
        apis.put("gamev2_choice_index", c -> choice(c, 0));
        // The refresh variant turns the lists by one more place on every call.
        apis.put("gamev2_choice_index2", c -> {
            int turn = c.state.has("choice_turn") ? c.state.get("choice_turn").getAsInt() + 1 : 1;
            c.state.addProperty("choice_turn", turn);
            return choice(c, turn);
        });
        apis.put("gamev2_index", c -> {
            JsonObject d = new JsonObject();
            d.add("sliderList", banners(c, false));
            d.add("adList", banners(c, true));
            d.add("hotList", items(c, sorted(c, GameApis::released, "play_num"), 0));
            d.add("newList", items(c, sorted(c, GameApis::released, "online_time"), 0));
            d.add("couponList", items(c, sorted(c, g -> hasAny(c, "coupons", g), "play_num"), 0));
            d.add("tryList", items(c, sorted(c, g -> hasAny(c, "trials", g), "play_num"), 0));
            return d;
        });
        // More pages: two games a page, released games by plays, or with xinyou=1 the newest first.
        apis.put("gamev2_index2", c -> Call.page(items(c, "1".equals(c.str("xinyou"))
                ? sorted(c, g -> true, "online_time") : sorted(c, GameApis::released, "play_num"), 0), c.num("page", 1), 2));
        apis.put("gamev2_new_index", c -> {
            JsonObject d = new JsonObject();
            d.add("sliderList", banners(c, false));
            d.add("adList", banners(c, true));
            JsonArray upcoming = new JsonArray();
            for (JsonObject g : sorted(c, g -> !GameApis.released(g), "online_time")) {
                JsonObject item = GameApis.item(c, g);
                item.add("online_time", g.get("online_time"));
                item.addProperty("online_text", new java.text.SimpleDateFormat("MM月dd日上线").format(new java.util.Date(g.get("online_time").getAsLong() * 1000)));
                upcoming.add(item);
            }
            d.add("yylist", upcoming);
            d.add("sflist", items(c, sorted(c, GameApis::released, "play_num"), 0));
            d.add("xflist", items(c, sorted(c, g -> hasAny(c, "servers", g), "online_time"), 0));
            d.add("zxlist", items(c, sorted(c, GameApis::released, "online_time"), 0));
            return d;
        });
        apis.put("gamev2_index_kuozhan", c -> {
            JsonArray out = new JsonArray();
            for (JsonElement m : c.arr("menus")) {
                JsonObject menu = m.getAsJsonObject().deepCopy();
                menu.add("param", new JsonObject());
                out.add(menu);
            }
            return out;
        });
        apis.put("gamev2_index_kuozhan_info", c -> {
            JsonObject container = c.find("containers", "container_id", c.str("container_id"));
            if (container == null) {
                throw c.fail("");
            }
            JsonObject out = "1".equals(c.str("tp_type")) ? container.getAsJsonObject("tp").deepCopy() : container.deepCopy();
            out.remove("tp");
            return out;
        });
        apis.put("coupon_games", c -> {
            JsonArray out = new JsonArray();
            for (JsonObject g : sorted(c, g -> hasAny(c, "coupons", g), "play_num")) {
                JsonObject item = GameApis.item(c, g);
                item.addProperty("pft", mostCoupon(c, item));
                out.add(item);
            }
            return Call.page(out, c.num("page", 1), 10);
        });
        apis.put("market_game_news_qq", c -> Call.page(GameApis.select(c, "news", "typeid", c.num("typeid", 0)), c.num("page", 1), 10));
    }

    private static JsonObject choice(Call c, int turn) {
        JsonObject d = new JsonObject();
        JsonArray ads = banners(c, true);
        d.add("ad_info", ads.get(turn % ads.size()));
        d.add("slider_list", banners(c, false));
        d.add("tutui_list", ads);
        d.add("bt_new_list", items(c, sorted(c, g -> true, "online_time"), turn));
        d.add("bt_hot_list", items(c, sorted(c, GameApis::released, "play_num"), turn));
        d.add("hot_list", items(c, sorted(c, GameApis::released, "play_num"), turn));
        JsonArray tickets = items(c, sorted(c, g -> hasAny(c, "coupons", g), "play_num"), turn);
        for (JsonElement t : tickets) {
            t.getAsJsonObject().addProperty("pft", mostCoupon(c, t.getAsJsonObject()));
        }
        d.add("coupon_list", tickets);
        return d;
    }

    /** The largest coupon amount of the row's game. */
    private static String mostCoupon(Call c, JsonObject item) {
        double most = 0;
        for (JsonElement coupon : GameApis.select(c, "coupons", "gameid", item.get("gameid").getAsInt())) {
            most = Math.max(most, coupon.getAsJsonObject().get("amount").getAsDouble());
        }
        return String.format("%.2f", most);
    }

    private static boolean hasAny(Call c, String key, JsonObject g) {
        return GameApis.select(c, key, "gameid", g.get("gameid").getAsInt()).size() > 0;
    }

    /** Games passing the filter, largest field first. */
    private static List<JsonObject> sorted(Call c, Predicate<JsonObject> filter, String field) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : GameApis.games(c)) {
            if (filter.test(g)) {
                out.add(g);
            }
        }
        out.sort(Comparator.comparingLong((JsonObject g) -> g.get(field).getAsLong()).reversed());
        return out;
    }

    /** Game rows, turned left by turn places. */
    static JsonArray items(Call c, List<JsonObject> games, int turn) {
        JsonArray out = new JsonArray();
        for (int i = 0; i < games.size(); i++) {
            out.add(GameApis.item(c, games.get((i + turn) % games.size())));
        }
        return out;
    }

    private static String target(JsonObject banner) {
        return banner.has("url") ? banner.get("url").getAsString() : "http://127.0.0.1:" + StubServer.PORT + "/game/" + banner.get("gameid").getAsInt();
    }

    /** Banners (BannerData): the ad ones or the slider ones. */
    private static JsonArray banners(Call c, boolean ad) {
        JsonArray out = new JsonArray();
        for (JsonElement b : c.arr("banners")) {
            JsonObject banner = b.getAsJsonObject();
            if (banner.get("ad").getAsBoolean() != ad) {
                continue;
            }
            JsonObject data = new JsonObject();
            data.add("title", banner.get("title"));
            data.add("pic", banner.get("pic"));
            data.add("page_type", banner.get("page_type"));
            JsonObject param = new JsonObject();
            param.addProperty("target_url", target(banner));
            if (banner.has("gameid")) {
                JsonObject g = GameApis.game(c, banner.get("gameid").getAsInt());
                param.add("gameid", g.get("gameid"));
                param.add("game_type", g.get("game_type"));
            }
            data.add("param", param);
            out.add(data);
        }
        return out;
    }
}
