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

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Buy car (market car source), intent, subscriptions; price broadcast. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "h2000dp") // a tall screen, so lists lay out more than their first rows
public class BuyCarJobsTest {
    private final CarSteps s = new CarSteps();

    @Before
    public void start() throws Exception {
        s.start();
    }

    @After
    public void stop() {
        s.stop();
    }

    @Test
    public void buyCarListsMarketCarsAndOpensSaleDetail() throws Exception {
        s.open("/app/buyCar");
        s.see("共为您找到4辆相关车辆");
        s.tap("朗逸 1.5L 自动");
        assertEquals("CarDetailSaleActivity", s.screen());
        s.see("朗逸 1.5L 自动");
    }

    @Test
    public void saleDetailAddsTheCarToFavourites() throws Exception {
        s.open("/app/car/sale/detail", "carId", "7004");
        s.see("速腾 1.4T 舒适型");
        s.see("￥ 9.68 万");
        s.tapId("ivFavoriteWhite");
        assertEquals("7004", s.field("carFavorite", "carId", "7004", "carId"));
    }

    @Test
    public void carIntentShowsFavouritesTab() throws Exception {
        s.open("/app/buyCar");
        s.tapId("tvIntent");
        assertEquals("CarIntentActivity", s.screen());
        s.tap("我的收藏");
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
        s.tap("确认");
        assertEquals("BuyCarActivity", s.screen());
        s.see("城东二手车市场");
    }

    @Test
    public void shopListHandsThePickedShopBack() throws Exception {
        List<Object> shops = new ArrayList<>();
        Apollo.toFlowable("shop").subscribe(shops::add);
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
        s.open("/app/car/subscribe");
        s.see("1-3年");
        s.tap("重置");
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, s.count("subscribe"));
    }
}
