/*
 * Sends the module's requests through the client, codec, common params and charset that
 * HttpClientBuilder holds, reading them afresh on each call, so a later build() changes only
 * requests made after it. Every call runs on an OkHttp thread, and each result is posted through
 * one static main-looper Handler, so callbacks may touch the UI. Plain requests report through
 * ResponseCallback and uploads through ProgressListener; both build their URL with resolve.
 */
package com.beldetor.business.aution.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.beldetor.business.aution.http.callback.ProgressListener;
import com.beldetor.business.aution.http.codec.ProtocolCodec;
import com.beldetor.business.aution.upload.ProgressRequestBody;
import com.beldetor.business.aution.utils.PublicInitDataUtils;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 拍卖模块网络请求: POSTs the request as JSON to PublicInitDataUtils.HOST + path (a path that
 * starts with http is used as it is), decodes the reply into ResponseData and calls the callback
 * on the main thread: onResponse, or onError(HTTP code or -1, message), then onFinish.
 */
public class HttpApiClient {
    /** upload endpoint, relative to PublicInitDataUtils.HOST */
    public static final String UPLOAD_PATH = "api/Upload/UploadImage";

    /**
     * Static and bound to the main looper, so every instance posts to the UI thread no matter
     * which OkHttp thread finished the call.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Context context;

    public HttpApiClient(Context context) {
        // Keeps the application context when there is one, so a client held longer than an
        // Activity does not keep that Activity; it falls back to the given context when
        // getApplicationContext returns null.
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public void request(String path, Object request, ResponseCallback callback) {
        requestWithOption(path, request, callback, true);
    }

    /**
     * @param withSession false sends the request without the login and device fields
     *                    (RequestInfoProvider) that request adds, as before login.
     */
    public void requestWithOption(String path, Object request, final ResponseCallback callback, boolean withSession) {
        // The codec, common params and charset are read on each call, so a request sees whatever
        // build() stored last.
        final ProtocolCodec codec = HttpClientBuilder.codec(context);
        String json = codec.getEncoder().encode(context, request, HttpClientBuilder.commonParams(), withSession);
        // The charset goes into the content type, giving "application/json; charset=UTF-8" by
        // default, and OkHttp encodes the JSON text in that charset.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=" + HttpClientBuilder.charset()), json);
        Request httpRequest = new Request.Builder().url(resolve(path)).post(body).build();
        HttpClientBuilder.client().newCall(httpRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Covers IO failures such as no connection or a timeout; the exception is dropped,
                // and the code -1 sets these apart from HTTP status codes.
                fail(callback, -1, "网络连接失败，请稍后重试");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read before the status check, so it is consumed in both branches;
                // string() reads the whole body into memory.
                String text = response.body() == null ? "" : response.body().string();
                // Any status outside 200–299 goes to onError with that status, so a 500 reply
                // gives onError(500, ...), and its body text is not decoded.
                if (!response.isSuccessful()) {
                    fail(callback, response.code(), "服务器错误(" + response.code() + ")");
                    return;
                }
                // Decoding runs on the OkHttp thread before the post, so the main thread only
                // delivers the result.
                final ResponseData data = codec.getDecoder().decode(text);
                mainHandler.post(() -> {
                    // A null callback is checked only at delivery, so the request is still sent
                    // and its result is dropped.
                    if (callback == null) return;
                    callback.onResponse(data);
                    // onFinish comes after onResponse here and after onError in fail, so cleanup
                    // that must run on either outcome belongs there.
                    callback.onFinish();
                });
            }
        });
    }

    /**
     * Uploads one file as multipart field "file" to UPLOAD_PATH. Progress goes to the listener as
     * the body is written; the reply text is in data.getBody() of onSuccess.
     */
    public void upload(String filePath, final ProgressListener listener) {
        // The file is read when OkHttp writes the body, not here, so a missing file shows up as an
        // IOException in onFailure.
        File file = new File(filePath);
        RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        MultipartBody multipart = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), fileBody).build();
        String url = resolve(UPLOAD_PATH);
        // ProgressRequestBody wraps the multipart body and is given the listener, the URL and the
        // file path along with it.
        Request request = new Request.Builder().url(url)
                .post(new ProgressRequestBody(multipart, listener, url, filePath)).build();
        HttpClientBuilder.client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Transport failures report -1 with a fixed message, the same code that request
                // uses for its failures.
                mainHandler.post(() -> { if (listener != null) listener.onFailure(-1, "上传失败"); });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text = response.body() == null ? "" : response.body().string();
                final int code = response.code();
                // The status and success flag are copied into final locals because the lambda runs
                // later, on the main thread.
                final boolean ok = response.isSuccessful();
                // Parsed on both outcomes but used only on success, where onSuccess receives the
                // parsed message together with the whole object.
                final ResponseData data = ResponseData.parse(text);
                mainHandler.post(() -> {
                    if (listener == null) return;
                    if (ok) listener.onSuccess(data.getMessage(), data);
                    else listener.onFailure(code, "上传失败(" + code + ")");
                });
            }
        });
    }

    private static String resolve(String path) {
        // Absolute URLs skip the host, so a caller can reach another server by passing a full URL.
        if (path.startsWith("http://") || path.startsWith("https://")) return path;
        String host = PublicInitDataUtils.HOST;
        return host.endsWith("/") || path.startsWith("/") ? host + path : host + "/" + path;
    }

    /**
     * The shared error path for request posts onError and then onFinish to the main thread,
     * skipping both when the callback is null.
     */
    private static void fail(final ResponseCallback callback, final int code, final String message) {
        mainHandler.post(() -> {
            if (callback == null) return;
            callback.onError(code, message);
            callback.onFinish();
        });
    }
}
