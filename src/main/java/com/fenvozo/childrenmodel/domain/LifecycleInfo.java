/*
 * Immutable lifecycle event saved by LifecycleDao. time must be non-null, because it is saved in
 * milliseconds.
 */
package com.fenvozo.childrenmodel.domain;

import java.util.Date;

/**
 * 使用记录中的一个生命周期事件，lifecycle 是 R.string.nlc_* 之一
 */
public class LifecycleInfo {
	public final long useSituationId;
	public final int lifecycle;
	public final Date time;

	public LifecycleInfo(long useSituationId, int lifecycle, Date time) {
		this.useSituationId = useSituationId;
		this.lifecycle = lifecycle;
		this.time = time;
	}
}
