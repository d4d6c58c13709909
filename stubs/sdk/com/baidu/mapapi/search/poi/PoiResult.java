/*
 * Stand-in for the Baidu map SDK's POI search result (com.baidu.mapapi.search.poi), which no
 * registry serves. The app only carries it in LbsOutInfo.PoiResultData and reads no member of it.
 */
package com.baidu.mapapi.search.poi;

public class PoiResult {
}
