// Stand-in for the Baidu location SDK's LocationClient, fed by Android's LocationManager and Geocoder.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    private final Context context;
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final LocationListener updates = this::deliver;
    private LocationManager manager;
    /** Turns a fix into its city (in a test its shadow supplies the addresses). */
    public final Geocoder geocoder;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
        geocoder = new Geocoder(this.context, Locale.CHINA);
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    /** Reports the newest last known fix of any provider, then follows the enabled providers. */
    public void start() {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) return;
        try {
            Location last = null;
            for (String provider : manager.getProviders(true)) {
                if (LocationManager.PASSIVE_PROVIDER.equals(provider)) continue; // it repeats the others' fixes
                Location l = manager.getLastKnownLocation(provider);
                if (l != null && (last == null || l.getTime() > last.getTime())) last = l;
                manager.requestLocationUpdates(provider, 60000, 100, updates, Looper.getMainLooper());
            }
            if (last != null) deliver(last);
        } catch (SecurityException e) {
            // no location permission: nothing to report
        }
    }

    public void stop() {
        if (manager != null) manager.removeUpdates(updates);
    }

    // The city lookup may use the network, so it runs off the main thread; listeners hear on the main thread.
    private void deliver(final Location location) {
        new Thread(() -> {
            final BDLocation bd = new BDLocation();
            bd.setLatitude(location.getLatitude());
            bd.setLongitude(location.getLongitude());
            try {
                List<Address> found = Geocoder.isPresent()
                        ? geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1) : null;
                if (found != null && !found.isEmpty()) {
                    Address a = found.get(0);
                    bd.setCity(a.getLocality() != null ? a.getLocality() : a.getAdminArea());
                }
            } catch (Exception e) {
                // no city known: the fix goes out without one
            }
            main.post(() -> {
                for (BDLocationListener l : listeners) l.onReceiveLocation(bd);
            });
        }).start();
    }
}
