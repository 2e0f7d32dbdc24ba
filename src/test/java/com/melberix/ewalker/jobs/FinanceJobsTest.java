/*
 * Robolectric tests that drive the app's finance screens against seeded data: credit applications,
 * the workbench finance and single-car finance entries, borrowing, repayment, stock checks and
 * order detail pages. Each test opens a route or goes through the workbench, acts on views by id
 * or shown text, and then checks the shown text, the current activity, or the stored rows that the
 * inherited helpers expose (mortgageCredit, mortgageOrder, mortgageShop, mortgageRepayLog). Some
 * tests edit those rows before opening a screen so that it loads the edited data. workbench and
 * openRepaidOrder share navigation, and two private walkers find shown views and the first number
 * picker.
 */
package com.melberix.ewalker.jobs;

import android.widget.EditText;

import com.google.gson.JsonObject;
import com.melberix.ewalker.App;
import com.melberix.ewalker.R;
import com.melberix.ewalker.activity.finance.singleCar.BackMoneyInfoActivity;
import com.melberix.ewalker.activity.finance.singleCar.BorrowMoneyActivity;
import com.melberix.ewalker.activity.finance.singleCar.FinanceListActivity;
import com.melberix.ewalker.activity.finance.singleCar.MortgageCarUploadImageActivity;
import com.melberix.ewalker.activity.finance.singleCar.PDFViewActivity;
import com.melberix.ewalker.bean.finance.ApplyFinanceInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Finance jobs: credit application, single-car finance, consumer loans. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@LooperMode(LooperMode.Mode.PAUSED)
public class FinanceJobsTest extends JobsBase {
    // ---- credit application ----

    @Test
    public void financeHomeShowsTheApplicationInReviewAndOpensItForEditing() throws Exception {
        // The seeded mortgageCredit row is an application that asks for more material. After
        // tvEditData the first step must hold its credit amount, which is read from the inner
        // input view of the applyCreditAmount row.
        open("/app/finance");
        assertShows("补充资料");
        assertShows("请补充营业执照照片");
        d.click("tvEditData");
        d.waitMs(1000);
        assertOn(com.melberix.ewalker.activity.finance.FinanceApplyFirstInfoActivity.class);
        assertEquals("50", ((EditText) d.find("applyCreditAmount").findViewById(R.id.input)).getText().toString());
    }

    @Test
    public void financeHomeWithoutApplicationOffersToApply() throws Exception {
        // Emptying mortgageCredit leaves the finance home with no application, so it offers
        // tvFinanceApply in place of the edit entry.
        rows("mortgageCredit").clear();
        open("/app/finance");
        d.click("tvFinanceApply");
        assertOn(com.melberix.ewalker.activity.finance.FinanceApplyFirstInfoActivity.class);
    }

    @Test
    public void financeHomeWithGrantedCreditShowsTheLimit() throws Exception {
        // Signing out and back in as dealer switches to an account whose credit is granted. The
        // limit, the validity range and the state are then read from the workbench finance page.
        open("/app/setting");
        d.click("sign_out");
        d.waitMs(1000);
        d.login("dealer");
        workbench("金融");
        assertShows("80万元");
        assertShows("2026-06-01--2027-05-31");
        assertShows("有效");
    }

    @Test
    public void creditApplicationWalksThreeStepsAndIsStored() throws Exception {
        rows("mortgageCredit").clear();
        // The draft from getDefaultInstance gets the date and credit fields the steps need and is
        // stored on the application. Step one then opens with isUseCache true, so the flow starts
        // from this draft and only the typed rows need entering.
        ApplyFinanceInfoBean draft = ApplyFinanceInfoBean.Companion.getDefaultInstance();
        // 86400000 ms is one day, so the credit use time lies 30 days after now.
        draft.setCreditUseTime(System.currentTimeMillis() + 86400000L * 30);
        draft.setCreditIdcardStartTime(1420070400000L);
        draft.setCreditIdcardEndTime(2051222400000L);
        draft.setCreditBorrowerCredit(1);
        draft.setCreditBusinessLicenseStartDate(1420070400000L);
        draft.setCreditBusinessLicenseEndDate(2051222400000L);
        ((App) org.robolectric.RuntimeEnvironment.getApplication()).setFinanceHistory(draft);
        open("/app/finance/apply/first", "editable", true, "isUseCache", true);
        row("applyCreditAmount", "60");
        row("applyNeedMoney", "20");
        d.click("tvApplyFirstNext");
        assertOn(com.melberix.ewalker.activity.finance.FinanceApplySecondInfoActivity.class);
        row("name", "王店长");
        row("idCardNumber", "510100199001010011");
        row("phoneNumber", "13800000001");
        d.find("tvApplySecondNext").performClick();
        d.waitMs(800);
        assertOn(com.melberix.ewalker.activity.finance.FinanceApplyThirdInfoActivity.class);
        row("business_license_num", "91510100MA000001");
        row("registered_fund", "100");
        d.click("office_house");
        // The office house option is the first entry of the finance_office_house array, so the tap
        // follows whatever text that resource holds.
        tap(d.current().getResources().getStringArray(R.array.finance_office_house)[0]);
        row("office_attr", "500");
        row("average_monthly_sale_num", "20");
        row("average_monthly_sales", "150");
        row("car_count", "50");
        row("max_inventory", "60");
        row("average_monthly_inventory", "40");
        row("apply_daily_inventory_money", "300");
        d.find("business_submit").performClick();
        d.waitMs(1500);
        // Submitting must leave exactly one stored credit. The latest toast is passed as the
        // failure message, so a rejected submit shows its reason.
        assertEquals(toast(), 1, rows("mortgageCredit").size());
        // The stored row is checked against each step: the borrower name from step two, the amount
        // typed as 60 and stored as 60.0, and the license number from step three.
        JsonObject credit = row0("mortgageCredit");
        assertEquals("王店长", credit.get("creditBorrowerName").getAsString());
        assertEquals(60.0, credit.get("creditAmount").getAsDouble(), 0.001);
        assertEquals("91510100MA000001", credit.get("creditBusinessLicense").getAsString());
    }

    @Test
    public void surveyRequirementOpensFromTheApplication() throws Exception {
        open("/app/finance");
        d.click("llIntroduction");
        assertOn(com.melberix.ewalker.activity.finance.FinanceRequireActivity.class);
        // Only the first six characters of the survey requirement string are matched.
        assertShows(d.current().getString(R.string.survey_material_require_info).substring(0, 6));
    }

    @Test
    public void nationAndChildStatusPickersFillStepTwo() throws Exception {
        open("/app/finance/apply/Second", "editable", true, "isUseCache", true);
        d.click("nation");
        assertOn(com.melberix.ewalker.activity.finance.NationListActivity.class);
        tap("汉族");
        assertOn(com.melberix.ewalker.activity.finance.FinanceApplySecondInfoActivity.class);
        assertShows("汉族");
        d.click("child_current_situation");
        assertOn(com.melberix.ewalker.activity.ChildStatusChooseActivity.class);
        tap("就业");
        tap("确定");
        // Confirming the child status chooser writes the choice into the second step's finance
        // history, read here through getMFinanceHistory.
        assertEquals("就业", ((com.melberix.ewalker.activity.finance.FinanceApplySecondInfoActivity) d.current()).getMFinanceHistory().getCreditChildrenState());
        // Opening the chooser again and confirming without tapping an option must keep the earlier
        // 就业 value.
        d.click("child_current_situation");
        tap("确定");
        assertEquals("就业", ((com.melberix.ewalker.activity.finance.FinanceApplySecondInfoActivity) d.current()).getMFinanceHistory().getCreditChildrenState());
    }

    // ---- from the workbench ----

    private void workbench(String entry) {
        // Goes to the workbench tab, taps the entry by its shown text and waits for the chosen
        // screen, so the entry must be visible on the workbench.
        d.click("llWorkBench");
        d.waitMs(1000);
        d.clickText(entry);
        d.waitMs(2000);
    }

    @Test
    public void workbenchFinanceShowsTheShopsOwnCredit() throws Exception {
        // A copy of the first credit, moved to another shop and another flow state, is inserted at
        // index 0. A screen that simply took the first row would then show the other shop's data
        // in place of the supplement request.
        JsonObject other = row0("mortgageCredit").deepCopy();
        other.addProperty("shopId", "2999");
        other.addProperty("creditFlowState", 700);
        rows("mortgageCredit").add(0, other);
        workbench("金融");
        assertOn(com.melberix.ewalker.activity.finance.FinanceActivity.class);
        assertShows("请补充营业执照照片");
    }

    @Test
    public void workbenchFinanceSendsTheApplicationBackThroughItsThreeSteps() throws Exception {
        workbench("金融");
        assertShows("补充资料");
        d.click("tvEditData");
        d.waitMs(1000);
        // Only the amount on step one and the registered fund on step three change, and step two
        // passes as stored. After submit, the finance home must show the application in review
        // with the new amount, and the stored registered capital must read 200.
        row("applyCreditAmount", "60");
        d.click("tvApplyFirstNext");
        d.waitMs(800);
        d.find("tvApplySecondNext").performClick();
        d.waitMs(800);
        assertOn(com.melberix.ewalker.activity.finance.FinanceApplyThirdInfoActivity.class);
        row("registered_fund", "200");
        d.find("business_submit").performClick();
        d.waitMs(1500);
        assertOn(com.melberix.ewalker.activity.finance.FinanceActivity.class);
        assertShows("审核中");
        assertShows("60");
        assertEquals(200.0, row0("mortgageCredit").get("creditBusinessRegisteredCapital").getAsDouble(), 0.001);
    }

    @Test
    public void workbenchSingleCarFinanceShowsTheCreditAndOrders() throws Exception {
        workbench("单车融资");
        assertOn(FinanceListActivity.class);
        // The credit limit and the used amount show in 万 units, next to an order number from the
        // seeded orders.
        assertShows("45万");
        assertShows("已使用额度：14万");
        assertShows("SF202406003");
    }

    /** 单车融资 without a credit → 申请授信: the family contact's phone book lists the phone's contacts, and the one picked fills the contact's name and phone. */
    @Test
    public void creditApplicationTakesAContactFromThePhoneBook() throws Exception {
        rows("mortgageCredit").clear();
        workbench("单车融资");
        d.click("tvApplyCredit");
        d.waitMs(1500);
        d.click("ivFamilyContacts");
        // The loop polls at most 50 times, 100 ms apart, so the contact list gets up to five
        // seconds to show 张伟 and stops as soon as it does.
        for (int i = 0; i < 50 && !shows("张伟"); i++) d.waitMs(100); // the first pinyin lookup loads the platform's transliteration
        assertOn(com.melberix.ewalker.activity.PhoneContactsActivity.class);
        assertShows("张伟");
        // Picking 李娜 returns to the application with her name and number in the family contact
        // rows.
        d.clickText("李娜");
        assertOn(com.melberix.ewalker.activity.finance.carCredit.CarCreditApplyActivity.class);
        assertEquals("李娜", ((EditText) d.find("familyContactsName").findViewById(R.id.input)).getText().toString());
        assertEquals("13912345678", ((EditText) d.find("familyContactsPhone").findViewById(R.id.input)).getText().toString());
    }

    /**
     * 单车融资 → 申请授信 by the manager of a shop without credit (newbie): step 1 saved as a draft reopens as typed;
     * step 2 with a 背户人 row; 上一步; a photo on 资料信息; 提交 → 单车融资 shows it under review, and 查看资料 what was typed;
     * 撤回申请 takes it back to the draft.
     */
    @Test
    public void creditApplicationIsSavedSubmittedAndShownUnderReview() throws Exception {
        open("/app/setting");
        d.click("sign_out");
        d.waitMs(1000);
        // The newbie account must set a new password, typed the same in both fields, before it can
        // reach the workbench.
        d.login("newbie");
        d.type("etNewPwd", "new456");
        d.type("etConfirmNewPwd", "new456");
        d.click("confirm");
        d.waitMs(1000);
        workbench("单车融资");
        d.click("tvApplyCredit");
        d.waitMs(1500);
        d.type("creditBorrowerIdcard/input", "510100199505050055");
        d.type("creditBorrowerBankCardNumber/input", "6222000000000099");
        // Saving, leaving and reopening tests the draft: the bank card number typed before tvSave
        // must show again.
        d.click("tvSave");
        d.waitMs(1000);
        d.back();
        d.click("tvApplyCredit");
        d.waitMs(1500);
        assertShows("6222000000000099");
        d.click("tvNext");
        d.waitMs(1500);
        assertShows("车商信息 (2/3)");
        d.type("rosterName", "李背户");
        d.type("rosterMobile", "13900000099");
        d.click("tvNext");
        d.waitMs(1500);
        assertShows("资料信息 (3/3)");
        // tvPrevious returns a page without a wait, and the 背户人 page must still be there.
        d.click("tvPrevious");
        assertShows("车商信息 (2/3)");
        d.click("tvNext");
        d.waitMs(1500);
        d.clickText("申请人身份证正");
        d.waitMs(1000);
        d.pick("car.jpg");
        d.click("iv_upload");
        d.waitMs(2000);
        d.clickText("确定");
        // After the upload and 确定, the 申请人身份证正 slot reports one photo.
        assertShows("1张图");
        // Four more tvNext presses go through the remaining pages and submit. The test expects the
        // single-car finance list afterwards, with the application under review.
        for (int page = 0; page < 4; page++) {
            d.click("tvNext");
            d.waitMs(1500);
        }
        assertOn(FinanceListActivity.class);
        assertShows("审核中");
        // 查看资料 shows the stored application: the card number on page one and, one page on, the 背户人
        // name.
        d.click("llCreditInfo");
        d.waitMs(2000);
        assertShows("6222000000000099");
        d.click("tvNext");
        assertShows("李背户");
        // Withdrawing and confirming returns to the list, where 审核中 must be gone and 申请授信 must be
        // offered again.
        d.click("right_view"); // 撤回申请
        d.clickText("确认");
        d.waitMs(1500);
        assertOn(FinanceListActivity.class);
        assertFalse(shows("审核中"));
        assertShows("申请授信");
    }

    /** 单车融资 → 申请授信 with the network gone: 保存 on 车商信息 and on 借款人信息 takes the loader down and says so. */
    @Test
    public void creditApplicationSaveWithoutNetworkSaysSo() throws Exception {
        rows("mortgageCredit").clear();
        workbench("单车融资");
        d.click("tvApplyCredit");
        d.waitMs(1500);
        d.type("creditBorrowerIdcard/input", "510100199505050055");
        d.type("creditBorrowerBankCardNumber/input", "6222000000000099");
        d.click("tvNext");
        d.waitMs(1500);
        assertShows("车商信息 (2/3)");
        // Stopping the server makes every following save request fail.
        server.stop();
        // Toasts raised so far are taken and dropped here. Each later comparison therefore sees
        // only the toasts from its own save, and it expects exactly one 网络不给力.
        d.newToasts();
        d.click("tvSave");
        d.waitMs(1500);
        // The loader text must be gone after the failure, so a failing save must also dismiss it.
        assertFalse(shows("加载中..."));
        assertEquals(java.util.Arrays.asList("网络不给力"), d.newToasts());
        // The same failure check then runs on 借款人信息, reached with tvPrevious.
        d.click("tvPrevious");
        assertShows("借款人信息 (1/3)");
        d.click("tvSave");
        d.waitMs(1500);
        assertFalse(shows("加载中..."));
        assertEquals(java.util.Arrays.asList("网络不给力"), d.newToasts());
    }

    /**
     * 单车融资 → 查看资料, and the system recreates the screen (a settings change, a restore after the process ended), on
     * 借款人信息 and again on 资料信息: the pages it restores keep the record and stay read-only, the files step its four pages.
     */
    @Test
    public void creditInfoViewedKeepsItsPagesWhenTheScreenIsRecreated() throws Exception {
        workbench("单车融资");
        d.click("llCreditInfo");
        d.waitMs(2000);
        // The first recreate happens on 借款人信息. The second comes after two tvNext presses, on 资料信息.
        d.current().recreate();
        d.waitMs(2000);
        d.click("tvNext");
        d.click("tvNext");
        assertShows("资料信息 (3/3)");
        d.current().recreate();
        d.waitMs(2000);
        assertOn(com.melberix.ewalker.activity.finance.carCredit.CarCreditApplyActivity.class);
        // The walk covers only views shown under flContent after the second recreate. Every input
        // EditText must be disabled, and each photo list backed by CarCreditPhotoAdapter must
        // report getMEnabled false.
        int dates = 0, pagers = 0;
        for (android.view.View v : shown(d.find("flContent"), new java.util.ArrayList<>())) {
            if (v instanceof EditText && v.getId() == R.id.input) assertFalse("editable: " + v, v.isEnabled());
            // Each shown view with id creditIdcardEndTime counts as a date row and must contain a
            // TextView reading 2035-01-01. Exactly two such rows are expected.
            if (v.getId() == R.id.creditIdcardEndTime) { dates++; assertTrue("no date in " + v, shown(v, new java.util.ArrayList<>()).stream().anyMatch(t -> t instanceof android.widget.TextView && "2035-01-01".contentEquals(((android.widget.TextView) t).getText()))); }
            // Exactly one ViewPager must be shown, and its adapter must have four pages.
            if (v instanceof androidx.viewpager.widget.ViewPager) { pagers++; assertEquals(4, ((androidx.viewpager.widget.ViewPager) v).getAdapter().getCount()); }
            if (v instanceof androidx.recyclerview.widget.RecyclerView && ((androidx.recyclerview.widget.RecyclerView) v).getAdapter() instanceof com.melberix.ewalker.adapter.finance.CarCreditPhotoAdapter)
                assertFalse("editable photos", ((com.melberix.ewalker.adapter.finance.CarCreditPhotoAdapter) ((androidx.recyclerview.widget.RecyclerView) v).getAdapter()).getMEnabled());
        }
        assertEquals(2, dates);
        assertEquals(1, pagers);
    }

    /**
     * Adds v and its descendants to out in depth-first pre-order and returns out, so calls can be
     * chained. A view whose isShown is false is skipped with all its children, since isShown is
     * false when the view or any ancestor is not visible. Example: a visible layout holding a gone
     * header and a visible input adds the layout and the input only.
     */
    private static java.util.List<android.view.View> shown(android.view.View v, java.util.List<android.view.View> out) {
        if (!v.isShown()) return out;
        out.add(v);
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) shown(((android.view.ViewGroup) v).getChildAt(i), out);
        return out;
    }

    // ---- single-car finance ----

    @Test
    public void expiringLeaseIsUpdatedFromTheBanner() throws Exception {
        workbench("单车融资");
        // The expiring lease banner is read on the list, and tvLeaseUpdateNow opens the lease
        // update page.
        assertShows("场地租赁合同即将到期。");
        d.click("tvLeaseUpdateNow");
        d.waitMs(1000);
        d.click("tvSiteLeaseStartTime");
        // The start date keeps whatever the picker shows by default.
        tap("确定");
        d.click("tvSiteLeaseEndTime");
        // firstWheel takes the first NumberPicker in the top window of the end date dialog, and
        // the test treats it as the year wheel.
        android.widget.NumberPicker years = firstWheel(d.top());
        years.setValue(years.getValue() + 1); // a year on
        tap("确定");
        d.click("ivSiteUpload");
        d.pick("lease.jpg");
        d.click("iv_upload");
        d.waitMs(1500);
        tap("确定");
        tap("提交");
        d.waitMs(2000);
        assertOn(FinanceListActivity.class);
        assertFalse(shows("场地租赁合同即将到期"));
        // The stored lease end must lie more than 300 days after now, which leaves room for the
        // day the pickers kept.
        assertTrue(row0("mortgageCredit").get("siteLeaseContrcatEnd").getAsLong() > System.currentTimeMillis() + 300 * 86400000L);
    }

    @Test
    public void borrowPicksCarAndRosterAndTheOrderShowsInTheList() throws Exception {
        open("/app/financeSingleCar");
        d.click("borrowMoney");
        d.waitMs(1500);
        assertOn(BorrowMoneyActivity.class);
        d.click("selected_car_layout");
        d.waitMs(1500);
        // Picking the car shows its frame number line. The owner is then picked from the roster
        // list by name and number.
        tap("帕萨特 330TSI");
        assertShows("车架号：LSVCC6A40HN000003");
        d.click("car_host");
        d.waitMs(1500);
        tap("张车主 13900000012");
        row("money", "5");
        d.click("checkService");
        d.click("apply_borrow_money");
        d.waitMs(1500);
        // A verify code is typed and confirmed before the order is created.
        d.type("verify_code", "123456");
        d.click("confirm_verify");
        d.waitMs(2500);
        assertOn(FinanceListActivity.class);
        assertShows("大众 帕萨特 2017款 330TSI 豪华版");
        // The new order is checked in the first mortgageOrder row: its first car holds roster id
        // 9502, and the money typed as 5 is stored as 5.0.
        JsonObject car = row0("mortgageOrder").getAsJsonArray("mortgageOrderCarList").get(0).getAsJsonObject();
        assertEquals("9502", car.get("rosterId").getAsString());
        assertEquals(5.0, row0("mortgageOrder").get("orderMoney").getAsDouble(), 0.001);
    }

    /** 借款 → 选择车辆 → 未质押: a car's reason toggle lists why it can't be pledged. */
    @Test
    public void unpledgedCarShowsItsReasons() throws Exception {
        open("/app/financeSingleCar");
        d.click("borrowMoney");
        d.waitMs(1500);
        d.click("selected_car_layout");
        d.waitMs(1500);
        tap("未质押");
        d.click("reasonLayout");
        d.waitMs(1500);
        assertShows("车辆已在借款订单SF202406001中质押");
    }

    @Test
    public void orderUnderReviewIsCancelledFromItsDetail() throws Exception {
        open("/app/financeSingleCar");
        // The order is opened by its car title. After cancel and confirm, the list shows 已取消 and
        // the third stored order has flow state 1.
        d.clickText("大众 速腾 2018款 1.4T 舒适型");
        d.waitMs(1500);
        d.click("order_cancel");
        d.confirmDialog();
        d.waitMs(1500);
        assertOn(FinanceListActivity.class);
        assertShows("已取消");
        assertEquals(1, rows("mortgageOrder").get(2).get("orderFlowState").getAsInt());
    }

    @Test
    public void repaymentAppliesAndShowsInTheOrder() throws Exception {
        // The default zone is saved here so that the finally block can restore it for the tests
        // that follow.
        TimeZone tz = TimeZone.getDefault();
        // the app takes no repayment after 18:00 on the server's clock: a phone where it is 10:00
        int off = ((10 - java.time.LocalTime.now(java.time.ZoneOffset.UTC).getHour()) % 24 + 24) % 24;
        // Offsets above 12 are taken as west of UTC, so 19 becomes -5 and gives GMT-05:00, while 7
        // gives GMT+07:00. %+03d always prints the sign and two digits. Minutes are ignored, so
        // the local hour becomes 10.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", off > 12 ? off - 24 : off)));
        try {
            open("/app/financeSingleCar");
            d.click("backMoney");
            d.waitMs(1500);
            tap("转账还款");
            // After the transfer repayment is applied for this car's order, its detail must show
            // it as repaying, with the amount applied.
            d.clickText("大众 朗逸 2019款 1.5L 自动舒适版");
            d.waitMs(1000);
            d.click("confirm");
            d.waitMs(1000);
            assertShows("还款申请已提交");
            d.click("close");
            d.back();
            d.waitMs(1500);
            d.clickText("大众 朗逸 2019款 1.5L 自动舒适版");
            d.waitMs(1500);
            assertShows("还款中");
            assertShows("已申请还款 80800.0元");
        } finally {
            TimeZone.setDefault(tz);
        }
    }

    /** 还款 list: an order ticked, then the list pulled to refresh: its rows come back unticked, and 还款 sends none of them. */
    @Test
    public void repaymentListRefreshDropsTheTickedOrders() throws Exception {
        open("/app/finance/back/money/list", "type", 1);
        d.click("selectIcon");
        ((com.scwang.smartrefresh.layout.api.RefreshLayout) d.find("smartRefreshLayout")).autoRefresh();
        d.waitMs(1500);
        d.click("backMoney");
        d.waitMs(1000);
        assertOn(com.melberix.ewalker.activity.finance.singleCar.ApplyBackMoneyActivity.class);
        // After the refresh nothing is ticked, so the repayment page totals 0.00 and lists no
        // SF202406001.
        assertEquals("0.00", ((android.widget.TextView) d.find("totalMoney")).getText().toString());
        assertFalse(shows("SF202406001"));
    }

    /**
     * Depth-first search that returns v when it is a NumberPicker, or else the first one found
     * among its children in child order. It returns null when the tree holds none.
     */
    private static android.widget.NumberPicker firstWheel(android.view.View v) {
        if (v instanceof android.widget.NumberPicker) return (android.widget.NumberPicker) v;
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            android.widget.NumberPicker w = firstWheel(((android.view.ViewGroup) v).getChildAt(i));
            if (w != null) return w;
        }
        return null;
    }

    /** 单车融资 → 转单车 (the order's stock check) → 抵押照片: each slot's photo is taken, uploaded and sent with the check. */
    @Test
    public void stockCheckPhotosAreUploadedAndSent() throws Exception {
        workbench("单车融资");
        tap("转单车");
        d.click("mortgageImgs");
        // Each of the two slots gets car.jpg picked, uploaded and confirmed before the next slot
        // is opened.
        for (String slot : new String[]{"车辆45度正面照片", "车架号照片"}) {
            tap(slot);
            d.pick("car.jpg");
            d.click("siv_upload");
            d.waitMs(1000); // the wait lets the watermark (Anko's doAsync pool) and the upload finish
            tap("确认");
        }
        // Two more 确认 taps close the photo page and send the check, after which the toast must
        // read 盘库成功.
        tap("确认");
        tap("确认");
        d.waitMs(1000);
        assertEquals("盘库成功", toast());
        // The first check stored on the first mortgageShop row must hold two images, the second
        // ending in car.jpg, and the 转单车 prompt must be gone.
        com.google.gson.JsonArray imgs = row0("mortgageShop").getAsJsonArray("checkJson").get(0).getAsJsonObject().getAsJsonArray("imgs");
        assertEquals(2, imgs.size());
        assertTrue(imgs.get(1).getAsJsonObject().get("url").getAsString().endsWith("car.jpg"));
        assertTrue(!shows("转单车"));
    }

    /**
     * Opens single-car finance from the workbench and scrolls the order list to position 2. A
     * RecyclerView creates views only for laid-out positions, so the scroll lets clickText find
     * the 丰田 卡罗拉 order.
     */
    private void openRepaidOrder() {
        workbench("单车融资");
        ((androidx.recyclerview.widget.RecyclerView) d.find("recyclerView")).scrollToPosition(2);
        d.waitMs(300);
        d.clickText("丰田 卡罗拉 2020款 1.2T 精英版");
        d.waitMs(1500);
    }

    @Test
    public void pledgedCarPhotosShowFromTheOrder() throws Exception {
        openRepaidOrder();
        d.click("clickPreview");
        d.waitMs(1500);
        assertOn(MortgageCarUploadImageActivity.class);
        // The pledged car photo page must show one slot with one photo and one slot with two.
        assertShows("1张图");
        assertShows("2张图");
    }

    @Test
    public void contractPdfDownloadsIntoTheViewer() throws Exception {
        openRepaidOrder();
        d.click("contract_info_layout");
        d.waitMs(3000);
        assertOn(PDFViewActivity.class);
        // downloaded whole and handed to the viewer; the platform's PdfRenderer can't open it under Robolectric
        assertEquals(android.view.View.GONE, d.find("empty").getVisibility());
        // The cached file is named by encrypt16 of the pdfPath extra. Its bytes must start with
        // the %PDF header, which shows that the download was written to disk.
        String pdf = com.melberix.ewalker.utils.DownloadUtils.encrypt16(d.current().getIntent().getStringExtra("pdfPath"));
        assertTrue(new String(java.nio.file.Files.readAllBytes(new java.io.File(com.gg.utils.CacheUtil.INSTANCE.getCacheDir(d.current()), pdf).toPath())).startsWith("%PDF"));
    }

    @Test
    public void contractPdfThatCannotBeSavedOffersARetry() throws Exception {
        // The same cache name is built from the contract URL that getImageUrl gives for
        // contract9202.pdf.
        String pdf = com.melberix.ewalker.utils.DownloadUtils.encrypt16(App.instance.getImageUrl("contract9202.pdf", ""));
        // a folder where the download's file goes, so writing it fails as on a full disk
        assertTrue(new java.io.File(com.gg.utils.CacheUtil.INSTANCE.getCacheDir(App.instance), pdf).mkdirs());
        openRepaidOrder();
        d.click("contract_info_layout");
        d.waitMs(3000);
        assertOn(PDFViewActivity.class);
        // When the file can't be written, the viewer shows the retry prompt in place of the
        // document.
        assertShows("网络错误请点击重试");
    }

    @Test
    public void repaidOrderOpensItsRepaymentInfo() throws Exception {
        openRepaidOrder();
        d.click("order_back_money_layout");
        d.waitMs(1500);
        assertOn(BackMoneyInfoActivity.class);
        assertShows("转账还款");
        // The repayment info shows the method and the amount in 万元 units.
        assertShows("10.1万元");
    }

    /** An order whose credit data lacks the enterprise entry still opens whole, down to its repayment info. */
    @Test
    public void orderWithoutEnterpriseCreditDataOpensItsRepaymentInfo() throws Exception {
        // The order at index 1 gets its credit data replaced by the text of an empty JSON object.
        rows("mortgageOrder").get(1).addProperty("orderCreditData", "{}");
        openRepaidOrder();
        d.click("order_back_money_layout");
        d.waitMs(1500);
        assertOn(BackMoneyInfoActivity.class);
    }

    /** An online repayment whose log carries no bank or account leaves the account row out rather than showing "null". */
    @Test
    public void onlineRepaymentWithoutAccountShowsNoNullAccount() throws Exception {
        row0("mortgageRepayLog").addProperty("orderRepayMethod", 2);
        openRepaidOrder();
        d.click("order_back_money_layout");
        d.waitMs(1500);
        assertOn(BackMoneyInfoActivity.class);
        // The whole repayment page must not show the text null anywhere.
        assertFalse(shows("null"));
    }
}
