package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Part of the backend stand-in (not the real server). Games: detail, gift packs, coupons, servers, comments, lists, likes, reservations and trials.
 */
final class GameApis {

    static void register(Map<String, StubServer.Handler> apis) {
        apis.put("gameinfov2", GameApis::gameInfo);
        apis.put("gamecardinfo", c -> {
            JsonObject g = game(c, c.num("gameid", 0));
            JsonObject pack = new JsonObject();
            pack.add("cardlist", select(c, "cards", "gameid", g.get("gameid").getAsInt()));
            return pack;
        });
        apis.put("coupon_list", c -> {
            JsonObject g = game(c, c.num("gameid", 0));
            JsonObject user = c.user();
            JsonArray list = select(c, "coupons", "gameid", g.get("gameid").getAsInt());
            for (JsonElement e : list) {
                JsonObject coupon = e.getAsJsonObject();
                coupon.addProperty("has_get", user != null && Call.has(Call.arr(user, "coupons_got"), coupon.get("coupon_id").getAsInt()) ? 1 : 0);
            }
            JsonObject ticket = new JsonObject();
            ticket.add("list", list);
            return ticket;
        });
        // Each call turns the other games by one more place, so every batch differs from the last.
        apis.put("getlikegames", c -> {
            int id = game(c, c.num("gameid", 0)).get("gameid").getAsInt();
            int turn = c.state.has("like_turn") ? c.state.get("like_turn").getAsInt() + 1 : 1;
            c.state.addProperty("like_turn", turn);
            List<JsonObject> others = new ArrayList<>();
            for (JsonObject g : games(c)) {
                if (g.get("gameid").getAsInt() != id) {
                    others.add(g);
                }
            }
            return HomeApis.items(c, others, turn);
        });
        apis.put("getgameserver", c -> select(c, "servers", "gameid", game(c, c.num("gameid", 0)).get("gameid").getAsInt()));
        apis.put("getgamecommet", c -> {
            JsonArray all = comments(c, "gameid", game(c, c.num("gameid", 0)).get("gameid").getAsInt());
            return c.str("page") == null ? all : Call.page(all, c.num("page", 1), c.num("pagesize", 12));
        });
        apis.put("gamelist", c -> {
            int type = c.num("game_type", 0);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject g : games(c)) {
                if (type == 0 || g.get("game_type").getAsInt() == type) {
                    list.add(g);
                }
            }
            list.sort(Comparator.comparingInt((JsonObject g) -> g.get("play_num").getAsInt()).reversed());
            JsonArray out = new JsonArray();
            for (JsonObject g : list) {
                out.add(item(c, g));
            }
            return out;
        });
        apis.put("comment_game_anli", c -> {
            JsonArray wall = new JsonArray();
            for (JsonElement e : comments(c, "anli", true)) {
                JsonObject comment = e.getAsJsonObject();
                JsonObject g = game(c, comment.get("gameid").getAsInt());
                comment.add("gamename", g.get("gamename"));
                comment.addProperty("gameicon", icon(g));
                wall.add(comment);
            }
            return Call.page(wall, c.num("page", 1), 10);
        });
        apis.put("comment_like", c -> {
            JsonObject user = c.login();
            JsonObject comment = c.find("comments", "cid", c.num("cid", 0));
            if (comment == null) {
                throw c.fail("评论不存在");
            }
            JsonArray liked = Call.arr(user, "liked_comments");
            if (Call.has(liked, comment.get("cid").getAsInt())) {
                throw c.fail("已经点过赞了");
            }
            Call.add(liked, comment.get("cid").getAsInt());
            comment.addProperty("like_count", comment.get("like_count").getAsInt() + 1);
            c.msg = "点赞成功";
            return null;
        });
        apis.put("comment_user_no_list", c -> {
            JsonObject data = new JsonObject();
            data.add("list", comments(c, "uid", c.login().get("uid").getAsInt()));
            return data;
        });
        apis.put("reserve_gamelist", c -> {
            JsonArray all = new JsonArray();
            for (JsonObject g : games(c)) {
                if (!released(g)) {
                    all.add(reserveItem(c, g, c.user()));
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("page", c.num("page", 1));
            data.add("list", Call.page(all, c.num("page", 1), 10));
            return data;
        });
        apis.put("my_reserve", c -> {
            JsonObject user = c.login();
            JsonArray all = new JsonArray();
            for (JsonElement id : Call.arr(user, "reserves")) {
                all.add(reserveItem(c, game(c, id.getAsInt()), user));
            }
            return Call.page(all, c.num("page", 1), 10);
        });
        apis.put("reserve", c -> {
            JsonObject user = c.login();
            JsonObject g = game(c, c.num("gameid", 0));
            if (released(g)) {
                throw c.fail("游戏已上线，无需预约");
            }
            JsonArray reserves = Call.arr(user, "reserves");
            String id = g.get("gameid").getAsString();
            boolean had = Call.has(reserves, id);
            if (had) {
                reserves.remove(new com.google.gson.JsonPrimitive(id));
            } else {
                Call.add(reserves, id);
            }
            c.msg = had ? "已取消预约" : "预约成功";
            JsonObject sub = new JsonObject();
            sub.addProperty("is_reserve", had ? 0 : 1);
            sub.addProperty("reserve_num", reserveNum(c, g));
            return sub;
        });
    }

    static List<JsonObject> games(Call c) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : c.arr("games")) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** The game with this id; an unknown id fails with no message. */
    static JsonObject game(Call c, int id) {
        JsonObject g = c.find("games", "gameid", id);
        if (g == null) {
            throw c.fail("");
        }
        return g;
    }

    static boolean released(JsonObject g) {
        return g.get("online_time").getAsLong() <= System.currentTimeMillis() / 1000;
    }

    static String icon(JsonObject g) {
        return "http://127.0.0.1:" + StubServer.PORT + "/img/game" + g.get("gameid").getAsInt() + ".png";
    }

    /** Copies of the objects in array key whose field equals value. */
    static JsonArray select(Call c, String key, String field, Object value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : c.arr(key)) {
            JsonElement f = e.getAsJsonObject().get(field);
            if (f != null && f.getAsString().equals(String.valueOf(value))) {
                out.add(e.deepCopy());
            }
        }
        return out;
    }

    static JsonArray comments(Call c, String field, Object value) {
        JsonObject user = c.user();
        JsonArray list = select(c, "comments", field, value);
        for (JsonElement e : list) {
            JsonObject comment = e.getAsJsonObject();
            comment.addProperty("me_like", user != null && Call.has(Call.arr(user, "liked_comments"), comment.get("cid").getAsInt()) ? 1 : 0);
            comment.add("community_info", author(c, comment.get("uid").getAsInt(), comment.get("user_nickname").getAsString()));
        }
        return list;
    }

    /** A comment's author (CommunityInfoVo). */
    static JsonObject author(Call c, int uid, String nickname) {
        JsonObject info = new JsonObject();
        info.addProperty("user_id", uid);
        info.addProperty("user_nickname", nickname);
        info.addProperty("user_icon", "http://127.0.0.1:" + StubServer.PORT + "/img/u" + uid + ".png");
        return info;
    }

    static int reserveNum(Call c, JsonObject g) {
        int num = g.get("reserve_num").getAsInt();
        for (JsonElement u : c.arr("users")) {
            if (Call.has(Call.arr(u.getAsJsonObject(), "reserves"), g.get("gameid").getAsInt())) {
                num++;
            }
        }
        return num;
    }

    static JsonObject label(String name, String color) {
        JsonObject label = new JsonObject();
        label.addProperty("label_name", name);
        label.addProperty("c1", "#ffffff");
        label.addProperty("c2", color);
        label.addProperty("c3", color);
        label.addProperty("bgcolor", color);
        return label;
    }

    /** A game row (MainPageMoreData / GameItemData). */
    static JsonObject item(Call c, JsonObject g) {
        JsonObject item = new JsonObject();
        for (String key : new String[]{"gameid", "gamename", "game_type", "genre_str", "game_summary"}) {
            item.add(key, g.get(key));
        }
        item.addProperty("gameicon", icon(g));
        item.addProperty("pic", icon(g));
        item.addProperty("title", g.get("gamename").getAsString());
        item.addProperty("label", released(g) ? (g.get("game_type").getAsInt() == 3 ? "开玩" : "下载") : "预约");
        JsonArray labels = new JsonArray();
        for (JsonElement name : g.getAsJsonArray("labels")) {
            labels.add(label(name.getAsString(), "#5a8cff"));
        }
        item.add("game_labels_v2", labels);
        item.add("head_labels_v2", labels);
        if (!g.get("discount").getAsString().isEmpty()) {
            item.add("head_label", label(g.get("discount").getAsString() + "折", "#ff6c6c"));
        }
        JsonArray servers = select(c, "servers", "gameid", g.get("gameid").getAsInt());
        if (servers.size() > 0) {
            item.add("begintime_label", label(servers.get(0).getAsJsonObject().get("servername").getAsString(), "#ff8f19"));
        }
        if (g.get("rebatet").getAsInt() == 1) {
            item.add("vip", label("返利", "#ff8f19"));
        }
        JsonObject trial = c.find("trials", "gameid", g.get("gameid").getAsInt());
        if (trial != null) {
            item.add("tid", trial.get("tid"));
            item.add("coin", label(trial.get("total").getAsInt() + "积分", "#ffb400"));
        }
        JsonObject param = new JsonObject();
        param.add("gameid", g.get("gameid"));
        param.add("game_type", g.get("game_type"));
        item.add("param", param);
        item.addProperty("page_type", "game_detail");
        return item;
    }

    private static JsonObject reserveItem(Call c, JsonObject g, JsonObject user) {
        JsonObject item = new JsonObject();
        item.add("gameid", g.get("gameid"));
        item.add("gamename", g.get("gamename"));
        item.addProperty("gameicon", icon(g));
        item.add("online_time", g.get("online_time"));
        item.addProperty("reserve_num", reserveNum(c, g));
        item.addProperty("is_reserve", user != null && Call.has(Call.arr(user, "reserves"), g.get("gameid").getAsInt()) ? 1 : 0);
        return item;
    }

    private static JsonElement gameInfo(Call c) {
        JsonObject g = game(c, c.num("gameid", 0));
        JsonObject user = c.user();
        int id = g.get("gameid").getAsInt();
        JsonObject d = new JsonObject();
        d.add("gameid", g.get("gameid"));
        d.add("gameName", g.get("gamename"));
        d.addProperty("gameicon", icon(g));
        d.add("gameType", g.get("game_type"));
        d.add("clientSize", g.get("client_size"));
        d.addProperty("downloadUrl", g.get("game_type").getAsInt() == 3 ? "http://127.0.0.1:" + StubServer.PORT + "/h5/" + id : "http://127.0.0.1:" + StubServer.PORT + "/apk/" + id + ".apk");
        for (String key : new String[]{"desc", "video_pic", "video_url", "online_time", "gmtalk", "benefit_content", "rebate_content", "rebatet", "serverinfo", "discount", "discount_type", "activity"}) {
            d.add(key, g.get(key));
        }
        JsonArray shots = new JsonArray();
        for (int i = 1; i <= 3; i++) {
            shots.add("http://127.0.0.1:" + StubServer.PORT + "/img/game" + id + "_shot" + i + ".png");
        }
        d.add("screenshot", shots);
        d.addProperty("playNum", g.get("play_num").getAsInt());
        d.addProperty("isOver", g.get("play_num").getAsInt() >= 10000);
        if ("1".equals(c.str("reserve_status"))) {
            d.addProperty("reserveNum", reserveNum(c, g));
            d.addProperty("is_reserve", user != null && Call.has(Call.arr(user, "reserves"), id) ? 1 : 0);
        }
        d.addProperty("couponNum", select(c, "coupons", "gameid", id).size());
        d.addProperty("cardNum", select(c, "cards", "gameid", id).size());
        d.addProperty("newsNum", g.getAsJsonArray("activity").size());
        JsonArray comments = comments(c, "gameid", id);
        d.addProperty("commentCount", comments.size());
        d.add("commentlist", comments);
        int goods = 0;
        for (JsonElement e : c.arr("goods")) {
            goods += e.getAsJsonObject().get("gameid").getAsInt() == id ? 1 : 0;
        }
        d.addProperty("goodsCount", goods);
        d.addProperty("isLike", user != null && Call.has(Call.arr(user, "fav_games"), id) ? 1 : 0);
        JsonObject trial = c.find("trials", "gameid", id);
        d.addProperty("trial_tid_v2", trial == null ? 0 : trial.get("tid").getAsInt());
        JsonArray tags = new JsonArray();
        JsonArray labels = new JsonArray();
        for (JsonElement name : g.getAsJsonArray("labels")) {
            tags.add(label(name.getAsString(), "#5a8cff"));
            JsonObject l = new JsonObject();
            l.add("label_name", name);
            l.addProperty("bgcolor", "#5a8cff");
            labels.add(l);
        }
        d.add("tagLabels", tags);
        d.add("gameLabels", labels);
        JsonArray like = new JsonArray();
        for (JsonObject other : games(c)) {
            if (other.get("gameid").getAsInt() != id) {
                like.add(item(c, other));
            }
        }
        d.add("like_game_list", like);
        return d;
    }
}
