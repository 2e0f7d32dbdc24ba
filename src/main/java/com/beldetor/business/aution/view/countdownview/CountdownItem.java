package com.beldetor.business.aution.view.countdownview;

import java.util.Locale;

/**
 * 倒计时项: seconds left for one key, counted down once a second by CountdownScheduler.
 */
public class CountdownItem {

    public interface CountdownListener {
        /** Called after each second (on the timer thread) and when the time is set. */
        void onCountdownUpdate(CountdownItem item);
    }

    private final String key;
    private volatile int time;
    private volatile CountdownListener listener;

    public CountdownItem(int time, String key, CountdownListener listener) {
        this.time = Math.max(0, time);
        this.key = key;
        this.listener = listener;
    }

    public String getKey() {
        return key;
    }

    public void setListener(CountdownListener listener) {
        this.listener = listener;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = Math.max(0, time);
        notifyListener();
    }

    /** Seconds left as "HH:mm:ss" (hours may exceed 24): 3725 gives "01:02:05". */
    public String getText() {
        int t = time;
        return String.format(Locale.US, "%02d:%02d:%02d", t / 3600, t / 60 % 60, t % 60);
    }

    /**
     * Counts one second down and tells the listener. At zero the item takes itself off the
     * scheduler's list and answers true; until then false.
     */
    boolean isFinished() {
        if (time > 0) {
            time--;
            notifyListener();
        }
        if (time <= 0) {
            CountdownScheduler.getInstance().remove(this);
            return true;
        }
        return false;
    }

    private void notifyListener() {
        CountdownListener l = listener;
        if (l != null) l.onCountdownUpdate(this);
    }
}
