package com.ss.union.gamecommon.network;

/**
 * Result of an asynchronous request: the reply text on "success", an ApiException otherwise.
 */
public interface ResultCallback {
	void onSuccess(String response);

	void onFailure(ApiException e);
}
