// Stand-in for Piano Composer's event listener base: one callback per event of type T.
package io.piano.android.composer;

public interface EventTypeListener<T> {
	void onExecuted(T event);
}
