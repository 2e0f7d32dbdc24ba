/*
 * Robolectric tests that drive the app's screens through Driver against a StubServer and check how
 * they format dates and amounts, filter phone, password and VIN input, keep search history as
 * JSON, and show loading and error views. Each test starts the app and server in startServer and
 * stops them in stopServer, so tests share no server or store. Every test runs with the default
 * time zone fixed, and the previous zone is put back afterwards. Text checks pass the whole list
 * of shown texts as the assertion message, so a failure prints what the screen showed.
 */
package com.melberix.ewalker;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Selection;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melberix.ewalker.start.Driver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.List;
import java.util.TimeZone;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The base library's rules (dates, amounts, phone and VIN input, JSON, title bar, loading) as the app's screens use them. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h1600dp")
public class BaseLibraryTest {
    /**
     * Set anew for each test by startServer; tests that stop and restart it reuse the same port.
     */
    private StubServer server;
    private final Driver driver = new Driver();
    /**
     * Captured when JUnit builds the test instance, which happens before startServer changes the
     * default, so stopServer can restore the zone the JVM had.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void startServer() throws Exception {
        // Fixes the zone before the app starts, so any date formatting by the app gives the same
        // calendar days on every machine.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        server = Driver.startAppAndServer();
    }

    @After
    public void stopServer() {
        // The server is stopped before the zone is restored, so nothing the app still runs formats
        // dates in the restored zone during this test.
        Driver.stop(server);
        TimeZone.setDefault(zone);
    }

    @Test
    public void contractListShowsDatesAndRefusesAnEndBeforeTheStart() throws Exception {
        driver.login("manager");
        driver.launch(Driver.intentFor("/app/contract"));
        driver.waitMs(1500);
        assertTrue(driver.texts().toString(), driver.texts().contains("起止时间:2024-06-01-2025-06-01"));
        // The pager holds several pages built from the same layout, so the row is looked up on the
        // page where it is shown.
        View page = pageWith(driver.find("viewPager"), id("rlTimeStart"));
        // DatePickerDialog months count from 0, so month 5 is June and the field shows 2024-06-15.
        pickDate(page.findViewById(id("rlTimeStart")), 2024, 5, 15);
        assertEquals("2024-06-15", ((TextView) page.findViewById(id("tvTimeStart"))).getText().toString());
        // An end of 2024-06-01, before the start of 2024-06-15, is refused with a toast and leaves
        // the end field empty.
        pickDate(page.findViewById(id("rlTimeEnd")), 2024, 5, 1);
        assertTrue(driver.newToasts().contains("结束时间不能早于起始时间"));
        assertEquals("", ((TextView) page.findViewById(id("tvTimeEnd"))).getText().toString());
        // An end on the same day as the start is accepted.
        pickDate(page.findViewById(id("rlTimeEnd")), 2024, 5, 15);
        assertEquals("2024-06-15", ((TextView) page.findViewById(id("tvTimeEnd"))).getText().toString());
    }

    @Test
    public void voucherListShowsTheAmountRoundedAndTheExpiryDate() throws Exception {
        driver.login("manager");
        driver.launch(Driver.intentFor("/app/my/ticket"));
        driver.waitMs(1500);
        List<String> texts = driver.texts();
        assertTrue(texts.toString(), texts.contains("1680 元"));
        assertTrue(texts.toString(), texts.contains("有效期至：2025-06-01"));
    }

    @Test
    public void cooperationFormTakesOnlyAMobileNumber() throws Exception {
        driver.launch(Driver.intentFor("/app/cooperation"));
        assertEquals("合作加盟", text("middle_text"));
        // Each input breaks one rule: ten digits, an 11-digit number starting 154, and one
        // starting with 2; each keeps submit disabled.
        for (String bad : new String[]{"1381234567", "15412345678", "23812345678"}) {
            driver.type("mobile", bad);
            assertFalse(bad, driver.find("submit").isEnabled());
        }
        driver.type("market", "城东二手车市场");
        driver.type("mobile", "13812345678");
        driver.click("submit");
        driver.waitMs(1500);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The store keeps the submitted form as the newest row of the cooperation collection.
        JsonObject stored = last("cooperation");
        assertEquals("13812345678", stored.get("mobile").getAsString());
        // After success the screen is finishing or no screen is current.
        assertTrue(driver.current() == null || driver.current().isFinishing());
    }

    @Test
    public void newPasswordMustMixLettersAndDigitsInSixToSixteen() throws Exception {
        driver.login("manager");
        driver.launch(Driver.intentFor("/app/resetOriginPwd"));
        // Digits only, letters only, and a mix with an underscore each keep confirm disabled.
        for (String bad : new String[]{"12345678", "abcdefgh", "abc_1234"}) {
            driver.type("etNewPwd", bad);
            driver.type("etConfirmNewPwd", bad);
            assertFalse(bad, driver.find("confirm").isEnabled());
        }
        // A five-character mix of letters and digits is checked when confirm is clicked and gives
        // the rule's toast.
        driver.type("etNewPwd", "abc12");
        driver.type("etConfirmNewPwd", "abc12");
        driver.click("confirm");
        assertEquals("新密码需由数字+字母组合区分大小写，6-16位字符", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void carListSearchTakesOnlyTheLastSixVinCharactersShownUpperCase() throws Exception {
        driver.login("manager");
        driver.launch(Driver.intentFor("/app/car/list").putExtra("type", "1").putExtra("role", "1"));
        EditText edit = (EditText) driver.find("edit");
        // The test expects the field to take no i, q or o, to upper-case the rest and to stop at
        // six characters: of i q 0 o 0 n 0 0 v 2 9 only 0 0 n 0 0 v are kept, and the keys 2 and 9
        // come after six characters are in.
        keys(edit, "iq0o0n00v29");
        assertEquals("00N00V", edit.getText().toString());
        // The transformation changes only how the text is shown, so lower-case input is displayed
        // upper-case without changing the stored text.
        assertEquals("LSV", edit.getTransformationMethod().getTransformation("lsv", edit).toString());
    }

    @Test
    public void searchHistoryIsKeptAsJsonAndBadJsonGivesNone() throws Exception {
        driver.login("manager");
        driver.launch(Driver.intentFor("/app/buyCar/searchCar"));
        EditText edit = (EditText) driver.find("edit");
        edit.setText("卡罗拉");
        // Lets work queued by the text change run before the search action is sent.
        driver.waitMs(1200);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        driver.idle();
        driver.launch(Driver.intentFor("/app/buyCar/searchCar"));
        assertTrue(driver.texts().toString(), driver.texts().contains("卡罗拉"));
        // Writes a JSON array with its closing bracket cut off; commit is synchronous, so the next
        // launch reads it, and the expected result is an empty history rather than a crash.
        RuntimeEnvironment.getApplication().getSharedPreferences("default", 0).edit().putString("car_search_history", "[\"卡罗拉\"").commit();
        driver.launch(Driver.intentFor("/app/buyCar/searchCar"));
        assertFalse(driver.texts().contains("卡罗拉"));
    }

    @Test
    public void allocateScreenShowsLoadingThenAnErrorViewThatRetries() throws Exception {
        driver.login("manager");
        int port = server.getPort();
        // The port is freed and then taken by a socket that never accepts, so the app's request
        // connects but gets no answer and the loading dialog stays up.
        server.stop();
        ServerSocket silent = new ServerSocket();
        // Reuse lets the bind succeed at once on the port the server has just released.
        silent.setReuseAddress(true);
        silent.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
        Dialog loading;
        try {
            driver.launch(Driver.intentFor("/app/intention/intentAllocate").putExtra("customerBaseId", "8001"));
            driver.waitMs(300);
            assertEquals("商机分配", text("middle_text"));
            loading = ShadowDialog.getLatestDialog();
            assertTrue(loading.isShowing());
        } finally {
            silent.close(); // a failure here must not keep the port from the next tests
        }
        // Once the silent socket is closed the pending request fails, which dismisses the loading
        // dialog and shows the app's network message.
        driver.waitMs(1500);
        assertFalse(loading.isShowing());
        assertEquals("网络不给力", ShadowToast.getTextOfLatestToast());
        // The server restarts on the same port, so tapping the error view retries and loads the
        // staff list.
        server.start();
        driver.click("emptyView");
        driver.waitMs(1500);
        assertTrue(driver.texts().toString(), driver.texts().contains("王店长 13800000001"));
        driver.click("right_view");
        // Confirming with no staff member chosen is refused with a toast.
        assertEquals("请选择分配员工", ShadowToast.getTextOfLatestToast());
        driver.click("back");
        assertTrue(driver.current() == null || !(driver.current() instanceof com.melberix.ewalker.activity.crmNew.IntentionAllocateActivity));
    }

    private String text(String id) {
        return ((TextView) driver.find(id)).getText().toString();
    }

    /**
     * Throws IndexOutOfBoundsException if the collection is empty.
     */
    private JsonObject last(String coll) {
        List<JsonObject> rows = server.getStore().coll(coll).rows;
        return rows.get(rows.size() - 1);
    }

    /** Presses the keys of the text one by one at the end of the field, as a keyboard does. */
    private void keys(EditText edit, String text) {
        for (char c : text.toCharArray()) {
            // Only digits and lower-case ASCII letters map to their own keys; for example 'v'
            // gives KEYCODE_A + 21, which is KEYCODE_V.
            int code = Character.isDigit(c) ? KeyEvent.KEYCODE_0 + (c - '0') : KeyEvent.KEYCODE_A + (c - 'a');
            // The cursor is put at the end before each key, because the field's filters may have
            // moved or dropped the previous character.
            Selection.setSelection(edit.getText(), edit.length());
            edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
            edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        }
        driver.idle();
    }

    private static int id(String name) {
        // getIdentifier returns 0 for an unknown name, and findViewById then finds nothing.
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", RuntimeEnvironment.getApplication().getPackageName());
    }

    /** The page of the pager whose view with that id is shown (the other pages hide it). */
    private static View pageWith(View pager, int id) {
        android.view.ViewGroup group = (android.view.ViewGroup) pager;
        for (int i = 0; i < group.getChildCount(); i++) {
            // Pages without the view return null and are skipped; a page that has it but hides it
            // is skipped too.
            View v = group.getChildAt(i).findViewById(id);
            if (v != null && v.isShown()) return group.getChildAt(i);
        }
        throw new AssertionError("no page shows " + id);
    }

    private void pickDate(View row, int year, int month, int day) {
        // Clicking the row opens the date dialog, which shows only after the paused looper runs.
        row.performClick();
        driver.idle();
        DatePickerDialog dialog = null;
        // Keeps the last DatePickerDialog in the shown list; if none is shown, the next line
        // throws NullPointerException.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof DatePickerDialog) dialog = (DatePickerDialog) d;
        dialog.updateDate(year, month, day);
        // The positive button applies the date, and idling lets the screen's check and text update
        // run.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        driver.idle();
    }
}
