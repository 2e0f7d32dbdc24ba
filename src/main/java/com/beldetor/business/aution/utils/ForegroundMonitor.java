/*
 * Registers one instance with the application, counts activities between start and stop, and calls
 * every listener when the count leaves or returns to zero.
 */
package com.beldetor.business.aution.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 前后台监控: counts started activities; the first start reports onForeground, the last stop
 * onBackground.
 */
public class ForegroundMonitor implements Application.ActivityLifecycleCallbacks {
    private static ForegroundMonitor instance;
    private final List<ForegroundListener> listeners = new CopyOnWriteArrayList<>();
    private int startedCount;

    public static class ForegroundListener {
        public void onForeground() {
        }

        public void onBackground() {
        }
    }

    /**
     * Only the first call registers; later calls return the same instance and ignore their
     * application.
     */
    public static synchronized ForegroundMonitor getInstance(Application application) {
        if (instance == null) {
            instance = new ForegroundMonitor();
            application.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    public void addListener(ForegroundListener listener) {
        // Duplicates by equals are skipped; the copy-on-write list lets a listener be added while
        // a loop over it is running.
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Example: A starts (0 to 1, onForeground), B starts (2), A stops (1), B stops (0,
        // onBackground).
        if (startedCount++ == 0) {
            for (ForegroundListener l : listeners) l.onForeground();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The guard keeps the count from going below zero when a stop arrives for an activity that
        // started before the monitor was registered.
        if (startedCount > 0 && --startedCount == 0) {
            for (ForegroundListener l : listeners) l.onBackground();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
