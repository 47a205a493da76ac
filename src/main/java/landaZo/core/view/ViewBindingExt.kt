package landaZo.core.view

import androidx.core.view.isVisible
import androidx.viewbinding.ViewBinding

fun ViewBinding.setVisible(visible: Boolean) {
    root.isVisible = visible
}
