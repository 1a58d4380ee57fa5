// Stand-in for OkGo's Response: the converted body or the failure.
package com.lzy.okgo.model;

import okhttp3.Call;

public final class Response<T> {
    private T body;
    private Throwable exception;
    private Call rawCall;
    private okhttp3.Response rawResponse;

    public static <T> Response<T> success(T body, Call call, okhttp3.Response raw) {
        Response<T> r = new Response<>();
        r.body = body;
        r.rawCall = call;
        r.rawResponse = raw;
        return r;
    }

    public static <T> Response<T> error(Throwable t, Call call, okhttp3.Response raw) {
        Response<T> r = new Response<>();
        r.exception = t;
        r.rawCall = call;
        r.rawResponse = raw;
        return r;
    }

    public T body() { return body; }

    public Throwable getException() { return exception; }

    public boolean isSuccessful() { return exception == null; }
}
