/*
 * Receives a request's outcome: a result object on success, or the exception on failure.
 */
package com.mibelix.ibike.niceday;

public interface RequestResultCallback {

	void onSuccess(Object result);

	void onFail(Exception exception);
}
