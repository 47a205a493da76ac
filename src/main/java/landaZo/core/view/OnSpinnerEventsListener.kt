package landaZo.core.view

import android.widget.Spinner

interface OnSpinnerEventsListener {
    fun onSpinnerOpened(spin: Spinner)
}
