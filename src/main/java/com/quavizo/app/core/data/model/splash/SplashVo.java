/*
 * Nests the style config beans. DataBean exposes only the interstitial jump, read through its
 * getter because the field is private and has no setter.
 */
package com.quavizo.app.core.data.model.splash;

import com.quavizo.app.core.data.model.jump.AppJumpInfoBean;

/**
 * Start-up data; its app style config is cached as JSON under APP_STYLE_CONFIGS_JSON_KEY.
 */
public class SplashVo {

    public static class AppStyleVo {

        public static class DataBean {
            private AppJumpInfoBean interstitial;

            public AppJumpInfoBean getInterstitial() {
                return interstitial;
            }
        }
    }
}
