/*
 * Delivers one parsed value on success; failures go through onError.
 */
package com.raldanor.baimeizhibo.api;

/**
 * 回调的只有一个对象
 */
public interface ResultCallback<T> extends StringCallback {
    void onSuccess(T result);
}
