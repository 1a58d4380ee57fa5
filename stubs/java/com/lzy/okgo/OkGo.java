// Stand-in for the project's modified OkGo (not served): global client, common headers, request factories.
package com.lzy.okgo;

import android.app.Application;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import okhttp3.OkHttpClient;

/**
 * Keeps one shared instance with a lazily built client, common headers and retry count; init,
 * setCacheMode and setCacheTime ignore their arguments here, whereas OkGo stores them.
 */
public class OkGo {
    private static final OkGo INSTANCE = new OkGo();
    private OkHttpClient client;
    private final HttpHeaders commonHeaders = new HttpHeaders();
    private int retryCount;

    public static OkGo getInstance() { return INSTANCE; }

    public static <T> GetRequest<T> get(String url) { return new GetRequest<>(url); }

    public static <T> PostRequest<T> post(String url) { return new PostRequest<>(url); }

    public OkGo init(Application app) { return this; }

    public OkGo setOkHttpClient(OkHttpClient c) { client = c; return this; }

    public synchronized OkHttpClient getOkHttpClient() {
        if (client == null) client = new OkHttpClient();
        return client;
    }

    public OkGo setCacheMode(CacheMode mode) { return this; }

    public OkGo addCommonHeaders(HttpHeaders h) { commonHeaders.putAll(h); return this; }

    public HttpHeaders getCommonHeaders() { return commonHeaders; }

    public OkGo setCacheTime(long t) { return this; }

    public OkGo setRetryCount(int n) { retryCount = n; return this; }

    public int getRetryCount() { return retryCount; }
}
