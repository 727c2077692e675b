/*
 * Opens the app's SQLite database, creates the assessor, evidence and offline tables on first use,
 * and reruns that creation when the stored version is lower than DATABASE_VERSION.
 */
package com.bradetra.assessment.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBHelper extends SQLiteOpenHelper{

    private static final String DATABASE_NAME = "com.zed.assessmentdb";
    /**
     * SQLiteOpenHelper compares this with the version stored in the database file and calls
     * onUpgrade when the stored one is lower.
     */
    private static final int DATABASE_VERSION = 2;

    public DBHelper(Context context){
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database){

        // All assessor columns are text; the primary key is AssessorId only, which
        // AssessorDataAccessObject's replace conflicts on.
        String assessorDatabaseCreateQuery = "create table if not exists "+AssessorDataAccessObject.TABLE_NAME+"("
                +AssessorDataAccessObject.COLUMN_ULB_ID +" text, "
                +AssessorDataAccessObject.COLUMN_ASSESSOR_ID +" text, "
                +AssessorDataAccessObject.COLUMN_ASSESSOR_DATA +" text, "
                +AssessorDataAccessObject.COLUMN_OPEN_MEETING_DATA +" text, "
                +AssessorDataAccessObject.COLUMN_SELFIE_DATA +" text, "
                +AssessorDataAccessObject.COLUMN_CLOSE_MEETING_DATA +" text, "
                +" PRIMARY KEY ("+AssessorDataAccessObject.COLUMN_ASSESSOR_ID+")"
                +");";
        database.execSQL(assessorDatabaseCreateQuery);

        // Evidence rows are keyed by evidence id alone; the type column is the only integer
        // column.
        String evidenceDatabaseCreateQuery = "create table if not exists "+EvidenceDataAccessObject.TABLE_NAME+"("
                +EvidenceDataAccessObject.COLUMN_ULB_ID +" text, "
                +EvidenceDataAccessObject.COLUMN_ASSESSOR_ID +" text, "
                +EvidenceDataAccessObject.COLUMN_EVIDENCE_ID +" text, "
                +EvidenceDataAccessObject.COLUMN_EVIDENCE_DATA +" text, "
                +EvidenceDataAccessObject.COLUMN_EVIDENCE_TYPE +" integer, "
                +" PRIMARY KEY ("+EvidenceDataAccessObject.COLUMN_EVIDENCE_ID+")"
                +");";
        database.execSQL(evidenceDatabaseCreateQuery);

        // The third table's statement comes from OfflineDBManager, not from this class.
        database.execSQL(OfflineDBManager.CREATE_TABLE_QUERY);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion){
        // SQLiteOpenHelper runs this once when the stored version is below DATABASE_VERSION; it
        // only logs and reruns onCreate.
        Log.w(DBHelper.class.getName(),
                "Upgrading database from version " + oldVersion + " to " + newVersion
                        + ", which will destroy all old data");

        // The AssessorData and EvidenceData statements use "if not exists", so those tables and
        // their rows are kept as they are. No schema change is applied to them.
        onCreate(database);
    }
}
