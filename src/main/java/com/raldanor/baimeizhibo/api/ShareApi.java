/*
 * Asks the server for share text and a link for a video, a topic or a user page, and packs them
 * into a ShareBean for the caller. share picks the endpoint from whichever id is filled in and
 * sends the request through ApiClient. On a successful RootBean it fills the bean from the MSG and
 * URL fields of the data object.
 */
package com.raldanor.baimeizhibo.api;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.model.Response;
import com.raldanor.baimeizhibo.bean.RootBean;
import com.raldanor.baimeizhibo.bean.ShareBean;
import com.raldanor.baimeizhibo.utils.AppConfig;
import com.raldanor.baimeizhibo.utils.LoginHelper;

public class ShareApi {

    private static ShareApi instance;
    private Context         context;

    private ShareApi(Context context) {
        this.context = context;
    }

    /**
     * Shares the ApiClient.class lock with the other Api singletons. The first Context passed in
     * is the one kept.
     */
    public static ShareApi getInstance(Context context) {
        synchronized (ApiClient.class) {
            if (instance == null) {
                instance = new ShareApi(context);
            }
        }
        return instance;
    }

    /**
     * An empty userid stands for the signed-in user, taken from AppConfig.userId. When that is
     * empty too, the login screen is opened, and the code still goes on to send the request.
     */
    public void share(String userid, String videoId, String topicId, final ResultCallback<ShareBean> callback) {
        String url = "";
        JSONObject params = new JSONObject();
        if (TextUtils.isEmpty(userid)) {
            if (TextUtils.isEmpty(AppConfig.userId)) {
                LoginHelper.navigateToLogin(context);
            }
            params.put("userid", AppConfig.userId);
        } else {
            params.put("userid", userid);
        }
        // A video id takes priority over a topic id, which takes priority over userid. With
        // videoId "v1" and topicId "t1", only shareVideo is called, with videoid=v1. The user
        // center endpoint is chosen only when both ids are empty and a userid was given.
        if (!TextUtils.isEmpty(videoId)) {
            url = "shareThings/shareVideo";
            params.put("videoid", videoId);
        } else if (!TextUtils.isEmpty(topicId)) {
            url = "shareThings/shareTopic";
            params.put("topicid", topicId);
        } else if (!TextUtils.isEmpty(userid) && TextUtils.isEmpty(videoId)) {
            url = "shareThings/shareUserCenter";
        }
        ApiClient.getInstance(context).request(url, params, new com.lzy.okgo.callback.StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                RootBean rootBean = JSON.parseObject(response.body(), RootBean.class);
                if (rootBean.getSuccess()) {
                    JSONObject jsonData = JSONObject.parseObject(rootBean.getData());
                    ShareBean shareBean = new ShareBean();
                    shareBean.setImageUrl(
                            "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1532581546088&di=021b6a03d9ea98e0544f8ff4b6bbe28f&imgtype=0&src=http%3A%2F%2Fimg06.tooopen.com%2Fimages%2F20160916%2Ftooopen_sy_178974421733.jpg");
                    // MSG fills both the title and the text, and URL fills the url, site url and
                    // title url, so one server link is used for every target.
                    shareBean.setTitle(jsonData.getString("MSG"));
                    shareBean.setUrl(jsonData.getString("URL"));
                    shareBean.setSiteUrl(jsonData.getString("URL"));
                    shareBean.setTitleUrl(jsonData.getString("URL"));
                    shareBean.setSite("示例站点");
                    shareBean.setText(jsonData.getString("MSG"));
                    callback.onSuccess(shareBean);
                } else {
                    callback.onError(rootBean.getMsg());
                }
            }
        });
    }

}
