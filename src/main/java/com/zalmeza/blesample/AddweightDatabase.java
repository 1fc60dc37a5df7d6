/*
 * Opens the SQLite database AddweightDatabase at version 1 and creates its single table of text
 * columns on first open. deleteAllData empties that table but keeps its schema, and the upgrade
 * hook changes nothing.
 */
package com.zalmeza.blesample;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AddweightDatabase extends SQLiteOpenHelper {
	
	public AddweightDatabase(Context context) {
		super(context, "AddweightDatabase", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table if not exists addweightDatabase(id integer primary key, leijiNumber varchar(20),leijiWeight varchar(20),leijiTime varchar(20),leijiPhotoUrl varchar(20),address varchar(20),jihaoleiji varchar(20))");

	}
	
    public void deleteAllData() {
        SQLiteDatabase db = getWritableDatabase();
        // A null where clause removes every row.
        db.delete("addweightDatabase", null, null);
    }

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

}
