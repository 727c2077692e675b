/*
 * Holds app-wide constants: user-facing labels, string keys, language names, integer codes for
 * photo capture and assessment status, and a byte-size unit.
 */
package com.bradetra.assessment.database;

public class Constants {

    public static final String NO_NETWORK = "Network Not Available";

    public static final String PLEASE_WAIT = "Please Wait...";




    /**
     * The first entry is a prompt label, followed by five option labels.
     */
    public static final String[] OPTIONS = {"Change OptionDetails", "OptionDetails 1", "OptionDetails 2",
            "OptionDetails 3", "OptionDetails 4",
            "OptionDetails 5"};




    public static final String BASE_URI = "http://survey-portal.example/App/";



    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";
    public static final String USER_DETAILS = "user_details";
    public static final String SA_ID = "saId";
    public static final String ULB_ID = "ulbId";
    public static final String SELECTED_LANGUAGE = "SELECTED_LANGUAGE";

    public static final String ASSESSMENT_DATA = "AssessmentData";
    public static final String ASSESSMENT_PREFS = "AssessmentPrefs";


    public static final String MANDATORY = "Mandatory";
    public static final String OPTIONAL = "Optional";
    public static final String YES = "Yes";
    public static final String NO = "No";


    public static final String HINDI = "Hindi";
    public static final String TELUGU = "Telugu";
    public static final String TAMIL = "Tamil";
    public static final String MARATHI = "Marathi";
    public static final String GUJARATI = "Gujarati";
    public static final String BENGALI = "Bengali";
    public static final String ORIYA = "Oriya";
    public static final String ASSAMESE = "Assamese";
    public static final String KANNADA = "Kannada";
    public static final String MALAYALAM = "Malayalam";

    /**
     * The ten language labels in this fixed order; an index into this array maps to the language
     * at that position.
     */
    public static final String [] LANGUAGES = {HINDI, TELUGU, TAMIL, MARATHI, GUJARATI, BENGALI, ORIYA, ASSAMESE, KANNADA, MALAYALAM};


    public static final String DO = "DO";
    public static final String IV = "IV";
    public static final String OTHERS = "Others";

    /**
     * Four distinct integer codes, 111 to 114; they must stay unique so a caller comparing them
     * can tell them apart.
     */
    public static final int ULB_OFFICE_PHOTO = 111;
    public static final int ULB_STAFF_PHOTO = 112;
    public static final int CAPTURE_IMAGE = 113;
    public static final int CAPTURE_MEETING_PHOTO = 114;

    public static final String ALLOTTED_PARAMS_AVAILABLE = "allottedParamsAvailable";
    public static final String EVIDENCES_AVAILABLE = "evidencesAvailable";

    /**
     * Not final, unlike the other fields, so any code can reassign this prefix at runtime.
     */
    public static String FILE_PATH_STARTING_STRING = "file://";

    /**
     * Consecutive status codes from 0 (TO_START) to 4 (FLAGGED).
     */
    public static final int TO_START = 0;
    public static final int IN_PROGRESS = 1;
    public static final int COMPLETED = 2;
    public static final int SUBMITTED = 3;
    public static final int FLAGGED = 4;

    /**
     * 1024 * 1024 = 1048576, computed as an int and widened to long; no overflow at this size.
     */
    public static final long MEGA_BYTE = 1024 * 1024;
}
