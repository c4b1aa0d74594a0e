/*
 * Checks binding and then changing the mobile number of user 1003, with SMS codes read back by
 * loggedCode while each code request runs.
 */
package com.quavizo.app.network.request;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class AccountRequestTest extends StubTestBase {

    @Test
    public void bindThenChangeMobileWithSmsCodes() {
        login(1003);
        AccountRequest request = new AccountRequest();
        String code = loggedCode(() -> ok(BaseRequest.RequestCallback.class, cb -> request.getSmsCode("13900001003", 1, cb)));
        // A wrong code fails and the real one binds; after that, the same number can no longer ask
        // for a code.
        assertEquals("验证码错误", fail(BaseRequest.RequestCallback.class, cb -> request.bindMobile("13900001003", "000000", cb)));
        assertEquals("绑定成功", ok(BaseRequest.RequestCallback.class, cb -> request.bindMobile("13900001003", code, cb)));
        assertEquals("该手机号已被绑定", fail(BaseRequest.RequestCallback.class, cb -> request.getSmsCode("13900001003", 1, cb)));

        String code2 = loggedCode(() -> ok(BaseRequest.RequestCallback.class, cb -> request.getSmsCode("13900002003", 1, cb)));
        // A second number gets its own code, which is then used to switch the binding.
        assertEquals("换绑成功", ok(BaseRequest.RequestCallback.class, cb -> request.changeMobile("13900002003", code2, cb)));
    }
}
