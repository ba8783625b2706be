/*
 * Stand-in for the Baidu location SDK's LocationClient (the served SDK needs native libraries): it
 * hands on to the platform LocationManager (GPS when setOpenGps(true), and the network provider)
 * for the fix and to Geocoder for province, city, district and address. start() delivers the newest
 * last known fix, then new ones: once when the scan span is below 1000 ms, else every span, until
 * stop(). Listeners run on the main thread. Without location permission no fix is delivered.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final LocationManager manager;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private long lastTime;

    private final LocationListener platformListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            handle(location);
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
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
        manager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (started) return;
        started = true;
        lastTime = 0;
        List<String> providers = new ArrayList<>();
        if (option.openGps) providers.add(LocationManager.GPS_PROVIDER);
        providers.add(LocationManager.NETWORK_PROVIDER);
        Location last = null;
        try {
            for (String provider : providers) {
                if (manager.getAllProviders().contains(provider)) {
                    Location l = manager.getLastKnownLocation(provider);
                    if (l != null && (last == null || l.getTime() > last.getTime())) last = l;
                    manager.requestLocationUpdates(provider, Math.max(option.scanSpan, 0), 0, platformListener, Looper.getMainLooper());
                }
            }
        } catch (SecurityException e) {
            Log.w("LocationClient", "no location permission", e);
            stop();
            return;
        }
        if (last != null) handle(last);
    }

    public void stop() {
        started = false;
        manager.removeUpdates(platformListener);
    }

    /** Looks up the address off the main thread when asked for, then delivers on the main thread. */
    private void handle(final Location fix) {
        long now = System.currentTimeMillis();
        if (!started || lastTime != 0 && (option.scanSpan < 1000 || now - lastTime < option.scanSpan)) return;
        lastTime = now;
        if (option.scanSpan < 1000) manager.removeUpdates(platformListener);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Address address = null;
                if (option.needAddress && Geocoder.isPresent()) {
                    try {
                        List<Address> found = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                        if (found != null && !found.isEmpty()) address = found.get(0);
                    } catch (Exception e) {
                        Log.w("LocationClient", "no address for the fix", e);
                    }
                }
                final BDLocation location = new BDLocation(fix, address);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!started) return;
                        for (BDLocationListener listener : new ArrayList<>(listeners)) listener.onReceiveLocation(location);
                    }
                });
            }
        }).start();
    }
}
