package com.melberix.ewalker.jobs;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.melberix.ewalker.App;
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
import static org.junit.Assert.assertTrue;

/** Area 1: the login page's side screens, the forced password change, the main tabs and the role dialog. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartJobsTest {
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

    private JsonObject user(String account) {
        for (JsonObject u : server.getStore().users().rows) if (u.get("accountName").getAsString().equals(account)) return u;
        throw new AssertionError(account);
    }

    private void loginScreen(String account, String password) throws Exception {
        driver.launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        driver.type("nameEdit", account);
        driver.type("pwdEdit", password);
    }

    @Test
    public void forgottenPasswordIsResetBySmsCodeAndTheNewOneLogsIn() throws Exception {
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
        JsonObject rec = server.getStore().coll("cooperation").rows.get(0);
        assertEquals("13912345678", rec.get("mobile").getAsString());
        assertEquals("城西市场", rec.get("market").getAsString());
    }

    @Test
    public void initialPasswordMustBeChangedAfterLogin() throws Exception {
        user("staff").addProperty("userPasswordChange", 1);
        driver.login("staff");
        driver.waitMs(500);
        assertTrue(String.valueOf(driver.current()), driver.current() instanceof UpdateOriginPwdActivity);
        driver.type("etNewPwd", "new456");
        driver.type("etConfirmNewPwd", "new456");
        driver.click("confirm");
        driver.waitMs(800);
        assertTrue(driver.current() instanceof MainActivity);
        assertEquals("new456", user("staff").get("accountPassword").getAsString());
    }

    @Test
    public void mainTabsShowTheServersData() throws Exception {
        driver.login("manager");
        driver.waitMs(1500);
        List<String> t = driver.texts();
        assertEquals(t.toString(), "2", t.get(t.indexOf("在库车辆") - 1));
        assertEquals("1", t.get(t.indexOf("已出库") - 1));
        assertTrue(t.toString(), t.containsAll(java.util.Arrays.asList("车辆整备", "合同管理", "朗逸 1.5L 自动 已入库", "王店长", "启辕二手车旗舰店")));
    }

    @Test
    public void userWithTwoRolesPicksOneInTheRoleDialog() throws Exception {
        loginScreen("market", "123456");
        driver.click("login");
        driver.waitMs(800);
        assertTrue(driver.texts().toString(), driver.texts().containsAll(java.util.Arrays.asList("市场经理", "店长")));
        driver.clickText("市场经理");
        driver.waitMs(1500);
        assertTrue(driver.current() instanceof MainActivity);
        assertEquals("市场经理", ((android.widget.TextView) driver.find("userRole")).getText().toString());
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
        assertEquals(null, App.instance.getAppUser());
    }
}
