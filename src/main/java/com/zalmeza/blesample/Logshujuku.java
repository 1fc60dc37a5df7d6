/*
 * Opens the SQLite database logshujuku11 at version 1, whose single logshujuku table holds an
 * integer key and a short text column. deleteAllData clears every row, and upgrades change
 * nothing.
 */
package com.zalmeza.blesample;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Logshujuku extends SQLiteOpenHelper {
    public Logshujuku(Context context) {
        super(context, "logshujuku11", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table if not exists logshujuku(id integer primary key, cishu" +
                " varchar(10))");

    }
    public void deleteAllData() {
        SQLiteDatabase db = getWritableDatabase();
        db.delete("logshujuku", null, null);
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
