package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;

/**
 * Part of the backend stand-in (not the real server). Login (password, SMS code issued by get_code), the signed-in user's info and real-name
 * certification. A login hands out a new token, so the previous one is refused afterwards.
 */
final class LoginApis {
    /** Reply state that asks for real-name certification before login. */
    static final int STATE_CERTIFICATION = 2;
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    static void register(Map<String, StubServer.Handler> apis) {
        apis.put("login", c -> {
            JsonObject user = c.find("users", "username", c.str("username"));
            if (user == null || !user.has("password") || !user.get("password").getAsString().equals(c.str("password"))) {
                throw c.fail("账号或密码错误");
            }
            return signIn(c, user);
        });
        // An unknown number is registered with the number as its account.
        apis.put("mobile_login", c -> {
            String mobile = c.str("mobile");
            if (!c.arr("sms").remove(new JsonPrimitive(mobile + ":" + c.str("code")))) {
                throw c.fail("验证码错误");
            }
            JsonObject user = c.find("users", "mobile", mobile);
            if (user == null) {
                int uid = 0;
                for (JsonElement e : c.arr("users")) {
                    uid = Math.max(uid, e.getAsJsonObject().get("uid").getAsInt());
                }
                user = new JsonObject();
                user.addProperty("uid", uid + 1);
                user.addProperty("username", mobile);
                user.addProperty("user_nickname", "用户" + mobile.substring(7));
                user.addProperty("user_level", 0);
                user.addProperty("integral", 0);
                user.addProperty("mobile", mobile);
                user.addProperty("vip", false);
                c.arr("users").add(user);
            }
            return signIn(c, user);
        });
        apis.put("get_user_info", c -> view(c.login()));
        // Without a token it certifies the account whose login asked for it.
        apis.put("user_certification", c -> {
            JsonObject user = c.user();
            if (user == null && c.state.has("pending_certification")) {
                user = c.find("users", "uid", c.state.get("pending_certification").getAsInt());
            }
            if (user == null) {
                user = c.login();
            }
            String name = c.str("realname");
            if (name == null || !name.matches("[\\u4e00-\\u9fa5·]{2,20}")) {
                throw c.fail("请输入正确的真实姓名");
            }
            if (!idCard(c.str("idcard"))) {
                throw c.fail("身份证号码不正确");
            }
            user.addProperty("real_name", name);
            user.addProperty("id_card", c.str("idcard").toUpperCase());
            c.state.remove("pending_certification");
            c.msg = "认证成功";
            return null;
        });
    }

    private static JsonElement signIn(Call c, JsonObject user) {
        int uid = user.get("uid").getAsInt();
        if (user.has("need_certification") && !user.has("id_card")) {
            c.state.addProperty("pending_certification", uid);
            throw new Call.Failure(STATE_CERTIFICATION, "根据国家规定，请先完成实名认证");
        }
        user.addProperty("token", "token-" + uid + "-" + Long.toHexString(System.nanoTime()));
        c.msg = "登录成功";
        return view(user);
    }

    private static JsonObject view(JsonObject user) {
        JsonObject data = user.deepCopy();
        data.remove("password");
        data.addProperty("show", data.get("user_level").getAsInt() > 0);
        return data;
    }

    private static boolean idCard(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }
}
