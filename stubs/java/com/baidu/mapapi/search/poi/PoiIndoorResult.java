/* Stand-in for Baidu's PoiIndoorResult: the places an indoor POI search found. */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiIndoorResult extends SearchResult {
    private final List<PoiInfo> pois;

    public PoiIndoorResult(List<PoiInfo> pois) {
        this.pois = pois;
    }

    public List<PoiInfo> getmArrayPoiInfo() {
        return pois;
    }
}
