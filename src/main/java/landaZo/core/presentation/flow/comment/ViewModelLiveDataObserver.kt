package landaZo.core.presentation.flow.comment

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * Wraps a lambda as a LiveData Observer, forwarding every emitted value to it unchanged.
 */
internal class ViewModelLiveDataObserver<T>(
    private val function: (T?) -> Unit
) : Observer<T>, FunctionAdapter {

    override fun onChanged(value: T) {
        function(value)
    }

    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Equality and hash follow the wrapped function, so another adapter over the same lambda
     * instance matches and lookups keyed on observers treat both as one.
     */
    override fun equals(other: Any?) = if (other is Observer<*> && other is FunctionAdapter) {
        getFunctionDelegate() == other.getFunctionDelegate()
    } else
        false

    override fun hashCode() = getFunctionDelegate().hashCode()
}
