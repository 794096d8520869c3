/*
 * Receives the location updates that LocationTracker registers when no cached location exists. It
 * unregisters itself on the first result, so only one fix is taken, and pushes a non-null fix into
 * the tracker's relay.
 */
package com.allenex.syrefen.maps.ui.global;

import android.location.Location;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

class LocationUpdateCallback extends LocationCallback {
    final LocationTracker owner;

    LocationUpdateCallback(LocationTracker owner) {
        this.owner = owner;
    }

    @Override
    public void onLocationResult(LocationResult result) {
        super.onLocationResult(result);
        owner.fusedLocationClient.removeLocationUpdates(this);
        Location location = result.getLastLocation();
        if (location != null)
            owner.locationRelay.accept(location);
    }
}
