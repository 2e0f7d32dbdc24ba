package com.beldetor.business.aution.websocket;

import android.app.Activity;

/**
 * 推送消息源: listeners get every pushed vehicle and session message.
 */
public interface AuctionMessageSource {

    void addListener(ActivityCallback callback);

    void removeListener(ActivityCallback callback);

    /** Adds the activity as a listener when it is an ActivityCallback; otherwise does nothing. */
    default void addWatcher(Activity activity) {
        if (activity instanceof ActivityCallback) addListener((ActivityCallback) activity);
    }

    default void removeWatcher(Activity activity) {
        if (activity instanceof ActivityCallback) removeListener((ActivityCallback) activity);
    }
}
