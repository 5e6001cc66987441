/*
 * Receives a request's outcome: the issuing client plus response text or an error.
 */
package com.selbenor.fuliduo.d;

public interface RequestCallback {
	public void onSuccess(RequestCallback client, String result);

	public void onFailure(RequestCallback client, String error);
}
