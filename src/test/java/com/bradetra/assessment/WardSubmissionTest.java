/*
 * Robolectric tests of submitting a full ward from the wards list to the AssessmentServer over
 * HTTPS. On success the ward is marked submitted in the list, in GlobalDataManager and in SQLite.
 * A refusal shows the server's errorMessage as a toast. Nothing is sent when the network is
 * missing or the ward lacks samples. A new server is started before and stopped after each test,
 * so its record of submissions is empty at the start of every test, and the tests read it through
 * submittedContacts.
 */
package com.bradetra.assessment;

import static com.bradetra.assessment.AppTestSupport.*;
import static com.bradetra.assessment.ParametersPagerActivityTest.list;
import static com.bradetra.assessment.ParametersPagerActivityTest.row;
import static com.bradetra.assessment.ParametersPagerActivityTest.text;
import static org.junit.Assert.*;

import android.view.View;

import com.bradetra.assessment.activities.ParametersPagerActivity;
import com.bradetra.assessment.fragments.WardsListFragment;
import com.bradetra.assessment.global.GlobalDataManager;
import com.bradetra.assessment.models.WardDetails;
import com.bradetra.ss20.field.prod.R;
import com.bradetra.stubs.AssessmentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WardSubmissionTest {

    private AssessmentServer server;

    @Before
    public void setUp() throws Exception {
        server = AssessmentServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Fills ward 12 up to its samples, opens the wards list and taps that ward's submit button. */
    private ActivityController<ParametersPagerActivity> submitFullWard(String saId) throws Exception {
        // Stores the first assessment under the given id and fills ward 12's two samples before
        // the activity is built.
        WardDetails ward = storeFirstAssessment(saId).getWards().get(0);
        ward.getContactDetails().add(contact("RAVI", "9000000001"));
        ward.getContactDetails().add(contact("UMA", "9000000002"));
        ActivityController<ParametersPagerActivity> pager = Robolectric.buildActivity(ParametersPagerActivity.class).setup();
        // Clears earlier toasts, so that a non-null latest toast means the submission's outcome
        // has arrived.
        ShadowToast.reset();
        // Taps the row's submit button rather than the row, because a row tap on a full ward only
        // shows a toast.
        row(list(pager.get(), WardsListFragment.class), 0).findViewById(R.id.submit_button).performClick();
        return pager;
    }

    @Test
    public void fullWardIsSubmittedAndMarked() throws Exception {
        ParametersPagerActivity pager = submitFullWard(USER).get();
        // The indicator is up right after the tap, while the request is still in flight; waitUntil
        // then polls for the result toast.
        assertEquals(View.VISIBLE, pager.findViewById(R.id.loading_indicator).getVisibility());
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Data submitted successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, pager.findViewById(R.id.loading_indicator).getVisibility());

        View row = row(list(pager, WardsListFragment.class), 0);
        assertEquals(pager.getString(R.string.submitted), text(row, R.id.parameter_status));
        assertEquals(View.GONE, row.findViewById(R.id.submit_button).getVisibility());
        // The server kept both contacts under USER/ULB/12, in the order they were added.
        assertEquals(2, server.submittedContacts(USER, ULB, "12").size());
        assertEquals("9000000001", server.submittedContacts(USER, ULB, "12").get(0).getAsJsonObject().get("phoneNumber").getAsString());

        GlobalDataManager gdm = (GlobalDataManager) app();
        // The in-memory details held by the application are flagged as well as the list row.
        assertTrue(gdm.getAssessmentDetails(USER, ULB).getWards().get(0).isSubmitted());
    }

    @Test
    public void wardLeftWhileSubmittingIsStillMarkedSubmitted() throws Exception {
        // The pager is torn down right after the tap, and the stored ward still becomes submitted,
        // so the result is written without a live activity.
        submitFullWard(USER).pause().stop().destroy();
        waitUntil(() -> {
            try {
                return ParametersPagerActivityTest.storedDetails().getWards().get(0).isSubmitted();
            } catch (Exception e) {
                return false;
            }
        });
        assertEquals(2, server.submittedContacts(USER, ULB, "12").size());
    }

    @Test
    public void refusedSubmissionShowsTheServersMessage() throws Exception {
        // The server finds no assessor for this id and answers with status 0 and its message,
        // which the app shows as it stands.
        submitFullWard("ASR9999");
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Unknown assessor or ULB", ShadowToast.getTextOfLatestToast());
        // After a refusal, the ward stays unsubmitted in memory.
        assertFalse(((GlobalDataManager) app()).getAssessmentDetails("ASR9999", ULB).getWards().get(0).isSubmitted());
    }

    @Test
    public void offlineOrIncompleteWardSendsNothing() throws Exception {
        // With no network, the submission stops before any request: the toast is already there
        // without polling, and the indicator stays hidden.
        setNetwork(null);
        ParametersPagerActivity pager = submitFullWard(USER).get();
        assertEquals("Network not available", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, pager.findViewById(R.id.loading_indicator).getVisibility());

        // The first fragment is taken to be the wards list; submitWard is called directly for ward
        // 15, which has no contacts, so the samples check refuses it.
        WardsListFragment wards = (WardsListFragment) pager.getSupportFragmentManager().getFragments().get(0);
        wards.submitWard(((GlobalDataManager) app()).getAssessmentDetails().getWards().get(1));
        assertEquals("Required samples not collected, please check", ShadowToast.getTextOfLatestToast());
        // Neither ward reached the server, so both records are null.
        assertNull(server.submittedContacts(USER, ULB, "12"));
        assertNull(server.submittedContacts(USER, ULB, "15"));
    }
}
