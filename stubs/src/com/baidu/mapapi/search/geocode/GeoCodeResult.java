// Stand-in for the Baidu search SDK's GeoCodeResult: only named by OnGetGeoCoderResultListener (the app geocodes no names).
package com.baidu.mapapi.search.geocode;

public class GeoCodeResult {
    GeoCodeResult() {
    }
}
