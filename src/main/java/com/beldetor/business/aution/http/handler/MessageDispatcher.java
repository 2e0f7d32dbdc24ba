/*
 * Turns progress reports posted from any thread into ProgressListener.onProgress calls on the main
 * thread, through one shared Handler bound to the main looper.
 */
package com.beldetor.business.aution.http.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.beldetor.business.aution.http.message.ProgressMessage;

/**
 * 主线程消息分发: delivers progress messages to their listener on the main thread.
 */
public class MessageDispatcher extends Handler {
    private static volatile MessageDispatcher instance;

    private MessageDispatcher() {
        super(Looper.getMainLooper());
    }

    /**
     * Double-checked locking on the volatile field, so first callers on several threads still
     * create only one dispatcher.
     */
    public static MessageDispatcher getInstance() {
        if (instance == null) {
            synchronized (MessageDispatcher.class) {
                if (instance == null) instance = new MessageDispatcher();
            }
        }
        return instance;
    }

    @Override
    public void handleMessage(Message msg) {
        // Other message kinds, or a Message whose obj is not a ProgressMessage, are ignored.
        if (msg.what == ProgressMessage.WHAT_PROGRESS && msg.obj instanceof ProgressMessage) {
            ProgressMessage m = (ProgressMessage) msg.obj;
            if (m.listener != null) {
                m.listener.onProgress(m.progress, m.currentBytes, m.totalBytes, m.done);
            }
        }
    }
}
