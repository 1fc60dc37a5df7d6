/*
 * Opens the Lianjieshujuku database at version 1 with one table holding an integer id and a
 * devicename text field, and can empty that table.
 */
package com.zalmeza.blesample;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class lianjieshujuku extends SQLiteOpenHelper {
    public lianjieshujuku(Context context) {
        super(context, "Lianjieshujuku", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // if not exists keeps this from failing when the table is already there.
        db.execSQL("create table if not exists lianjieshujuku(id integer primary key, devicename varchar(20))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }

    /**
     * Deletes every row with no where clause and leaves the table itself in place.
     */
    public void deleteAllData(){

        //创建一个可读写的SQLiteDatabase对象
        SQLiteDatabase sdb = this.getWritableDatabase();

        //调用delete删除数据
        sdb.delete("lianjieshujuku", null, null);
    }
}
