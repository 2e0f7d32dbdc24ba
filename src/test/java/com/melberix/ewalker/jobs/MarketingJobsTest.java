/*
 * Runs the marketing, poster, share, stock-turnover, car-source sync, after-sale and photo-tool
 * screens in Robolectric against a StubServer, with its own setup instead of JobsBase's. Each test
 * opens a route with string extras and acts through Driver by id or text. It then checks the
 * current activity, the shown texts, toasts, event-bus emissions, or stub store rows found by
 * record. Before login, start grants storage and camera permissions so screens that save images or
 * start pickers go on past the permission step. clickItem measures and lays out a RecyclerView
 * before asking it for a view holder, so list positions can be clicked by index.
 */
package com.melberix.ewalker.jobs;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorsalix.apollo.core.Apollo;
import com.melberix.ewalker.R;
import com.melberix.ewalker.activity.CarShareActivity;
import com.melberix.ewalker.activity.CarShareListPreviewActivity;
import com.melberix.ewalker.activity.LinkDetailsActivity;
import com.melberix.ewalker.activity.TransactionDetailsActivity;
import com.melberix.ewalker.activity.mine.ShareCardDetailActivity;
import com.melberix.ewalker.activity.poster.HolidayReportActivity;
import com.melberix.ewalker.activity.poster.PosterShareActivity;
import com.melberix.ewalker.activity.saleTrack.AfterSaleTrackAddUserActivity;
import com.melberix.ewalker.activity.saleTrack.AfterSaleTrackDetailActivity;
import com.melberix.ewalker.activity.saleTrack.AfterSaleTrackSearchActivity;
import com.melberix.ewalker.activity.stockanalysis.StockAnalysisTurnoveDetailActivity;
import com.melberix.ewalker.activity.stockanalysis.StockAnalysisTurnoveDetailEditActivity;
import com.melberix.ewalker.bean.event.CarStateBus;
import com.melberix.ewalker.activity.synchronizationCar.SynchronizationCarDetailActivity;
import com.melberix.ewalker.start.Driver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs of marketing, posters and share; stock analysis, car source sync and after-sale; photo tools. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@LooperMode(LooperMode.Mode.PAUSED)
public class MarketingJobsTest {
    /**
     * Set anew in start for each test and stopped in stop.
     */
    private StubServer server;
    private final Driver d = new Driver();

    @Before
    public void start() throws Exception {
        server = Driver.startAppAndServer();
        // Granted before login, so save and camera paths are not held up at a runtime permission
        // request.
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
        d.login("manager");
    }

    @After
    public void stop() {
        Driver.stop(server);
    }

    /**
     * extras must come in key/value pairs, all put as strings. After the launch it waits 1.5 s so
     * the screen's first requests can finish.
     */
    private void open(String route, String... extras) throws Exception {
        Intent i = Driver.intentFor(route);
        for (int k = 0; k < extras.length; k += 2) i.putExtra(extras[k], extras[k + 1]);
        d.launch(i);
        d.waitMs(1500);
    }

    /**
     * A substring match over every shown text; on failure the error lists those texts and the
     * current activity.
     */
    private void assertShows(String text) {
        for (String t : d.texts()) if (t.contains(text)) return;
        throw new AssertionError(text + " not in " + d.texts() + " of " + d.current());
    }

    /**
     * isInstance also accepts subclasses of screen.
     */
    private void assertOn(Class<? extends Activity> screen) {
        assertTrue(String.valueOf(d.current()), screen.isInstance(d.current()));
    }

    /** Clicks the item at pos of the recycler view with this id (inside root, else on top). */
    private void clickItem(View root, String id, int pos) {
        // Turns the id name into a resource id of the app's package; getIdentifier gives 0 when no
        // such id exists.
        int rid = root.getResources().getIdentifier(id, "id", root.getContext().getPackageName());
        RecyclerView rv = root == null ? (RecyclerView) d.find(id) : root.findViewById(rid);
        // Measures at exactly 1080 wide and at most 1920 high, then lays the list out so it binds
        // view holders. Without a layout, findViewHolderForAdapterPosition gives null and the
        // click would throw.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        rv.findViewHolderForAdapterPosition(pos).itemView.performClick();
        d.idle();
    }

    private void clickItem(String id, int pos) {
        // Searches for the list from the view of the screen on top.
        clickItem(d.top(), id, pos);
    }

    private JsonObject record(String coll, String key, String value) {
        // Compares by string form, so a numeric 7001 in a row matches "7001". The first match
        // wins, and no match fails the test.
        for (JsonObject r : server.getStore().coll(coll).rows) if (r.has(key) && r.get(key).getAsString().equals(value)) return r;
        throw new AssertionError("no " + coll + " with " + key + "=" + value);
    }

    // ---- marketing, posters, share ----

    @Test
    public void marketingToolsListsTheRolesToolsAndOpensOne() throws Exception {
        open("/app/marketing/tools", "title", "营销工具");
        assertShows("海报分享");
        // Position 0 of the tools list must open the holiday poster screen.
        clickItem("recyclerView", 0);
        assertOn(HolidayReportActivity.class);
    }

    @Test
    public void carShareListsStockCarsAndSharesTheChosenOnesAsAList() throws Exception {
        open("/app/car/share", "title", "选车分享");
        assertShows("朗逸");
        // chooseCarShare switches to selection. With one car selected listShare is refused by a
        // toast, and with two it opens the preview. The wait keeps the next tap more than a second
        // after the last click.
        d.click("chooseCarShare");
        clickItem("recyclerView", 0);
        d.click("listShare");
        assertEquals("列表分享需要至少选择两辆车", ShadowToast.getTextOfLatestToast());
        clickItem("recyclerView", 1);
        d.waitMs(1100);
        d.click("listShare");
        assertOn(CarShareListPreviewActivity.class);
    }

    /** 营销工具 → 选车分享: a long press on a car makes its short link, which 复制链接 copies. */
    @Test
    public void carShareLongPressCopiesTheCarsShortLink() throws Exception {
        open("/app/marketing/tools", "title", "营销工具");
        d.clickText("选车分享");
        // Polls for up to 3 s until the share screen is on top, then waits for its car list.
        for (int w = 0; w < 30 && !(d.current() instanceof CarShareActivity); w++) d.waitMs(100);
        d.waitMs(1500);
        // Pressing the car's text makes its short link, and the sheet that shows then offers 复制链接.
        d.clickText("卡罗拉", true);
        d.waitMs(1000);
        Driver.findText(d.top(), "复制链接", true).performClick();
        d.idle();
        // The stored short link must point at car 7002, and the clipboard must hold the server
        // base URL, then s/, then the link's id.
        JsonObject link = server.getStore().coll("shortUrl").rows.get(0);
        assertTrue(link.toString(), link.get("url").getAsString().contains("carId=7002"));
        android.content.ClipboardManager clip = (android.content.ClipboardManager) d.current().getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals(server.getBaseUrl() + "s/" + link.get("shortUrlId").getAsString(), clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(d.newToasts().contains("复制成功"));
    }

    /** 选车分享 → 列表分享 when the preview's template request fails: 去分享 → 微信 does not crash the app. */
    @Test
    public void carSharePreviewTakesAWeChatTapAfterItsRequestFailed() throws Exception {
        open("/app/car/share", "title", "选车分享");
        d.click("chooseCarShare");
        clickItem("recyclerView", 0);
        d.waitMs(1100);
        clickItem("recyclerView", 1);
        d.waitMs(1100);
        // Stopping the stub server makes the preview's template request fail.
        server.stop();
        d.click("listShare");
        d.waitMs(1500);
        assertOn(CarShareListPreviewActivity.class);
        d.click("right_view");
        List<Throwable> crashes = new ArrayList<>();
        // Collects anything thrown on this thread during the share click instead of ending the
        // test, and resets the handler afterwards. The list must stay empty.
        Thread.currentThread().setUncaughtExceptionHandler((t, e) -> crashes.add(e));
        try {
            d.click("shareWX");
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(null);
        }
        assertTrue(crashes.toString(), crashes.isEmpty());
    }

    @Test
    public void carSharePreviewMakesAShareTemplateOfTheCars() throws Exception {
        // carIdList goes in as a JSON array string; opening the preview must store a template that
        // names 7002.
        open("/app/car/share/preview", "carIdList", "[\"7001\",\"7002\"]");
        assertShows("朗逸");
        assertTrue(server.getStore().coll("template").rows.get(0).toString().contains("7002"));
        d.click("right_view");
        assertTrue(d.find("shareWX").isShown());
    }

    @Test
    public void posterListOpensThePosterToShare() throws Exception {
        open("/app/report", "title", "海报分享");
        assertShows("节日海报");
        // Each poster row holds a nested list, and clickItem searches inside the first row for it.
        View row = ((RecyclerView) d.find("recyclerView")).findViewHolderForAdapterPosition(0).itemView;
        clickItem(row, "recycler", 0);
        assertOn(PosterShareActivity.class);
    }

    @Test
    public void posterShareShowsTheSellerAndSavesThePoster() throws Exception {
        // The poster JSON goes in as one string extra. Saving it through qWechatCustom must end in
        // the saved-image toast.
        open("/app/poster/share", "data", "{\"posterInfoId\":\"9811\",\"posterTypeId\":\"9801\",\"posterStyleType\":1,\"posterInfoImageUrl\":\"files/poster9811.png\"}");
        assertShows("王店长");
        d.click("right_view");
        d.click("qWechatCustom");
        d.waitMs(1500);
        assertTrue(ShadowToast.showedToast("图片已保存"));
    }

    @Test
    public void businessCardTemplatesOpenTheCardToShare() throws Exception {
        open("/app/my/card", "title", "我的名片");
        ViewGroup pager = (ViewGroup) d.find("cardSelector");
        // The pager must hold two card templates; clicking its first child opens the card detail.
        assertEquals(2, ((androidx.viewpager.widget.ViewPager) pager).getAdapter().getCount());
        assertShows("王店长");
        pager.getChildAt(0).performClick();
        d.idle();
        assertOn(ShareCardDetailActivity.class);
    }

    @Test
    public void businessCardDetailSavesTheCardImage() throws Exception {
        open("/app/my/card/detail", "data", "{\"templateNo\":\"1002\",\"templateName\":\"简约白\"}");
        assertShows("13800000001");
        d.click("right_view");
        d.click("qWechatCustom");
        d.waitMs(1500);
        assertTrue(ShadowToast.showedToast("保存成功"));
    }

    @Test
    public void shareTheAppPageOpens() throws Exception {
        open("/app/share/newrunway", "title", "分享新跑道");
        assertShows("分享");
    }

    @Test
    public void multiLevelActivitiesOpenTheActivityDetail() throws Exception {
        open("/app/multi/level/marketing", "title", "多级营销");
        assertShows("朗逸");
        clickItem("recyclerView", 0);
        assertOn(TransactionDetailsActivity.class);
    }

    /** 营销工具 → 多级营销 → 发布营销: the published activity lists with its car, running. */
    @Test
    public void publishedActivityListsWithItsCar() throws Exception {
        open("/app/marketing/tools", "title", "营销工具");
        d.clickText("多级营销");
        d.waitMs(1500);
        // Publishing goes: chooseCar picks a car by text, bounty 300, an end date through the
        // dialog's 确定, then publish. Back on the list, the new activity counts toward the two
        // entries marked 进行中.
        d.click("publishMarketing");
        d.click("chooseCar");
        d.waitMs(1500);
        d.clickText("丰田 卡罗拉 2020款 1.2T 精英版");
        d.type("bounty", "300");
        d.click("endTime");
        d.clickText("确定");
        d.click("publish");
        d.waitMs(1500);
        assertTrue(d.current() instanceof com.melberix.ewalker.activity.MultiLevelMarketingActivity);
        assertShows("丰田 卡罗拉 2020款 1.2T 精英版");
        assertEquals(2, java.util.Collections.frequency(d.texts(), "进行中"));
    }

    @Test
    public void activityDetailShowsItsSharersAndOpensTheLinkDetail() throws Exception {
        // Activity 9901's detail must show its car and bounty, and tvSeeLinkDetails opens the
        // sharers' link page.
        open("/app/multi/level/transactionDetails", "activityId", "9901");
        assertShows("朗逸");
        assertShows("500元");
        d.click("tvSeeLinkDetails");
        assertOn(LinkDetailsActivity.class);
        d.waitMs(1000);
        assertShows("阿杰");
    }

    @Test
    public void chooseMarketingCarHandsThePickedCarBack() throws Exception {
        List<Object> picked = new ArrayList<>();
        Apollo.toFlowable("marketingCar").subscribe(picked::add);
        open("/app/choose/marketing/car", "title", "选择车辆");
        assertShows("朗逸");
        clickItem("recyclerView", 0);
        assertEquals(1, picked.size());
        // After handing a car back the picker must be gone: there is no activity, it is finishing,
        // or another screen is on top.
        assertTrue(d.current() == null || d.current().isFinishing() || !(d.current() instanceof com.melberix.ewalker.activity.ChooseMarketingCarActivity));
    }

    // ---- stock analysis, car source sync, after-sale ----

    @Test
    public void stockTurnoverListOpensACarsTurnover() throws Exception {
        open("/app/stock/turnover", "title", "库存周转");
        assertShows("速腾 1.4T 舒适型");
        clickItem("recyclerView", 0);
        assertOn(StockAnalysisTurnoveDetailActivity.class);
    }

    @Test
    public void stockTurnoverDetailShowsTheCostsAndOpensTheEditor() throws Exception {
        open("/app/stock/turnoverDetail", "data", "{\"carId\":\"7001\"}");
        assertShows("7.2万元");
        d.click("tvEdit");
        assertOn(StockAnalysisTurnoveDetailEditActivity.class);
    }

    @Test
    public void stockTurnoverEditSavesTheBuyingPrice() throws Exception {
        // The cost list starts empty. The saved buying price is compared as a double within 0.001.
        open("/app/stock/turnoverDetailEdit", "data", "{\"carId\":\"7001\",\"carBuyPrice\":7.2,\"shopDailyCost\":50,\"carPrimeCostList\":[]}");
        d.type("etCarBuyPrice", "8.5");
        d.click("right_view");
        d.waitMs(1000);
        assertTrue(ShadowToast.showedToast("保存成功"));
        assertEquals(8.5, record("inventoryTurn", "carId", "7001").get("carBuyPrice").getAsDouble(), 0.001);
    }

    @Test
    public void carSourceChannelsOpenTheChannelsSyncList() throws Exception {
        open("/app/carSource", "title", "车源同步");
        assertShows("淘宝二手车");
        // Position 1 of the channel list opens that channel's sync page.
        clickItem("recyclerView", 1);
        assertOn(SynchronizationCarDetailActivity.class);
        d.waitMs(1500);
        assertShows("LFV2A21K8J4000004"); // 二手车之家 lists the shop's 速腾
    }

    @Test
    public void carSourceSyncDetailListsPendingCarsAndOpensOneToEdit() throws Exception {
        open("/app/carSource/detail", "channel", "c1");
        assertShows("LSVAB2BR5KN000001");
        View row = ((RecyclerView) d.find("recyclerView")).findViewHolderForAdapterPosition(0).itemView;
        // The row's cancelSync button must open an editor whose class name starts with CarEntry.
        row.findViewById(row.getResources().getIdentifier("cancelSync", "id", row.getContext().getPackageName())).performClick();
        d.waitMs(1000);
        assertTrue(String.valueOf(d.current()), d.current().getClass().getSimpleName().startsWith("CarEntry"));
    }

    @Test
    public void carSourceSyncDetailsSecondTabListsTheOtherState() throws Exception {
        open("/app/carSource", "title", "车源同步");
        d.clickText("淘宝二手车");
        d.waitMs(1500);
        assertShows("LSVAB2BR5KN000001");
        // After switching to the 已同步 tab, the other car must show and the pending car's row text
        // must be gone.
        d.clickText("已同步");
        d.waitMs(1500);
        assertShows("LFMAP22C0L0000002");
        assertTrue(d.texts().toString(), !d.texts().contains("车架号: LSVAB2BR5KN000001"));
    }

    /** A record that has no other costs yet: the cost row the user adds shows, takes its date and is saved. */
    @Test
    public void stockTurnoverEditAddsTheFirstCost() throws Exception {
        // Unlike the earlier edit test, carPrimeCostList is absent, so the first cost row is added
        // to a record with no list.
        open("/app/stock/turnoverDetailEdit", "data", "{\"carId\":\"7001\",\"carBuyPrice\":7.2,\"shopDailyCost\":50}");
        d.click("ivCostAdd");
        d.click("tvChooseDate");
        // The date dialog's 确定 accepts the offered date before the cost amount is typed.
        Driver.findText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定", true).performClick();
        d.idle();
        d.type("etText", "120");
        d.click("right_view");
        d.waitMs(1000);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.showedToast("保存成功"));
    }

    /** A channel with more pending cars than a page: the second page joins the list once. */
    @Test
    public void carSourceSyncDetailListsTheSecondPageOnce() throws Exception {
        // Adds 16 pending rows for channel c1 with ids 9970 to 9985. After one scroll to the end
        // the adapter must hold 17 items, so the second page is appended exactly once.
        for (int i = 0; i < 16; i++) {
            JsonObject r = new JsonObject();
            r.addProperty("syncId", "99" + (70 + i));
            r.addProperty("channelId", "c1");
            r.addProperty("syncState", 1);
            r.addProperty("carId", "7001");
            server.getStore().coll("marketSync").rows.add(r);
        }
        open("/app/carSource/detail", "channel", "c1");
        RecyclerView list = (RecyclerView) d.find("recyclerView");
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // The layout makes the scroll take effect, so the end is reached and the next page is
        // requested.
        d.layout();
        d.waitMs(1500);
        assertEquals(17, ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
    }

    @Test
    public void afterSaleTrackOpensTheRemindersOfAKind() throws Exception {
        open("/app/sale/track", "title", "售后跟踪");
        assertShows("保险");
        clickItem("recyclerView", 0);
        assertOn(AfterSaleTrackSearchActivity.class);
        d.waitMs(1000);
        assertShows("赵先生");
    }

    @Test
    public void afterSaleSearchOpensAReminderAndTheAddScreen() throws Exception {
        open("/app/sale/track/search", "type", "1");
        assertShows("赵先生");
        clickItem("recyclerView", 0);
        assertOn(AfterSaleTrackDetailActivity.class);
        d.back();
        d.click("right_view");
        assertOn(AfterSaleTrackAddUserActivity.class);
    }

    @Test
    public void afterSaleDetailSavesTheChangedReminder() throws Exception {
        // Reminder 9962 is passed as the JSON of its own store row. After saving, the same row
        // must hold the new content.
        open("/app/sale/track/detail", "type", "3", "data", new Gson().toJson(record("afterSaleRemind", "remindId", "9962")));
        assertShows("钱女士");
        d.type("etRemind", "下周回访");
        d.click("save");
        d.waitMs(1000);
        assertEquals("下周回访", record("afterSaleRemind", "remindId", "9962").get("remindContent").getAsString());
    }

    // ---- photo tools (picking photos and the camera are device services: tested up to the hand-over) ----

    @Test
    public void afterSaleAddUserStoresTheReminder() throws Exception {
        open("/app/sale/track/add/user", "type", "1");
        ((android.widget.EditText) d.find("userName").findViewById(R.id.input)).setText("孙先生");
        ((android.widget.EditText) d.find("connect").findViewById(R.id.input)).setText("13900000041");
        // Emits a brand, series and model choice on brandSeriesModel instead of going through the
        // picker screens. The stored reminder must then carry that model name.
        Apollo.emit("brandSeriesModel", new Gson().fromJson("{\"brand\":{\"brandId\":1,\"brandName\":\"大众\"},\"series\":{\"seriesId\":12,\"seriesName\":\"帕萨特\"},\"model\":{\"modelId\":121,\"modelName\":\"帕萨特 330TSI\"}}", CarStateBus.class));
        d.idle();
        // The date row's image opens a date dialog, and confirmDialog accepts it.
        d.find("endDateOfCheckOfYear").findViewById(com.gg.utils.R.id.image).performClick();
        d.idle();
        d.confirmDialog();
        d.click("submit");
        d.waitMs(1000);
        assertEquals("帕萨特 330TSI", record("afterSaleRemind", "remindUserName", "孙先生").get("modelName").getAsString());
    }

    /** A finance-tracking reminder added with its reminder off has no date; it is listed, opens and saves. */
    @Test
    public void aFinanceReminderWithoutADateIsListedOpensAndSaves() throws Exception {
        open("/app/sale/track/add/user", "type", "3");
        ((android.widget.EditText) d.find("userName").findViewById(R.id.input)).setText("孙先生");
        ((android.widget.EditText) d.find("connect").findViewById(R.id.input)).setText("13900000041");
        Apollo.emit("brandSeriesModel", new Gson().fromJson("{\"brand\":{\"brandId\":1,\"brandName\":\"大众\"},\"series\":{\"seriesId\":12,\"seriesName\":\"帕萨特\"},\"model\":{\"modelId\":121,\"modelName\":\"帕萨特 330TSI\"}}", CarStateBus.class));
        d.idle();
        // With the reminder switch turned off, the saved type-3 record has no remindBusinessDate.
        // It must still be listed under type 3, open, and leave the detail on save.
        d.find("remindSwitch").performClick();
        d.idle();
        d.click("submit");
        d.waitMs(1000);
        assertTrue(!record("afterSaleRemind", "remindUserName", "孙先生").has("remindBusinessDate"));
        open("/app/sale/track/search", "type", "3");
        d.clickText("孙先生");
        assertOn(AfterSaleTrackDetailActivity.class);
        d.click("save");
        d.waitMs(1000);
        assertTrue(String.valueOf(d.current()), !(d.current() instanceof AfterSaleTrackDetailActivity));
    }

    @Test
    public void uploadImagesHandsOverToThePickerAndBackTheKeptImages() throws Exception {
        List<Object> back = new ArrayList<>();
        Apollo.toFlowable("licenceImages").subscribe(back::add);
        // Two already uploaded images fill positions 0 and 1, so position 2 holds the add cell,
        // which hands over to an activity of the com.luck.picture package.
        open("/app/uploadMultiImage", "tag", "licenceImages", "title", "行驶证", "selectedImages",
                "[{\"pathUrl\":\"files/car7001.jpg\",\"loadStatus\":2},{\"pathUrl\":\"files/car7002.jpg\",\"loadStatus\":2}]");
        RecyclerView rv = (RecyclerView) d.find("recyclerView");
        View add = rv.findViewHolderForAdapterPosition(2).itemView;
        add.findViewById(add.getResources().getIdentifier("iv_upload", "id", add.getContext().getPackageName())).performClick();
        d.idle();
        assertTrue(String.valueOf(d.current()), d.current().getClass().getName().startsWith("com.luck.picture"));
        d.back();
        View first = rv.findViewHolderForAdapterPosition(0).itemView;
        // Deleting the first image and confirming must emit once on the tag, with one image left
        // in the list.
        first.findViewById(first.getResources().getIdentifier("iv_del", "id", first.getContext().getPackageName())).performClick();
        d.click("right_view");
        assertEquals(1, back.size());
        assertEquals(1, ((List<?>) back.get(0)).size());
    }

    @Test
    public void photoViewerShowsTheCarsImagesAndSavesOne() throws Exception {
        open("/app/photo", "carImageList", "[{\"imageUrl\":\"files/car7001.jpg\"},{\"imageUrl\":\"files/car7002.jpg\"}]");
        // The counter shows the current image over the count of images passed in.
        assertShows("1/2");
        d.click("save");
        d.waitMs(1500);
        assertTrue(ShadowToast.showedToast("图片已保存到相册"));
    }

    @Test
    public void pickedImagesViewerSavesOne() throws Exception {
        open("/app/photoSkip", "imagesList", "[\"files/car7001.jpg\"]");
        assertShows("1/1");
        d.click("save");
        d.waitMs(1500);
        assertTrue(ShadowToast.showedToast("图片已保存到相册"));
    }

    @Test
    public void tagAndTemplateShareOpenFromTheMarketingTools() throws Exception {
        open("/app/marketing/tools", "title", "营销工具");
        // Positions 2 and 3 of the tools list open tag share and template share.
        clickItem("recyclerView", 2);
        assertOn(com.melberix.ewalker.activity.TagShareActivity.class);
        d.back();
        Thread.sleep(1001); // a quick second tap is taken as a double tap (Utils.isFastClick)
        clickItem("recyclerView", 3);
        assertOn(com.melberix.ewalker.activity.TemplateShareActivity.class);
    }

    @Test
    public void carSharePhotoShareSharesThePickedCarsPhotos() throws Exception {
        open("/app/car/share", "title", "选车分享");
        assertShows("朗逸");
        d.click("chooseCarShare");
        clickItem("recyclerView", 0);
        d.waitMs(1100);
        // With one car selected, imageShare opens the photo share screen. Its right_view must fill
        // shareEdit with text containing 【宣传标题】.
        d.click("imageShare");
        d.waitMs(1500);
        assertOn(com.melberix.ewalker.activity.PhotoShareActivity.class);
        d.click("right_view");
        d.waitMs(1500);
        assertTrue(((android.widget.TextView) d.find("shareEdit")).getText().toString().contains("【宣传标题】"));
    }
}
