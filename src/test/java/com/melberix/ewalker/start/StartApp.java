package com.melberix.ewalker.start;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.List;

import server.StubServer;

/**
 * The start command (README): runs the app under Robolectric against the server stand-in.
 * -Dscreen: an activity class or an ARouter path (default: the manifest's launcher), opened after
 * a login through the login screen when -Dlogin=true (-Daccount, default manager);
 * -Dextras: key=value pairs separated by ';' for that screen: strings, or typed as key:int=1,
 * key:long=2, key:bool=true, key:CLASS={json} (a Parcelable or Serializable bean of that class);
 * -Dsteps: steps separated by ',' (not within {...}): wait:MS, click:ID, clicktext:TEXT, type:ID=TEXT,
 * longclick:ID, longclicktext:TEXT, pick:FILE, push:JSON, back (ID: an id name, ROWID/ID, or a row's label).
 * After the start and after each step, the current screen's class, its visible texts (after the
 * layout pass), the toasts shown and a PNG are written to target/start/.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartApp {
    private StubServer server;
    private final File out = new File("target/start");

    @Before
    public void startServer() throws IOException {
        server = Driver.startAppAndServer();
    }

    @After
    public void stopServer() {
        Driver.stop(server);
    }

    @Test
    public void run() throws Exception {
        Driver driver = new Driver();
        Driver.currentPageOnly = true;
        if (!System.getProperty("qualifiers", "").isEmpty()) RuntimeEnvironment.setQualifiers(System.getProperty("qualifiers"));
        String screen = System.getProperty("screen", "");
        if (screen.isEmpty()) {
            driver.launchLauncher();
        } else {
            if (Boolean.getBoolean("login")) driver.login(System.getProperty("account", "manager"));
            Intent intent = Driver.intentFor(screen);
            for (String pair : split(System.getProperty("extras", ""), ';')) {
                int eq = pair.indexOf('=');
                if (eq > 0) extra(intent, pair.substring(0, eq), pair.substring(eq + 1));
            }
            driver.launch(intent);
        }
        int n = 0;
        report(driver, n++, "start");
        for (String step : split(System.getProperty("steps", ""), ',')) {
            step = step.trim();
            if (step.isEmpty()) continue;
            String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
            if (step.startsWith("wait:")) driver.waitMs(Long.parseLong(arg));
            else if (step.startsWith("click:")) driver.click(arg);
            else if (step.startsWith("tap:")) driver.tap(arg);
            else if (step.startsWith("clicktext:")) driver.clickText(arg);
            else if (step.startsWith("longclick:")) driver.longClick(arg);
            else if (step.startsWith("longclicktext:")) driver.clickText(arg, true);
            else if (step.startsWith("swipe:")) driver.swipe(arg);
            else if (step.startsWith("pick:")) driver.pick(arg);
            else if (step.startsWith("push:")) driver.push(arg);
            else if (step.startsWith("type:")) driver.type(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
            else if (step.equals("back")) driver.back();
            else throw new IllegalArgumentException("unknown step " + step);
            report(driver, n++, step);
        }
    }

    /** The parts of s between the separators that stand outside {...}. */
    private static List<String> split(String s, char sep) {
        List<String> parts = new java.util.ArrayList<>();
        int depth = 0, from = 0;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '{') depth++;
            else if (c == '}') depth--;
            else if (c == sep && depth == 0) {
                parts.add(s.substring(from, i));
                from = i + 1;
            }
        }
        parts.add(s.substring(from));
        return parts;
    }

    /** An extra as a caller puts it: key, or key:int / long / bool / a bean's class name. */
    private static void extra(Intent intent, String key, String value) throws ClassNotFoundException {
        int colon = key.indexOf(':');
        String type = colon < 0 ? "" : key.substring(colon + 1);
        key = colon < 0 ? key : key.substring(0, colon);
        if (type.isEmpty()) intent.putExtra(key, value);
        else if (type.equals("int")) intent.putExtra(key, Integer.parseInt(value));
        else if (type.equals("long")) intent.putExtra(key, Long.parseLong(value));
        else if (type.equals("bool")) intent.putExtra(key, Boolean.parseBoolean(value));
        else {
            Object bean = new com.google.gson.Gson().fromJson(value, Class.forName(type));
            if (bean instanceof android.os.Parcelable) intent.putExtra(key, (android.os.Parcelable) bean);
            else intent.putExtra(key, (java.io.Serializable) bean);
        }
    }

    private void report(Driver driver, int n, String step) throws IOException {
        Activity a = driver.current();
        String name = a == null ? "(none)" : a.getClass().getName();
        if (a != null) driver.png(new File(out, String.format("%02d-%s.png", n, a.getClass().getSimpleName())));
        List<String> texts = a == null ? java.util.Collections.emptyList() : driver.texts();
        StringBuilder sb = new StringBuilder();
        sb.append("step ").append(n).append(" [").append(step).append("] screen: ").append(name).append('\n');
        for (String t : driver.newToasts()) sb.append("  toast: ").append(t).append('\n');
        for (String t : driver.answered) sb.append("  permission: ").append(t).append('\n');
        driver.answered.clear();
        for (String t : texts) sb.append("  | ").append(t.replace('\n', ' ')).append('\n');
        if (a != null && !System.getProperty("views", "").isEmpty())
            for (String t : driver.layoutFaults(System.getProperty("views").equals("all"))) sb.append("  ! ").append(t.replace('\n', ' ')).append('\n');
        System.out.print(sb);
        out.mkdirs();
        try (Writer w = new FileWriter(new File(out, String.format("%02d.txt", n)))) { w.write(sb.toString()); }
    }
}
