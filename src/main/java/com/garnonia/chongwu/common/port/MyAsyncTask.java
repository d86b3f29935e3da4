/*
 * Moves work off the main thread. execute sends doInBackground to one shared pool, and the pool
 * thread posts the result to a Handler on the main looper, which runs onPostExecute. The static
 * execute(Runnable) uses the same pool but has no main-thread step.
 */
package com.garnonia.chongwu.common.port;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs doInBackground on a pool thread and hands its result to onPostExecute on the main looper.
 * The static execute(Runnable) runs a plain job on the same pool.
 */
public abstract class MyAsyncTask<P, Pr, R> {
    /**
     * A cached pool reuses idle threads and makes a new one whenever all are busy, so jobs never
     * wait behind each other.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "MyAsyncTask");
            // Daemon threads do not keep the JVM alive when the process winds down.
            thread.setDaemon(true);
            return thread;
        }
    });

    protected abstract R doInBackground(P... params);

    protected void onPostExecute(R result) {
    }

    @SafeVarargs
    public final MyAsyncTask<P, Pr, R> execute(final P... params) {
        final Handler handler = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // If doInBackground throws, this pool job ends and nothing is posted, so
                // onPostExecute is not called.
                final R result = doInBackground(params);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onPostExecute(result);
                    }
                });
            }
        });
        // Nothing stops a second call, and each call runs doInBackground again with its own
        // params.
        return this;
    }

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
