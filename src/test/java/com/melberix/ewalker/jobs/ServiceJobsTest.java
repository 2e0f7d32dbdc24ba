/*
 * Robolectric tests that drive the app's contract, car servicing, appointed ticket, product order,
 * warranty and insurance screens. Each test opens a route or starts from the screen already shown,
 * then taps, types and waits. It checks both the texts on screen and the records that row0 and
 * rows expose afterwards. d.waitMs gives paused-looper work and server replies time to land before
 * an assertion. Helpers group steps that several tests share: openContract, openServicingDetail,
 * addThroughTheManager and pickDate. Some tests edit stored rows before opening a screen, so the
 * screen starts in the state the test needs.
 */
package com.melberix.ewalker.jobs;

import com.melberix.ewalker.activity.carServicing.AddCarServicingActivity;
import com.melberix.ewalker.activity.carServicing.CarServicingDetailActivity;
import com.melberix.ewalker.activity.carServicing.CarServicingSituationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Jobs not in ContractJobsTest: contract saving, warranty tickets and billing, car servicing, appointed tickets, YZ orders. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@LooperMode(LooperMode.Mode.PAUSED)
public class ServiceJobsTest extends JobsBase {

    /** Opens a form row's date picker by its calendar icon and takes the date it offers. */
    private void pickDate(String rowId) {
        // The calendar icon is looked up inside the row's own view, because several date rows
        // share the same inner image id.
        d.find(rowId).findViewById(com.melberix.ewalker.R.id.image).performClick();
        com.melberix.ewalker.start.Driver.findText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定", true).performClick();
        // With the looper paused, the click's posted work runs only once the driver idles.
        d.idle();
    }

    // ---- contracts ----

    /** Opens the first contract from the contract list, as the app does. */
    private void openContract() throws Exception {
        // Every contract test starts from the list, so the info screen gets the extras that a real
        // tap passes.
        open("/app/contract");
        tap("合同编号: HT202406001");
        // Gives the info screen time to load before checking which activity is on top.
        d.waitMs(1000);
        assertOn(com.melberix.ewalker.activity.contract.ContractInfoActivity.class);
    }

    @Test
    public void contractIsSaved() throws Exception {
        openContract();
        d.type("etRemark", "续签一年");
        tap("保存");
        d.waitMs(1000);
        assertEquals("合同信息修改成功!", toast());
        // The remark typed into etRemark must come back unchanged in the stored contractRemark.
        assertEquals("续签一年", row0("contract").get("contractRemark").getAsString());
    }

    @Test
    public void contractShopIsPicked() throws Exception {
        openContract();
        // The current shop's name is shown as a tappable row, and tapping it opens the shop
        // picker.
        assertShows("启辕二手车旗舰店");
        tap("启辕二手车旗舰店");
        d.waitMs(1000);
        tap("城南店");
        // Picking a shop returns to the info screen, which then shows the new shop's full name
        // before saving.
        assertOn(com.melberix.ewalker.activity.contract.ContractInfoActivity.class);
        assertShows("启辕二手车城南店");
        tap("保存");
        d.waitMs(1000);
        // Only after 保存 is the new shopId written, so this checks the value that saving sends.
        assertEquals("2002", row0("contract").get("shopId").getAsString());
    }

    @Test
    public void contractImageIsRemoved() throws Exception {
        openContract();
        d.click("tvContractFileUpload");
        assertOn(com.melberix.ewalker.activity.contract.UploadContractImageActivity.class);
        tap("选择");
        // The picker is a RecyclerView, so an item is reached through its holder rather than by
        // text.
        androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) d.find("recyclerView");
        // Adapter position 1 is the second cell, and it must already be laid out for the holder
        // lookup to return one. Its iv_upload view opens that image so it can be deleted.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(com.melberix.ewalker.R.id.iv_upload).performClick();
        d.click("tvDelete");
        tap("确定");
        assertOn(com.melberix.ewalker.activity.contract.ContractInfoActivity.class);
        tap("保存");
        d.waitMs(1000);
        // After the delete, the stored contractFilePath equals exactly one path with the stub
        // server's base URL in front. This means the removed image is no longer part of it.
        assertEquals(server.getBaseUrl() + "files/contract9401b.jpg", row0("contract").get("contractFilePath").getAsString());
    }

    // ---- car servicing ----

    /** Opens the servicing detail of the first car of the list. */
    private void openServicingDetail() throws Exception {
        open("/app/carPrepare");
        // Checks that the list row shows city, mileage, year and shop before the car's model name
        // is tapped.
        assertShows("成都市/3.2万公里/2019年/启辕二手车旗舰店");
        tap("朗逸 1.5L 自动");
        d.waitMs(1000);
        assertOn(CarServicingDetailActivity.class);
    }

    @Test
    public void servicingListOpensTheCarsPlans() throws Exception {
        openServicingDetail();
        assertShows("城东快修");
        // The detail sums the car's plans into 费用合计. The starting total of 680 is also the base
        // for the add and edit tests below.
        assertShows("费用合计:680");
    }

    @Test
    public void servicingPlanDetailShowsItsItemsAndLog() throws Exception {
        openServicingDetail();
        tap("城东快修");
        d.waitMs(1000);
        assertOn(com.melberix.ewalker.activity.carServicing.CarServicingRepairPlanDetailActivity.class);
        assertShows("更换机油机滤");
        // The plan detail lists both its items and its log entries, so one text from each is
        // checked.
        assertShows("新建维修计划");
    }

    /** Adds a name through the manager that the servicing picker of this type opens. */
    private void addThroughTheManager(int type, String name) throws Exception {
        // The type extra picks which list the picker manages. Type 1 writes to repairPlanFactory
        // and type 2 to repairPlanType, as the test below checks.
        open("/app/car/servicing/selected", "type", type, "backFlag", "x", "title", "t");
        tap("管理");
        d.click("right_view");
        // The add dialog is found as the latest dialog Robolectric saw, and its input and ok views
        // are reached by id inside its decor view.
        android.view.View dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((android.widget.TextView) dialog.findViewById(com.melberix.ewalker.R.id.input)).setText(name);
        dialog.findViewById(com.melberix.ewalker.R.id.ok).performClick();
        d.waitMs(1000);
        // The new name must show in the manager list once the save reply has landed.
        assertShows(name);
    }

    @Test
    public void servicingFactoryAndItemClassAreAddedFromThePickers() throws Exception {
        addThroughTheManager(1, "城西汽修");
        // Each add is checked against the first row of its own collection, so the two calls can
        // run in one test without clashing.
        assertEquals("城西汽修", row0("repairPlanFactory").get("planFactoryName").getAsString());
        addThroughTheManager(2, "钣金喷漆");
        assertEquals("钣金喷漆", row0("repairPlanType").get("planTypeName").getAsString());
    }

    /** 管理 of the pickers: an item class renamed stays one row with the new name, a factory deleted leaves the picker. */
    @Test
    public void servicingManagersRenameAnItemClassAndDeleteAFactory() throws Exception {
        open("/app/car/servicing/selected", "type", 2, "backFlag", "x", "title", "t");
        tap("管理");
        d.click("edit");
        d.type("input", "常规保养");
        d.click("ok");
        d.waitMs(1000);
        // Exactly one shown text may contain the old name's part, and it must equal the new name.
        // A rename that added a row or kept the old one would fail here.
        assertEquals(java.util.Arrays.asList("常规保养"), texts("保养"));
        open("/app/car/servicing/selected", "type", 1, "backFlag", "x", "title", "t");
        tap("管理");
        d.click("delete");
        tap("确认");
        d.waitMs(1000);
        assertEquals("删除成功", toast());
        d.back();
        d.waitMs(1000);
        // Going back reloads the picker, and no shown text may still contain the deleted factory's
        // name.
        assertEquals(0, texts("城东快修").size());
    }

    /** The shown texts that contain this one. */
    private java.util.List<String> texts(String part) {
        java.util.List<String> out = new java.util.ArrayList<>();
        // Keeps the order and the duplicates of d.texts(), so callers can count matches.
        for (String t : d.texts()) if (t.contains(part)) out.add(t);
        return out;
    }

    @Test
    public void servicingSituationTakesAnotherStaff() throws Exception {
        openServicingDetail();
        d.click("llCarServicingSituation");
        assertOn(CarServicingSituationActivity.class);
        d.click("servicingPerson");
        d.waitMs(1000);
        // The staff picker returns to the situation screen with the choice filled in.
        tap("李销售");
        assertOn(CarServicingSituationActivity.class);
        tap("保存");
        d.waitMs(1000);
        // Saving writes the picked staff's id to planCarOperator, and the detail then shows the
        // staff's name.
        assertEquals("1002", row0("repairPlanCar").get("planCarOperator").getAsString());
        assertOn(CarServicingDetailActivity.class);
        d.waitMs(1000);
        assertEquals("李销售", ((android.widget.TextView) d.find("tvServicingPerson")).getText().toString());
        open("/app/carPrepare");
        // Reopening the list must show the new operator label exactly twice, so the change has
        // reached the list data.
        assertEquals(2, java.util.Collections.frequency(d.texts(), "整备专员:李销售"));
    }

    @Test
    public void servicingNeededAgainIsSavedAsWaiting() throws Exception {
        // These two steps set the car's status to -1 and remove its plans before the screen opens,
        // so the situation screen starts from that state.
        row0("repairPlanCar").addProperty("planCarStatus", -1);
        rows("repairPlan").removeIf(p -> "7001".equals(p.get("carId").getAsString()));
        openServicingDetail();
        d.click("llCarServicingSituation");
        assertOn(CarServicingSituationActivity.class);
        // rb0 is looked up inside servicingState, because other radio groups on the page can share
        // the id.
        d.find("servicingState").findViewById(com.melberix.ewalker.R.id.rb0).performClick();
        d.idle();
        tap("保存");
        d.waitMs(1000);
        // Choosing rb0 stores planCarStatus 0, which the detail shows as 待整备.
        assertEquals(0, row0("repairPlanCar").get("planCarStatus").getAsInt());
        assertOn(CarServicingDetailActivity.class);
        d.waitMs(1000);
        assertEquals("待整备", ((android.widget.TextView) d.find("tvServicingState")).getText().toString());
    }

    @Test
    public void servicingPlanIsAddedWithAPickedFactoryAndItemClass() throws Exception {
        openServicingDetail();
        d.click("llAddServicingPlan");
        assertOn(AddCarServicingActivity.class);
        // The factory field is tapped by its hint text, which opens the factory picker.
        tap("请输入厂商");
        d.waitMs(1000);
        tap("城东快修");
        d.click("servicing_class");
        d.waitMs(1000);
        tap("保养");
        // The money row is filled through row(), which types into that form row's input.
        row("servicing_money", "680");
        pickDate("start_time");
        pickDate("end_time");
        tap("保存");
        d.waitMs(1000);
        assertTrue(ShadowToast.showedToast("添加成功"));
        assertEquals("9621", row0("repairPlan").get("planFactoryId").getAsString());
        // The check is made on the JSON text of planItems, so it passes wherever the picked item
        // class id appears in it.
        assertTrue(row0("repairPlan").get("planItems").toString().contains("9631"));
        d.waitMs(1000);
        // The new 680 plan is added to the existing 680, so the total reads 1360.
        assertShows("费用合计:1360");
        // The start date comes from pickDate's default, so the expected text is built from today's
        // date.
        assertShows("开始时间: " + new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
    }

    @Test
    public void servicingPlanEditChangesThatPlan() throws Exception {
        openServicingDetail();
        tap("城东快修");
        d.waitMs(1000);
        // right_view on the plan detail opens the same AddCarServicingActivity form in edit mode.
        d.click("right_view");
        assertOn(AddCarServicingActivity.class);
        pickDate("start_time");
        pickDate("end_time");
        row("servicing_money", "900");
        d.waitMs(300);
        tap("保存");
        d.waitMs(1000);
        // The detail shows the new amount, and the log still carries its 新建维修计划 entry.
        assertShows("所需金额: 900元");
        assertShows("新建维修计划");
        d.back();
        d.waitMs(1000);
        // The total falls from 680 to 900, not 1580, so the edit replaced the plan instead of
        // adding one.
        assertShows("费用合计:900");
        assertShows("开始时间: " + new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
    }

    // ---- appointed tickets ----

    @Test
    public void ticketHistoryRowOpensTheTicketReadOnly() throws Exception {
        open("/app/reserve/invoicing/history");
        assertShows("KP202406001");
        tap("KP202406001");
        d.waitMs(1000);
        assertOn(com.melberix.ewalker.activity.appointedTicket.AppointedTicketActivity.class);
        // The read-only ticket shows the stored buyer ID number.
        assertShows("510100199001010011");
    }

    @Test
    public void ticketIsBookedWithAPickedCarType() throws Exception {
        open("/app/reserve/invoicing");
        // Pairs of form row id and value, each filled through row() in order.
        String[][] form = {{"buyerName", "李四"}, {"buyerCard", "510100199202020022"}, {"buyerAddress", "成都市武侯区"}, {"buyerMobile", "13900000002"},
                {"salesmanName", "王五"}, {"salesmanCard", "510100198803030033"}, {"salesmanAddress", "成都市成华区"}, {"salesmanMobile", "13900000003"},
                {"carPlateNum", "川A54321"}, {"licence", "510100654321"}, {"carVin", "LFMAP22C0L0000002"}, {"carFactoryType", "TV7121"}, {"carPrice", "10.8"}};
        for (String[] f : form) row(f[0], f[1]);
        d.click("carType");
        d.waitMs(1000);
        tap("小型轿车");
        d.click("submit");
        d.waitMs(1500);
        assertEquals("李四", row0("billInfo").get("gfmc").getAsString());
        assertEquals("小型轿车", row0("billInfo").get("cllx").getAsString());
        assertOn(com.melberix.ewalker.activity.appointedTicket.AppointedTicketHistoryActivity.class);
        // Opens the history row whose text is the document number that booking stored.
        tap(row0("billInfo").get("djh").getAsString());
        d.waitMs(1000);
        assertOn(com.melberix.ewalker.activity.appointedTicket.AppointedTicketActivity.class);
        assertShows("LFMAP22C0L0000002");
        // Read-only mode hides the submit bar, so 提交 must not appear. The shown texts are the
        // failure message.
        assertTrue(d.texts().toString(), !d.texts().contains("提交")); // read-only: no submit bar
    }

    /** A price typed with three decimals is cut to two in its field, and the ticket is booked at the price the field shows. */
    @Test
    public void ticketIsBookedAtThePriceShown() throws Exception {
        open("/app/reserve/invoicing");
        String[][] form = {{"buyerName", "李四"}, {"buyerCard", "510100199202020022"}, {"buyerAddress", "成都市武侯区"}, {"buyerMobile", "13900000002"},
                {"salesmanName", "王五"}, {"salesmanCard", "510100198803030033"}, {"salesmanAddress", "成都市成华区"}, {"salesmanMobile", "13900000003"},
                {"carPlateNum", "川A54321"}, {"licence", "510100654321"}, {"carVin", "LFMAP22C0L0000002"}, {"carFactoryType", "TV7121"}, {"carPrice", "10.855"}};
        for (String[] f : form) row(f[0], f[1]);
        // The input cuts 10.855 to 10.85 rather than rounding it, since rounding half up would
        // give 10.86.
        assertEquals("10.85", ((android.widget.EditText) d.find("carPrice").findViewById(com.melberix.ewalker.R.id.input)).getText().toString());
        d.click("carType");
        d.waitMs(1000);
        tap("小型轿车");
        d.click("submit");
        d.waitMs(1500);
        // The stored cjhj equals the text the field showed.
        assertEquals("10.85", row0("billInfo").get("cjhj").getAsString());
    }

    @Test
    public void ticketContactIsEdited() throws Exception {
        // on a phone the manifest's androidx.startup provider sets splitties' appCtx; it doesn't run under Robolectric here
        splitties.init.AppCtxKt.injectAsAppCtx(org.robolectric.RuntimeEnvironment.getApplication());
        // The type extra of 1 selects which contact list the screen loads.
        open("/app/reserve/invoicing/ContactList", "type", 1);
        assertShows("张先生（510100199001010011）");
        d.click("btnEdit");
        d.waitMs(1000);
        assertOn(com.melberix.ewalker.activity.appointedTicket.AddTicketContactActivity.class);
        row("contactAddress", "成都市青羊区");
        tap("确认");
        d.waitMs(1000);
        // The edited address is saved to the first billContact row, and the screen returns to the
        // contact list.
        assertEquals("成都市青羊区", row0("billContact").get("contactAddress").getAsString());
        assertOn(com.melberix.ewalker.activity.appointedTicket.AppointedTicketContactActivity.class);
    }

    // ---- YZ products ----

    @Test
    public void productPreOrderIsSubmittedAndHandsOverToPay() throws Exception {
        open("/app/YZProduct");
        tap("一年两万公里延保");
        d.waitMs(1000);
        // One tap on rlAddGoods, after which the stored order must carry a goodsNum of 2.
        d.click("rlAddGoods");
        d.click("tvBuyNowCommit");
        d.waitMs(1500);
        assertEquals(2, row0("goodsOrder").get("goodsNum").getAsInt());
        assertEquals("9501", row0("goodsOrder").get("goodsId").getAsString());
        // Submitting the pre-order hands over to the pay screen instead of ending the flow.
        assertOn(com.melberix.ewalker.activity.yzproduct.YZPayActivity.class);
    }

    @Test
    public void productOrderListOpensTheOrder() throws Exception {
        open("/app/yzOrderList");
        assertShows("订单编号:YZ202406001");
        tap("订单编号:YZ202406001");
        d.waitMs(1000);
        assertOn(com.melberix.ewalker.activity.yzproduct.YZOrderDetailActivity.class);
        assertShows("一年两万公里延保");
    }

    // ---- warranty tickets, billing, insurance ----

    @Test
    public void warrantyTicketIsUsedOnAPickedCar() throws Exception {
        open("/app/my/ticket");
        ((androidx.recyclerview.widget.RecyclerView) d.find("recyclerView")).scrollToPosition(2);
        d.idle();
        assertShows("V0003");
        // Counts the unused and used buttons first, so that after one use the unused count drops
        // by 1 and the used count rises by 1.
        int open = java.util.Collections.frequency(d.texts(), "立即使用"), used = java.util.Collections.frequency(d.texts(), "已使用");
        d.clickText("立即使用"); // the row's own button takes the tap
        d.waitMs(1000);
        assertOn(com.melberix.ewalker.activity.warranty.WarrantyExtensionCarListActivity.class);
        tap("朗逸 1.5L 自动");
        d.waitMs(1000);
        assertOn(com.melberix.ewalker.activity.warranty.WarrantyExtensionActivity.class);
        row("carOwnerName", "张先生");
        // Submitting returns to the ticket manager, whose reloaded list carries the changed
        // counts.
        d.click("submitOrder");
        d.waitMs(1000);
        assertOn(com.melberix.ewalker.activity.mine.TicketManagerActivity.class);
        assertEquals(open - 1, java.util.Collections.frequency(d.texts(), "立即使用"));
        assertEquals(used + 1, java.util.Collections.frequency(d.texts(), "已使用"));
    }

    @Test
    public void warrantyFormShowsThePickedCarAndTakesAnIdCardPhoto() throws Exception {
        open("/app/my/ticket");
        d.clickText("立即使用");
        d.waitMs(1000);
        tap("朗逸 1.5L 自动");
        d.waitMs(1000);
        assertShows("VIN：LSVAB2BR5KN000001");
        // 删除 is absent before any photo is taken.
        assertFalse(shows("删除"));
        tap("身份证（正）");
        // Queues car.jpg as the image that the next pick returns, and the upload tap then takes
        // it.
        d.pick("car.jpg");
        d.click("iv_upload");
        d.waitMs(2000);
        d.click("right_view");
        d.waitMs(1000);
        assertOn(com.melberix.ewalker.activity.warranty.WarrantyExtensionActivity.class);
        // After the photo is saved, 删除 shows for it and the form goes on to the mileage photo
        // slot.
        assertShows("删除");
        assertShows("公里数照片");
    }

    @Test
    public void usedWarrantyTicketFromTheMeTabShowsItsCarAndBuyer() throws Exception {
        // Keeps the current activity so the loop can wait until the tap opens another one. The
        // loop waits at most 30 × 100 ms, about 3 seconds.
        android.app.Activity main = d.current();
        d.clickText("延保券");
        for (int w = 0; w < 30 && d.current() == main; w++) d.waitMs(100);
        d.waitMs(1000);
        // Opens the used voucher, which shows the form filled with its car and buyer.
        d.clickText("券验证码：V0001");
        d.waitMs(1500);
        assertOn(com.melberix.ewalker.activity.warranty.WarrantyExtensionActivity.class);
        assertShows("朗逸 1.5L 自动");
        assertShows("赵先生");
    }

    @Test
    public void invoiceTitleIsAddedForBilling() throws Exception {
        open("/app/warranty/billingList");
        tap("订单号 YB202406002");
        d.click("tvBilling");
        d.waitMs(1000);
        d.click("tvAddBillInfo");
        assertOn(com.melberix.ewalker.activity.warranty.WarrantyBillingInfoActivity.class);
        // rb1 of headerType selects the title type that is stored as invoiceType 1.
        d.find("headerType").findViewById(com.melberix.ewalker.R.id.rb1).performClick();
        row("name", "李四");
        row("idCard", "510100199202020022");
        row("address", "成都市武侯区");
        tap("确认");
        d.waitMs(1000);
        assertEquals("李四", row0("invoice").get("invoiceName").getAsString());
        assertEquals(1, row0("invoice").get("invoiceType").getAsInt());
        assertOn(com.melberix.ewalker.activity.warranty.WarrantyBillingActivity.class);
        assertShows("李四");
    }

    @Test
    public void insurancePageOpensWithTheInsuranceToken() throws Exception {
        open("/app/insurance");
        String url = org.robolectric.Shadows.shadowOf((android.webkit.WebView) d.find("webView")).getLastLoadedUrl();
        // The URL must be the base URL plus insurance/index.html, followed directly by 16 or more
        // word characters. Quoting the prefix keeps its dots and slashes literal.
        assertTrue(url, url.matches(java.util.regex.Pattern.quote(server.getBaseUrl() + "insurance/index.html") + "\\w{16,}"));
    }


    @Test
    public void warrantyOrdersAreInvoiced() throws Exception {
        open("/app/warranty/billingList");
        tap("订单号 YB202406002");
        d.click("tvBilling");
        d.waitMs(1000);
        assertOn(com.melberix.ewalker.activity.warranty.WarrantyBillingActivity.class);
        // The billing screen shows the picked order's amount, and its own tvBilling submits the
        // invoice.
        assertShows("1680元");
        d.click("tvBilling");
        d.waitMs(1000);
        // Only the one order tapped in the list is sent in orderIds.
        assertEquals("9512", row0("invoice").get("orderIds").getAsString());
        assertEquals("91510100MA000001", row0("invoice").get("invoiceCertificate").getAsString());
        assertOn(com.melberix.ewalker.activity.warranty.WarrantyBillingListActivity.class);
        d.waitMs(1000);
        // Back on the list, the order shows 开票中 after the reply.
        assertShows("开票中");
    }

    @Test
    public void productOrderIsPaidOffline() throws Exception {
        open("/app/yzOrderList");
        androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) d.find("recyclerView");
        // The pay button of the first row is clicked in that row's own view, because every row has
        // a tvPay.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(com.melberix.ewalker.R.id.tvPay).performClick();
        d.waitMs(1500);
        assertOn(com.melberix.ewalker.activity.yzproduct.YZPayActivity.class);
        assertShows("实付金额:1680元");
        // Chooses offline payment before committing, which leads to the order detail instead of
        // online payment.
        d.click("tvUnderLinePay");
        d.click("tvBuyNowCommit");
        d.waitMs(1500);
        assertOn(com.melberix.ewalker.activity.yzproduct.YZOrderDetailActivity.class);
    }

    @Test
    public void payLaterProductNeedsTheNoticeTickedAndOpensTheOrder() throws Exception {
        open("/app/YZProduct");
        tap("整车检测服务");
        d.waitMs(1000);
        tap("购买须知");
        assertOn(com.melberix.ewalker.activity.yzproduct.YZBuyNoticeActivity.class);
        assertShows("使用协议");
        d.back();
        // Counts the stored orders first, so a refused submit can be shown to add none.
        int before = rows("goodsOrder").size();
        d.click("tvBuyNowCommit");
        d.waitMs(1000);
        assertEquals("请同意并勾选使用协议", toast());
        assertEquals(before, rows("goodsOrder").size());
        // Ticks the notice, after which the same commit goes through.
        d.click("tvAfterTips");
        d.waitMs(600);
        d.click("tvBuyNowCommit");
        d.waitMs(1500);
        // The pay-later choice is taken from the dialog that the commit opens.
        com.melberix.ewalker.start.Driver.findText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "稍后付款", true).performClick();
        d.waitMs(1000);
        assertEquals("9502", row0("goodsOrder").get("goodsId").getAsString());
        assertOn(com.melberix.ewalker.activity.yzproduct.YZOrderDetailActivity.class);
    }

    @Test
    public void warrantyBoughtFromTheWorkbenchForTwoCarsGivesAnOrderAndTwoVouchers() throws Exception {
        // Starts on the screen already shown, waiting for its data before tapping 延保管理.
        d.waitMs(1500);
        tap("延保管理");
        assertOn(com.melberix.ewalker.activity.warranty.WarrantyActivity.class);
        tap("立即购买");
        d.waitMs(1000);
        tap("一年两万公里延保");
        d.click("rlAddGoods");
        d.click("rlAddGoods");
        // Two taps of rlAddGoods show a count of 2 at 1680 each.
        assertShows("一年两万公里延保 2*1680元");
        d.click("tvBuyNowCommit");
        d.waitMs(1500);
        assertOn(com.melberix.ewalker.activity.warranty.MyOrderActivity.class);
        String no = row0("orderVoucher").get("orderNo").getAsString();
        tap("订单号 " + no);
        d.waitMs(1000);
        // The order detail shows 3360, which is 2 × 1680.
        assertShows("3360");
        tap("延保券查看并使用");
        d.waitMs(1000);
        // The vouchers are numbered after the order, and the second one ends in -2.
        assertShows(no + "-2");
        tap("立即使用");
        d.waitMs(1000);
        assertOn(com.melberix.ewalker.activity.warranty.WarrantyExtensionCarListActivity.class);
    }

    @Test
    public void insuranceEntryOfTheWorkbenchOpensTheInsurancePage() throws Exception {
        d.waitMs(1500);
        // The tools list has no id of its own here, so it is found through the parent of the 常用工具
        // label.
        android.view.View tools = ((android.view.View) com.melberix.ewalker.start.Driver.findText(d.top(), "常用工具", true).getParent()).findViewById(com.melberix.ewalker.R.id.recyclerView);
        ((androidx.recyclerview.widget.RecyclerView) tools).scrollToPosition(1);
        d.waitMs(100);
        tap("保险管理");
        assertOn(com.melberix.ewalker.activity.InsuranceManageActivity.class);
    }
}
