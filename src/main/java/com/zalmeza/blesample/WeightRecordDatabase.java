/*
 * SQLite helper for the weightRecordDatabase table of weight records. It stores every field as
 * text, and onUpgrade adds the scan column to databases created before that column existed.
 */
package com.zalmeza.blesample;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class WeightRecordDatabase extends SQLiteOpenHelper {
    public WeightRecordDatabase(Context context) {
        // Raising this version number from what is stored on the device is what makes Android call
        // onUpgrade.
        super(context, "WeightRecordDatabase", null, 3);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The id column is an integer primary key, so SQLite assigns it when an insert leaves it
        // out.
        db.execSQL("create table if not exists weightRecordDatabase(id integer primary key, listNumber varchar(20),listWeight varchar(20),listTime varchar(20),listPhotoUrl varchar(20),adress varchar(20),scan varchar(20))");

    }

    public void deleteAllData() {
        // Every row is deleted, but the table itself is kept.
        getWritableDatabase().delete("weightRecordDatabase", null, null);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // New installs already get scan from onCreate. Existing databases get it here, unless their
        // table already has it.
        Cursor cursor = sqLiteDatabase.rawQuery("select * from weightRecordDatabase limit 0", null);
        if (cursor.getColumnIndex("scan") < 0) {
            sqLiteDatabase.execSQL("ALTER TABLE weightRecordDatabase ADD scan varchar(20)");
        }
        cursor.close();
    }
}
