/*
 * Keeps the current OkHttp socket and two volatile flags: open, which gates send, and
 * closedByUser, which connect clears and close sets. OkHttp's background callbacks update open at
 * once and post the listener call to the main handler, where onClosed and onFailure then schedule
 * a retry; the retry also runs on the main thread and calls connect again.
 */
package com.beldetor.business.aution.socket.websocket;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okio.ByteString;

/**
 * OkHttp WebSocket连接: one connection to url, events passed to the listener on the main thread.
 * With reconnect on, a failed or dropped connection (not one closed through close()) is opened
 * again after RECONNECT_DELAY ms, with onReconnect first.
 */
public class WebSocketClient {
    public static final long RECONNECT_DELAY = 3000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final OkHttpClient client;
    private final String url;
    private volatile boolean reconnect;
    private WebSocketListener listener;
    private WebSocket webSocket;
    private volatile boolean open;
    private volatile boolean closedByUser;

    private WebSocketClient(Builder builder) {
        this.client = builder.client != null ? builder.client : new OkHttpClient();
        this.url = builder.url;
        this.reconnect = builder.reconnect;
    }

    public void setListener(WebSocketListener listener) {
        this.listener = listener;
    }

    public void setReconnect(boolean reconnect) {
        this.reconnect = reconnect;
    }

    public boolean isOpen() {
        return open;
    }

    public synchronized void connect() {
        // Cleared first so that, after an earlier close(), a later drop of this new connection can
        // be retried again.
        closedByUser = false;
        String target = url.contains("://") ? url : "ws://" + url;
        webSocket = client.newWebSocket(new Request.Builder().url(target).build(), socketListener);
    }

    /** false when there is no open connection or the message could not be queued */
    public boolean send(String text) {
        // Read once into a local so the null check and the send use the same socket even if
        // connect replaces it meanwhile.
        WebSocket socket = webSocket;
        return open && socket != null && socket.send(text);
    }

    public synchronized void close() {
        closedByUser = true;
        // A retry already waiting on the main handler is dropped, and closedByUser stops any
        // posted later; 1000 is the WebSocket normal-closure status.
        mainHandler.removeCallbacks(reconnectTask);
        if (webSocket != null) {
            webSocket.close(1000, "close");
        }
    }

    private final Runnable reconnectTask = new Runnable() {
        @Override
        public void run() {
            // Checked again when the task runs, so a close() made after the retry was queued still
            // stops it.
            if (closedByUser) return;
            if (listener != null) listener.onReconnect();
            connect();
        }
    };

    private void retryLater() {
        if (reconnect && !closedByUser) {
            // Any pending retry is removed first, so several drops in a row leave at most one
            // retry queued, RECONNECT_DELAY ms after the last.
            mainHandler.removeCallbacks(reconnectTask);
            mainHandler.postDelayed(reconnectTask, RECONNECT_DELAY);
        }
    }

    private final okhttp3.WebSocketListener socketListener = new okhttp3.WebSocketListener() {
        @Override
        public void onOpen(WebSocket socket, final Response response) {
            // Set before the listener is posted, so send already works from within the listener's
            // onOpen.
            open = true;
            mainHandler.post(() -> { if (listener != null) listener.onOpen(response); });
        }

        @Override
        public void onMessage(WebSocket socket, final String text) {
            mainHandler.post(() -> { if (listener != null) listener.onMessage(text); });
        }

        @Override
        public void onMessage(WebSocket socket, final ByteString bytes) {
            mainHandler.post(() -> { if (listener != null) listener.onMessage(bytes); });
        }

        @Override
        public void onClosing(WebSocket socket, final int code, final String reason) {
            open = false;
            // Answers the peer's close frame with the same code so the closing handshake can
            // complete.
            socket.close(code, reason);
            mainHandler.post(() -> { if (listener != null) listener.onClosing(code, reason); });
        }

        @Override
        public void onClosed(WebSocket socket, final int code, final String reason) {
            open = false;
            mainHandler.post(() -> {
                if (listener != null) listener.onClosed(code, reason);
                // Runs after the listener on the main thread; a connection ended through close()
                // is not retried because closedByUser is set.
                retryLater();
            });
        }

        @Override
        public void onFailure(WebSocket socket, final Throwable t, final Response response) {
            open = false;
            mainHandler.post(() -> {
                // A connect that never opened fails here as well as a dropped connection; both go
                // through the same retry.
                if (listener != null) listener.onFailure(t, response);
                retryLater();
            });
        }
    };

    public static class Builder {
        private final Context context;
        private OkHttpClient client;
        private String url;
        private boolean reconnect;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder client(OkHttpClient client) {
            this.client = client;
            return this;
        }

        /** ws:// or wss:// address; a bare host:port gets ws:// */
        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder reconnect(boolean reconnect) {
            this.reconnect = reconnect;
            return this;
        }

        public WebSocketClient build() {
            return new WebSocketClient(this);
        }
    }
}
