package com.melberix.ewalker;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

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

    /** A finger's drag from the right to the left across the view, as a user turns a page. */
    private void swipeLeft(String idName) {
        View v = driver.find(idName), root = driver.top();
        int[] at = new int[2], base = new int[2];
        v.getLocationOnScreen(at);
        root.getLocationOnScreen(base);
        float y = at[1] - base[1] + v.getHeight() / 2f, from = at[0] - base[0] + v.getWidth() * 0.9f;
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i <= 10; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(now, now + i * 30, action, from - i * v.getWidth() * 0.08f, y, 0);
            root.dispatchTouchEvent(e);
            e.recycle();
        }
        driver.waitMs(1000);
    }

    @Test
    public void eachScreenFromTheStartIsUsableOnASmallPhone() throws Exception {
        driver.launchLauncher();
        driver.waitMs(2500);
        assertUsable("agreement");
        driver.tap("tvDialogConfirm");
        assertUsable("guide");
        swipeLeft("recyclerView");
        swipeLeft("recyclerView");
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
