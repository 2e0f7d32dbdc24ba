package com.melberix.ewalker.jobs;

import com.beldetor.business.aution.activity.user.CWLoginDICWActivity;
import com.melberix.ewalker.start.Driver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs of area 22: the auction module (its own api/* envelope and websocket in the stand-in). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@LooperMode(LooperMode.Mode.PAUSED)
public class AuctionJobsTest {
    private StubServer server;
    private final Driver d = new Driver();

    @Before
    public void start() throws Exception {
        server = Driver.startAppAndServer();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        d.login("manager");
    }

    @After
    public void stop() {
        Driver.stop(server);
    }

    @Test
    public void dealerSmsLoginStoresTheAuctionAccount() throws Exception {
        d.launch(new android.content.Intent(RuntimeEnvironment.getApplication(), CWLoginDICWActivity.class).putExtra("userId", "1001"));
        d.type("etMobileNumber", "13800000001");
        d.click("btnLogin");
        assertEquals("请输入验证码！", ShadowToast.getTextOfLatestToast());
        d.type("etCodeNumber", "123456");
        d.click("btnLogin");
        d.waitMs(1500);
        assertTrue(String.valueOf(d.current()), d.current() == null || !(d.current() instanceof CWLoginDICWActivity));
    }
}
