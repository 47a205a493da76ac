/*
 * Domain exception types with fixed messages. Only the no-internet one extends IOException, so
 * code that catches IOException also catches it.
 */
package landaZo.core.domain.exceptions

import java.io.IOException

class CommentTypeNotSupprotedException(type: String) : Exception("Comment type $type is not supported")

class ContentTypeNotSupportedException(type: String) : Exception("Content type $type is not supported")

class NoInternetConnectionIOException : IOException("No internet connection")

class SdkDisabledException : Exception("SDK is disabled or not initialized")
