/*
 * Adapts a plain function into a LiveData Observer of Any? that hands every emitted value straight
 * to that function.
 */
package landaZo.core.presentation.flow.commentThread

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class CommentThreadVMObserverAdapter(
    private val function: (Any?) -> Unit
) : Observer<Any?>, FunctionAdapter {

  override fun getFunctionDelegate(): Function<*> = function

  override fun onChanged(t: Any?) {
    function.invoke(t)
  }

  /**
   * Equal to any Observer that is also a FunctionAdapter wrapping an equal function; hashCode
   * below uses that same function, so the two stay consistent.
   */
  override fun equals(other: Any?): Boolean {
    if (other is Observer<*> && other is FunctionAdapter) {
      if (getFunctionDelegate() == other.getFunctionDelegate()) {
        return true
      }
    }
    return false
  }

  override fun hashCode(): Int {
    return getFunctionDelegate().hashCode()
  }
}
