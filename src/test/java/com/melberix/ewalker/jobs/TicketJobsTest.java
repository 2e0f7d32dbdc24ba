/*
 * Tests here drive the appointed-ticket invoicing screens, the auxiliary product order and pay
 * screens and the WeChat pay entry as a user would, running under Robolectric with a paused main
 * looper. Each test opens a route or taps through the workbench or menu, then waits so the
 * screen's requests and their answers finish before anything is checked. Checks cover the screen
 * class on top, the shown texts, the contents of input fields, toasts and the first stored row of
 * a table after the screen wrote to it.
 */
package com.melberix.ewalker.jobs;

import android.widget.EditText;

import com.melberix.ewalker.R;
import com.melberix.ewalker.activity.appointedTicket.AppointedTicketActivity;
import com.melberix.ewalker.activity.yzproduct.YZPayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Appointed tickets, YZ products and WeChat pay. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@LooperMode(LooperMode.Mode.PAUSED)
public class TicketJobsTest extends JobsBase {

    /**
     * Runs before each test, so the app context is set before any screen is opened.
     */
    @Before
    public void appCtx() {
        // on a phone the manifest's androidx.startup provider sets splitties' appCtx; it doesn't run under Robolectric here
        splitties.init.AppCtxKt.injectAsAppCtx(org.robolectric.RuntimeEnvironment.getApplication());
    }

    /**
     * Reads the input view inside the row with the given id name; a row without one fails with a
     * NullPointerException.
     */
    private String input(String rowId) {
        return ((EditText) d.find(rowId).findViewById(R.id.input)).getText().toString();
    }

    // ---- appointed tickets ----

    @Test
    public void ticketTakesAStoredBuyerContact() throws Exception {
        open("/app/reserve/invoicing");
        // Clicks the row's more button directly, since the row itself is not the control that
        // opens the contact list.
        d.find("buyerInfo").findViewById(R.id.tvMore).performClick();
        d.waitMs(1000);
        assertOn(com.melberix.ewalker.activity.appointedTicket.AppointedTicketContactActivity.class);
        // Choosing a contact returns to the ticket screen, which copies its name and ID number
        // into the buyer rows.
        d.click("clContainer");
        d.waitMs(500);
        assertOn(AppointedTicketActivity.class);
        assertEquals("张先生", input("buyerName"));
        assertEquals("510100199001010011", input("buyerCard"));
    }

    @Test
    public void ticketContactListShowsEachContactOnceAfterScrolling() throws Exception {
        // The count of 16 below is these 15 copies plus the contact already stored.
        CarSteps.copies(rows("billContact"), 15, "contactId", "contactName", "联系人");
        open("/app/reserve/invoicing");
        d.find("buyerInfo").findViewById(R.id.tvMore).performClick();
        d.waitMs(1000);
        // Counts the distinct rows labelled 联系人 seen while scrolling, so a repeated or skipped
        // contact changes the total.
        assertEquals(16, CarSteps.rowsAfterScrolling(d, "联系人"));
    }

    @Test
    public void ticketContactIsAdded() throws Exception {
        open("/app/reserve/invoicing/ContactList", "type", 2);
        d.click("right_view");
        d.waitMs(1000);
        assertOn(com.melberix.ewalker.activity.appointedTicket.AddTicketContactActivity.class);
        row("contactName", "启辕二手车城南店");
        row("contactCard", "91510100MA000002");
        row("contactAddress", "城南大道8号");
        row("contactMobile", "02888880002");
        tap("确认");
        d.waitMs(1000);
        assertEquals("启辕二手车城南店", row0("billContact").get("contactName").getAsString());
        assertShows("启辕二手车城南店");
    }

    @Test
    public void ticketsCarScanFillsTheVin() throws Exception {
        open("/app/reserve/invoicing");
        d.click("carInfo");
        assertOn(com.melberix.ewalker.activity.OCRActivity.class);
        // The camera answers with a picture, and the OCR result is carried back into the car rows.
        d.click("take_picture");
        d.waitMs(1500);
        assertOn(AppointedTicketActivity.class);
        assertEquals("LFV2A21K6L3123456", input("carVin"));
    }

    @Test
    public void ticketsBuyerLicenceScanFromTheWorkbenchOpensTheLicenceFrame() throws Exception {
        d.waitMs(1500);
        d.clickText("工作台");
        d.waitMs(1500);
        // When 预约开票 is not on screen, the list holding 员工管理 is scrolled to bring its next items
        // in.
        if (!shows("预约开票")) d.swipe("员工管理");
        d.clickText("预约开票");
        d.waitMs(1500);
        d.click("buyerInfo");
        tap("营业执照");
        assertOn(com.melberix.ewalker.activity.OCRActivity.class);
        assertShows("请确保营业执照在框内");
    }

    // ---- YZ products and WeChat pay ----

    @Test
    public void productListFromTheMenuShowsEachProductsPrice() throws Exception {
        d.waitMs(1500);
        d.clickText("辅助产品");
        d.waitMs(1500);
        assertShows("1680");
        tap("一年两万公里延保");
        d.waitMs(1000);
        // With a quantity of one, the total equals the single price of 1680.
        assertShows("合计金额: 1680");
    }

    @Test
    public void productFromTheMenuIsOrderedAtItsAmountAndPaidOffline() throws Exception {
        d.waitMs(1500);
        d.clickText("辅助产品");
        d.waitMs(1500);
        tap("一年两万公里延保");
        d.waitMs(1000);
        // Adding one more item makes the quantity two, so the paid amount below is 2 × 1680 =
        // 3360.
        d.click("rlAddGoods");
        d.click("tvBuyNowCommit");
        d.waitMs(1500);
        assertOn(YZPayActivity.class);
        assertShows("实付金额:3360元");
        // Offline payment is chosen first, then committed; the order ends in state 20.
        d.click("tvUnderLinePay");
        d.click("tvBuyNowCommit");
        d.waitMs(1500);
        assertOn(com.melberix.ewalker.activity.yzproduct.YZOrderDetailActivity.class);
        assertShows("付款方式:线下付款");
        assertEquals(20, row0("goodsOrder").get("orderState").getAsInt());
    }

    @Test
    public void productQuantityTypedPastTheLimitIsCutTo99() throws Exception {
        d.waitMs(1500);
        d.clickText("辅助产品");
        d.waitMs(1500);
        tap("一年两万公里延保");
        d.waitMs(1000);
        // The typed number is too large for the quantity field, so the app cuts it to 99; the
        // total is then 99 × 1680 = 166320.
        d.type("etGoodsNumber", "10000000000");
        assertEquals("采购数量超限", toast());
        assertEquals("99", ((EditText) d.find("etGoodsNumber")).getText().toString());
        assertShows("合计金额: 166320");
    }

    @Test
    public void wechatPayAsksThePrepayOfTheOrder() throws Exception {
        // The order id is passed as a String extra.
        open("/app/yzProductPay", "orderId", "9513");
        d.click("tvBuyNowCommit");
        d.waitMs(1500);
        // Asking for the prepay sets the order to state 3 and stores a prepay id that ends with
        // the order id.
        assertEquals(3, row0("goodsOrder").get("orderState").getAsInt());
        assertTrue(row0("goodsOrder").get("prepayId").getAsString().endsWith("9513"));
        // WeChat itself is not on this host: the app asks the SDK, builds no pay request, and the order waits on the pay screen
        List<String> toasts = d.newToasts();
        assertTrue(toasts.toString(), toasts.contains("请先安装微信"));
        assertOn(YZPayActivity.class);
    }

    @Test
    public void wechatEntryWithoutAPayloadCloses() throws Exception {
        d.launch(com.melberix.ewalker.start.Driver.intentFor("com.melberix.ewalker.wxapi.WXPayEntryActivity"));
        d.idle();
        // Passes when no screen is left or when the entry screen is no longer the one on top.
        assertTrue(d.current() == null || !(d.current() instanceof com.melberix.ewalker.wxapi.WXPayEntryActivity));
    }
}
