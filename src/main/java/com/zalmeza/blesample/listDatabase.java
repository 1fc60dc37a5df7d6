/*
 * Opens the ListDatabase database at version 2 with a table of list records (number, weight, time,
 * photo path, address), and can empty that table.
 */
package com.zalmeza.blesample;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class listDatabase extends SQLiteOpenHelper {
    public listDatabase(Context context) {
        super(context, "ListDatabase", null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A new database gets the address column here directly, so onUpgrade does not run for it.
        db.execSQL("create table if not exists listDatabase(id integer primary key, listNumber varchar(20),listWeight varchar(20),listTime varchar(20),listPhotoUrl varchar(20),address varchar(20))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        // Runs only when a stored database has a version below 2; it adds the address column
        // whatever the old version number was.
        sqLiteDatabase.execSQL("ALTER TABLE listDatabase ADD address varchar(20)");
    }

    /**
     * Removes every row; the table and its columns remain.
     */
    public void deleteAllData(){

        //创建一个可读写的SQLiteDatabase对象
        SQLiteDatabase sdb = this.getWritableDatabase();

        //调用delete删除数据
        sdb.delete("listDatabase", null, null);
    }
}
