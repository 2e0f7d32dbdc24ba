/*
 * Carries one upload progress report as an immutable object; toMessage wraps it so
 * MessageDispatcher can unwrap obj and call the listener with these values on the main thread.
 */
package com.beldetor.business.aution.http.message;

import android.os.Message;

import com.beldetor.business.aution.http.callback.ProgressListener;

/**
 * 上传进度消息: one progress report, carried to the main thread as a Message (obj = this).
 */
public class ProgressMessage {
    /** what: upload progress */
    public static final int WHAT_PROGRESS = 2;

    public final int what;
    public final ProgressListener listener;
    public final int progress;
    public final long currentBytes;
    public final long totalBytes;
    public final boolean done;
    public final String tag;

    public ProgressMessage(int what, ProgressListener listener, int progress, long currentBytes, long totalBytes, boolean done, String tag) {
        this.what = what;
        this.listener = listener;
        this.progress = progress;
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
        this.done = done;
        this.tag = tag;
    }

    /**
     * Message.obtain reuses a pooled Message; obj points back at this object, which
     * MessageDispatcher casts, and what must be WHAT_PROGRESS for it to be delivered.
     */
    public Message toMessage() {
        Message message = Message.obtain();
        message.what = what;
        message.obj = this;
        return message;
    }
}
