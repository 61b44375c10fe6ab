/*
 * Stand-in for Baidu's LocationClient. A fix is the newest last-known location of Android's
 * LocationManager providers (GPS only when the option opens it); when no provider has one, the system
 * property "baidu.location" ("lat,lng" in degrees) gives it, and without that no fix is reported.
 * City and address come from the nearest entry of the stand-ins' place list (Places). Fixes reach
 * the listeners on the main thread, once on start() and then every scan span (a span under 1000 ms
 * means one fix only), until stop().
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.Places;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable fix = new Runnable() {
        @Override
        public void run() {
            BDLocation location = locate();
            if (location != null) {
                for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
            if (started && option.scanSpan >= 1000) {
                main.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (!started) {
            started = true;
            main.post(fix);
        }
    }

    public void stop() {
        started = false;
        main.removeCallbacks(fix);
    }

    private BDLocation locate() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        for (String provider : manager.getAllProviders()) {
            if (provider.equals(LocationManager.GPS_PROVIDER) && !option.openGps) {
                continue;
            }
            Location last = manager.getLastKnownLocation(provider);
            if (last != null && (newest == null || last.getTime() > newest.getTime())) {
                newest = last;
            }
        }
        double lat;
        double lng;
        if (newest != null) {
            lat = newest.getLatitude();
            lng = newest.getLongitude();
        } else {
            String setting = System.getProperty("baidu.location");
            if (setting == null) {
                return null;
            }
            String[] parts = setting.split(",");
            lat = Double.parseDouble(parts[0].trim());
            lng = Double.parseDouble(parts[1].trim());
        }
        if (!option.needAddress) {
            return new BDLocation(lat, lng, null, null);
        }
        PoiInfo place = Places.nearest(new LatLng(lat, lng)).get(0);
        return new BDLocation(lat, lng, place.city, place.city + place.address);
    }
}
