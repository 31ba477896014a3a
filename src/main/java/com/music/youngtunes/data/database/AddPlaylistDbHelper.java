/*
 * Opens the SQLite file create.db at version 1. Only when the file is first created does it build
 * table addplayelist, with an autoincrement id and five varchar columns for song details.
 * onUpgrade does nothing, so raising DATABASE_VERSION alone leaves the schema of an existing file
 * unchanged.
 */
package com.music.youngtunes.data.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class AddPlaylistDbHelper extends SQLiteOpenHelper {

    /**
     * 记录播放列表的表
     */
    //DATABASE_NAME数据库名字
    private static String DATABASE_NAME = "create.db";
    //数据库版本号
    private static Integer DATABASE_VERSION = 1;

    public AddPlaylistDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Queries against this table must use the names exactly as spelled here, including
        // addplayelist and ablumname.
        db.execSQL("create table addplayelist(id integer primary key autoincrement," +
                "_name varchar(200)," +
                "youtubeid varchar(200)," +
                "songname varchar(200)," +
                "artistname varchar(200)," +
                "ablumname varchar(200)" +
                ")");
        //创建SQLite的语句，
        Log.d("AddPlaylistDbHelper","执行");

    }
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        //在升级时需要用到的。
    }
}
