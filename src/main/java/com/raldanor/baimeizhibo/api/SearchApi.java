/*
 * Runs keyword searches for users, topics and videos, and fetches a hot-search list, through
 * ApiClient. Each method builds a JSON parameter object, posts it to one endpoint and parses the
 * reply as a RootBean in the okgo success callback. When the success flag is set, the data string
 * is parsed again as JSON and a named array inside it is mapped to a bean list for the caller's
 * callback. Otherwise the server message goes to onError. Paging is sent as text, and
 * searchKeyword and hotSearch always ask for page 1.
 */
package com.raldanor.baimeizhibo.api;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.model.Response;
import com.raldanor.baimeizhibo.bean.HotSearch;
import com.raldanor.baimeizhibo.bean.RootBean;
import com.raldanor.baimeizhibo.bean.SearchUser;
import com.raldanor.baimeizhibo.bean.Topic;
import com.raldanor.baimeizhibo.bean.VideoListBean;

import java.util.List;

public class SearchApi {

    private static SearchApi instance;
    private Context          context;

    private SearchApi(Context context) {
        this.context = context;
    }

    /**
     * Lazily builds one shared instance under the ApiClient.class lock. The Context from the first
     * call is kept for every later request.
     */
    public static SearchApi getInstance(Context context) {
        synchronized (ApiClient.class) {
            if (instance == null) {
                instance = new SearchApi(context);
            }
        }
        return instance;
    }

    /**
     * Page numbers are passed as text, so page 2 is sent as "2". The result list is read from the
     * "userlist" field of the data object.
     */
    public void searchUser(String keyword, int page, final ListCallback<SearchUser> callback) {
        JSONObject params = new JSONObject();
        params.put("keyword", keyword);
        params.put("page", "" + page);
        ApiClient.getInstance(context).request("search/searchUser", params, new com.lzy.okgo.callback.StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                RootBean rootBean = JSON.parseObject(response.body(), RootBean.class);
                if (rootBean.getSuccess()) {
                    JSONObject.parseObject(rootBean.getData());
                    // The data string is a JSON object whose "userlist" value is read back as text
                    // and then bound element by element to SearchUser objects.
                    String userlist = JSON.parseObject(rootBean.getData()).getString("userlist");
                    List<SearchUser> users = JSON.parseArray(userlist, SearchUser.class);
                    callback.onSuccess(users);
                } else {
                    callback.onError(rootBean.getMsg());
                }
            }
        });
    }

    /**
     * Follows the same flow as searchUser, but the list comes from "topiclist" and is mapped to
     * Topic.
     */
    public void searchTopic(String keyword, int page, final ListCallback<Topic> callback) {
        JSONObject params = new JSONObject();
        params.put("keyword", keyword);
        params.put("page", "" + page);
        ApiClient.getInstance(context).request("search/searchTopic", params, new com.lzy.okgo.callback.StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                RootBean rootBean = JSON.parseObject(response.body(), RootBean.class);
                if (rootBean.getSuccess()) {
                    String topicList = JSON.parseObject(rootBean.getData()).getString("topiclist");
                    List<Topic> topics = JSON.parseArray(topicList, Topic.class);
                    callback.onSuccess(topics);
                } else {
                    callback.onError(rootBean.getMsg());
                }
            }
        });
    }

    /**
     * Follows the same flow as searchUser, reading "videolist" into VideoListBean items.
     */
    public void searchVideo(String keyword, int page, final ListCallback<VideoListBean> callback) {
        JSONObject params = new JSONObject();
        params.put("keyword", keyword);
        params.put("page", "" + page);
        ApiClient.getInstance(context).request("search/searchVideo", params, new com.lzy.okgo.callback.StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                RootBean rootBean = JSON.parseObject(response.body(), RootBean.class);
                if (rootBean.getSuccess()) {
                    String videolist = JSON.parseObject(rootBean.getData()).getString("videolist");
                    List<VideoListBean> videos = JSON.parseArray(videolist, VideoListBean.class);
                    callback.onSuccess(videos);
                } else {
                    callback.onError(rootBean.getMsg());
                }
            }
        });
    }

    /**
     * Asks for the first page of users, topics and videos in one request. The three arrays are
     * read from the same data object and returned together.
     */
    public void searchKeyword(String keyword, final SearchCallback callback) {
        JSONObject params = new JSONObject();
        params.put("keyword", keyword);
        params.put("page", "1");
        ApiClient.getInstance(context).request("search/searchKeyword", params, new com.lzy.okgo.callback.StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                RootBean rootBean = JSON.parseObject(response.body(), RootBean.class);
                if (rootBean.getSuccess()) {
                    JSONObject.parseObject(rootBean.getData());
                    // The data string is parsed again for each field, and each list comes from its
                    // own key in that object.
                    String userlist = JSON.parseObject(rootBean.getData()).getString("userlist");
                    String videolist = JSON.parseObject(rootBean.getData()).getString("videolist");
                    String topiclist = JSON.parseObject(rootBean.getData()).getString("topiclist");
                    List<SearchUser> users = JSON.parseArray(userlist, SearchUser.class);
                    List<VideoListBean> videos = JSON.parseArray(videolist, VideoListBean.class);
                    List<Topic> topics = JSON.parseArray(topiclist, Topic.class);
                    // The arguments go in the order users, topics, videos, which matches the
                    // callback signature rather than the order the fields were read.
                    callback.onSearchResult(users, topics, videos);
                } else {
                    callback.onError(rootBean.getMsg());
                }
            }
        });
    }

    /**
     * Combined result callback for searchKeyword. Errors still arrive through onError, inherited
     * from StringCallback.
     */
    public interface SearchCallback extends StringCallback {
        void onSearchResult(List<SearchUser> users, List<Topic> topics, List<VideoListBean> videos);
    }

    /**
     * Fetches the first page of hot searches. The list sits under the "hotSearchlist" key, with
     * that exact casing.
     */
    public void hotSearch(final ListCallback<HotSearch> callback) {
        JSONObject params = new JSONObject();
        params.put("page", "1");
        ApiClient.getInstance(context).request("search/hotSearchHistory", params, new com.lzy.okgo.callback.StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                RootBean rootBean = JSON.parseObject(response.body(), RootBean.class);
                if (rootBean.getSuccess()) {
                    JSONObject jsonData = JSONObject.parseObject(rootBean.getData());
                    String hotSearchlist = jsonData.getString("hotSearchlist");
                    List<HotSearch> list = JSONArray.parseArray(hotSearchlist, HotSearch.class);
                    callback.onSuccess(list);
                } else {
                    callback.onError(rootBean.getMsg());
                }
            }
        });
    }

}
