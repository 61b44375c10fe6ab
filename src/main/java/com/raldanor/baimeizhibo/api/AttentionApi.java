/*
 * Sends a follow request for a target to the server and reports the server's message through a
 * ResultCallback. One shared instance keeps a Context that is used both to reach ApiClient and to
 * open the login screen, and the request goes out only when AppConfig.userId is set.
 */
package com.raldanor.baimeizhibo.api;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.model.Response;
import com.raldanor.baimeizhibo.bean.RootBean;
import com.raldanor.baimeizhibo.utils.AppConfig;
import com.raldanor.baimeizhibo.utils.LoginHelper;

public class AttentionApi {

    private static AttentionApi instance;
    private Context context;

    private AttentionApi(Context context) {
        this.context = context;
    }

    /**
     * Locks on ApiClient.class, the same lock the other Api singletons use. Only the first
     * caller's Context is kept, and later ones are ignored.
     */
    public static AttentionApi getInstance(Context context) {
        synchronized (ApiClient.class) {
            if (instance == null) {
                instance = new AttentionApi(context);
            }
        }

        return instance;
    }

    /**
     * 关注
     */
    public void attention(String focusId, int resourceType, final ResultCallback<String> callback) {
        JSONObject params = new JSONObject();
        params.put("focusid", focusId);
        params.put("type", "" + resourceType);
        // Without a user id nothing is sent and the callback never fires; the user is sent to
        // login instead.
        if (TextUtils.isEmpty(AppConfig.userId)) {
            LoginHelper.navigateToLogin(context);
            return;
        }
        params.put("userid", AppConfig.userId);
        ApiClient.getInstance(context).request("operation/doAttention", params, new com.lzy.okgo.callback.StringCallback() {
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

}
