// Stand-in for the Baidu map SDK's BitmapDescriptor: holds the drawable resource id of a map icon.
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
