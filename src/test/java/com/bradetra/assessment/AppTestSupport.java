package com.bradetra.assessment;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.bradetra.assessment.activities.LoginActivity;
import com.bradetra.assessment.global.GlobalDataManager;
import com.bradetra.assessment.models.AssessmentDetails;
import com.bradetra.assessment.models.ContactDetails;
import com.bradetra.assessment.models.WardDetails;
import com.bradetra.ss20.field.prod.R;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/**
 * What the tests share: the simulated device, waiting for background work, and a login as a user
 * does it.
 */
public final class AppTestSupport {

    public static final String USER = "ASR1001";
    public static final String PASSWORD = "field@2020";
    public static final String ULB = "KA0412";

    private AppTestSupport() {
    }

    /** Sets free RAM and storage of the simulated device, in MiB. */
    public static void device(long freeRamMib, long freeStorageMib) {
        ActivityManager am = (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        mi.availMem = freeRamMib * 1048576L;
        shadowOf(am).setMemoryInfo(mi);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, (int) (freeStorageMib * 256), (int) (freeStorageMib * 256));
    }

    /** A device with room to spare and every permission the app asks for granted. */
    public static void readyDevice() {
        device(1024, 1024);
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
    }

    /** Sets the simulated device's active network (null: offline) and returns the one it had. */
    public static NetworkInfo setNetwork(NetworkInfo network) {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo previous = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(network);
        return previous;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds, giving background threads time; fails after 20 s. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static ActivityController<LoginActivity> startLogin(Intent intent) {
        return Robolectric.buildActivity(LoginActivity.class, intent).setup();
    }

    /** Types the three fields and taps Login. */
    public static void typeAndLogin(LoginActivity activity, String user, String password, String ulb) {
        ((EditText) activity.findViewById(R.id.user_id)).setText(user);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        ((EditText) activity.findViewById(R.id.ulb_id)).setText(ulb);
        activity.findViewById(R.id.login_button).performClick();
    }

    /**
     * Stores the stand-in data file's first assessment for the first assessor, as a login does:
     * every ward starts with an empty contact list.
     */
    public static AssessmentDetails storeFirstAssessment(String saId) throws Exception {
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/assessment-server/assessors.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject assessment = data.getAsJsonArray("assessors").get(0).getAsJsonObject().getAsJsonObject("assessment");
        AssessmentDetails details = new Gson().fromJson(assessment, AssessmentDetails.class);
        for (WardDetails ward : details.getWards()) {
            ward.setContactDetails(new ArrayList<>());
        }
        ((GlobalDataManager) app()).saveAssessmentDetails(details, saId, ULB);
        return details;
    }

    /** A contact as the contact form builds it. */
    public static ContactDetails contact(String name, String phoneNumber) {
        ContactDetails contact = new ContactDetails();
        contact.setName(name);
        contact.setPhoneNumber(phoneNumber);
        return contact;
    }

    /** Logs in online as the data file's first assessor and waits until the profile screen is started. */
    public static Intent loginAsFirstAssessor() {
        LoginActivity login = startLogin(null).get();
        typeAndLogin(login, USER, PASSWORD, ULB);
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }
}
