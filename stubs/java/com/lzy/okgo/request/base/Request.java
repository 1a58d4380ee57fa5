// Stand-in for OkGo's Request<T, R>: params, headers, and the engine (onStart, OkHttp off the main thread, callbacks on the main looper).
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.exception.EmptyException;
import com.lzy.okgo.exception.HttpException;
import com.lzy.okgo.exception.NoMoreDataException;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.utils.HttpUtils;
import java.io.IOException;
import java.util.Map;
import okhttp3.Call;

@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class Request<T, R extends Request> {
    protected final String url;
    protected final HttpParams params = new HttpParams();
    protected final HttpHeaders headers = new HttpHeaders();

    public Request(String url) { this.url = url; }

    public HttpParams getParams() { return params; }

    public R params(String key, String value) { params.put(key, value); return (R) this; }

    public R params(String key, int value) { params.put(key, String.valueOf(value)); return (R) this; }

    public R headers(String key, String value) { headers.put(key, value); return (R) this; }

    /** The OkHttp request for the url, params and body. */
    protected abstract okhttp3.Request.Builder generateRequest();

    public void execute(final Callback<T> callback) {
        callback.onStart(this);
        Call call;
        try {
            okhttp3.Request.Builder b = generateRequest();
            HttpHeaders all = new HttpHeaders();
            all.putAll(OkGo.getInstance().getCommonHeaders());
            all.putAll(headers);
            for (Map.Entry<String, String> e : all.headersMap.entrySet()) b.header(e.getKey(), e.getValue());
            call = OkGo.getInstance().getOkHttpClient().newCall(b.build());
        } catch (RuntimeException e) {
            deliver(callback, new Response<T>(null, e));
            return;
        }
        call.enqueue(new okhttp3.Callback() {
            int retries = OkGo.getInstance().getRetryCount();

            @Override
            public void onFailure(Call c, IOException e) {
                if (retries-- > 0 && !c.isCanceled()) { c.clone().enqueue(this); return; }
                deliver(callback, new Response<T>(null, e));
            }

            @Override
            public void onResponse(Call c, okhttp3.Response raw) {
                try {
                    if (!raw.isSuccessful()) throw new HttpException(raw);
                    deliver(callback, new Response<>(callback.convertResponse(raw), null));
                } catch (Throwable t) {
                    deliver(callback, new Response<T>(null, t));
                } finally {
                    raw.close();
                }
            }
        });
    }

    private static <T> void deliver(final Callback<T> cb, final Response<T> r) {
        HttpUtils.runOnUiThread(() -> {
            Throwable t = r.getException();
            if (t == null) cb.onSuccess(r);
            else if (t instanceof EmptyException) cb.onEmpty(r);
            else if (t instanceof NoMoreDataException) cb.onNoMoreData(r);
            else cb.onError(r);
            cb.onFinish();
        });
    }
}
