package com.quavizo.app.stats;

import com.quavizo.app.utils.sp.SpHelper;
import com.umeng.commonsdk.UMConfigure;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StatEventsTest {

    @After
    public void noOaid() {
        UMConfigure.oaid = null;
    }

    @Test
    public void oaidIsStoredAndAMissingOneKeepsIt() {
        UMConfigure.oaid = "8f2c1d9e-oaid";
        StatEvents.collectOaid();
        UMConfigure.oaid = null;
        StatEvents.collectOaid();
        assertEquals("8f2c1d9e-oaid", new SpHelper("SP_COMMON_NAME").getString("UM_0AID"));
    }
}
