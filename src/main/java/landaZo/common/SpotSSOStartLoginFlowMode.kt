package landaZo.common

enum class SpotSSOStartLoginFlowMode {
    DEFAULT,

    ON_ROOT_ACTIVITY,

    EVERY_PRE_CONVERSATION_INTERACTION;

    companion object {
        /** Returns the entry whose name equals [mode], or [DEFAULT] if there is none. */
        fun fromString(mode: String): SpotSSOStartLoginFlowMode {
            // Matching is case-sensitive, so "on_root_activity" falls back to DEFAULT.
            return entries.firstOrNull { it.toString() == mode } ?: DEFAULT
        }
    }
}
