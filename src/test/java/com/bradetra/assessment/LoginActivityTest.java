/*
 * End-to-end Robolectric tests of LoginActivity against an AssessmentServer stub started fresh for
 * each test. They cover online login, the app-version gate, error toasts, the rule of one
 * assessment in progress per assessor, offline login from saved credentials, saved password
 * formats, and the date-due alert. attempt() opens a new login screen, clears toasts, submits the
 * form and waits for a toast, a started activity or a dialog, because the login request finishes
 * asynchronously.
 */
package com.bradetra.assessment;

import static com.bradetra.assessment.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.NetworkInfo;
import android.util.Base64;

import com.bradetra.assessment.activities.CompanyProfileActivity;
import com.bradetra.assessment.activities.LoginActivity;
import com.bradetra.assessment.global.GlobalDataManager;
import com.bradetra.assessment.models.AssessmentDetails;
import com.bradetra.assessment.models.WardDetails;
import com.bradetra.stubs.AssessmentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private AssessmentServer server;

    @Before
    public void setUp() throws Exception {
        readyDevice();
        // readyDevice runs before the server starts so that the start-up RAM and storage dialogs
        // do not appear during login.
        server = AssessmentServer.start();
    }

    @After
    public void tearDown() {
        // Some tests stop the server themselves and set the field to null, so tearDown skips it
        // then.
        if (server != null) {
            server.stop();
        }
    }

    private static GlobalDataManager gdm() {
        return (GlobalDataManager) app();
    }

    private static SharedPreferences loginPreferences() {
        return app().getSharedPreferences(LoginActivity.class.getName(), Context.MODE_PRIVATE);
    }

    /** Logs in and waits for the toast or started screen that ends the attempt. */
    private static LoginActivity attempt(String user, String password, String ulb) {
        LoginActivity login = startLogin(null).get();
        // Clearing toasts keeps the wait below from ending on a toast left by an earlier attempt.
        ShadowToast.reset();
        typeAndLogin(login, user, password, ulb);
        waitUntil(() -> ShadowToast.getLatestToast() != null || shadowOf(login).peekNextStartedActivity() != null
                || ShadowAlertDialog.getLatestAlertDialog() != null);
        return login;
    }

    @Test
    public void onlineLoginStoresTheAssessmentSavesCredentialsAndOpensTheProfile() {
        Intent next = loginAsFirstAssessor();
        assertEquals(CompanyProfileActivity.class.getName(), next.getComponent().getClassName());

        AssessmentDetails details = gdm().getAssessmentDetails(USER, ULB);
        assertEquals("Mysuru City Corporation", details.getUlbName());
        // Both stored wards have empty contact lists.
        assertEquals(2, details.getWards().size());
        for (WardDetails ward : details.getWards()) {
            assertTrue(ward.getContactDetails().isEmpty());
        }

        SharedPreferences prefs = loginPreferences();
        // The user and ULB ids are saved as Base64. The password is saved as two Base64 fields
        // joined by '$': 22 characters plus "==", then 43 characters plus "=". It does not match
        // the plain password.
        assertEquals(USER, new String(Base64.decode(prefs.getString("user_id", ""), Base64.DEFAULT)));
        assertEquals(ULB, new String(Base64.decode(prefs.getString("ulb_id", ""), Base64.DEFAULT)));
        assertTrue(prefs.getString("PASSWORD", "").matches("[A-Za-z0-9+/]{22}==\\$[A-Za-z0-9+/]{43}="));
    }

    @Test
    public void olderAppVersionShowsTheUpdateDialog() throws Exception {
        // The server is restarted on a temporary copy of the stub data with currentAppVersion
        // raised from 1.0 to 1.1. That is above the version the login screen shows.
        server.stop();
        Path data = Files.createTempFile("assessors", ".json");
        String json = new String(Files.readAllBytes(Paths.get("stubs/assessment-server/assessors.json")), StandardCharsets.UTF_8);
        Files.write(data, json.replace("\"currentAppVersion\": \"1.0\"", "\"currentAppVersion\": \"1.1\"").getBytes(StandardCharsets.UTF_8));
        server = AssessmentServer.start(data.toString());

        attempt(USER, PASSWORD, ULB);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("There is an Updated version of the App"));
        // When the update dialog is shown, no assessment is stored.
        assertNull(gdm().getAssessmentDetails(USER, ULB));
    }

    @Test
    public void serverErrorBlankFieldAndUnreachableServerEachToast() {
        // A wrong password and an unknown user give different toasts. A password of a single space
        // counts as blank.
        attempt(USER, "wrong", ULB);
        assertEquals("Invalid password", ShadowToast.getTextOfLatestToast());

        attempt("UNKNOWN", PASSWORD, ULB);
        assertEquals("Invalid user id or ULB code", ShadowToast.getTextOfLatestToast());

        attempt(USER, " ", ULB);
        assertEquals("Please enter all the details.", ShadowToast.getTextOfLatestToast());

        // With no server listening, the request fails and the generic network toast is shown.
        // Setting the field to null makes tearDown skip the stop.
        server.stop();
        server = null;
        attempt(USER, PASSWORD, ULB);
        assertEquals("Unknown error occurred, please check your network and try again", ShadowToast.getTextOfLatestToast());
        assertNull(gdm().getAssessmentDetails(USER, ULB));
    }

    @Test
    public void assessmentUnderAnotherUlbBlocksANewOneAndStoresNothing() {
        loginAsFirstAssessor();

        // After a completed login under ULB, logging in with another ULB code opens a blocking
        // dialog. The extra wait covers attempt returning on another signal before the dialog
        // appears.
        LoginActivity login = attempt(USER, PASSWORD, "KA0415");
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("There is an assessment already in progress for the assessor Id. Please complete that before starting a new one.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(gdm().getAssessmentDetails(USER, "KA0415"));
    }

    @Test
    public void offlineLoginNeedsSavedCredentialsAndStoredDetails() {
        // setNetwork(null) removes the network and returns the previous one so it can be restored.
        // With no saved credentials, an offline login only toasts.
        NetworkInfo network = setNetwork(null);
        attempt(USER, PASSWORD, ULB);
        assertEquals("Network Unavailable", ShadowToast.getTextOfLatestToast());

        setNetwork(network);
        loginAsFirstAssessor();
        setNetwork(null);
        // Offline login still succeeds with the password and ULB code lower-cased, so the offline
        // check ignores case in both.
        LoginActivity login = attempt(USER, PASSWORD.toLowerCase(), ULB.toLowerCase());
        assertEquals(CompanyProfileActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        // Once stored details are deleted, saved credentials alone no longer allow an offline
        // login.
        assertTrue(gdm().deleteAssessorData());
        login = attempt(USER, PASSWORD, ULB);
        assertEquals("Network Unavailable", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void savedPasswordFormsAreChecked() {
        loginAsFirstAssessor();
        setNetwork(null);

        // A wrong password while offline gets the same toast as having no credentials, and no
        // screen opens.
        LoginActivity login = attempt(USER, "field@2021", ULB);
        assertEquals("Network Unavailable", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());

        // A saved password that is plain Base64 of the upper-cased password, with no '$' part, is
        // also accepted when the typed password is in the original case.
        loginPreferences().edit().putString("PASSWORD", Base64.encodeToString(PASSWORD.toUpperCase().getBytes(), Base64.DEFAULT)).commit();
        login = attempt(USER, PASSWORD, ULB);
        assertEquals(CompanyProfileActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        // A saved value whose part after '$' is not valid Base64 leads to no next screen.
        loginPreferences().edit().putString("PASSWORD", "bm90JGJhc2U2NA==$%%%").commit();
        login = attempt(USER, PASSWORD, ULB);
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void dateDueExtraShowsTheDateAlertOnResume() {
        // The SA_DATE_DUE extra is enough for the alert to appear once the screen resumes.
        startLogin(new Intent(app(), LoginActivity.class).putExtra(CompanyProfileActivity.SA_DATE_DUE, "2026-12-20"));
        assertEquals("You can only login 2 days prior to your allocated Site Assessment date",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
