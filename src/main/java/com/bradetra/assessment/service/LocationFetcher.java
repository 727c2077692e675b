/*
 * Obtains one device location per request through the fused location API and hands it back through
 * LocationResultCallback. createAndConnectLocationClient connects a GoogleApiClient and starts a
 * 10 second timer. onConnected reads the last known fix and starts updates on the main looper; an
 * update batch ends the request early once a fix at most 100 m accurate and under 15 minutes old
 * is held. Whether an update or the timer ends it, onRequestTimeout stops updates, falls back if
 * needed, and reports once, guarded by resultReturned. Connection suspension or failure is
 * reported through onConnectionFailure and also stops updates.
 */
package com.bradetra.assessment.service;

import android.app.Activity;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LocationFetcher implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * 10 000 ms is how long a request may run before onRequestTimeout reports whatever it holds.
     */
    private static final long LOCATION_REQUEST_TIMEOUT = 10 * 1000;
    /**
     * 15 * 60 * 1000 = 900 000 ms. A fix whose getTime() is further back than this from now is not
     * accepted as current.
     */
    private static final long LOCATION_THRESHOLD = 15 * 60 * 1000;
    private FusedLocationProviderClient fusedLocationProviderClient;
    /**
     * The accepted fix. It is set only when accuracy is at most 100 m and age is under
     * LOCATION_THRESHOLD, except that useFallbackLocation may fill it at the end.
     */
    private Location mCurrentLocation;
    /**
     * The most recent fix seen. From getLastLocation it is kept whatever its accuracy or age, and
     * it is the first fallback.
     */
    private Location mLastLocation;
    private LocationCallback mLocationCallback;
    private Activity activity;
    private GoogleApiClient mGoogleApiClient;
    private Timer timeOutTimer;
    private LocationRequest mLocationRequest;
    private LocationResultCallback callback;
    /**
     * Set once a result has been delivered; later timeout or update calls then only remove
     * updates.
     */
    private boolean resultReturned = false;

    public interface LocationResultCallback {
        void onLocationObtained(Location location);
        void onLocationUpdateFailure();
        void onConnectionFailure(String msg);
    }
    /**
     * Scans every location in the batch and keeps the last one that passes the accuracy and age
     * test. With two fresh fixes of 150 m and then 40 m accuracy, the 40 m one is taken.
     */
    private LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            List<Location> locations = locationResult.getLocations();
            for (Location location : locations) {
                if (location != null && location.getAccuracy() <= 100
                        && System.currentTimeMillis() - location.getTime() < LOCATION_THRESHOLD) {
                    mCurrentLocation = location;
                    mLastLocation = location;
                }
            }

            // mCurrentLocation may already hold the last known fix from onConnected, in which case
            // the first update batch ends the request even when none of its fixes qualified.
            if (mCurrentLocation != null) {
                //Get the current location and stop receiving the updates.
                returnResult();
            }

        }
    };

    /**
     * Only stores the callback; nothing starts until createAndConnectLocationClient is called.
     */
    public LocationFetcher(
            LocationResultCallback callback) {
        this.callback = callback;
    }


    /**
     * The given Activity supplies the context for the client and the UI thread that runs the
     * timeout. The client is reused on repeated calls, but each call starts a new timer.
     */
    public void createAndConnectLocationClient(final Activity activity) {
        this.activity = activity;

        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(activity)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
        }
        // Connecting leads asynchronously to onConnected or onConnectionFailed.
        if (!mGoogleApiClient.isConnected()) {
            mGoogleApiClient.connect();
        }

        // The timer runs whether or not the connection succeeds, so a result is reported after 10
        // s even if the client never connects, unless returnResult cancels it first.
        timeOutTimer = new Timer();
        timeOutTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Posting to the UI thread keeps the timeout on the same thread as the updates,
                // which arrive on the main looper, so resultReturned is read and written from one
                // thread.
                activity.runOnUiThread(() -> onRequestTimeout());

            }
        }, LOCATION_REQUEST_TIMEOUT);
    }


    @Override
    public void onConnected(Bundle bundle) {
        //Obtain the last known location.
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(activity);
        // This is asynchronous, so the listener may run before or after updates start. A null
        // result leaves both location fields unchanged.
        fusedLocationProviderClient.getLastLocation().addOnSuccessListener(location -> {
            // Got last known location. In some situations this can be null.
            if (location == null) {
                return;
            }
            mLastLocation = location;
            // Worked check: a fix with 30 m accuracy taken 300 000 ms ago passes. One with 120 m
            // accuracy, or one taken 20 minutes ago, only becomes the fallback.
            if (mLastLocation.getAccuracy() <= 100
                    && System.currentTimeMillis() - mLastLocation.getTime() < LOCATION_THRESHOLD) {
                mCurrentLocation = mLastLocation;
            }
        });

        //Create the location request
        createLocationRequest();
        // The wrapper holds locationCallback weakly, so registering it with the fused client does
        // not keep this fetcher reachable through that registration.
        mLocationCallback = new LocationCallbackReference(locationCallback);

        // removeLocationUpdates later passes the same mLocationCallback, so it must be the object
        // registered here.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            //Request the continuous updates
            fusedLocationProviderClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.getMainLooper());
        } else if (mGoogleApiClient != null) {
            // If the client reports that it is not connected, it is asked to connect again and
            // updates are still requested.
            mGoogleApiClient.connect();
            //Request the continuous updates
            fusedLocationProviderClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.getMainLooper());
        }
    }

    /**
     * Reports a message but leaves resultReturned and the timer alone, so the timer still delivers
     * a location result afterwards.
     */
    @Override
    public void onConnectionSuspended(int i) {
        callback.onConnectionFailure("Connection Suspended, Please try again");
        removeLocationUpdates();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Uses a generic message when the result or its error text is null.
        if (connectionResult != null && connectionResult.getErrorMessage() != null) {
            callback.onConnectionFailure(connectionResult.getErrorMessage());
        } else {
            callback.onConnectionFailure("Unknown error occured while getting location...");
        }
        removeLocationUpdates();
    }

    /**
     * Creates the Location request
     */
    private void createLocationRequest() {
        // A new request object is built on each connection. It asks for updates every 1000 ms,
        // accepts them as often as every 500 ms, and asks for high accuracy.
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(1000);
        mLocationRequest.setFastestInterval(500);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }


    /**
     * Triggers a request completion.
     */
    private void returnResult() {
        // Reached from an update once a fix is accepted. It delivers through onRequestTimeout,
        // then cancels the timer and purges its cancelled task so the 10 s timeout does not fire
        // too.
        onRequestTimeout();
        timeOutTimer.cancel();
        timeOutTimer.purge();
    }

    /**
     * Returns the obtained location through the callback, or reports the failure, once.
     */
    private void onRequestTimeout() {
        if (resultReturned) {
            // A client that connected after the result was returned requested updates that
            // nothing else stops.
            removeLocationUpdates();
            return;
        }
        removeLocationUpdates();
        // Falls back only when no fix passed the accuracy and age test.
        if (mCurrentLocation == null) {
            useFallbackLocation();
        }
        //Return the location fetched through callback.
        if (mCurrentLocation != null) {
            callback.onLocationObtained(mCurrentLocation);
        } else {
            callback.onLocationUpdateFailure();
        }
        removeLocationUpdates();
        // Later calls, such as another update batch or a timeout already posted to the UI thread,
        // then take the early branch above.
        resultReturned = true;
        // Ends the timer's thread also when the timeout, not returnResult, delivered the result.
        timeOutTimer.cancel();
    }

    private void removeLocationUpdates() {
        // Updates are removed whether or not the client is connected, so a suspended connection
        // stops them too. The client itself is only released while it is connected.
        if (fusedLocationProviderClient != null) {
            fusedLocationProviderClient.removeLocationUpdates(mLocationCallback);
        }
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.unregisterConnectionCallbacks(this);
            mGoogleApiClient.unregisterConnectionFailedListener(this);
            mGoogleApiClient.disconnect();
        }
    }

    /**
     * Prefers the last recorded fix whatever its accuracy or age. With none, it builds a location
     * whose latitude and longitude are both set to 1.
     */
    private void useFallbackLocation() {
        if (mLastLocation != null) {
            mCurrentLocation = mLastLocation;
        } else {
            mCurrentLocation = new Location("");
            mCurrentLocation.setLatitude(1);
            mCurrentLocation.setLongitude(1);
        }
    }

    /**
     * Forwards each result to the wrapped callback while that callback is still reachable, and
     * drops results once it has been collected.
     */
    private static class LocationCallbackReference extends LocationCallback {
        private WeakReference<LocationCallback> locationCallbackRef;

        LocationCallbackReference(LocationCallback locationCallback) {
            locationCallbackRef = new WeakReference<>(locationCallback);
        }

        @Override
        public void onLocationResult(LocationResult locationResult) {
            super.onLocationResult(locationResult);
            if (this.locationCallbackRef != null && this.locationCallbackRef.get() != null) {
                this.locationCallbackRef.get().onLocationResult(locationResult);
            }
        }
    }

}
