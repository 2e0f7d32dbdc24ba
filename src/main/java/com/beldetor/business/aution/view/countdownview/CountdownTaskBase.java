package com.beldetor.business.aution.view.countdownview;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 倒计时任务基类: the running items and the timer that ticks them.
 */
public abstract class CountdownTaskBase {
    /** items still counting down; an item removes itself when it ends */
    List<CountdownItem> items;
    Timer timer;
    TimerTask task;

    /** Creates items and starts the timer. */
    abstract void startTimer();

    /** One second passed: each item counts down once. */
    abstract void tick();

    /** Takes a finished item off the list. */
    synchronized void remove(CountdownItem item) {
        if (items != null) items.remove(item);
    }
}
