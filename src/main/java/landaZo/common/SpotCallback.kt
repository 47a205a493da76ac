/*
 * Callback interfaces for success with or without a value, failure as a SpotException, and height
 * changes.
 */
package landaZo.common

interface SpotCallback<T> {
    fun onSuccess(response: T)
    fun onFailure(exception: SpotException)
}

interface SpotVoidCallback {
    fun onSuccess()
    fun onFailure(exception: SpotException)
}

interface SpotLayoutListener {
    fun heightDidChange(height: Int)
}
