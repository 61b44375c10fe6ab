/*
 * Not a Baidu class: the small place list the Baidu stand-ins use instead of Baidu's servers, for
 * reverse geocoding (GeoCoder) and for the city/address of a location fix (LocationClient).
 * Coordinates are WGS-84 degrees.
 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Places {
    private static final Object[][] PLACES = {
            {"天安门广场", "东城区东长安街", "北京市", 39.9055, 116.3976},
            {"王府井", "东城区王府井大街", "北京市", 39.9149, 116.4108},
            {"北京西站", "丰台区莲花池东路118号", "北京市", 39.8947, 116.3219},
            {"颐和园", "海淀区新建宫门路19号", "北京市", 39.9999, 116.2755},
            {"鸟巢", "朝阳区国家体育场南路1号", "北京市", 39.9929, 116.3965},
            {"人民广场", "黄浦区人民大道", "上海市", 31.2317, 121.4751},
            {"外滩", "黄浦区中山东一路", "上海市", 31.2400, 121.4900},
            {"东方明珠", "浦东新区世纪大道1号", "上海市", 31.2397, 121.4998},
            {"上海虹桥站", "闵行区申贵路1500号", "上海市", 31.1945, 121.3202},
            {"徐家汇", "徐汇区漕溪北路", "上海市", 31.1950, 121.4370},
            {"广州塔", "海珠区阅江西路222号", "广州市", 23.1065, 113.3245},
            {"北京路步行街", "越秀区北京路", "广州市", 23.1253, 113.2689},
            {"广州南站", "番禺区石壁街道", "广州市", 22.9880, 113.2690},
            {"深圳湾公园", "南山区滨海大道", "深圳市", 22.5087, 113.9498},
            {"华强北", "福田区华强北路", "深圳市", 22.5453, 114.0850},
            {"深圳北站", "龙华区民治街道", "深圳市", 22.6090, 114.0290},
            {"西湖", "西湖区龙井路1号", "杭州市", 30.2467, 120.1485},
            {"杭州东站", "上城区天城路1号", "杭州市", 30.2910, 120.2130},
    };

    /** All places, nearest to the given point first. */
    public static List<PoiInfo> nearest(LatLng point) {
        List<PoiInfo> list = new ArrayList<>();
        for (Object[] p : PLACES) {
            list.add(new PoiInfo((String) p[0], (String) p[1], (String) p[2], new LatLng((Double) p[3], (Double) p[4])));
        }
        Collections.sort(list, Comparator.comparingDouble(p -> DistanceUtil.getDistance(point, p.location)));
        return list;
    }
}
