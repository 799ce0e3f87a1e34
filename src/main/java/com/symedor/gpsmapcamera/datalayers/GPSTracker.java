/*
 * Gathers a position once, at construction. For the GPS and then the network provider, it skips a
 * disabled one, keeps the newer last known fix by timestamp and asks for one update on the main
 * looper. onLocationChanged overwrites the stored fix with each update as it arrives, without
 * comparing times. canGetLocation is true once any provider is enabled, even if no fix exists yet.
 */
package com.symedor.gpsmapcamera.datalayers;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import app.dialogs.AppUtils;

/**
 * Reads the newest last known fix of the enabled GPS and network providers, and asks each enabled
 * provider for one fresh fix, which replaces it when it arrives.
 */
public class GPSTracker implements LocationListener {

    private final Context context;
    private Location location;
    private boolean canGetLocation;

    public GPSTracker(Context context) {
        this.context = context;
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            // A missing LocationManager or a disabled provider skips that provider; if both are
            // skipped, canGetLocation stays false.
            if (locationManager == null || !locationManager.isProviderEnabled(provider)) continue;
            canGetLocation = true;
            try {
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null && (location == null || last.getTime() > location.getTime())) location = last;
                locationManager.requestSingleUpdate(provider, this, Looper.getMainLooper());
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    public double getLatitude() {
        // 0 stands for no fix, so a real fix at latitude or longitude 0 reads the same.
        return location != null ? location.getLatitude() : 0;
    }

    public double getLongitude() {
        return location != null ? location.getLongitude() : 0;
    }

    public void showSettingsAlert() {
        // Only an Activity context can show the settings prompt; any other context does nothing.
        if (context instanceof Activity) AppUtils.enableLocationSettings((Activity) context, 0);
    }

    @Override
    public void onLocationChanged(Location location) {
        this.location = location;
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
