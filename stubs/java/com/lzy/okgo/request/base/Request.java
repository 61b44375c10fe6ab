// Stand-in for OkGo's base Request (com.lzy.okgo.request.base): runs the call on OkGo's OkHttpClient,
// retries failed attempts up to OkGo's retry count and delivers the callback on the main thread.
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;

public abstract class Request<T, R extends Request> {

    private final String url;
    private Object tag;

    protected Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    protected abstract okhttp3.Request buildRequest(okhttp3.Request.Builder builder);

    public void execute(Callback<T> callback) {
        okhttp3.Request request = buildRequest(new okhttp3.Request.Builder().url(url).tag(tag));
        enqueue(OkGo.getInstance().getOkHttpClient().newCall(request), callback, 0);
    }

    private void enqueue(Call call, final Callback<T> callback, final int attempt) {
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled() && attempt < OkGo.getInstance().getRetryCount()) {
                    enqueue(call.clone(), callback, attempt + 1);
                } else {
                    deliver(callback, new Response<T>(null, e, null), false);
                }
            }

            @Override
            public void onResponse(Call call, okhttp3.Response raw) {
                if (!raw.isSuccessful()) {
                    raw.close();
                    deliver(callback, new Response<T>(null, new IOException("HTTP " + raw.code()), raw), false);
                    return;
                }
                try {
                    deliver(callback, new Response<>(callback.convertResponse(raw), null, raw), true);
                } catch (Throwable t) {
                    deliver(callback, new Response<T>(null, t, raw), false);
                } finally {
                    raw.close();
                }
            }
        });
    }

    private void deliver(final Callback<T> callback, final Response<T> response, final boolean success) {
        OkGo.getInstance().getDelivery().post(() -> {
            if (success) callback.onSuccess(response);
            else callback.onError(response);
        });
    }
}
