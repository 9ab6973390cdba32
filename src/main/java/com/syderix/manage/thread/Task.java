package com.syderix.manage.thread;

/**
 * 后台任务：ThreadWorker.execute(Task) 在线程池里调用 doInBackground，结束后调用一次 transfer
 * （code -400 正常结束，-800 抛出异常）。
 */
public abstract class Task {

    public abstract void doInBackground() throws Exception;

    /**
     * Runs on the pool thread, not the main thread.
     */
    public abstract void transfer(Object result, int code);
}
