/*
 * Sends comment actions for a video and reads its comment list, each as a JSON POST through
 * ApiClient.request. Posting and liking need a user id: without AppConfig.userId they call
 * LoginHelper.navigateToLogin and return, so the callback is never called. Each reply is parsed as
 * a RootBean; when its success flag is set the caller gets the message or the parsed list,
 * otherwise onError gets the message.
 */
package com.raldanor.baimeizhibo.api;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.model.Response;
import com.raldanor.baimeizhibo.bean.CommentListInfo;
import com.raldanor.baimeizhibo.bean.RootBean;
import com.raldanor.baimeizhibo.utils.AppConfig;
import com.raldanor.baimeizhibo.utils.LoginHelper;
import com.raldanor.baimeizhibo.utils.log.Chrisl;

public class CommentApi {

    private Context context;

    private static CommentApi instance;

    private CommentApi(Context context) {
        this.context = context;
    }

    /**
     * Same lazy singleton as the other api classes, sharing the ApiClient.class lock; the first
     * context passed is the one kept.
     */
    public static CommentApi getInstance(Context context) {
        synchronized (ApiClient.class) {
            if (instance == null) {
                instance = new CommentApi(context);
            }
            return instance;
        }
    }

    /**
     * 新增评论
     */
    public void addComment(String videoId, String content, String superId, String atId, final ResultCallback<String> callback) {
        JSONObject object = new JSONObject();
        object.put("videoid", videoId);
        object.put("context", content);
        // superid and atid are sent only when non-empty, so with both empty the body carries just
        // videoid, context and userid.
        if (!TextUtils.isEmpty(superId)) {
            object.put("superid", superId);
        }
        if (!TextUtils.isEmpty(atId)) {
            object.put("atid", atId);
        }
        // The login check runs after the body is built; with no user id nothing is sent and no
        // callback method runs.
        if (TextUtils.isEmpty(AppConfig.userId)) {
            LoginHelper.navigateToLogin(context);
            return;
        }
        object.put("userid", AppConfig.userId);
        ApiClient.getInstance(context).request("operation/doComment", object, new com.lzy.okgo.callback.StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                RootBean rootBean = JSON.parseObject(response.body(), RootBean.class);
                // On success the caller receives the server's message text, not the data payload.
                if (rootBean.getSuccess()) {
                    JSONObject.parseObject(rootBean.getData());
                    callback.onSuccess(rootBean.getMsg());
                } else {
                    callback.onError(rootBean.getMsg());
                }
            }
        });
    }

    /**
     * 点赞评论
     */
    public void thumbUpComment(String commentId, final ResultCallback<String> callback) {
        JSONObject object = new JSONObject();
        object.put("comid", commentId);
        // As in addComment, a missing user id ends the call here without sending or calling back.
        if (TextUtils.isEmpty(AppConfig.userId)) {
            LoginHelper.navigateToLogin(context);
            return;
        }
        object.put("userid", AppConfig.userId);
        ApiClient.getInstance(context).request("operation/thumbToComment", object, new com.lzy.okgo.callback.StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                RootBean rootBean = JSON.parseObject(response.body(), RootBean.class);
                if (rootBean.getSuccess()) {
                    JSONObject.parseObject(rootBean.getData());
                    callback.onSuccess(rootBean.getMsg());
                } else {
                    callback.onError(rootBean.getMsg());
                }
            }
        });
    }

    /**
     * 获取评论列表
     */
    public void getCommentList(String videoId, int page, final ListCallback<CommentListInfo> callback) {
        JSONObject object = new JSONObject();
        object.put("videoid", videoId);
        object.put("page", page);
        // No user id is attached, so the list can be fetched while logged out; page is sent as a
        // number.
        ApiClient.getInstance(context).request("Home/getCommentList", object, new com.lzy.okgo.callback.StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                RootBean rootBean = JSON.parseObject(response.body(), RootBean.class);
                Chrisl.log(response.body());
                if (rootBean.getSuccess()) {
                    // data arrives as a JSON string inside the envelope, so it is parsed a second
                    // time before the commentList array is mapped to CommentListInfo.
                    JSONObject data = JSONObject.parseObject(rootBean.getData());
                    callback.onSuccess(JSONArray.parseArray(data.getString("commentList"), CommentListInfo.class));
                } else {
                    callback.onError(rootBean.getMsg());
                }
            }
        });
    }

}
