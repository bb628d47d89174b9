/*
 * Opens the local SQLite database through SQLiteOpenHelper and, when the database file is first
 * created, builds the tblNoteData table with text columns userId and messageData.
 */
package com.dratenia.jianzhi.dataBase;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * 数据库的构造函数 当前类直接引用父类中的构造函数即可
     * 这里面共有四个参数
     */
    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version ) {
        super(context, name, factory, version);
    }


    /**
     * The framework calls errorHandler when it finds the database file corrupt.
     */
    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, DatabaseErrorHandler errorHandler) {
        super(context, name, factory, version, errorHandler);
    }

    public DatabaseHelper(Context context, String name, int version, SQLiteDatabase.OpenParams openParams) {
        super(context, name, version, openParams);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper runs onCreate only when the database file does not exist yet, so this
        // schema reaches existing installs only through onUpgrade and a higher version.
        db.execSQL("create table tblNoteData(userId varchar(100),messageData varchar(100))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
