/*
 * Wraps a lambda as a LiveData Observer, handing each emitted value straight to it.
 */
package landaZo.core.presentation.flow.comment

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class FragmentLiveDataObserver<T>(
    private val function: (T?) -> Unit
) : Observer<T>, FunctionAdapter {

    override fun onChanged(value: T) {
        function(value)
    }

    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Equal to any observer adapter wrapping the same function, with a matching hash, so map or
     * set lookups keyed on observers treat both as one.
     */
    override fun equals(other: Any?) = if (other is Observer<*> && other is FunctionAdapter) {
        getFunctionDelegate() == other.getFunctionDelegate()
    } else
        false

    override fun hashCode() = getFunctionDelegate().hashCode()
}
