/*
 * Drives CRM customer, intention, booking and staff screens under Robolectric with a paused
 * looper, against a stub server started before each test and stopped after it. Each test logs in
 * as manager and reaches a screen by route or from the home screen. It then works the screen
 * through Driver clicks, typing and dialog confirms, giving replies time to arrive by fixed waits,
 * chiefly the 1500 ms in clickText. Results are checked by the screen on top, the texts shown, the
 * latest toast, or a field of a stored record looked up by its id through field.
 */
package com.melberix.ewalker.jobs;

import android.widget.TextView;

import com.melberix.ewalker.activity.crmNew.CustomerDetailActivity;
import com.melberix.ewalker.start.Driver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import server.Store;
import server.StubServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs of CRM customers, intentions and sale opportunities, and staff. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@LooperMode(LooperMode.Mode.PAUSED)
public class CrmJobsTest {
    /**
     * Replaced in start before each test and handed to Driver.stop after it.
     */
    private StubServer server;
    private final Driver d = new Driver();

    @Before
    public void start() throws Exception {
        server = Driver.startAppAndServer();
        d.login("manager");
    }

    @After
    public void stop() {
        Driver.stop(server);
    }

    /** Clicks the list item or clickable view that shows this text, then lets network calls finish. */
    private void clickText(String text) {
        // A fixed 1500 ms after each click gives the opened screen or reloaded list time to load
        // before the next step.
        d.clickText(text);
        d.waitMs(1500);
    }

    private void assertOn(Class<?> screen) {
        // The current activity is the failure message, so a wrong screen is named; a null current
        // screen also fails.
        assertTrue(String.valueOf(d.current()), screen.isInstance(d.current()));
    }

    /**
     * Matches records on the collection's own id key, c.idKey, and returns the named field as a
     * string, or null when the record lacks it or no id matches.
     */
    private String field(String coll, String id, String key) {
        Store.Coll c = server.getStore().coll(coll);
        for (com.google.gson.JsonObject r : c.rows) if (r.get(c.idKey).getAsString().equals(id)) return r.has(key) ? r.get(key).getAsString() : null;
        return null;
    }

    @Test
    public void customerManagerListsCustomersAndOpensDetail() throws Exception {
        d.open("/app/customer/control", "title", "客户管理");
        d.assertShows("张先生");
        clickText("张先生");
        assertOn(CustomerDetailActivity.class);
        d.assertShows("13900000001");
    }

    @Test
    public void customerSearchFindsByNameAndOpensDetail() throws Exception {
        d.open("/app/customer/search", "type", 0);
        d.type("edit", "刘");
        d.waitMs(1500);
        d.assertShows("刘女士");
        clickText("刘女士");
        assertOn(CustomerDetailActivity.class);
        d.assertShows("13900000002");
    }

    private void openDetail() throws Exception {
        // Opens customer 8004's detail in follow state 20; the extras mix strings and integers.
        d.open("/app/customer/detail", "customer_id", "8004", "customerManagerType", 1, "type", 0, "followState", 20);
    }

    /** Opens an entry of the detail's menu. */
    private void menu(String entry) {
        d.click("right_view");
        clickText(entry);
    }

    @Test
    public void customerDetailShowsFollowUpsAndReleasesTheCustomer() throws Exception {
        openDetail();
        d.assertShows("赵女士");
        // The follow-up list must show who added the record.
        d.assertShows("添加用户：王店长 13800000001");
        menu("释放客户");
        d.confirmDialog();
        d.waitMs(1500);
        // Releasing closes the detail screen: afterwards no activity, or another one, is current.
        assertTrue(d.current() == null || !(d.current() instanceof CustomerDetailActivity));
        d.open("/app/customer/control", "type", 1, "title", "我的客户");
        // With 8004 released, 我的客户 counts two customers; the middle view then switches between
        // 客户公海, which holds 赵女士 but not 张先生, and 我的客户, which holds the reverse.
        d.assertShows("共搜索到2位客户");
        d.click("middle_view");
        clickText("客户公海");
        d.assertShows("赵女士");
        // texts() is a list, so contains matches a whole shown text.
        assertTrue(!d.texts().contains("张先生"));
        d.click("middle_view");
        clickText("我的客户");
        d.assertShows("张先生");
        assertTrue(!d.texts().contains("赵女士"));
    }

    /** 客户公海 → a released customer → 提车客户: the customer is back with its follower, in 我的客户. */
    @Test
    public void releasedCustomerIsTakenBackFromTheSea() throws Exception {
        openDetail();
        menu("释放客户");
        d.confirmDialog();
        d.waitMs(1500);
        d.open("/app/customer/control", "type", 1, "title", "我的客户");
        d.click("middle_view");
        clickText("客户公海");
        clickText("赵女士");
        menu("提车客户");
        d.confirmDialog();
        d.waitMs(1500);
        // Taking the customer back empties the sea list, 我的客户 grows to three, and 1001 is its
        // follower again.
        d.assertShows("共搜索到0位客户");
        d.open("/app/customer/control", "type", 1, "title", "我的客户");
        d.assertShows("共搜索到3位客户");
        assertEquals("1001", field("customer", "8004", "followerId"));
    }

    @Test
    public void moreDetailsShowTheCustomersInfo() throws Exception {
        openDetail();
        d.click("moreInfo");
        d.waitMs(1000);
        assertOn(com.melberix.ewalker.activity.crmNew.CustomerMoreDetailActivity.class);
        d.assertShows("赵女士");
        d.assertShows("成都市");
    }

    @Test
    public void followUpWithPickedProbabilityLevelAndDateIsRecorded() throws Exception {
        d.open("/app/customer/control", "type", 1, "title", "我的客户");
        clickText("张先生");
        menu("跟进客户");
        assertOn(com.melberix.ewalker.activity.crmNew.CRMFollowCustomerActivity.class);
        d.click("probability");
        clickText("30%");
        d.assertShows("30%");
        d.click("customerLevel");
        d.waitMs(1000);
        clickText("B级");
        d.assertShows("B级");
        d.click("nextFollowTime");
        // nextFollowTime is confirmed twice, each time taking the preselected value.
        d.confirmDialog();
        d.confirmDialog();
        d.type("remark_edit", "试驾满意");
        d.click("right_view");
        d.waitMs(1500);
        // Follow-up 8212 is the record this save must create; its upLevelId must be 5002 for the
        // picked B级, and the latest toast is the failure message.
        assertEquals(ShadowToast.getTextOfLatestToast(), "5002", field("followUp", "8212", "upLevelId"));
    }

    @Test
    public void failingACustomerStoresTheReason() throws Exception {
        openDetail();
        menu("失败客户");
        d.type("remark_edit", "已在别家购车");
        d.waitMs(500);
        d.click("right_view");
        d.waitMs(1500);
        assertEquals("已在别家购车", field("customer", "8004", "loseReason"));
        // Failing stores the reason and followState 30, and the reopened detail must show "已战败".
        assertEquals("30", field("customer", "8004", "followState"));
        openDetail();
        d.assertShows("已战败");
    }

    @Test
    public void sharingACustomerHandsItToTheChosenStaff() throws Exception {
        openDetail();
        menu("分享客户");
        // The staff row's text has two spaces between name and phone and is matched as shown.
        clickText("李销售  13800000002");
        d.click("right_view");
        d.waitMs(1500);
        assertEquals("1002", field("customer", "8004", "sharedUserId"));
    }

    @Test
    public void intentionCarsAndMatchingMarketCarsShowInTheDetailHost() throws Exception {
        openDetail();
        d.click("intentionCar");
        assertOn(com.melberix.ewalker.activity.crmNew.CrmDetailInfoActivity.class);
        d.assertShows("朗逸 1.5L 自动");
        // The detail host lists the intention's car and a market car with its shop name.
        d.assertShows("门店名称：启辕二手车旗舰店");
    }

    @Test
    public void followUpRecordOpensItsFollowInfo() throws Exception {
        openDetail();
        clickText("王店长 13800000001");
        assertOn(com.melberix.ewalker.activity.crmNew.CrmDetailInfoActivity.class);
        d.assertShows("电话沟通，周末到店");
    }

    @Test
    public void bookingDetailCancelsTheBooking() throws Exception {
        openDetail();
        d.click("orderInfo");
        // The deposit row opens the booking's detail; cancelling it must set order 8401's
        // orderType to 3.
        clickText("定金: 0.5万元");
        assertOn(com.melberix.ewalker.activity.crmNew.CrmDetailInfoActivity.class);
        menu("取消预订");
        d.confirmDialog();
        d.waitMs(1500);
        assertEquals("3", field("customerOrder", "8401", "orderType"));
    }

    @Test
    public void reservationWithPickedSaleTypeAndCarIsStored() throws Exception {
        openDetail();
        menu("添加客户");
        assertOn(com.melberix.ewalker.activity.crmNew.CRMAddReservationActivity.class);
        d.click("transactionDate");
        d.confirmDialog();
        ((TextView) d.find("transactionPrice").findViewById(com.melberix.ewalker.R.id.input)).setText("8.6");
        d.click("saleType");
        // texts().get(1) takes the second shown text of the sale-type picker, whatever it is,
        // rather than a named sale type.
        clickText(d.texts().get(1));
        d.click("transactionCar");
        d.waitMs(1500);
        clickText("朗逸 1.5L 自动");
        d.click("right_view");
        d.assertShows("朗逸");
        d.click("right_view");
        d.waitMs(1500);
        // The order is read as the first stored customerOrder row and looked up again by its
        // orderId to read orderPrice.
        assertEquals("8.6", field("customerOrder", server.getStore().coll("customerOrder").rows.get(0).get("orderId").getAsString(), "orderPrice"));
    }

    @Test
    public void reservationWithoutACarIsNotSent() throws Exception {
        openDetail();
        menu("添加客户");
        assertOn(com.melberix.ewalker.activity.crmNew.CRMAddReservationActivity.class);
        // The order count taken before saving must be unchanged, and the form still open, when no
        // car was picked.
        int orders = server.getStore().coll("customerOrder").rows.size();
        d.click("transactionDate");
        d.confirmDialog();
        ((TextView) d.find("transactionPrice").findViewById(com.melberix.ewalker.R.id.input)).setText("8.6");
        d.click("saleType");
        clickText(d.texts().get(1));
        d.click("right_view");
        d.waitMs(1500);
        assertOn(com.melberix.ewalker.activity.crmNew.CRMAddReservationActivity.class);
        assertEquals(orders, server.getStore().coll("customerOrder").rows.size());
    }

    @Test
    public void staffManagementListsStaffAndAddsOne() throws Exception {
        d.open("/app/staff/management/list", "title", "员工管理");
        d.assertShows("李销售");
        d.click("right_view");
        d.type("staff_name_edit", "周销售");
        d.type("staff_phone_num_edit", "13800000009");
        d.click("save");
        d.waitMs(1500);
        boolean added = false;
        // A user counts as added if any stored user's JSON text contains the typed phone,
        // whichever field holds it.
        for (com.google.gson.JsonObject u : server.getStore().users().rows) added |= u.toString().contains("13800000009");
        assertTrue(added);
    }

    @Test
    public void staffPickerHandsTheChosenStaffToTheServicingScreen() throws Exception {
        // The data extra is JSON text of a planned service for planCarId 9601 and carId 7001, and
        // isEditable is passed as true.
        d.open("/app/carService/carServiceSituation", "data", "{\"planCarId\":\"9601\",\"carId\":\"7001\",\"planCarStatus\":1,\"planCarFirst\":1}", "isEditable", true);
        d.click("servicingPerson");
        d.waitMs(1000);
        clickText("李销售");
        assertOn(com.melberix.ewalker.activity.carServicing.CarServicingSituationActivity.class);
        d.assertShows("李销售");
    }

    @Test
    public void intentionDetailsFromTheCustomerFiltersTheOpportunity() throws Exception {
        openDetail();
        d.click("businessInfo");
        clickText("赵女士");
        assertOn(com.melberix.ewalker.activity.crmNew.IntentionDetailsActivity.class);
        d.assertShows("想要白色");
        // Filtering with a remark returns to the customer detail; searching its phone then shows
        // the opportunity as "已过滤".
        menu("意向筛选");
        d.type("remark_edit", "重复商机");
        d.click("right_view");
        d.confirmDialog();
        d.waitMs(1500);
        assertOn(CustomerDetailActivity.class);
        d.open("/app/customer/sale/intentSearch", "chooseType", 2);
        d.type("edit", "13900000004");
        d.waitMs(1500);
        d.assertShows("已过滤");
    }

    @Test
    public void allOpportunitiesFromHomeListTheOpportunities() throws Exception {
        // Starts from the home screen's "全部意向" entry.
        clickText("全部意向");
        assertOn(com.melberix.ewalker.activity.crmNew.NewIntentionListActivity.class);
        d.assertShows("张先生");
        d.assertShows("刘女士");
    }

    @Test
    public void allOpportunitiesAreFilteredBySource() throws Exception {
        clickText("全部意向");
        // The source filter "网络" must keep 刘女士 and drop 张先生.
        clickText("来源");
        clickText("网络");
        d.assertShows("刘女士");
        assertFalse(d.texts().toString(), d.texts().contains("张先生"));
    }

    @Test
    public void myCustomersPlusOpensTheAddCustomerForm() throws Exception {
        clickText("客户跟进");
        d.click("middle_view");
        clickText("我的客户");
        // The plus is the title bar's right image on the 我的客户 list.
        d.click("right_img");
        d.waitMs(1000);
        assertOn(com.melberix.ewalker.activity.crmNew.CRMAddCustomerActivity.class);
        d.assertShows("新增客户");
    }
}
