/*
 * Stand-in for Baidu's GeoCoder: reverse geocoding over the stand-ins' own place list (Places), the
 * ten places nearest to the point, nearest first; the result reaches the listener on the main thread.
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.Places;

import java.util.ArrayList;
import java.util.List;

public class GeoCoder {
    private static final int NEARBY_COUNT = 10;

    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final OnGetGeoCoderResultListener l = listener;
        final List<PoiInfo> all = Places.nearest(option.location);
        new Handler(Looper.getMainLooper()).post(() ->
                l.onGetReverseGeoCodeResult(new ReverseGeoCodeResult(new ArrayList<>(all.subList(0, Math.min(NEARBY_COUNT, all.size()))))));
        return true;
    }
}
