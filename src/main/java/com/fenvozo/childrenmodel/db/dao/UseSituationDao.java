/*
 * Maps UseSituationInfo to and from the use_situation table. Start and end times are stored as
 * epoch milliseconds or NULL, and go_home is stored as 0 or 1. save must run before update,
 * because update targets the id that save writes back.
 */
package com.fenvozo.childrenmodel.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.fenvozo.childrenmodel.db.DbHelper;
import com.fenvozo.childrenmodel.domain.UseSituationInfo;
import com.lidroid.xutils.exception.DbException;

import java.util.Date;

public class UseSituationDao {
	private final DbHelper helper;

	public UseSituationDao(Context context) {
		helper = new DbHelper(context);
	}

	private static ContentValues toValues(UseSituationInfo info) {
		ContentValues values = new ContentValues();
		// A null Date is stored as SQL NULL, and findById turns that back into null.
		values.put("start_time", info.getStartTime() == null ? null : info.getStartTime().getTime());
		values.put("end_time", info.getEndTime() == null ? null : info.getEndTime().getTime());
		values.put("go_home", info.isGoHome());
		return values;
	}

	/*
	 * 保存并把新 id 写回记录
	 */
	public void save(UseSituationInfo info) throws DbException {
		info.setId(helper.insert("use_situation", toValues(info)));
	}

	public void update(UseSituationInfo info) throws DbException {
		try {
			// An id with no matching row updates zero rows without raising an error.
			helper.getWritableDatabase().update("use_situation", toValues(info), "id = ?", new String[]{String.valueOf(info.getId())});
		} catch (SQLException e) {
			throw new DbException(e);
		}
	}

	/*
	 * 没有这条记录时返回 null
	 */
	public UseSituationInfo findById(long id) throws DbException {
		try (Cursor cursor = helper.getReadableDatabase().rawQuery(
				"SELECT start_time, end_time, go_home FROM use_situation WHERE id = ?", new String[]{String.valueOf(id)})) {
			// moveToFirst is false when no row has this id, so the method returns null.
			if (!cursor.moveToFirst()) {
				return null;
			}
			UseSituationInfo info = new UseSituationInfo();
			info.setId(id);
			info.setStartTime(cursor.isNull(0) ? null : new Date(cursor.getLong(0)));
			info.setEndTime(cursor.isNull(1) ? null : new Date(cursor.getLong(1)));
			// go_home is read back as true for any non-zero value.
			info.setGoHome(cursor.getInt(2) != 0);
			return info;
		} catch (SQLException e) {
			throw new DbException(e);
		}
	}
}
