/*
 * Checks that user 1002 can claim the coupon only once and that the real-name text map arrives.
 */
package com.quavizo.app.network.request;

import com.quavizo.app.core.data.model.ExtraCoupon;

import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;

public class CouponRequestTest extends StubTestBase {

    @Test
    public void couponIsClaimedOnceAndRealNameTextComes() {
        login(1002);
        CouponRequest request = new CouponRequest();
        ExtraCoupon info = ok(CouponRequest.CouponInfoCallback.class, request::getScCouponInfo);
        assertEquals("6.00", info.amount);
        assertEquals(0, info.has_get);
        // has_get goes from 0 to 1 after the single successful claim, and a repeat claim is
        // refused.
        assertEquals("领取成功", ok(CouponRequest.CouponCallback.class, request::getScCoupon));
        assertEquals("已经领取过了", fail(CouponRequest.CouponCallback.class, request::getScCoupon));
        assertEquals(1, ((ExtraCoupon) ok(CouponRequest.CouponInfoCallback.class, request::getScCouponInfo)).has_get);

        Map<String, String> text = ok(CouponRequest.RealNameCallback.class, request::getRealNameInfo);
        // Keys text1 and text2; text1 is the key CertificationFragment's test waits for in
        // CERT_INFO.
        assertEquals("[text1, text2]", text.keySet().toString());
    }
}
