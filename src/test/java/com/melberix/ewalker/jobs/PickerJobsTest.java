/*
 * Tests for the in-app browser, the plain web page and the pickers for region, zone and body type,
 * each run against a fresh stub server. Screens are launched by route with intent extras. The
 * browser tests check the title bar text and the URL the shadowed WebView last loaded. Picker
 * results travel as Apollo events: a test subscribes before it launches the picker, and each value
 * is appended to events in the order it arrives, which the assertions then read by index. The
 * class-level qualifier gives every test a 360 × 1600 dp screen, and row() taps a list row by
 * adapter position, then idles the paused looper.
 */
package com.melberix.ewalker.jobs;

import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorsalix.apollo.core.Apollo;
import com.melberix.ewalker.activity.BrowserActivity;
import com.melberix.ewalker.activity.CityListActivity;
import com.melberix.ewalker.activity.ProvinceActivity;
import com.melberix.ewalker.bean.CarType;
import com.melberix.ewalker.activity.ZoneListActivity;
import com.melberix.ewalker.bean.City;
import com.melberix.ewalker.bean.District;
import com.melberix.ewalker.bean.Province;
import com.melberix.ewalker.start.Driver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.ArrayList;
import java.util.List;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The in-app browser, the plain web page and the pickers (region, body type, brands). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h1600dp")
public class PickerJobsTest {
    private StubServer server;
    private final Driver driver = new Driver();
    /**
     * Collects every Apollo event in arrival order; JUnit builds a new instance for each test, so
     * the list starts empty each time.
     */
    private final List<Object> events = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = Driver.startAppAndServer();
    }

    @After
    public void stopServer() {
        Driver.stop(server);
    }

    @Test
    public void browserLoadsTheUrlUnderItsTitleAndCloses() throws Exception {
        String url = server.getBaseUrl() + "sale/agreement/privacy.html";
        driver.launch(Driver.intentFor("/app/browser").putExtra("url", url).putExtra("title", "隐私政策"));
        assertEquals("隐私政策", text("middle_text"));
        // The shadow WebView records the last URL it was asked to load, so this checks the extra
        // reached the page unchanged.
        assertEquals(url, shadowOf((WebView) driver.find("webView")).getLastLoadedUrl());
        // The left arrow in the title bar must close the browser, leaving another screen current.
        driver.click("gg_nav_to_left_img");
        assertFalse(driver.current() instanceof BrowserActivity);
    }

    @Test
    public void webPageLoadsTheUrlUnderItsTitle() throws Exception {
        String url = server.getBaseUrl() + "sale/src/introductions.html";
        // This screen takes webUrl and webTitle as its extras, not the browser's url and title.
        driver.launch(Driver.intentFor("/app/web").putExtra("webUrl", url).putExtra("webTitle", "产品介绍"));
        assertEquals("产品介绍", text("middle_text"));
        assertEquals(url, shadowOf((WebView) driver.find("webView")).getLastLoadedUrl());
    }

    @Test
    public void provinceThenCityIsPickedAndHandedBack() throws Exception {
        driver.login("manager");
        // Subscribing before the launch catches both events, which are expected in order: the
        // province at index 0, then the city at index 1.
        Apollo.toFlowable("province", "city").subscribe(events::add);
        // Empty provinceId and cityId mean that nothing is preselected.
        driver.launch(Driver.intentFor("/app/province").putExtra("provinceId", "").putExtra("cityId", ""));
        driver.waitMs(1000);
        assertTrue(driver.texts().toString(), driver.texts().contains("四川省"));
        row(0);
        driver.waitMs(1000);
        assertTrue(driver.current() instanceof CityListActivity);
        assertTrue(driver.texts().contains("绵阳市"));
        // The city list holds only the chosen province's cities, so a city outside it must be
        // absent.
        assertFalse(driver.texts().contains("重庆市"));
        row(0);
        driver.idle();
        assertEquals("510000", ((Province) events.get(0)).getProvinceId());
        assertEquals("成都市", ((City) events.get(1)).getCityName());
        // Picking the city closes both picker screens.
        assertFalse(driver.current() instanceof CityListActivity || driver.current() instanceof ProvinceActivity);
    }

    @Test
    public void zoneIsPickedAfterProvinceAndCity() throws Exception {
        driver.login("manager");
        Apollo.toFlowable("zone").subscribe(events::add);
        // selectZone adds a third step, a district list after the city list.
        driver.launch(Driver.intentFor("/app/province").putExtra("provinceId", "").putExtra("cityId", "").putExtra("selectZone", true));
        driver.waitMs(1000);
        row(0);
        driver.waitMs(1000);
        row(0);
        driver.waitMs(1000);
        assertTrue(String.valueOf(driver.current()), driver.current() instanceof ZoneListActivity);
        assertTrue(driver.texts().toString(), driver.texts().containsAll(java.util.Arrays.asList("锦江区", "武侯区")));
        // Position 1 is the second district, 武侯区, which the first event must carry.
        row(1);
        assertEquals("武侯区", ((District) events.get(0)).getDistrictName());
        assertFalse(driver.current() instanceof ZoneListActivity || driver.current() instanceof CityListActivity);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void bodyTypesArePickedOnTopOfThoseAlreadyChosen() throws Exception {
        driver.login("manager");
        Apollo.toFlowable("multiCarType").subscribe(events::add);
        // The data extra is a JSON array of types already chosen; here it holds one SUV with id
        // "2".
        driver.launch(Driver.intentFor("/app/multiChooseCarType").putExtra("data", "[{\"carTypeId\":\"2\",\"carTypeName\":\"SUV\"}]"));
        driver.waitMs(1000);
        assertTrue(driver.texts().toString(), driver.texts().contains("轿车"));
        row(0);
        driver.click("right_view");
        List<CarType> picked = (List<CarType>) events.get(0);
        // The single event is the whole list: the newly picked type first, then the preselected
        // SUV, making 2.
        assertEquals(2, picked.size());
        assertEquals("轿车", picked.get(0).getCarTypeName());
        assertEquals("SUV", picked.get(1).getCarTypeName());
    }

    private String text(String id) {
        return ((TextView) driver.find(id)).getText().toString();
    }

    private void row(int position) {
        RecyclerView list = (RecyclerView) driver.find("recyclerView");
        // findViewHolderForAdapterPosition returns null for a position with no laid-out holder, so
        // only rows that are bound on screen can be tapped.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        driver.idle();
    }
}
