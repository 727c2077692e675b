/*
 * Keeps the app-wide state for one active assessment: an in-memory copy of its details, the
 * current SA and ULB ids in private shared preferences, and a notification channel set up at
 * start. The two-argument getAssessmentDetails and saveAssessmentDetails load or store details
 * through the assessor data access object and record the ids. The no-argument getter,
 * updateDetails and deleteAssessorData then reuse those stored ids. Flagged question lists pass
 * through preferences as JSON, with a separate flag telling whether a new list has been saved.
 */
package com.bradetra.assessment.global;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.bradetra.assessment.database.AssessorDataAccessObject;
import com.bradetra.assessment.database.Constants;
import com.bradetra.assessment.database.EvidenceDataAccessObject;
import com.bradetra.assessment.models.AssessmentDetails;
import com.bradetra.assessment.service.FlaggedQuestionDetails;
import com.bradetra.assessment.service.RestHelper;

import java.util.Arrays;
import java.util.List;

public class GlobalDataManager extends Application {

    public static final String CHANNEL_ID = "default_channel";
    /**
     * Cached details for the ids held in preferences; null until loaded or after deletion.
     */
    private AssessmentDetails details;
    private SharedPreferences applicationPreferences;
    private AssessorDataAccessObject assessorAccessor;

    /**
     * Preference key holding the flagged-question list serialized as JSON.
     */
    private static final String FLAGGED_QUESTION_DETAILS = "flagged_question_details";
    /**
     * Set true by each save of flagged questions and cleared by the first isFlaggedDataAvailable
     * call that sees it.
     */
    private static final String IS_DATA_UPDATED = "is_data_updated";

    @Override
    public void onCreate() {
        super.onCreate();

        // The accessor and preferences are created here, before any other method can run, and
        // every method below depends on them.
        assessorAccessor = new AssessorDataAccessObject(this);
        applicationPreferences = getSharedPreferences(Constants.ASSESSMENT_PREFS, MODE_PRIVATE);

        // Define notification channel
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // Notification channels exist only from API 26 (O) onward, so older devices skip the
        // setup.
        if (notificationManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            configureChannel(notificationManager.getNotificationChannel(CHANNEL_ID), notificationManager);
        }
    }

    /**
     * The cache and stored ids change only when the database write reports success; a failed or
     * throwing write leaves the previous assessment active.
     */
    public void saveAssessmentDetails(AssessmentDetails assessmentDetails, String saId, String ulbId) {

        try {
            boolean isSuccess = assessorAccessor.createOrReplaceData(assessmentDetails, saId, ulbId, this);
            if(isSuccess) {
                details = assessmentDetails;
                SharedPreferences.Editor editor = applicationPreferences.edit();
                // A null id keeps whatever value is already stored for that key, so a save may
                // switch only one of the two ids.
                if (saId != null) {
                    editor.putString(Constants.SA_ID, saId);
                }

                if (ulbId != null) {
                    editor.putString(Constants.ULB_ID, ulbId);
                }

                editor.apply();
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public AssessmentDetails getAssessmentDetails(String saId, String ulbId) {
        try {
            // If the lookup throws, the ids are not stored and null is returned, not the cached
            // details of another assessment.
            details = assessorAccessor.getAssessorDetails(saId, ulbId, this);

            SharedPreferences.Editor editor = applicationPreferences.edit();
            if(saId != null) {
                editor.putString(Constants.SA_ID, saId);
            }
            if(ulbId != null) {
                editor.putString(Constants.ULB_ID, ulbId);
            }

            editor.apply();
        } catch (IllegalAccessException e) {
            details = null;
            e.printStackTrace();
        }

        return details;
    }

    /**
     * Writes the cached details back under the stored ids, so it must follow a load or save that
     * set them; its result is ignored.
     */
    public void updateDetails() {
        try {
            assessorAccessor.createOrReplaceData(details, getSaId(), getULBId(), this);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads lazily from the database using the stored ids on first call; after that the cache is
     * returned even if the ids in preferences have changed.
     */
    public AssessmentDetails getAssessmentDetails() {
        if (details== null) {
            try {
                details = assessorAccessor.getAssessorDetails(getSaId(), getULBId(), this);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        return details;
    }

    public boolean deleteAssessorData() {
        try {

            // Database rows are removed first; evidence, stored ids and the cache are cleared only
            // if that succeeds.
            boolean succeeded = assessorAccessor.deleteAssessorData(getSaId(), getULBId(), this);

            if(succeeded) {

                // Delete the related DB data
                EvidenceDataAccessObject evidenceDataAccessObject = new EvidenceDataAccessObject(this);
                // The ids are read before they are blanked below, so the evidence lookup still
                // targets the deleted assessment.
                evidenceDataAccessObject.deleteAllEvidences(getSaId(), getULBId());

                // Remove App Preferences
                SharedPreferences.Editor editor = applicationPreferences.edit();
                // Blank ids mark that no assessment is active; the getters below return the same
                // empty string when a key was never set.
                editor.putString(Constants.SA_ID, "");
                editor.putString(Constants.ULB_ID, "");
                editor.apply();

                // Remove the Details Object
                details = null;

                return true;
            } else {
                return false;
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return false;
    }

    public String getULBId() {
        return applicationPreferences.getString(Constants.ULB_ID, "");
    }

    public String getSaId() {
        return applicationPreferences.getString(Constants.SA_ID, "");
    }

    public void setLanguage(String language) {
        SharedPreferences.Editor editor = applicationPreferences.edit();
        editor.putString(Constants.SELECTED_LANGUAGE, language);
        editor.apply();
    }

    public String getLanguage() {
        return applicationPreferences.getString(Constants.SELECTED_LANGUAGE, "");
    }


    /**
     * Create Notification Channel if it doesn't exist
     * @param channel Notification Channel object
     * @param notificationManager NotificationManager object used to create Channels
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private static void configureChannel(NotificationChannel channel, NotificationManager notificationManager) {
        if (channel == null) {
            NotificationChannel newChannel = new NotificationChannel(CHANNEL_ID, "GFC Notification Channel", NotificationManager.IMPORTANCE_DEFAULT);
            newChannel.setDescription("GFC Notification Channel");
            notificationManager.createNotificationChannel(newChannel);
        }
    }

    /**
     * Marks the data as updated so the next isFlaggedDataAvailable call reports it.
     */
    public void saveFlaggedQuestionDetails(List<FlaggedQuestionDetails> flaggedQuestionDetails) {
        SharedPreferences.Editor editor = applicationPreferences.edit();
        editor.putString(FLAGGED_QUESTION_DETAILS, RestHelper.getJsonParser().toJson(flaggedQuestionDetails));
        editor.putBoolean(IS_DATA_UPDATED,true);
        editor.apply();
    }

    public List<FlaggedQuestionDetails> getFlaggedQuestionDetails() {
        String value = applicationPreferences.getString(FLAGGED_QUESTION_DETAILS, null);
        if(value!=null) {
            // Read-once: the stored JSON is removed before the list is returned, so a second call
            // returns null until the next save.
            applicationPreferences.edit().remove(FLAGGED_QUESTION_DETAILS).apply();
            // Arrays.asList gives a fixed-size list backed by the parsed array, so callers cannot
            // add or remove entries.
            return Arrays.asList(RestHelper.getJsonParser().fromJson(value, FlaggedQuestionDetails[].class));
        }

        return null;
    }

    /**
     * Reports true only once per save. Example: save, then this returns true, then false;
     * getFlaggedQuestionDetails returns the list, after which this stays false because the JSON is
     * gone.
     */
    public boolean isFlaggedDataAvailable(){
        String value = applicationPreferences.getString(FLAGGED_QUESTION_DETAILS, null);
        boolean isDataUpdated = applicationPreferences.getBoolean(IS_DATA_UPDATED,false);
        if(value != null && isDataUpdated){
            applicationPreferences.edit().putBoolean(IS_DATA_UPDATED,false).apply();
            return true;
        }

        return false;
    }

    /**
     * @param assessorId id of assessor
     * @return AssessmentDetails
     * @see AssessorDataAccessObject
     * fetch Assessment Details data for assessor id
     */
    public AssessmentDetails getAssessmentDetailsByAssessorId(String assessorId) {

        // Looks up by assessor id alone, without touching the cache or the stored ids.
        try {
            return assessorAccessor.getAssessorDetailsByAssessorId(assessorId, this);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

}
