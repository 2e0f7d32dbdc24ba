package com.melberix.ewalker;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
    private StubServer server;
    private final Driver driver = new Driver();

    @Before
    public void startServer() throws Exception {
        server = Driver.startAppAndServer();
        routerOnThisApp();
    }

    /**
     * ARouter initialises once per process and keeps the first test's application as its context, so
     * a later test's route navigations would start screens on a gone application: point it at this one.
     */
    public static void routerOnThisApp() throws ReflectiveOperationException {
        for (String c : new String[]{"com.alibaba.android.arouter.launcher._ARouter", "com.alibaba.android.arouter.core.LogisticsCenter"}) {
            java.lang.reflect.Field f = Class.forName(c).getDeclaredField("mContext");
            f.setAccessible(true);
            f.set(null, org.robolectric.RuntimeEnvironment.getApplication());
        }
    }

    @After
    public void stopServer() {
        Driver.stop(server);
    }

    @Test
    public void levelPickedInThePickerReachesTheAddCustomerForm() throws Exception {
        driver.login("manager");
        driver.launch(Driver.intentFor("/app/intention/crmAddCustomer").putExtra("type", 3));
        driver.waitMs(500);
        driver.click("customerLevel");
        driver.waitMs(500);
        assertTrue(driver.current() instanceof CustomerLevelActivity);
        clickText(driver, "A级");
        driver.waitMs(300);
        assertTrue(driver.current() instanceof CRMAddCustomerActivity);
        assertTrue(driver.texts().toString(), driver.texts().contains("A级"));
    }

    /** Clicks the clickable view that holds the visible text (a list row). */
    public static void clickText(Driver driver, String text) {
        View v = findText(driver.top(), text);
        while (v != null && !v.isClickable()) v = (View) v.getParent();
        assertTrue("no clickable " + text + " in " + driver.texts(), v != null);
        v.performClick();
        driver.idle();
    }

    private static View findText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = findText(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }
}
