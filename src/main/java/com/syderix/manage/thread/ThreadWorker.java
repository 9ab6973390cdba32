/*
 * Runs background work on one shared fixed-size thread pool whose size comes from
 * Constant.net_pool_size. Task overloads run doInBackground on a pool thread and then report the
 * outcome through transfer(null, code). The delayed overload first waits on a Handler and then
 * submits the task to the same pool.
 */
package com.syderix.manage.thread;

import android.os.Handler;

import com.syderix.manage.common.Constant;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ThreadWorker {
	
    /** 线程池 */  
    private static ExecutorService executorService = Executors.newFixedThreadPool(Constant.net_pool_size); 
    
    public static Future<?> executeRunalle(Runnable run){
    	if (executorService == null){
    		executorService = Executors.newFixedThreadPool(Constant.net_pool_size);
    	}
    	return executorService.submit(run);
    }
	public static Future<?> execute(Runnable run){
		return executorService.submit(run);
	}
	
	public static Future<?> execute(final Task task){
		return execute(new Runnable() {
			
			@Override
			public void run() {
				try {
					task.doInBackground();
				} catch (Exception e) {
					// -800 signals that doInBackground threw; the return skips the -400 success
					// report, so each task gets exactly one transfer call.
					task.transfer(null, -800);
					return;
				}
				task.transfer(null, -400);
			}
		});
	}
	
	public static void execute(final Task task, long time){
		// The no-argument Handler binds to the calling thread's Looper, so this must be called
		// from a thread that has one, such as the main thread.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				execute(task);
			}
		}, time);
	}

}
