// Stand-in helper (no SDK class): the one android.location.Geocoder per application that LocationClient and GeoCoder ask for addresses.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import java.io.IOException;
import java.util.List;

public final class SystemGeocoder {
    private static Context application;
    private static Geocoder geocoder;

    private SystemGeocoder() {
    }

    /** The Geocoder of this context's application (tests give it addresses through ShadowGeocoder). */
    public static Geocoder get(Context context) {
        Context app = context.getApplicationContext();
        if (geocoder == null || app != application) {
            application = app;
            geocoder = new Geocoder(app);
        }
        return geocoder;
    }

    /** The first address the Geocoder knows for this point, or null. */
    public static Address address(double latitude, double longitude) {
        if (geocoder == null) {
            return null;
        }
        try {
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (addresses != null && !addresses.isEmpty()) {
                return addresses.get(0);
            }
        } catch (IOException e) {
            // no address
        }
        return null;
    }
}
