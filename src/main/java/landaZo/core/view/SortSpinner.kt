/*
 * Lets a registered OnSpinnerEventsListener hear when the user opens this spinner, and copies
 * every programmatic selection into a SortingArrayAdapter's selectedPosition. A click sets
 * openInitiated and notifies the listener before the dropdown is shown. The next time the window
 * regains focus, the flag is cleared.
 */
package landaZo.core.view

import android.content.Context
import android.util.AttributeSet
import android.widget.Spinner
import android.widget.SpinnerAdapter

import androidx.appcompat.R
import androidx.appcompat.widget.AppCompatSpinner

import landaZo.core.presentation.flow.conversation.adapters.SortingArrayAdapter

class SortSpinner @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = R.attr.spinnerStyle)
  : AppCompatSpinner(context, attributeSet, defStyleAttr) {
  private var listener: OnSpinnerEventsListener? = null
  /**
   * Stays true from a click until the window next gains focus; nothing else resets it.
   */
  private var openInitiated = false

  override fun performClick(): Boolean {
    // register that the Spinner was opened so we have a status
    // indicator for the activity(which may lose focus for some other
    // reasons)
    openInitiated = true
    listener?.onSpinnerOpened(this as Spinner)
    return super.performClick()
  }

  override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
    super.onWindowFocusChanged(hasWindowFocus)
    // A focus gain with no click before it changes nothing.
    if (openInitiated && hasWindowFocus) {
      performClosedEvent()
    }
  }

  private fun performClosedEvent() {
    openInitiated = false
  }

  fun setSpinnerEventsListener(onSpinnerEventsListener: OnSpinnerEventsListener) {
    listener = onSpinnerEventsListener
  }

  override fun setSelection(position: Int) {
    super.setSelection(position)
    // Runs after super so the adapter holds the same position; a null adapter or any other adapter
    // type is left alone.
    val spinnerAdapter: SpinnerAdapter? = adapter
    (spinnerAdapter as? SortingArrayAdapter)?.selectedPosition = position
  }

  override fun setSelection(position: Int, animate: Boolean) {
    super.setSelection(position, animate)
    val spinnerAdapter: SpinnerAdapter? = adapter
    (spinnerAdapter as? SortingArrayAdapter)?.selectedPosition = position
  }
}
