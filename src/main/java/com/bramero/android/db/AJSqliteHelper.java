/*
 * Opens the local database named location at schema version 9 and creates its key-value, city and
 * role tables. New installs create all three tables in onCreate, while upgrades run onUpgrade's
 * steps, which fall through starting from the installed version.
 */
package com.bramero.android.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AJSqliteHelper extends SQLiteOpenHelper {


    public AJSqliteHelper(Context context) {
        // Raising 9 triggers onUpgrade on existing installs. Every step there is repeatable,
        // because each creates with IF NOT EXISTS or drops first.
        super(context, "location", null, 9);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createKeyValueTable(db);
        createCityTable(db);
        createRoleTable(db);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Switches on the installed version, and the cases fall through: each step adds what came
        // after it. A version without a case of its own runs every step.
        switch (oldVersion) {
            default:
            case 1: {
                createKeyValueTable(db);
            }

            case 5: {
                createCityTable(db);
            }
            case 7: {
                createRoleTable(db);
            }
            // From 8 on, only t_role is rebuilt, which discards its rows. For example, an upgrade
            // from 7 creates t_role and then drops and recreates it.
            case 8:
            case 9: {

                updateRoleTable(db);
            }
        }
    }

    private void updateRoleTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS t_role");
        createRoleTable(db);
    }

    private void createRoleTable(SQLiteDatabase db) {
        // Every column is NOT NULL, so each insert must supply id, rolename and employeeinfo.
        db.execSQL("CREATE TABLE IF NOT EXISTS t_role(id TEXT NOT NULL PRIMARY KEY,rolename TEXT NOT NULL,employeeinfo TEXT NOT NULL)");
    }

    /**
     * Left empty, so opening a file that holds a higher version keeps the existing schema instead
     * of throwing, as the default downgrade does.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    void createCityTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS  CityTable (id text NOT NULL PRIMARY KEY , type INTEGER NULL, name text NULL,parentId text null );");
    }

    void createKeyValueTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS  KeyValueTable (key text NOT NULL PRIMARY KEY , value text NULL,time text null );");
    }
}
