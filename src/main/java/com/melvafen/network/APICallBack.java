/*
 * NetworkUtil only ever calls the two-argument apiOnSuccess and apiOnFailure; it never calls the
 * three-argument form.
 */
package com.melvafen.network;

/**
 * Receives the replies of NetworkUtil's requests on the main thread. The key is the number that the
 * caller passed with the request.
 */
public interface APICallBack {

	void apiOnSuccess(int key, String strMsg);

	void apiOnSuccess(int key, String strMsg, int request);

	void apiOnFailure(int key, String strMsg);
}
