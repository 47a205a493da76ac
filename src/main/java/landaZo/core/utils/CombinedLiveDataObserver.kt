/*
 * Wraps a lambda as a LiveData Observer whose identity is the lambda itself.
 */
package landaZo.core.utils

import androidx.lifecycle.Observer

internal class CombinedLiveDataObserver(private val function: (t: Any?) -> Unit) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        function(value)
    }

    /**
     * Equality and hashCode follow function, so a new wrapper around the same lambda counts as the
     * same observer.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is Observer<*> && other is CombinedLiveDataObserver) {
            function == other.function
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }
}
