/* Stand-in for Baidu's GeoCodeResult (forward geocoding result; the app never asks for one). */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
