/*
 * Robolectric tests that drive the Me tab's jobs against a stub server: the integral balance and
 * its records, daily sign-in, the settings sub-screens, feedback, favourites and the password
 * change. Before each test, start() brings up the app and a fresh StubServer and logs in as
 * "manager"; stop() shuts the server down after it. Each test taps through screens with the Driver
 * and then checks two things: what the screen shows, and the rows the server's store now holds.
 * The looper is paused, so fixed waits follow every step whose result comes back from the server.
 * The opened() helper polls until a tap has moved the app to a new screen and returns that screen.
 */
package com.melberix.ewalker.jobs;

import android.app.Activity;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melberix.ewalker.R;
import com.melberix.ewalker.start.Driver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Jobs of the Me tab: integral, daily sign-in, settings, password change. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@LooperMode(LooperMode.Mode.PAUSED)
public class MeJobsTest {
    /**
     * Created anew by start() for every test; the assertions read its store to see what the app
     * actually sent.
     */
    private StubServer server;
    private final Driver d = new Driver();

    @Before
    public void start() throws Exception {
        server = Driver.startAppAndServer();
        // Every test starts logged in as this account, and the balances and rows asserted below
        // are that account's stub data.
        d.login("manager");
    }

    @After
    public void stop() {
        Driver.stop(server);
    }

    @Test
    public void integralShowsTheBalanceAndItsRecords() throws Exception {
        // Opens the integral screen by its route, with the title as an extra, then checks for the
        // balance and two record texts.
        d.open("/app/mine/integral", "title", "我的积分");
        d.assertShows("120");
        d.assertShows("完善资料奖励");
        d.assertShows("每日签到");
    }

    /** Waits for the screen that a tap opens (ARouter runs its interceptors on a worker thread). */
    private Activity opened(Activity before) {
        // Polls at most 30 times at 100 ms, about 3 s, and stops as soon as the current activity
        // is no longer the same object as before.
        for (int w = 0; w < 30 && d.current() == before; w++) d.waitMs(100);
        // The failure message is the screen still showing, so a tap that opened nothing names
        // where the app got stuck.
        assertTrue(String.valueOf(d.current()), d.current() != before);
        return d.current();
    }

    /**
     * Returns the settings activity so that callers can use it as the "before" screen for the
     * sub-screens they open from it.
     */
    private Activity settings() {
        Activity main = d.current();
        d.clickText("设置");
        return opened(main);
    }

    @Test
    public void signInFromTheMeTabShowsTheRewardAndRaisesTheIntegral() throws Exception {
        Activity main = d.current();
        d.clickText("签到");
        opened(main);
        d.click("sign");
        d.waitMs(1500);
        // Exactly one userSigned row, so a sign-in that was sent twice, or never sent, fails here.
        assertEquals(1, server.getStore().coll("userSigned").rows.size());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The reward dialog's integral_num must read 10, the points the sign-in earned.
        assertEquals("10", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.integral_num)).getText().toString());
        d.open("/app/mine/integral", "title", "我的积分");
        // The 120 shown before the sign-in plus the reward of 10 gives 130, so the balance must be
        // re-read from the server.
        d.assertShows("130");
    }

    @Test
    public void settingsOpenAboutFeedbackAndTheNoticeSettings() throws Exception {
        Activity settings = settings();
        // The settings screen must not contain the text 值; the message dumps all visible texts to
        // help explain a failure.
        assertFalse(d.texts().toString(), d.texts().contains("值"));
        d.click("about");
        opened(settings);
        d.assertShows("易车商");
        // back() returns to the same settings activity, so that object stays the "before" screen
        // for each later opened() call.
        d.back();
        d.click("feedback");
        assertEquals("FeedbackActivity", opened(settings).getClass().getSimpleName());
        d.back();
        d.click("notice_setting");
        opened(settings);
        // The notice settings load from the server, so there is an extra wait before their text is
        // checked.
        d.waitMs(1000);
        d.assertShows("端午节市场休市通知");
    }

    /** 设置 → 意见反馈: the text and a picked photo are sent and kept; the user is told and the screen closes. */
    @Test
    public void feedbackFromTheSettingsSendsTheTextWithAPickedPhoto() throws Exception {
        Activity settings = settings();
        d.click("feedback");
        Activity feedback = opened(settings);
        d.type("feedback_edit", "希望增加车辆对比");
        d.pick("car.jpg");
        d.click("add_photo");
        // The 1.5 s before send_feedback gives the photo time to be taken up, so feedbackImage
        // below can hold a /files/ path.
        d.waitMs(1500);
        d.click("send_feedback");
        d.waitMs(1000);
        JsonObject sent = server.getStore().coll("feedback").rows.get(0);
        assertEquals("希望增加车辆对比", sent.get("feedbackContent").getAsString());
        assertTrue(sent.toString(), sent.get("feedbackImage").getAsString().contains("/files/"));
        assertTrue(d.newToasts().contains("反馈成功"));
        // isFinishing() being true shows the feedback screen closed itself after the success
        // toast.
        assertTrue(feedback.isFinishing());
    }

    /** Me → 我的收藏: a long press on a favourite asks, and 确认 takes it off the list and out of the store. */
    @Test
    public void myFavouritesFromTheMeTabRemoveALongPressedCar() throws Exception {
        Activity main = d.current();
        d.clickText("我的收藏");
        opened(main);
        d.waitMs(1000);
        d.assertShows("成都市 启辕二手车旗舰店");
        // The second argument makes this a long press, which brings up the 确认 prompt tapped next.
        d.clickText("卡罗拉", true);
        d.clickText("确认");
        d.waitMs(1000);
        // The store ends up empty, so the long-pressed car was the only favourite and its removal
        // reached the server.
        assertTrue(server.getStore().coll("carFavorite").rows.isEmpty());
        assertFalse(d.texts().toString(), d.texts().toString().contains("卡罗拉"));
    }

    @Test
    public void wrongOldPasswordIsRefusedAndTheRightOneChangesIt() throws Exception {
        settings();
        d.click("change_pwd");
        d.type("edit_old_pwd", "wrong99");
        d.type("edit_new_pwd", "abc1234");
        d.type("edit_confirm_pwd", "abc1234");
        // Each round of typing is followed by 600 ms before 确认 is tapped.
        d.waitMs(600);
        d.click("confirm");
        d.waitMs(1000);
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        // The stored password on the first user row is still 123456, so a wrong old password
        // changes nothing on the server.
        assertEquals("123456", server.getStore().users().rows.get(0).get("accountPassword").getAsString());
        // Only the old password is retyped; the new and confirm fields still hold abc1234 from the
        // first attempt.
        d.type("edit_old_pwd", "123456");
        d.waitMs(600);
        d.click("confirm");
        d.waitMs(1000);
        assertEquals("abc1234", server.getStore().users().rows.get(0).get("accountPassword").getAsString());
    }

    /** 设置 → 修改密码 with the new password typed twice first and the old one last: 确认 turns on and changes it. */
    @Test
    public void oldPasswordTypedLastStillEnablesTheChange() throws Exception {
        settings();
        d.click("change_pwd");
        d.type("edit_new_pwd", "abc1234");
        d.type("edit_confirm_pwd", "abc1234");
        // The old password is typed after the other two fields, so 确认 must be re-evaluated when
        // the last field is filled.
        d.type("edit_old_pwd", "123456");
        d.waitMs(600);
        assertTrue(d.find("confirm").isEnabled());
        d.click("confirm");
        d.waitMs(1000);
        assertEquals("abc1234", server.getStore().users().rows.get(0).get("accountPassword").getAsString());
    }
}
