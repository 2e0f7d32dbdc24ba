/*
 * Robolectric tests of login and the first screens after it, against a stub server started before
 * each test and stopped after. Each test drives one Driver, through either loginScreen, which
 * opens LoginActivity and fills the two fields, or driver.login. It then checks the current
 * activity, the shown texts and the user rows that user() finds in the server's store. opened()
 * polls until a tap has replaced the given activity, for routes that open their screen off the
 * main thread.
 */
package com.melberix.ewalker.jobs;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.melberix.ewalker.App;
import com.melberix.ewalker.R;
import com.melberix.ewalker.activity.LoginActivity;
import com.melberix.ewalker.activity.MainActivity;
import com.melberix.ewalker.activity.UpdateOriginPwdActivity;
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

import java.util.List;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The login page's side screens, the forced password change, the main tabs and the role dialog. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartJobsTest {
    private StubServer server;
    private final Driver driver = new Driver();

    @Before
    public void startServer() throws Exception {
        // Starts the app's server link together with a fresh stub server, whose store the tests
        // read.
        server = Driver.startAppAndServer();
    }

    @After
    public void stopServer() {
        Driver.stop(server);
    }

    private JsonObject user(String account) {
        // A linear scan over the stored users by accountName. A missing account fails the test
        // with that account name as the message.
        for (JsonObject u : server.getStore().users().rows) if (u.get("accountName").getAsString().equals(account)) return u;
        throw new AssertionError(account);
    }

    private void loginScreen(String account, String password) throws Exception {
        // Launches a fresh LoginActivity each time, so a second call after a flow starts from
        // empty fields.
        driver.launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        driver.type("nameEdit", account);
        driver.type("pwdEdit", password);
    }

    @Test
    public void forgottenPasswordIsResetBySmsCodeAndTheNewOneLogsIn() throws Exception {
        // The password is left empty, since the reset flow only needs the account on this screen.
        loginScreen("13800000001", "");
        driver.click("forgetPwd");
        driver.click("getVerificationCode");
        driver.waitMs(800);
        driver.type("verificationCodeEdit", "123456");
        driver.type("newPwdEdit", "abc123");
        driver.type("confirmPwdEdit", "abc123");
        driver.click("save");
        driver.waitMs(800);
        assertTrue(driver.current() instanceof LoginActivity);
        // The store holds the new password as typed, and the login below proves it works.
        assertEquals("abc123", user("manager").get("accountPassword").getAsString());
        loginScreen("manager", "abc123");
        driver.click("login");
        driver.waitMs(2000);
        assertTrue(String.valueOf(driver.current()), driver.current() instanceof MainActivity);
    }

    @Test
    public void cooperationRequestIsStored() throws Exception {
        loginScreen("", "");
        driver.click("cooperation");
        driver.type("mobile", "13912345678");
        driver.type("location", "成都");
        driver.type("market", "城西市场");
        driver.click("submit");
        driver.waitMs(800);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(driver.current() instanceof LoginActivity);
        // The request is read back as the first row of the cooperation collection.
        JsonObject rec = server.getStore().coll("cooperation").rows.get(0);
        assertEquals("13912345678", rec.get("mobile").getAsString());
        assertEquals("城西市场", rec.get("market").getAsString());
    }

    @Test
    public void initialPasswordMustBeChangedAfterLogin() throws Exception {
        driver.login("newbie");
        driver.waitMs(500);
        assertTrue(String.valueOf(driver.current()), driver.current() instanceof UpdateOriginPwdActivity);
        driver.type("etNewPwd", "new456");
        driver.type("etConfirmNewPwd", "new456");
        driver.click("confirm");
        driver.waitMs(800);
        assertTrue(driver.current() instanceof MainActivity);
        assertEquals("new456", user("newbie").get("accountPassword").getAsString());
        // After the change, userPasswordChange is 0, so the forced change is not asked again.
        assertEquals(0, user("newbie").get("userPasswordChange").getAsInt());
    }

    @Test
    public void mainTabsShowTheServersData() throws Exception {
        driver.login("manager");
        driver.waitMs(1500);
        List<String> t = driver.texts();
        assertEquals(t.toString(), "2", t.get(t.indexOf("在库车辆") - 1));
        assertEquals("1", t.get(t.indexOf("已出库") - 1));
        assertTrue(t.toString(), t.containsAll(java.util.Arrays.asList("车辆整备", "合同管理", "帕萨特 330TSI 已成交", "王店长", "启辕二手车旗舰店")));
    }

    @Test
    public void userWithTwoRolesPicksOneInTheRoleDialog() throws Exception {
        loginScreen("market", "123456");
        driver.click("login");
        driver.waitMs(800);
        // A user with two roles gets the dialog listing both before the main screen.
        assertTrue(driver.texts().toString(), driver.texts().containsAll(java.util.Arrays.asList("市场经理", "店长")));
        driver.clickText("市场经理");
        driver.waitMs(1500);
        assertTrue(driver.current() instanceof MainActivity);
        assertEquals("市场经理", ((android.widget.TextView) driver.find("userRole")).getText().toString());
    }

    @Test
    public void marketManagerOpensCarManagementFromTheWorkbench() throws Exception {
        loginScreen("market", "123456");
        driver.click("login");
        driver.waitMs(800);
        driver.clickText("市场经理");
        driver.waitMs(1500);
        driver.click("llWorkBench");
        driver.waitMs(1000);
        Activity main = driver.current();
        ((RecyclerView) ((ViewGroup) driver.find("workbench")).getChildAt(0)).getChildAt(0).performClick();
        assertEquals("CarControlActivity", opened(main).getClass().getSimpleName());
        driver.waitMs(500);
        assertTrue(driver.texts().toString(), driver.texts().contains("在库车辆"));
    }

    @Test
    public void marketManagersHomeTileListsTheMarketsCars() throws Exception {
        loginScreen("market", "123456");
        driver.click("login");
        driver.waitMs(800);
        driver.clickText("市场经理");
        driver.waitMs(1500);
        Activity main = driver.current();
        driver.clickText("在库车辆");
        assertEquals("CarListActivity", opened(main).getClass().getSimpleName());
        driver.waitMs(1500);
        driver.assertShows("速腾 1.4T 舒适型");
        driver.assertShows("凯美瑞 2.0G 豪华版");
    }

    /** Waits for the screen that a tap opens (ARouter runs its interceptors on a worker thread). */
    private Activity opened(Activity before) {
        // Waits up to 30 × 100 ms, about 3 seconds, for the top activity to change. The assert
        // fails if it never does.
        for (int w = 0; w < 30 && driver.current() == before; w++) driver.waitMs(100);
        assertTrue(driver.current() != before);
        return driver.current();
    }

    @Test
    public void quickFanEntriesShowTheirIconsAndOpenTheirScreens() throws Exception {
        driver.login("manager");
        driver.waitMs(1000);
        Activity main = driver.current();
        // The names follow the order of the expanded menu's children, so index i opens screens[i].
        String[] screens = {"CarEntryFirstEditActivity", "CRMAddCustomerActivity"};
        for (int i = 0; i < screens.length; i++) {
            driver.click("homeCenterIcon");
            driver.waitMs(1000);
            ImageView entry = (ImageView) ((ViewGroup) driver.find("mainMenuExpandView")).getChildAt(i);
            assertNotNull(entry.getDrawable());
            entry.performClick();
            assertEquals(screens[i], opened(main).getClass().getSimpleName());
            // Closing the opened screen returns to main, so each loop's opened() check starts from
            // the same activity.
            driver.current().finish();
            driver.waitMs(500);
        }
    }

    @Test
    public void everyWorkbenchEntryShowsAndEachToolOpens() throws Exception {
        driver.login("manager");
        driver.click("llWorkBench");
        driver.waitMs(1500);
        RecyclerView top = (RecyclerView) ((ViewGroup) driver.find("workbench")).getChildAt(0);
        // The top list must have exactly two entries, and the second one needs a loaded icon.
        assertEquals(2, top.getChildCount());
        assertNotNull(((ImageView) top.getChildAt(1).findViewById(R.id.iv_image)).getDrawable());
        assertTrue(driver.texts().toString(), driver.texts().containsAll(java.util.Arrays.asList("单车融资", "消费贷", "延保管理", "车辆整备")));
        RecyclerView tools = (RecyclerView) ((View) Driver.findText(driver.top(), "常用工具", true).getParent()).findViewById(R.id.recyclerView);
        assertTrue(tools.getChildCount() >= 3);
        Activity main = driver.current();
        List<String> names = new java.util.ArrayList<>();
        // Walks every adapter item, not only the bound children, scrolling each one into view so
        // that its holder exists.
        for (int p = 0; p < tools.getAdapter().getItemCount(); p++) {
            tools.scrollToPosition(p);
            driver.waitMs(100);
            View item = tools.findViewHolderForAdapterPosition(p).itemView;
            names.add(((TextView) item.findViewById(R.id.item_text)).getText().toString());
            Thread.sleep(1001); // a quick second tap is taken as a double tap (Utils.isFastClick)
            item.performClick();
            // Every tool must open some screen, which is then closed before the next tap.
            opened(main);
            driver.current().finish();
            driver.waitMs(300);
        }
        // The twelve tool names in adapter order.
        assertEquals(java.util.Arrays.asList("合同管理", "保险管理", "金融", "预约开票", "员工管理", "车辆拍卖", "价格播报", "库存周转", "车源同步", "售后跟踪", "订阅车源", "营销工具"), names);
    }

    @Test
    public void settingsFromTheMeTabLogOutToTheLoginScreen() throws Exception {
        driver.login("manager");
        driver.waitMs(1500);
        driver.clickText("设置");
        driver.waitMs(300);
        driver.click("sign_out");
        driver.waitMs(500);
        assertTrue(String.valueOf(driver.current()), driver.current() instanceof LoginActivity);
        // Logging out clears the user held by App.instance.
        assertEquals(null, App.instance.getAppUser());
    }
}
