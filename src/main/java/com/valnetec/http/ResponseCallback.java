package com.valnetec.http;

/**
 * Runs on the sender's looper thread. Neither method is called for a cancelled request.
 */
public interface ResponseCallback
{
	/**
	 * Called only for status 200 or 202. body is "" when the response has no entity.
	 */
	public void onSuccess(Response response, String body);
	public void onFailure(Response response);
}
