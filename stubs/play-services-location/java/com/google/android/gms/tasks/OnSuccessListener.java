/*
 * Stand-in for Google Play services' location client (play-services-location), which only fronts the
 * Google Play services app that no machine here has. It holds just the members that
 * com.bradetra.assessment.service.LocationFetcher calls and hands on to android.location.LocationManager.
 */
package com.google.android.gms.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
