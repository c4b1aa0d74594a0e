package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;
import java.util.Random;

/**
 * Part of the backend stand-in (not the real server). Sub-account recycling, game transfer rewards and trade favourites with price logs.
 */
final class TradeApis {
    private static final Random RANDOM = new Random();

    static void register(Map<String, StubServer.Handler> apis) {
        apis.put("recycle_xh_list", c -> Call.page(GameApis.select(c, "xh_accounts", "uid", c.login().get("uid").getAsInt()), c.num("page", 1), 10));
        apis.put("recycle_record_list", c -> Call.page(GameApis.select(c, "recycle_records", "uid", c.login().get("uid").getAsInt()), c.num("page", 1), 10));
        // The code is logged, as no SMS goes out.
        apis.put("recycle_get_code", c -> {
            JsonObject user = c.login();
            GameApis.game(c, c.num("gameid", 0));
            String code = String.valueOf(1000 + RANDOM.nextInt(9000));
            user.addProperty("recycle_code", code);
            System.out.println("[stub-server] recycle code for uid " + user.get("uid").getAsInt() + ": " + code);
            return new JsonPrimitive("验证码已发送");
        });
        apis.put("recycle_record_add", c -> {
            JsonObject user = c.login();
            JsonObject account = owned(c, "xh_accounts", user);
            if (!user.has("recycle_code") || !user.get("recycle_code").getAsString().equals(c.str("code"))) {
                throw c.fail("回收码错误");
            }
            user.remove("recycle_code");
            c.arr("xh_accounts").remove(account);
            account.addProperty("status", 1);
            c.arr("recycle_records").add(account);
            user.addProperty("integral", user.get("integral").getAsInt() + account.get("points").getAsInt());
            return new JsonPrimitive("回收成功");
        });
        apis.put("recycle_record_ransom", c -> {
            JsonObject user = c.login();
            JsonObject record = owned(c, "recycle_records", user);
            int points = record.get("points").getAsInt();
            if (user.get("integral").getAsInt() < points) {
                throw c.fail("积分不足");
            }
            user.addProperty("integral", user.get("integral").getAsInt() - points);
            c.arr("recycle_records").remove(record);
            record.remove("status");
            c.arr("xh_accounts").add(record);
            return new JsonPrimitive("赎回成功");
        });
        apis.put("transfer_gamelist", c -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : c.arr("transfer_games")) {
                list.add(transferGame(c, e.getAsJsonObject(), c.user()));
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return data;
        });
        apis.put("transfer_gameinfo", c -> transferGame(c, transferGame(c), c.login()));
        apis.put("transfer_apply_reward", c -> {
            JsonObject user = c.login();
            for (JsonElement e : c.arr("transfer_games")) {
                for (JsonElement r : e.getAsJsonObject().getAsJsonArray("rewards")) {
                    JsonObject reward = r.getAsJsonObject();
                    if (!reward.get("reward_id").getAsString().equals(c.str("reward_id"))) {
                        continue;
                    }
                    if (apply(user, reward) != null) {
                        throw c.fail("已经申请过了");
                    }
                    JsonObject record = reward.deepCopy();
                    record.addProperty("apply_id", Call.arr(user, "transfer_applies").size() + 1);
                    record.add("gameid", e.getAsJsonObject().get("gameid"));
                    record.add("gamename", e.getAsJsonObject().get("gamename"));
                    record.addProperty("status", 1);
                    Call.arr(user, "transfer_applies").add(record);
                    c.msg = "申请已提交";
                    return record;
                }
            }
            throw c.fail("奖励不存在");
        });
        apis.put("transfer_rewardinfo", c -> {
            JsonObject user = c.login();
            for (JsonElement a : Call.arr(user, "transfer_applies")) {
                JsonObject record = a.getAsJsonObject();
                if (record.get("apply_id").getAsString().equals(c.str("apply_id")) && record.get("gameid").getAsString().equals(c.str("gameid"))) {
                    return record;
                }
            }
            throw c.fail("申请记录不存在");
        });
        apis.put("transfer_points_record", c -> Call.page(Call.arr(c.login(), "transfer_applies"), c.num("page", 1), 10));
        apis.put("trade_user_favorite", c -> {
            JsonArray list = new JsonArray();
            for (JsonElement gid : Call.arr(c.login(), "fav_goods")) {
                list.add(goods(c, gid.getAsString()));
            }
            return Call.page(list, c.num("page", 1), 10);
        });
        apis.put("trade_goods_favorite", c -> {
            JsonArray favs = Call.arr(c.login(), "fav_goods");
            String gid = goods(c, c.str("gid")).get("gid").getAsString();
            if (Call.has(favs, gid)) {
                throw c.fail("已经收藏过了");
            }
            Call.add(favs, gid);
            return new JsonPrimitive("收藏成功");
        });
        apis.put("trade_goods_favorite_del", c -> {
            if (!Call.arr(c.login(), "fav_goods").remove(new JsonPrimitive(String.valueOf(c.str("gid"))))) {
                throw c.fail("尚未收藏");
            }
            return new JsonPrimitive("已取消收藏");
        });
        // A price that differs from the last one logged joins the log.
        apis.put("trade_goods_price_log", c -> {
            JsonObject goods = c.find("goods", "gid", c.str("gid"));
            if (goods == null) {
                throw c.fail("");
            }
            JsonArray prices = goods.getAsJsonArray("prices");
            String price = c.str("price");
            if (price != null && !price.equals(prices.get(prices.size() - 1).getAsString())) {
                prices.add(price);
            }
            JsonObject log = new JsonObject();
            log.add("gid", goods.get("gid"));
            log.add("price", prices.get(prices.size() - 1));
            log.add("history", prices.deepCopy());
            return log;
        });
    }

    private static JsonObject owned(Call c, String key, JsonObject user) {
        for (JsonElement e : c.arr(key)) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("xh_username").getAsString().equals(c.str("xh_username")) && o.get("uid").getAsInt() == user.get("uid").getAsInt()) {
                return o;
            }
        }
        throw c.fail("小号不存在");
    }

    private static JsonObject goods(Call c, String gid) {
        JsonObject goods = c.find("goods", "gid", gid);
        if (goods == null) {
            throw c.fail("");
        }
        JsonObject vo = new JsonObject();
        for (String key : new String[]{"gid", "gameid", "title", "goods_pic"}) {
            vo.add(key, goods.get(key));
        }
        JsonArray prices = goods.getAsJsonArray("prices");
        vo.add("price", prices.get(prices.size() - 1));
        return vo;
    }

    private static JsonObject transferGame(Call c) {
        JsonObject g = c.find("transfer_games", "gameid", c.str("gameid"));
        if (g == null) {
            throw c.fail("");
        }
        return g;
    }

    private static JsonObject apply(JsonObject user, JsonObject reward) {
        for (JsonElement a : Call.arr(user, "transfer_applies")) {
            if (a.getAsJsonObject().get("reward_id").getAsInt() == reward.get("reward_id").getAsInt()) {
                return a.getAsJsonObject();
            }
        }
        return null;
    }

    /** A transfer game with each reward's status for the user (GameDetail). */
    private static JsonObject transferGame(Call c, JsonObject g, JsonObject user) {
        JsonObject d = g.deepCopy();
        d.addProperty("gameicon", GameApis.icon(g));
        for (JsonElement r : d.getAsJsonArray("rewards")) {
            JsonObject applied = user == null ? null : apply(user, r.getAsJsonObject());
            r.getAsJsonObject().addProperty("status", applied == null ? 0 : 1);
            r.getAsJsonObject().addProperty("apply_id", applied == null ? 0 : applied.get("apply_id").getAsInt());
        }
        return d;
    }
}
