/*
 * Stand-in for com.baidu.location.LocationClient of the Baidu location SDK, which no registry here
 * serves. Only what the app calls.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Location service on top of the platform's LocationManager: while started it takes the newest
 * last-known fix of the network and passive (and, with openGps, GPS) providers every scanSpan ms,
 * looks up its address with the platform Geocoder when isNeedAddress is set, and hands it to the
 * listeners on the main thread. Without a fix (no permission, no provider, no device) it reports
 * nothing.
 */
public class LocationClient {
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Takes a fix now and then every scanSpan ms until stop().
     */
    public void start() {
        if (started) {
            return;
        }
        started = true;
        mainHandler.post(tick);
    }

    public void stop() {
        started = false;
        mainHandler.removeCallbacks(tick);
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            final Location fix = lastKnownFix();
            if (fix != null && option.isNeedAddress && Geocoder.isPresent()) {
                // The Geocoder may go to the network, so it runs off the main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        deliver(withAddress(fix));
                    }
                }, "LocationClient").start();
            } else if (fix != null) {
                deliver(new BDLocation(fix.getLatitude(), fix.getLongitude(), new Address(null, null)));
            }
            if (option.scanSpan >= 1000) {
                mainHandler.postDelayed(this, option.scanSpan);
            }
        }
    };

    private void deliver(final BDLocation location) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (BDLocationListener l : new ArrayList<>(listeners)) {
                    if (started) {
                        l.onReceiveLocation(location);
                    }
                }
            }
        });
    }

    private Location lastKnownFix() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        List<String> providers = new ArrayList<>();
        providers.add(LocationManager.NETWORK_PROVIDER);
        providers.add(LocationManager.PASSIVE_PROVIDER);
        if (option.openGps) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        Location best = null;
        for (String provider : providers) {
            try {
                Location l = manager.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                Log.i("LocationClient", provider + ": " + e.getMessage());
            }
        }
        return best;
    }

    private BDLocation withAddress(Location fix) {
        String street = null;
        String city = null;
        try {
            List<android.location.Address> found = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
            if (found != null && !found.isEmpty()) {
                street = found.get(0).getAddressLine(0);
                city = found.get(0).getLocality();
            }
        } catch (IOException | RuntimeException e) {
            Log.i("LocationClient", "no address: " + e.getMessage());
        }
        return new BDLocation(fix.getLatitude(), fix.getLongitude(), new Address(street, city));
    }
}
