/*
 * Robolectric UI tests for the car stock screens. They cover the in-stock list with its sort,
 * price, status, brand and body-type filters, long-press actions, the car-control menu, rejected
 * cars going back through the entry form, quick entry by VIN, first inspection and the retest
 * list. Each test opens a route through the shared CarSteps, acts through it or its Driver `d`,
 * then checks the screen class, visible texts, toasts, or fields read back with `s.field`.
 */
package com.melberix.ewalker.jobs;

import android.widget.TextView;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** Car stock lists, filters and checks; car detail, entry and actions; car sale and booking. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "h2000dp") // a tall screen, so lists lay out more than their first rows
public class CarJobsTest {
    private final CarSteps s = new CarSteps();
    /**
     * This is the same Driver that `s` uses, kept as a shorter name.
     */
    private final com.melberix.ewalker.start.Driver d = s.d;

    @Before
    public void start() throws Exception {
        s.start();
    }

    @After
    public void stop() {
        s.stop();
    }

    @Test
    public void carListShowsInStockCarsAndOpensDetail() throws Exception {
        s.open("/app/car/list", "type", "in_warehouse", "title", "在库车辆");
        s.see("速腾 1.4T 舒适型");
        // 朗逸 is not in stock, so the in-stock list must not show it.
        s.gone("朗逸 1.5L 自动");
        s.tap("速腾 1.4T 舒适型");
        assertEquals("CarDetailActivity", s.screen());
        s.see("￥ 9.68 万");
    }

    @Test
    public void carListSortPriceAndStatusPickersFilterTheList() throws Exception {
        s.open("/app/car/list", "type", "in_warehouse", "title", "在库车辆");
        d.click("sort");
        s.tap("价格最高");
        assertEquals("价格最高", ((TextView) d.find("sort_text")).getText().toString());
        // After sorting by highest price, the first laid-out row's title must be 凯美瑞.
        assertEquals("凯美瑞 2.0G 豪华版", ((TextView) ((android.view.ViewGroup) d.find("recyclerView")).getChildAt(0).findViewById(com.melberix.ewalker.R.id.car_title)).getText().toString());
        d.click("price");
        s.tap("15~20万");
        // The 15~20万 band keeps 凯美瑞 and drops 速腾, priced at 9.68万.
        s.see("凯美瑞 2.0G 豪华版");
        s.gone("速腾 1.4T 舒适型");
        d.click("status");
        s.tap("已质押");
        s.tap("确认");
        s.gone("凯美瑞 2.0G 豪华版");
        s.gone("速腾 1.4T 舒适型"); // pledged, but below the price the list's filter already held
    }

    /** The copy link of a car further down, the list then narrowed by price: a long press on a car still shown offers its link. */
    @Test
    public void longPressAfterANarrowerPriceFilterOffersTheCopyLink() throws Exception {
        s.open("/app/car/list", "type", "in_warehouse", "title", "在库车辆");
        d.click("sort");
        s.tap("价格最高");
        s.see("速腾 1.4T 舒适型");
        // The `true` argument makes this a long press, which offers the copy link.
        d.clickText("速腾 1.4T 舒适型", true);
        s.see("复制链接");
        d.click("price");
        s.tap("15~20万");
        s.gone("速腾 1.4T 舒适型");
        d.clickText("凯美瑞 2.0G 豪华版", true);
        s.see("复制链接");
    }

    @Test
    public void stockFilterTakesABodyType() throws Exception {
        s.open("/app/car/list", "type", "in_warehouse", "title", "在库车辆");
        s.see("速腾 1.4T 舒适型");
        s.tapId("filter");
        s.tap("SUV");
        s.tapId("confirm");
        assertEquals("CarListActivity", s.screen());
        // 速腾 is not an SUV, so the filtered list drops it.
        s.gone("速腾 1.4T 舒适型");
    }

    @Test
    public void brandPickerFiltersTheListByBrand() throws Exception {
        s.open("/app/car/list", "type", "in_warehouse", "title", "在库车辆");
        s.see("凯美瑞 2.0G 豪华版");
        d.click("brand");
        s.see("丰田");
        s.tap("大众");
        assertEquals("CarListActivity", s.screen());
        s.see("速腾 1.4T 舒适型");
        s.gone("凯美瑞 2.0G 豪华版");
    }

    @Test
    public void carControlListsStockMenusAndOpensThem() throws Exception {
        s.open("/app/car/control", "title", "车辆管理");
        s.tap("在库车辆");
        assertEquals("CarListActivity", s.screen());
        s.see("速腾 1.4T 舒适型");
    }

    @Test
    public void rejectedCarShowsReasonAndReappliesInStock() throws Exception {
        s.open("/app/car/list", "type", "reject", "title", "驳回车辆");
        s.see("朗逸 1.5L 自动");
        // `reject` is the button on the rejected car's row that opens its rejection reason.
        s.tapId("reject");
        assertEquals("CarRejectActivity", s.screen());
        s.see("车辆照片不清晰");
        s.tap("去申请入库");
        assertEquals("CarEntryFirstEditActivity", s.screen());
        d.waitMs(1000);
        d.click("right_view");
        d.waitMs(1000);
        // Reapplying moves car 7001 to stock state 10, and the licence date keeps its stored
        // value.
        assertEquals("10", s.field("car", "carId", "7001", "carStockState"));
        assertEquals("1561910400000", s.field("car", "carId", "7001", "carLicenceDate"));
    }

    /** The shop picked in the entry form is the car's shop once the form is saved. */
    @Test
    public void shopPickedInTheEntryFormIsSaved() throws Exception {
        s.open("/app/car/list", "type", "reject", "title", "驳回车辆");
        s.tapId("reject");
        s.tap("去申请入库");
        d.waitMs(1000);
        s.tapId("shop");
        s.tap("启辕二手车城南店");
        d.click("right_view");
        d.waitMs(1000);
        // The shop picked in the form, 2002, must be stored as car 7001's shop.
        assertEquals("2002", s.field("car", "carId", "7001", "shopId"));
    }

    /** A rejected car the server keeps no rejection log for still goes back to the entry form. */
    @Test
    public void rejectedCarWithoutALogReappliesInStock() throws Exception {
        // All rejection logs are removed before the screen loads, so the reject screen opens with
        // no reason to show.
        s.server.getStore().coll("carLog").rows.clear();
        s.open("/app/car/list", "type", "reject", "title", "驳回车辆");
        s.see("朗逸 1.5L 自动");
        s.tapId("reject");
        assertEquals("CarRejectActivity", s.screen());
        d.waitMs(1000);
        s.tap("去申请入库");
        assertEquals("CarEntryFirstEditActivity", s.screen());
    }

    @Test
    public void newCarFromTheQuickEntryIsListedAsNotInStock() throws Exception {
        s.open("/app/car/entry/first");
        d.type("vinEdit", "LFV2A21K8J4999999");
        // Waits for the VIN lookup to fill the form before saving.
        d.waitMs(1500);
        d.click("right_view");
        d.waitMs(1000);
        s.open("/app/car/list", "type", "fail_warehouse", "title", "入库未完成");
        // The newly saved car shows in the entry-unfinished list under the model name found from
        // its VIN.
        s.see("速腾 2018款 1.4T 舒适型");
    }

    @Test
    public void aVinAlreadyInStockShowsTheWarning() throws Exception {
        s.open("/app/car/entry/first");
        // This VIN belongs to a car already in stock, so a warning shows with a 我知道了 button.
        d.type("vinEdit", "LFV2A21K8J4000004");
        s.see("已在库存中");
        s.see("我知道了");
    }

    @Test
    public void firstInspectionPassesACar() throws Exception {
        s.open("/app/car/first/inspection", "title", "初检");
        s.see("大众 朗逸 2019款 1.5L 自动舒适版");
        s.tapId("inspection");
        s.tap("通过");
        d.waitMs(800);
        assertEquals("初检完成", ShadowToast.getTextOfLatestToast());
        // Passing the first inspection sets car 7001's detect state to 520.
        assertEquals("520", s.field("car", "carId", "7001", "carDetectState"));
    }

    @Test
    public void retestListOpensValuation() throws Exception {
        s.open("/app/retest", "title", "复检");
        s.see("大众 速腾 2018款 1.4T 舒适型");
        s.tapId("detect_valuation");
        assertEquals("ValuationActivity", s.screen());
        s.see("检测及估值");
    }

    @Test
    public void retestListLoadsItsSecondPage() throws Exception {
        // The retest list gets 15 extra copies before it loads, so it needs a second page.
        CarSteps.copies(s.server.getStore().coll("detection").rows, 15, "detectionId", "detectionRemark", "复检");
        s.open("/app/retest", "title", "复检");
        s.see("大众 速腾 2018款 1.4T 舒适型");
        // Expects 16 distinct rows after scrolling, so the second page adds rows without repeating
        // any.
        assertEquals(16, CarSteps.rowsAfterScrolling(d, "速腾"));
    }
}
