// Stand-in for the project's modified OkGo (not served): global client, common headers, request factories.
package com.lzy.okgo;

import android.app.Application;
import android.content.Context;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import okhttp3.OkHttpClient;

public class OkGo {
    private static final OkGo INSTANCE = new OkGo();
    private Application context;
    private OkHttpClient client;
    private CacheMode cacheMode = CacheMode.NO_CACHE;
    private final HttpHeaders commonHeaders = new HttpHeaders();
    private long cacheTime = -1;
    private int retryCount;

    public static OkGo getInstance() { return INSTANCE; }

    public static <T> GetRequest<T> get(String url) { return new GetRequest<>(url); }

    public static <T> PostRequest<T> post(String url) { return new PostRequest<>(url); }

    public OkGo init(Application app) { context = app; return this; }

    public Context getContext() { return context; }

    public OkGo setOkHttpClient(OkHttpClient c) { client = c; return this; }

    public synchronized OkHttpClient getOkHttpClient() {
        if (client == null) client = new OkHttpClient();
        return client;
    }

    public OkGo setCacheMode(CacheMode mode) { cacheMode = mode; return this; }

    public OkGo addCommonHeaders(HttpHeaders h) { commonHeaders.putAll(h); return this; }

    public HttpHeaders getCommonHeaders() { return commonHeaders; }

    public OkGo setCacheTime(long t) { cacheTime = t; return this; }

    public OkGo setRetryCount(int n) { retryCount = n; return this; }

    public int getRetryCount() { return retryCount; }
}
