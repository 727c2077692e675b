/*
 * Robolectric tests of app start-up: the manifest's application class and notification channel,
 * the launcher activity with its form pre-filled from saved ids, the low-RAM and low-storage
 * warnings, and that OptionsInfoScreen opens. readyDevice and device from AppTestSupport prepare
 * the simulated device before LoginActivity is built.
 */
package com.bradetra.assessment;

import static com.bradetra.assessment.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bradetra.assessment.activities.LoginActivity;
import com.bradetra.assessment.activities.OptionsInfoScreen;
import com.bradetra.assessment.global.GlobalDataManager;
import com.bradetra.ss20.field.prod.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void appStartsFromItsManifestWithTheLoginForm() {
        readyDevice();
        assertTrue(app() instanceof GlobalDataManager);
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel must already exist after application start-up, before any screen has been
        // created.
        assertNotNull(nm.getNotificationChannel(GlobalDataManager.CHANNEL_ID));

        // Saved ids are written Base64-encoded into the preferences named after LoginActivity. The
        // form is expected to decode them into the user and ULB fields.
        app().getSharedPreferences(LoginActivity.class.getName(), Context.MODE_PRIVATE).edit()
                .putString("user_id", Base64.encodeToString("ASR1001".getBytes(), Base64.DEFAULT))
                .putString("ulb_id", Base64.encodeToString("KA0412".getBytes(), Base64.DEFAULT)).commit();

        // The intent comes from the manifest's launcher entry, so this checks the declared entry
        // point instead of building LoginActivity directly.
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        Activity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        for (int id : new int[]{R.id.user_id, R.id.password, R.id.ulb_id, R.id.login_button}) {
            assertEquals(View.VISIBLE, login.findViewById(id).getVisibility());
        }
        assertEquals("Version : 1.0", ((TextView) login.findViewById(R.id.app_version)).getText().toString());
        assertEquals("ASR1001", ((EditText) login.findViewById(R.id.user_id)).getText().toString());
        assertEquals("KA0412", ((EditText) login.findViewById(R.id.ulb_id)).getText().toString());
        // No dialog means the device prepared by readyDevice passes the RAM and storage checks at
        // start-up.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void lowRamAndLowStorageEachShowTheirDialog() {
        // The first pair (255 RAM, 1024 storage) must produce the RAM message. The second pair
        // (256, 127) must leave the storage message as the latest dialog.
        device(255, 1024);
        startLogin(null);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("The RAM available"));

        device(256, 127);
        ActivityController<LoginActivity> second = startLogin(null);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("The storage available"));
        // While the storage warning is shown, the login screen has not yet asked for any
        // permission.
        assertNull(shadowOf(second.get()).getLastRequestedPermission());
    }

    @Test
    public void optionsInfoScreenOpens() {
        OptionsInfoScreen screen = Robolectric.buildActivity(OptionsInfoScreen.class).setup().get();
        assertFalse(screen.isFinishing());
    }
}
