/*
 * Saves LifecycleInfo rows through DbHelper.insert, so a failed insert surfaces as DbException.
 */
package com.fenvozo.childrenmodel.db.dao;

import android.content.ContentValues;
import android.content.Context;

import com.fenvozo.childrenmodel.db.DbHelper;
import com.fenvozo.childrenmodel.domain.LifecycleInfo;
import com.lidroid.xutils.exception.DbException;

public class LifecycleDao {
	private final DbHelper helper;

	public LifecycleDao(Context context) {
		helper = new DbHelper(context);
	}

	public void save(LifecycleInfo info) throws DbException {
		ContentValues values = new ContentValues();
		values.put("use_situation_id", info.useSituationId);
		values.put("lifecycle", info.lifecycle);
		// time must be non-null, because getTime is called on it.
		values.put("time", info.time.getTime());
		helper.insert("lifecycle", values);
	}
}
