/*
 * Opens the database named "UbitSwitchDatabase" and creates its single table, an integer id plus
 * openTag text, on first use; MainActivity.zuihou reads openTag from the last row at start-up.
 */
package com.zalmeza.blesample;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Helper for the "UbitSwitchDatabase" database. UnitSwitch appends one openTag row ("中文" or
 * "English") per switch, and the last row is the kept language.
 */
public class UbitSwitchDatabase extends SQLiteOpenHelper {
    public UbitSwitchDatabase(Context context) {
        super(context, "UbitSwitchDatabase", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table if not exists UbitSwitchDatabase(id integer primary key, openTag varchar(20))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }
}
