package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.util.Map;

/**
 * Part of the backend stand-in (not the real server). Messages, rebates (status 0 may apply, 1 under review, 2 paid, 3 refused) and ad data uploads.
 */
final class StatsApis {

    static void register(Map<String, StubServer.Handler> apis) {
        apis.put("message_list", c -> {
            int uid = c.login().get("uid").getAsInt();
            int type = c.num("type", 0);
            JsonArray list = new JsonArray();
            for (JsonElement e : c.arr("messages")) {
                JsonObject m = e.getAsJsonObject();
                int owner = m.get("uid").getAsInt();
                if ((owner == 0 || owner == uid) && (type == 0 || m.get("type").getAsInt() == type)) {
                    list.add(m);
                }
            }
            return c.str("page") == null ? list : Call.page(list, c.num("page", 1), c.num("pagesize", 10));
        });
        apis.put("message_detail", c -> {
            int uid = c.login().get("uid").getAsInt();
            JsonObject m = c.find("messages", "id", c.str("id"));
            if (m == null || m.get("uid").getAsInt() != 0 && m.get("uid").getAsInt() != uid) {
                throw c.fail("消息不存在");
            }
            m.addProperty("read", 1);
            return m;
        });
        apis.put("rebate_list", c -> {
            int uid = c.login().get("uid").getAsInt();
            JsonArray list = new JsonArray();
            for (JsonElement e : c.arr("rebates")) {
                JsonObject r = e.getAsJsonObject();
                if (r.get("uid").getAsInt() == uid
                        && (c.str("gameid") == null || r.get("gameid").getAsString().equals(c.str("gameid")))
                        && (c.str("status") == null || r.get("status").getAsString().equals(c.str("status")))) {
                    list.add(r);
                }
            }
            return c.str("page") == null ? list : Call.page(list, c.num("page", 1), 10);
        });
        apis.put("rebate_detail", c -> own(c));
        apis.put("rebate_statistics", c -> {
            int uid = c.login().get("uid").getAsInt();
            String period = c.num("month", 0) > 0 ? String.format("%04d-%02d", c.num("year", 0), c.num("month", 0)) : c.str("year");
            int type = c.num("type", 0);
            int count = 0;
            int amount = 0;
            for (JsonElement e : c.arr("rebates")) {
                JsonObject r = e.getAsJsonObject();
                if (r.get("uid").getAsInt() == uid && r.get("time").getAsString().startsWith(period)
                        && (type == 0 || r.get("type").getAsInt() == type)) {
                    count++;
                    amount += r.get("amount").getAsInt();
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("count", count);
            data.addProperty("amount", amount);
            return data;
        });
        apis.put("rebate_apply", c -> {
            JsonObject r = own(c);
            if (r.get("status").getAsInt() != 0) {
                throw c.fail("该返利不可申请");
            }
            r.addProperty("status", 1);
            r.addProperty("reason", c.str("reason"));
            c.msg = "申请已提交";
            return r;
        });
        apis.put("rebate_submit", c -> {
            JsonObject user = c.login();
            JsonObject game = c.find("games", "gameid", c.str("gameid"));
            if (game == null || c.num("amount", 0) <= 0) {
                throw c.fail("请填写游戏和充值金额");
            }
            JsonObject r = new JsonObject();
            r.addProperty("id", c.arr("rebates").size() + 1);
            r.add("uid", user.get("uid"));
            r.add("gameid", game.get("gameid"));
            r.add("gamename", game.get("gamename"));
            r.addProperty("server", c.str("server"));
            r.addProperty("role", c.str("role"));
            r.addProperty("amount", c.num("amount", 0));
            r.addProperty("type", c.num("type", 1));
            r.addProperty("status", 1);
            r.addProperty("time", LocalDate.now().toString());
            r.addProperty("reason", c.str("reason"));
            c.arr("rebates").add(r);
            c.msg = "申请已提交";
            return r;
        });
        apis.put("ad_register", c -> upload(c));
        apis.put("ad_purchase", c -> upload(c));
    }

    private static JsonObject own(Call c) {
        int uid = c.login().get("uid").getAsInt();
        JsonObject r = c.find("rebates", "id", c.str("id"));
        if (r == null || r.get("uid").getAsInt() != uid) {
            throw c.fail("返利记录不存在");
        }
        return r;
    }

    private static JsonElement upload(Call c) {
        c.arr(c.str("api")).add(c.str("data"));
        return new JsonPrimitive(c.arr(c.str("api")).size());
    }
}
