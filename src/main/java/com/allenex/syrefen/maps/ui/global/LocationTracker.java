/*
 * Obtains the device location once location permission is granted and location settings are
 * enabled, then publishes it to subscribers through a replaying relay. checkPermissions either
 * proceeds directly or requests permissions with code 1000, and onRequestPermissionsResult resumes
 * the flow for that code. ensureLocationEnabled then runs checkSettings, and only a positive
 * result leads to requestLocation. A resolvable settings failure opens the system dialog with code
 * 1001, and onActivityResult retries after it. requestLocation pushes the cached last location, or
 * registers a one-shot LocationUpdateCallback that writes into the same relay.
 */
package com.allenex.syrefen.maps.ui.global;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.location.Location;
import android.os.Looper;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.jakewharton.rxrelay2.BehaviorRelay;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

final class LocationTracker implements GlobalMapCallbacks {
    private final LocationRequest locationRequest;
    private final SettingsClient settingsClient;
    private final Activity activity;
    final FusedLocationProviderClient fusedLocationClient;
    /**
     * Replays the most recent location to each new subscriber of getLocationStream, and never
     * terminates the stream.
     */
    final BehaviorRelay<Location> locationRelay = BehaviorRelay.create();

    LocationTracker(Activity activity) {
        this.activity = activity;
        settingsClient = LocationServices.getSettingsClient(activity);
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(activity);
        locationRequest =  LocationRequest.create();
        // Requested update interval is 10000 ms, and updates may arrive as often as every 5000 ms.
        locationRequest.setInterval(10000L);
        locationRequest.setFastestInterval(5000L);
        locationRequest.setPriority(100);
    }

    @SuppressLint("CheckResult")
    private void ensureLocationEnabled() {
        // Settings are checked off the main thread, and the result is handled on the main thread.
        // The subscription is discarded, so it cannot be cancelled.
        checkSettings().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(enabled -> {
            if (enabled)
                requestLocation();
        });
    }

    /**
     * Needs fine or coarse permission, the same as checkPermissions, where either one is enough.
     */
    private void requestLocation() {
        if (activity == null)
            return;
        // A value of 0 means the permission is granted. If neither permission is granted, the
        // method silently does nothing.
        if (androidx.core.content.ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == 0 || androidx.core.content.ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == 0)
            fusedLocationClient.getLastLocation().addOnSuccessListener((OnSuccessListener<Location>) location -> {
                // The last location is null when no fix is cached. Updates are then requested on
                // the main looper, and the callback removes itself after the first result.
                if (location != null)
                    locationRelay.accept(location);
                else
                    fusedLocationClient.requestLocationUpdates(locationRequest, new LocationUpdateCallback(this), Looper.getMainLooper());
            });
    }

    public Observable<Location> getLocationStream() {
        return locationRelay;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The grant results are not inspected here, so a denial stops only at the permission check
        // inside requestLocation.
        if (requestCode == 1000) {
            ensureLocationEnabled();
        }
    }

    public Single<Boolean> checkSettings() {
        // The Single emits true when current settings satisfy locationRequest, and false on any
        // failure; it never emits an error.
        return Single.create(de -> {
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
            builder.addLocationRequest(locationRequest);
            final LocationSettingsRequest locationSettingsRequest = builder.build();
            Task<LocationSettingsResponse> settings = settingsClient.checkLocationSettings(locationSettingsRequest);
            settings.addOnSuccessListener((OnSuccessListener<LocationSettingsResponse>) e -> de.onSuccess(true));
            settings.addOnFailureListener(e -> {
                // False is emitted before the resolution dialog opens. Any retry arrives through
                // onActivityResult with code 1001, and a SendIntentException leaves no retry.
                de.onSuccess(false);
                if (e instanceof ResolvableApiException) {
                    try {
                        ((ResolvableApiException)e).startResolutionForResult(activity, 1001);
                    } catch (IntentSender.SendIntentException ignored) {}
                }
            });
        });
    }

    public void checkPermissions() {
        if (androidx.core.content.ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == 0 || androidx.core.content.ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == 0)
            ensureLocationEnabled();
        else
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1001) {
            // Any result other than cancel, for example RESULT_OK, re-runs the settings check
            // rather than fetching the location directly.
            if (resultCode != Activity.RESULT_CANCELED) {
                ensureLocationEnabled();
            }
        }
    }
}
