/*
 * Stand-in for Google Play services' location client (play-services-location), which only fronts the
 * Google Play services app that no machine here has. It holds just the members that
 * com.bradetra.assessment.service.LocationFetcher calls and hands on to android.location.LocationManager.
 */
package com.google.android.gms.common.api;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

/**
 * Connects when the app holds the fine location permission and the GPS provider is enabled;
 * otherwise the connection fails with a message that says which. The outcome is delivered on the
 * main thread after connect() returns.
 */
public class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle bundle);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private final Context context;
    private ConnectionCallbacks connectionCallbacks;
    private OnConnectionFailedListener failedListener;
    private boolean connected;

    private GoogleApiClient(Builder builder) {
        context = builder.context;
        connectionCallbacks = builder.connectionCallbacks;
        failedListener = builder.failedListener;
    }

    public void connect() {
        new Handler(Looper.getMainLooper()).post(() -> {
            String error = null;
            if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                error = "Location permission not granted";
            } else if (!((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                error = "Location services are turned off";
            }
            if (error == null) {
                connected = true;
                if (connectionCallbacks != null) {
                    connectionCallbacks.onConnected(null);
                }
            } else if (failedListener != null) {
                failedListener.onConnectionFailed(new ConnectionResult(error));
            }
        });
    }

    public boolean isConnected() {
        return connected;
    }

    public void disconnect() {
        connected = false;
    }

    public void unregisterConnectionCallbacks(ConnectionCallbacks callbacks) {
        if (connectionCallbacks == callbacks) {
            connectionCallbacks = null;
        }
    }

    public void unregisterConnectionFailedListener(OnConnectionFailedListener listener) {
        if (failedListener == listener) {
            failedListener = null;
        }
    }

    public static class Builder {
        private final Context context;
        private ConnectionCallbacks connectionCallbacks;
        private OnConnectionFailedListener failedListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The location API is the only one this stand-in serves.
         */
        public Builder addApi(Object api) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            connectionCallbacks = callbacks;
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            failedListener = listener;
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(this);
        }
    }
}
