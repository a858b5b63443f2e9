/*
 * Callback receiving a request's result, or its failure message and exception.
 */
package com.torberio.game.proxy;

public interface DoAfter<T> {

	void afterSuccess(T t);

	void afterFailed(String msg, Exception e);
}
