// Stand-in for the project's OkGo AbsCallback: every callback concrete (empty), convertResponse left to subclasses.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

@SuppressWarnings("rawtypes")
public abstract class AbsCallback<T> implements Callback<T> {
    @Override public void onStart(Request<T, ? extends Request> request) {}

    @Override public void onSuccess(Response<T> response) {}

    @Override public void onError(Response<T> response) {}

    @Override public void onEmpty(Response<T> response) {}

    @Override public void onNoMoreData(Response<T> response) {}

    @Override public void onFinish() {}
}
