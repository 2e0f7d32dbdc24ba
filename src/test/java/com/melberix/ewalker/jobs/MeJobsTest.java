package com.melberix.ewalker.jobs;

import com.melberix.ewalker.start.Driver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs of area 20 (Me: integral, daily sign-in). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@LooperMode(LooperMode.Mode.PAUSED)
public class MeJobsTest {
    private StubServer server;
    private final Driver d = new Driver();

    @Before
    public void start() throws Exception {
        server = Driver.startAppAndServer();
        d.login("manager");
    }

    @After
    public void stop() {
        Driver.stop(server);
    }

    @Test
    public void integralShowsTheBalanceAndItsRecords() throws Exception {
        d.open("/app/mine/integral", "title", "我的积分");
        d.assertShows("120");
        d.assertShows("完善资料奖励");
    }

    @Test
    public void signInIsStoredAndShowsTheReward() throws Exception {
        d.open("/app/mine/sign/in", "title", "签到");
        d.assertShows("签到");
        d.click("sign");
        d.waitMs(1500);
        assertEquals(1, server.getStore().coll("userSigned").rows.size());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
