package com.melberix.ewalker.start;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.beldetor.business.aution.utils.PublicInitDataUtils;
import com.melberix.ewalker.net.ApiFactory;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app as a user would under Robolectric: starts a screen, follows the screens it starts,
 * clicks and types into views found by their id names, presses back, and reports the current screen,
 * its visible texts and a picture of it.
 */
public class Driver {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    /** Starts the screen that the intent names and runs the main looper until it settles. */
    public Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        stack.add(Robolectric.buildActivity(cls, intent).setup());
        idle();
        return current();
    }

    /** The intent for an activity class name or an ARouter path. */
    public static Intent intentFor(String screen) {
        if (!screen.startsWith("/")) return new Intent().setClassName(app(), screen);
        Postcard card = ARouter.getInstance().build(screen);
        LogisticsCenter.completion(card);
        return new Intent(app(), card.getDestination()).putExtras(card.getExtras());
    }

    /** Logs in through the login screen with the stand-in's password and waits for the main screen. */
    public Activity login(String account) throws ClassNotFoundException {
        launch(new Intent(app(), com.melberix.ewalker.activity.LoginActivity.class));
        type("nameEdit", account);
        type("pwdEdit", "123456");
        click("login");
        for (int i = 0; i < 100 && !(current() instanceof com.melberix.ewalker.activity.MainActivity); i++) waitMs(100);
        return current();
    }

    /** Opens a route or class with extras given as name, value pairs (String, Integer or Boolean values) and lets its calls finish. */
    public Activity open(String screen, Object... extras) throws ClassNotFoundException {
        Intent i = intentFor(screen);
        for (int k = 0; k < extras.length; k += 2) {
            Object v = extras[k + 1];
            if (v instanceof Integer) i.putExtra((String) extras[k], (Integer) v);
            else if (v instanceof Boolean) i.putExtra((String) extras[k], (Boolean) v);
            else i.putExtra((String) extras[k], String.valueOf(v));
        }
        launch(i);
        waitMs(2000);
        return current();
    }

    /** Fails unless a visible text on top holds the text. */
    public void assertShows(String text) {
        for (String t : texts()) if (t.contains(text)) return;
        throw new AssertionError(text + " not in " + texts() + " of " + current());
    }

    /** Presses the positive button of the dialog on top (a date, time or confirm dialog), or its 确认. */
    public void confirmDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof android.app.AlertDialog) ((android.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        else if (dialog instanceof androidx.appcompat.app.AlertDialog) ((androidx.appcompat.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        else findText(dialog.getWindow().getDecorView(), "确认", true).performClick();
        idle();
    }

    /** The launcher activity of the manifest. */
    public Activity launchLauncher() throws ClassNotFoundException {
        return launch(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
    }

    /** Lets the main looper and the background threads run for about ms milliseconds of clock time. */
    public void waitMs(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            idle();
            try { Thread.sleep(20); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        } while (System.currentTimeMillis() < end);
    }

    /** Runs what is due on the main looper, starts the screens that were asked for, drops finished ones. */
    public void idle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app()).getNextStartedActivity();
            for (ActivityController<? extends Activity> c : stack) {
                if (next != null) break;
                next = shadowOf(c.get()).getNextStartedActivity();
            }
            boolean changed = stack.removeIf(c -> c.get().isFinishing() && destroy(c));
            if (next != null && next.getComponent() != null) {
                try {
                    Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    if (!stack.isEmpty()) stack.get(stack.size() - 1).pause().stop();
                    stack.add(Robolectric.buildActivity(cls, next).setup());
                    changed = true;
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException("no screen " + next.getComponent(), e);
                }
            }
            if (!changed) return;
            if (!stack.isEmpty() && !current().isFinishing()) {
                ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
                if (!top.get().getWindow().getDecorView().hasWindowFocus()) top.start().resume().visible();
            }
        }
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Starts the server stand-in and the app; the auction module keeps its hosts in static fields,
     * which App's start sets, and which are pointed at the stand-in here.
     */
    public static StubServer startAppAndServer() throws IOException {
        startProcess();
        StubServer server = new StubServer().start();
        newProcess();
        // the crash reporters the app installs end the process on a background thread's crash, which
        // would end the whole test run: the crash is printed instead
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> { System.err.println("crash in " + t.getName()); e.printStackTrace(); });
        PublicInitDataUtils.HOST = PublicInitDataUtils.SAAS_V5_HOST = PublicInitDataUtils.WEB_HTML_URL = PublicInitDataUtils.url = server.getBaseUrl();
        PublicInitDataUtils.WS = server.getWsUrl().replaceFirst("^ws://", "");
        return server;
    }

    /**
     * Robolectric keeps static state from test to test where a phone starts a new process: ARouter
     * keeps the first test's App (screens it starts would not be seen), and ApiFactory (one object
     * per process) its services built on the first test's OkHttp client, whose interceptor belongs
     * to that App (its token, its startActivity). Both are made as new, for this test's App.
     */
    private static void newProcess() {
        try {
            for (String c : new String[]{"com.alibaba.android.arouter.launcher._ARouter", "com.alibaba.android.arouter.core.LogisticsCenter"}) {
                Field f = Class.forName(c).getDeclaredField("mContext");
                f.setAccessible(true);
                f.set(null, app());
            }
            Field handler = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mHandler");
            handler.setAccessible(true);
            handler.set(null, new android.os.Handler(Looper.getMainLooper()));
            Constructor<ApiFactory> c = ApiFactory.class.getDeclaredConstructor();
            c.setAccessible(true);
            ApiFactory fresh = c.newInstance();
            fresh.setOkHttpClient(ApiFactory.INSTANCE.getOkHttpClient());
            fresh.setOkHttpClientUpload(ApiFactory.INSTANCE.getOkHttpClientUpload());
            for (Field f : ApiFactory.class.getDeclaredFields()) if (f.getName().startsWith("_")) { f.setAccessible(true); f.set(null, null); }
            for (Field f : com.gg.net.ApiFactory.class.getDeclaredFields()) { f.setAccessible(true); f.set(ApiFactory.INSTANCE, f.get(fresh)); }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void stop(StubServer server) {
        server.stop();
        endProcess();
    }

    /**
     * Before the app is created (tests run with a lazy application): Fresco's SoLoader has no
     * native libraries on the JVM and runs in its own test mode.
     */
    public static void startProcess() {
        com.facebook.soloader.SoLoader.setInTestMode();
        endProcess();
        if (Boolean.getBoolean("log")) org.robolectric.shadows.ShadowLog.stream = System.out;
    }

    /**
     * Robolectric keeps a library's static state between tests, where a phone starts a new process:
     * LeakCanary, which the app installs once per process, is cleared for the next start.
     */
    public static void endProcess() {
        try {
            java.lang.reflect.Field f = Class.forName("com.squareup.leakcanary.internal.LeakCanaryInternals").getDeclaredField("installedRefWatcher");
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException ignored) {
        }
    }

    private boolean destroy(ActivityController<? extends Activity> c) {
        try { c.pause().stop().destroy(); } catch (RuntimeException ignored) { }
        return true;
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** The root view the user sees on top: a showing dialog, else the current screen. */
    public View top() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing() && owner(d.getContext()) == current()) return d.getWindow().getDecorView();
        return current().getWindow().getDecorView();
    }

    private static android.content.Context owner(android.content.Context c) {
        while (!(c instanceof Activity) && c instanceof android.content.ContextWrapper) c = ((android.content.ContextWrapper) c).getBaseContext();
        return c;
    }

    public View find(String idName) {
        int id = app().getResources().getIdentifier(idName, "id", app().getPackageName());
        View v = id == 0 ? null : top().findViewById(id);
        if (v == null && id != 0) v = current().getWindow().getDecorView().findViewById(id);
        if (v == null) throw new IllegalArgumentException("no view with id " + idName + " on " + current().getClass().getName());
        return v;
    }

    public void click(String idName) {
        find(idName).performClick();
        idle();
    }

    /**
     * Clicks the list item that shows the text (exactly, else as a part), or the nearest clickable
     * view around it.
     */
    public void clickText(String text) {
        View v = findText(top(), text, true);
        if (v == null) v = findText(top(), text, false);
        if (v == null) throw new IllegalArgumentException("no " + text + " in " + texts() + " on " + current());
        View item = v, clickable = null;
        for (; !(item.getParent() instanceof RecyclerView) && item.getParent() instanceof View; item = (View) item.getParent())
            if (clickable == null && item.isClickable()) clickable = item;
        (item.getParent() instanceof RecyclerView ? item : clickable != null ? clickable : v).performClick();
        idle();
    }

    /** The shown text view with the text (exactly, or as a part). */
    public static View findText(View v, String text, boolean exact) {
        if (!v.isShown()) return null;
        String t = v instanceof TextView ? String.valueOf(((TextView) v).getText()) : null;
        if (t != null && (exact ? t.equals(text) : t.contains(text))) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = findText(((ViewGroup) v).getChildAt(i), text, exact);
            if (f != null) return f;
        }
        return null;
    }

    public void type(String idName, String text) {
        ((EditText) find(idName)).setText(text);
        idle();
    }

    public void back() {
        current().onBackPressed();
        idle();
    }

    /** The texts of the visible text views on top, in layout order. */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        collect(top(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) out.add(t.toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    /** Draws the top view into a PNG file. */
    public void png(File file) throws IOException {
        View v = top();
        int w = Math.max(v.getWidth(), 1), h = Math.max(v.getHeight(), 1);
        if (v.getWidth() == 0) {
            w = app().getResources().getDisplayMetrics().widthPixels;
            h = app().getResources().getDisplayMetrics().heightPixels;
            v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            v.layout(0, 0, w, h);
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        v.draw(canvas);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
