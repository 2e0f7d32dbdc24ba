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

/** Jobs of areas 7 (CRM customers), 8 (intentions, sale opportunities) and 9 (staff). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w411dp-h891dp")
public class CrmJobsTest {
    private StubServer server;
    private final Driver d = new Driver();

    @Before
    public void start() throws Exception {
        server = Driver.startAppAndServer();
        d.login("manager");
        routerOnThisApp();
    }

    /**
     * ARouter starts once per process and keeps the first test's Application, where navigation()
     * without a context starts screens; each test here has a new Application (as a new process).
     */
    static void routerOnThisApp() throws ReflectiveOperationException {
        Class<?> r = Class.forName("com.alibaba.android.arouter.launcher._ARouter");
        java.lang.reflect.Field f = r.getDeclaredField("mContext");
        f.setAccessible(true);
        f.set(null, org.robolectric.RuntimeEnvironment.getApplication());
        f = r.getDeclaredField("mHandler");
        f.setAccessible(true);
        f.set(null, new android.os.Handler(android.os.Looper.getMainLooper()));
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
        return findText(v, text, false);
    }

    private static View findText(View v, String text, boolean exact) {
        if (!v.isShown()) return null;
        String t = v instanceof TextView ? String.valueOf(((TextView) v).getText()) : null;
        if (t != null && (exact ? t.equals(text) : t.contains(text))) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = findText(((ViewGroup) v).getChildAt(i), text, exact);
            if (f != null) return f;
        }
        return null;
    }

    /** Presses the positive button of the dialog on top (a date, time or confirm dialog), or its 确认. */
    private void confirmDialog() {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof android.app.AlertDialog) ((android.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        else if (dialog instanceof androidx.appcompat.app.AlertDialog) ((androidx.appcompat.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        else findText(dialog.getWindow().getDecorView(), "确认", true).performClick();
        d.idle();
    }

    private void assertShows(String text) {
        for (String t : d.texts()) if (t.contains(text)) return;
        throw new AssertionError(text + " not in " + d.texts() + " of " + d.current());
    }

    private void assertOn(Class<?> screen) {
        assertTrue(String.valueOf(d.current()), screen.isInstance(d.current()));
    }

    private String field(String coll, String id, String key) {
        Store.Coll c = server.getStore().coll(coll);
        for (com.google.gson.JsonObject r : c.rows) if (r.get(c.idKey).getAsString().equals(id)) return r.has(key) ? r.get(key).getAsString() : null;
        return null;
    }

    @Test
    public void customerManagerListsCustomersAndOpensDetail() throws Exception {
        open("/app/customer/control", "title", "客户管理");
        assertShows("张先生");
        clickText("张先生");
        assertOn(CustomerDetailActivity.class);
        assertShows("13900000001");
    }

    @Test
    public void customerSearchFindsByNameAndOpensDetail() throws Exception {
        open("/app/customer/search", "type", 0);
        d.type("edit", "刘");
        d.waitMs(1500);
        assertShows("刘女士");
        clickText("刘女士");
        assertOn(CustomerDetailActivity.class);
        assertShows("13900000002");
    }

    private void openDetail() throws Exception {
        open("/app/customer/detail", "customer_id", "8004", "customerManagerType", 1, "type", 0, "followState", 20);
    }

    /** Opens an entry of the detail's menu. */
    private void menu(String entry) {
        d.click("right_view");
        clickText(entry);
    }

    @Test
    public void customerDetailShowsFollowUpsAndReleasesTheCustomer() throws Exception {
        openDetail();
        assertShows("赵女士");
        assertShows("添加用户：王店长 13800000001");
        menu("释放客户");
        confirmDialog();
        d.waitMs(1500);
        assertTrue(d.current() == null || !(d.current() instanceof CustomerDetailActivity));
    }

    @Test
    public void moreDetailsShowTheCustomersInfo() throws Exception {
        openDetail();
        d.click("moreInfo");
        d.waitMs(1000);
        assertOn(com.melberix.ewalker.activity.crmNew.CustomerMoreDetailActivity.class);
        assertShows("赵女士");
        assertShows("成都市");
    }

    @Test
    public void followUpWithPickedProbabilityLevelAndDateIsRecorded() throws Exception {
        openDetail();
        menu("跟进客户");
        assertOn(com.melberix.ewalker.activity.crmNew.CRMFollowCustomerActivity.class);
        d.click("probability");
        clickText("30%");
        assertShows("30%");
        d.click("customerLevel");
        d.waitMs(1000);
        clickText("B级");
        assertShows("B级");
        d.click("nextFollowTime");
        confirmDialog();
        confirmDialog();
        d.type("remark_edit", "试驾满意");
        d.click("right_view");
        d.waitMs(1500);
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
    }

    @Test
    public void sharingACustomerHandsItToTheChosenStaff() throws Exception {
        openDetail();
        menu("分享客户");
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
        assertShows("朗逸 1.5L 自动");
    }

    @Test
    public void followUpRecordOpensItsFollowInfo() throws Exception {
        openDetail();
        clickText("王店长 13800000001");
        assertOn(com.melberix.ewalker.activity.crmNew.CrmDetailInfoActivity.class);
        assertShows("电话沟通，周末到店");
    }

    @Test
    public void bookingDetailCancelsTheBooking() throws Exception {
        openDetail();
        d.click("orderInfo");
        clickText("定金: 0.5万元");
        assertOn(com.melberix.ewalker.activity.crmNew.CrmDetailInfoActivity.class);
        menu("取消预订"); // the entry reads 客户管理取消预订
        confirmDialog();
        d.waitMs(1500);
        assertEquals("3", field("customerOrder", "8401", "orderType"));
    }

    @Test
    public void reservationWithPickedSaleTypeAndCarIsStored() throws Exception {
        openDetail();
        menu("添加客户");
        assertOn(com.melberix.ewalker.activity.crmNew.CRMAddReservationActivity.class);
        d.click("transactionDate");
        confirmDialog();
        ((TextView) d.find("transactionPrice").findViewById(com.melberix.ewalker.R.id.input)).setText("8.6");
        d.click("saleType");
        clickText(d.texts().get(1));
        d.click("transactionCar");
        d.waitMs(1500);
        clickText("朗逸 1.5L 自动");
        d.click("right_view");
        assertShows("朗逸");
        d.click("right_view");
        d.waitMs(1500);
        assertEquals("8.6", field("customerOrder", server.getStore().coll("customerOrder").rows.get(0).get("orderId").getAsString(), "orderPrice"));
    }

    @Test
    public void staffManagementListsStaffAndAddsOne() throws Exception {
        open("/app/staff/management/list", "title", "员工管理");
        assertShows("李销售");
        d.click("right_view");
        d.type("staff_name_edit", "周销售");
        d.type("staff_phone_num_edit", "13800000009");
        d.click("save");
        d.waitMs(1500);
        boolean added = false;
        for (com.google.gson.JsonObject u : server.getStore().users().rows) added |= u.toString().contains("13800000009");
        assertTrue(added);
    }

    @Test
    public void staffPickerHandsTheChosenStaffToTheServicingScreen() throws Exception {
        open("/app/carService/carServiceSituation", "data", "{\"planCarId\":\"9601\",\"carId\":\"7001\",\"planCarStatus\":1,\"planCarFirst\":1}", "isEditable", true);
        d.click("servicingPerson");
        d.waitMs(1000);
        clickText("李销售");
        assertOn(com.melberix.ewalker.activity.carServicing.CarServicingSituationActivity.class);
        assertShows("李销售");
    }

    @Test
    public void intentionDetailsFromTheCustomerFiltersTheOpportunity() throws Exception {
        openDetail();
        d.click("businessInfo");
        clickText("赵女士");
        assertOn(com.melberix.ewalker.activity.crmNew.IntentionDetailsActivity.class);
        assertShows("想要白色");
        menu("意向筛选");
        d.type("remark_edit", "重复商机");
        d.click("right_view");
        confirmDialog();
        d.waitMs(1500);
        assertOn(CustomerDetailActivity.class);
    }
}
