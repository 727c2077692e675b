/*
 * Stand-in for Google Play services' location client (play-services-location), which only fronts the
 * Google Play services app that no machine here has. It holds just the members that
 * com.bradetra.assessment.service.LocationFetcher calls and hands on to android.location.LocationManager.
 */
package com.google.android.gms.location;

import android.location.Location;

import java.util.List;

public class LocationResult {

    private final List<Location> locations;

    private LocationResult(List<Location> locations) {
        this.locations = locations;
    }

    public static LocationResult create(List<Location> locations) {
        return new LocationResult(locations);
    }

    public List<Location> getLocations() {
        return locations;
    }
}
