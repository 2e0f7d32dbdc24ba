/*
 * Robolectric UI tests for the statistics screen, actions from the car detail menu, the pickers
 * that hand results back, and the price broadcast. The car detail actions are replacement,
 * temporary exit, sale price, booking, sale-out, the finance mark and sharing. They run on the
 * same CarSteps and Driver setup as the other job tests. Picker tests subscribe to an Apollo topic
 * before launching the screen, then count or inspect what one tap emits. Action tests open a car
 * through `menu`, fill the form, and check a toast and the field read back through `s.field`.
 * `saleForm` and `pick` hold the form and drawer steps that several tests share.
 */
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
import static org.junit.Assert.assertTrue;

/** Statistics, car detail menu screens, car pickers and the price broadcast. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "h2000dp")
public class CarDetailJobsTest {
    private final CarSteps s = new CarSteps();
    /**
     * Field initializers run in order, so `s` exists here and `d` is the same Driver that `s`
     * uses.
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
    public void statisticsShowsTheStockCounts() throws Exception {
        s.open("/app/statistics");
        s.see("在库");
        s.see("未入库");
        // `getChildAt` indexes the laid-out rows of `car_statistics`. The third row's `count` view
        // must read 2.
        assertEquals("2", ((android.widget.TextView) ((androidx.recyclerview.widget.RecyclerView) d.find("car_statistics"))
                .getChildAt(2).findViewById(com.melberix.ewalker.R.id.count)).getText().toString());
    }

    /** The period's grid labels its second cell 销售出库; 累计出库 belongs to the history grid only. */
    @Test
    public void statisticsPeriodGridShowsTheSalesOutbound() throws Exception {
        s.open("/app/statistics");
        // The grids fill after loading. The wait lets both render before their labels are counted.
        d.waitMs(1000);
        assertEquals(1, java.util.Collections.frequency(d.texts(), "销售出库"));
        // `frequency` counts exact matches across all shown texts, so each label must appear
        // exactly once.
        assertEquals(1, java.util.Collections.frequency(d.texts(), "累计出库"));
    }

    @Test
    public void priceBroadcastShowsStockAndSubscriptionsAndOpensSubscribe() throws Exception {
        s.open("/app/price/broadcast");
        s.see("大众2018款 1.4T 舒适型");
        d.click("tvSubscribe");
        // The subscription row shows mileage, then car age, separated by " / ".
        s.see("1-3万公里 / 1-3年");
        s.click(d.find("right_view"));
        assertEquals("BroadcastSubscribeActivity", s.screen());
        d.click("subscribe");
        // Saving with no model picked is refused with the 请选择车型 toast.
        assertEquals("请选择车型", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void broadcastSelectedHandsBackThePickedCarAge() throws Exception {
        List<Object> got = new java.util.ArrayList<>();
        com.lorsalix.apollo.core.Apollo.toFlowable("carAge").subscribe(got::add);
        // `backFlag` is "carAge", the topic subscribed above. An empty `selectedData` gives the
        // screen no earlier pick.
        android.content.Intent i = com.melberix.ewalker.start.Driver.intentFor("/app/price/broadcast/selected")
                .putExtra("title", "车龄").putExtra("backFlag", "carAge").putExtra("type", 2).putExtra("selectedData", "");
        d.launch(i);
        d.waitMs(1000);
        s.tap("1-3年");
        // One tap must emit exactly one event.
        assertEquals(1, got.size());
    }

    @Test
    public void carReplaceSubmitsTheReason() throws Exception {
        menu("速腾 1.4T 舒适型", "车辆置换");
        d.type("edit", "车况与合同不符");
        d.click("right_view");
        d.waitMs(1000);
        // `showedToast` matches any toast shown during the test, not only the latest one.
        assertTrue(ShadowToast.showedToast("申请置换成功"));
        // Looks up the `mortgageSubstitution` entry by the typed remark and expects it to belong
        // to car 7004.
        assertEquals("7004", s.field("mortgageSubstitution", "substitutionRemark", "车况与合同不符", "carId"));
    }

    @Test
    public void carOutSiteAppliesTemporaryExit() throws Exception {
        menu("速腾 1.4T 舒适型", "申请出场");
        d.type("edit", "外出检测");
        d.waitMs(1000);
        d.click("right_view");
        d.waitMs(1000);
        assertTrue(ShadowToast.showedToast("申请临时出场成功"));
        s.see("编号:QY2018004"); // the reloaded detail still shows the car
        assertEquals("外出检测", s.field("car", "carId", "7004", "reason"));
        // The exit request leaves car 7004 with the typed reason and site state 420.
        assertEquals("420", s.field("car", "carId", "7004", "carSiteState"));
    }

    @Test
    public void carSaleDetailShowsTheSale() throws Exception {
        s.open("/app/car/carOutDetail", "carId", "7001");
        s.see("出库详情");
        // `customer_name` is a compound row; its text sits in the child `input` view.
        assertEquals("刘女士", ((android.widget.TextView) d.find("customer_name").findViewById(com.melberix.ewalker.R.id.input)).getText().toString());
    }

    @Test
    public void financeCarListPicksAnActiveChannel() throws Exception {
        List<Object> got = new java.util.ArrayList<>();
        com.lorsalix.apollo.core.Apollo.toFlowable("financeChannel").subscribe(got::add);
        s.open("/app/finance/car/list");
        s.gone("停用渠道");
        s.tap("平安银行车贷");
        // Exactly one value was emitted, and it prints as 9931.
        assertEquals("[9931]", got.toString());
    }

    @Test
    public void financeCarListShowsEachChannelOnceAfterScrolling() throws Exception {
        // The copies are added to the finance channels before the screen loads, so the list holds
        // more rows than one screen.
        CarSteps.copies(s.server.getStore().coll("marketFinanceChannel").rows, 15, "channelId", "channelName", "渠道");
        s.open("/app/finance/car/list");
        s.see("平安银行车贷");
        // Expects 16 distinct rows once the list is scrolled to its end, so no channel is repeated
        // or lost across loads.
        assertEquals(16, CarSteps.rowsAfterScrolling(d, "渠道1"));
    }

    @Test
    public void broadcastSubscribeSavesTheSubscription() throws Exception {
        s.open("/app/price/broadcast");
        d.click("tvSubscribe");
        s.click(d.find("right_view"));
        // Picks brand, then series, then model, each in the drawer the earlier tap opened.
        pick("series_view", "大众", "朗逸", "2019款 1.5L 自动舒适版");
        pick("city_view", "成都市");
        pick("car_age_view", "3-5年");
        pick("mileage_view", "3-6万公里");
        d.click("subscribe");
        d.waitMs(1000);
        // A dialog shows after saving and must be closed before the list is read.
        s.click(d.find("tvDialogClose"));
        s.see("大众 2019款 1.5L 自动舒适版 朗逸");
        s.see("3-6万公里 / 3-5年");
        s.tap("大众 2019款 1.5L 自动舒适版 朗逸");
        // The tapped subscription opens a page whose url carries a numeric `subscribeTemplateId`
        // followed by more parameters; the regex needs the `&` after the digits.
        assertTrue(d.current().getIntent().getStringExtra("url").matches(".*subscribeTemplateId=\\d+&.*"));
    }

    @Test
    public void carSalePriceSavesTheNewPrice() throws Exception {
        menu("凯美瑞 2.0G 豪华版", "车辆销售");
        d.type("sale_price_edit", "15.2");
        // Waits for the typed price to settle before confirming.
        d.waitMs(500);
        d.click("confirm");
        d.waitMs(1000);
        // The typed 15.2 must be stored as car 7005's retail price.
        assertEquals("15.2", s.field("car", "carId", "7005", "carRetailPrice"));
    }

    @Test
    public void salePriceEntrySavesTheNewRetailPrice() throws Exception {
        menu("凯美瑞 2.0G 豪华版", "车辆售价");
        d.type("retail_Price/input", "16.8");
        s.click(d.find("right_view"));
        d.waitMs(1000);
        // Saving returns to the in-stock list. Reopening the car then shows the new price.
        assertEquals("CarListActivity", s.screen());
        s.tap("凯美瑞 2.0G 豪华版");
        s.see("￥ 16.8 万");
    }

    @Test
    public void financeStaffShowsTheFinanceMarkThroughAChannel() throws Exception {
        s.open("/app/setting");
        d.click("sign_out");
        d.waitMs(1000);
        // Signs out and logs in again as the finance user, whose car menu offers the finance mark.
        d.login("finance");
        d.waitMs(1500);
        s.tap("在库车辆");
        s.tap("速腾 1.4T 舒适型");
        d.waitMs(1000);
        d.click("tvMenu");
        s.tap("显示金融标记");
        s.tap("平安银行车贷");
        d.waitMs(1000);
        // Picking a channel sets car 7005... car 7004's finance state to 3, and the menu then
        // offers 隐藏金融标记 in place of 显示金融标记.
        assertEquals("3", s.field("car", "carId", "7004", "carFinanceState"));
        d.click("tvMenu");
        s.see("隐藏金融标记");
    }

    @Test
    public void menuBodyTypePickerHandsBackTheType() throws Exception {
        List<Object> got = new java.util.ArrayList<>();
        com.lorsalix.apollo.core.Apollo.toFlowable("bodyType").subscribe(got::add);
        // Launched by explicit class, not by route. `title` is a string resource id, and `data`
        // holds the current pick, 轿车.
        d.launch(new android.content.Intent(d.current(), com.melberix.ewalker.activity.MenuActivity.class)
                .putExtra("title", com.melberix.ewalker.R.string.body_type).putExtra("data", "{carTypeId:'1',carTypeName:'轿车'}"));
        d.waitMs(1000);
        s.tap("SUV");
        assertEquals(1, got.size());
    }

    @Test
    public void colorPickersHandBackTheTappedColor() throws Exception {
        List<Object> got = new java.util.ArrayList<>();
        com.lorsalix.apollo.core.Apollo.toFlowable("outColor").subscribe(got::add);
        com.lorsalix.apollo.core.Apollo.toFlowable("innerColor").subscribe(got::add);
        // Gson builds the parameters with two outside and two inside colours. Both topics feed one
        // list, so 2 means each picker emitted once.
        com.melberix.ewalker.bean.CarBaseParam p = new com.google.gson.Gson().fromJson("{baseCarOutColorOptions:[{colorName:'白色'},{colorName:'黑色'}],"
                + "baseCarInColorOptions:[{colorName:'米色'},{colorName:'深灰'}]}", com.melberix.ewalker.bean.CarBaseParam.class);
        d.launch(com.melberix.ewalker.start.Driver.intentFor("/app/out/color").putExtra("carBaseParam", p).putExtra("color", "白色"));
        s.tap("黑色");
        d.launch(com.melberix.ewalker.start.Driver.intentFor("/app/inner/color").putExtra("carBaseParam", p).putExtra("color", "米色"));
        s.tap("深灰");
        assertEquals(2, got.size());
    }

    @Test
    public void bindRfidHandsBackTheBinding() throws Exception {
        List<Object> got = new java.util.ArrayList<>();
        com.lorsalix.apollo.core.Apollo.toFlowable("bindRfid").subscribe(got::add);
        // The first seeded car row is turned into a Car, giving the bind screens a real car to
        // show.
        com.melberix.ewalker.bean.car.Car car = new com.google.gson.Gson().fromJson(s.server.getStore().coll("car").rows.get(0), com.melberix.ewalker.bean.car.Car.class);
        d.launch(com.melberix.ewalker.start.Driver.intentFor("/app/activity/car/bind/rfid").putExtra("car", car));
        d.waitMs(500);
        ((android.widget.EditText) d.find("code").findViewById(com.melberix.ewalker.R.id.input)).setText("A1B2C3");
        ((android.widget.EditText) d.find("validTimeGap").findViewById(com.melberix.ewalker.R.id.input)).setText("12");
        s.tap("在线");
        d.click("bind");
        assertEquals(1, got.size());
    }

    @Test
    public void carModelListHandsBackThePickedModel() throws Exception {
        List<Object> got = new java.util.ArrayList<>();
        com.lorsalix.apollo.core.Apollo.toFlowable("modelInfo").subscribe(got::add);
        java.util.ArrayList<com.melberix.ewalker.bean.Model> models = new java.util.ArrayList<>();
        for (com.google.gson.JsonObject r : s.server.getStore().coll("model").rows) models.add(new com.google.gson.Gson().fromJson(r, com.melberix.ewalker.bean.Model.class));
        android.os.Bundle b = new android.os.Bundle();
        b.putParcelableArrayList("modelList", models);
        d.launch(com.melberix.ewalker.start.Driver.intentFor("/app/car/model/list").putExtra("bundle", b));
        s.tap(models.get(1).getModelName());
        assertEquals(models.get(1).getModelId(), ((com.melberix.ewalker.bean.Model) got.get(0)).getModelId());
    }

    @Test
    public void bindLicenceShowsThePlateAndUnbindsIt() throws Exception {
        List<Object> got = new java.util.ArrayList<>();
        com.lorsalix.apollo.core.Apollo.toFlowable("bindLicence").subscribe(got::add);
        com.melberix.ewalker.bean.car.Car car = new com.google.gson.Gson().fromJson(s.server.getStore().coll("car").rows.get(0), com.melberix.ewalker.bean.car.Car.class);
        d.launch(com.melberix.ewalker.start.Driver.intentFor("/app/activity/car/bind/license").putExtra("car", car));
        d.waitMs(500);
        // The screen shows the plate stored for that first car.
        assertEquals("A12345", ((android.widget.TextView) d.find("carLicenseInput")).getText().toString());
        d.click("unBindCarLicense");
        // Unbinding asks for confirmation; the event is emitted only after it is accepted.
        d.confirmDialog();
        d.waitMs(1000);
        assertEquals(1, got.size());
    }

    @Test
    public void carConfigurationEditHandsBackTheConfig() throws Exception {
        List<Object> got = new java.util.ArrayList<>();
        com.lorsalix.apollo.core.Apollo.toFlowable("carAddedConfig").subscribe(got::add);
        com.melberix.ewalker.bean.car.Car car = new com.google.gson.Gson().fromJson(s.server.getStore().coll("car").rows.get(0), com.melberix.ewalker.bean.car.Car.class);
        d.launch(com.melberix.ewalker.start.Driver.intentFor("/app/carConfigEdit").putExtra("car", car));
        // The first launch is read-only. The second is editable with an empty config list, and
        // saving it emits one event.
        s.see("基本参数");
        d.launch(com.melberix.ewalker.start.Driver.intentFor("/app/carConfigEdit").putExtra("car", car).putExtra("isEditable", true).putExtra("carAddConfig", "[]"));
        d.waitMs(1000);
        d.click("right_view");
        assertEquals(1, got.size());
    }

    @Test
    public void carBookingBooksTheCar() throws Exception {
        menu("凯美瑞 2.0G 豪华版", "车辆预订");
        saleForm("预定成功");
        // Booking sets car 7005's order state to 1.
        assertEquals("1", s.field("car", "carId", "7005", "carOrderState"));
    }

    @Test
    public void saleOutTakesTheCarOutOfStock() throws Exception {
        menu("凯美瑞 2.0G 豪华版", "已出库");
        assertEquals("CarSaleActivity", s.screen());
        saleForm("销售成功");
        // Selling it out sets car 7005's stock state to 40.
        assertEquals("40", s.field("car", "carId", "7005", "carStockState"));
    }

    /** Car detail → 分享 → 分享图片: the share picture's dialog shows the car's title, mileage and shop. */
    @Test
    public void sharePictureShowsTheCarInItsDialog() throws Exception {
        // No route is opened; the test starts on the screen `start()` leaves, which has the 在库车辆
        // entry.
        s.tap("在库车辆");
        s.tap("凯美瑞 2.0G 豪华版");
        d.waitMs(1000);
        d.click("tvShare");
        s.tap("分享图片");
        // The share picture is built after loading, so the wait comes before its dialog is
        // checked.
        d.waitMs(2000);
        assertTrue(d.find("close").isShown());
        s.see("丰田 凯美瑞 2019款 2.0G 豪华版");
        s.see("2.8万公里");
        s.see("启辕二手车旗舰店");
    }

    /** Fills a sale form's required rows (type, price, staff; the date is today's) and confirms it. */
    private void saleForm(String toast) {
        d.click("sale_type");
        s.tap("直销");
        ((android.widget.EditText) d.find("deal_price").findViewById(com.melberix.ewalker.R.id.input)).setText("15");
        s.click(d.find("deal_staff"));
        s.tap("王店长");
        d.click("right_view");
        d.waitMs(1000);
        // Checks that the given toast was shown at any point, since other toasts may follow.
        assertTrue(ShadowToast.showedToast(toast));
    }

    /** Opens a picker by its row and taps the shown texts in turn (a brand, then its series in a drawer, ...). */
    private void pick(String row, String... texts) {
        d.click(row);
        for (String t : texts) {
            d.waitMs(1500);
            android.view.View v = d.layout(); // a frame drawn, as a phone draws one, slides an opening drawer in
            // The bitmap takes the size of the laid-out root. `layout()` comes first so the size
            // is not zero, which `createBitmap` rejects.
            v.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(v.getWidth(), v.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
            d.clickText(t);
        }
        // Gives the last pick's result time to reach the form.
        d.waitMs(500);
    }

    /** Opens a car's detail from the in-stock list, as a user does, and taps an entry of its menu. */
    private void menu(String car, String entry) throws Exception {
        s.open("/app/car/list", "type", "in_warehouse", "title", "在库车辆");
        s.tap(car);
        d.waitMs(1000);
        d.click("tvMenu");
        d.waitMs(300);
        s.tap(entry);
        // Each wait covers a load or an animation: the detail, the menu popup, then the opened
        // entry.
        d.waitMs(500);
    }
}
