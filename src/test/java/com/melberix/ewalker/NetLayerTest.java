package com.melberix.ewalker;

import com.melberix.ewalker.bean.Shop;
import com.melberix.ewalker.bean.User;
import com.melberix.ewalker.net.ApiFactory;
import com.melberix.ewalker.net.Response;
import com.melberix.ewalker.start.Driver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.List;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The app's own Api and its interceptor (App) against the server stand-in: login, token, stored records. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@LooperMode(LooperMode.Mode.PAUSED)
public class NetLayerTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = Driver.startAppAndServer();
    }

    @After
    public void stopServer() {
        Driver.stop(server);
    }

    @Test
    public void aCallWithTheTokenReturnsTheStoredRecords() {
        RuntimeEnvironment.getApplication();
        User user = ApiFactory.INSTANCE.getErpApi().appLogin("manager", "123456").blockingFirst().getResult();
        String role = user.getRoleList().get(0).getNewRoleId();
        assertEquals(1, ApiFactory.INSTANCE.getErpApi().getAuthorizeToken("manager", "123456", role).blockingFirst().getCode());
        Response<java.util.ArrayList<Shop>> shops = ApiFactory.INSTANCE.getErpApi().selectShopListBase().blockingFirst();
        assertEquals(1, shops.getCode());
        List<Shop> list = shops.getResult();
        assertNotNull(list);
        assertEquals("启辕二手车旗舰店", list.get(0).getShopName());
    }
}
