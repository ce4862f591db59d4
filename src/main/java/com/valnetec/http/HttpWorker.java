/*
 * Runs one Request on its own thread. execute builds a fresh Apache HttpClient with 20-second
 * connect and read timeouts, sends a GET or POST according to getMethod, and packs the request id,
 * status code, success flag and body into a Bundle. The Bundle is posted through the
 * ResponseHandler, which hands the result back to RequestManager and the ResponseCallback. The
 * cancelled flag is set from another thread and is checked only after the request finishes, so a
 * cancel drops the result but does not stop the network call.
 */
package com.valnetec.http;

import android.os.Bundle;
import android.os.Message;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class HttpWorker extends Thread 
{
	protected  HttpClient httpClient;
	protected volatile boolean cancelled = false;
	protected Request request;
	protected ResponseHandler handler;
	protected ResponseCallback callback;

	protected static final int BUFFER_SIZE = 8 * 1024;
	protected static final int CONNECT_TIMEOUT = 20 * 1000;
	protected static final int SOCKET_TIMEOUT = 20 * 1000;
	protected static final int READ_BUFFER_SIZE = 8 * 1024;

	public static final int STATUS_ACCEPTED = HttpStatus.SC_ACCEPTED;

	public HttpWorker(Request r, ResponseHandler hl, ResponseCallback cb) 
	{
		request = r;
		handler = hl;
		callback = cb;
	}

	@Override
	public void run() 
	{
		execute();
	}

	public Request getRequest() 
	{
		return request;
	}

	public ResponseCallback getCallback() 
	{
		return callback;
	}

	public void execute() 
	{
		createHttpClient();
		int requestId = request.getRequestId();
		String result = "";
		
		int statusCode = 0;
		boolean success = false;

		try 
		{
			HttpResponse response = performRequest(request);
			statusCode = response.getStatusLine().getStatusCode();
			// Only 200 and 202 count as success; any other status, such as 204 or 301, gives
			// success=false and an empty body.
			success = (HttpStatus.SC_OK == statusCode || STATUS_ACCEPTED == statusCode);
			Logger.debug("http ret status code " + statusCode);
			if (success && response.getEntity() != null )
			{   
				result = EntityUtils.toString(response.getEntity());
				Logger.debug("http ret " + result);
			}
			
		} 
		catch (ClientProtocolException e) 
		{
			// Every exception kind, protocol, I/O or other, maps to the same result: status 400
			// and success=false.
			statusCode = HttpStatus.SC_BAD_REQUEST;
			success = false;
			Logger.error("http exception " + e.getMessage());
		} 
		catch (IOException e)
		{
			statusCode = HttpStatus.SC_BAD_REQUEST;
			success = false;
			Logger.error("http exception " + e.getMessage());
		}
		catch(Exception e)
		{
			statusCode = HttpStatus.SC_BAD_REQUEST;
			success = false;
			Logger.error("http exception " + e.getMessage());
		}


		// A cancelled request delivers no result.
		if (!shutdownIfCancelled())
		{
			Bundle data = new Bundle();
			data.putInt(ResponseHandler.KEY_REQUEST_ID, requestId);
			data.putInt(ResponseHandler.KEY_STATUS_CODE, statusCode);
			data.putBoolean(ResponseHandler.KEY_SUCCESS, success);
			data.putString(ResponseHandler.KEY_DATA, result);
			deliverResult(data);
			
			// The client is shut down after delivery; on the cancelled path shutdownIfCancelled
			// has already done it.
			httpClient.getConnectionManager().shutdown();
		}
	}

	protected void createHttpClient() 
	{
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, CONNECT_TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, SOCKET_TIMEOUT);
		HttpConnectionParams.setTcpNoDelay(params, true);
		httpClient = new DefaultHttpClient(params);
	}

	protected HttpResponse performRequest(Request request)
	throws ClientProtocolException, IOException
	{
		HttpResponse response = null;
		// Switches on this.request rather than the parameter, which are the same object when
		// called from execute; an unknown method leaves response null, which then fails in execute
		// and is reported as 400.
		switch(this.request.getMethod())
		{
			case Request.METHOD_GET:
			{
				HttpGet httpGet = new HttpGet(this.request.getUrl());
				response = httpClient.execute(httpGet);
			}
			break;

			case Request.METHOD_POST:
			{
				HttpPost httpPost = new HttpPost(this.request.getUrl());
				httpPost.setEntity(request.getEntity());
				response = httpClient.execute(httpPost);
			}
			break;

			default:
				break;
		}
		
		return response;
	}

	protected void deliverResult(Bundle data)
	{
		// With no handler the result is dropped.
		if (handler != null) 
		{
			Message msg = new Message();
			msg.setData(data);
			// handleMessage runs later on the handler's Looper thread, not on this worker thread.
			handler.sendMessage(msg);
		}
	}

	protected boolean shutdownIfCancelled()
	{
		if (cancelled) 
			if (httpClient != null && httpClient.getConnectionManager() != null) 
				httpClient.getConnectionManager().shutdown();
		return cancelled;
	}

	public boolean isCancelled() 
	{
		return cancelled;
	}

	public void setCancelled(boolean cancelled) 
	{
		this.cancelled = cancelled;
	}
}
