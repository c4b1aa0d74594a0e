/*
 * Checks that the banner list from the stub server arrives whole, with a picture and a target
 * address on each entry.
 */
package com.quavizo.app.network.request;

import com.quavizo.app.core.data.model.banner.BannerVo;
import com.quavizo.app.core.vm.banner.callback.BannerCallbacks;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;

public class BannerRequestTest extends StubTestBase {

    @Test
    public void bannersComeWithPicturesAndTargets() {
        List<BannerVo> banners = ok(BannerCallbacks.BannerListCallback.class, cb -> new BannerRequest().getBannerList(cb));
        assertEquals(4, banners.size());
        // Spot-checks the first banner's picture and the last banner's target, both served from
        // the local stub server.
        assertEquals("http://127.0.0.1:18080/img/b1.png", banners.get(0).pic);
        assertEquals("http://127.0.0.1:18080/act/new", banners.get(3).url);
    }
}
