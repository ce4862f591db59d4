/*
 * Pairs a finished Request with the status code reported by HttpWorker, where 400 also stands for
 * any exception.
 */
package com.valnetec.http;

public class Response 
{
	protected Request request;
	protected int statusCode;

	public Response(Request request, int statusCode) 
	{
		this.request = request;
		this.statusCode = statusCode;
	}

	public Request getRequest() 
	{
		return request;
	}

	public void setRequest(Request request) 
	{
		this.request = request;
	}

	public int getStatusCode() 
	{
		return statusCode;
	}

	public void setStatusCode(int statusCode) 
	{
		this.statusCode = statusCode;
	}
}
