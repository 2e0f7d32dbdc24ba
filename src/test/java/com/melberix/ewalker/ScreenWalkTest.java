package com.melberix.ewalker;

import com.melberix.ewalker.activity.MainActivity;
import com.melberix.ewalker.start.Driver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The way in from the start by touch on a phone of 360 by 740 dp: each screen on the way, and each tab of the main
 * screen and its centre menu, shows no control or text of 0 px, no control off the window and none that a tap misses.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest {
    private StubServer server;
    private final Driver driver = new Driver();

    @Before
    public void startServer() throws Exception {
        server = Driver.startAppAndServer();
    }

    @After
    public void stopServer() {
        Driver.stop(server);
    }

    private void assertUsable(String where) {
        assertEquals(where, "[]", driver.layoutFaults(false).toString());
    }

    @Test
    public void eachScreenFromTheStartIsUsableOnASmallPhone() throws Exception {
        driver.launchLauncher();
        driver.waitMs(2500);
        assertUsable("agreement");
        driver.tap("tvDialogConfirm");
        assertUsable("guide");
        driver.swipeLeft("recyclerView");
        driver.waitMs(1000);
        driver.swipeLeft("recyclerView");
        driver.waitMs(1000);
        driver.tap("next");
        assertUsable("login");
        driver.type("nameEdit", "manager");
        driver.type("pwdEdit", "123456");
        driver.tap("login");
        driver.waitMs(3000);
        assertTrue(String.valueOf(driver.current()), driver.current() instanceof MainActivity);
        driver.tap("tvKnow");
        for (String tab : new String[]{"llHome", "llWorkBench", "llMessageCenter", "llMe"}) {
            driver.tap(tab);
            driver.waitMs(1000);
            assertUsable(tab);
        }
        driver.tap("homeCenterIcon");
        driver.waitMs(500);
        assertUsable("centre menu");
    }
}
