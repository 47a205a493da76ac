package landaZo.core.data.remote

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import java.io.IOException
import java.util.concurrent.CopyOnWriteArrayList
import retrofit2.HttpException

interface NetworkErrorListener {
    fun onNetworkAvailable()
    fun onNetworkError(throwable: Throwable)
}

/**
 * Tells its listeners when requests start failing for network reasons and when they succeed again.
 */
class NetworkErrorHandler {
    private val listeners = CopyOnWriteArrayList<NetworkErrorListener>()
    @Volatile
    private var lastRequestFailed = false

    fun addListener(listener: NetworkErrorListener) {
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: NetworkErrorListener) {
        listeners.remove(listener)
    }

    fun onNetworkRequestSuccess() {
        if (lastRequestFailed) {
            lastRequestFailed = false
            listeners.forEach { it.onNetworkAvailable() }
        }
    }

    fun onNetworkRequestFailed(exception: IOException) {
        lastRequestFailed = true
        listeners.forEach { it.onNetworkError(exception) }
    }

    // An HTTP error status means the network works; only the request was refused.
    fun onHttpErrorReceived(exception: HttpException) = onNetworkRequestSuccess()
}

/**
 * Keeps [listener] registered until the given lifecycle is destroyed or [onDestroy] is called.
 */
class AutoRemoveNetworkErrorListener(
    private val handler: NetworkErrorHandler,
    private val listener: NetworkErrorListener,
) : DefaultLifecycleObserver {
    init {
        handler.addListener(listener)
    }

    fun setLifecycle(lifecycle: Lifecycle) {
        handler.addListener(listener)
        lifecycle.addObserver(this)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        onDestroy()
    }

    fun onDestroy() {
        handler.removeListener(listener)
    }
}
