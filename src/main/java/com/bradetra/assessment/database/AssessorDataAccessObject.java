/*
 * Keeps one row per assessor and ULB id in a SQLite table. Each row holds an AssessmentDetails
 * object plus open-meeting, close-meeting and selfie request objects, each stored as Gson JSON
 * text with a yyyy-MM-dd date format. Each method that touches the database calls BaseDB's open()
 * before using the inherited db handle and close() in a finally block, so every call is a complete
 * open-use-close cycle. createOrReplaceData rewrites the whole row and carries the current meeting
 * and selfie JSON into it; the save, clear and delete methods then change single columns or the
 * row. Methods that take an Object argument throw IllegalAccessException unless it is a
 * GlobalDataManager.
 */
package com.bradetra.assessment.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.bradetra.assessment.global.GlobalDataManager;
import com.bradetra.assessment.models.AssessmentDetails;
import com.bradetra.assessment.service.SubmitAssessmentRequest;
import com.bradetra.assessment.service.SubmitSelfieImageRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class AssessorDataAccessObject extends BaseDB
{

	/**
	 * Largest number of characters fetched per substr query in getAssessorDetails; a
	 * 250000-character value is read as 100000, 100000 and 50000.
	 */
	private final long CHUNK_SIZE = 100000;
	
	private static final String TAG = "AssessorDataAccessObj";
	
	/**
	 * Package-visible so DBHelper builds the CREATE TABLE statement from the same name.
	 */
	static final String TABLE_NAME = "AssessorData"; 	
	
	//TABLE COLUMN DEFINITIONS
	
	final static String YYYY_MM_DD = "yyyy-MM-dd";
	
	/**
	 * DBHelper makes AssessorId alone the primary key, so a replace for the same assessor with a
	 * different ULB id overwrites that assessor's existing row.
	 */
	static final String COLUMN_ULB_ID = "ULBId";
	static final String COLUMN_ASSESSOR_ID = "AssessorId";
	static final String COLUMN_ASSESSOR_DATA = "AssessorDataColumn";
	static final String COLUMN_OPEN_MEETING_DATA = "OpenMeetingData";
	static final String COLUMN_CLOSE_MEETING_DATA = "CloseMeetingData";
	static final String COLUMN_SELFIE_DATA = "SelfieData";
	
	
	public AssessorDataAccessObject(Context c)
	{
		super(c);
	}
	
	//PUBLIC FUNCTIONS
	
	public boolean createOrReplaceData(AssessmentDetails details, String asessorId, String ulbId, Object object) throws IllegalAccessException
	{
		// The caller must pass a GlobalDataManager instance as the last argument, otherwise
		// nothing is read or written.
		if(!(object instanceof GlobalDataManager))
			throw new IllegalAccessException("You are not supposed to access this directly");
		
		boolean inserted = false;
		
		// A null details object returns false before the database is opened.
		if(details == null)
			return inserted;
		
		ContentValues values = new ContentValues();
		values.put(COLUMN_ULB_ID, ulbId);
		values.put(COLUMN_ASSESSOR_ID, asessorId);
		values.put(COLUMN_ASSESSOR_DATA, convertToJson(details));
		// The current meeting and selfie JSON are read back so the REPLACE below keeps them;
		// REPLACE deletes the old row, so any column not supplied would become NULL. These helpers
		// open and close the database themselves, which is why they run before this method's
		// open().
		values.put(COLUMN_OPEN_MEETING_DATA, getMeetingDataString(asessorId, ulbId, true));
		values.put(COLUMN_CLOSE_MEETING_DATA, getMeetingDataString(asessorId, ulbId, false));
		values.put(COLUMN_SELFIE_DATA, getSelfieDataString(asessorId, ulbId));
		
		open();

		try
		{
			// replace returns the new row id, or -1 when the write failed.
			long insertId = db.replace(TABLE_NAME, null, values);
			if(insertId == -1)
				Log.e(TAG, "Failed to save data in DB");
			else
				inserted = true;
		}catch (Exception e){
			// Exceptions are only printed, so the method returns false.
			e.printStackTrace();
		}finally{
			close();
		}
		
		return inserted;
	}
	
	public AssessmentDetails getAssessorDetails(String asessorId, String ulbId, Object object) throws IllegalAccessException
	{
		if(!(object instanceof GlobalDataManager))
			throw new IllegalAccessException("You are not supposed to access this directly");
		
		Cursor cursor = null, chunkCursor = null;
		
		StringBuilder sb = new StringBuilder();
		
		open();
		try
		{
			// Gets the stored JSON's character length first so the loop below knows how many
			// chunks to request.
			cursor = db.rawQuery("select length("+COLUMN_ASSESSOR_DATA+") from "+TABLE_NAME+" where "+COLUMN_ASSESSOR_ID+"=? AND "+ COLUMN_ULB_ID + "=?", new String[]{asessorId, ulbId});
			if(cursor.getCount()>0){
				cursor.moveToFirst();
				long blobLength = cursor.getLong(0);
				if(blobLength>0){
					// read the stored JSON in pieces of at most CHUNK_SIZE characters
					long remainingLength = blobLength;
					int i = 0;
					while (remainingLength>0){
						long currSize = (remainingLength>CHUNK_SIZE)?CHUNK_SIZE:remainingLength;
						// SQLite substr is 1-based, so chunk 0 starts at 1, chunk 1 at 100001,
						// chunk 2 at 200001.
						long offSet = i*CHUNK_SIZE+1;
						
						String sql = TABLE_NAME+ " where "+COLUMN_ASSESSOR_ID+"=? AND "+ COLUMN_ULB_ID + "=?";
						sql = "select substr("+COLUMN_ASSESSOR_DATA+", "+"place_1, place_2) from "+  sql;
						// Only the numeric offset and length are spliced into the SQL text; the
						// assessor and ULB ids stay bound parameters.
						sql = sql.replace("place_1",String.valueOf(offSet)).replace("place_2",String.valueOf(currSize));
						
						// The previous chunk's cursor is closed before the next one replaces it.
						if(chunkCursor!=null)
							chunkCursor.close();
						chunkCursor = db.rawQuery(sql, new String[]{asessorId, ulbId});
						if(chunkCursor.getCount()>0){
							chunkCursor.moveToFirst();		
							sb.append(chunkCursor.getString(0));
						}
						
						remainingLength-=currSize;
						i++;
					}
					
				}else{
					// A stored length of zero returns null; the finally block still closes the
					// cursors and the database.
					return null;
				}

			}
				
			// When no row matches, sb stays empty and the method falls through to return null.
			if(sb.length()>0){
				return convertToData(sb.toString());
			}
		}
		catch(Exception e)
		{
			Log.e(AssessorDataAccessObject.class.getName(), e.getMessage());
			// Any failure, including a JSON parse error in convertToData, is rethrown as
			// IllegalAccessException.
			throw new IllegalAccessException(e.toString());
		}
		finally{
			if(cursor!=null)
				cursor.close();
			if(chunkCursor!=null)
				chunkCursor.close();
			
			close();
		}
		
		return null;
	}

	//FUNCTIONS RELATED TO OPEN /CLOSE MEETING DATA
	
	public boolean saveMeetingData(SubmitAssessmentRequest submitAssessmentRequest, String asessorId, String ulbId, boolean forOpenMeeting)
	{
		// execSQL reports no row count, so true means only that no exception occurred, not that a
		// row with these ids existed.
		if(submitAssessmentRequest == null || asessorId == null)
			return false;
		
		open();

		try
		{
			if(forOpenMeeting)
				db.execSQL("UPDATE " + TABLE_NAME + " SET " + COLUMN_OPEN_MEETING_DATA + "=? WHERE " + COLUMN_ASSESSOR_ID + "=? AND " + COLUMN_ULB_ID + "=?", new Object[]{convertToJson(submitAssessmentRequest), asessorId, ulbId});
			else
				db.execSQL("UPDATE " + TABLE_NAME + " SET " + COLUMN_CLOSE_MEETING_DATA + "=? WHERE " + COLUMN_ASSESSOR_ID + "=? AND " + COLUMN_ULB_ID + "=?", new Object[]{convertToJson(submitAssessmentRequest), asessorId, ulbId});
			
		}catch (Exception e){
			e.printStackTrace();
			return false;
		}finally{
			close();
		}
		
		return true;
	}
	
	/**
	 * Returns null when assessorId is null, no row matches, the column is NULL, or the read
	 * failed.
	 */
	public SubmitAssessmentRequest getMeetingData(String asessorId, String ulbId, boolean forOpenMeeting)
	{
		return convertToMeetingData(getMeetingDataString(asessorId, ulbId, forOpenMeeting));
	}
	
	private String getMeetingDataString(String asessorId, String ulbId, boolean forOpenMeeting)
	{
		String meetingData = null;
		Cursor cursor = null;
		
		if(asessorId == null)
			return meetingData;
		
		open();
		
		try
		{
			if(forOpenMeeting)
				cursor = db.rawQuery("SELECT " + COLUMN_OPEN_MEETING_DATA + " FROM " + TABLE_NAME + " WHERE " + COLUMN_ASSESSOR_ID + "=? AND " + COLUMN_ULB_ID + "=?", new String[]{asessorId, ulbId});
			else
				cursor = db.rawQuery("SELECT " + COLUMN_CLOSE_MEETING_DATA + " FROM " + TABLE_NAME + " WHERE " + COLUMN_ASSESSOR_ID + "=? AND " + COLUMN_ULB_ID + "=?", new String[]{asessorId, ulbId});
			
			if(cursor.getCount() > 0)
			{				
				cursor.moveToFirst();
				
				if(forOpenMeeting)
				{
					// A NULL column returns null straight from the try block; finally still closes
					// the cursor and database.
					if(!cursor.isNull(cursor.getColumnIndex(COLUMN_OPEN_MEETING_DATA)))
						meetingData = cursor.getString(cursor.getColumnIndex(COLUMN_OPEN_MEETING_DATA));
					else
						return null;
				}
				else
				{
					if(!cursor.isNull(cursor.getColumnIndex(COLUMN_CLOSE_MEETING_DATA)))
						meetingData = cursor.getString(cursor.getColumnIndex(COLUMN_CLOSE_MEETING_DATA));
					else
						return null;
				}	
				
			}
			else
				Log.d(AssessorDataAccessObject.class.getName(), "Failed to get data");
		}
		catch(Exception e)
		{
			// Read errors are logged and meetingData stays null.
			Log.e(AssessorDataAccessObject.class.getName(), e.getMessage());
		}
		finally{
			if(cursor != null)
				cursor.close();
			
			close();
		}
		
		return meetingData;
	}
	
	//FUNCTIONS RELATED TO SELFIE DATA
	public boolean saveSelfieData(SubmitSelfieImageRequest submitSelfieImageRequest, String asessorId, String ulbId)
	{
		// As with meeting data, the UPDATE changes only an existing row; true means no exception,
		// not a match.
		if(submitSelfieImageRequest == null || asessorId == null)
			return false;
		
		open();

		try
		{
			db.execSQL("UPDATE " + TABLE_NAME + " SET " + COLUMN_SELFIE_DATA + "=? WHERE " + COLUMN_ASSESSOR_ID + "=? AND " + COLUMN_ULB_ID + "=?", new Object[]{convertToJson(submitSelfieImageRequest), asessorId, ulbId});
			
		}catch (Exception e){
			e.printStackTrace();
			return false;
		}finally{
			close();
		}
		
		return true;
	}
	
	public SubmitSelfieImageRequest getSelfieData(String asessorId, String ulbId)
	{
		return convertToSelfieData(getSelfieDataString(asessorId, ulbId));
	}
	
	private String getSelfieDataString(String asessorId, String ulbId)
	{
		String selfieData = null;
		Cursor cursor = null;
		
		if(asessorId == null)
			return null;
		
		open();
		
		try
		{
			cursor = db.rawQuery("SELECT " + COLUMN_SELFIE_DATA + " FROM " + TABLE_NAME + " WHERE " + COLUMN_ASSESSOR_ID + "=? AND " + COLUMN_ULB_ID + "=?", new String[]{asessorId, ulbId});
						
			if(cursor.getCount() > 0)
			{				
				cursor.moveToFirst();
				
				// NULL selfie data returns null early; the finally block still releases the cursor
				// and database.
				if(!cursor.isNull(cursor.getColumnIndex(COLUMN_SELFIE_DATA)))
					selfieData = cursor.getString(cursor.getColumnIndex(COLUMN_SELFIE_DATA));
				else
					return null;
			}
			else
				Log.d(AssessorDataAccessObject.class.getName(), "Failed to get data");
		}
		catch(Exception e)
		{
			Log.e(AssessorDataAccessObject.class.getName(), e.getMessage());
		}
		finally
		{
			if(cursor != null)
				cursor.close();
		
			close();
		}
		
		return selfieData;
	}
	
	//CLEAR FUNCTIONS
	
	public boolean clearOpenMeetingData(String assessorId, String ulbId)
	{
		return removeColumnData(COLUMN_OPEN_MEETING_DATA, assessorId, ulbId);
	}
	
	public boolean clearCloseMeetingData(String assessorId, String ulbId)
	{
		return removeColumnData(COLUMN_CLOSE_MEETING_DATA, assessorId, ulbId);
	}
	
	public boolean clearSelfieData(String assessorId, String ulbId)
	{
		return removeColumnData(COLUMN_SELFIE_DATA, assessorId, ulbId);
	}
	
	/**
	 * Sets one column to NULL on the matching row; update returns the affected-row count, so 0 (no
	 * such row) yields false.
	 */
	private boolean removeColumnData(String columnName, String assessorId, String ulbId)
	{
		boolean updated = false;
		
		if(columnName == null || assessorId == null)
			return updated;
		
		ContentValues values = new ContentValues();
		values.putNull(columnName);
		
		open();

		try
		{
			long updateId = db.update(TABLE_NAME, values, COLUMN_ASSESSOR_ID + "=? AND " + COLUMN_ULB_ID + "=?", new String[]{assessorId, ulbId});
			if(updateId == 0)
				Log.e(TAG, "Failed to update data in DB");
			else
				updated = true;
		}catch (Exception e){
			e.printStackTrace();
		}finally{
			close();
		}
		
		return updated;
	}
	
	public boolean deleteAssessorData(String assessorId, String ulbId, Object object) throws IllegalAccessException
	{
		if(!(object instanceof GlobalDataManager))
			throw new IllegalAccessException("You are not supposed to access this directly");
		
		boolean deleted = false;
		
		if(assessorId == null)
			return deleted;
		
		open();

		try
		{
			// delete returns the number of rows removed; true only when at least one row matched.
			long deleteId = db.delete(TABLE_NAME, COLUMN_ASSESSOR_ID + "=? AND " + COLUMN_ULB_ID + "=?", new String[]{assessorId, ulbId});
			if(deleteId > 0)
				deleted = true;
			else
				Log.e(TAG, "Failed to delete data in DB");
		}catch (Exception e){
			e.printStackTrace();
		}finally{
			close();
		}
		
		return deleted;
	}
	
	//HELPER FUNCTIONS
	
	private String convertToJson(Object data)
	{
		// A new Gson is built per call; with the yyyy-MM-dd pattern, Date fields keep only the
		// day, so time of day is lost on a round trip.
		Gson gson = new GsonBuilder().setDateFormat(YYYY_MM_DD).create();
		
		return gson.toJson(data);
	}
	
	private AssessmentDetails convertToData(String jsonString)
	{
		Gson gson = new GsonBuilder().setDateFormat(YYYY_MM_DD).create();
		
		return gson.fromJson(jsonString, AssessmentDetails.class);
	}
	
	private SubmitAssessmentRequest convertToMeetingData(String jsonString)
	{
		if(jsonString == null)
			return null;
		
		Gson gson = new GsonBuilder().setDateFormat(YYYY_MM_DD).create();
		
		return gson.fromJson(jsonString, SubmitAssessmentRequest.class);
	}
	
	private SubmitSelfieImageRequest convertToSelfieData(String jsonString)
	{
		if(jsonString == null)
			return null;
		
		Gson gson = new GsonBuilder().setDateFormat(YYYY_MM_DD).create();
		
		return gson.fromJson(jsonString, SubmitSelfieImageRequest.class);
	}

	//COMMON DATA ACCESS GROUP
	public AssessmentDetails getAssessorDetailsByAssessorId(String asessorId, Object object) throws IllegalAccessException
	{
		// Matches on AssessorId alone and reads the JSON in one getString call, without the
		// chunking used by getAssessorDetails.
		if(!(object instanceof GlobalDataManager))
			throw new IllegalAccessException("You are not supposed to access this directly");

		AssessmentDetails assessmentDetails = null;

		open();

		// try-with-resources closes the cursor before the finally block closes the database.
		try (Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE " + COLUMN_ASSESSOR_ID + "=?", new String[]{asessorId}))
		{
			if(cursor.getCount() > 0)
			{
				cursor.moveToFirst();

				assessmentDetails = convertToData(cursor.getString(cursor.getColumnIndex(COLUMN_ASSESSOR_DATA)));
			}
			else
				Log.d(AssessorDataAccessObject.class.getName(), "Failed to get data");
		}
		catch(Exception e)
		{
			// Unlike getAssessorDetails, errors here are logged and null is returned rather than
			// thrown.
			Log.e(AssessorDataAccessObject.class.getName(), e.getMessage());
		}
		finally
		{
			close();
		}

		return assessmentDetails;
	}
}
