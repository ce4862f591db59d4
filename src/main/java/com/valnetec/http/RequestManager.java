/*
 * Schedules HttpWorker threads. send starts a worker at once while fewer than maxConcurrent are
 * running, and otherwise queues it in arrival order. A worker stays in runningTasks until
 * ResponseHandler.handleMessage or cancel removes it through findTask, after which dispatchNext
 * starts the oldest queued worker. The task lists are guarded by the instance lock.
 */
package com.valnetec.http;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class RequestManager implements RequestSender
{
	protected static RequestManager instance = null;

	private List<HttpWorker> waitingTasks = new ArrayList<HttpWorker>();
	private List<HttpWorker> runningTasks = new ArrayList<HttpWorker>();
	protected int maxConcurrent = 5;

	protected static final int DEFAULT_MAX_CONCURRENT = 5;

	public static RequestManager getInstance() 
	{
		if (instance == null) 
			instance = new RequestManager();
		return instance;
	}

	RequestManager()
	{}

	protected ResponseHandler createHandler() 
	{
		// Results are delivered on the Looper of the thread calling send, falling back to the main
		// thread's Looper when that thread has none, as for a plain background thread.
		Looper loop = Looper.myLooper();
		if(loop == null)
		{
			loop = Looper.getMainLooper();
			Logger.debug("the looper is null, use mainLoop");
		}

		return new ResponseHandler(this, loop);
	}

	@Override
	public synchronized void send(Request request, ResponseCallback callback) 
	{
		if(runningTasks.size() < maxConcurrent)
		{
			startTask(request, callback);
		}
		else
		{
			enqueue(request, callback);
		}
	}

	public int getMaxConcurrent() 
	{
		return maxConcurrent;
	}

	/**
	 * A new limit affects only later send and dispatchNext checks; workers already running beyond
	 * a lowered limit keep running.
	 */
	public void setMaxConcurrent(int maxConcurrent) 
	{
		this.maxConcurrent = maxConcurrent;
	}

	@Override
	public void cancel(Request request) 
	{
		if(request != null)
		{
			// A running task's worker thread keeps running, but its slot is freed at once. A queued
			// task is taken out of the queue.
			HttpWorker work = findTask(request.getRequestId());
			if(work != null)
			{
				work.setCancelled(true);
				// Because findTask has already taken the worker out of runningTasks, a later
				// handleMessage for it finds nothing, so no callback runs after the cancel.
				dispatchNext();
			}
			synchronized(this)
			{
				// Scans backwards so removing by index does not skip the following element.
				for(int i = waitingTasks.size() - 1; i >= 0; i--)
					if(waitingTasks.get(i).getRequest().getRequestId() == request.getRequestId())
						waitingTasks.remove(i);
			}
		}
	}

	protected void startTask(Request request, ResponseCallback callback)
	{
		synchronized(this)
		{
			// Each worker gets its own handler bound to the caller's Looper.
			HttpWorker work = new HttpWorker(request, createHandler(), callback);
			runningTasks.add(work);
			work.start();
		}
	}

	// Removes the running task with the given id and returns it, or null if none is running.
	protected HttpWorker findTask(int requestId)
	{
		synchronized(this)
		{
			HttpWorker work = null;
			for(int i = 0 ; i < runningTasks.size(); i++)
			{
				work = runningTasks.get(i);
				if(work != null && work.getRequest().getRequestId() == requestId)
				{
					runningTasks.remove(i);
					return work;
				}
			}
		}

		return null;
	}

	protected  void enqueue(Request request, ResponseCallback callback)
	{
		synchronized(this)
		{
			HttpWorker work = new HttpWorker(request, createHandler(), callback);
			waitingTasks.add(work);
		}
	}

	protected void dispatchNext()
	{
		synchronized(this)
		{
			int waitingSize = waitingTasks.size();
			int runningSize = runningTasks.size();
			if(waitingSize > 0 && runningSize < maxConcurrent)
			{
				// The oldest queued worker starts first; with maxConcurrent 5, a sixth send waits
				// until a result or a cancel calls dispatchNext.
				HttpWorker task = waitingTasks.get(0);
				if(task != null) 
				{
					runningTasks.add(task);
					task.start();
				}
				// The head is removed even when it is null, so a null entry cannot block the
				// queue.
				waitingTasks.remove(0);		
			}
		}
	}
}
