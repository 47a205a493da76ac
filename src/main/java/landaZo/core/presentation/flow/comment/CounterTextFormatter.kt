/*
 * Formats "length/max", e.g. "3/280"; null max gives null, null text counts 0.
 */
package landaZo.core.presentation.flow.comment

internal val CounterTextFormatter: (Int?, String?) -> String? = { maxCounter, text ->
    maxCounter?.let {
        "${text?.count() ?: 0}/$maxCounter"
    }
}
