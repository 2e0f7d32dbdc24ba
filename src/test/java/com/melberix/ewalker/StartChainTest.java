/*
 * A Robolectric test of the start sequence: it launches the app as the launcher does and walks
 * from splash through the agreement dialog, the guide and the login form to the main screen. The
 * login goes to a StubServer that is started before the test and stopped after it.
 */
package com.melberix.ewalker;

import com.melberix.ewalker.activity.GuideActivity;
import com.melberix.ewalker.activity.LoginActivity;
import com.melberix.ewalker.activity.MainActivity;
import com.melberix.ewalker.activity.SplashActivity;
import com.melberix.ewalker.start.Driver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;

import server.StubServer;

import static org.junit.Assert.assertTrue;

/** The start: splash, the agreement, the guide, the login against the server stand-in, the main screen. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartChainTest {
    /**
     * Set in startServer and stopped in stopServer for each test.
     */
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

    @Test
    public void launchLeadsThroughGuideAndLoginToTheMainScreen() throws Exception {
        driver.launchLauncher();
        assertTrue(driver.current() instanceof SplashActivity);
        // Gives the splash screen time to show the agreement dialog before its confirm button is
        // clicked.
        driver.waitMs(2500);
        driver.click("tvDialogConfirm");
        assertTrue(driver.current() instanceof GuideActivity);
        // The guide's next button goes straight to login without swiping through the guide's
        // pages.
        driver.click("next");
        assertTrue(driver.current() instanceof LoginActivity);
        driver.type("nameEdit", "manager");
        driver.type("pwdEdit", "123456");
        driver.click("login");
        // Gives the login request and the move to the main screen time to finish; the current
        // activity is the assertion message if it fails.
        driver.waitMs(3000);
        assertTrue(String.valueOf(driver.current()), driver.current() instanceof MainActivity);
    }
}
