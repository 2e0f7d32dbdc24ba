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
import org.robolectric.shadows.ShadowToast;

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

    /**
     * Lets ms milliseconds of the phone's time pass, in steps of 10 ms: the main looper's clock, the app's
     * Rx delays and timers (phoneTime), and the wall clock the app reads (a tap guard's
     * System.currentTimeMillis) at least as far; at each step the requests the stand-in has received and
     * the app's background work are let finish and their results delivered (settle), so what a wait shows
     * doesn't depend on the machine's speed.
     */
    public void waitMs(long ms) {
        long start = System.nanoTime();
        settle();
        for (long done = 0; done < ms; ) {
            long step = Math.min(10, ms - done);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
            done += step;
            phoneTime += step;
            Task.startDue();
            settle();
            long ahead = done - (System.nanoTime() - start) / 1_000_000;
            if (ahead > 0) try { Thread.sleep(ahead); } catch (InterruptedException e) { Thread.currentThread().interrupt(); return; }
        }
    }

    /**
     * Runs the main looper until the stand-in has no request in flight, the app's HTTP clients no call,
     * its Rx schedulers and Anko's doAsync pool no task left (a minute at most), so every answer has been delivered.
     */
    public void settle() {
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            boolean quiet = !busy();
            idle();
            if (quiet && !busy() || System.currentTimeMillis() > end) return;
            try { Thread.sleep(1); } catch (InterruptedException e) { Thread.currentThread().interrupt(); return; }
        }
    }

    /** Whether the app has work a wait lets finish; none while the stand-in is stopped (a test's dead server: nothing answers). */
    private static boolean busy() {
        if (server == null || !server.isRunning()) return false;
        for (okhttp3.OkHttpClient c : clients) if (c.dispatcher().runningCallsCount() > 0) return true;
        return working.get() > 0 || org.jetbrains.anko.AsyncKt.pending.get() > 0 || server != null && server.inFlight() > 0;
    }

    /** The app's HTTP clients (API calls, uploads, downloads), whose running calls the waits let finish. */
    private static List<okhttp3.OkHttpClient> clients = new ArrayList<>();

    /** The tasks handed to the app's Rx schedulers (io, computation, new thread, single) that are due and not yet done. */
    private static final java.util.concurrent.atomic.AtomicInteger working = new java.util.concurrent.atomic.AtomicInteger();

    /**
     * The phone's time in ms as the waits let it pass, which the app's Rx delays and timers follow (the
     * looper's clock also jumps by Robolectric's animation frames, which a phone's Rx timers don't see).
     */
    private static volatile long phoneTime;

    /**
     * An Rx scheduler of the app whose tasks the waits see (working): a task counts from when it is due
     * until it has run or is disposed; a delay (delay, debounce, throttle, timer) runs on phoneTime.
     */
    private static final class Watched extends io.reactivex.Scheduler {
        private final io.reactivex.Scheduler s;

        Watched(io.reactivex.Scheduler s) { this.s = s; }

        @Override
        public long now(java.util.concurrent.TimeUnit unit) {
            return unit.convert(phoneTime, java.util.concurrent.TimeUnit.MILLISECONDS);
        }

        @Override
        public Worker createWorker() {
            Worker w = s.createWorker();
            io.reactivex.disposables.CompositeDisposable tasks = new io.reactivex.disposables.CompositeDisposable();
            return new Worker() {
                @Override
                public long now(java.util.concurrent.TimeUnit unit) {
                    return Watched.this.now(unit);
                }

                @Override
                public io.reactivex.disposables.Disposable schedule(Runnable run, long delay, java.util.concurrent.TimeUnit unit) {
                    Task t = new Task(run, tasks, w, phoneTime + unit.toMillis(delay));
                    if (!tasks.add(t)) return io.reactivex.disposables.Disposables.disposed();
                    if (t.dueAt <= phoneTime) t.start();
                    else synchronized (Task.later) { Task.later.add(t); }
                    return t;
                }

                @Override
                public void dispose() {
                    tasks.dispose();
                    w.dispose();
                }

                @Override
                public boolean isDisposed() {
                    return tasks.isDisposed();
                }
            };
        }
    }

    /** A task of a Watched scheduler: 0 waiting for its time, 1 handed to the scheduler (working), 2 done or disposed. */
    private static final class Task extends java.util.concurrent.atomic.AtomicInteger implements Runnable, io.reactivex.disposables.Disposable {
        /** The tasks waiting for their time, the earliest first. */
        static final java.util.PriorityQueue<Task> later = new java.util.PriorityQueue<>(java.util.Comparator.comparingLong((Task t) -> t.dueAt));

        final Runnable run;
        final io.reactivex.disposables.CompositeDisposable tasks;
        final io.reactivex.Scheduler.Worker w;
        final long dueAt;
        volatile io.reactivex.disposables.Disposable handed;

        Task(Runnable run, io.reactivex.disposables.CompositeDisposable tasks, io.reactivex.Scheduler.Worker w, long dueAt) {
            this.run = run;
            this.tasks = tasks;
            this.w = w;
            this.dueAt = dueAt;
        }

        /** Hands the tasks whose time has come to their schedulers, in time order. */
        static void startDue() {
            while (true) {
                Task t;
                synchronized (later) {
                    t = later.peek();
                    if (t == null || t.dueAt > phoneTime) return;
                    later.poll();
                }
                t.start();
            }
        }

        void start() {
            if (!compareAndSet(0, 1)) return;
            working.incrementAndGet();
            handed = w.schedule(this);
        }

        @Override
        public void run() {
            try { run.run(); } finally { dispose(); }
        }

        @Override
        public void dispose() {
            int was = getAndSet(2);
            if (was == 2) return;
            if (was == 1) working.decrementAndGet();
            else synchronized (later) { later.remove(this); }
            if (handed != null) handed.dispose();
            tasks.delete(this);
        }

        @Override
        public boolean isDisposed() {
            return get() == 2;
        }
    }

    /** Runs what is due on the main looper, starts the screens that were asked for, drops finished ones. */
    public void idle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Activity before = current();
            Intent next = shadowOf(app()).getNextStartedActivity();
            for (ActivityController<? extends Activity> c : stack) {
                if (next != null) break;
                next = shadowOf(c.get()).getNextStartedActivity();
            }
            boolean changed = stack.removeIf(c -> c.get().isFinishing() && destroy(c));
            if (next != null && !stack.isEmpty() && answer(next)) { next = null; changed = true; }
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
            // the screen that comes back on top resumes; one that stays on top while a screen under it closes stays as it is
            if (!stack.isEmpty() && current() != before && !current().isFinishing()) {
                ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
                if (!top.get().getWindow().getDecorView().hasWindowFocus()) top.start().resume().visible();
            }
        }
    }

    /** The picked file that answers the next request; a static, since the phone's camera (ShadowPhoneCamera) takes it too. */
    private static File pick;
    /** The permission requests answered since the start report last read them: the names, each with allowed or denied. */
    public final List<String> answered = new ArrayList<>();

    /** The file (under the app's files: a small plain image, or a video for a video name) that answers the app's next picker or camera request. */
    public void pick(String name) throws IOException {
        pick = new File(app().getFilesDir(), name);
        if (video(name)) {
            java.nio.file.Files.write(pick.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
            // a video the phone holds shows in the album (MediaStore), which the app's video album reads; the
            // album keeps the file where it chooses (its _data), written through the row's uri
            android.content.ContentValues row = new android.content.ContentValues();
            row.put(android.provider.MediaStore.Video.Media.DISPLAY_NAME, name);
            row.put(android.provider.MediaStore.Video.Media.MIME_TYPE, "video/mp4");
            row.put(android.provider.MediaStore.Video.Media.DURATION, 3000);
            row.put(android.provider.MediaStore.Video.Media.SIZE, pick.length());
            row.put(android.provider.MediaStore.Video.Media.WIDTH, 640);
            row.put(android.provider.MediaStore.Video.Media.HEIGHT, 480);
            row.put(android.provider.MediaStore.Video.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
            android.net.Uri video = app().getContentResolver().insert(android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);
            try (java.io.OutputStream o = app().getContentResolver().openOutputStream(video)) { java.nio.file.Files.copy(pick.toPath(), o); }
        } else {
            Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            b.eraseColor(Color.rgb(70, 130, 180));
            try (FileOutputStream o = new FileOutputStream(pick)) { b.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, o); }
        }
    }

    /** The picture the phone's camera takes: the picked image (used up), else a small plain one, as JPEG bytes. */
    static byte[] picture() {
        File picked = pick != null && !video(pick.getName()) ? pick : null;
        if (picked != null) pick = null;
        try {
            if (picked != null) return java.nio.file.Files.readAllBytes(picked.toPath());
            Bitmap b = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
            b.eraseColor(Color.rgb(70, 130, 180));
            java.io.ByteArrayOutputStream o = new java.io.ByteArrayOutputStream();
            b.compress(Bitmap.CompressFormat.JPEG, 90, o);
            return o.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean video(String name) {
        return name.matches(".*\\.(mp4|3gp|mov)$");
    }

    /**
     * Answers a request the system or another app answers on a phone: a permission request (the user
     * taps Allow; granted are the permissions the manifest declares), and, after pick, a picker or camera.
     */
    private boolean answer(Intent request) {
        Activity a = current();
        String cls = request.getComponent() == null ? "" : request.getComponent().getClassName();
        String action = String.valueOf(request.getAction());
        if (action.equals("android.content.pm.action.REQUEST_PERMISSIONS")) {
            String[] names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
            int[] results = new int[names.length];
            List<String> declared;
            try {
                declared = java.util.Arrays.asList(app().getPackageManager().getPackageInfo(app().getPackageName(), android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions);
            } catch (android.content.pm.PackageManager.NameNotFoundException e) {
                throw new IllegalStateException(e);
            }
            for (int i = 0; i < names.length; i++) {
                results[i] = declared.contains(names[i]) ? 0 : -1;
                if (results[i] == 0) shadowOf(app()).grantPermissions(names[i]);
                answered.add(names[i] + (results[i] == 0 ? " allowed" : " denied (not in the manifest)"));
            }
            shadowOf(a).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        } else if (pick == null) {
            return false;
        } else if (cls.startsWith("com.luck.picture.lib.")) {
            com.luck.picture.lib.entity.LocalMedia m = new com.luck.picture.lib.entity.LocalMedia();
            m.setPath(pick.getAbsolutePath());
            m.setRealPath(pick.getAbsolutePath());
            m.setAndroidQToPath(pick.getAbsolutePath());
            m.setCompressPath(pick.getAbsolutePath());
            m.setCompressed(com.luck.picture.lib.config.PictureSelectionConfig.getInstance().isCompress);
            m.setMimeType(video(pick.getName()) ? "video/mp4" : "image/jpeg");
            List<com.luck.picture.lib.entity.LocalMedia> picked = new ArrayList<>(java.util.Collections.singletonList(m));
            com.luck.picture.lib.listener.OnResultCallbackListener<com.luck.picture.lib.entity.LocalMedia> listener = com.luck.picture.lib.config.PictureSelectionConfig.listener;
            // the picker hands its answer to the caller's listener once, else to the caller's onActivityResult
            com.luck.picture.lib.config.PictureSelectionConfig.listener = null;
            if (listener != null) listener.onResult(picked);
            else shadowOf(a).receiveResult(request, Activity.RESULT_OK, com.luck.picture.lib.PictureSelector.putIntentResult(picked));
        } else if (action.equals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE) || action.equals(android.provider.MediaStore.ACTION_VIDEO_CAPTURE)) {
            android.net.Uri out = request.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
            if (out != null) try (java.io.OutputStream o = app().getContentResolver().openOutputStream(out)) {
                java.nio.file.Files.copy(pick.toPath(), o);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(a).receiveResult(request, Activity.RESULT_OK, out != null ? null : new Intent().setData(android.net.Uri.fromFile(pick)));
        } else if (action.equals(Intent.ACTION_PICK) || action.equals(Intent.ACTION_GET_CONTENT)) {
            shadowOf(a).receiveResult(request, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(pick)));
        } else {
            return false;
        }
        if (!action.equals("android.content.pm.action.REQUEST_PERMISSIONS")) pick = null;
        return true;
    }

    /**
     * Delivers a push as the JPush service does, to the app's receiver: JSON with title, alert and
     * extras (an object), and action: NOTIFICATION_RECEIVED (the default), NOTIFICATION_OPENED (the
     * user taps the notification) or MESSAGE_RECEIVED.
     */
    public void push(String json) {
        com.google.gson.JsonObject o = new com.google.gson.JsonParser().parse(json).getAsJsonObject();
        Intent i = new Intent("cn.jpush.android.intent." + (o.has("action") ? o.get("action").getAsString() : "NOTIFICATION_RECEIVED")).addCategory(app().getPackageName());
        if (o.has("title")) i.putExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", o.get("title").getAsString());
        if (o.has("alert")) i.putExtra("cn.jpush.android.ALERT", o.get("alert").getAsString());
        if (o.has("extras")) i.putExtra("cn.jpush.android.EXTRA", o.get("extras").toString());
        app().sendBroadcast(i);
        idle();
    }

    private int toastsSeen;

    /** The texts of the toasts shown since the last call. */
    public List<String> newToasts() {
        List<android.widget.Toast> shown = shadowOf(app()).getShownToasts();
        List<String> out = new ArrayList<>();
        for (android.widget.Toast t : shown.subList(Math.min(toastsSeen, shown.size()), shown.size())) {
            List<String> texts = new ArrayList<>();
            if (t.getView() != null) collect(t.getView(), texts, false);
            else try {
                Field f = ShadowToast.class.getDeclaredField("text");
                f.setAccessible(true);
                texts.add(String.valueOf(f.get(org.robolectric.shadow.api.Shadow.extract(t))));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            out.add(String.join(" ", texts));
        }
        toastsSeen = shown.size();
        return out;
    }

    /** The stand-in the app talks to, whose requests in flight the waits let finish. */
    private static StubServer server;

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Starts the server stand-in and the app; the auction module keeps its hosts in static fields,
     * which App's start sets, and which are pointed at the stand-in here.
     */
    public static StubServer startAppAndServer() throws IOException {
        startProcess();
        server = new StubServer().start();
        newProcess();
        // LeakCanary, the app's debug leak watcher, finds finished screens still referenced under the test host and
        // shows its heap-dump toast (no dump can be taken here) at a moment the machine's speed decides: it watches nothing
        try {
            Object watcher = Class.forName("com.squareup.leakcanary.internal.LeakCanaryInternals").getField("installedRefWatcher").get(null);
            Field executor = watcher.getClass().getDeclaredField("watchExecutor");
            executor.setAccessible(true);
            executor.set(watcher, Class.forName("com.squareup.leakcanary.WatchExecutor").getField("NONE").get(null));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        clients = java.util.Arrays.asList(ApiFactory.INSTANCE.getOkHttpClient(), ApiFactory.INSTANCE.getOkHttpClientUpload(),
                (okhttp3.OkHttpClient) ApiFactory.INSTANCE.getMDefaultBuilder().baseUrl(server.getBaseUrl()).build().callFactory());
        // the app's Rx schedulers, watched by the waits; a previous test's timers are gone with its process
        synchronized (Task.later) { Task.later.clear(); }
        io.reactivex.plugins.RxJavaPlugins.setIoSchedulerHandler(Watched::new);
        io.reactivex.plugins.RxJavaPlugins.setComputationSchedulerHandler(Watched::new);
        io.reactivex.plugins.RxJavaPlugins.setNewThreadSchedulerHandler(Watched::new);
        io.reactivex.plugins.RxJavaPlugins.setSingleSchedulerHandler(Watched::new);
        // the manifest's content providers, which Android creates at the app's start (androidx.startup's sets splitties' appCtx)
        try {
            for (android.content.pm.ProviderInfo p : app().getPackageManager().getPackageInfo(app().getPackageName(), android.content.pm.PackageManager.GET_PROVIDERS).providers)
                Robolectric.setupContentProvider(Class.forName(p.name).asSubclass(android.content.ContentProvider.class), p.authority);
        } catch (ReflectiveOperationException | android.content.pm.PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        pick = null; // nothing is picked yet (a static: a pick a test left unused goes with it)
        // the phone's contacts, which the app's phone book reads
        Robolectric.setupContentProvider(PhoneContactsProvider.class, android.provider.ContactsContract.AUTHORITY);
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
     * LeakCanary, which the app installs once per process, is cleared for the next start, and the event
     * bus (Apollo) drops the screens a test left open: still subscribed, they took the next test's events
     * too (a stock-check upload screen left by one test answered the next one's add tile with its own
     * picker, so the picked photo never reached the screen on top).
     */
    public static void endProcess() {
        try {
            java.lang.reflect.Field f = Class.forName("com.squareup.leakcanary.internal.LeakCanaryInternals").getDeclaredField("installedRefWatcher");
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException ignored) {
        }
        try {
            Field f = com.lorsalix.apollo.core.Apollo.class.getDeclaredField("BOUND");
            f.setAccessible(true);
            java.util.Map<?, ?> bound = (java.util.Map<?, ?>) f.get(null);
            synchronized (bound) {
                for (Object binder : bound.values()) ((com.lorsalix.apollo.core.contract.ApolloBinder) binder).unbind();
                bound.clear();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private boolean destroy(ActivityController<? extends Activity> c) {
        try { c.pause().stop().destroy(); } catch (RuntimeException ignored) { }
        return true;
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** The root view the user sees on top: the current screen's window shown last above it (a dialog, a popup), else the screen. */
    public View top() {
        List<View> windows = android.view.WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View w = windows.get(i);
            if (w.isShown() && owner(w.getContext()) == current() && w.getLayoutParams() instanceof android.view.WindowManager.LayoutParams
                    && ((android.view.WindowManager.LayoutParams) w.getLayoutParams()).type != android.view.WindowManager.LayoutParams.TYPE_BASE_APPLICATION) return w;
        }
        return current().getWindow().getDecorView();
    }

    private static android.content.Context owner(android.content.Context c) {
        while (!(c instanceof Activity) && c instanceof android.content.ContextWrapper) c = ((android.content.ContextWrapper) c).getBaseContext();
        return c;
    }

    /** The view by id name; ROWID/ID: the view ID inside the view ROWID (no view with the id ROWID: the whole as a text, a wheel's 承租人/配偶名下房产); else the field in the row whose label shows the text. */
    public View find(String idName) {
        int slash = idName.indexOf('/');
        if (slash > 0) {
            int row = id(idName.substring(0, slash));
            View whole = row != 0 && (top().findViewById(row) != null || current().getWindow().getDecorView().findViewById(row) != null) ? null : field(findText(top(), idName, true));
            if (whole != null) return whole;
            View v = find(idName.substring(0, slash)).findViewById(id(idName.substring(slash + 1)));
            if (v == null) throw new IllegalArgumentException("no view " + idName + " on " + current().getClass().getName());
            return v;
        }
        int id = id(idName);
        View v = id == 0 ? null : top().findViewById(id);
        if (v == null && id != 0) v = current().getWindow().getDecorView().findViewById(id);
        if (v == null) v = field(findText(top(), idName, true));
        if (v == null) throw new IllegalArgumentException("no view with id " + idName + " on " + current().getClass().getName());
        return v;
    }

    private static int id(String name) {
        return app().getResources().getIdentifier(name, "id", app().getPackageName());
    }

    /** The field (the view input, else the first text field) of the row that holds the label, two levels up at most. */
    private static View field(View label) {
        for (int up = 0; up < 2 && label != null && label.getParent() instanceof ViewGroup; up++) {
            label = (View) label.getParent();
            View f = label.findViewById(id("input"));
            if (f == null) f = edit(label);
            if (f != null) return f;
        }
        return null;
    }

    private static View edit(View v) {
        if (v instanceof EditText) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = edit(((ViewGroup) v).getChildAt(i));
            if (f != null) return f;
        }
        return null;
    }

    /** Clicks the view, or as a tap does, the clickable view around it when it takes no clicks itself (a list row). */
    public void click(String idName) {
        View v = find(idName), up;
        if (!v.isShown() && v.getId() != View.NO_ID) v = shown(top(), v.getId(), v); // a row's button hidden in the rows above: the shown one, as a tap reaches
        up = v;
        while (!v.isClickable() && !v.hasOnClickListeners() && up.getParent() instanceof View)
            if ((up = (View) up.getParent()).isClickable()) v = up;
        v.performClick();
        idle();
    }

    /** The first shown view with the id under v, else the given one. */
    private static View shown(View v, int id, View otherwise) {
        if (!v.isShown()) return otherwise;
        if (v.getId() == id) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = shown(((ViewGroup) v).getChildAt(i), id, null);
            if (f != null) return f;
        }
        return otherwise;
    }

    public void longClick(String idName) {
        find(idName).performLongClick();
        idle();
    }

    /**
     * Clicks the list item that shows the text (exactly, else as a part), or the nearest clickable
     * view around it.
     */
    public void clickText(String text) {
        clickText(text, false);
    }

    /** Clicks (or long-clicks) as clickText does; a link in a text (ClickableSpan) whose words hold the text is clicked itself. */
    public void clickText(String text, boolean longClick) {
        View v = findText(top(), text, true);
        if (v == null) v = findText(top(), text, false);
        if (v == null) throw new IllegalArgumentException("no " + text + " in " + texts() + " on " + current());
        CharSequence t = ((TextView) v).getText();
        if (!longClick && t instanceof android.text.Spanned) {
            android.text.Spanned sp = (android.text.Spanned) t;
            for (android.text.style.ClickableSpan span : sp.getSpans(0, sp.length(), android.text.style.ClickableSpan.class)) {
                if (sp.subSequence(sp.getSpanStart(span), sp.getSpanEnd(span)).toString().contains(text)) {
                    span.onClick(v);
                    idle();
                    return;
                }
            }
        }
        View item = v, clickable = null, handler = null;
        for (; !(item.getParent() instanceof RecyclerView || item.getParent() instanceof android.widget.AbsListView) && item.getParent() instanceof View; item = (View) item.getParent()) {
            if (clickable == null && (longClick ? item.isLongClickable() : item.isClickable())) clickable = item;
            if (handler == null && item.hasOnClickListeners()) handler = item; // a row's own button (立即使用) takes the tap, as under a finger
        }
        if (!longClick && clickable == null && item.getParent() instanceof android.widget.AbsListView) {
            // a row of a ListView (a popup's list, a dialog's items) answers its list's item click
            android.widget.AbsListView list = (android.widget.AbsListView) item.getParent();
            int at = list.getPositionForView(item);
            list.performItemClick(item, at, list.getItemIdAtPosition(at));
            idle();
            return;
        }
        View target = item.getParent() instanceof RecyclerView ? (!longClick && handler != null ? handler : item) : clickable != null ? clickable : v;
        if (longClick) target.performLongClick(); else target.performClick();
        idle();
    }

    /** Swipes the list that shows the text on by its width (a sideways list) or height, as a user's swipe brings its next items in. */
    public void swipe(String text) {
        View v = findText(top(), text, false);
        if (v == null) throw new IllegalArgumentException("no " + text + " in " + texts() + " on " + current());
        while (!(v instanceof RecyclerView)) v = (View) v.getParent();
        RecyclerView list = (RecyclerView) v;
        if (list.getLayoutManager().canScrollHorizontally()) list.scrollBy(list.getWidth(), 0);
        else list.scrollBy(0, list.getHeight());
        idle();
    }

    /** The shown text view with the text (exactly, or as a part). */
    public static View findText(View v, String text, boolean exact) {
        if (!v.isShown() || offPage(v)) return null;
        String t = v instanceof TextView ? String.valueOf(((TextView) v).getText()) : null;
        if (t != null && (exact ? t.equals(text) : t.contains(text))) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = findText(((ViewGroup) v).getChildAt(i), text, exact);
            if (f != null) return f;
        }
        return null;
    }

    /** Types into the view by id name, ROWID/ID, or the field of the row labelled so (see find); typed into a wheel's field (2026年), the wheel turns to the value, as a user's scroll turns it. */
    public void type(String idName, String text) {
        EditText e = (EditText) find(idName);
        if (e.getParent() instanceof android.widget.NumberPicker) {
            android.widget.NumberPicker wheel = (android.widget.NumberPicker) e.getParent();
            String[] shown = wheel.getDisplayedValues();
            int at = shown == null ? 0 : java.util.Arrays.asList(shown).indexOf(text);
            if (at < 0) throw new IllegalArgumentException("no " + text + " on the wheel of " + e.getText());
            int value = shown == null ? Integer.parseInt(text) : wheel.getMinValue() + at;
            try {
                java.lang.reflect.Method turn = android.widget.NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
                turn.setAccessible(true);
                turn.invoke(wheel, value, true); // the wheel's own step: its value, shown text and listener
            } catch (ReflectiveOperationException x) {
                throw new IllegalStateException(x);
            }
        } else e.setText(text);
        idle();
    }

    public void back() {
        current().onBackPressed();
        idle();
    }

    /** The texts of the visible text views on top, in layout order. */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        collect(top(), out, true);
        return out;
    }

    private static void collect(View v, List<String> out, boolean shown) {
        if (shown && (!v.isShown() || offPage(v))) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) out.add(t.toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out, shown);
        }
    }

    /** Runs the layout pass of the top view (a list lays out its rows in it), at its size, else the screen's. */
    public View layout() {
        View v = top();
        int w = v.getWidth(), h = v.getHeight();
        if (w == 0) {
            w = app().getResources().getDisplayMetrics().widthPixels;
            h = app().getResources().getDisplayMetrics().heightPixels;
        }
        v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, w, h);
        return v;
    }

    /** Texts and clicks by text see only the current page of a ViewPager, as the user does (the start command's setting). */
    public static boolean currentPageOnly;

    /** Whether the view is a page of a ViewPager other than its current one, which the user doesn't see. */
    private static boolean offPage(View v) {
        if (!currentPageOnly || !(v.getParent() instanceof androidx.viewpager.widget.ViewPager) || ((androidx.viewpager.widget.ViewPager.LayoutParams) v.getLayoutParams()).isDecor) return false;
        try {
            Field position = androidx.viewpager.widget.ViewPager.LayoutParams.class.getDeclaredField("position");
            position.setAccessible(true);
            return position.getInt(v.getLayoutParams()) != ((androidx.viewpager.widget.ViewPager) v.getParent()).getCurrentItem();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Taps the view by id name as a finger does: a press and a lift at its centre, dispatched to the window on top. */
    public void tap(String idName) {
        finger(idName, 0.5f, 0.5f, 0);
    }

    /** Drags a finger across the view by id name from its right to its left, as a user turns a page. */
    public void swipeLeft(String idName) {
        finger(idName, 0.9f, 0.1f, 9);
    }

    /**
     * A finger on the view, dispatched to the window on top at half its height: pressed at from (a part of its width),
     * moved in equal steps 50 ms apart and lifted at to.
     */
    private void finger(String idName, float from, float to, int moves) {
        View v = find(idName), root = top();
        int[] at = place(v, root);
        float y = at[1] + v.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        for (int i = 0; i <= moves + 1; i++) {
            int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN : i == moves + 1 ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
            float x = at[0] + v.getWidth() * (from + (to - from) * i / (moves + 1));
            android.view.MotionEvent e = android.view.MotionEvent.obtain(now, now + i * 50, action, x, y, 0);
            root.dispatchTouchEvent(e);
            e.recycle();
        }
        idle();
    }

    /** Where the view lies in the root's coordinates. */
    private static int[] place(View v, View root) {
        int[] at = new int[2], base = new int[2];
        v.getLocationOnScreen(at);
        root.getLocationOnScreen(base);
        return new int[]{at[0] - base[0], at[1] - base[1]};
    }

    /**
     * The layout faults of the screen on top, after its layout pass: a shown control (a view that takes taps) or text that is
     * 0 px wide or high, a control that lies off the window (outside a scrolling list or page), or one that a tap at its
     * centre does not reach (another view above it takes the tap). With all, every shown view's place and size too.
     */
    public List<String> layoutFaults(boolean all) {
        View root = layout();
        List<String> out = new ArrayList<>();
        check(root, root, out, all, false);
        return out;
    }

    private void check(View root, View v, List<String> out, boolean all, boolean scrolled) {
        if (!v.isShown() || offPage(v)) return;
        int[] at = place(v, root);
        int x = at[0], y = at[1];
        String name = name(v);
        boolean control = v.hasOnClickListeners() || v instanceof EditText;
        boolean text = v instanceof TextView && ((TextView) v).getText().length() > 0;
        if (all) out.add("view " + name + " " + x + "," + y + " " + v.getWidth() + "x" + v.getHeight() + (text ? " \"" + ((TextView) v).getText() + "\"" : ""));
        if ((control || text) && (v.getWidth() == 0 || v.getHeight() == 0)) out.add("0px " + name + " " + v.getWidth() + "x" + v.getHeight());
        else if (control && !scrolled && (x + v.getWidth() / 2 < 0 || y + v.getHeight() / 2 < 0 || x + v.getWidth() / 2 > root.getWidth() || y + v.getHeight() / 2 > root.getHeight()))
            out.add("offscreen " + name + " at " + x + "," + y);
        else if (control && !scrolled) {
            View hit = hit(root, x + v.getWidth() / 2f, y + v.getHeight() / 2f);
            if (hit != null && !within(hit, v) && !within(v, hit)) out.add("covered " + name + " by " + name(hit));
        }
        if (v instanceof ViewGroup) {
            boolean scrolls = scrolled || v instanceof android.widget.ScrollView || v instanceof androidx.core.widget.NestedScrollView || v instanceof RecyclerView
                    || v instanceof android.widget.AbsListView || v instanceof android.widget.HorizontalScrollView || v instanceof androidx.viewpager.widget.ViewPager;
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) check(root, ((ViewGroup) v).getChildAt(i), out, all, scrolls);
        }
    }

    /** The view that takes a tap at x, y of the root: the top-most shown child under the point that takes taps, as touch dispatch finds it. */
    private static View hit(View v, float x, float y) {
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View c = g.getChildAt(i);
                float cx = x + g.getScrollX() - c.getLeft() - c.getTranslationX(), cy = y + g.getScrollY() - c.getTop() - c.getTranslationY();
                if (c.getVisibility() != View.VISIBLE || cx < 0 || cy < 0 || cx >= c.getWidth() || cy >= c.getHeight()) continue;
                View h = hit(c, cx, cy);
                if (h != null) return h;
            }
        }
        return v.isClickable() || v.isLongClickable() ? v : null;
    }

    private static boolean within(View v, View group) {
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) if (p == group) return true;
        return false;
    }

    private static String name(View v) {
        String id = "";
        try { if (v.getId() != View.NO_ID) id = "#" + v.getResources().getResourceEntryName(v.getId()); } catch (android.content.res.Resources.NotFoundException generated) { }
        return v.getClass().getSimpleName() + id;
    }

    /** Draws the top view into a PNG file. */
    public void png(File file) throws IOException {
        View v = layout();
        int w = v.getWidth(), h = v.getHeight();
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
