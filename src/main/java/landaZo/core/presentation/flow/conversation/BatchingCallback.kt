package landaZo.core.presentation.flow.conversation

/**
 * Told after a submitted list has been applied to the adapter.
 */
abstract class BatchingCallback {
    abstract fun onDispatch()
}
