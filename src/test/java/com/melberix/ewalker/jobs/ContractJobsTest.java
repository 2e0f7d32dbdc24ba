/*
 * Drives the app's contract, warranty and product screens under Robolectric with a paused looper.
 * Each test opens a screen by route or through the workbench, taps shown texts and fills rows,
 * then checks one of four things: the screen on top, the texts it shows, a value caught from a
 * screen's hand-back, or the records in the stub server's store. Fixed waits after many steps let
 * queued work and replies run before the next check. The tests use steps inherited from JobsBase;
 * pickDate, the one helper defined here, works the date rows of the new-contract form.
 */
package com.melberix.ewalker.jobs;

import com.melberix.ewalker.activity.contract.ContractAddEditActivity;
import com.melberix.ewalker.activity.contract.ContractInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** Jobs of contracts, warranty and insurance, car servicing, appointed tickets, YZ products. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@LooperMode(LooperMode.Mode.PAUSED)
public class ContractJobsTest extends JobsBase {

    // ---- contracts ----

    @Test
    public void contractListOpensAContract() throws Exception {
        open("/app/contract");
        // Each tab reloads the list: 租赁 is expected to show its end-date column, and 全部 must bring
        // the known contract back.
        tap("租赁");
        assertShows("截止时间");
        tap("全部");
        assertShows("合同编号: HT202406001");
        tap("合同编号: HT202406001");
        // The wait lets the detail screen open and load before its class is checked.
        d.waitMs(1000);
        assertOn(ContractInfoActivity.class);
        assertShows("HT202406001");
    }

    @Test
    public void contractSearchKeywordStaysWithItsTab() throws Exception {
        open("/app/contract");
        // A keyword typed on the 全部 tab must vanish on 租赁 and return on 全部, so each tab keeps its
        // own search text.
        d.type("edit", "王店长");
        d.waitMs(1000);
        tap("租赁");
        assertEquals("", ((android.widget.EditText) d.find("edit")).getText().toString());
        tap("全部");
        assertEquals("王店长", ((android.widget.EditText) d.find("edit")).getText().toString());
        assertShows("承租方姓名: 王店长");
    }

    @Test
    public void newContractListsItsEndDate() throws Exception {
        // Reaches the contract list through the workbench's 合同管理 entry rather than by route, then
        // starts a new contract from the title bar's right view.
        d.click("llWorkBench");
        d.waitMs(1000);
        d.clickText("合同管理");
        d.waitMs(1500);
        d.click("right_view");
        row("partnerName", "张三");
        row("contractNo", "HT202612001");
        tap("商户名称");
        d.waitMs(1000);
        tap("城南店");
        // DatePickerDialog months count from 0, so month 11 here shows as month 12 in the
        // start-end range asserted after saving.
        pickDate("contractStartDate", 2026, 11, 15);
        pickDate("contractEndDate", 2027, 11, 14);
        tap("保存");
        d.waitMs(1500);
        assertShows("起止时间:2026-12-15-2027-12-14");
    }

    @Test
    public void rentTotalTakesADecimalWithoutItsIntegerPart() throws Exception {
        open("/app/contract/info");
        // A value with no integer part, ".5", must stay in the rent-total input exactly as typed.
        row("contractRentTotal", ".5");
        assertOn(ContractInfoActivity.class);
        assertEquals(".5", ((android.widget.EditText) d.find("contractRentTotal").findViewById(com.melberix.ewalker.R.id.input)).getText().toString());
    }

    /**
     * Clicks the row to open its date dialog, sets the date on the latest dialog Robolectric
     * recorded and presses its positive button. d.idle() then runs the queued callbacks so the row
     * shows the date before the next step.
     */
    private void pickDate(String rowId, int year, int month, int day) {
        d.click(rowId);
        android.app.DatePickerDialog dialog = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        d.idle();
    }

    @Test
    public void contractDetailLineIsAddedToANewContract() throws Exception {
        open("/app/contract/info");
        d.click("tvContractAdd");
        assertOn(ContractAddEditActivity.class);
        row("monthMoney", "2000");
        // The catch is set up before saving so the line handed back under "contractDetailInfo" is
        // recorded; it must then hold exactly one ContractDetailBean carrying the typed 2000.
        List<Object> lines = caught("contractDetailInfo");
        tap("保存");
        assertOn(ContractInfoActivity.class);
        assertEquals(1, lines.size());
        assertEquals(2000, ((com.melberix.ewalker.bean.ContractDetailBean) lines.get(0)).getContractRegionAmount().intValue());
    }

    @Test
    public void contractLinesAndPhotosAreShownAndALineIsSaved() throws Exception {
        open("/app/contract");
        tap("合同编号: HT202406001");
        d.waitMs(1000);
        assertShows("A区");
        // getChildCount counts the RecyclerView's laid-out rows, so the stored contract's two
        // photos must both be shown.
        assertEquals(2, ((androidx.recyclerview.widget.RecyclerView) d.find("recyclerViewPhoto")).getChildCount());
        d.click("tvContractAdd");
        row("monthMoney", "1500");
        tap("保存");
        // The first save returns to the contract with the new line listed second; the second save
        // sends the contract, whose stored region list then holds two entries.
        assertShows("合同明细2");
        tap("保存");
        d.waitMs(1000);
        assertEquals(2, row0("contract").getAsJsonArray("contractRegionList").size());
    }

    @Test
    public void contractLineOpensForEditing() throws Exception {
        open("/app/contract");
        tap("合同编号: HT202406001");
        d.waitMs(1000);
        tap("编辑");
        assertOn(ContractAddEditActivity.class);
        assertShows("A01A10");
    }

    @Test
    public void pickedContractImageIsUploadedAndSaved() throws Exception {
        open("/app/contract");
        tap("合同编号: HT202406001");
        d.waitMs(1000);
        d.click("tvContractFileUpload");
        d.pick("car.jpg");
        d.click("iv_upload");
        d.waitMs(1500);
        tap("确定");
        assertOn(ContractInfoActivity.class);
        tap("保存");
        d.waitMs(1000);
        // The stored file path is a comma-separated list, expected to hold three paths once the
        // picked image is uploaded and the contract saved.
        assertEquals(3, row0("contract").get("contractFilePath").getAsString().split(",").length);
    }

    @Test
    public void marketContractTypeIsPicked() throws Exception {
        // The extras mix a string key with an integer value and pass an empty "data".
        open("/app/contract/MarketContractInfoSelected", "type", 1, "data", "");
        assertShows("二手车商户");
        List<Object> picked = caught("chooseMarketContractInfo");
        tap("二手车商户");
        assertEquals("二手车商户", picked.get(0));
    }

    /** A contract → 承租方类型 → add: the new type is listed with the market's others. */
    @Test
    public void partnerTypeIsAddedToTheMarketsTypes() throws Exception {
        open("/app/contract");
        tap("合同编号: HT202406001");
        d.waitMs(1000);
        d.click("partnerType");
        d.waitMs(1000);
        d.click("right_view");
        d.type("input", "个体工商户");
        d.click("ok");
        d.waitMs(1000);
        // The market's existing type "个人" must still be listed beside the added one.
        assertShows("个人");
        assertShows("个体工商户");
    }

    // ---- warranty ----

    @Test
    public void warrantyGoodsAreBoughtAndTheOrderListOpens() throws Exception {
        open("/app/warranty");
        d.click("buyNow");
        d.waitMs(1500);
        assertOn(com.melberix.ewalker.activity.warranty.BuyNowActivity.class);
        tap("一年两万公里延保");
        d.click("rlAddGoods");
        // Counting stored vouchers first makes the check need exactly one new voucher; the first
        // stored voucher is expected to carry goods id 9501.
        int before = server.getStore().coll("orderVoucher").rows.size();
        d.click("tvBuyNowCommit");
        d.waitMs(1500);
        assertEquals(before + 1, server.getStore().coll("orderVoucher").rows.size());
        assertEquals("9501", server.getStore().coll("orderVoucher").rows.get(0).get("goodsId").getAsString());
        // After committing, the app must land on the order list.
        assertOn(com.melberix.ewalker.activity.warranty.MyOrderActivity.class);
    }

    @Test
    public void warrantyOrderOpensItsDetail() throws Exception {
        open("/app/my/order");
        assertShows("YB202406001");
        tap("订单号 YB202406001");
        d.waitMs(1000);
        assertOn(com.melberix.ewalker.activity.warranty.WarrantyOrderDetailActivity.class);
        assertShows("3360");
    }

    // ---- YZ products ----

    @Test
    public void productListOpensThePreOrder() throws Exception {
        open("/app/YZProduct");
        assertShows("一年两万公里延保");
        tap("一年两万公里延保");
        d.waitMs(1000);
        assertOn(com.melberix.ewalker.activity.yzproduct.YZPreOrderActivity.class);
    }
}
