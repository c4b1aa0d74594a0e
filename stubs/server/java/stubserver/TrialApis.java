package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Part of the backend stand-in (not the real server). Trials: list, detail, sign-up, the user's trials and task rewards.
 */
final class TrialApis {

    static void register(Map<String, StubServer.Handler> apis) {
        apis.put("trial_list_v2", c -> {
            JsonArray all = new JsonArray();
            for (JsonElement t : c.arr("trials")) {
                all.add(item(c, t.getAsJsonObject(), c.user()));
            }
            JsonObject data = new JsonObject();
            data.addProperty("page", c.num("page", 1));
            data.add("list", Call.page(all, c.num("page", 1), 10));
            return data;
        });
        apis.put("user_trial_list_v2", c -> {
            JsonObject user = c.login();
            JsonArray list = new JsonArray();
            for (JsonElement tid : Call.arr(user, "trials")) {
                list.add(item(c, trial(c, tid.getAsString()), user));
            }
            return list;
        });
        apis.put("trial_info_v2", c -> {
            JsonObject user = c.user();
            JsonObject t = trial(c, c.str("tid"));
            JsonObject detail = item(c, t, user);
            detail.add("content", t.get("content"));
            JsonArray tasks = t.getAsJsonArray("tasks").deepCopy();
            for (JsonElement e : tasks) {
                JsonObject task = e.getAsJsonObject();
                task.addProperty("status", user != null && Call.has(Call.arr(user, "trial_got"), task.get("ttid").getAsInt()) ? 1 : 0);
            }
            detail.add("tasks", tasks);
            return detail;
        });
        apis.put("trial_sign_up", c -> {
            JsonObject user = c.login();
            JsonObject t = trial(c, c.str("tid"));
            JsonArray mine = Call.arr(user, "trials");
            if (Call.has(mine, t.get("tid").getAsInt())) {
                throw c.fail("已经报名了");
            }
            Call.add(mine, t.get("tid").getAsInt());
            c.msg = "报名成功";
            return new com.google.gson.JsonPrimitive("报名成功");
        });
        apis.put("trial_sign_get", c -> {
            JsonObject user = c.login();
            for (JsonElement e : c.arr("trials")) {
                for (JsonElement task : e.getAsJsonObject().getAsJsonArray("tasks")) {
                    JsonObject tk = task.getAsJsonObject();
                    if (!tk.get("ttid").getAsString().equals(c.str("ttid"))) {
                        continue;
                    }
                    if (!Call.has(Call.arr(user, "trials"), e.getAsJsonObject().get("tid").getAsInt())) {
                        throw c.fail("请先报名试玩");
                    }
                    JsonArray got = Call.arr(user, "trial_got");
                    if (Call.has(got, tk.get("ttid").getAsInt())) {
                        throw c.fail("奖励已领取");
                    }
                    Call.add(got, tk.get("ttid").getAsInt());
                    user.addProperty("integral", user.get("integral").getAsInt() + tk.get("reward").getAsInt());
                    return new com.google.gson.JsonPrimitive("获得" + tk.get("reward").getAsInt() + "积分");
                }
            }
            throw c.fail("任务不存在");
        });
    }

    static JsonObject trial(Call c, String tid) {
        JsonObject t = c.find("trials", "tid", tid);
        if (t == null) {
            throw c.fail("");
        }
        return t;
    }

    /** A trial row: TryGameItem.GameItem, which also serves the task centre's trial rows. */
    static JsonObject item(Call c, JsonObject t, JsonObject user) {
        JsonObject item = new JsonObject();
        for (String key : new String[]{"tid", "gameid", "gamename", "total"}) {
            item.add(key, t.get(key));
        }
        item.addProperty("gameicon", GameApis.icon(t));
        item.addProperty("sign_status", user != null && Call.has(Call.arr(user, "trials"), t.get("tid").getAsInt()) ? 1 : 0);
        return item;
    }
}
