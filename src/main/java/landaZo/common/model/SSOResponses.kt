/*
 * Results of the two SSO steps: codeA from starting, and the user id from completing.
 */
package landaZo.common.model

data class StartSSOResponse(val codeA: String, val success: Boolean)

data class CompleteSSOResponse(val userId: String, val success: Boolean)
