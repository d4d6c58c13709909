/*
 * Holds the latest Baidu POI search result and location in static fields. Constructing either
 * wrapper overwrites the shared value, so every reader sees the one set most recently.
 */
package com.bramero.android.aijiazhusou.service;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.poi.PoiResult;

public class LbsOutInfo {

    public static class PoiResultData {

        public static PoiResult poiResult;

        public PoiResultData(PoiResult poiResult) {
            PoiResultData.poiResult = poiResult;
        }

}

    public static class BDLocationData {

        public static BDLocation bdLocation;

        public BDLocationData(BDLocation bdLocation) {
            BDLocationData.bdLocation = bdLocation;
        }

}
}
