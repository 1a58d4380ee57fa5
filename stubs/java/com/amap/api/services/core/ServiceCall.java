// Stand-in helper for AMap's search services: GET on the server (System property app.server), answer on the main looper.
package com.amap.api.services.core;

import android.os.Handler;
import android.os.Looper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import java.io.IOException;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class ServiceCall {
    public interface Answer { void on(JsonObject json, int code); }

    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static HttpUrl.Builder url(String path) {
        return HttpUrl.get(System.getProperty("app.server", "http://api.aldetra.example/") + path).newBuilder();
    }

    public static void get(HttpUrl url, Answer answer) {
        Handler main = new Handler(Looper.getMainLooper());
        CLIENT.newCall(new okhttp3.Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) { main.post(() -> answer.on(null, 1804)); }

            @Override
            public void onResponse(Call call, Response r) {
                JsonObject json = null;
                try {
                    if (r.isSuccessful()) json = new Gson().fromJson(r.body().string(), JsonObject.class);
                } catch (Exception ignored) {
                } finally {
                    r.close();
                }
                JsonObject j = json;
                main.post(() -> answer.on(j, j == null ? 1806 : AMapException.CODE_AMAP_SUCCESS));
            }
        });
    }

    /** Waiting tests: true while a search request is running. */
    public static boolean isBusy() { return CLIENT.dispatcher().runningCallsCount() + CLIENT.dispatcher().queuedCallsCount() > 0; }
}
