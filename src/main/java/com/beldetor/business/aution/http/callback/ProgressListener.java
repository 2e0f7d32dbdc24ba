package com.beldetor.business.aution.http.callback;

import com.beldetor.business.aution.http.ResponseData;

/**
 * 上传进度回调. onProgress comes from the thread writing the body and again, through
 * MessageDispatcher, on the main thread; onSuccess and onFailure come once, on the main thread.
 */
public class ProgressListener {

    /**
     * @param progress whole percent written, 1..100
     * @param currentBytes bytes written so far
     * @param totalBytes body length
     * @param done true when every byte is written
     */
    public void onProgress(int progress, long currentBytes, long totalBytes, boolean done) {
    }

    /** The upload got a reply; data.getBody() holds its text. */
    public void onSuccess(String message, ResponseData data) {
    }

    public void onFailure(int errorCode, String message) {
    }
}
