// Stand-in for OkGo's Callback with the project's onEmpty / onNoMoreData.
package com.lzy.okgo.callback;

import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

@SuppressWarnings("rawtypes")
public interface Callback<T> extends Converter<T> {
    void onStart(Request<T, ? extends Request> request);

    void onSuccess(Response<T> response);

    void onError(Response<T> response);

    void onEmpty(Response<T> response);

    void onNoMoreData(Response<T> response);

    void onFinish();
}
