/*
 * Writes and reads intercept records. Each block of a package records one row, and the read groups
 * rows by package with the newest times first.
 */
package com.fenvozo.childrenmodel.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.fenvozo.childrenmodel.db.DbHelper;
import com.fenvozo.childrenmodel.domain.InterceptInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;

public class InterceptDao {
	private final DbHelper helper;

	public InterceptDao(Context context) {
		helper = new DbHelper(context);
	}

	/*
	 * 记录一次拦截（包名，当前时间）
	 */
	public void recordIntercept(String packageName) {
		ContentValues values = new ContentValues();
		values.put("package_name", packageName);
		values.put("time", System.currentTimeMillis());
		// This uses the plain SQLiteDatabase insert, which returns -1 on failure rather than
		// throwing, and the result is discarded.
		helper.getWritableDatabase().insert("intercept", null, values);
	}

	/*
	 * 按应用分组的拦截记录，最近被拦截的应用和时间在前
	 */
	public ArrayList queryAll() {
		LinkedHashMap<String, InterceptInfo> apps = new LinkedHashMap<String, InterceptInfo>();
		try (Cursor cursor = helper.getReadableDatabase().rawQuery(
				"SELECT package_name, time FROM intercept ORDER BY time DESC, id DESC", null)) {
			while (cursor.moveToNext()) {
				// LinkedHashMap keeps the order in which packages were first seen. For example,
				// rows A@3, B@2, A@1 give [A(3, 1), B(2)].
				InterceptInfo info = apps.get(cursor.getString(0));
				if (info == null) {
					info = new InterceptInfo();
					info.packageName = cursor.getString(0);
					apps.put(info.packageName, info);
				}
				info.times.add(new Date(cursor.getLong(1)));
			}
		}
		return new ArrayList(apps.values());
	}
}
