/*
 * Filled by InterceptDao.queryAll, where times holds Date values, newest first.
 */
package com.fenvozo.childrenmodel.domain;

import java.util.ArrayList;

/**
 * 一个被拦截的应用及它每次被拦截的时间
 */
public class InterceptInfo {
	public String packageName;
	public ArrayList times = new ArrayList();
}
