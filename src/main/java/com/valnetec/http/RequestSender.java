/*
 * Sends and cancels requests; RequestManager implements it.
 */
package com.valnetec.http;

public interface RequestSender 
{
	void send(Request request, ResponseCallback callback);
	void cancel(Request request);
}
