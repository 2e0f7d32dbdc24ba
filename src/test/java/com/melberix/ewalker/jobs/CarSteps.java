package com.melberix.ewalker.jobs;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melberix.ewalker.start.Driver;

import server.StubServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Steps of the car and buy-car job tests: open a screen by route, wait for and tap shown texts, read stored records. */
class CarSteps {
    final Driver d = new Driver();
    StubServer server;

    void start() throws Exception {
        server = Driver.startAppAndServer();
        d.login("manager");
    }

    void stop() {
        Driver.stop(server);
    }

    /** Opens a screen by route with string extras (key, value, ...) and lets its calls finish. */
    void open(String route, String... extras) throws Exception {
        d.open(route, (Object[]) extras);
    }

    String screen() {
        return d.current().getClass().getSimpleName();
    }

    boolean has(String text) {
        for (String t : d.texts()) if (t.contains(text)) return true;
        return false;
    }

    void see(String text) {
        for (int i = 0; i < 50 && !has(text); i++) d.waitMs(100);
        assertTrue("no \"" + text + "\" on " + screen() + ": " + d.texts(), has(text));
    }

    /** Waits for the text to leave the screen (a list reloading with a new filter). */
    void gone(String text) {
        for (int i = 0; i < 50 && has(text); i++) d.waitMs(100);
        assertTrue("still \"" + text + "\" on " + screen() + ": " + d.texts(), !has(text));
    }

    static View withText(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()))) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = withText(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /** Taps the shown text view with exactly this text, or its nearest clickable parent (a list row). */
    void tap(String text) {
        for (int i = 0; i < 50 && withText(d.top(), text) == null; i++) d.waitMs(100);
        View v = withText(d.top(), text);
        assertNotNull("no \"" + text + "\" on " + screen() + ": " + d.texts(), v);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        click(v);
    }

    /** Clicks, then lets the screen it asks for open (ARouter may start it from a worker thread). */
    void click(View v) {
        Object before = d.current();
        v.performClick();
        d.idle();
        d.waitMs(800);
        for (int i = 0; i < 20 && d.current() == before; i++) d.waitMs(100);
    }

    /** Taps the first shown view with this id (e.g. a button inside the first list row). */
    void tapId(String idName) {
        click(d.find(idName));
    }

    /** A field of the stored record whose key field has the value, or null. */
    String field(String coll, String key, String value, String field) {
        for (JsonObject r : server.getStore().coll(coll).rows)
            if (r.has(key) && r.get(key).getAsString().equals(value)) return r.has(field) ? r.get(field).getAsString() : null;
        return null;
    }

    /** Adds n copies of a collection's first record, each with its own id and text (text 1, text 2, ...), so a list runs past a first page of 15. */
    static void copies(java.util.List<JsonObject> rows, int n, String idKey, String textKey, String text) {
        for (int i = 1; i <= n; i++) {
            JsonObject c = rows.get(0).deepCopy();
            c.addProperty(idKey, rows.get(0).get(idKey).getAsString() + "0" + i);
            c.addProperty(textKey, text + i);
            rows.add(c);
        }
    }

    /** Swipes the list showing the text on to its end, as a user does to load more, and counts the rows it then holds. */
    static int rowsAfterScrolling(Driver d, String text) {
        for (int i = 0; i < 8; i++) { d.swipe(text); d.waitMs(300); }
        return ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) ((androidx.recyclerview.widget.RecyclerView) d.find("recyclerView")).getAdapter()).getData().size();
    }

    int count(String coll) {
        return server.getStore().coll(coll) == null ? 0 : server.getStore().coll(coll).rows.size();
    }
}
