// Stand-in for the Baidu search SDK's GeoCoder: reverse geocoding through android.location.Geocoder, answered at once.
package com.baidu.mapapi.search.geocode;

import android.location.Address;

import com.baidu.location.SystemGeocoder;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public void reverseGeoCode(ReverseGeoCodeOption option) {
        Address address = SystemGeocoder.address(option.location.latitude, option.location.longitude);
        if (listener != null) {
            // When no address is found, the result still arrives with a null address; the SDK's
            // result reports an error instead.
            listener.onGetReverseGeoCodeResult(new ReverseGeoCodeResult(address == null ? null : address.getAddressLine(0)));
        }
    }
}
