/*
 * Drives the single-car finance and consumer-loan screens of the app through Robolectric, with the
 * login and stub server set up by JobsBase. Many tests first edit a seeded row of the stub store
 * through row0 or rows, then open a route with extras. They then click by id or by text, waiting
 * so the paused main looper runs the requests. Finally they check the current activity, the shown
 * texts, toasts, event-bus emissions or the changed store row. The private helpers build on each
 * other: newOrderOf reaches a channel's new-order form, fillCzdPreOrder fills the CZD form through
 * its pickers, and sendCzdPreOrder confirms it. The booking tests then finish with
 * bookInTheDialog.
 */
package com.melberix.ewalker.jobs;

import com.melberix.ewalker.activity.finance.singleCar.ApplyBackMoneyActivity;
import com.melberix.ewalker.activity.finance.singleCar.BankSelectedActivity;
import com.melberix.ewalker.activity.finance.singleCar.BorrowMoneyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Single-car finance and consumer loans. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@LooperMode(LooperMode.Mode.PAUSED)
public class LoanJobsTest extends JobsBase {
    // ---- single-car finance ----

    @Test
    public void singleCarFinanceListsTheShopsOrdersAndOpensOne() throws Exception {
        // The app reads these rows from the stub store, so the seeded credit is changed in place
        // before the route opens; the order listed below depends on these three values.
        row0("mortgageCredit").addProperty("creditBicycleStatus", 700);
        row0("mortgageCredit").addProperty("isActive", 1);
        row0("mortgageCredit").addProperty("oldCreditId", "6201");
        open("/app/financeSingleCar");
        assertShows("45万");
        assertShows("SF202406001");
        // Clicking the car-model text opens that order's borrow form. The 1.5 s wait lets the
        // request and the activity start run on the paused looper before the screen is checked.
        d.clickText("大众 朗逸 2019款 1.5L 自动舒适版");
        d.waitMs(1500);
        assertOn(BorrowMoneyActivity.class);
        assertShows("8.0");
    }

    @Test
    public void borrowFormsBankPickerMarksTheCurrentBankAndTakesTheChosenOne() throws Exception {
        // The current bank goes in through the borrower JSON, which is what the picker has to
        // mark.
        openBorrowForm("\"borrowerBankName\":\"中国工商银行\",\"borrowerBankCode\":\"ICBC\"");
        d.click("bank_deposit");
        d.waitMs(1500);
        assertOn(BankSelectedActivity.class);
        // The check mark is looked up in the same row as the bank's name, reached as the parent of
        // the matched text view. isShown is true only if the mark and every ancestor are visible.
        assertTrue(((android.view.View) d.findText(d.top(), "中国工商银行", true).getParent()).findViewById(com.melberix.ewalker.R.id.check_mark).isShown());
        // Choosing another bank must close the picker, return to the form and show the new name
        // there.
        d.clickText("中国建设银行");
        assertOn(BorrowMoneyActivity.class);
        assertShows("中国建设银行");
    }

    @Test
    public void borrowFormWithoutAnAccountAttributeAsksForOne() throws Exception {
        // A JSON null leaves the account attribute empty, so applying after clicking checkService
        // must stop at this toast.
        openBorrowForm("\"borrowerBankAccountAttribute\":null");
        d.click("checkService");
        d.click("apply_borrow_money");
        assertEquals("请输入银行账户性质", toast());
    }

    /** The editable borrow form for the shop's borrower, with the given bank fields in the borrower's JSON. */
    private void openBorrowForm(String bankFields) throws Exception {
        // Extras go as alternating key/value pairs through JobsBase.open. The data JSON is built
        // by concatenation, so bankFields must be whole JSON members with no leading or trailing
        // comma: "\"k\":null" becomes
        // ...,"borrowerBankAccountName":"...","k":null,"creditId":"6201"}}.
        open("/app/finance/apply/borrow/money", "title", "借款", "editable", true, "rateBorrowPeriodMaxOne", 30, "rateBorrowPeriodMinOne", 1,
                "data", "{\"borrowerInfo\":{\"borrowerName\":\"王店长\",\"borrowerIdcard\":\"510100199001010011\",\"borrowerBankMobile\":\"13800000001\","
                        + "\"borrowerHomeAddress\":\"建设路88号\",\"borrowerBankDeposit\":\"6222000000000001\",\"borrowerBankAccountName\":\"王店长\","
                        + bankFields + ",\"creditId\":\"6201\"}}");
    }

    @Test
    public void repaymentListAppliesRepayOfAPendingOrder() throws Exception {
        // With type 1 the list must show the first order and must not show the second.
        open("/app/finance/back/money/list", "type", 1);
        assertShows("SF202406001");
        assertFalse(shows("SF202406002"));
        d.clickText("大众 朗逸 2019款 1.5L 自动舒适版");
        d.waitMs(1500);
        assertOn(ApplyBackMoneyActivity.class);
        d.click("confirm");
        d.waitMs(1000);
        // Confirming must reach the server, which is checked as the first stored order now having
        // orderFlowState 600.
        assertEquals(600, rows("mortgageOrder").get(0).get("orderFlowState").getAsInt());
    }

    @Test
    public void singleCarPickerListsTheShopsCarsAndHandsOneBack() throws Exception {
        // The subscription is made before opening, so an emission on the car tag made while the
        // picker is open ends up in this list.
        List<Object> car = caught("car");
        open("/app/finance/select/car", "productNo", "3200001", "productId", "5101", "carId", "");
        assertShows("车架号：LSVCC6A40HN000003");
        // tap climbs from the matched text view to its nearest ancestor with a click listener, so
        // the row's own handler runs; exactly one car must be emitted.
        tap("帕萨特 330TSI");
        assertEquals(1, car.size());
    }

    @Test
    public void rosterPickerListsTheShopsRosterAndHandsTheNameBack() throws Exception {
        List<Object> picked = caught("carRoster");
        open("/app/finance/select/car/roster", "creditId", "6201", "selectedData", "");
        assertShows("李车主 13900000011");
        tap("李车主 13900000011");
        // The emitted KeyValueBean carries only the name as its value, without the phone number
        // that the row shows.
        assertEquals("李车主", ((com.melberix.ewalker.bean.KeyValueBean) picked.get(0)).getValue());
    }

    @Test
    public void rosterPickerShowsEachEntryOnceAfterScrolling() throws Exception {
        // Adds 15 copies to the stored roster. After scrolling, exactly 17 rows holding the phone
        // prefix must be seen, so a page loaded twice would push the count up and fail the test.
        CarSteps.copies(rows("roster"), 15, "rosterId", "rosterName", "车主");
        open("/app/finance/select/car/roster", "creditId", "6201", "selectedData", "");
        assertEquals(17, CarSteps.rowsAfterScrolling(d, "1390000"));
    }

    @Test
    public void stockCheckGoesFromTheOrderRowToTheImageUpload() throws Exception {
        row0("mortgageCredit").addProperty("creditBicycleStatus", 700);
        row0("mortgageCredit").addProperty("isActive", 1);
        // The order gets a one-entry mortgageTurnList; the tap below expects the 转单车 action to be
        // offered on its row after this.
        row0("mortgageOrder").add("mortgageTurnList", com.google.gson.JsonParser.parseString("[{\"assignId\":\"1\",\"settingCategory\":1}]"));
        open("/app/financeSingleCar");
        // Path: order row, then MortgageActivity, then the image category picker, then the
        // multi-image upload for the category picked.
        tap("转单车");
        assertOn(com.melberix.ewalker.activity.finance.task.MortgageActivity.class);
        d.click("mortgageImgs");
        assertOn(com.melberix.ewalker.activity.finance.task.TaskImageSelectActivity.class);
        tap("车架号照片");
        assertOn(com.melberix.ewalker.activity.finance.task.TaskUploadMultiImageActivity.class);
    }

    // ---- consumer loans ----

    @Test
    public void consumerLoanHomeListsOrdersAndOpensACzdOne() throws Exception {
        open("/app/consumerLoans");
        assertShows("张先生");
        assertShows("车型：2017款 330TSI 豪华版");
        // Clicking the customer's name opens that order's view page, which must show its channel
        // and amount.
        d.clickText("张先生");
        assertOn(com.melberix.ewalker.activity.consumeLoans.ViewOrderActivity.class);
        assertShows("CZD");
        assertShows("6.01万元");
    }

    @Test
    public void czdRegionPickerWalksProvinceCityZone() throws Exception {
        // Starts from a preset province, city and zone and walks to another zone. One emission on
        // zone means the walk ended with a choice.
        List<Object> zone = caught("zone");
        open("/app/province/czd", "provinceName", "四川省", "cityName", "成都市", "zoneName", "锦江区", "selectZone", true);
        tap("四川省");
        tap("成都市");
        tap("武侯区");
        assertEquals(1, zone.size());
    }

    @Test
    public void loanCarPickerListsStockAndHandsACarBack() throws Exception {
        List<Object> car = caught("car");
        open("/app/loan/car/list");
        tap("卡罗拉 1.2T");
        // One emission on car means the picker handed back the tapped car.
        assertEquals(1, car.size());
    }

    /** Clicks a row of a drawer's list. */
    private void clickRow(String list, int position) {
        ((androidx.recyclerview.widget.RecyclerView) d.find(list)).findViewHolderForAdapterPosition(position).itemView.performClick();
        // The idle lets the list loaded by this click be bound before the next clickRow.
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, so only
        // rows already on screen can be clicked.
        d.idle();
    }

    /** Picks the first offer of a form row's wheel picker. */
    private void pickFirst(String rowId) {
        // The wheel picker shows as a dialog. Its 确定 accepts the current offer, which is the first
        // one because the wheel is never moved.
        d.click(rowId);
        com.melberix.ewalker.start.Driver.findText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定", true).performClick();
        d.idle();
    }

    /** Picks 四川省 成都市 in the CZD region picker that a form row opens. */
    private void pickCity(String rowId) {
        d.click(rowId);
        // The region picker opens as a new screen, and the wait lets it load its provinces before
        // tap searches for them.
        d.waitMs(1000);
        tap("四川省");
        tap("成都市");
    }

    /** From the workbench's 消费贷 entry, 新建 offers the shop's ready channels; picks one. */
    private void newOrderOf(String channel) {
        // Waits so the current screen has finished loading before its 消费贷 entry is searched.
        d.waitMs(1500);
        d.clickText("消费贷");
        d.waitMs(1500);
        assertOn(com.melberix.ewalker.activity.consumeLoans.ConsumerLoanHomeActivity.class);
        // newCreate offers the shop's channels, and tap then picks the one whose text equals
        // channel exactly.
        d.click("newCreate");
        d.waitMs(1000);
        tap(channel);
        d.waitMs(1000);
    }

    /** Fills the CZD pre-order form from the menu through its pickers and sends it. */
    private void sendCzdPreOrder() {
        fillCzdPreOrder();
        // 2 s lets the create request and the result screen that follows finish before callers
        // check anything.
        d.click("tvConfirm");
        d.waitMs(2000);
    }

    /**
     * Fills the form without sending it, so each caller decides how 确定 is pressed.
     */
    private void fillCzdPreOrder() {
        newOrderOf("CZD");
        assertOn(com.melberix.ewalker.activity.consumeLoans.NewCreditPreOrderActivity.class);
        d.click("carType");
        d.waitMs(500);
        tap("二手车乘用");
        // row types into the EditText of the form row's included layout.
        row("intentionCarPrice", "100000");
        // The model is chosen in three steps: the brand by text, then the first series and the
        // first model by adapter position, with a wait for each list's request.
        d.click("modelName");
        d.waitMs(1500);
        tap("大众");
        d.waitMs(1500);
        clickRow("rvSeries", 0);
        d.waitMs(1500);
        clickRow("rvModel", 0);
        row("idCard", "510100199202020022");
        row("name", "李四");
        row("age", "30");
        // home, dwell and houseCity all go through the same region picker and stop at the city.
        pickCity("home");
        pickFirst("marriageStatus");
        pickCity("dwell");
        pickFirst("socialStatus");
        pickFirst("houseStatus");
        pickCity("houseCity");
        pickFirst("monthlyIncome");
        pickFirst("licence");
    }

    @Test
    public void czdPreOrderIsCreatedFromTheMenuThroughItsPickers() throws Exception {
        sendCzdPreOrder();
        assertOn(com.melberix.ewalker.activity.consumeLoans.CheckResultActivity.class);
        assertShows("工商银行");
        assertShows("7.00万元");
        // The stored row holds what the form sent: the name typed, the model from the drawer and
        // the city from the last region pick.
        assertEquals("李四", row0("czdLoanConsumerOrder").get("name").getAsString());
        assertEquals("大众 朗逸 2019款 1.5L 自动舒适版", row0("czdLoanConsumerOrder").get("modelName").getAsString());
        assertEquals("成都市", row0("czdLoanConsumerOrder").get("houseCity").getAsString());
    }

    /** 确定 on the CZD pre-order: once the order is made, the loader stays up while its result loads (so no second 确定 gets through). */
    @Test
    public void czdPreOrderKeepsTheLoaderWhileItsResultLoads() throws Exception {
        // Counting first lets the last assert require exactly one new order, whatever the store
        // held before.
        int before = rows("czdLoanConsumerOrder").size();
        fillCzdPreOrder();
        // refreshLoanList is emitted once the order is made, and the loop below stops at that
        // point.
        List<Object> made = caught("refreshLoanList");
        // performClick only runs the click listener; the looper is stepped by hand below.
        d.find("tvConfirm").performClick();
        org.robolectric.shadows.ShadowLooper looper = org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper());
        // Runs the paused main looper one task at a time, for at most 20000 steps. It sleeps 1 ms
        // whenever the looper is idle so background work can post back, and stops as soon as the
        // event arrives. This leaves the screen just after the order is made, where the loader
        // must still show.
        for (int i = 0; i < 20000 && made.isEmpty(); i++) if (looper.isIdle()) Thread.sleep(1); else looper.runOneTask();
        assertShows("加载中...");
        d.waitMs(2000);
        assertOn(com.melberix.ewalker.activity.consumeLoans.CheckResultActivity.class);
        // before + 1 proves that a single order was created.
        assertEquals(before + 1, rows("czdLoanConsumerOrder").size());
    }

    /** The order page of the order add/view route shows the order's intended price in its 意向价格 row. */
    @Test
    public void orderPageShowsTheIntendedPrice() throws Exception {
        // Builds the order page fragment through ARouter, with the first stored order as JSON and
        // type 2. It is added with commitNow so its view exists when the next line reads it.
        androidx.fragment.app.Fragment page = (androidx.fragment.app.Fragment) com.alibaba.android.arouter.launcher.ARouter.getInstance()
                .build("/app/consumerLoans/order/edit/fragment").withString("ReservationOrderBean", row0("czdLoanConsumerOrder").toString()).withInt("type", 2).navigation();
        ((androidx.fragment.app.FragmentActivity) d.current()).getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // The intended price must show in the row's input formatted as a double, "85800.0".
        assertEquals("85800.0", ((android.widget.EditText) page.requireView().findViewById(com.melberix.ewalker.R.id.intenCarPrice).findViewById(com.melberix.ewalker.R.id.input)).getText().toString());
    }

    /** Picks a day, types a remark and books in the booking dialog that shows. */
    private void bookInTheDialog() {
        // The date field opens a dialog, and confirmDialog accepts the day it offers.
        d.click("date");
        d.confirmDialog();
        d.type("remark", "周六上午到店");
        d.click("submit");
        d.waitMs(1500);
    }

    @Test
    public void homeRowBooksTheOrder() throws Exception {
        open("/app/consumerLoans");
        d.click("tvReservation");
        bookInTheDialog();
        // After booking, the first order's makeStatus must be 2 and no 预约 text may be left on the
        // list.
        assertEquals(2, rows("czdLoanConsumerOrder").get(0).get("makeStatus").getAsInt());
        assertFalse(shows("预约"));
    }

    @Test
    public void homeRowBookedAfterTheSecondPageShowsTheFirstPageAgain() throws Exception {
        // Adds 15 copies of the first order with ids 9331 to 9345 and names 客户1 to 客户15, so the
        // list needs a second page.
        for (int i = 1; i <= 15; i++) {
            com.google.gson.JsonObject o = row0("czdLoanConsumerOrder").deepCopy();
            o.addProperty("consumerOrderId", String.valueOf(9330 + i));
            o.addProperty("name", "客户" + i);
            rows("czdLoanConsumerOrder").add(o);
        }
        open("/app/consumerLoans");
        androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) d.find("recyclerView");
        // Two scrolls to the end: the first makes the next page load, the second reaches the end
        // of the longer list so that 客户15 is bound.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        d.waitMs(1500);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        d.waitMs(300);
        assertShows("客户15");
        // Books from the top row after the second page has loaded; the list must then show page
        // one again, with the first order back on screen.
        list.scrollToPosition(0);
        d.waitMs(300);
        d.click("tvReservation");
        bookInTheDialog();
        assertEquals(2, rows("czdLoanConsumerOrder").get(0).get("makeStatus").getAsInt());
        assertShows("张先生");
    }

    @Test
    public void preCheckResultBooksTheNewOrder() throws Exception {
        sendCzdPreOrder();
        // match on the pre-check result opens the booking dialog for the new order.
        d.click("match");
        bookInTheDialog();
        assertOn(com.melberix.ewalker.activity.consumeLoans.ConsumerLoanHomeActivity.class);
        assertEquals("李四", row0("czdLoanConsumerOrder").get("name").getAsString());
        assertEquals(2, row0("czdLoanConsumerOrder").get("makeStatus").getAsInt());
    }

    @Test
    public void preCheckResultStillBooksAfterADoubleTapOnMatch() throws Exception {
        sendCzdPreOrder();
        // A second match 100 ms after the first must not break booking. The dialog that opened is
        // closed, and a later match books as usual.
        d.click("match");
        d.waitMs(100);
        d.click("match");
        d.click("close");
        d.waitMs(1500);
        d.click("match");
        bookInTheDialog();
        assertOn(com.melberix.ewalker.activity.consumeLoans.ConsumerLoanHomeActivity.class);
        assertEquals(2, row0("czdLoanConsumerOrder").get("makeStatus").getAsInt());
    }

    @Test
    public void viewedOrderBooksTheOrder() throws Exception {
        open("/app/consumerLoans");
        d.clickText("张先生");
        d.waitMs(1500);
        // The view page's reservation button opens the same booking dialog, and booking returns to
        // the home list.
        d.click("reservation");
        bookInTheDialog();
        assertOn(com.melberix.ewalker.activity.consumeLoans.ConsumerLoanHomeActivity.class);
        assertEquals(2, rows("czdLoanConsumerOrder").get(0).get("makeStatus").getAsInt());
    }

    @Test
    public void orderLenderIsChangedToAnOfferedOne() throws Exception {
        open("/app/consumerLoans");
        d.clickText("张先生");
        d.waitMs(1500);
        assertShows("工商银行");
        // channel opens the change screen. The lender tapped there must show on the view page, and
        // the stored orderResult string must carry its canal code.
        d.click("channel");
        d.waitMs(500);
        assertOn(com.melberix.ewalker.activity.consumeLoans.ChangeChannelActivity.class);
        tap("建设银行");
        d.click("change");
        d.waitMs(1500);
        assertOn(com.melberix.ewalker.activity.consumeLoans.ViewOrderActivity.class);
        assertShows("建设银行");
        assertTrue(row0("czdLoanConsumerOrder").get("orderResult").getAsString().contains("\"loansCanalCode\":\"CCB\""));
    }

    @Test
    public void orderWithoutAPreCheckResultOpensTheChannelChange() throws Exception {
        // Without orderResult no lender is offered, so the change must be refused, leaving both
        // the screen and the stored channel as they were.
        row0("czdLoanConsumerOrder").remove("orderResult");
        open("/app/consumerLoans");
        d.clickText("张先生");
        d.waitMs(1500);
        d.click("channel");
        d.waitMs(500);
        assertOn(com.melberix.ewalker.activity.consumeLoans.ChangeChannelActivity.class);
        // no pre-check result: no lender is offered, and a change naming none is refused
        d.click("change");
        d.waitMs(1500);
        assertOn(com.melberix.ewalker.activity.consumeLoans.ChangeChannelActivity.class);
        assertEquals("CZD", row0("czdLoanConsumerOrder").get("loansCanalName").getAsString());
    }

    @Test
    public void orderShowsItsLoanOrderInfo() throws Exception {
        // Opens order 9311's detail by its id instead of through the list.
        open("/app/consumerLoans/view/order/detail", "orderId", "9311");
        assertShows("35");
        d.click("viewOrder");
        d.waitMs(1500);
        assertOn(com.melberix.ewalker.activity.consumeLoans.LoanOrderInfoActivity.class);
        assertShows("CZD202406001");
    }

    @Test
    public void xftmOrderShowsThePickedCarAndIsSaved() throws Exception {
        // The car picked on the XFTM form is stored as the JSON string consumerOrderCarJson, which
        // must contain 7002, and the bank card number is stored in its own field.
        newOrderOf("XFTM");
        assertOn(com.melberix.ewalker.activity.consumeLoans.xftm.XFTMNewOrderActivity.class);
        d.click("carInfo");
        d.waitMs(1500);
        tap("卡罗拉 1.2T");
        d.waitMs(500);
        assertShows("卡罗拉 1.2T");
        row("idCard", "510100199202020022");
        row("name", "李四");
        row("telForBank", "13900000002");
        row("bandCardNum", "6222000000000009");
        d.click("tvConfirm");
        d.waitMs(1500);
        assertTrue(row0("czdLoanConsumerOrder").get("consumerOrderCarJson").getAsString().contains("7002"));
        assertEquals("6222000000000009", row0("czdLoanConsumerOrder").get("consumerOrderBankCard").getAsString());
    }

    @Test
    public void xftmChannelShowsItsFiling() throws Exception {
        open("/app/consumerLoans");
        ((androidx.recyclerview.widget.RecyclerView) d.find("channelList")).findViewHolderForAdapterPosition(1).itemView.performClick();
        // Position 1 of channelList opens the XFTM filing and position 0 the CZD filing, following
        // the order in which the channels are listed.
        d.waitMs(1500);
        assertOn(com.melberix.ewalker.activity.consumeLoans.xftm.XFTMChannelInfoActivity.class);
        assertShows("XF2001");
        assertShows("审核通过");
        assertShows("城东二手车市场");
        assertShows("13800000001");
    }

    @Test
    public void czdChannelShowsItsFilingsContact() throws Exception {
        open("/app/consumerLoans");
        ((androidx.recyclerview.widget.RecyclerView) d.find("channelList")).findViewHolderForAdapterPosition(0).itemView.performClick();
        d.waitMs(1500);
        assertOn(com.melberix.ewalker.activity.consumeLoans.ShopOwnerMaterialDetailActivity.class);
        // Finds the 联系人 label in the screen's text list and checks the three texts after it, which
        // fixes their order: the name, the 手机号 label, then the number.
        int i = d.texts().indexOf("联系人");
        assertEquals(java.util.Arrays.asList("王店长", "手机号", "13800000001"), d.texts().subList(i + 1, i + 4));
    }

    @Test
    public void shopWithoutAFilingOpensTheFilingForm() throws Exception {
        // Emptying czdConsumer leaves the shop without a filing, so the channel list shows 暂无记录,
        // and tapping it opens the filing form.
        rows("czdConsumer").clear();
        open("/app/consumerLoans");
        tap("暂无记录");
        d.waitMs(1000);
        assertOn(com.melberix.ewalker.activity.consumeLoans.ShopOwnerMaterialActivity.class);
    }

    @Test
    public void xftmOrderDetailShowsTheStoredOrderAndItsPreCheckState() throws Exception {
        open("/app/consumerLoans/order/detail/newCreditPreOrder/xftm", "orderId", "9312");
        // Opening by order id 9312 must show the pre-check state and the stored card and car.
        assertShows("恭喜，预审通过");
        assertShows("6222000000000002");
        assertShows("帕萨特 330TSI");
    }
}
