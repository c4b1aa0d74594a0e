/*
 * Holds analytics event ids as public static strings, grouped into nested classes by screen, plus
 * static helpers that report them. Each reporting helper builds a fresh map, puts one value under
 * a fixed key, and passes it with an id from a nested class to the UmengTracker singleton.
 * trackPage sends any id with no parameters. collectOaid works apart from the others: it asks
 * Umeng for the OAID and writes it to the common preferences from a callback. No helper keeps
 * state between calls, so they can be called in any order.
 */
package com.quavizo.app.stats;

import android.text.TextUtils;

import com.umeng.commonsdk.UMConfigure;
import com.quavizo.app.App;
import com.quavizo.app.analytics.UmengTracker;
import com.quavizo.app.utils.sp.SpHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Statistics event ids and helpers that report them through the Umeng tracker.
 */
public class StatEvents {

    /**
     * Reports a game detail view for the given game id.
     */
    public static void reportGameView(int gameId) {
        // A new map is built for each call, so reports never share parameters; the id is sent as
        // decimal text, so game 42 is reported as "42" under game_id.
        Map<String, String> params = new HashMap<>();
        params.put("game_id", String.valueOf(gameId));
        UmengTracker.getInstance().onEventWithParams(GameDetailEvents.gameDetail, params);
    }

    /**
     * Reports a download from the game detail page, tagged with the given page.
     */
    public static void reportDownloadPage(String page) {
        // The page string goes in unchanged under the key page. reportShipPage uses the same key
        // with a different event id, so the two reports differ only by their ids.
        Map<String, String> params = new HashMap<>();
        params.put("page", page);
        UmengTracker.getInstance().onEventWithParams(GameDetailEvents.gameDetailDownload, params);
    }

    /**
     * Reports a plain event with the given id.
     */
    public static void trackPage(String eventId) {
        // The id is passed straight through with no parameters, so it can be any string, including
        // the constants in the nested classes below.
        UmengTracker.getInstance().onEvent(eventId);
    }

    /**
     * Reports a game detail video event, tagged with the given page.
     */
    public static void reportShipPage(String page) {
        Map<String, String> params = new HashMap<>();
        params.put("page", page);
        UmengTracker.getInstance().onEventWithParams(GameDetailEvents.gameDetailShip, params);
    }

    /**
     * Fetches the OAID from Umeng and stores it in the common preferences when present.
     */
    public static void collectOaid() {
        // The OAID arrives through the callback, which is why the write happens inside the lambda
        // rather than after getOaid returns.
        UMConfigure.getOaid(App.getInstance(), oaid -> {
            // Preferences are opened by name on each callback. The key UM_0AID has the digit zero
            // as its fourth character, so any code reading it must use that exact literal.
            SpHelper spHelper = new SpHelper("SP_COMMON_NAME");
            // A null or empty OAID skips the write, which leaves any value stored earlier in
            // place.
            if (!TextUtils.isEmpty(oaid)) {
                spHelper.putString("UM_0AID", oaid);
            }
        });
    }

    /**
     * Reports a home page custom module event for the given position.
     */
    public static void reportHomeDiy(int position) {
        Map<String, String> params = new HashMap<>();
        // The position goes under the key page, not a position key, as decimal text: position 2 is
        // sent as "2".
        params.put("page", String.valueOf(position));
        UmengTracker.getInstance().onEventWithParams(HomePageEvents.homeDiy, params);
    }

    /** Earn page event constants (15 constants). */
    public static class EarnPageEvents {
        /**
         * Every id in this group starts with zhuanqian; earnPage is the bare prefix and the others
         * add an underscore suffix.
         */
        public static String earnPage = "zhuanqian";
        public static String earnPointsDetail = "zhuanqian_jfmingxi";
        public static String earnShop = "zhuanqian_shangcheng";
        public static String earnWheel = "zhuanqian_zhuanpan";
        public static String earnLevel = "zhuanqian_dengji";
        public static String earnSignGuide = "zhuanqian_qiandaogz";
        public static String earnTry = "zhuanqian_shiwan";
        public static String earnInvite = "zhuanqian_yaoqing";
        public static String earnReview = "zhuanqian_dp";
        public static String earnQa = "zhuanqian_wenda";
        public static String earnRecharge = "zhuanqian_cz";
        public static String earnRecharge100 = "zhuanqian_cz100";
        public static String earnSignIn = "zhuanqian_qiandao";
        public static String earnNewbie = "zhuanqian_xinshou";
        public static String earnWy = "zhuanqian_wy";
    }

    /** Game detail event constants (23 constants). */
    public static class GameDetailEvents {
        /**
         * Every id here starts with gamexqy. reportGameView sends gameDetail, reportShipPage sends
         * gameDetailShip and reportDownloadPage sends gameDetailDownload, so changing those values
         * changes what the helpers report.
         */
        public static String gameDetail = "gamexqy";
        public static String gameDetailManage = "gamexqy_xzguanli";
        public static String gameDetailMore = "gamexqy_more";
        public static String gameDetailShip = "gamexqy_ship";
        public static String gameDetailWanguo = "gamexqy_wanguo";
        public static String gameDetailCoupon = "gamexqy_quan";
        public static String gameDetailGift = "gamexqy_gift";
        public static String gameDetailOpen = "gamexqy_kaifu";
        public static String gameDetailTry = "gamexqy_shiwan";
        public static String gameDetailRebate = "gamexqy_fanli";
        public static String gameDetailDiscount = "gamexqy_zk";
        public static String gameDetailBt = "gamexqy_bt";
        public static String gameDetailFl = "gamexqy_fl";
        public static String gameDetailRecommend = "gamexqy_tuijian";
        public static String gameDetailEvent = "gamexqy_huodong";
        public static String gameDetailVoucher = "gamexqy_yxquan";
        public static String gameDetailQa = "gamexqy_wenda";
        public static String gameDetailTrade = "gamexqy_jiaoyi";
        public static String gameDetailLike = "gamexqy_xihuan";
        public static String gameDetailReview = "gamexqy_dp";
        public static String gameDetailReviewOk = "gamexqy_dpok";
        public static String gameDetailReviewNo = "gamexqy_dpno";
        public static String gameDetailDownload = "gamexqy_xiazai";
    }

    /** Home page event constants (50 constants). */
    public static class HomePageEvents {
        /**
         * This group holds several screen sections, each marked by its own prefix: wo here, then
         * huli and tf, shouye, youxidating, x and jiaoyi further down.
         */
        public static String mePage = "wo";
        public static String mePageHome = "wo_zhuye";
        public static String mePageMessage = "wo_xiaoxi";
        public static String mePageSettings = "wo_shezhi";
        public static String mePageVip = "wo_VIP";
        public static String mePageEarn = "wo_zhuanqian";
        public static String mePageRecharge = "wo_chongzhi";
        public static String mePageNotice = "wo_gg";
        public static String mePageCoupon = "wo_quan";
        public static String mePageRebate = "wo_fanli";
        public static String mePageService = "wo_kefu";
        public static String mePageEarnAlt = "wo_zhuanqian2";
        public static String mePageBooking = "wo_yuyue";
        public static String mePageRanking = "wo_paihang";
        public static String mePageCase = "wo_anli";

        public static String welfarePage = "huli";
        public static String welfarePage1 = "huli_1";
        public static String welfarePage2 = "huli_2";
        public static String tfPageA = "tf_A";
        public static String tfPageB = "tf_B";
        public static String tfPageC = "tf_C";
        public static String tfPageD = "tf_D";
        public static String tfListHot = "tf_lb_hot";
        public static String tfListNew = "tf_lb_new";

        /**
         * Ids for the shouye screen; homeDiy at the end of this block is the id that reportHomeDiy
         * sends.
         */
        public static String homePage = "shouye";
        public static String homeSearch = "shouye_ss";
        public static String homeManage = "shouye_xzguanli";
        public static String homeTf = "shouye_tf";
        public static String homeRecommend = "shouye_tuijian";
        public static String homeNewbie = "shouye_xinyou";
        public static String homePageA = "shouye_A";
        public static String homePageB = "shouye_B";
        public static String homePageC = "shouye_C";
        public static String homePageD = "shouye_D";
        public static String homePageAa = "shouye_AA";
        public static String homePageBb = "shouye_BB";
        public static String homePageCc = "shouye_CC";
        public static String homePageDd = "shouye_DD";
        public static String homeDiy = "shouye_diy";

        public static String gameHall = "youxidating";

        /**
         * Ids for the screen with the prefix x, whose suffixes repeat several used under wo and
         * shouye, such as fanli, zhuanqian and youxidating.
         */
        public static String xPage = "x";
        public static String xRebate = "x_fanli";
        public static String xEarn = "x_zhuanqian";
        public static String xNotice = "x_gonggao";
        public static String xInvite = "x_yaoqing";
        public static String xStrategy = "x_gonglve";
        public static String xGameHall = "x_youxidating";
        public static String xRecycle = "x_huishou";
        public static String xService = "x_kefu";

        public static String trade = "jiaoyi";
    }

    /** Login page event constants (20 constants). */
    public static class LoginPageEvents {
        /**
         * Login and registration ids, grouped by the prefix of the screen they belong to:
         * userlogin, phlogin, phregister and usregister.
         */
        public static String toUser = "to_user";
        public static String userloginLogin = "userlogin_login";
        public static String userloginPhlogin = "userlogin_phlogin";
        public static String userloginWangjimm = "userlogin_wangjimm";
        public static String userloginRegister = "userlogin_register";
        public static String userloginGuanbi = "userlogin_guanbi";
        public static String phloginHuoquyzm = "phlogin_huoquyzm";
        public static String phloginLogin = "phlogin_login";
        public static String phloginUserlogin = "phlogin_userlogin";
        public static String phloginRegister = "phlogin_register";
        /**
         * This holds the same id as userloginGuanbi, so events sent with either constant arrive
         * under one id and can't be told apart.
         */
        public static String userloginGuanbiAlt = "userlogin_guanbi";
        public static String phregisterHuoquyzm = "phregister_huoquyzm";
        public static String phregisterRegister = "phregister_register";
        public static String phregisterUsregister = "phregister_usregister";
        public static String phregisterLogin = "phregister_login";
        public static String phregisterFanhu = "phregister_fanhu";
        public static String usregisterRegister = "usregister_register";
        public static String usregisterPhregister = "usregister_phregister";
        public static String usregisterLogin = "usregister_login";
        public static String usregisterFanhui = "usregister_fanhui";
    }
}
