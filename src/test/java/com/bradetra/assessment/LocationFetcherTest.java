/*
 * Robolectric tests for LocationFetcher against a shadowed GPS provider: which simulated fix it
 * reports, that it stops listening after one report, what it falls back to on timeout, and the
 * failure callback when the provider is off. setUp enables GPS, grants fine-location permission
 * and builds an OptionsInfoScreen as the activity the fetcher connects from. fetch() then connects
 * and idles the main looper so the listener is registered before any fix is simulated.
 */
package com.bradetra.assessment;

import static com.bradetra.assessment.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.bradetra.assessment.activities.OptionsInfoScreen;
import com.bradetra.assessment.service.LocationFetcher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLocationManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocationFetcherTest {

    private ShadowLocationManager locationManager;
    private Activity activity;

    /** Records what a LocationFetcher reports. */
    private static class Results implements LocationFetcher.LocationResultCallback {
        /**
         * Reports are kept in arrival order so tests can count them and read the first.
         */
        final List<Location> obtained = new ArrayList<>();
        final List<String> failures = new ArrayList<>();

        @Override
        public void onLocationObtained(Location location) {
            obtained.add(location);
        }

        @Override
        public void onLocationUpdateFailure() {
            failures.add("update failure");
        }

        @Override
        public void onConnectionFailure(String msg) {
            failures.add(msg);
        }
    }

    @Before
    public void setUp() {
        locationManager = shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE));
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        activity = Robolectric.buildActivity(OptionsInfoScreen.class).setup().get();
    }

    /**
     * The longitude is fixed and the accuracy is given in metres. Only the wall-clock time is
     * moved back by ageMillis; the elapsed-realtime stamp is always now.
     */
    private static Location fix(double latitude, float accuracy, long ageMillis) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(76.6);
        location.setAccuracy(accuracy);
        location.setTime(System.currentTimeMillis() - ageMillis);
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    private Results fetch() {
        Results results = new Results();
        new LocationFetcher(results).createAndConnectLocationClient(activity);
        shadowOf(Looper.getMainLooper()).idle();
        return results;
    }

    @Test
    public void freshAccurateFixIsReportedOnceAndUpdatesStop() {
        Results results = fetch();
        // A 500 m fix is not reported within 2 s. The 40 m fix that follows is reported, and the
        // later 10 m fix is ignored because updates have already stopped.
        locationManager.simulateLocation(fix(12.30, 500, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(results.obtained.isEmpty());

        locationManager.simulateLocation(fix(12.31, 40, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        locationManager.simulateLocation(fix(12.32, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, results.obtained.size());
        // The latitude matching 12.31, not 12.32, shows the first acceptable fix wins over a more
        // accurate later one.
        assertEquals(12.31, results.obtained.get(0).getLatitude(), 1e-9);
        assertTrue(locationManager.getLocationUpdateListeners().isEmpty());
        assertTrue(results.failures.isEmpty());
    }

    @Test
    public void timeoutFallsBackToTheLastKnownFixOrThePlaceholder() {
        // none is started with no last known fix. stale is started after an hour-old 20 m
        // last-known fix is set. The live 500 m fix that follows is accepted by neither.
        Results none = fetch();
        locationManager.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(12.25, 20, 60 * 60 * 1000));
        Results stale = fetch();
        locationManager.simulateLocation(fix(12.30, 500, 0));

        // Both fetchers report only after waiting, and stale reports the last-known 12.25 rather
        // than the live 12.30.
        waitUntil(() -> !stale.obtained.isEmpty() && !none.obtained.isEmpty());
        assertEquals(12.25, stale.obtained.get(0).getLatitude(), 1e-9);
        // With no last-known fix, the fetcher reports a placeholder with latitude 1 and longitude
        // 1.
        assertEquals(1, none.obtained.get(0).getLatitude(), 1e-9);
        assertEquals(1, none.obtained.get(0).getLongitude(), 1e-9);
        // Each fetcher reports exactly once, even after falling back.
        assertEquals(1, stale.obtained.size());
        assertEquals(1, none.obtained.size());
    }

    @Test
    public void failedConnectionIsReported() {
        // The provider is disabled before connecting, so the message arrives through
        // onConnectionFailure and no location is ever reported.
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Results results = fetch();
        assertEquals("Location services are turned off", results.failures.get(0));
        assertTrue(results.obtained.isEmpty());
    }
}
