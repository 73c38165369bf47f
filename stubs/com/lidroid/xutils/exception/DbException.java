/*
 * Stand-in for xUtils' DbException (xUtils is not served by any registry): the checked exception
 * that the project's DAOs throw when a database call fails.
 */
package com.lidroid.xutils.exception;

public class DbException extends Exception {

	public DbException(Throwable cause) {
		super(cause);
	}
}
