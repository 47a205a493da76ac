/*
 * Receives a failure together with a message about it.
 */
package landaZo.core.inerfaces

interface LandaZoErrorHandler {
    fun handleError(throwable: Throwable, message: String)
}
