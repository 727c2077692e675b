/*
 * Stand-in for Google Play services' location client (play-services-location), which only fronts the
 * Google Play services app that no machine here has. It holds just the members that
 * com.bradetra.assessment.service.LocationFetcher calls and hands on to android.location.LocationManager.
 */
package com.google.android.gms.location;

/**
 * How often updates are wanted. Every priority is served by the GPS provider here.
 */
public class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private long interval;

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        return this;
    }

    public LocationRequest setPriority(int priority) {
        return this;
    }

    long getInterval() {
        return interval;
    }
}
