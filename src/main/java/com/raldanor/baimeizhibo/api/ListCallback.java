/*
 * Delivers a whole parsed list on success; failures go through onError.
 */
package com.raldanor.baimeizhibo.api;

import java.util.List;

/**
 * 回调的是一个list集合
 */
public interface ListCallback<T> extends StringCallback {

    void onSuccess(List<T> list);
}
