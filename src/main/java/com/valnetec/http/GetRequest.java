/*
 * A GET request that keeps its parameters in a map and appends them to the URL as a query string
 * only when getUrl is called. It sends no body, and PostRequest reuses this URL building.
 */
package com.valnetec.http;

import android.net.Uri;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpEntity;

public class GetRequest extends Request 
{
	private String url = null;
	private Map<String,Object> params = null;
	
	public GetRequest(String url)
	{
		super();
		this.url = url;
	}

	@Override
	public String getUrl() 
	{
		// Without parameters the URL is returned unchanged, with no "?" added.
		if(params == null || params.size() == 0)
		{
			return url;
		}
		
		// Map order is unspecified and keys and values are percent-encoded as UTF-8. For example,
		// "base" with {a=1} becomes "base?a=1&".
		String fullUrl = url + "?";
		Iterator<String> it = params.keySet().iterator();
		while(it.hasNext())
		{
			String key = it.next();
			fullUrl += Uri.encode(key); 
			fullUrl += "=";
			fullUrl += Uri.encode(String.valueOf(params.get(key)));
			fullUrl += "&";
		}
		
		return fullUrl;
	}

	@Override
	public int getMethod() 
	{
		return Request.METHOD_GET;
	}

	@Override
	public HttpEntity getEntity() 
	{
		return null;
	}

	public void setParams(Map<String, Object> params) 
	{
		this.params = params;
	}
	
	/**
	 * Creates the map on first use; after setParams the caller's map is used directly, so later
	 * addParam calls put into that same map.
	 */
	public void addParam(String field, Object val)
	{
		if(params == null)
		{
			params = new HashMap<String,Object>();
		}
		try
		{
			params.put(field, val);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

}
