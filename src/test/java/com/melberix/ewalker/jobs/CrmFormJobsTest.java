/*
 * Drives CRM screens under Robolectric with a paused looper: new and edited customers, a
 * transaction, staff, status and level pickers, allocation of pending customers and intentions,
 * intention search and intention cars. Most steps wait for server replies rather than sleep:
 * settle waits while the "加载中" dialog shows, see polls for a text, and pick joins both around a
 * click. Checks read stored rows of the stub server (customer, customerOrder, intention), toasts,
 * the screen on top, or values caught from a screen's hand-back. Dialog pickers are worked through
 * ShadowDialog: wheel finds a NumberPicker in the top dialog and turns it to a label.
 */
package com.melberix.ewalker.jobs;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.google.gson.JsonObject;
import com.melberix.ewalker.activity.crmNew.CRMAddCustomerActivity;
import com.melberix.ewalker.activity.crmNew.CRMAddTransactionActivity;
import com.melberix.ewalker.activity.crmNew.CustomerDetailActivity;
import com.melberix.ewalker.activity.crmNew.IntentionDetailsActivity;
import com.melberix.ewalker.bean.Intention;
import com.melberix.ewalker.start.Driver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** CRM and intention jobs beyond CrmJobsTest: the customer form, transactions, allocation, intention search and cars. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@LooperMode(LooperMode.Mode.PAUSED)
public class CrmFormJobsTest extends JobsBase {

    /** Lets network calls finish: waits while the loading dialog shows (about 10 s at most). */
    private void settle() {
        // The first 500 ms give a request time to raise its dialog; then up to 40 polls of 250 ms
        // wait for "加载中" to go, ending early once it has.
        d.waitMs(500);
        for (int i = 0; i < 40 && shows("加载中"); i++) d.waitMs(250);
    }

    /** Waits (about 5 s at most) for a text from the server, then asserts it shows. */
    private void see(String text) {
        // Up to 20 polls of 250 ms, stopping as soon as the text shows; assertShows then fails the
        // test if it never did.
        for (int i = 0; i < 20 && !shows(text); i++) d.waitMs(250);
        assertShows(text);
    }

    /**
     * Waits for a server-loaded item to be listed, clicks it and settles, so the screen it leads
     * to has loaded before the next step.
     */
    private void pick(String text) {
        see(text);
        d.clickText(text);
        settle();
    }

    /** Opens a picker screen by its row and lets its list load. */
    private void opener(String id) {
        d.click(id);
        settle();
    }

    private boolean toasted(String text) {
        // ShadowToast keeps every toast shown in the test, so this matches any earlier toast with
        // this text, not only the latest.
        return org.robolectric.shadows.ShadowToast.showedToast(text);
    }

    private JsonObject customer(String key, String value) {
        // Returns the first stored customer whose field equals the value, or null; rows without
        // the key are skipped.
        for (JsonObject r : rows("customer")) if (r.has(key) && r.get(key).getAsString().equals(value)) return r;
        return null;
    }

    /** Turns the wheel of the picker dialog on top to the label and confirms. */
    private void wheel(String label) {
        // The picker is the latest dialog Robolectric recorded; the label's index among the
        // wheel's displayed values becomes its value, so the label must be listed exactly.
        Dialog dlg = ShadowDialog.getLatestDialog();
        NumberPicker np = numberPicker(dlg.getWindow().getDecorView());
        np.setValue(Arrays.asList(np.getDisplayedValues()).indexOf(label));
        // The confirm button is looked up in the dialog's own decor view, which is outside the
        // activity's views; d.idle() then runs the callbacks it queued.
        Driver.findText(dlg.getWindow().getDecorView(), "确定", true).performClick();
        d.idle();
    }

    /**
     * Depth-first search for the first NumberPicker in a view tree, or null if there is none.
     */
    private static NumberPicker numberPicker(View v) {
        if (v instanceof NumberPicker) return (NumberPicker) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            NumberPicker n = numberPicker(((ViewGroup) v).getChildAt(i));
            if (n != null) return n;
        }
        return null;
    }

    private void go(String route, Object... extras) throws Exception {
        open(route, extras);
        settle();
    }

    private void openDetail() throws Exception {
        // Opens customer 8004's detail in follow state 20; the extras mix strings and integers.
        go("/app/customer/detail", "customer_id", "8004", "customerManagerType", 1, "type", 0, "followState", 20);
    }

    private void menu(String entry) {
        // The detail menu opens from the title bar's right view; pick waits for the entry before
        // tapping it.
        d.click("right_view");
        pick(entry);
    }

    @Test
    public void newCustomerFromTheQuickEntryWithPickedChannelLevelAreaCarAndBodyTypeIsStored() throws Exception {
        // Starts from the home screen's centre button; child 1 of the expanded menu opens the
        // new-customer form, whose name input must start empty.
        d.click("homeCenterIcon");
        d.waitMs(1000);
        ((ViewGroup) d.find("mainMenuExpandView")).getChildAt(1).performClick(); // 新增客户
        settle();
        assertShows("新增客户");
        assertEquals("", String.valueOf(((android.widget.TextView) d.find("customerName").findViewById(com.melberix.ewalker.R.id.input)).getText()));
        fillNewCustomer();
        assertOn(CRMAddCustomerActivity.class);
        opener("customer_buy_intent_car");
        pick("朗逸 1.5L 自动");
        // Each right-view press confirms a picker screen and returns to the form; the third one
        // saves, and confirmDialog accepts the dialog it raises.
        d.click("right_view");
        opener("typeIds");
        pick("SUV");
        d.click("right_view");
        assertShows("SUV");
        d.type("min_budget", "8");
        d.type("max_budget", "12");
        d.click("right_view");
        d.confirmDialog();
        settle();
        JsonObject c = customer("customerName", "孙先生");
        // Passing toast() as the message reports the latest toast if no customer was stored, which
        // is where a refused save gives its reason.
        assertNotNull(toast(), c);
        assertEquals("13900000009", c.get("mobiles").getAsString());
        assertEquals("4002", c.get("channelId").getAsString());
        assertEquals("5002", c.get("levelId").getAsString());
        assertEquals("510100", c.get("cityId").getAsString());
        // intentionInfos and typeIds are checked as JSON text containing car 7001 and "SUV",
        // without depending on their structure.
        assertTrue(c.get("intentionInfos").toString().contains("7001"));
        assertTrue(c.get("typeIds").toString().contains("SUV"));
        // The stored customer must also be listed by the customer manager.
        go("/app/customer/control", "title", "客户管理");
        see("孙先生");
    }

    /** Fills the new-customer form's name, phone, source, level and area. */
    private void fillNewCustomer() throws Exception {
        row("customerName", "孙先生");
        row("customer_phone", "13900000009");
        settle();
        opener("customerFrom");
        pick("网络");
        opener("customerLevel");
        pick("B级");
        opener("customerArea");
        pick("四川省");
        pick("成都市");
    }

    /** A new customer's save refused for its budget, then done: the customer keeps its one phone. */
    @Test
    public void aNewCustomerSavedOnTheSecondTryHasItsPhoneOnce() throws Exception {
        go("/app/intention/crmAddCustomer", "type", 3);
        fillNewCustomer();
        opener("customer_buy_intent_car");
        pick("朗逸 1.5L 自动");
        // The first press leaves the car picker; the second tries to save with no budget, which
        // must be refused with the "预算区间不能为空" toast.
        d.click("right_view");
        d.click("right_view");
        assertTrue(toast(), toasted("预算区间不能为空"));
        d.type("min_budget", "8");
        d.type("max_budget", "12");
        d.click("right_view");
        d.confirmDialog();
        settle();
        JsonObject c = customer("customerName", "孙先生");
        assertNotNull(toast(), c);
        // Saving again after a refusal must not add the phone to baseMobileInfos a second time.
        assertEquals(c.toString(), 1, c.getAsJsonArray("baseMobileInfos").size());
    }

    @Test
    public void aNumberThatBelongsToACustomerIsRefused() throws Exception {
        go("/app/intention/crmAddCustomer", "type", 3);
        // 13900000002 already belongs to a stored customer, so the form must toast the refusal and
        // clear the phone input.
        row("customer_phone", "13900000002");
        settle();
        assertTrue(toasted("客户电话13900000002已存在，请重新输入"));
        assertEquals("", String.valueOf(((android.widget.TextView) d.find("customer_phone").findViewById(com.melberix.ewalker.R.id.input)).getText()));
    }

    @Test
    public void editingACustomerLoadsItAndStoresTheChange() throws Exception {
        go("/app/customer/control", "type", 1, "title", "我的客户");
        pick("张先生");
        menu("编辑客户");
        assertOn(CRMAddCustomerActivity.class);
        assertShows("13900000001");
        row("customerName", "张先生（老客户）");
        d.click("right_view");
        d.confirmDialog();
        settle();
        // The edit keeps customerId 8001, so the changed name is read back from that record.
        assertEquals("张先生（老客户）", customer("customerId", "8001").get("customerName").getAsString());
        assertEquals(4, rows("customer").size()); // changed in place, none added
    }

    @Test
    public void transactionWithMortgageAndInsuranceIsStored() throws Exception {
        openDetail();
        // "添加完成" opens the transaction form; sale type, date, price, car, mortgage and insurance
        // are filled in screen order, each picker returning to the form.
        menu("添加完成");
        assertOn(CRMAddTransactionActivity.class);
        d.click("saleType");
        pick("零售");
        d.click("transactionDate");
        d.confirmDialog();
        row("transactionPrice", "8.6");
        opener("transactionCar");
        pick("朗逸 1.5L 自动");
        d.click("right_view");
        d.click("payType");
        pick("按揭");
        row("loan_limit", "50000");
        opener("mortgage_company");
        pick("城东银行");
        assertShows("城东银行");
        d.click("insuranceSwitch");
        opener("insuranceCompany");
        pick("平安保险");
        row("commercialInsurance", "3000");
        row("trafficInsurancePrice", "950");
        d.click("right_view");
        settle();
        // The new order is read as the first stored customerOrder row; it must carry 6001 and 6101
        // for the picked bank and insurer, and orderTradeMode 2 for 按揭.
        JsonObject o = rows("customerOrder").get(0);
        assertEquals(toast(), "6001", o.get("mortgageId").getAsString());
        assertEquals("6101", o.get("insuranceId").getAsString());
        assertEquals("2", o.get("orderTradeMode").getAsString());
    }

    @Test
    public void customerStaffPickerMarksTheCurrentStaffAndHandsBackThePick() throws Exception {
        // The catch is registered before opening so the pick handed back under "staffcrm" is
        // recorded; 1002 marks 李销售 as current, while the pick 王店长 must come back as user 1001.
        List<Object> got = caught("staffcrm");
        go("/app/customer/staff", "fromClassName", "crm", "customerStaffId", "1002");
        assertShows("李销售");
        pick("王店长");
        assertEquals(1, got.size());
        assertEquals("1001", ((com.melberix.ewalker.bean.StaffInfo) got.get(0)).getUserId());
    }

    /**
     * Builds the intention passed as an extra; shop 2001 and the customer shop id are set on its
     * customer info, the id on the intention as well.
     */
    private static Intention intention(String customerShopId) {
        Intention i = new Intention();
        i.setCustomerShopId(customerShopId);
        i.getCustomerInfo().setShopId("2001");
        i.getCustomerInfo().setCustomerShopId(customerShopId);
        return i;
    }

    @Test
    public void pendingCustomerIsAllocatedToThePickedStaff() throws Exception {
        // These screens take the Intention object as an extra, so the intent is built and launched
        // directly instead of through open.
        d.launch(Driver.intentFor("/app/customer/pending").putExtra("intention", intention("8001")));
        settle();
        d.click("confirm");
        // Confirming before a follower is chosen must be refused with a toast.
        assertTrue(toasted("未选择跟进人，请重新选择"));
        d.click("pend");
        wheel("李销售");
        assertShows("李销售");
        d.waitMs(300); // the confirm button takes one tap in 200 ms
        d.click("confirm");
        settle();
        assertTrue(toasted("客户分配成功"));
    }

    @Test
    public void distributionAllocatesToThePickedStaffWithTheNextFollowDate() throws Exception {
        Intention i = intention("8001");
        d.launch(Driver.intentFor("/app/distribution/customer").putExtra("intention", i));
        settle();
        opener("choose_staff");
        pick("李销售");
        assertShows("李销售");
        d.click("choose_date");
        // The date dialog's "确定" is pressed at once, keeping its preselected date.
        Driver.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定", true).performClick();
        d.idle();
        d.click("confirm");
        settle();
        assertTrue(toasted("分配成功"));
        // After allocating, the distribution screen must have closed: no activity is current, or
        // another one is.
        assertTrue(d.current() == null || !(d.current() instanceof com.melberix.ewalker.activity.DistributionCustomerActivity));
    }

    @Test
    public void intentionSearchFindsByPhoneAndOpensTheDetails() throws Exception {
        go("/app/customer/sale/intentSearch", "chooseType", 2);
        d.type("edit", "13900000002");
        see("刘女士");
        // This runs right after the match shows, so the filtered list must already leave out 张先生.
        assertFalse(shows("张先生"));
        pick("刘女士");
        assertOn(IntentionDetailsActivity.class);
        see("卡罗拉");
    }

    @Test
    public void intentionAllocationHandsTheOpportunityToTheChosenStaff() throws Exception {
        go("/app/intention/intentDetails", "intentionId", "8101", "type", 2);
        menu("意向分配");
        d.click("right_view");
        // Pressing the right view with no staff picked must leave "请选择分配员工" as the latest toast.
        assertEquals("请选择分配员工", toast());
        pick("李销售 13800000002");
        d.click("right_view");
        settle();
        assertEquals("分配成功", toast());
        // The stored intention's allocatUserId must be 1002, the staff picked above.
        assertEquals("1002", server.getStore().coll("intention").rows.get(0).get("allocatUserId").getAsString());
    }

    @Test
    public void intentionCarListShowsTheIntentionsCars() throws Exception {
        go("/app/intention/car", "intentionId", "8102");
        see("丰田 卡罗拉 2020款 1.2T 精英版");
        assertFalse(shows("朗逸"));
    }

    @Test
    public void statusAndIntentionLevelPickersHandBackThePick() throws Exception {
        // Both hand-backs are registered before either picker opens; status 30 is passed in and
        // the picked "跟进中" must come back as status 20.
        List<Object> status = caught("customerStatus"), level = caught("LeveladdCustomer");
        go("/app/customer/status", "type", "1", "statusId", 30);
        pick("跟进中");
        assertEquals(Integer.valueOf(20), ((com.melberix.ewalker.bean.event.Status) status.get(0)).getStatusId());
        go("/app/customer/intentionlevel", "fromClassName", "addCustomer", "customer_level", "1");
        // The label keeps its three spaces as shown on the picker row; level "2" must be handed
        // back.
        pick("B   3日内跟进");
        assertEquals("2", ((com.melberix.ewalker.bean.CustomerLevel) level.get(0)).getLevelId());
    }

    @Test
    public void convertingAnOpportunityFillsTheFormFromItsCustomerAndStoresTheIntention() throws Exception {
        go("/app/intention/intentDetails", "intentionId", "8103", "type", 1);
        // Converting intention 8103 opens the customer form titled "商机转化", filled from its
        // customer 赵女士.
        menu("意向转化");
        assertOn(CRMAddCustomerActivity.class);
        see("商机转化");
        see("赵女士");
        d.click("right_view");
        d.confirmDialog();
        settle();
        // Saving updates customer 8004 with intention 8103 and operateMark 2; searching its phone
        // then shows the intention as "已转化".
        JsonObject c = customer("customerId", "8004");
        assertEquals(toast(), "8103", c.get("intentionId").getAsString());
        assertEquals("2", c.get("operateMark").getAsString());
        go("/app/customer/sale/intentSearch", "chooseType", 2);
        d.type("edit", "13900000004");
        see("已转化");
    }
}
