/*
 * Sends video like requests and loads one video's details through ApiClient, reporting results
 * through the callbacks passed in. Both calls parse the reply as a RootBean and branch on its
 * success flag. On success, thumbVideo passes on the server message, while loadVideoInfo reads the
 * video object and two flags from the data. Otherwise the server message goes to onError.
 */
package com.raldanor.baimeizhibo.api;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.model.Response;
import com.raldanor.baimeizhibo.bean.RootBean;
import com.raldanor.baimeizhibo.bean.VideoInfo;
import com.raldanor.baimeizhibo.utils.AppConfig;
import com.raldanor.baimeizhibo.utils.LoginHelper;

public class VideoApi {

    private static VideoApi instance;
    private Context         context;

    private VideoApi(Context context) {
        this.context = context;
    }

    /**
     * Creates one instance for the process under the ApiClient.class lock. It keeps the Context of
     * its first caller.
     */
    public static VideoApi getInstance(Context context) {
        synchronized (ApiClient.class) {
            if (instance == null) {
                instance = new VideoApi(context);
            }
        }
        return instance;
    }

    /**
     * 视频点赞
     */
    public void thumbVideo(String videoId, final ResultCallback<String> callback) {
        JSONObject params = new JSONObject();
        params.put("videoid", videoId);
        // A missing user id sends the user to login and ends the call, so the callback never fires
        // in that case.
        if (TextUtils.isEmpty(AppConfig.userId)) {
            LoginHelper.navigateToLogin(context);
            return;
        }
        params.put("userid", AppConfig.userId);
        ApiClient.getInstance(context).request("operation/doThumb", params, new com.lzy.okgo.callback.StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                RootBean rootBean = JSON.parseObject(response.body(), RootBean.class);
                if (rootBean.getSuccess()) {
                    callback.onSuccess(rootBean.getMsg());
                } else {
                    callback.onError(rootBean.getMsg());
                }
            }
        });
    }

    public void loadVideoInfo(String id, final VideoInfoCallback callback) {
        JSONObject params = new JSONObject();
        params.put("id", id);
        ApiClient.getInstance(context).request("Home/videoinfo", params, new com.lzy.okgo.callback.StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                RootBean rootBean = JSON.parseObject(response.body(), RootBean.class);
                if (rootBean.getSuccess()) {
                    // The data object carries the video as nested JSON under "video", along with
                    // the "isAttentUser" and "isThumbVideo" flags.
                    JSONObject jsonData = JSONObject.parseObject(rootBean.getData());
                    VideoInfo video = JSONObject.parseObject(jsonData.getString("video"), VideoInfo.class);
                    // The value stays a Boolean, so it reaches onVideoInfo as null when the key is
                    // absent.
                    Boolean isAttentUser = jsonData.getBoolean("isAttentUser");
                    boolean isThumbVideo = jsonData.getBoolean("isThumbVideo");
                    callback.onVideoInfo(video, isAttentUser, isThumbVideo);
                } else {
                    callback.onError(rootBean.getMsg());
                }
            }

            // Transport failures are also passed to the caller, using the okgo response message.
            // The caller therefore hears about failed requests here as well as about server-side
            // refusals.
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                callback.onError(response.message());
            }
        });
    }

    /**
     * Delivers the parsed video and its flags. onError comes from StringCallback.
     */
    public interface VideoInfoCallback extends StringCallback {
        void onVideoInfo(VideoInfo video, Boolean attentUser, boolean thumbVideo);
    }

}
