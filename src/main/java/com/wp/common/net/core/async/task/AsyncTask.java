/*
 * Small AsyncTask replacement on a shared cached pool. execute() runs onPreExecute on the calling
 * thread, then submits doInBackground. Results, progress and background RuntimeExceptions come
 * back through a main-looper Handler. The atomic cancelled flag is checked at each of those
 * hand-offs, so a cancelled task delivers nothing more.
 */
package com.wp.common.net.core.async.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 异步任务：doInBackground在线程池中执行，onPreExecute、onProgressUpdate、onPostExecute在主线程。
 * 取消后不再发布新的进度，也不调用onPostExecute
 */
public abstract class AsyncTask<Params, Progress, Result> {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Atomic because cancel() may come from any thread while the worker and the main thread read
     * it.
     */
    private final AtomicBoolean cancelled = new AtomicBoolean();
    /**
     * Plain boolean, relying on execute() being called from the main thread only.
     */
    private boolean executed;
    private Future<?> future;

    protected abstract Result doInBackground(Params... params);

    protected void onPreExecute() {
    }

    protected void onProgressUpdate(Progress... values) {
    }

    protected void onPostExecute(Result result) {
    }

    /**
     * 须在主线程调用，每个任务只能执行一次
     */
    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> execute(final Params... params) {
        if (executed) {
            throw new IllegalStateException("Cannot execute task: the task has already been executed");
        }
        executed = true;
        // Runs before submit, so it always finishes before doInBackground starts.
        onPreExecute();
        future = EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                final Result result;
                try {
                    // A task cancelled before its thread starts skips doInBackground; the null
                    // result is then dropped by the check below.
                    result = isCancelled() ? null : doInBackground(params);
                } catch (final RuntimeException e) {
                    HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isCancelled()) {
                                throw e;
                            }
                        }
                    });
                    // Returning here skips posting any result after a failure.
                    return;
                }
                HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked at delivery time, so a cancel that comes after doInBackground
                        // finished still suppresses onPostExecute.
                        if (!isCancelled()) {
                            onPostExecute(result);
                        }
                    }
                });
            }
        });
        return this;
    }

    @SafeVarargs
    protected final void publishProgress(final Progress... values) {
        // The check happens when posting; progress posted just before cancel can still be
        // delivered.
        if (!isCancelled()) {
            HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    onProgressUpdate(values);
                }
            });
        }
    }

    public final boolean isCancelled() {
        return cancelled.get();
    }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        cancelled.set(true);
        // The flag is set even when there is no future yet; the return value only reports whether
        // the Future itself was cancelled.
        return future != null && future.cancel(mayInterruptIfRunning);
    }
}
