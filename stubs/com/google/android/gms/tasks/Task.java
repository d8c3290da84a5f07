// Stand-in for Google Play services' Task (no Play services here): an already completed result
// or failure whose listeners are always called on the main looper.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

public class Task<T> {
    private final boolean successful;
    private final T result;
    private final Exception exception;

    private Task(boolean successful, T result, Exception exception) {
        this.successful = successful;
        this.result = result;
        this.exception = exception;
    }

    /** A task completed successfully with the given result. */
    public static <T> Task<T> forResult(T result) {
        return new Task<T>(true, result, null);
    }

    /** A task completed unsuccessfully with the given exception. */
    public static <T> Task<T> forException(Exception exception) {
        return new Task<T>(false, null, exception);
    }

    public Task<T> addOnCompleteListener(final OnCompleteListener<T> listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(Task.this);
            }
        });
        return this;
    }

    public boolean isSuccessful() {
        return successful;
    }

    /** The result; throws IllegalStateException wrapping the exception if the task failed. */
    public T getResult() {
        // A failed task throws IllegalStateException here; Play services throws
        // RuntimeExecutionException.
        if (!successful) {
            throw new IllegalStateException("Task failed", exception);
        }
        return result;
    }

    public Exception getException() {
        return exception;
    }
}
