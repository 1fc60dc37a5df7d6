/*
 * Opens the Updateshujuku database at version 1 with a table holding an id and an updateapp text
 * field, and can empty that table.
 */
package com.zalmeza.blesample;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class updateshujuku extends SQLiteOpenHelper {
    public updateshujuku(Context context) {
        super(context, "Updateshujuku", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // if not exists keeps this from failing when the table is already there.
        db.execSQL("create table if not exists updateshujuku(id integer primary key, updateapp varchar(20))");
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
        sdb.delete("updateshujuku", null, null);
    }
}
