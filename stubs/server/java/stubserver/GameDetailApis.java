package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Map;

/**
 * Part of the backend stand-in (not the real server). Game detail actions: writing and replying to comments, favourite games, a game's trades, gift
 * pack codes (claim and taobao), coupon claims, and the game files served for download under
 * /apk/{gameid}.apk.
 */
final class GameDetailApis {
    static final int APK_SIZE = 256 * 1024;

    static void register(Map<String, StubServer.Handler> apis) {
        apis.put("comment_add", c -> {
            JsonObject user = c.login();
            JsonObject g = GameApis.game(c, c.num("gameid", 0));
            String content = c.str("content") == null ? "" : c.str("content").trim();
            if (content.isEmpty()) {
                throw c.fail("请输入点评内容");
            }
            int cid = 1;
            for (JsonElement e : c.arr("comments")) {
                cid = Math.max(cid, e.getAsJsonObject().get("cid").getAsInt() + 1);
            }
            JsonObject comment = new JsonObject();
            comment.addProperty("cid", cid);
            comment.add("gameid", g.get("gameid"));
            comment.add("uid", user.get("uid"));
            comment.add("user_nickname", user.get("user_nickname"));
            comment.addProperty("content", content);
            comment.addProperty("like_count", 0);
            comment.addProperty("reply_count", 0);
            comment.addProperty("anli", false);
            comment.addProperty("create_time", System.currentTimeMillis() / 1000);
            c.arr("comments").add(comment);
            c.msg = "点评成功";
            JsonObject data = new JsonObject();
            data.addProperty("cid", cid);
            return data;
        });
        apis.put("comment_reply", c -> {
            JsonObject user = c.login();
            JsonObject comment = c.find("comments", "cid", c.num("cid", 0));
            if (comment == null) {
                throw c.fail("评论不存在");
            }
            String content = c.str("content") == null ? "" : c.str("content").trim();
            if (content.isEmpty()) {
                throw c.fail("请输入回复内容");
            }
            JsonObject reply = new JsonObject();
            reply.add("cid", comment.get("cid"));
            reply.add("uid", user.get("uid"));
            reply.addProperty("content", content);
            reply.add("community_info", GameApis.author(c, user.get("uid").getAsInt(), user.get("user_nickname").getAsString()));
            JsonArray replies = Call.arr(comment, "reply_list");
            JsonArray updated = new JsonArray();
            updated.add(reply);
            updated.addAll(replies);
            comment.add("reply_list", updated);
            comment.addProperty("reply_count", comment.get("reply_count").getAsInt() + 1);
            c.msg = "回复成功";
            return null;
        });
        apis.put("game_favorite", c -> {
            JsonObject user = c.login();
            int id = GameApis.game(c, c.num("gameid", 0)).get("gameid").getAsInt();
            JsonArray fav = Call.arr(user, "fav_games");
            if (Call.has(fav, id)) {
                throw c.fail("已收藏");
            }
            Call.add(fav, id);
            c.msg = "收藏成功";
            return null;
        });
        apis.put("game_favorite_del", c -> {
            JsonObject user = c.login();
            int id = GameApis.game(c, c.num("gameid", 0)).get("gameid").getAsInt();
            if (!Call.arr(user, "fav_games").remove(new com.google.gson.JsonPrimitive(String.valueOf(id)))) {
                throw c.fail("未收藏");
            }
            c.msg = "已取消收藏";
            return null;
        });
        apis.put("trade_goods_list", c -> {
            JsonArray goods = GameApis.select(c, "goods", "gameid", GameApis.game(c, c.num("gameid", 0)).get("gameid").getAsInt());
            for (JsonElement e : goods) {
                JsonArray prices = e.getAsJsonObject().getAsJsonArray("prices");
                e.getAsJsonObject().add("price", prices.get(prices.size() - 1));
            }
            return Call.page(goods, c.num("page", 1), c.num("pagesize", 12));
        });
        apis.put("gamecard_get", c -> {
            JsonObject user = c.login();
            JsonObject card = card(c);
            JsonArray codes = Call.arr(user, "card_codes");
            for (JsonElement e : codes) {
                if (e.getAsJsonObject().get("cardid").getAsInt() == card.get("cardid").getAsInt()) {
                    return e;
                }
            }
            if (card.get("cardkucun").getAsInt() <= 0) {
                throw c.fail("礼包已经领完");
            }
            int cost = card.get("need_jifen").getAsInt();
            if (user.get("integral").getAsInt() < cost) {
                throw c.fail("积分不足");
            }
            user.addProperty("integral", user.get("integral").getAsInt() - cost);
            card.addProperty("cardkucun", card.get("cardkucun").getAsInt() - 1);
            card.addProperty("libaokucun", card.get("libaokucun").getAsInt() - 1);
            JsonObject code = new JsonObject();
            code.add("cardid", card.get("cardid"));
            code.addProperty("code", "GC" + card.get("cardid").getAsInt() + "U" + user.get("uid").getAsInt() + "N" + Call.arr(card, "codes").size());
            Call.add(Call.arr(card, "codes"), code.get("code").getAsString());
            codes.add(code);
            c.msg = "领取成功";
            return code;
        });
        // A code someone already claimed, taken in turn.
        apis.put("gamecard_tao", c -> {
            JsonObject card = card(c);
            JsonArray taken = Call.arr(card, "codes");
            if (taken.size() == 0) {
                throw c.fail("暂无可淘的礼包码");
            }
            int turn = card.has("tao_turn") ? card.get("tao_turn").getAsInt() : 0;
            card.addProperty("tao_turn", turn + 1);
            JsonObject code = new JsonObject();
            code.add("cardid", card.get("cardid"));
            code.add("code", taken.get(turn % taken.size()));
            return code;
        });
        apis.put("coupon_get", c -> {
            JsonObject user = c.login();
            JsonObject coupon = c.find("coupons", "coupon_id", c.num("coupon_id", 0));
            if (coupon == null) {
                throw c.fail("代金券不存在");
            }
            JsonArray got = Call.arr(user, "coupons_got");
            if (Call.has(got, coupon.get("coupon_id").getAsInt())) {
                throw c.fail("已领取过该代金券");
            }
            Call.add(got, coupon.get("coupon_id").getAsInt());
            c.msg = "领取成功";
            return null;
        });
    }

    private static JsonObject card(Call c) {
        JsonObject card = c.find("cards", "cardid", c.num("cardid", 0));
        if (card == null) {
            throw c.fail("礼包不存在");
        }
        return card;
    }

    /** The file of a known game: APK_SIZE bytes made from its id. */
    static void apk(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().replaceAll(".*/", "");
        int id;
        try {
            id = Integer.parseInt(name.replace(".apk", ""));
        } catch (NumberFormatException e) {
            id = -1;
        }
        synchronized (StubServer.class) {
            if (StubServer.state == null || new Call(StubServer.state, new java.util.HashMap<>()).find("games", "gameid", id) == null) {
                exchange.sendResponseHeaders(HttpURLConnection.HTTP_NOT_FOUND, -1);
                exchange.close();
                return;
            }
        }
        // These bytes are a pattern made from the game id, not an installable package as a real
        // game download would be, though the content type names one.
        byte[] body = new byte[APK_SIZE];
        for (int i = 0; i < body.length; i++) {
            body[i] = (byte) (i * 31 + id);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
