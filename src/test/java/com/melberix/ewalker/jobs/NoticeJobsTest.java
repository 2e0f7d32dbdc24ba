/*
 * Tests for pushed notices and the message centre, driven through broadcasts and taps against a
 * fresh stub server. push() builds a JPush-style broadcast: it prefixes the action and adds the
 * title, an alert made from the title plus a fixed suffix, and the JSON extra. It sends this
 * through the application and then idles the paused looper so the receiver runs. row() walks a
 * RecyclerView position by position, forcing a layout at each one, and checks every bound child
 * with the recursive shows(). tapRow() taps the row it finds and polls until the screen changes.
 * The tests then assert the resulting activity's class, its intent extras, its visible texts, and
 * rows in the server store.
 */
package com.melberix.ewalker.jobs;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldetor.business.aution.activity.auction.CWAuctionVehicleActivity;
import com.beldetor.business.aution.activity.auction.CWAuctionVehicleDetailActivity;
import com.melberix.ewalker.R;
import com.melberix.ewalker.activity.BrowserActivity;
import com.melberix.ewalker.activity.BulletinActivity;
import com.melberix.ewalker.activity.BulletinDetailsActivity;
import com.melberix.ewalker.activity.CarDetailActivity;
import com.melberix.ewalker.activity.CarEntryFirstEditActivity;
import com.melberix.ewalker.activity.NoticeActivity;
import com.melberix.ewalker.activity.NoticeDetailsActivity;
import com.melberix.ewalker.activity.message.MessageDetailActivity;
import com.melberix.ewalker.bean.CarLog;
import com.melberix.ewalker.start.Driver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pushed notices (JPushReceiver, NoticeDb, NoticeActivity, NoticeDetailsActivity) and messages. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@LooperMode(LooperMode.Mode.PAUSED)
public class NoticeJobsTest {
    /**
     * Replaced for every test by startServer(); the message and bulletin tests read and seed its
     * store.
     */
    private StubServer server;
    private final Driver driver = new Driver();

    @Before
    public void startServer() throws Exception {
        server = Driver.startAppAndServer();
    }

    @After
    public void stopServer() {
        Driver.stop(server);
    }

    /** The broadcast the JPush SDK sends to the app's receiver. */
    private void push(String action, String title, String extra) {
        // The alert is the title plus "，请及时处理", so 库存车辆即将到期 is listed as 库存车辆即将到期，请及时处理, the text
        // checked below.
        Intent intent = new Intent("cn.jpush.android.intent." + action).addCategory("com.melberix.ewalker")
                .putExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", title)
                .putExtra("cn.jpush.android.ALERT", title + "，请及时处理")
                .putExtra("cn.jpush.android.EXTRA", extra);
        // The looper is paused in this class, so the receiver only handles the broadcast once
        // idle() runs.
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        driver.idle();
    }

    /** The row of the list that shows the text, scrolling the list to it. */
    private View row(String listId, String text) {
        RecyclerView list = (RecyclerView) driver.find(listId);
        // Loops over adapter positions rather than current children, because only rows that are
        // laid out exist as child views.
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            list.scrollToPosition(p);
            // scrollToPosition alone only requests a layout; measuring and laying out at the
            // list's own size binds the rows for position p before the children are searched.
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            for (int i = 0; i < list.getChildCount(); i++) if (shows(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        // The error lists every visible text, so a missing row shows what the list held instead.
        throw new AssertionError("no row " + text + " in " + driver.texts());
    }

    /** Taps the row of the list that shows the text, and waits for the screen it opens. */
    private void tapRow(String listId, String text) {
        Object before = driver.current();
        row(listId, text).performClick();
        // ARouter runs its interceptors on a worker thread before it starts the screen
        for (int w = 0; w < 30 && driver.current() == before; w++) driver.waitMs(100);
    }

    private static boolean shows(View v, String text) {
        // The whole text must match, not a part of it: 库存车辆即将到期 matches the title view but not the
        // alert 库存车辆即将到期，请及时处理. contentEquals also accepts styled text.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        // Depth-first over every descendant, so a match nested inside a row's layout still counts.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    @Test
    public void pushedNoticeIsStoredListedAndOpens() throws Exception {
        // Logging in before the push matters; the next test shows that a notice received before
        // login is not listed for this user.
        driver.login("manager");
        push("NOTIFICATION_RECEIVED", "库存车辆即将到期", "{\"type\":\"stock\"}");
        driver.launch(Driver.intentFor("/app/notice/list"));
        assertTrue(driver.current() instanceof NoticeActivity);
        assertTrue(driver.texts().toString(), driver.texts().contains("库存车辆即将到期，请及时处理"));
        tapRow("recyclerView", "库存车辆即将到期");
        assertTrue(driver.current() instanceof NoticeDetailsActivity);
        assertTrue(driver.texts().contains("库存车辆即将到期"));
        // tapping the system notification opens the details straight away
        push("NOTIFICATION_OPENED", "保险即将到期", "{\"myKey\":\"1\"}");
        assertTrue(String.valueOf(driver.current()), driver.current() instanceof NoticeDetailsActivity);
        assertTrue(driver.texts().contains("保险即将到期，请及时处理"));
    }

    @Test
    public void noticesAreKeptPerUserAndBadExtrasOpenNothing() throws Exception {
        push("NOTIFICATION_RECEIVED", "登录前的通知", "{}");
        driver.login("manager");
        driver.launch(Driver.intentFor("/app/notice/list"));
        assertFalse(driver.texts().contains("登录前的通知"));
        // With no notices for this user, the list's empty_view is the visible state.
        assertEquals(View.VISIBLE, driver.find("empty_view").getVisibility());
        // Extra text that is not JSON must leave the notice list in place rather than open any
        // screen.
        push("NOTIFICATION_OPENED", "坏的附加", "not json");
        assertTrue(driver.current() instanceof NoticeActivity);
    }

    @Test
    public void pushWithoutExtrasIsListedAndOneWithoutTitleOpens() throws Exception {
        driver.login("manager");
        // A push with a title and an alert but no extras; the list must show the alert text.
        driver.push("{\"title\":\"年检提醒\",\"alert\":\"粤A12345 年检即将到期\"}");
        driver.launch(Driver.intentFor("/app/notice/list"));
        assertTrue(driver.texts().toString(), driver.texts().contains("粤A12345 年检即将到期"));
        // No title here, only an alert; the details screen opened from it must show that alert.
        driver.push("{\"action\":\"NOTIFICATION_OPENED\",\"alert\":\"保单已生效\",\"extras\":{\"myKey\":\"1\"}}");
        assertTrue(String.valueOf(driver.current()), driver.current() instanceof NoticeDetailsActivity);
        assertTrue(driver.texts().contains("保单已生效"));
    }

    @Test
    public void messageOpensItsDetailsAndARejectedCarsReEntry() throws Exception {
        driver.login("manager");
        driver.click("llMessageCenter");
        // The message list loads from the server, hence the wait before searching its rows.
        driver.waitMs(1500);
        tapRow("msgRecycleList", "客户张先生已分配给您");
        assertTrue(String.valueOf(driver.current()), driver.current() instanceof MessageDetailActivity);
        assertTrue(driver.texts().contains("新商机分配"));
        // a rejected car's message links to its re-entry, with the server's reason
        driver.back();
        // The row is matched by its text as the list shows it, which differs from the rendering on
        // the details screen checked next.
        tapRow("msgRecycleList", "朗逸 1.5L 自动 入库申请被驳回，&qya;");
        TextView content = (TextView) driver.find("content");
        assertEquals("朗逸 1.5L 自动 入库申请被驳回，查看原因", content.getText().toString());
        ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class)[0].onClick(content);
        // Waits up to 50 × 100 ms = 5 s for this class in particular, rather than for any change
        // of screen.
        for (int w = 0; w < 50 && !(driver.current() instanceof CarEntryFirstEditActivity); w++) driver.waitMs(100);
        assertTrue(String.valueOf(driver.current()), driver.current() instanceof CarEntryFirstEditActivity);
        assertEquals("审核驳回", driver.current().getIntent().getStringExtra("type"));
        // The re-entry screen gets the reason as a CarLog parcelable in the intent, not as plain
        // text.
        assertEquals("车辆照片不清晰，请重新上传", ((CarLog) driver.current().getIntent().getParcelableExtra("carLog")).getCarLogInfo());
    }

    /** Logs in and taps 公告管理 in the Me menu. */
    private void openBulletins() throws Exception {
        driver.login("manager");
        // Waits after login so the Me menu holds 公告管理 before clickText looks for it.
        driver.waitMs(1000);
        Object main = driver.current();
        driver.clickText("公告管理");
        for (int w = 0; w < 30 && driver.current() == main; w++) driver.waitMs(100);
        // The extra second lets the bulletin list load before callers assert on it.
        driver.waitMs(1000);
        assertTrue(String.valueOf(driver.current()), driver.current() instanceof BulletinActivity);
    }

    @Test
    public void bulletinFromTheMeMenuOpensWithItsBodyAndDate() throws Exception {
        openBulletins();
        // The expected text is a fixed instant formatted in the JVM's default zone, so it must
        // equal the date the list shows, exactly.
        String date = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(1717804800000L));
        assertTrue(driver.texts().toString(), driver.texts().contains(date));
        tapRow("recyclerView", "端午节市场休市通知");
        assertTrue(String.valueOf(driver.current()), driver.current() instanceof BulletinDetailsActivity);
        assertTrue(driver.texts().toString(), driver.texts().containsAll(java.util.Arrays.asList("6月10日市场休市一天。", date)));
    }

    @Test
    public void bulletinListLoadsItsSecondPage() throws Exception {
        // 18 bulletins: a page of 15, then the rest when the list is scrolled to its end
        java.util.List<com.google.gson.JsonObject> rows = server.getStore().coll("notice").rows;
        for (int i = 1; i <= 16; i++) {
            // Each copy of rows.get(1) gets an id from 9201 to 9216 and its own title, both at the
            // top level and in the nested notice object. The 2 stored rows plus 16 copies make 18.
            com.google.gson.JsonObject n = rows.get(1).deepCopy();
            n.addProperty("noticeId", String.valueOf(9200 + i));
            n.addProperty("noticeTitle", "市场通知" + i);
            n.getAsJsonObject("notice").addProperty("noticeId", String.valueOf(9200 + i));
            n.getAsJsonObject("notice").addProperty("noticeTitle", "市场通知" + i);
            rows.add(n);
        }
        openBulletins();
        RecyclerView list = (RecyclerView) driver.find("recyclerView");
        // getData() counts only loaded bulletins, while getItemCount() can also count the
        // adapter's extra views; the first page holds 15.
        assertEquals(15, ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
        // Five rounds of scrolling to the last item, forcing layout and waiting 500 ms, give the
        // load-more request room to be sent and answered.
        for (int w = 0; w < 5; w++) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            driver.waitMs(500);
        }
        // 15 from the first page plus the remaining 3 makes 18.
        assertEquals(18, ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
    }

    @Test
    public void messagesOfEachKindOpenTheirTargetAndAreMarkedRead() throws Exception {
        // READ_PHONE_STATE is granted on the application's Robolectric shadow for the whole test,
        // before login.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        driver.login("manager");
        driver.click("llMessageCenter");
        driver.waitMs(1500);
        // Before the tap, the row's imageView is VISIBLE, marking it unread.
        assertEquals(View.VISIBLE, row("msgRecycleList", "帕萨特 330TSI 已成交").findViewById(R.id.imageView).getVisibility());
        // a deal (type 1, view 1101) opens the car's details; the row is then shown as read
        tapRow("msgRecycleList", "帕萨特 330TSI 已成交");
        assertTrue(String.valueOf(driver.current()), driver.current() instanceof CarDetailActivity);
        assertEquals("7003", driver.current().getIntent().getStringExtra("carId"));
        driver.back();
        driver.waitMs(500);
        // The row is looked up again after returning, and its marker must now be INVISIBLE, not
        // GONE.
        assertEquals(View.INVISIBLE, row("msgRecycleList", "帕萨特 330TSI 已成交").findViewById(R.id.imageView).getVisibility());
        // The tap must also reach the server: the store's first message row has readState 2.
        assertEquals(2, server.getStore().coll("message").rows.get(0).get("readState").getAsInt());
        // a link (type 2) opens the page in the browser
        tapRow("msgRecycleList", "新功能上线，点击查看产品介绍");
        assertTrue(String.valueOf(driver.current()), driver.current() instanceof BrowserActivity);
        // The browser gets the stub server's base URL joined with the page's relative path.
        assertEquals(server.getBaseUrl() + "sale/src/introductions.html", driver.current().getIntent().getStringExtra("url"));
        driver.back();
        // an auction car (carWin) logs into the auction and opens the car
        row("msgRecycleList", "您关注的丰田 卡罗拉 2020款 1.2T 正在竞价").performClick();
        for (int w = 0; w < 50 && !(driver.current() instanceof CWAuctionVehicleDetailActivity); w++) driver.waitMs(100);
        assertTrue(String.valueOf(driver.current()), driver.current() instanceof CWAuctionVehicleDetailActivity);
        // 0 is the default when the extra is missing, so an absent auctionItemID fails against
        // 102.
        assertEquals(102, driver.current().getIntent().getIntExtra("auctionItemID", 0));
        // an auction session (carWin, pushMessageTypeId 4) opens the session's car list
        driver.back();
        row("msgRecycleList", "周六城东专场 正在竞价，点击进入会场").performClick();
        for (int w = 0; w < 50 && !(driver.current() instanceof CWAuctionVehicleActivity); w++) driver.waitMs(100);
        assertTrue(String.valueOf(driver.current()), driver.current() instanceof CWAuctionVehicleActivity);
        // sessionId is read as an int with 0 as its default, so it must be present and equal 1.
        assertEquals(1, driver.current().getIntent().getIntExtra("sessionId", 0));
    }
}
