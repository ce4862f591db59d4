/*
 * Base for requests. Each gets an id from IdGenerator at construction, which RequestManager and
 * ResponseHandler use to match workers with results.
 */
package com.valnetec.http;

import org.apache.http.HttpEntity;

public abstract class Request 
{
	public static final int METHOD_GET = 1;
	public static final int METHOD_POST = 2;

	private int requestId;
	
	public Request()
	{
		requestId = IdGenerator.nextId();
	}
	
	public int getRequestId()
	{
		return requestId;
	}
	
	public abstract String getUrl();
	public abstract int getMethod();
	public abstract HttpEntity getEntity();
}
