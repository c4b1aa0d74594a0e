package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;

/**
 * Part of the backend stand-in (not the real server). Task centre additions: the user's invite and the newbie tasks (seed: task-seed.json). A user's
 * task status (0 open, 1 reward to claim, 10 done) is kept in the user's "newbie" object.
 */
final class TaskApis {

    static void register(Map<String, StubServer.Handler> apis) {
        apis.put("user_invite_info", c -> {
            JsonObject user = c.login();
            JsonObject invite = new JsonObject();
            invite.addProperty("title", "邀请好友一起赚金");
            invite.addProperty("content", user.get("user_nickname").getAsString() + "邀请你一起玩游戏赚积分");
            invite.addProperty("url", c.state.get("invite_url").getAsString() + "?uid=" + user.get("uid").getAsInt());
            return invite;
        });
        apis.put("community_newbie_task_list", c -> {
            JsonObject user = c.login();
            JsonArray list = new JsonArray();
            for (JsonElement e : c.arr("newbie_tasks")) {
                JsonObject task = e.getAsJsonObject().deepCopy();
                int status = status(user, task);
                task.addProperty("task_status", status);
                task.addProperty("finished_count", status == 0 ? 0 : task.get("task_count").getAsInt());
                list.add(task);
            }
            return list;
        });
        apis.put("community_newbie_task_action", c -> {
            JsonObject user = c.login();
            JsonObject task = c.find("newbie_tasks", "tid", c.str("tid"));
            if (task == null) {
                throw c.fail("任务不存在");
            }
            int status = status(user, task);
            if (status == 10) {
                throw c.fail("奖励已领取");
            }
            if (!user.has("newbie")) {
                user.add("newbie", new JsonObject());
            }
            user.getAsJsonObject("newbie").addProperty(task.get("tid").getAsString(), status == 0 ? 1 : 10);
            if (status == 0) {
                return new JsonPrimitive("任务已完成，快去领取奖励吧");
            }
            int reward = task.get("reward_integral").getAsInt();
            user.addProperty("integral", user.get("integral").getAsInt() + reward);
            return new JsonPrimitive("获得" + reward + "积分");
        });
    }

    private static int status(JsonObject user, JsonObject task) {
        JsonObject newbie = user.getAsJsonObject("newbie");
        String tid = task.get("tid").getAsString();
        return newbie != null && newbie.has(tid) ? newbie.get(tid).getAsInt() : 0;
    }
}
