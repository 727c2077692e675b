/*
 * Robolectric tests of LoginActivity's runtime permission requests. Storage, location and camera
 * are asked for one at a time, each with its own request code. The answers are fed back by calling
 * onRequestPermissionsResult directly. The tests cover the all-granted chain, the rationale dialog
 * after a denial that may be explained, the dialog for a final denial, and starting with
 * everything already granted.
 */
package com.bradetra.assessment;

import static com.bradetra.assessment.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.bradetra.assessment.activities.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PermissionsTest {

    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private static final String LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
    private static final String CAMERA = Manifest.permission.CAMERA;

    private LoginActivity login;

    @Before
    public void setUp() {
        device(1024, 1024);
    }

    /**
     * Checks only the latest request, so each step is asserted before the next answer triggers
     * another; the one-element array shows that permissions are asked for singly.
     */
    private void assertRequested(String permission, int requestCode) {
        ShadowActivity.PermissionsRequest request = shadowOf(login).getLastRequestedPermission();
        assertEquals(requestCode, request.requestCode);
        assertArrayEquals(new String[]{permission}, request.requestedPermissions);
    }

    /**
     * A grant is also recorded on the application shadow, so later permission checks see it as
     * held; a denial only reaches the callback, and the permission stays ungranted.
     */
    private void answer(String permission, int requestCode, int result) {
        if (result == PackageManager.PERMISSION_GRANTED) {
            shadowOf(app()).grantPermissions(permission);
        }
        login.onRequestPermissionsResult(requestCode, new String[]{permission}, new int[]{result});
    }

    private static String latestDialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void grantingEachPermissionAsksForTheNextInTurn() {
        login = startLogin(null).get();
        // The order is storage (102), then location (101), then camera (103), so the request codes
        // do not follow the order of asking.
        assertRequested(STORAGE, 102);
        answer(STORAGE, 102, PackageManager.PERMISSION_GRANTED);
        assertRequested(LOCATION, 101);
        answer(LOCATION, 101, PackageManager.PERMISSION_GRANTED);
        assertRequested(CAMERA, 103);
        answer(CAMERA, 103, PackageManager.PERMISSION_GRANTED);
        // The toast appears only after the third grant, which ends the chain.
        assertEquals("All the permissions granted, please proceed with login.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void denialWithRationaleAsksAgainAndFinalDenialEndsTheApp() {
        login = startLogin(null).get();
        // With the rationale flag set for storage, a denial gives a toast and a dialog saying
        // permissions are needed.
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        answer(STORAGE, 102, PackageManager.PERMISSION_DENIED);
        assertEquals("Permission not granted", ShadowToast.getTextOfLatestToast());
        assertTrue(latestDialogMessage().startsWith("The app needs some permissions"));

        // The dialog's neutral button leads, once posted tasks run, to a second dialog holding the
        // storage rationale string.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app().getString(com.bradetra.ss20.field.prod.R.string.storage_permission_rationale), shadowOf(rationale).getMessage().toString());

        // With the flag cleared, the next denial counts as final and shows the "You have denied"
        // dialog.
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, false);
        answer(STORAGE, 102, PackageManager.PERMISSION_DENIED);
        assertTrue(latestDialogMessage().startsWith("You have denied the permissions"));
    }

    @Test
    public void nothingIsRequestedWhenAllAreGranted() {
        readyDevice();
        login = startLogin(null).get();
        // No request is recorded at all, so login starts without asking.
        assertNull(shadowOf(login).getLastRequestedPermission());
    }
}
