package com.dranonix.kembojasari.stubs;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for Google Play services' fused location provider, which this host doesn't have: a
 * Robolectric shadow of FusedLocationProviderClient that answers from the device's
 * android.location.LocationManager (the newest last known fix of any provider, or null).
 */
@Implements(FusedLocationProviderClient.class)
public class ShadowFusedLocationProviderClient {

    @Implementation
    protected Task<Location> getLastLocation() {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location terbaru = null;
        for (String provider : manager.getAllProviders()) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (terbaru == null || location.getTime() > terbaru.getTime()))
                terbaru = location;
        }
        return Tasks.forResult(terbaru);
    }

    @Implementation
    protected Task<Void> flushLocations() {
        return Tasks.forResult(null);
    }
}
