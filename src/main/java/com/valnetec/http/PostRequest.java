/*
 * A POST form of GetRequest: any query parameters still go on the URL, and the byte array becomes
 * the body; a null body gives a null entity.
 */
package com.valnetec.http;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;

public class PostRequest extends GetRequest
{
	private byte[] body = null;

	public PostRequest(String url, byte[] body) 
	{
		super(url);
		this.body = body;
	}
	
	@Override
	public int getMethod() 
	{
		return Request.METHOD_POST;
	}

	@Override
	public HttpEntity getEntity() 
	{
		ByteArrayEntity entity = null;
		
		if ( body != null )
		{
			try
			{
				entity = new ByteArrayEntity(body);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		
		return entity;
	}

}
