/*
 * A Robolectric test that checks that a choice made on one screen reaches another: it opens the
 * add-customer form, goes to the level picker, picks a level, and expects to be back on the form
 * with that level shown. The app and StubServer start before the test and stop after it.
 */
package com.melberix.ewalker;

import com.melberix.ewalker.activity.CustomerLevelActivity;
import com.melberix.ewalker.activity.crmNew.CRMAddCustomerActivity;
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

/** The app's event bus (Apollo): a picker screen emits the user's choice, the bound form receives and shows it. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@LooperMode(LooperMode.Mode.PAUSED)
public class EventBusTest {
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
    public void levelPickedInThePickerReachesTheAddCustomerForm() throws Exception {
        driver.login("manager");
        // The type extra is passed as an int, not a string.
        driver.launch(Driver.intentFor("/app/intention/crmAddCustomer").putExtra("type", 3));
        driver.waitMs(500);
        driver.click("customerLevel");
        driver.waitMs(500);
        assertTrue(driver.current() instanceof CustomerLevelActivity);
        // Picking a level closes the picker, so the form is current again.
        driver.clickText("A级");
        driver.waitMs(300);
        assertTrue(driver.current() instanceof CRMAddCustomerActivity);
        // The form shows the level only if it received the picker's event.
        assertTrue(driver.texts().toString(), driver.texts().contains("A级"));
    }
}
