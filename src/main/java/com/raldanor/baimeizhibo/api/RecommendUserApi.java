/*
 * Fetches one page of recommended users as RecUser objects through the same shared singleton and
 * ApiClient JSON POST flow as the other api classes.
 */
package com.raldanor.baimeizhibo.api;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.model.Response;
import com.raldanor.baimeizhibo.bean.RecUser;
import com.raldanor.baimeizhibo.bean.RootBean;

public class RecommendUserApi {

    private Context context;

    private static RecommendUserApi instance;

    private RecommendUserApi(Context context) {
        this.context = context;
    }

    public static RecommendUserApi getInstance(Context context) {
        synchronized (ApiClient.class) {
            if (instance == null) {
                instance = new RecommendUserApi(context);
            }
            return instance;
        }
    }

    public void getRecommendUsers(int page, final ListCallback<RecUser> callback) {
        JSONObject object = new JSONObject();
        object.put("page", page);
        // No user id is added; the body carries only the page number.
        ApiClient.getInstance(context).request("attent/mayToAttent", object, new com.lzy.okgo.callback.StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                RootBean rootBean = JSON.parseObject(response.body(), RootBean.class);
                if (rootBean.getSuccess()) {
                    // The list is read from the recUser key of the data string, which is parsed
                    // again before mapping; a failed envelope passes its message to onError.
                    JSONObject data = JSONObject.parseObject(rootBean.getData());
                    callback.onSuccess(JSONArray.parseArray(data.getString("recUser"), RecUser.class));
                } else {
                    callback.onError(rootBean.getMsg());
                }
            }
        });
    }
}
