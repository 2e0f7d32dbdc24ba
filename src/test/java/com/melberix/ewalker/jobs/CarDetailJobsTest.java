package com.melberix.ewalker.jobs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** Statistics, car detail menu screens, car pickers and the price broadcast. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "h2000dp")
public class CarDetailJobsTest {
    private final CarSteps s = new CarSteps();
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
    public void statisticsShowsTheStockCounts() throws Exception {
        s.open("/app/statistics");
        s.see("在库");
        s.see("未入库");
        assertEquals("2", ((android.widget.TextView) ((androidx.recyclerview.widget.RecyclerView) d.find("car_statistics"))
                .getChildAt(2).findViewById(com.melberix.ewalker.R.id.count)).getText().toString());
    }

    @Test
    public void priceBroadcastShowsStockAndSubscriptionsAndOpensSubscribe() throws Exception {
        s.open("/app/price/broadcast");
        s.see("大众2019款 1.4T 舒适型");
        d.click("tvSubscribe");
        s.see("1-3万公里 / 1-3年");
        s.click(d.find("right_view"));
        assertEquals("BroadcastSubscribeActivity", s.screen());
        d.click("subscribe");
        assertEquals("请选择车型", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void broadcastSelectedHandsBackThePickedCarAge() throws Exception {
        List<Object> got = new java.util.ArrayList<>();
        com.lorsalix.apollo.core.Apollo.toFlowable("carAge").subscribe(got::add);
        android.content.Intent i = com.melberix.ewalker.start.Driver.intentFor("/app/price/broadcast/selected")
                .putExtra("title", "车龄").putExtra("backFlag", "carAge").putExtra("type", 2).putExtra("selectedData", "");
        d.launch(i);
        d.waitMs(1000);
        s.tap("1-3年");
        assertEquals(1, got.size());
    }

    @Test
    public void carReplaceSubmitsTheReason() throws Exception {
        s.open("/app/car/carReplace", "carId", "7001");
        d.type("edit", "车况与合同不符");
        d.click("right_view");
        d.waitMs(1000);
        assertEquals("申请置换成功", ShadowToast.getTextOfLatestToast());
        assertEquals("7001", s.field("mortgageSubstitution", "substitutionRemark", "车况与合同不符", "carId"));
    }

    @Test
    public void carOutSiteAppliesTemporaryExit() throws Exception {
        android.content.Intent i = com.melberix.ewalker.start.Driver.intentFor("/app/car/carOutSite")
                .putExtra("carId", "7001").putExtra("title", "申请临时出场").putExtra("type", 1);
        d.launch(i);
        d.waitMs(500);
        d.type("edit", "外出检测");
        d.waitMs(1000);
        d.click("right_view");
        d.waitMs(1000);
        assertEquals("申请临时出场成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void carSaleDetailShowsTheSale() throws Exception {
        s.open("/app/car/carOutDetail", "carId", "7001");
        s.see("出库详情");
        assertEquals("刘女士", ((android.widget.TextView) d.find("customer_name").findViewById(com.melberix.ewalker.R.id.input)).getText().toString());
    }

    @Test
    public void financeCarListPicksAnActiveChannel() throws Exception {
        List<Object> got = new java.util.ArrayList<>();
        com.lorsalix.apollo.core.Apollo.toFlowable("financeChannel").subscribe(got::add);
        s.open("/app/finance/car/list");
        s.gone("停用渠道");
        s.tap("平安银行车贷");
        assertEquals("[9931]", got.toString());
    }
}
