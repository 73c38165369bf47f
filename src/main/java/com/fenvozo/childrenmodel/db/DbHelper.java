/*
 * Opens the database at version 1 and creates three tables on first use: usage sessions, lifecycle
 * events tied to a session id, and intercept records. It also offers an insert that reports
 * failure as an exception.
 */
package com.fenvozo.childrenmodel.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lidroid.xutils.exception.DbException;

/**
 * 使用记录、生命周期和拦截记录的数据库；时间以毫秒保存
 */
public final class DbHelper extends SQLiteOpenHelper {

	public DbHelper(Context context) {
		super(context, "children_model.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Times are stored as epoch milliseconds in INTEGER columns. go_home holds a boolean as 0
		// or 1.
		db.execSQL("CREATE TABLE use_situation (id INTEGER PRIMARY KEY AUTOINCREMENT, start_time INTEGER, end_time INTEGER, go_home INTEGER)");
		db.execSQL("CREATE TABLE lifecycle (id INTEGER PRIMARY KEY AUTOINCREMENT, use_situation_id INTEGER, lifecycle INTEGER, time INTEGER)");
		db.execSQL("CREATE TABLE intercept (id INTEGER PRIMARY KEY AUTOINCREMENT, package_name TEXT, time INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/*
	 * 插入一行并返回它的 id
	 */
	public long insert(String table, ContentValues values) throws DbException {
		try {
			// insertOrThrow raises SQLException instead of returning -1. Wrapping it lets callers
			// handle one exception type, and a normal return is the new row id.
			return getWritableDatabase().insertOrThrow(table, null, values);
		} catch (SQLException e) {
			throw new DbException(e);
		}
	}
}
