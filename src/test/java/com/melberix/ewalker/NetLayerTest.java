/*
 * Robolectric tests of the app's network layer against a StubServer: direct blocking calls through
 * ApiFactory's services, and screens whose requests add, edit and show staff. They also cover a
 * token the server no longer knows, which must lead back to login and clear the user, and failed
 * calls, which show the server's message or Composers.NETWORK_ERROR. Each test starts the app and
 * server first and stops them afterwards.
 */
package com.melberix.ewalker;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.melberix.ewalker.activity.LoginActivity;
import com.melberix.ewalker.activity.StaffAddActivity;
import com.melberix.ewalker.activity.StaffManagementActivity;
import com.melberix.ewalker.bean.User;
import com.melberix.ewalker.net.ApiFactory;
import com.melberix.ewalker.net.Composers;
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

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The app's net layer (ApiFactory, App's interceptor, Composers) against the server stand-in, through the screens. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@LooperMode(LooperMode.Mode.PAUSED)
public class NetLayerTest {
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
    public void aCallWithTheTokenReturnsTheStoredRecords() {
        // blockingFirst waits on the calling thread for the login result; its first role's id is
        // used to ask for the token.
        User user = ApiFactory.INSTANCE.getErpApi().appLogin("manager", "123456").blockingFirst().getResult();
        // Code 1 is the reply's success code in this test; later calls carry the token obtained
        // here.
        assertEquals(1, ApiFactory.INSTANCE.getErpApi().getAuthorizeToken("manager", "123456", user.getRoleList().get(0).getNewRoleId()).blockingFirst().getCode());
        // The shop list is read from the server's stored records.
        assertEquals("启辕二手车旗舰店", ApiFactory.INSTANCE.getErpApi().selectShopListBase().blockingFirst().getResult().get(0).getShopName());
        // a share screen builds its own Api for the short-link host; the services built after it keep the token
        ApiFactory.INSTANCE.getApi(App.instance.getOpenUrl());
        // The customer-level call must still succeed after the extra Api is built.
        assertEquals("A级", ApiFactory.INSTANCE.getCrmApi().getCustomerLevel(1).blockingFirst().getResult().get(0).getLevelTxt());
    }

    @Test
    public void staffAddedAndEditedOnTheStaffScreensShowInTheList() throws Exception {
        driver.login("manager");
        driver.launch(Driver.intentFor("/app/staff/management/list"));
        driver.waitMs(1000);
        assertTrue(driver.texts().contains("李销售"));
        driver.click("right_view");
        assertTrue(driver.current() instanceof StaffAddActivity);
        driver.click("save");
        // Saving with no name is refused before any request is sent.
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        driver.type("staff_name_edit", "孙新员");
        // A seven-digit number fails the phone format check on save.
        driver.type("staff_phone_num_edit", "1390000");
        driver.click("save");
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
        driver.type("staff_phone_num_edit", "13900001234");
        driver.click("save");
        driver.waitMs(1500);
        assertTrue(driver.current() instanceof StaffManagementActivity);
        assertTrue(driver.texts().contains("孙新员"));
        // The test takes the first row of the users collection as the member just added.
        JsonObject added = server.getStore().users().rows.get(0);
        assertEquals("13900001234", added.get("userMobile").getAsString());
        assertEquals("2001", added.get("shopId").getAsString());
        // the first row is the new staff member: change the name on the edit screen
        driver.click("item_edit");
        // The edit screen for the row opens with its own title.
        assertTrue(driver.texts().contains("编辑员工"));
        driver.type("staff_name_edit", "孙经理");
        driver.click("save");
        driver.waitMs(1500);
        assertTrue(driver.current() instanceof StaffManagementActivity);
        assertTrue(driver.texts().contains("孙经理"));
        // The same JsonObject read before the edit now holds the new name, so the store changed
        // that row in place.
        assertEquals("孙经理", added.get("userName").getAsString());
    }

    @Test
    public void staffLookShowsTheMemberOfTheRow() throws Exception {
        driver.login("manager");
        driver.launch(Driver.intentFor("/app/staff/management/list"));
        driver.waitMs(1000);
        driver.click("item_look");
        // The first row of the list is the manager's own entry.
        assertTrue(String.valueOf(driver.current()), driver.current() instanceof com.melberix.ewalker.activity.StaffLookActivity);
        assertTrue(driver.texts().toString(), driver.texts().containsAll(java.util.Arrays.asList("查看员工", "王店长", "13800000001")));
    }

    @Test
    public void aCallWithAStaleTokenLeadsBackToTheLoginScreen() throws Exception {
        driver.login("manager");
        // The server drops the tokens it issued, so the next call with the stored token is
        // refused.
        server.forgetTokens();
        driver.launch(Driver.intentFor("/app/staff/management/list"));
        driver.waitMs(1000);
        assertTrue(String.valueOf(driver.current()), driver.current() instanceof LoginActivity);
        assertEquals("登录信息失效,请重新登录", ShadowToast.getTextOfLatestToast());
        // The logged-in user is cleared as well as the screen changed.
        assertNull(App.instance.getAppUser());
    }

    @Test
    public void failedCallsShowTheServersMessageOrTheAppsNetworkMessage() throws Exception {
        // No login beforehand: the login screen is opened directly.
        driver.launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        driver.type("nameEdit", "manager");
        driver.type("pwdEdit", "wrong");
        driver.click("login");
        driver.waitMs(1000);
        // With the server up, its own error message is shown as the toast.
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        server.stop();
        driver.type("pwdEdit", "123456");
        driver.click("login");
        driver.waitMs(1000);
        // With the server stopped, the call fails at the connection and the app's fixed network
        // message is shown instead.
        assertEquals(Composers.NETWORK_ERROR, ShadowToast.getTextOfLatestToast());
        assertTrue(driver.current() instanceof LoginActivity);
    }
}
