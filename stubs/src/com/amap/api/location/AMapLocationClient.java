// Stand-in for the AMap location SDK (com.amap.api.location, not served): stands in for the location
// device. startLocation() reports one result on the main looper: Android's last known location (GPS,
// then network provider) with its province and city from Android's Geocoder, or an error when there is
// no fix. onDestroy() ends the client: a result not yet reported is dropped.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class AMapLocationClient {
    private static final int LOCATION_TYPE_GPS = 1;
    private static final int LOCATION_TYPE_NETWORK = 2;
    private static final int ERROR_NO_FIX = 12;
    private final Context context;
    private final Geocoder geocoder;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
        this.geocoder = new Geocoder(this.context, Locale.getDefault());
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    /**
     * Each call reports a single result whatever the option says, while the AMap client keeps
     * reporting at an interval unless the option asks it to locate once.
     */
    public void startLocation() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLocationChanged(locate());
                }
            }
        });
    }

    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }

    /**
     * This reads Android's last known location instead of taking a fresh fix, so the result can be
     * old, and it is an error until some other app has located the device.
     */
    private AMapLocation locate() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location fix = null;
        try {
            fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (fix == null) {
                fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException e) {
            AMapLocation error = new AMapLocation("");
            error.setError(ERROR_NO_FIX, "no location permission: " + e.getMessage());
            return error;
        }
        if (fix == null) {
            AMapLocation error = new AMapLocation("");
            error.setError(ERROR_NO_FIX, "no location fix from the GPS or network provider");
            return error;
        }
        AMapLocation location = new AMapLocation(fix);
        location.setLocationType(LocationManager.GPS_PROVIDER.equals(fix.getProvider())
                ? LOCATION_TYPE_GPS : LOCATION_TYPE_NETWORK);
        try {
            List<Address> addresses = geocoder.getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                location.setProvince(addresses.get(0).getAdminArea());
                location.setCity(addresses.get(0).getLocality());
            }
        } catch (IOException e) {
            location.setError(0, "no address: " + e.getMessage());
        }
        return location;
    }
}
