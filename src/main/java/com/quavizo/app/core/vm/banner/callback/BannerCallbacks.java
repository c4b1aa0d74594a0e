/*
 * Holds the callback interface a banner list load reports to: a start hook, the BannerVo list on
 * success, or a message on error.
 */
package com.quavizo.app.core.vm.banner.callback;

import com.quavizo.app.core.data.model.banner.BannerVo;

import java.util.List;

public class BannerCallbacks {
    public interface BannerListCallback {
        void onStart();

        void onSuccess(List<BannerVo> list);

        void onError(String msg);
    }
}
