/*
 * Splits into an instance side, which collects settings through chained setters, and a static
 * side, which holds what build() produced last. build() turns the settings into an OkHttpClient
 * and copies the codec, common params and charset into static fields under the class lock. The
 * package-private static accessors hand these to HttpApiClient and create defaults lazily. A
 * second build() replaces all four, so requests started afterwards use the new settings, while
 * calls already enqueued keep the client they were made on.
 */
package com.beldetor.business.aution.http;

import android.content.Context;

import com.beldetor.business.aution.http.codec.ProtocolCodec;
import com.beldetor.business.aution.http.codec.decoder.ResponseDecoder;
import com.beldetor.business.aution.http.codec.encoder.RequestEncoder;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

/**
 * 网络请求初始化: collects the settings and, on build(), makes the shared OkHttpClient and codec
 * that every HttpApiClient uses. Without build(), HttpApiClient uses a plain client with 15 s
 * timeouts.
 */
public class HttpClientBuilder {
    /**
     * This static state is shared by every HttpApiClient and is written only in build() and the
     * lazy accessors, all of which lock the same class monitor.
     */
    private static OkHttpClient sharedClient;
    private static ProtocolCodec sharedCodec;
    private static final Map<String, String> sharedParams = new HashMap<>();
    private static String sharedCharset = "UTF-8";

    private final Context context;
    /**
     * Each timeout defaults to 15 seconds, the same as the fallback client in client().
     */
    private long writeTimeout = 15, connectTimeout = 15, readTimeout = 15;
    private long cacheSize;
    private File cacheDir;
    /**
     * Defaults to 5; build() raises any value below 1 to 1, so maxConnections(0) still keeps one
     * idle connection.
     */
    private int maxConnections = 5;
    private String logTag = "HttpLog";
    private boolean logEnabled, retryOnFailure = true;
    private String charset = "UTF-8";
    private final Map<String, String> commonParams = new HashMap<>();
    /**
     * Null unless protocolCodec is called; build() then stores null, and codec() replaces it on
     * first use with the default encoder and decoder pair.
     */
    private ProtocolCodec codec;

    private HttpClientBuilder(Context context) {
        // Keeps the application context when one is available, so the builder does not hold on to
        // an Activity.
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public static HttpClientBuilder with(Context context) {
        return new HttpClientBuilder(context);
    }

    /** seconds */
    public HttpClientBuilder writeTimeout(long seconds) { this.writeTimeout = seconds; return this; }
    public HttpClientBuilder connectTimeout(long seconds) { this.connectTimeout = seconds; return this; }
    public HttpClientBuilder readTimeout(long seconds) { this.readTimeout = seconds; return this; }
    /** bytes of response cache, used with cacheDir */
    public HttpClientBuilder cacheSize(long bytes) { this.cacheSize = bytes; return this; }
    public HttpClientBuilder cacheDir(File dir) { this.cacheDir = dir; return this; }
    /** idle connections kept in the pool */
    public HttpClientBuilder maxConnections(int count) { this.maxConnections = count; return this; }
    public HttpClientBuilder logTag(String tag) { this.logTag = tag; return this; }
    public HttpClientBuilder logEnabled(boolean enabled) { this.logEnabled = enabled; return this; }
    public HttpClientBuilder retryOnFailure(boolean retry) { this.retryOnFailure = retry; return this; }
    public HttpClientBuilder charset(String charset) { this.charset = charset; return this; }
    /**
     * Null maps are ignored, and a key that is already present is overwritten by the later value,
     * as HashMap.putAll does.
     */
    public HttpClientBuilder addCommonParams(Map<String, String> params) { if (params != null) commonParams.putAll(params); return this; }
    /** The module downloads no files, so the download settings are accepted and not used. */
    public HttpClientBuilder resumableDownload(boolean resumable) { return this; }
    public HttpClientBuilder md5Check(boolean check) { return this; }
    public HttpClientBuilder downloadDir(String dir) { return this; }
    /** Requests go to PublicInitDataUtils.HOST, read at request time; the server name is not needed. */
    public HttpClientBuilder addServer(String server) { return this; }
    public HttpClientBuilder protocolCodec(ProtocolCodec codec) { this.codec = codec; return this; }

    /** Makes these settings the ones every later request uses. */
    public void build() {
        // Idle connections stay in the pool for up to 5 minutes.
        OkHttpClient.Builder b = new OkHttpClient.Builder()
                .writeTimeout(writeTimeout, TimeUnit.SECONDS)
                .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                .readTimeout(readTimeout, TimeUnit.SECONDS)
                .connectionPool(new ConnectionPool(Math.max(1, maxConnections), 5, TimeUnit.MINUTES))
                .retryOnConnectionFailure(retryOnFailure);
        // A cache is added only when both a directory and a positive size are set; either one
        // alone does nothing.
        if (cacheDir != null && cacheSize > 0) {
            b.cache(new Cache(cacheDir, cacheSize));
        }
        if (logEnabled) {
            // The tag is copied, so the interceptor keeps logging with its build-time value even
            // if the builder is changed later.
            final String tag = logTag;
            // Logs the method and URL at debug level before the call and the status after it; if
            // proceed throws, the exception passes through and only the first line has been
            // logged.
            b.addInterceptor(chain -> {
                okhttp3.Request request = chain.request();
                android.util.Log.d(tag, request.method() + " " + request.url());
                okhttp3.Response response = chain.proceed(request);
                android.util.Log.d(tag, response.code() + " " + request.url());
                return response;
            });
        }
        // All four values are replaced under the same lock the accessors use, so no accessor reads
        // a field while it is half replaced.
        synchronized (HttpClientBuilder.class) {
            sharedClient = b.build();
            sharedCodec = codec;
            // Clearing first means a rebuild drops params that earlier builds added and this
            // builder did not.
            sharedParams.clear();
            sharedParams.putAll(commonParams);
            sharedCharset = charset;
        }
    }

    static synchronized OkHttpClient client() {
        if (sharedClient == null) {
            // This lazy fallback runs only when build() never has, so it carries no cache, pool
            // size, logging or other builder settings.
            sharedClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS)
                    .build();
        }
        return sharedClient;
    }

    static synchronized ProtocolCodec codec(Context context) {
        if (sharedCodec == null) {
            // The lazy default codec is made with the first caller's context, and every later
            // caller shares it.
            sharedCodec = new ProtocolCodec(new RequestEncoder(), new ResponseDecoder(context));
        }
        return sharedCodec;
    }

    static synchronized Map<String, String> commonParams() {
        // Returns a copy, so callers can change it without touching the shared map or racing a
        // concurrent build().
        return new HashMap<>(sharedParams);
    }

    static synchronized String charset() {
        return sharedCharset;
    }
}
