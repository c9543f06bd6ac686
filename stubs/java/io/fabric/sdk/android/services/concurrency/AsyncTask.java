/*
 * Stand-in for the Fabric SDK's AsyncTask (io.fabric.sdk.android.services.concurrency.AsyncTask),
 * which is not served here. Only what the app's download task uses: execute, doInBackground and
 * onPostExecute.
 */
package io.fabric.sdk.android.services.concurrency;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs doInBackground on a background thread and hands its result to onPostExecute on the main
 * looper. A task can be executed once.
 */
public abstract class AsyncTask<Params, Progress, Result> {

    private static final AtomicInteger THREAD_COUNT = new AtomicInteger();

    private static final Executor EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "AsyncTask #" + THREAD_COUNT.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    });

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean executed;

    protected abstract Result doInBackground(Params... params);

    protected void onPostExecute(Result result) {
    }

    /**
     * Starts the task with the given parameters and returns this task.
     *
     * @throws IllegalStateException when the task was executed before
     */
    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> execute(final Params... params) {
        synchronized (this) {
            if (executed) {
                throw new IllegalStateException("Cannot execute task: a task can be executed only once");
            }
            executed = true;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Result result = doInBackground(params);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onPostExecute(result);
                    }
                });
            }
        });
        return this;
    }
}
