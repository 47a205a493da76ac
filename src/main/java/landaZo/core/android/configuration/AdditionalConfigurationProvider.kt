package landaZo.core.android.configuration

/**
 * Extra behaviours the host app switches on by name; this app sets none.
 */
class AdditionalConfigurationProvider(private val configurations: Set<String> = emptySet()) {
    fun shouldSuppressFinmbFilter() = SUPPRESS_FINMB_FILTER in configurations

    companion object {
        const val SUPPRESS_FINMB_FILTER = "suppress_finmb_filter"
    }
}
