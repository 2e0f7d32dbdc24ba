/*
 * Abstract base for auction screens that opens a websocket connection and provides a
 * once-per-second tick. After the common setup, onCreate asks the server for the websocket
 * address, stores it in a shared static field and connects through the shared WebSocketHelper.
 * Subclasses drive the tick with restartPolling, which discards any earlier timer and schedules
 * onTimerTick every 1000 ms. stopPolling cancels the timer and runs again on destroy.
 */
package com.beldetor.business.aution.activity.common;

import android.os.Bundle;

import com.beldetor.business.aution.api.common.CommonApi;
import com.beldetor.business.aution.socket.websocket.WebSocketHelper;
import com.beldetor.business.aution.http.ResponseCallback;
import com.beldetor.business.aution.http.ResponseData;
import com.beldetor.business.aution.dto.WebSocketServerUrl;
import com.beldetor.business.aution.utils.PublicInitDataUtils;

import java.util.Timer;
import java.util.TimerTask;

public abstract class CWCommontAuctionBaseActivity extends CWCommonBaseActivity {
    private CommonApi apiClient;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.apiClient = new CommonApi(this);
        this.apiClient.getWebSocketServerUrl(new ResponseCallback() {
            @Override
            public void onResponse(ResponseData data) {
                // A negative result code means failure. In that case no address is stored and no
                // connection is attempted.
                if (data.getResultCode() >= 0) {
                    WebSocketServerUrl serverUrl = data.parseData(WebSocketServerUrl.class);
                    PublicInitDataUtils.WS = serverUrl.getWebSocketServerUrl();
                    WebSocketHelper.getInstance().connect(getApplicationContext(), PublicInitDataUtils.WS, false);
                }


            }
        });
    }

    // 计时器每秒回调一次
    protected abstract void onTimerTick();

    public void startPolling(){
        pollTask = new TimerTask() {
            public void run() {
                // Runs on the Timer's background thread, not the main thread, so any view updates
                // in onTimerTick have to be posted to the UI thread.
                onTimerTick();
            }
        };
        // Only builds the task and timer; scheduling happens in restartPolling.
        pollTimer = new Timer();
    }

    private TimerTask pollTask;

    public void stopPolling() {
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
        if (pollTask != null) {
            pollTask.cancel();
            pollTask = null;
        }
    }

    private Timer pollTimer;

    public void restartPolling() {
        // Stopping first ensures repeated calls never leave two timers firing. The initial delay
        // of 0 makes the first tick run immediately.
        stopPolling();
        startPolling();
        stopped = false;
        pollTimer.scheduleAtFixedRate(pollTask, 0, 1000);
    }

    protected void onDestroy() {
        super.onDestroy();

        // Cancels the timer so onTimerTick stops running once the screen is destroyed.
        stopPolling();
    }

    private boolean stopped = false;
}
