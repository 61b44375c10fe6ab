/*
 * Looks up place suggestions from the Baidu map place suggestion service for typed text within a
 * city, near an optional point, and hands the parsed list to a ListCallback. One shared instance
 * builds a GET URL from a fixed prefix plus the query, region and location, sends it through OkGo,
 * and maps the JSON reply to SearchAddressBean objects or an error message.
 */
package com.raldanor.baimeizhibo.api;

import android.content.Context;
import android.net.Uri;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.model.LatLng;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.raldanor.baimeizhibo.bean.SearchAddressBean;
import com.raldanor.baimeizhibo.utils.AppConfig;

/**
 * 百度Api地图搜索
 */
public class AddressSearchApi {

    private Context context;

    private AddressSearchApi(Context context) {
        this.context = context;
    }

    private static AddressSearchApi instance;

    /**
     * Lazily creates the single instance under the ApiClient.class lock, which the other api
     * singletons also use; the context from the first call is kept and later contexts are ignored.
     */
    public static AddressSearchApi getInstance(Context context) {
        synchronized (ApiClient.class) {
            if (instance == null) {
                instance = new AddressSearchApi(context);
            }
            return instance;
        }
    }

    /**
     * Ends with "query=" so the encoded input can be appended directly; city_limit and output=json
     * are the same for every search.
     */
    String suggestionUrl = AppConfig.serverUrl("http://api.map.baidu.com/") + "place/v2/suggestion?" +
            "city_limit=true&output=json&ak=YOUR_BAIDU_MAP_AK&query=";

    public void searchAddress(String inputParam, String cityParam, LatLng latLng, final ListCallback<SearchAddressBean> callback) {
        // Formatted as "lat,lng", for example 31.23 and 121.47 give "31.23,121.47"; empty before the
        // first location fix.
        String currentLatlng = latLng == null ? "" : latLng.latitude + "," + latLng.longitude;
        // Input and city go through Uri.encode so spaces and non-ASCII text survive in the query
        // string; the location is appended unencoded.
        String searchUrl =
                suggestionUrl +
                        Uri.encode(inputParam) +
                        "&region=" +
                        Uri.encode(cityParam) +
                        "&location=" +
                        currentLatlng;
        OkGo.<String>get(searchUrl)
                .execute(new com.lzy.okgo.callback.StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // A status of 0 reaches onSuccess; any other status reaches onError with the
                        // service's message.
                        if (JSONObject.parseObject(response.body()).getInteger("status") == 0) {
                            // The result array is mapped element by element to SearchAddressBean;
                            // the body is parsed again for each field read.
                            callback.onSuccess(JSONArray.parseArray(JSONObject.parseObject(response.body()).getString("result"), SearchAddressBean.class));
                        } else {
                            callback.onError(JSONObject.parseObject(response.body()).getString("message"));
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Network or HTTP failures pass the HTTP response message, not a message
                        // from the service.
                        callback.onError(response.message());
                    }
                });
    }
}
