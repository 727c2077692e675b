/*
 * Robolectric tests drive CompanyProfileActivity and check four behaviours: its visible profile
 * rows, the toast-and-finish path when no profile is stored, the proceed button, and the
 * back-press confirmation dialog. Each test except the missing-profile one first stores an
 * assessment through storeFirstAssessment, because the screen reads the stored profile when it
 * starts. open() then takes the activity through its whole start-up, so any toast or finish call
 * made during start-up has already happened when the assertions run.
 */
package com.bradetra.assessment;

import static com.bradetra.assessment.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bradetra.assessment.activities.CompanyProfileActivity;
import com.bradetra.assessment.activities.ParametersPagerActivity;
import com.bradetra.assessment.models.AssessmentDetails;
import com.bradetra.ss20.field.prod.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CompanyProfileActivityTest {

    /**
     * setup() runs create, start, postCreate, resume and visible in order, so views are inflated
     * and start-up side effects are done before the caller inspects the screen.
     */
    private static CompanyProfileActivity open() {
        return Robolectric.buildActivity(CompanyProfileActivity.class).setup().get();
    }

    /**
     * Each profile row is a container holding children that share the ids R.id.label and
     * R.id.value, so the lookup is scoped to the row found by rowId. The row must be visible, its
     * label must equal the given string resource and its value must equal the expected text.
     */
    private static void assertRow(CompanyProfileActivity screen, int rowId, int labelId, String value) {
        View row = screen.findViewById(rowId);
        assertEquals(View.VISIBLE, row.getVisibility());
        assertEquals(screen.getString(labelId), ((TextView) row.findViewById(R.id.label)).getText().toString());
        assertEquals(value, ((TextView) row.findViewById(R.id.value)).getText().toString());
    }

    @Test
    public void showsTheStoredRowsAndHidesOnesWithoutValue() throws Exception {
        AssessmentDetails details = storeFirstAssessment(USER);
        // The district is cleared before open() so that the GONE check below can show a row with a
        // null value is hidden rather than shown empty.
        details.setUlbDistrictName(null);
        CompanyProfileActivity screen = open();
        assertRow(screen, R.id.ulb_code, R.string.ULB_Code, "KA0412");
        assertRow(screen, R.id.ulb_name, R.string.ULB_Name, "Mysuru City Corporation");
        assertRow(screen, R.id.state, R.string.State, "Karnataka");
        assertEquals(View.GONE, screen.findViewById(R.id.district).getVisibility());
    }

    @Test
    public void missingProfileToastsAndCloses() {
        CompanyProfileActivity screen = open();
        assertEquals("ULB Profile Missing", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void proceedOpensTheWardPicker() throws Exception {
        storeFirstAssessment(USER);
        CompanyProfileActivity screen = open();
        screen.findViewById(R.id.proceed_button).performClick();
        assertEquals(ParametersPagerActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backAsksBeforeExitingAndCancelStays() throws Exception {
        storeFirstAssessment(USER);
        CompanyProfileActivity screen = open();

        screen.onBackPressed();
        // The negative button cancels. Idling the main looper runs any work the click posted
        // before the test asserts that nothing finished and nothing started.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());

        // A second back press builds a new dialog, so the latest dialog is fetched again rather
        // than reusing the first.
        screen.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent restart = shadowOf(screen).getNextStartedActivity();
        assertTrue(restart.getBooleanExtra("EXIT", false));
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // The exit intent, carrying EXIT and FLAG_ACTIVITY_CLEAR_TOP, is fed into a freshly
        // created CompanyProfileActivity, which must finish itself as soon as it sees the EXIT
        // extra.
        assertTrue(Robolectric.buildActivity(CompanyProfileActivity.class, restart).create().get().isFinishing());
    }
}
