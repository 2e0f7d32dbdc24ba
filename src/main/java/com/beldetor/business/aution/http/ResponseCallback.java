package com.beldetor.business.aution.http;

/**
 * 网络请求回调（主线程）
 *
 * HttpApiClient calls onResponse for every decoded reply (a negative result code included, callers
 * check getResultCode), onError when the request fails or the reply cannot be read, then onFinish.
 * The other methods are the same steps under their other names: onResponse passes to onSuccess,
 * onError to onFailure and onFinish to onComplete, so a caller overrides whichever name it likes.
 *
 * @param <T> type of the reply's data, for the reader only
 */
public class ResponseCallback<T> {

    public void onResponse(ResponseData responseData) {
        onSuccess(responseData);
    }

    public void onSuccess(ResponseData responseData) {
    }

    public void onError(int errorCode, String message) {
        onFailure(errorCode, message);
    }

    public void onFailure(int errorCode, String message) {
    }

    public void onFinish() {
        onComplete();
    }

    public void onComplete() {
    }
}
