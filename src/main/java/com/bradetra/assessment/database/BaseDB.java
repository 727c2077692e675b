package com.bradetra.assessment.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Gives the data access objects the app's database. Each public call opens it, works on db and
 * closes it; the connection is closed when the last open call of this object is closed, so calls
 * from several threads on one object do not close it under each other.
 */
public class BaseDB {

    protected SQLiteDatabase db;
    private final DBHelper dbHelper;
    private int openCount = 0;

    public BaseDB(Context context) {
        dbHelper = new DBHelper(context);
    }

    public synchronized void open() {
        openCount++;
        db = dbHelper.getWritableDatabase();
    }

    public synchronized void close() {
        if (openCount > 0 && --openCount == 0) {
            dbHelper.close();
        }
    }
}
