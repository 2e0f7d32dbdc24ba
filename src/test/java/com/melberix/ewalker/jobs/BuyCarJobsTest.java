package com.melberix.ewalker.jobs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;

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
}
