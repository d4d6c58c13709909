/*
 * String key-value store over KeyValueTable, reached through a DataBaseAgent built from the
 * location database helper. A read returns one value or null. A write replaces the whole row and
 * stamps it with the current time.
 */
package com.bramero.android.db.impl;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.bramero.android.db.AJSqliteHelper;
import com.bramero.android.db.DataBaseAgent;

public class KeyValue {

    DataBaseAgent agent;

    public KeyValue(Context ctx) {
        AJSqliteHelper helper = new AJSqliteHelper(ctx);
        agent = DataBaseAgent.getInstance(helper);
    }


    public String getValue(String key) {
        String value = null;
        // An empty or null key returns null without a query; a stored null value also comes back
        // as null.
        if (!TextUtils.isEmpty(key)) {
            Cursor cursor = agent.rawQuery("select value from KeyValueTable where key = ? ", new String[]{key});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                value = cursor.getString(0);
            }
            cursor.close();
        }
        return value;
    }

    public void updateOrInsert(String key, String value) {
        // INSERT OR REPLACE relies on key being the primary key, so a second write for the same
        // key replaces the row.
        String sql = "INSERT OR REPLACE into KeyValueTable (key, value ,time) VALUES ( ?, ?,? );";
        agent.execSQL(sql, new String[]{key, value, String.valueOf(System.currentTimeMillis())});

    }

    public void delete(String key) {
        if (!TextUtils.isEmpty(key)) {
            String sql = "DELETE FROM KeyValueTable WHERE key = ? ;";
            agent.execSQL(sql, new String[]{key});
        }
    }
}
