// Stand-in for the Baidu location SDK's BDLocation: a position from Android's LocationManager with its Geocoder address.
package com.baidu.location;

import android.location.Address;
import android.location.Location;
import android.location.LocationManager;

public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final float radius;
    private final int locType;
    private final String addrStr;
    private final String province;
    private final String city;
    private final String district;

    BDLocation(Location location, Address address) {
        // Coordinates stay as Android reports them, and the option's coordinate type is ignored;
        // the SDK converts positions to the type set with setCoorType.
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        radius = location.getAccuracy();
        // the SDK's type codes: 61 a GPS fix, 161 a network fix
        locType = LocationManager.GPS_PROVIDER.equals(location.getProvider()) ? 61 : 161;
        addrStr = address == null ? null : address.getAddressLine(0);
        province = address == null ? null : address.getAdminArea();
        city = address == null ? null : address.getLocality();
        district = address == null ? null : address.getSubLocality();
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public int getLocType() {
        return locType;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }
}
