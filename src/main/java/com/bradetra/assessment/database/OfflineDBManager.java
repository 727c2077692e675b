/*
 * Queues audit submissions in the offline_audit_data table, where each row holds a username,
 * password, audit payload text, submission time text and an integer status, keyed by an
 * autoincrement _id. create inserts and copies the new _id back into the object, update and delete
 * pick their row by that _id, and updateOrCreate chooses between them by treating an id of -1 as
 * never stored. read and getOfflineInfoByDataType rebuild objects from rows for one username and
 * return null instead of an empty list when nothing matches. Every database method opens the
 * inherited connection and closes it in a finally block; none of them catch SQLiteException, so it
 * reaches the caller.
 */
package com.bradetra.assessment.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class OfflineDBManager extends BaseDB {
    private static final String TAG = "OfflineDBManager";

    private static final String TABLE_NAME = "offline_audit_data";
    private static final String COLUMN_ID = "_id";
    private static final String COLUMN_USERNAME = "username";
    private static final String COLUMN_PASSWORD = "password";
    private static final String COLUMN_STATUS = "status";
    private static final String COLUMN_AUDIT_DATA = "audit_data";
    private static final String COLUMN_SUBMISSION_DATETIME = "submission_date_time";

    /**
     * _id is the only key, so nothing prevents several rows with the same username and status.
     */
    static final String CREATE_TABLE_QUERY = "create table " + TABLE_NAME +
        "(" + COLUMN_ID + " integer primary key autoincrement, " +
        COLUMN_USERNAME + " text, " +
        COLUMN_PASSWORD + " text, " +
        COLUMN_AUDIT_DATA + " text, " +
        COLUMN_SUBMISSION_DATETIME + " text, " +
        COLUMN_STATUS + " integer" +
        " " + ");";

    public OfflineDBManager(Context context) { super(context); }

    /**
     * Returns null for a null argument; otherwise returns the same object, now carrying the id the
     * insert produced.
     */
    public OfflineAuditData create(final OfflineAuditData offlineAuditData)
        throws SQLiteException
    {
        if (offlineAuditData == null) {
            Log.w(TAG, "tried to create offline Login Data with a null offlineLoginData object. aborting.");
            return null;
        }

        ContentValues values = new ContentValues();
        values.put(COLUMN_USERNAME, offlineAuditData.getUsername());
        values.put(COLUMN_PASSWORD, offlineAuditData.getPassword());
        values.put(COLUMN_AUDIT_DATA, offlineAuditData.getAuditData());
        values.put(COLUMN_SUBMISSION_DATETIME, offlineAuditData.getSubmissionDateTime());

        // status is the column getOfflineInfoByDataType filters on.
        values.put(COLUMN_STATUS, offlineAuditData.getStatus());

        open();
        try {
            // insert() reports failure as -1 instead of throwing, and that -1 is stored as the id,
            // so a later updateOrCreate will try to insert the record again rather than update it.
            long id = db.insert(TABLE_NAME, null, values);

            offlineAuditData.setId(id);
        }
        finally {
            close();
        }

        return offlineAuditData;
    }

    /**
     * updates an existing record in the database.
     * @param offlineAuditData the object to update.
     * @return the given object, or null if it was null.
     */
    public OfflineAuditData update(final OfflineAuditData offlineAuditData)
        throws SQLiteException
    {
        // Null input returns null before the database is opened.
        if (offlineAuditData == null) {
            Log.w(TAG, "offlineLoginData update was called with a null offlineLoginData object. aborting.");
            return null;
        }
        Log.v(TAG, "updating offlineLoginData for ID: " + offlineAuditData.getId());

        ContentValues values = new ContentValues();
        values.put(COLUMN_USERNAME, offlineAuditData.getUsername());
        values.put(COLUMN_PASSWORD, offlineAuditData.getPassword());
        values.put(COLUMN_AUDIT_DATA, offlineAuditData.getAuditData());
        values.put(COLUMN_SUBMISSION_DATETIME, offlineAuditData.getSubmissionDateTime());
        values.put(COLUMN_STATUS, offlineAuditData.getStatus());

        open();
        try {
            // The id is concatenated into the where clause as a number rather than bound. The
            // object is returned unchanged whatever the row count, so the result does not tell the
            // caller whether a row existed.
            int rowsAffected = db.update(TABLE_NAME, values, COLUMN_ID + " = " + offlineAuditData.getId(), null);
            // The count only drives logging; with _id as primary key at most one row can match,
            // and zero means the id is not stored, such as -1 or a row already deleted.
            if (rowsAffected > 1) {
                Log.w(TAG, "multiple rows were effected by the previous update of offlineLoginData for ID: " +
                    offlineAuditData.getId());
            }
            else if (rowsAffected == 0) {
                Log.w(TAG, "no offlineLoginData rows were updated for ID: " + offlineAuditData.getId());
            }
            else {
                Log.w(TAG, "one row is effected by the previous update of offlineLoginData for ID: " +
                    offlineAuditData.getId());
            }
        }
        finally { close(); }

        return offlineAuditData;
    }

    /**
     * deletes an existing record in the database.
     * @param offlineAuditData the object to delete.
     * @return boolean flag indicating if the record was deleted.
     */
    public boolean delete(final OfflineAuditData offlineAuditData)
        throws SQLiteException
    {
        if (offlineAuditData == null) {
            Log.w(TAG, "offlineLoginData delete was called with a null offlineLoginData object. aborting.");
            return false;
        }
        Log.v(TAG, "deleting offlineLoginData for ID: " + offlineAuditData.getId());

        open();
        try {
            // Only the _id picks the row; the other fields of the object play no part.
            int rowsAffected = db.delete(TABLE_NAME, COLUMN_ID + " = " + offlineAuditData.getId(), null);

            boolean recordDeleted = (rowsAffected > 0);

            if (rowsAffected > 1) {
                Log.w(TAG, "multiple rows were deleted by the previous delete of offlineLoginData for ID: " +
                    offlineAuditData.getId());
            }
            else if (rowsAffected == 0) {
                Log.w(TAG, "no offlineLoginData rows were deleted for ID: " + offlineAuditData.getId());
            }
            else {
                Log.w(TAG, "one row is effected by the previous delete of offlineLoginData for ID: " +
                    offlineAuditData.getId());
            }

            // Returning inside try still runs the finally block, so the connection is closed
            // before the result reaches the caller.
            return recordDeleted;
        }
        finally { close(); }
    }

    /**
     * reads the existing records in the database for a username.
     * @param username the username of the objects to read.
     * @return list of the records found, or null if none was found.
     */
    public List<OfflineAuditData> read(final String username)
        throws SQLiteException
    {
        Log.v(TAG, "reading offlineLoginData for username: " + username);

        OfflineAuditData offlineAuditData = null;
        List<OfflineAuditData> offlineAuditDataList = new ArrayList<>();

        Cursor cursor = null;
        open();
        try {
            // The username is bound as an argument, and every row for that user comes back
            // whatever its status.
            cursor = db.query(TABLE_NAME,
                new String[] { COLUMN_ID, COLUMN_USERNAME, COLUMN_PASSWORD, COLUMN_AUDIT_DATA, COLUMN_SUBMISSION_DATETIME, COLUMN_STATUS },
                COLUMN_USERNAME + " = ?",
                new String[] { username },
                null, null, null);

            // Extract data from the cursor
            if (cursor.moveToFirst()) {
                // Column indexes are looked up by name on each row, so the order of the projection
                // array does not matter; each row becomes a new object appended in cursor order.
                do {
                    offlineAuditData = new OfflineAuditData();
                    offlineAuditData.setId(cursor.getLong(cursor.getColumnIndex(COLUMN_ID)));
                    offlineAuditData.setUsername(cursor.getString(cursor.getColumnIndex(COLUMN_USERNAME)));
                    offlineAuditData.setPassword(cursor.getString(cursor.getColumnIndex(COLUMN_PASSWORD)));
                    offlineAuditData.setAuditData(cursor.getString(cursor.getColumnIndex(COLUMN_AUDIT_DATA)));
                    offlineAuditData.setSubmissionDateTime(cursor.getString(cursor.getColumnIndex(COLUMN_SUBMISSION_DATETIME)));
                    offlineAuditData.setStatus(cursor.getInt(cursor.getColumnIndex(COLUMN_STATUS)));
                    offlineAuditDataList.add(offlineAuditData);

                } while (cursor.moveToNext());

                // Only a result with at least one row reaches this return; an empty result falls
                // through to the null at the end.
                return offlineAuditDataList;
            }
            else {
                Log.w(TAG, "when reading accident info for username: " + username +
                    ", nothing was found in the DB. returning null.");
            }
        }
        finally {
            if (cursor != null) { cursor.close(); }
            close();
        }

        // Callers must check for null, since an empty result is never returned as an empty list.
        return null;
    }

    public OfflineAuditData updateOrCreate(final OfflineAuditData offlineAuditData)
    {
        if (offlineAuditData == null) {
            Log.w(TAG, "updateOrCreate was passed a null offlineLoginData object. aborting.");
            return null;
        }

        // -1 marks an object that has never been stored, and it is also the id create assigns when
        // the insert fails. For example, an object with id -1 is inserted and gets id 7; passing
        // it again with id 7 updates row 7 in place.
        if (offlineAuditData.getId() == -1) {
            Log.v(TAG, "no previous offlineLoginData record was created; creating a new record.");

            return create(offlineAuditData);
        }
        else {
            Log.v(TAG, "previous record was found for offlineLoginData ID: " + offlineAuditData.getId() + ". updating.");

            return update(offlineAuditData);
        }
    }

    /**
     * Returns true when the table holds any row at all, for any user and any status; the status
     * column is not consulted.
     */
    public boolean hasPendingClaims()
    {
        Cursor cursor = null;
        open();
        try {
            // A null projection and selection fetch every row only so the count can be read.
            cursor = db.query(TABLE_NAME, null, null, null, null, null, null);
            int count = cursor.getCount();
            if (count > 0) {
                return true;
            }
        }
        finally {
            if (cursor != null) { cursor.close(); }
            close();
        }
        return false;
    }

    /**
     * Get List of Offline audit data for the current user
     *
     * @param username
     * @return List<OfflineAuditData>
     */
    public List<OfflineAuditData> getOfflineInfoByDataType(String username, Integer dataType) {
        OfflineAuditData offlineAuditData = null;
        List<OfflineAuditData> offlineAuditDataList = new ArrayList<>();

        Cursor cursor = null;
        open();
        try {
            // dataType is bound as text and compared with the status column; a null dataType
            // becomes the text "null" and so cannot match a numeric status.
            cursor = db.query(TABLE_NAME, null, COLUMN_USERNAME + " = ? AND " + COLUMN_STATUS + " = ?",
                new String[] { username, String.valueOf(dataType) }, null, null, null);
            // Extract data from the cursor
            if (cursor.moveToFirst()) {
                do {
                    offlineAuditData = new OfflineAuditData();
                    offlineAuditData.setId(cursor.getLong(cursor.getColumnIndex(COLUMN_ID)));
                    offlineAuditData.setUsername(cursor.getString(cursor.getColumnIndex(COLUMN_USERNAME)));
                    offlineAuditData.setPassword(cursor.getString(cursor.getColumnIndex(COLUMN_PASSWORD)));
                    offlineAuditData.setAuditData(cursor.getString(cursor.getColumnIndex(COLUMN_AUDIT_DATA)));
                    offlineAuditData.setSubmissionDateTime(cursor.getString(cursor.getColumnIndex(COLUMN_SUBMISSION_DATETIME)));
                    offlineAuditData.setStatus(cursor.getInt(cursor.getColumnIndex(COLUMN_STATUS)));
                    offlineAuditDataList.add(offlineAuditData);

                } while (cursor.moveToNext());

                // As in read, an empty result falls through to the final return null rather than
                // producing an empty list.
                return offlineAuditDataList;
            }
            else {
                Log.w(TAG, "when reading accident info for username: " + username +
                    ", nothing was found in the DB. returning null.");
            }
        } finally {
            if (cursor != null) { cursor.close(); }
            close();
        }

        return null;
    }
}
