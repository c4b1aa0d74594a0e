/*
 * Registers account, coupon, real-name text, task-centre and VIP handlers into the given map,
 * keyed by API name. Each handler reads request parameters from the call, reads or changes the
 * shared JSON state and the logged-in user, and either returns a JSON result or throws the call's
 * failure with a message. get_code stores each code as "mobile:code" in the shared sms list, and
 * bound_mobile removes a matching entry, so a code works once and only after get_code. Sign-in
 * streaks and monthly claims are kept on the user object and compared against the current local
 * date and month.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.Map;
import java.util.Random;

/**
 * Part of the backend stand-in (not the real server). Account (SMS code, mobile binding), coupons and real-name text, task centre and VIP.
 */
final class UserApis {
    private static final Random RANDOM = new Random();

    static void register(Map<String, StubServer.Handler> apis) {
        // No SMS goes out: the code is logged.
        apis.put("get_code", c -> {
            String mobile = c.str("mobile");
            if (mobile == null || !mobile.matches("1\\d{10}")) {
                throw c.fail("手机号格式不正确");
            }
            if ("1".equals(c.str("is_check")) && c.find("users", "mobile", mobile) != null) {
                throw c.fail("该手机号已被绑定");
            }
            String code = String.valueOf(100000 + RANDOM.nextInt(900000));
            Call.arr(c.state, "sms").add(sms(mobile, code));
            System.out.println("[stub-server] SMS code for " + mobile + ": " + code);
            return new JsonPrimitive("验证码已发送");
        });
        apis.put("bound_mobile", c -> {
            JsonObject user = c.login();
            boolean change = "2".equals(c.str("type"));
            if (change == user.get("mobile").getAsString().isEmpty()) {
                throw c.fail(change ? "尚未绑定手机" : "已绑定手机，请使用换绑");
            }
            JsonArray codes = c.arr("sms");
            if (!codes.remove(sms(c.str("mobile"), c.str("code")))) {
                throw c.fail("验证码错误");
            }
            user.addProperty("mobile", c.str("mobile"));
            c.msg = change ? "换绑成功" : "绑定成功";
            return new JsonPrimitive(c.msg);
        });
        apis.put("sc_coupon_info", c -> {
            JsonObject info = c.state.getAsJsonObject("sc_coupon").deepCopy();
            info.addProperty("has_get", c.login().has("sc_coupon_got") ? 1 : 0);
            return info;
        });
        apis.put("get_sc_coupon", c -> {
            JsonObject user = c.login();
            if (user.has("sc_coupon_got")) {
                throw c.fail("已经领取过了");
            }
            user.addProperty("sc_coupon_got", true);
            return new JsonPrimitive("领取成功");
        });
        apis.put("realnametext", c -> c.state.get("realname"));
        apis.put("community_task_center_v2", c -> {
            JsonObject user = c.login();
            JsonObject info = new JsonObject();
            info.add("url", c.state.getAsJsonObject("task").get("url"));
            String today = LocalDate.now().toString();
            boolean signed = user.has("last_sign") && user.get("last_sign").getAsString().equals(today);
            boolean yesterday = user.has("last_sign") && user.get("last_sign").getAsString().equals(LocalDate.now().minusDays(1).toString());
            info.addProperty("sign_status", signed ? 1 : 0);
            info.addProperty("sign_days", signed || yesterday ? user.get("sign_days").getAsInt() : 0);
            info.addProperty("newbie_task_status", user.get("mobile").getAsString().isEmpty() ? 0 : 1);
            info.addProperty("today_pay_status", 0);
            info.addProperty("today_pay_status_100", 0);
            JsonArray trials = new JsonArray();
            for (JsonElement t : c.arr("trials")) {
                if (!Call.has(Call.arr(user, "trials"), t.getAsJsonObject().get("tid").getAsInt())) {
                    trials.add(TrialApis.item(c, t.getAsJsonObject(), user));
                }
            }
            info.addProperty("trial_count", trials.size());
            info.add("trial_list", trials);
            return info;
        });
        // One sign-in a day; the first day of every seven also gives a coupon.
        apis.put("community_sign", c -> {
            JsonObject user = c.login();
            String today = LocalDate.now().toString();
            if (user.has("last_sign") && user.get("last_sign").getAsString().equals(today)) {
                throw c.fail("今日已签到");
            }
            boolean yesterday = user.has("last_sign") && user.get("last_sign").getAsString().equals(LocalDate.now().minusDays(1).toString());
            int days = yesterday ? user.get("sign_days").getAsInt() + 1 : 1;
            int points = c.state.getAsJsonObject("task").get("sign_integral").getAsInt();
            user.addProperty("last_sign", today);
            user.addProperty("sign_days", days);
            user.addProperty("integral", user.get("integral").getAsInt() + points);
            JsonObject sign = new JsonObject();
            sign.addProperty("integral", points);
            if (days % 7 == 1) {
                JsonObject ticket = new JsonObject();
                ticket.addProperty("coupon_name", "签到5元券");
                ticket.addProperty("cdt", 30);
                sign.add("code_info", ticket);
            }
            c.msg = "签到成功";
            return sign;
        });
        apis.put("community_user_month_fuli", c -> {
            JsonObject reward = new JsonObject();
            reward.addProperty("is_get", claimed(c.login()) ? 1 : 0);
            reward.add("content", c.state.get("month_reward"));
            return reward;
        });
        apis.put("community_user_month_fuli_get", c -> {
            JsonObject user = c.login();
            if (claimed(user)) {
                throw c.fail("本月福利已领取");
            }
            user.addProperty("month_claimed", YearMonth.now().toString());
            user.addProperty("integral", user.get("integral").getAsInt() + 100);
            return new JsonPrimitive("领取成功");
        });
        apis.put("vip_card", c -> GameApis.select(c, "vip_cards", "type", c.num("type", 0)));
        apis.put("vip_card_count", c -> {
            int paid = 0;
            for (JsonElement o : c.arr("orders")) {
                paid += o.getAsJsonObject().get("status").getAsInt() == 1 ? 1 : 0;
            }
            JsonObject num = new JsonObject();
            num.addProperty("num", c.state.get("vip_opened").getAsInt() + paid);
            return num;
        });
        apis.put("get_user_vip_maintain", c -> {
            JsonObject user = c.login();
            JsonArray list = c.state.getAsJsonArray("vip_maintain").deepCopy();
            for (JsonElement e : list) {
                e.getAsJsonObject().addProperty("status", Call.has(Call.arr(user, "vip_received"), e.getAsJsonObject().get("rid").getAsInt()) ? 1 : 0);
            }
            JsonObject reward = new JsonObject();
            reward.add("list", list);
            return reward;
        });
        apis.put("user_vip_maintain_receive", c -> {
            JsonObject user = c.login();
            JsonObject item = c.find("vip_maintain", "rid", c.num("rid", 0));
            if (item == null) {
                throw c.fail("");
            }
            if (!user.get("vip").getAsBoolean()) {
                throw c.fail("开通VIP后可领取");
            }
            JsonArray received = Call.arr(user, "vip_received");
            if (Call.has(received, item.get("rid").getAsInt())) {
                throw c.fail("已经领取过了");
            }
            Call.add(received, item.get("rid").getAsInt());
            user.addProperty("integral", user.get("integral").getAsInt() + item.get("points").getAsInt());
            return new JsonPrimitive("领取成功");
        });
        // The order comes back unpaid; nothing here pays it.
        apis.put("vip_card_buy", c -> {
            JsonObject user = c.login();
            JsonObject card = c.find("vip_cards", "vid", c.str("vid"));
            if (card == null || !card.get("price").getAsString().equals(c.str("total"))) {
                throw c.fail("订单金额有误");
            }
            JsonObject order = new JsonObject();
            order.addProperty("orderid", "VIP" + user.get("uid").getAsInt() + "-" + (c.arr("orders").size() + 1));
            order.addProperty("total", c.str("total"));
            order.addProperty("paytype", c.num("paytype", 0));
            order.addProperty("status", 0);
            c.arr("orders").add(order);
            return order;
        });
        // A test's own call (StubServer.makeVip): no seeded user is VIP.
        apis.put("stub_vip", c -> {
            c.find("users", "uid", c.num("uid", 0)).addProperty("vip", true);
            return null;
        });
    }

    private static boolean claimed(JsonObject user) {
        return user.has("month_claimed") && user.get("month_claimed").getAsString().equals(YearMonth.now().toString());
    }

    private static JsonPrimitive sms(String mobile, String code) {
        return new JsonPrimitive(mobile + ":" + code);
    }
}
