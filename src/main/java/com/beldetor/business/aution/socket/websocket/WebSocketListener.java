/*
 * Receives WebSocketClient's events; every method is empty, so a subclass overrides only what it
 * needs, and onMessage has one form for text frames and one for binary.
 */
package com.beldetor.business.aution.socket.websocket;

import okhttp3.Response;
import okio.ByteString;

/**
 * WebSocketClient的事件回调（主线程）
 */
public abstract class WebSocketListener {

    public void onOpen(Response response) {
    }

    public void onMessage(String text) {
    }

    public void onMessage(ByteString bytes) {
    }

    /** A dropped connection is about to be tried again. */
    public void onReconnect() {
    }

    public void onClosing(int code, String reason) {
    }

    public void onClosed(int code, String reason) {
    }

    public void onFailure(Throwable t, Response response) {
    }
}
