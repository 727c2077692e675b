/*
 * Robolectric tests for the app's local stores. They cover AssessorDataAccessObject's record per
 * user and ULB, with its meeting and selfie side data and its check on the calling context, and
 * EvidenceDataAccessObject's image records. They also cover GlobalDataManager's assessor delete,
 * its read-once flagged questions and its language, and OfflineDBManager's queued audit records.
 * Every store is opened on the same test application context, so records written by one are seen
 * by the others within a test.
 */
package com.bradetra.assessment;

import static com.bradetra.assessment.AppTestSupport.*;
import static org.junit.Assert.*;

import com.bradetra.assessment.database.AssessorDataAccessObject;
import com.bradetra.assessment.database.EvidenceDataAccessObject;
import com.bradetra.assessment.database.OfflineAuditData;
import com.bradetra.assessment.database.OfflineDBManager;
import com.bradetra.assessment.global.GlobalDataManager;
import com.bradetra.assessment.models.AssessmentDetails;
import com.bradetra.assessment.models.ImageData;
import com.bradetra.assessment.service.FlaggedQuestionDetails;
import com.bradetra.assessment.service.SubmitAssessmentRequest;
import com.bradetra.assessment.service.SubmitSelfieImageRequest;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocalStorageTest {

    private static GlobalDataManager gdm() {
        // The Robolectric application is expected to be the app's own GlobalDataManager, as
        // declared in the manifest.
        return (GlobalDataManager) app();
    }

    /**
     * Builds ImageData through Gson so that only imageId and type are set. The type decides which
     * evidence list the record is listed under.
     */
    private static ImageData image(String id, int type) {
        return new Gson().fromJson("{\"imageId\":\"" + id + "\",\"type\":" + type + "}", ImageData.class);
    }

    /**
     * Only the comment is set, which is enough to tell the opening and closing meeting entries
     * apart.
     */
    private static SubmitAssessmentRequest meeting(String comment) {
        SubmitAssessmentRequest request = new SubmitAssessmentRequest();
        request.setInputComment(comment);
        return request;
    }

    @Test
    public void assessorRowKeepsMeetingAndSelfieDataAcrossReplaces() throws Exception {
        AssessorDataAccessObject dao = new AssessorDataAccessObject(app());
        AssessmentDetails details = storeFirstAssessment(USER);
        // The boolean selects the meeting slot: true stores the opening meeting and false the
        // closing one.
        assertTrue(dao.saveMeetingData(meeting("opening"), USER, ULB, true));
        assertTrue(dao.saveMeetingData(meeting("closing"), USER, ULB, false));
        SubmitSelfieImageRequest selfie = new SubmitSelfieImageRequest();
        selfie.setSelfieImage(image("selfie-1", 0));
        assertTrue(dao.saveSelfieData(selfie, USER, ULB));

        // Replacing the details after meeting and selfie data were saved must leave that data in
        // place. The three reads below expect it to survive createOrReplaceData.
        details.setUlbName("Mysuru City Corporation");
        assertTrue(dao.createOrReplaceData(details, USER, ULB, app()));
        assertEquals("opening", dao.getMeetingData(USER, ULB, true).getInputComment());
        assertEquals("closing", dao.getMeetingData(USER, ULB, false).getInputComment());
        assertEquals("selfie-1", dao.getSelfieData(USER, ULB).getSelfieImage().getImageId());

        assertTrue(dao.clearOpenMeetingData(USER, ULB));
        assertTrue(dao.clearCloseMeetingData(USER, ULB));
        assertTrue(dao.clearSelfieData(USER, ULB));
        assertNull(dao.getMeetingData(USER, ULB, true));
        assertNull(dao.getMeetingData(USER, ULB, false));
        assertNull(dao.getSelfieData(USER, ULB));

        assertTrue(dao.deleteAssessorData(USER, ULB, app()));
        assertNull(dao.getAssessorDetails(USER, ULB, app()));
        // Once the row is gone, a second delete reports false.
        assertFalse(dao.deleteAssessorData(USER, ULB, app()));
    }

    @Test
    public void longDetailsAreReadBackInChunksAndOnlyTheAppMayCall() throws Exception {
        AssessorDataAccessObject dao = new AssessorDataAccessObject(app());
        AssessmentDetails details = storeFirstAssessment(USER);
        // A 250001-character name with a single 'y' at index 100000 means any chunk that is
        // dropped, repeated or reordered on readback changes the compared string.
        char[] name = new char[250001];
        Arrays.fill(name, 'x');
        name[100000] = 'y';
        details.setUlbName(new String(name));
        assertTrue(dao.createOrReplaceData(details, USER, ULB, app()));
        assertEquals(new String(name), dao.getAssessorDetails(USER, ULB, app()).getUlbName());

        // Each call passes a context other than the application, either the test instance or null,
        // and must throw IllegalAccessException. fail() throws AssertionError, which this catch
        // does not swallow, so a call that returns makes the test fail.
        for (ThrowingCall call : new ThrowingCall[]{
                () -> dao.createOrReplaceData(details, USER, ULB, this),
                () -> dao.getAssessorDetails(USER, ULB, null),
                () -> dao.deleteAssessorData(USER, ULB, this),
                () -> dao.getAssessorDetailsByAssessorId(USER, this)}) {
            try {
                call.run();
                fail("a caller other than the app was let through");
            } catch (IllegalAccessException expected) {
            }
        }
    }

    /**
     * Runnable cannot throw checked exceptions, so this interface lets lambdas that call DAO
     * methods declaring Exception share one array.
     */
    private interface ThrowingCall {
        void run() throws Exception;
    }

    @Test
    public void appDeletesTheAssessorWithEvidencesAndKeepsFlagsAndLanguage() throws Exception {
        storeFirstAssessment(USER);
        EvidenceDataAccessObject evidences = new EvidenceDataAccessObject(app());
        assertTrue(evidences.addOrReplaceEvidence(ULB, USER, image("e1", EvidenceDataAccessObject.ADDED)));
        // Deleting through the app removes both the assessor row and that user's evidence. It also
        // resets the cached ids to empty strings and the cached details to null, and a second call
        // returns false.
        assertTrue(gdm().deleteAssessorData());
        assertNull(new AssessorDataAccessObject(app()).getAssessorDetails(USER, ULB, app()));
        assertNull(evidences.getEvidence(USER, ULB, "e1"));
        assertEquals("", gdm().getSaId());
        assertEquals("", gdm().getULBId());
        assertNull(gdm().getAssessmentDetails());
        assertFalse(gdm().deleteAssessorData());

        assertFalse(gdm().isFlaggedDataAvailable());
        // Flagged data is consumed by reading it: the availability check is true once and then
        // false, and the list is returned once and then null.
        gdm().saveFlaggedQuestionDetails(Arrays.asList(new FlaggedQuestionDetails(), new FlaggedQuestionDetails()));
        assertTrue(gdm().isFlaggedDataAvailable());
        assertFalse(gdm().isFlaggedDataAvailable());
        assertEquals(2, gdm().getFlaggedQuestionDetails().size());
        assertNull(gdm().getFlaggedQuestionDetails());

        // The language is set after the assessor delete, and reading it back checks that its
        // setter and getter agree.
        gdm().setLanguage("Kannada");
        assertEquals("Kannada", gdm().getLanguage());
    }

    @Test
    public void evidencesAreKeptByIdAndListedByType() {
        EvidenceDataAccessObject dao = new EvidenceDataAccessObject(app());
        // An empty store returns null, not an empty list. The same holds for site-tour evidence
        // after deleteAllEvidences.
        assertNull(dao.getAddedEvidences(USER));
        assertTrue(dao.addOrReplaceEvidence(ULB, USER, image("e1", EvidenceDataAccessObject.ADDED)));
        assertTrue(dao.addOrReplaceEvidence(ULB, USER, image("e2", EvidenceDataAccessObject.ADDED)));
        assertTrue(dao.addOrReplaceEvidence(ULB, USER, image("t1", EvidenceDataAccessObject.SITE_TOUR)));
        // A second user's record checks that the lists filter by user and that deleteAllEvidences
        // leaves other users' records untouched.
        assertTrue(dao.addOrReplaceEvidence(ULB, "ASR1002", image("x1", EvidenceDataAccessObject.ADDED)));
        assertFalse(dao.addOrReplaceEvidence(ULB, USER, null));

        assertEquals("e1", dao.getEvidence(USER, ULB, "e1").getImageId());
        assertEquals(2, dao.getAddedEvidences(USER).size());
        assertEquals(1, dao.getSiteTourEvidences(USER).size());

        // Re-adding e2 as SITE_TOUR replaces the record with the same id, moving it between lists:
        // added goes from 2 to 1, site tour from 1 to 2.
        assertTrue(dao.addOrReplaceEvidence(ULB, USER, image("e2", EvidenceDataAccessObject.SITE_TOUR)));
        assertEquals(1, dao.getAddedEvidences(USER).size());
        assertEquals(2, dao.getSiteTourEvidences(USER).size());

        assertTrue(dao.deleteEvidence(USER, ULB, "e1"));
        assertFalse(dao.deleteEvidence(USER, ULB, "e1"));
        assertNull(dao.getEvidence(USER, ULB, "e1"));
        assertTrue(dao.deleteAllEvidences(USER, ULB));
        assertNull(dao.getSiteTourEvidences(USER));
        assertFalse(dao.deleteAllEvidences(USER, ULB));
        assertEquals(1, dao.getAddedEvidences("ASR1002").size());
    }

    /**
     * Every field is filled so that the round trip can show that the password, the audit JSON and
     * the timestamp are all kept.
     */
    private static OfflineAuditData audit(String username, int status) {
        OfflineAuditData data = new OfflineAuditData();
        data.setUsername(username);
        data.setPassword("secret");
        data.setStatus(status);
        data.setAuditData("{\"ward\":\"12\"}");
        data.setSubmissionDateTime("2020-09-14 10:30");
        return data;
    }

    @Test
    public void offlineAuditDataRoundTripsAndIsQueriedByStatus() {
        OfflineDBManager db = new OfflineDBManager(app());
        assertFalse(db.hasPendingClaims());
        assertNull(db.read(USER));

        // A record without an id is inserted and returned with an assigned id, which must differ
        // from -1.
        OfflineAuditData first = db.updateOrCreate(audit(USER, 1));
        assertNotEquals(-1, first.getId());
        OfflineAuditData second = db.create(audit(USER, 2));
        db.create(audit("ASR1002", 1));
        assertTrue(db.hasPendingClaims());
        // read filters by username, so USER sees 2 of the 3 stored records.
        assertEquals(2, db.read(USER).size());

        List<OfflineAuditData> pending = db.getOfflineInfoByDataType(USER, 1);
        assertEquals(1, pending.size());
        assertEquals(first.getId(), pending.get(0).getId());
        assertEquals("secret", pending.get(0).getPassword());
        assertEquals("{\"ward\":\"12\"}", pending.get(0).getAuditData());
        assertEquals("2020-09-14 10:30", db.read(USER).get(0).getSubmissionDateTime());

        // Because first now carries its assigned id, updateOrCreate rewrites that row in place.
        // Afterwards no row has status 1 (the query returns null, not an empty list) and both of
        // USER's rows have status 2.
        first.setStatus(2);
        first.setAuditData("{\"ward\":\"15\"}");
        db.updateOrCreate(first);
        assertEquals("{\"ward\":\"15\"}", db.read(USER).get(0).getAuditData());
        assertNull(db.getOfflineInfoByDataType(USER, 1));
        assertEquals(2, db.getOfflineInfoByDataType(USER, 2).size());

        // delete returns true when a row is removed and false when it is already gone. The other
        // user's row is left untouched.
        assertTrue(db.delete(first));
        assertTrue(db.delete(second));
        assertFalse(db.delete(second));
        assertNull(db.read(USER));
        assertEquals(1, db.read("ASR1002").size());
    }
}
