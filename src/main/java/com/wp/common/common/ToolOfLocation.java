/*
 * Tracks the device position and keeps the province, city and district names of the latest fix in
 * the static cityAddress. onCreate subscribes this listener to every enabled provider and
 * reverse-geocodes the newest cached fix at once. Each later fix goes through onLocationChanged,
 * which geocodes on a new thread and replaces cityAddress. onDestroy removes the subscriptions,
 * and does nothing if onCreate never obtained a LocationManager.
 */
package com.wp.common.common;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.util.List;
import java.util.Locale;

/**
 * 定位：取得当前位置后反查省、市、区名称，存入cityAddress，下单时据此匹配地址库
 */
public class ToolOfLocation implements LocationListener {

    /** {省, 市, 区}，未定位时为null */
    public static String[] cityAddress;

    /** 两次定位的最小间隔 */
    private static final long MIN_TIME = 10 * 60 * 1000;

    /**
     * Application context taken in onCreate; onLocationChanged needs it for the Geocoder, so
     * onCreate must run first.
     */
    private Context context;
    private LocationManager locationManager;

    public void onCreate(Context context) {
        this.context = context.getApplicationContext();
        locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return;
        }
        try {
            // 各来源上次的位置中只反查最新的一个
            Location best = null;
            // getProviders(true) lists enabled providers only; each one is subscribed with a
            // 10-minute minimum interval (600000 ms) and a zero minimum distance.
            for (String provider : locationManager.getProviders(true)) {
                Location last = locationManager.getLastKnownLocation(provider);
                // The newest fix by time wins: with cached fixes at times 100 and 250, the one at
                // 250 is geocoded.
                if (last != null && (best == null || last.getTime() > best.getTime())) {
                    best = last;
                }
                // This overload delivers callbacks on the calling thread's Looper, so onCreate
                // needs a thread that has one, such as the main thread.
                locationManager.requestLocationUpdates(provider, MIN_TIME, 0, this);
            }
            if (best != null) {
                onLocationChanged(best);
            }
        } catch (SecurityException e) {
            // 未授予定位权限
            LogActs.w("location permission-->" + e.getMessage());
        }
    }

    public void onDestroy() {
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }

    @Override
    public void onLocationChanged(final Location location) {
        // Without a geocoder backend on the device, nothing is looked up and cityAddress keeps its
        // old value.
        if (!Geocoder.isPresent()) {
            return;
        }
        // 反查地址需要联网，放在子线程
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Asks for at most one result; Locale.CHINA sets the language of the returned
                    // names.
                    List<Address> list = new Geocoder(context, Locale.CHINA)
                            .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (list != null && !list.isEmpty()) {
                        Address address = list.get(0);
                        // Any of the three entries can be null when the address lacks that level.
                        cityAddress = new String[]{address.getAdminArea(), address.getLocality(), address.getSubLocality()};
                    }
                } catch (Exception e) {
                    // Network or service failures (IOException) land here, and cityAddress stays
                    // as it was.
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
