/*
 * Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves. It reports
 * the positions that Android's LocationManager gives (every enabled provider, the last known
 * position first), with the address from Android's Geocoder, or the coordinates when the Geocoder
 * finds none. Without a provider or without the location permission it reports one BDLocation
 * with no position.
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

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {

    private static final int TYPE_GPS = 61;
    private static final int TYPE_NETWORK = 161;
    private static final int TYPE_CACHED = 66;
    private static final int TYPE_NONE = 62;

    private final Context context;
    private final LocationManager locationManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private volatile boolean started;

    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            report(location);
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
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        this.locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    /**
     * Starts (or, when already started, restarts) listening on every enabled provider.
     */
    public void start() {
        stop();
        started = true;
        try {
            List<String> providers = locationManager == null ? new ArrayList<String>() : locationManager.getProviders(true);
            Location last = null;
            for (String provider : providers) {
                // This stub asks for an update every second and ignores any scan span. The Baidu
                // client takes its update interval from a LocationClientOption, and with no scan
                // span set it reports only once.
                locationManager.requestLocationUpdates(provider, 1000, 0, updates, Looper.getMainLooper());
                Location known = locationManager.getLastKnownLocation(provider);
                if (known != null && (last == null || known.getTime() > last.getTime())) {
                    last = known;
                }
            }
            if (last != null) {
                report(last);
            } else if (providers.isEmpty()) {
                deliver(new BDLocation(TYPE_NONE, null));
            }
        } catch (SecurityException e) {
            deliver(new BDLocation(TYPE_NONE, null));
        }
    }

    public void stop() {
        started = false;
        if (locationManager != null) {
            locationManager.removeUpdates(updates);
        }
    }

    private void report(final Location location) {
        final int type = LocationManager.GPS_PROVIDER.equals(location.getProvider()) ? TYPE_GPS
                : LocationManager.NETWORK_PROVIDER.equals(location.getProvider()) ? TYPE_NETWORK : TYPE_CACHED;
        // The Geocoder may go to the network, so the address is looked up off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                deliver(new BDLocation(type, address(location)));
            }
        }).start();
    }

    private String address(Location location) {
        try {
            if (Geocoder.isPresent()) {
                List<Address> found = new Geocoder(context, Locale.CHINA).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    Address a = found.get(0);
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i <= a.getMaxAddressLineIndex(); i++) {
                        sb.append(a.getAddressLine(i));
                    }
                    if (sb.length() > 0) {
                        return sb.toString();
                    }
                }
            }
        } catch (Exception e) {
            // no address: the coordinates stand for it
        }
        // Where no address is found, this stub gives the coordinates as "latitude,longitude" with
        // six decimals, for example "39.908692,116.397477". The Baidu SDK's getAddrStr gives null
        // when it has no address.
        return String.format(Locale.US, "%.6f,%.6f", location.getLatitude(), location.getLongitude());
    }

    private void deliver(final BDLocation bdLocation) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(bdLocation);
                }
            }
        });
    }
}
