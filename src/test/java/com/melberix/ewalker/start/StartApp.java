package com.melberix.ewalker.start;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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
 * -Dextras: key=value pairs separated by ';' (strings) for that screen;
 * -Dsteps: steps separated by ',': wait:MS, click:ID, clicktext:TEXT, type:ID=TEXT, back.
 * After the start and after each step, the current screen's class, its visible texts and a PNG
 * are written to target/start/.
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
        String screen = System.getProperty("screen", "");
        if (screen.isEmpty()) {
            driver.launchLauncher();
        } else {
            if (Boolean.getBoolean("login")) driver.login(System.getProperty("account", "manager"));
            Intent intent = Driver.intentFor(screen);
            for (String pair : System.getProperty("extras", "").split(";")) {
                int eq = pair.indexOf('=');
                if (eq > 0) intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
            }
            driver.launch(intent);
        }
        int n = 0;
        report(driver, n++, "start");
        for (String step : System.getProperty("steps", "").split(",")) {
            step = step.trim();
            if (step.isEmpty()) continue;
            String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
            if (step.startsWith("wait:")) driver.waitMs(Long.parseLong(arg));
            else if (step.startsWith("click:")) driver.click(arg);
            else if (step.startsWith("clicktext:")) driver.clickText(arg);
            else if (step.startsWith("type:")) driver.type(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
            else if (step.equals("back")) driver.back();
            else throw new IllegalArgumentException("unknown step " + step);
            report(driver, n++, step);
        }
    }

    private void report(Driver driver, int n, String step) throws IOException {
        Activity a = driver.current();
        String name = a == null ? "(none)" : a.getClass().getName();
        List<String> texts = a == null ? java.util.Collections.emptyList() : driver.texts();
        StringBuilder sb = new StringBuilder();
        sb.append("step ").append(n).append(" [").append(step).append("] screen: ").append(name).append('\n');
        for (String t : texts) sb.append("  | ").append(t.replace('\n', ' ')).append('\n');
        System.out.print(sb);
        out.mkdirs();
        try (Writer w = new FileWriter(new File(out, String.format("%02d.txt", n)))) { w.write(sb.toString()); }
        if (a != null) driver.png(new File(out, String.format("%02d-%s.png", n, a.getClass().getSimpleName())));
    }
}
