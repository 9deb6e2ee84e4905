/*
 * Runs insert, delete, status update and select against one table of zenvovel.db, each wrapped in
 * open() with close() in finally. open() fetches a writable database through DBHelper only when
 * the shared counter rises to 1, and close() shuts it when the counter falls back to 0. Exceptions
 * are logged rather than thrown: insert then returns -1 and select returns the rows read so far.
 * DBHelper runs the caller's createSql when the database file is created and again on upgrade.
 */
package com.zenvovel.asdk.track.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class SQLite {

    private static final String TAG = "ASDK.SQLite";

    private SQLiteDatabase sqLiteDataBase;
    private final String DB_NAME = "zenvovel.db";
    /**
     * Counts opens not yet closed; only the increment to 1 opens the database and only the
     * decrement to 0 closes it.
     */
    private AtomicInteger databaseOpenCounter;
    private DBHelper dbHelper;
    String tableName;
    String createSql;
    Context context;

    SQLite(final String tableName, String createSql, final Context context) {
        this.tableName = tableName;
        this.context = context;
        this.dbHelper = new DBHelper(context);
        this.databaseOpenCounter = new AtomicInteger();
        this.createSql=createSql;
    }

    private void open() {

        // When the database is already open, open() only logs and leaves the counter unchanged,
        // yet the matching close() still decrements it if it is above 0.
        if (null == sqLiteDataBase || (null != sqLiteDataBase && !sqLiteDataBase.isOpen())) {
            if (databaseOpenCounter.incrementAndGet() == 1) {
                // Opening new database
                sqLiteDataBase = dbHelper.getWritableDatabase();
            }
            if (sqLiteDataBase.isReadOnly()) {
                Log.w(TAG, "Your memory is not enough!");
            }
        } else {
            Log.w(TAG, "Database was opened!" + databaseOpenCounter.get());
        }
    }

    private void close() {
        // The counter is decremented on every close that follows a counted open, also when that
        // open failed; reaching 0 closes the database if there is one.
        if (databaseOpenCounter.get() > 0) {
            if (databaseOpenCounter.decrementAndGet() == 0 && sqLiteDataBase != null) {
                // Closing database
                sqLiteDataBase.close();
            }
        } else {
            Log.w(TAG, "Database was closed!" + databaseOpenCounter.get());
        }
    }


    long insert(ContentValues cv) {
        try {
            open();
            // Returns the row id, or -1 when SQLiteDatabase.insert fails or open throws.
            return sqLiteDataBase.insert(tableName, null, cv);
        } catch (Exception e) {
            Log.e(TAG, "Error open database ", e);
        } finally {
            close();
        }
        return -1;
    }

    void delete(String whereClause, String[] whereArgs) {
        try {
            open();
            sqLiteDataBase.delete(tableName, whereClause, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "Error open database ", e);
        } finally {
            close();
        }
    }


    /**
     * Sets a status column on matching rows; if the table made by createSql lacks that column, the
     * update fails and is only logged.
     */
    void updateStatus(int status, String whereClause, String[] whereArgs) {
        try {
            open();

            ContentValues values = new ContentValues();
            values.put("status", status);
            sqLiteDataBase.update(tableName, values, whereClause, whereArgs);

        } catch (Exception e) {
            Log.e(TAG, "database update status ex: tlb:" + tableName, e);
        } finally {
            close();
        }
    }

    /**
     * The row mapping reads _id, event_type, value and mts by name, so the sql must return those
     * four columns.
     */
    public List<Entity> select(String sql, String[] selArgs) {
        List<Entity> events = new ArrayList<>();
        Cursor cursor = null;
        try {
            open();
            cursor = sqLiteDataBase.rawQuery(sql, selArgs);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    byte[] value = cursor.getBlob(cursor.getColumnIndex("value"));
                    long id = cursor.getLong(cursor.getColumnIndex("_id"));
                    String type = cursor.getString(cursor.getColumnIndex("event_type"));
                    long mts = cursor.getLong(cursor.getColumnIndex("mts"));

                    Entity event = new Entity();
                    event.id = id;
                    // Decodes with the platform default charset, matching String.getBytes on the
                    // writing side. A null value throws here, and the catch returns the rows read
                    // before it.
                    event.jsonValue = new String(value);
                    event.type = type;
                    event.millisTimestamp = mts;
                    events.add(event);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "database select ex: tlb:" + tableName, e);
        } finally {
            closeCursor(cursor);
            // The cursor is closed before close() can shut the database under it.
            close();
        }

        return events;
    }

    private static void closeCursor(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception e) {
                Log.e(TAG, "close cursor ex", e);
            }
        }
    }

    private class DBHelper extends SQLiteOpenHelper {
        /**
         * Raising this number makes existing installs run onUpgrade.
         */
        private static final int DB_VERSION = 2;

        public DBHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(createSql);
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            super.onOpen(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int arg1, int arg2) {
            // On upgrade, the caller's table is created if absent, and then the ZenvovelTracker
            // table is dropped.
            db.execSQL(createSql);
            db.execSQL("DROP TABLE IF EXISTS ZenvovelTracker");
        }
    }
}
