package com.melberix.ewalker.jobs;

import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.beldetor.business.aution.R;
import com.beldetor.business.aution.activity.auction.CWArbitrationActivity;
import com.beldetor.business.aution.activity.auction.CWAuctionSessionActivity;
import com.beldetor.business.aution.activity.auction.CWAuctionVehicleActivity;
import com.beldetor.business.aution.activity.auction.CWAuctionVehicleDetailActivity;
import com.beldetor.business.aution.activity.auction.CWBiddedCarActivity;
import com.beldetor.business.aution.activity.auction.CWFocusCarActivity;
import com.beldetor.business.aution.activity.user.CWLoginDICWActivity;
import com.beldetor.business.aution.utils.randnumber.TickerView;
import com.melberix.ewalker.activity.OCRActivity;
import com.melberix.ewalker.activity.UploadCarImageActivity;
import com.melberix.ewalker.activity.video.VideoAlbumActivity;
import com.melberix.ewalker.start.Driver;
import com.melberix.ewalker.utils.MessageUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs of the auction module (its own api/* envelope and websocket in the stand-in) and the media tools. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@LooperMode(LooperMode.Mode.PAUSED)
public class AuctionJobsTest extends JobsBase {

    @Test
    public void dealerSmsLoginStoresTheAuctionAccount() throws Exception {
        d.launch(new android.content.Intent(RuntimeEnvironment.getApplication(), CWLoginDICWActivity.class).putExtra("userId", "1001"));
        d.type("etMobileNumber", "13800000001");
        d.click("btnLogin");
        assertEquals("请输入验证码！", ShadowToast.getTextOfLatestToast());
        d.type("etCodeNumber", "123456");
        d.click("btnLogin");
        d.waitMs(1500);
        assertTrue(String.valueOf(d.current()), d.current() == null || !(d.current() instanceof CWLoginDICWActivity));
    }

    private String loadedUrl() {
        return shadowOf((WebView) d.current().findViewById(R.id.webView)).getLastLoadedUrl();
    }

    @Test
    public void auctionEntryLogsIntoTheAuctionAndOpensTheHall() throws Exception {
        d.open("/app/auction", "title", "车辆拍卖");
        assertTrue(d.find("llAution").isShown());
        d.click("auctionHall");
        assertOn(CWAuctionSessionActivity.class);
        assertTrue(loadedUrl(), loadedUrl().contains("mobile=13800000001"));
    }

    /** The page follows its link to a group: the hall's screen opens again on the group's own page. */
    @Test
    public void hallGroupLinkOpensTheGroupsPage() throws Exception {
        d.open("/app/auction", "title", "车辆拍卖");
        d.click("auctionHall");
        android.app.Activity hall = d.current();
        WebView web = hall.findViewById(R.id.webView);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "appscheme://go?page=groupdetailspage#url=http://h5.example/group.html?groupId=7");
        d.idle();
        assertTrue(String.valueOf(d.current()), d.current() != hall);
        assertOn(CWAuctionSessionActivity.class);
        assertEquals("http://h5.example/group.html?groupId=7", loadedUrl());
    }

    @Test
    public void followedCarsListTheDealersCarsAndOpenOne() throws Exception {
        d.open("/app/auction", "title", "车辆拍卖");
        d.click("focusCar");
        assertOn(CWFocusCarActivity.class);
        d.waitMs(1500);
        d.assertShows("卡罗拉");
        d.assertShows("2020年07月上牌 | 2.1万公里"); // the followed car's own figures
        d.assertShows("编号：PM2406102");
        assertTrue(d.texts().toString(), d.texts().stream().anyMatch(t -> t.matches("00:5\\d:\\d\\d"))); // its countdown to MpEndTime
        android.view.View row = Driver.findText(d.top(), "丰田 卡罗拉", false);
        while (!row.hasOnClickListeners()) row = (android.view.View) row.getParent();
        row.performClick();
        d.idle();
        assertOn(CWAuctionVehicleDetailActivity.class);
        assertTrue(loadedUrl(), loadedUrl().contains("auctionItemID=102"));
    }

    /** The followed car, stored without a first plate date (not yet registered): its row shows a dash for the date. */
    @Test
    public void followedCarWithoutAPlateDateShowsADash() throws Exception {
        for (com.google.gson.JsonObject car : rows("auctionVehicle"))
            if (car.get("AuctionItemID").getAsInt() == 102) car.remove("PlateFirstDate");
        d.open("/app/auction", "title", "车辆拍卖");
        d.click("focusCar");
        d.waitMs(1500);
        d.assertShows("- | 2.1万公里");
    }

    /** The followed instant-auction car, stored without bidding-phase times (an instant auction has none): its countdown still runs. */
    @Test
    public void followedInstantCarWithoutBiddingTimesCountsDown() throws Exception {
        for (com.google.gson.JsonObject car : rows("auctionVehicle"))
            if (car.get("AuctionItemID").getAsInt() == 102) {
                car.remove("ApStartTime");
                car.remove("ApEndTime");
            }
        d.open("/app/auction", "title", "车辆拍卖");
        d.click("focusCar");
        d.waitMs(1500);
        d.assertShows("卡罗拉");
        assertTrue(d.texts().toString(), d.texts().stream().anyMatch(t -> t.matches("00:5\\d:\\d\\d")));
    }

    @Test
    public void carWinPushOpensTheCarOrTheSession() throws Exception {
        MessageUtil.INSTANCE.processExtraInfo("{\"type\":\"carWin\",\"pid\":101,\"pushMessageTypeId\":1}", d.current(), false);
        d.waitMs(2000);
        assertOn(CWAuctionVehicleDetailActivity.class);
        assertTrue(loadedUrl(), loadedUrl().contains("auctionItemID=101"));
        d.back();
        MessageUtil.INSTANCE.processExtraInfo("{\"type\":\"carWin\",\"pid\":1,\"pushMessageTypeId\":4}", d.current(), false);
        d.waitMs(2000);
        assertOn(CWAuctionVehicleActivity.class);
        assertTrue(loadedUrl(), loadedUrl().contains("auctionSessionID=1"));
    }

    /** A car's page follows its link to a group: the detail screen opens on the group's page, not on 车辆信息不存在. */
    @Test
    public void carDetailGroupLinkOpensTheGroupsPage() throws Exception {
        MessageUtil.INSTANCE.processExtraInfo("{\"type\":\"carWin\",\"pid\":101,\"pushMessageTypeId\":1}", d.current(), false);
        d.waitMs(2000);
        android.app.Activity car = d.current();
        WebView web = car.findViewById(R.id.webView);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "beldetor://go?page=groupdetailspage#url=http://h5.example/group.html?groupId=7");
        d.idle();
        assertTrue(String.valueOf(d.current()), d.current() != car);
        assertOn(CWAuctionVehicleDetailActivity.class);
        assertEquals("http://h5.example/group.html?groupId=7", loadedUrl());
    }

    /** The car's, the session's and the hall's pages carry the dealer's phone, name and address: they are asked for over https. */
    @Test
    public void auctionPagesWithTheDealersDetailsGoOverHttps() throws Exception {
        MessageUtil.INSTANCE.processExtraInfo("{\"type\":\"carWin\",\"pid\":101,\"pushMessageTypeId\":1}", d.current(), false);
        d.waitMs(2000);
        assertTrue(loadedUrl(), loadedUrl().startsWith("https://") && loadedUrl().contains("mobile=13800000001"));
        d.back();
        MessageUtil.INSTANCE.processExtraInfo("{\"type\":\"carWin\",\"pid\":1,\"pushMessageTypeId\":4}", d.current(), false);
        d.waitMs(2000);
        assertTrue(loadedUrl(), loadedUrl().startsWith("https://") && loadedUrl().contains("mobile=13800000001"));
        d.open("/app/auction", "title", "车辆拍卖");
        d.click("auctionHall");
        assertTrue(loadedUrl(), loadedUrl().startsWith("https://") && loadedUrl().contains("mobile=13800000001"));
    }

    /** 我的仲裁 of the won car, after the auction's login. */
    private void openArbitration() throws Exception {
        d.open("/app/auction", "title", "车辆拍卖");
        d.launch(new android.content.Intent(RuntimeEnvironment.getApplication(), CWArbitrationActivity.class).putExtra("auctionItemID", 103));
        d.layout();
    }

    /** A category's block (车型争议, 车况争议, ...) on 我的仲裁. */
    private android.view.View category(int i) {
        return ((android.view.ViewGroup) d.find("llImage")).getChildAt(i);
    }

    /** The category's + → 图片 → a photo picked from the album (4:3, as a phone's camera takes it). */
    private void addPhoto(int category) throws Exception {
        ((androidx.recyclerview.widget.RecyclerView) category(category).findViewById(R.id.rv)).findViewHolderForAdapterPosition(0).itemView.performClick();
        d.idle();
        d.pick("dispute.jpg");
        d.clickText("片");
        d.waitMs(1500);
    }

    /** 我的仲裁: a submit stopped for a photo without words, the words then moved to the photo's category: the words cleared since are not sent. */
    @Test
    public void arbitrationResubmitSendsNoWordsClearedSince() throws Exception {
        openArbitration();
        ((EditText) category(0).findViewById(R.id.et)).setText("车型与描述不符");
        addPhoto(1);
        d.click("btnSubmit");
        assertEquals("车况争议,请输入有争议的内容！", toast());
        ((EditText) category(0).findViewById(R.id.et)).setText("");
        ((EditText) category(1).findViewById(R.id.et)).setText("漆面有划痕");
        d.click("btnSubmit");
        d.waitMs(1000);
        assertEquals("提交成功！", toast());
        String sent = rows("auctionItemDealArbitrate").get(0).toString();
        assertTrue(sent, sent.contains("漆面有划痕") && sent.contains("dispute.jpg") && !sent.contains("车型与描述不符"));
    }

    /** 我的仲裁 → + → 图片 with the network gone: the upload's loader goes and its failure is said. */
    @Test
    public void arbitrationPhotoUploadWithoutNetworkSaysSo() throws Exception {
        openArbitration();
        server.stop();
        addPhoto(0);
        assertTrue(d.texts().toString(), !shows("照片上传中...") && shows("图片上传失败"));
    }

    @Test
    public void bidAndWonListsShowTheDealersCars() throws Exception {
        d.open("/app/auction", "title", "车辆拍卖");
        d.click("bidCar");
        d.waitMs(1500);
        d.assertShows("朗逸");
        d.assertShows("2019年07月上牌 | 3.2万公里");
        d.assertShows("编号：PM2406101");
        assertEquals("6.2", ((TickerView) d.find("tvStartPrice")).getText()); // 当前价 of the first row
        d.assertShows("雅阁");
        d.back();
        d.click("winCar");
        d.waitMs(1500);
        d.assertShows("雅阁");
        d.assertShows("编号：PM2406103");
        assertTrue(d.texts().toString(), !shows("朗逸"));
    }

    /** 中标的车 → a car the dealer leads, followed, in its bidding phase: 我要加价 +500元 → 确定 bids the highest price plus the raise. */
    @Test
    public void wonCarRaiseBidsTheHighestPricePlusTheRaise() throws Exception {
        com.google.gson.JsonObject won = rows("auctionVehicle").get(2), bidding = rows("auctionVehicle").get(0); // 雅阁, led by the dealer; 朗逸, in its bidding phase
        for (String time : new String[]{"ApStartTime", "ApEndTime", "MpStartTime", "MpEndTime"}) won.add(time, bidding.get(time));
        won.addProperty("IsCollect", 1);
        won.addProperty("DepositStatus", 0);
        d.open("/app/auction", "title", "车辆拍卖");
        d.launch(new android.content.Intent(RuntimeEnvironment.getApplication(), CWBiddedCarActivity.class));
        d.waitMs(1500);
        d.click("tvOwnerAction");
        d.tap("tvOk");
        d.waitMs(1500);
        assertEquals("出价成功!", toast());
        assertEquals(96500, won.get("BidPrice").getAsDouble(), 0.001); // 96000 (max, min and own bid) + 500
    }

    /** Car entry → 车辆图片: a recorded video (the capture stand-in) and an image picked from the gallery are uploaded into their slots. */
    @Test
    public void carImagesTakeARecordedVideoAndAPickedImage() throws Exception {
        d.open("/app/car/entry/first", "type", "Type_Car_Entry", "title", "车辆入库");
        d.click("car_image");
        assertOn(UploadCarImageActivity.class);
        d.waitMs(500);
        d.click("rlVideo");
        tap("拍摄");
        d.waitMs(1500);
        assertTrue(d.find("ivPlay").isShown());
        assertTrue(!d.find("progressBar").isShown());

        androidx.recyclerview.widget.RecyclerView grid = (androidx.recyclerview.widget.RecyclerView) d.find("recyclerView");
        pickIntoTheFirstSlot(grid);
        android.view.View cell = grid.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(cell.findViewById(com.melberix.ewalker.R.id.ivDelete).isShown());
        assertTrue(!cell.findViewById(com.melberix.ewalker.R.id.tvFail).isShown());
    }

    /** Taps the grid's first slot, picks front.jpg from the album and lays the grid out with its upload. */
    private void pickIntoTheFirstSlot(androidx.recyclerview.widget.RecyclerView grid) throws Exception {
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(com.melberix.ewalker.R.id.iv_upload).performClick();
        d.idle();
        d.pick("front.jpg");
        tap("相册");
        d.waitMs(1500);
        grid.scrollToPosition(0);
        d.layout();
    }

    /** Car entry → 车辆图片 → an uploaded image → 编辑: the market's watermark is found, so the image editor opens. */
    @Test
    public void uploadedCarImageOpensTheEditorWithTheMarketsWatermark() throws Exception {
        d.open("/app/car/entry/first", "type", "Type_Car_Entry", "title", "车辆入库");
        d.click("car_image");
        d.waitMs(500);
        androidx.recyclerview.widget.RecyclerView grid = (androidx.recyclerview.widget.RecyclerView) d.find("recyclerView");
        pickIntoTheFirstSlot(grid);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(com.melberix.ewalker.R.id.iv_upload).performClick();
        d.idle();
        tap("编辑");
        d.waitMs(1000);
        assertOn(com.melberix.ewalker.activity.recodeCar.imageEdit.EditImageActivity.class);
    }

    /** Car entry → 车辆图片 → 视频 → 相册: the video on the phone is listed in the album, and the one tapped is uploaded into the video slot. */
    @Test
    public void carImagesTakeAVideoFromTheAlbum() throws Exception {
        d.open("/app/car/entry/first", "type", "Type_Car_Entry", "title", "车辆入库");
        d.click("car_image");
        d.waitMs(500);
        d.pick("v1.mp4");
        d.click("rlVideo");
        tap("相册");
        d.waitMs(1500);
        assertOn(VideoAlbumActivity.class);
        d.click("ivVideoPicture");
        d.waitMs(1500);
        assertOn(UploadCarImageActivity.class);
        assertTrue(d.find("ivPlay").isShown());
    }

    /** Car entry → 扫描行驶证: the OCR screen's shot (the camera's picture, decoded by the platform as in the start command) is recognised and the licence's VIN fills the entry form. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void ocrOfTheLicenceFillsTheVin() throws Exception {
        d.open("/app/car/entry/first", "type", "Type_Car_Entry", "title", "车辆入库");
        android.app.Activity entry = d.current();
        d.click("put_idCard");
        assertOn(OCRActivity.class);
        d.click("take_picture");
        d.waitMs(1500);
        assertTrue(entry.toString(), !(d.current() instanceof OCRActivity));
        assertEquals("LFV2A21K6L3123456", ((TextView) entry.findViewById(com.melberix.ewalker.R.id.vinEdit)).getText().toString().replace(" ", ""));
    }
}
