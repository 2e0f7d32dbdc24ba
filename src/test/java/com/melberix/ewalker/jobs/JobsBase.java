package com.melberix.ewalker.jobs;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melberix.ewalker.R;
import com.melberix.ewalker.start.Driver;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** What the finance, loan, contract, service, ticket, CRM form and auction job tests share: a logged-in app against the server stand-in, and small view helpers. */
public abstract class JobsBase {
    protected StubServer server;
    protected final Driver d = new Driver();

    @Before
    public void start() throws Exception {
        server = Driver.startAppAndServer();
        d.login("manager");
    }

    @After
    public void stop() {
        Driver.stop(server);
    }

    // ---- helpers ----

    protected void open(String route, Object... extras) throws Exception {
        d.open(route, extras);
    }

    /** Types into the input of a form row (an included layout with an "input" EditText). */
    protected void row(String rowId, String text) {
        ((EditText) d.find(rowId).findViewById(R.id.input)).setText(text);
        d.idle();
    }

    /** Clicks the first visible view with this text, or the nearest clickable parent of it. */
    protected void tap(String text) {
        View v = byText(d.top(), text);
        if (v == null) v = byText(d.current().getWindow().getDecorView(), text);
        assertNotNull("no view with text " + text + " in " + d.texts(), v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        d.idle();
        d.waitMs(500);
    }

    protected static View byText(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()))) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = byText(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    protected boolean shows(String text) {
        for (String t : d.texts()) if (t.contains(text)) return true;
        return false;
    }

    protected void assertShows(String text) {
        d.assertShows(text);
    }

    protected void assertOn(Class<?> screen) {
        assertEquals(screen.getName(), d.current().getClass().getName());
    }

    protected List<JsonObject> rows(String coll) {
        return server.getStore().coll(coll).rows;
    }

    protected JsonObject row0(String coll) {
        return rows(coll).get(0);
    }

    /** Collects what the app emits on an event-bus tag (a picker's answer). */
    protected List<Object> caught(String tag) {
        List<Object> out = new java.util.ArrayList<>();
        com.lorsalix.apollo.core.Apollo.toFlowable(tag).subscribe(out::add);
        return out;
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

}
