/*
 * Opens the SQLite file r.db at version 1 and, when the file is first created, makes table
 * playtolist with an autoincrement id and a name column. onUpgrade is empty, so bumping
 * DATABASE_VERSION leaves an existing table as it is.
 */
package com.music.youngtunes.data.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PlayToListDbHelper extends SQLiteOpenHelper {

    //DATABASE_NAME数据库名字
    private static String DATABASE_NAME = "r.db";
    //数据库版本号
    private static Integer DATABASE_VERSION = 1;

    public PlayToListDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table playtolist(id integer primary key autoincrement,"
                + "name varchar(200))");
        //创建SQLite的语句，创建表
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        //在升级时需要用到的。
    }
}
