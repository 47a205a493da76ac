// Stand-in for Play services Tasks: a finished result or failure whose listeners run on the main looper.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Task<T> {
	private final T result;
	private final Exception error;

	private Task(T result, Exception error) {
		this.result = result;
		this.error = error;
	}

	public static <T> Task<T> forResult(T result) {
		return new Task<>(result, null);
	}

	public static <T> Task<T> forException(Exception error) {
		return new Task<>(null, error);
	}

	public boolean isSuccessful() {
		return error == null;
	}

	public Exception getException() {
		return error;
	}

	/**
	 * A failed task throws IllegalStateException here, where the real Task throws
	 * RuntimeExecutionException.
	 */
	public T getResult() {
		if (error != null)
			throw new IllegalStateException(error);
		return result;
	}

	public <X extends Throwable> T getResult(Class<X> type) throws X {
		if (type.isInstance(error))
			throw type.cast(error);
		return getResult();
	}

	public Task<T> addOnCompleteListener(OnCompleteListener<T> l) {
		return addOnCompleteListener(null, l);
	}

	public Task<T> addOnCompleteListener(Activity a, OnCompleteListener<T> l) {
		return post(a, () -> l.onComplete(this));
	}

	public Task<T> addOnSuccessListener(OnSuccessListener<? super T> l) {
		return addOnSuccessListener(null, l);
	}

	public Task<T> addOnSuccessListener(Activity a, OnSuccessListener<? super T> l) {
		return post(a, () -> { if (error == null) l.onSuccess(result); });
	}

	public Task<T> addOnFailureListener(OnFailureListener l) {
		return addOnFailureListener(null, l);
	}

	public Task<T> addOnFailureListener(Activity a, OnFailureListener l) {
		return post(a, () -> { if (error != null) l.onFailure(error); });
	}

	// a listener tied to an activity is dropped once that activity is gone
	private Task<T> post(Activity a, Runnable r) {
		// An activity-bound listener is skipped only once the activity is destroyed; the real Task
		// removes it when the activity stops.
		new Handler(Looper.getMainLooper()).post(() -> { if (a == null || !a.isDestroyed()) r.run(); });
		return this;
	}
}
