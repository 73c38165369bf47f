/*
 * Plain bean persisted by UseSituationDao. id stays 0 until save writes back the row id, and null
 * times are stored as SQL NULL.
 */
package com.fenvozo.childrenmodel.domain;

import java.util.Date;

/**
 * 一次使用记录：开始、结束时间，以及期间儿童桌面是否成为默认桌面
 */
public class UseSituationInfo {
	private long id;
	private Date startTime;
	private Date endTime;
	private boolean goHome;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public boolean isGoHome() {
		return goHome;
	}

	public void setGoHome(boolean goHome) {
		this.goHome = goHome;
	}
}
