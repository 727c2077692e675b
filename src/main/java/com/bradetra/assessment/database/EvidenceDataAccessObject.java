/*
 * Persists ImageData evidence as Gson JSON text in the EvidenceData table, one row per assessor,
 * ULB and evidence id. A type column holds ADDED (1) or SITE_TOUR (2) so the two lists can be
 * queried apart. Every public method calls the inherited open(), runs one statement on the shared
 * db handle, and calls close() in a finally block. Saving turns the object into JSON and reading
 * parses it back with the same yyyy-MM-dd date pattern, so both converters must keep that pattern
 * in step.
 */
package com.bradetra.assessment.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.bradetra.assessment.models.ImageData;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

public class EvidenceDataAccessObject extends BaseDB {

    private static final String TAG = "EvidenceDataAccessObj";
    static final String TABLE_NAME = "EvidenceData";
    static final String COLUMN_ASSESSOR_ID = "AssessorId";
    static final String COLUMN_ULB_ID = "ULBId";
    static final String COLUMN_EVIDENCE_ID = "EvidenceId";
    static final String COLUMN_EVIDENCE_DATA = "EvidenceDataColumn";
    static final String COLUMN_EVIDENCE_TYPE = "EvidenceTypeColumn";

    /**
     * These values go into COLUMN_EVIDENCE_TYPE, and the two list queries splice them into SQL as
     * plain integers, so a row saved with any other type appears in neither list.
     */
    public static final int ADDED = 1;
    public static final int SITE_TOUR = 2;

    public EvidenceDataAccessObject(Context context) { super(context); }

    /**
     * Returns false for a null evidence without opening the database, and also when the write
     * reports -1 or throws; exceptions are swallowed after the stack trace is printed.
     */
    public boolean addOrReplaceEvidence(String ulbId, String assessorId, ImageData evidence) {
        boolean success = true;

        if (evidence == null)   return false;

        ContentValues values = new ContentValues();
        values.put(COLUMN_ULB_ID, ulbId);
        values.put(COLUMN_ASSESSOR_ID, assessorId);
        values.put(COLUMN_EVIDENCE_ID, evidence.getImageId());
        values.put(COLUMN_EVIDENCE_DATA, convertToJson(evidence));
        values.put(COLUMN_EVIDENCE_TYPE, evidence.getType());

        open();

        try {
            // replace() inserts the row or, when the table's constraints flag a conflicting row,
            // removes that row and inserts this one; it signals failure with -1 rather than
            // throwing.
            long id = db.replace(TABLE_NAME, null, values);

            if (id == -1) {
                success = false;
                Log.e(TAG, "Failed to save data in DB");
            }
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        } finally {
            close();
        }

        return success;
    }

    public ImageData getEvidence (String assessorId, String ulbId, String evidenceId) {
        Cursor cursor = null;
        ImageData evidence = null;

        open();

        try {
            // The bound values follow the placeholder order assessor, evidence, ulb, not the
            // parameter order. String.valueOf on a null id yields the text "null", so a null
            // argument matches only rows stored with that literal text.
            cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE "
                + COLUMN_ASSESSOR_ID + "=? AND "
                + COLUMN_EVIDENCE_ID + "=? AND "
                + COLUMN_ULB_ID + "=?",
                new String[]{String.valueOf(assessorId), String.valueOf(evidenceId), String.valueOf(ulbId)});

            // Only the first matching row is read and any others are ignored; no match or any
            // exception leaves evidence null.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                evidence = convertToData(cursor.getString(cursor.getColumnIndex(COLUMN_EVIDENCE_DATA)));
            } else {
                Log.d(AssessorDataAccessObject.class.getName(), "Failed to get data");
            }
        } catch (Exception e) {
            Log.e(AssessorDataAccessObject.class.getName(), e.getMessage());
        } finally {
            if (cursor != null) cursor.close();
            close();
        }

        return evidence;
    }

    public List<ImageData> getSiteTourEvidences(String assessorId) {
        List<ImageData> images = new ArrayList<>();
        ImageData evidence;
        Cursor cursor = null;

        open();

        try {
            // Returns null, not an empty list, when the assessor has no site-tour rows, but
            // returns whatever was built so far if an exception stops the loop. The early return
            // still runs the finally block, so cursor and connection are closed.
            cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE " + COLUMN_EVIDENCE_TYPE + "=" + SITE_TOUR + " AND "
                + COLUMN_ASSESSOR_ID + "=?", new String[]{String.valueOf(assessorId)});
            if (cursor.moveToFirst()) {
                do {
                    evidence = convertToData(cursor.getString(cursor.getColumnIndex(COLUMN_EVIDENCE_DATA)));
                    images.add(evidence);
                } while(cursor.moveToNext());
            } else {
                Log.d(TAG, "No Site Tour Images");
                return null;
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        } finally {
            if (cursor != null) cursor.close();
            close();
        }

        return images;
    }

    public List<ImageData> getAddedEvidences(String assessorId) {
        List<ImageData> images = new ArrayList<>();
        ImageData evidence;
        Cursor cursor = null;

        open();

        try {
            // Same flow as getSiteTourEvidences but filtered on ADDED, with the same null on no
            // rows and partial list on an exception.
            cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE " + COLUMN_EVIDENCE_TYPE + "=" + ADDED + " AND "
                + COLUMN_ASSESSOR_ID + "=?", new String[]{String.valueOf(assessorId)});

            if (cursor.moveToFirst()) {
                do {
                    evidence = convertToData(cursor.getString(cursor.getColumnIndex(COLUMN_EVIDENCE_DATA)));
                    images.add(evidence);
                } while(cursor.moveToNext());
            } else {
                Log.d(TAG, "No Site Tour Images");
                return null;
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        } finally {
            if (cursor != null) cursor.close();
            close();
        }

        return images;
    }

    public boolean deleteEvidence (String assessorId, String ulbId, String evidenceId) {
        boolean success = true;

        // All three keys must be non-null, otherwise false is returned without opening the
        // database.
        if ((assessorId != null) && (evidenceId != null) && (ulbId != null)) {
            open();

            try {
                // Success means at least one row was removed, so deleting evidence that is not
                // stored reports false just like a failure.
                if (db.delete(TABLE_NAME, COLUMN_ASSESSOR_ID + "=? AND " + COLUMN_ULB_ID + "=? AND " + COLUMN_EVIDENCE_ID + "=?",
                    new String[]{assessorId, ulbId, evidenceId}) > 0) {
                    success = true;
                } else {
                    success = false;
                    Log.e(TAG, "Failed to delete data in DB");
                }
            } catch (Exception e) {
                e.printStackTrace();
                success = false;
            } finally {
                close();
            }
        } else success = false;

        return success;
    }

    public boolean deleteAllEvidences (String assessorId, String ulbId) {
        boolean success = true;

        if (assessorId == null)     return false;

        open();

        try {
            // Removes evidence of both types for this assessor and ULB; an assessor with nothing
            // stored gets false, since zero deleted rows counts as failure.
            if (db.delete(TABLE_NAME, COLUMN_ASSESSOR_ID + "=? AND " + COLUMN_ULB_ID + "=?",
                new String[]{assessorId, ulbId}) > 0) {
                success = true;
            } else {
                success = false;
                Log.e(TAG, "Failed to delete data in DB");
            }
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        } finally {
            close();
        }

        return success;
    }

    private ImageData convertToData(String data) {
        // A new Gson is built on each call; the date-only pattern drops the time of day from any
        // Date field, so a stored timestamp reads back as the start of that day.
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd").create();

        return (gson.fromJson(data, ImageData.class));
    }

    private String convertToJson (Object data) {
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd").create();

        return (gson.toJson(data));
    }


}
