/*
 * Runs on the Looper given at construction and turns a worker's result Bundle into a callback.
 * handleMessage removes the worker from RequestManager's running list by request id and starts the
 * next queued worker. It then calls onSuccess with the body or onFailure.
 */
package com.valnetec.http;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

@SuppressLint("HandlerLeak")
public class ResponseHandler extends Handler
{
	public static final String KEY_REQUEST_ID = "REQUEST_ID";
	public static final String KEY_STATUS_CODE = "STATUS_CODE";
	public static final String KEY_SUCCESS = "SUCCESS";
	public static final String KEY_DATA = "DATA";

	final RequestManager manager;

	/**
	 * Without a Looper argument, Handler binds to the calling thread's Looper and throws if that
	 * thread has none.
	 */
	public ResponseHandler(RequestManager manager)
	{
		this.manager = manager;
	}

	public ResponseHandler(RequestManager manager, Looper looper)
	{
		super(looper);
		this.manager = manager;
	}

	@Override
	public void handleMessage(Message msg) 
	{
		Bundle data = msg.getData();
		int requestId = data.getInt(KEY_REQUEST_ID);
		HttpWorker work = manager.findTask(requestId);
		// A null here means the worker was already removed, as by cancel, so the result is
		// dropped.
		if(work != null)
		{
			if(work.isCancelled())
			{
				manager.dispatchNext();
			}

			Request request = work.getRequest();
			manager.dispatchNext();
			if(request != null && work.getCallback() != null)
			{
				int statusCode = data.getInt(KEY_STATUS_CODE);
				boolean success = data.getBoolean(KEY_SUCCESS);
				Response response = new Response(request, statusCode);
				if(success)
				{
					String str = data.getString(KEY_DATA);
					work.getCallback().onSuccess(response, str);
				}
				else
				{
					work.getCallback().onFailure(response);
				}
			}
		}
	}
}
