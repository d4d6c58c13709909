package com.bramero.android.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * One agent for the app's database: it keeps the helper of its first getInstance call and opens
 * the database through it. The database stays open, so returned cursors stay readable until the
 * caller closes them.
 */
public class DataBaseAgent {

    private static DataBaseAgent instance;

    private final SQLiteOpenHelper helper;

    private DataBaseAgent(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    /**
     * The agent; the helper is used only by the first call.
     */
    public static synchronized DataBaseAgent getInstance(SQLiteOpenHelper helper) {
        if (instance == null) {
            instance = new DataBaseAgent(helper);
        }
        return instance;
    }

    /**
     * Runs a query with its ? bound to args; the caller closes the cursor.
     */
    public synchronized Cursor rawQuery(String sql, String[] args) {
        return helper.getReadableDatabase().rawQuery(sql, args);
    }

    /**
     * Runs a statement that returns no rows, with its ? bound to args.
     */
    public synchronized void execSQL(String sql, Object[] args) {
        helper.getWritableDatabase().execSQL(sql, args == null ? new Object[0] : args);
    }
}
