/*
 * Opens the printListTop database at version 1 with a table holding an id and a print title text
 * field; d1Set empties it and inserts one title on each save.
 */
package com.zalmeza.blesample;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class printListTop extends SQLiteOpenHelper {
    public printListTop(Context context) {
        super(context, "printListTop", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // if not exists keeps this from failing when the table is already there.
        db.execSQL("create table if not exists printListTop(id integer primary key, printbase varchar(20))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }

    /**
     * Deletes every row; d1Set calls this just before it inserts a new title, so one row remains.
     */
    public void deleteAllData(){

        //创建一个可读写的SQLiteDatabase对象
        SQLiteDatabase sdb = this.getWritableDatabase();

        //调用delete删除数据
        sdb.delete("printListTop", null, null);
    }
}
