/*
 * Robolectric UI tests for the buy-car side of the app. The tests cover the market car list and
 * its sale detail, favourites, the car-intent tabs, subscriptions, market and shop pickers,
 * price-broadcast subscriptions, stock turnover and the workbench tools. Each test drives the app
 * through one CarSteps instance and its Driver `s.d`. It opens a route or taps through the
 * workbench, then checks the screen class, the visible texts, toasts, events caught on Apollo
 * topics, or fields read back with `s.field`. The looper is paused, so tests call `waitMs`, `idle`
 * or `layout` before reading views that load later. The private helpers `main`, `tool`, `swipe`,
 * `before` and `foldCity` hold the workbench and list steps that several tests share.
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

import com.lorsalix.apollo.core.Apollo;
import com.melberix.ewalker.bean.Shop;
import com.melberix.ewalker.start.Driver;

import org.robolectric.shadows.ShadowToast;

import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Buy car (market car source), intent, subscriptions; price broadcast; stock turnover, car source sync, after-sale. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "h2000dp") // a tall screen, so lists lay out more than their first rows
public class BuyCarJobsTest {
    /**
     * JUnit 4 makes a new test instance for each test method, so every test gets its own CarSteps.
     * Its Driver `d` is used directly for raw clicks, typing, waits and text lists.
     */
    private final CarSteps s = new CarSteps();

    @Before
    public void start() throws Exception {
        // Runs before each test, so every step below has a started CarSteps to act on.
        s.start();
    }

    @After
    public void stop() {
        // JUnit runs this after each test even when the test fails, so `stop` always pairs with
        // `start`.
        s.stop();
    }

    @Test
    public void buyCarListsMarketCarsAndOpensSaleDetail() throws Exception {
        s.open("/app/buyCar");
        s.see("共为您找到4辆相关车辆");
        s.tap("朗逸 1.5L 自动");
        // `screen()` is compared with a bare activity class name.
        assertEquals("CarDetailSaleActivity", s.screen());
        s.see("朗逸 1.5L 自动");
    }

    @Test
    public void workbenchCarRowOpensTheSaleDetailWithNoStrayLabels() throws Exception {
        s.d.click("llWorkBench");
        // The workbench list loads while the looper is paused; this wait gives it time before a
        // row is tapped.
        s.d.waitMs(1500);
        s.tap("卡罗拉 1.2T");
        assertEquals("CarDetailSaleActivity", s.screen());
        s.see("￥ 10.8 万");
        // The failure message is the whole on-screen text list, so a failing run shows what the
        // screen held. Neither label may appear anywhere.
        assertFalse(s.d.texts().toString(), s.d.texts().contains("状态二") || s.d.texts().contains("有赞"));
    }

    @Test
    public void saleDetailMoreShowsTheModelsFigures() throws Exception {
        s.d.click("llWorkBench");
        s.d.waitMs(1500);
        s.tap("卡罗拉 1.2T"); // a 全国收车 row
        s.tapId("moreCarInfo");
        assertEquals("CarConfigurationEditActivity", s.screen());
        // These are the model's figures on the configuration screen: guide price, maker, class and
        // length/width/height.
        s.see("13.98万元");
        s.see("一汽丰田");
        s.see("紧凑型车");
        s.see("4635/1780/1455");
    }

    @Test
    public void saleDetailAddsTheCarToFavourites() throws Exception {
        s.open("/app/car/sale/detail", "carId", "7004");
        s.see("速腾 1.4T 舒适型");
        s.see("￥ 9.68 万");
        s.tapId("ivFavoriteWhite");
        // Reads the `carId` of the `carFavorite` entry keyed by carId 7004. Getting "7004" back
        // means the tap stored a favourite for this car.
        assertEquals("7004", s.field("carFavorite", "carId", "7004", "carId"));
    }

    @Test
    public void carIntentShowsFavouritesTab() throws Exception {
        s.open("/app/buyCar");
        s.tapId("tvIntent");
        assertEquals("CarIntentActivity", s.screen());
        s.tap("我的收藏");
        // Nothing is favourited in this test, so the favourite priced 10.8 must already be in the
        // seeded data.
        s.see("10.8");
    }

    @Test
    public void subscribedCarListOpensSaleDetail() throws Exception {
        s.open("/app/subscribe/car/list", "title", "订阅车源");
        s.tap("朗逸 1.5L 自动");
        assertEquals("CarDetailSaleActivity", s.screen());
    }

    @Test
    public void carSubscribeOpensTheCarAgePicker() throws Exception {
        s.open("/app/buyCar");
        s.tapId("tvSubscribe");
        assertEquals("CarSubscribeActivity", s.screen());
        s.tap("车龄");
        assertEquals("CarAgeActivity", s.screen());
        s.see("车龄区间");
    }

    @Test
    public void searchCarSuggestsAndHandsTheKeywordBack() throws Exception {
        s.open("/app/buyCar");
        s.tapId("tvTitle");
        assertEquals("SearchCarActivity", s.screen());
        s.d.type("edit", "朗逸");
        s.tap("大众 朗逸 2019款 1.5L 自动舒适版");
        assertEquals("BuyCarActivity", s.screen());
        s.see("大众 朗逸 2019款 1.5L 自动舒适版");
    }

    @Test
    public void carIntentHistoryTabOpensTheViewedCar() throws Exception {
        s.open("/app/buyCar");
        s.tap("朗逸 1.5L 自动");
        // Going back returns to the buy list, so the history tab then holds the car viewed just
        // before.
        s.d.back();
        s.tapId("tvIntent");
        s.tap("浏览历史");
        s.tap("朗逸 1.5L 自动");
        assertEquals("CarDetailSaleActivity", s.screen());
    }

    @Test
    public void carIntentSubscriptionTabListsSubscribedCars() throws Exception {
        s.open("/app/myCarIntent");
        s.tap("我的订阅");
        s.see("朗逸 1.5L 自动");
    }

    @Test
    public void marketListPicksMarketsForTheBuyCarList() throws Exception {
        s.open("/app/buyCar");
        s.tapId("status");
        assertEquals("MarketListActivity", s.screen());
        s.see("城东二手车市场");
        s.d.clickText("城西二手车市场"); // all start picked: the second market is dropped
        // Confirming hands the remaining picks back to BuyCarActivity, which then shows them in
        // its filter.
        s.tap("确认");
        assertEquals("BuyCarActivity", s.screen());
        s.see("城东二手车市场");
    }

    /** 全选 unticks the markets of a folded city too: unfolded again, only the market then ticked is taken. */
    @Test
    public void marketListSelectAllAlsoClearsAFoldedCitysMarkets() throws Exception {
        s.open("/app/buyCar");
        s.tapId("status");
        assertEquals("MarketListActivity", s.screen());
        s.see("城西二手车市场");
        // The first call folds the first city, so 全选 acts while that city's markets are hidden.
        foldCity();
        s.d.clickText("全选"); // all start picked: none now
        foldCity(); // unfolds it
        s.d.clickText("城东二手车市场");
        s.tap("确认");
        assertEquals("BuyCarActivity", s.screen());
        s.see("城东二手车市场");
        assertFalse(s.d.texts().toString(), s.has("城西二手车市场"));
    }

    /** Taps the fold arrow of the market list's first city. */
    private void foldCity() {
        // The list is laid out before the lookup because `findViewHolderForAdapterPosition`
        // returns null for a row that has no bound holder. Position 1 is the first city.
        RecyclerView list = (RecyclerView) s.d.find("recyclerView");
        s.d.layout();
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(com.melberix.ewalker.R.id.check_mark).performClick();
        // Idle, then lay out again, so the fold has run and the rows are rebound before the next
        // lookup or tap.
        s.d.idle();
        s.d.layout();
    }

    @Test
    public void shopListHandsThePickedShopBack() throws Exception {
        List<Object> shops = new ArrayList<>();
        // The subscription comes before the launch so the pick's event is caught. `shops` collects
        // every emission, and `get(0)` is the first one.
        Apollo.toFlowable("shop").subscribe(shops::add);
        // The screen is launched with extras the route form cannot pass: `isAll` true and the
        // current shopId 2001. The pick must hand back the other shop, 2002.
        s.d.launch(Driver.intentFor("/app/shopList").putExtra("isAll", true).putExtra("shopId", "2001"));
        s.see("不限车商"); // the "any dealer" entry of the filter's caller heads the server's shops
        s.tap("启辕二手车城南店");
        assertEquals("2002", ((Shop) shops.get(0)).getShopId());
    }

    @Test
    public void carSubscribeSavesAgeAndMileagePicksThenResets() throws Exception {
        s.open("/app/car/subscribe");
        s.tapId("car_age_view");
        s.tap("1-3年");
        s.tap("确认");
        s.tapId("mileage_view");
        assertEquals("MileageListActivity", s.screen());
        s.tap("3-6万公里");
        s.tap("确认");
        s.see("1-3年");
        s.see("3-6万公里");
        s.tapId("subscribe");
        assertEquals("订阅成功", ShadowToast.getTextOfLatestToast());
        // Reopening the route and seeing 1-3年 again shows that the saved picks are loaded back,
        // not just left on screen.
        s.open("/app/car/subscribe");
        s.see("1-3年");
        s.tap("重置");
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // After 重置 there must be no saved subscription left under `subscribe`.
        assertEquals(0, s.count("subscribe"));
    }

    @Test
    public void workbenchBuyCarShowsSaleDatesAndSortsOldestFirst() throws Exception {
        main();
        s.tapId("tvMore"); // 全国收车: 更多
        assertEquals("BuyCarActivity", s.screen());
        s.see("2024-06-05");
        // In the default order 凯美瑞 comes above 朗逸. The sort below must flip that order.
        assertTrue(s.d.texts().toString(), before("凯美瑞 2.0G 豪华版", "朗逸 1.5L 自动"));
        s.tapId("sort");
        s.tap("最早上架");
        // The re-sorted list arrives later. The loop polls up to 50 times at 100 ms, about 5 s,
        // and stops as soon as the order holds. The assertion after it reports a timeout.
        for (int i = 0; i < 50 && !before("朗逸 1.5L 自动", "凯美瑞 2.0G 豪华版"); i++) s.d.waitMs(100);
        assertTrue(s.d.texts().toString(), before("朗逸 1.5L 自动", "凯美瑞 2.0G 豪华版"));
        s.tap("朗逸 1.5L 自动");
        // Opening the row shows the car's number, which ties the sorted row to the right car.
        s.see("编号:QY2019001");
    }

    @Test
    public void favouriteShowsWithItsCarInMyFavouritesAndASecondTapRemovesIt() throws Exception {
        s.open("/app/car/sale/detail", "carId", "7004");
        s.tapId("ivFavoriteWhite");
        s.open("/app/myCarIntent");
        s.tap("我的收藏");
        s.see("速腾 1.4T 舒适型");
        s.see("4.5万公里/2018年");
        s.open("/app/car/sale/detail", "carId", "7004");
        s.tapId("ivFavoriteWhite");
        // After the second tap the lookup finds no favourite for car 7004 and returns null.
        assertNull(s.field("carFavorite", "carId", "7004", "carId"));
    }

    @Test
    public void savedSubscriptionListsOnlyTheCarsItMatches() throws Exception {
        s.open("/app/buyCar");
        s.tapId("tvSubscribe");
        s.see("朗逸");
        // With the series dropped, the subscription matches on mileage alone.
        s.tapId("close"); // drops the subscribed series
        s.tapId("mileage_view");
        s.tap("1-3万公里");
        s.tap("确认");
        s.tapId("subscribe");
        s.tapId("tvIntent");
        s.tap("我的订阅");
        s.see("凯美瑞 2.0G 豪华版"); // 2.8万公里
        // 朗逸 and 速腾 fall outside 1-3万公里, so neither may be listed.
        assertFalse(s.d.texts().toString(), s.has("朗逸") || s.has("速腾"));
    }

    @Test
    public void broadcastSubscriptionSavesTheMileagePicked() throws Exception {
        s.open("/app/price/broadcast");
        s.tapId("tvSubscribe");
        s.click(s.d.find("right_view"));
        s.tapId("mileage_view");
        s.tap("1-3万公里");
        s.see("1-3万公里");
        s.tapId("car_age_view");
        s.tap("1-3年");
        s.tapId("city_view");
        s.tap("成都市");
        // The model choice is emitted directly on `brandSeriesModel` with model 131, so no brand
        // and series picker is used. `idle` lets the paused looper deliver it before saving.
        com.melberix.ewalker.bean.event.CarStateBus bus = new com.melberix.ewalker.bean.event.CarStateBus();
        bus.getModel().setModelId(131);
        bus.getModel().setModelName("2018款 1.4T 舒适型");
        Apollo.emit("brandSeriesModel", bus);
        s.d.idle();
        s.tapId("subscribe");
        // The saved `reportTemplate` for model 131 must carry mileage id "2", the id the app
        // stores for the 1-3万公里 pick.
        assertEquals("2", s.field("reportTemplate", "modelId", "131", "carMileageId"));
    }

    @Test
    public void turnoverListsEachCarInStockWithItsAge() throws Exception {
        main();
        tool("库存周转");
        assertEquals("StockAnalysisTurnoverListActivity", s.screen());
        s.see("凯美瑞 2.0G 豪华版");
        // Stock age is worked out the way the screen shows it, as whole days by integer division.
        // For example, a car stocked 907,200,000 ms ago (10.5 days) gives 907200000 / 86400000 =
        // 10, so "库龄:10天".
        long in = Long.parseLong(s.field("car", "carId", "7004", "carInStockTime"));
        s.see("库龄:" + (System.currentTimeMillis() - in) / 86_400_000L + "天");
        // 朗逸 is not in stock, so the turnover list must leave it out.
        assertFalse(s.has("朗逸"));
    }

    @Test
    public void syncAfterSaleAndSubscribedCarsOpenFromTheirEntries() throws Exception {
        main();
        tool("车源同步");
        s.see("二手车之家");
        s.d.back();
        s.d.waitMs(1000); // the workbench drops taps closer than a second apart
        tool("售后跟踪");
        assertEquals("AfterSaleTrackActivity", s.screen());
        s.d.back();
        s.d.waitMs(1000);
        tool("订阅车源");
        s.see("朗逸 1.5L 自动");
    }

    /** The main screen after login, its notice dismissed. */
    private void main() {
        // The notice shows only on some starts, so the tap is guarded by `has`.
        if (s.has("我知道了")) s.tap("我知道了");
    }

    /** Swipes the workbench's sideways tool row until the entry shows, then taps it. */
    private void tool(String name) {
        // Swipes at most 30 times, idling after each, until `withText` finds the entry in the top
        // view. `s.tap` then reports the entry if it never showed.
        for (int i = 0; i < 30 && CarSteps.withText(s.d.top(), name) == null; i++) { swipe(s.d.top()); s.d.idle(); }
        s.tap(name);
    }

    private static void swipe(View v) {
        // Searches the tree depth first and scrolls every shown RecyclerView that can still move
        // right by 120 px. A list that scrolls is not searched further, while any other ViewGroup
        // is descended into.
        if (v instanceof RecyclerView && v.isShown() && v.canScrollHorizontally(1)) ((RecyclerView) v).scrollBy(120, 0);
        else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) swipe(((ViewGroup) v).getChildAt(i));
    }

    private boolean before(String a, String b) {
        List<String> t = s.d.texts();
        // Both texts must be present. `indexOf` takes the first occurrence of each. While the list
        // reloads and one text is missing, this returns false, so the polling loop keeps waiting.
        return t.contains(a) && t.contains(b) && t.indexOf(a) < t.indexOf(b);
    }
}
