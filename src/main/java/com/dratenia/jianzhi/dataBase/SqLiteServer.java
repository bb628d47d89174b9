/*
 * Runs single operations on a note table keyed by userId. Each method opens its own DatabaseHelper
 * on the file sql_db at version 1 and runs one insert, update, delete or query. The write methods
 * close the database afterwards. The query methods return the open Cursor, so the caller reads and
 * closes it.
 */
package com.dratenia.jianzhi.dataBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dratenia.common_base.util.log.ZLogger;

public class SqLiteServer {

	public static void insertT(String id,String json,String tableName,Context context){
		SQLiteDatabase db = new DatabaseHelper(context, "sql_db", null, 1).getWritableDatabase();	
		ContentValues values = new ContentValues();// 创建对象

		values.put(LocalDataName.userId, id);//存入用户id
		values.put(LocalDataName.messageData, json);//存入数据

		// insert does not look for an existing row with the same userId, so two calls for one user
		// add two rows.
		db.insert(tableName, null, values);// 参数2 能插入为null的那个字段名
		ZLogger.INSTANCE.e("================获取到的数据=====",values);
		db.close();
	}


	public static void deleteT(String id,String tableName,Context context){
		SQLiteDatabase db = new DatabaseHelper(context, "sql_db", null, 1).getWritableDatabase();
		// id+"" turns a null id into the text "null", so the where argument is never null.
		String[] whereArgs = {id+""};
		ZLogger.INSTANCE.e("================获取到的数据=====",whereArgs);
		// Removes every row whose userId matches, not only the first.
		db.delete(tableName, "userId=?", whereArgs);
		db.close();
	}

	//第一个参数是用户id，第二参数是修改的内容
	public static void upDate(String id,String json,String tableName,Context context){
		SQLiteDatabase db = new DatabaseHelper(context, "sql_db", null, 1).getWritableDatabase();
		String[] whereArgs = {id+""};
		ContentValues values = new ContentValues();// 创建对象
		values.put(LocalDataName.userId, id);//存入用户id
		values.put(LocalDataName.messageData, json);//存入数据
		ZLogger.INSTANCE.e("================获取到的数据=====",values);
		// The userId written back equals the one matched, so only messageData changes; with no
		// matching row nothing is written.
		db.update(tableName, values, "userId=?", whereArgs);
		db.close();
	}


	public static Cursor queryAll(String tableName,Context context){
		SQLiteDatabase db = new DatabaseHelper(context, "sql_db", null, 1).getReadableDatabase();
		Cursor cursor = db.query(tableName, null, null, null, null, null, null);	
	return cursor;
	}	

	public static Cursor queryT(String tableName,Context context,String userId){
		SQLiteDatabase db = new DatabaseHelper(context,"sql_db",null,1).getReadableDatabase();
		// Selects only the userId and messageData columns of rows for that user; an empty cursor
		// means nothing is stored for them.
		Cursor cursor = db.query(tableName,new String[]{"userId","messageData"},"userId=?",new String[]{userId},null,null,null);
	return cursor;
	}
}
