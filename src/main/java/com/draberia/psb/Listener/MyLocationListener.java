/*
 * Passes each Baidu location fix to a GetLocation as text, with longitude before latitude and the
 * numeric location type turned into a string.
 */
package com.draberia.psb.Listener;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/**
 * 百度定位监听：把定位结果交给实现 GetLocation 的页面
 */
public class MyLocationListener implements BDLocationListener {
    private GetLocation getLocation;

    public MyLocationListener(GetLocation getLocation) {
        // The target must not be null, because every fix is handed to it.
        this.getLocation = getLocation;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        getLocation.getLocation(location.getAddrStr(), String.valueOf(location.getLongitude()),
                String.valueOf(location.getLatitude()), String.valueOf(location.getLocType()),
                location.getProvince(), location.getCity(), location.getDistrict());
    }
}
