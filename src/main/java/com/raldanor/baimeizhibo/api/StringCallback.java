/*
 * Base failure callback shared by the list and single-result callbacks.
 */
package com.raldanor.baimeizhibo.api;

/**
 * 服务器返回的是字符串，请求出错的返回
 */
public interface StringCallback {

    void onError(String msg);
}
