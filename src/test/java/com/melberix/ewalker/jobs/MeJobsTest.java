package com.melberix.ewalker.jobs;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melberix.ewalker.activity.crmNew.CustomerDetailActivity;
import com.melberix.ewalker.start.Driver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Store;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs of area 20 (Me: integral, daily sign-in). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w411dp-h891dp")
public class MeJobsTest {
    private StubServer server;
    private final Driver d = new Driver();

    @Before
    public void start() throws Exception {
        server = Driver.startAppAndServer();
        d.login("manager");
        CrmJobsTest.routerOnThisApp();
    }

    @After
    public void stop() {
        Driver.stop(server);
    }

    /** Opens a route with extras given as name, value pairs (String, Integer or Boolean values). */
    private void open(String route, Object... extras) throws Exception {
        Intent i = Driver.intentFor(route);
        for (int k = 0; k < extras.length; k += 2) {
            Object v = extras[k + 1];
            if (v instanceof Integer) i.putExtra((String) extras[k], (Integer) v);
            else if (v instanceof Boolean) i.putExtra((String) extras[k], (Boolean) v);
            else i.putExtra((String) extras[k], (String) v);
        }
        d.launch(i);
        d.waitMs(2000);
    }

    /** Clicks the list item or clickable view that shows this text, then lets network calls finish. */
    private void clickText(String text) {
        View v = findText(d.top(), text);
        if (v == null) throw new AssertionError(text + " not in " + d.texts() + " of " + d.current());
        View item = v, clickable = null;
        for (; !(item.getParent() instanceof RecyclerView) && item.getParent() instanceof View; item = (View) item.getParent())
            if (clickable == null && item.isClickable()) clickable = item;
        (item.getParent() instanceof RecyclerView ? item : clickable != null ? clickable : v).performClick();
        d.idle();
        d.waitMs(1500);
    }

    private static View findText(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()))) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = findText(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /** Presses the positive button of the dialog on top (a date, time or confirm dialog). */
    private void confirmDialog() {
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        d.idle();
    }

    private void assertShows(String text) {
        for (String t : d.texts()) if (t.contains(text)) return;
        throw new AssertionError(text + " not in " + d.texts() + " of " + d.current());
    }

    private void assertOn(Class<?> screen) {
        assertTrue(String.valueOf(d.current()), screen.isInstance(d.current()));
    }

    private void clickItem(String id, int pos) {
        RecyclerView rv = (RecyclerView) d.find(id);
        rv.findViewHolderForAdapterPosition(pos).itemView.performClick();
        d.idle();
        d.waitMs(1000);
    }

    @Test
    public void integralShowsTheBalanceAndItsRecords() throws Exception {
        open("/app/mine/integral", "title", "我的积分");
        assertShows("120");
        assertShows("完善资料奖励");
    }

    @Test
    public void signInIsStoredAndShowsTheReward() throws Exception {
        open("/app/mine/sign/in", "title", "签到");
        assertShows("签到");
        d.click("sign");
        d.waitMs(1500);
        assertEquals(1, server.getStore().coll("userSigned").rows.size());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
