/*
 * Engine lifecycle statuses, each holding a lowercase hyphenated string in value.
 */
package landaZo.core.domain.appenum.analytics

enum class EngineStatus(val value: String) {
    MONETIZATION_LOADED("monetization-loaded"),
    WILL_INITIALIZE("will-initialize"),
    INITIALIZED("initialized"),
    FAILED("failed"),
    MONETIZATION_VIEW("monetization-view")
}
