/*
 * Ad and A/B-test data. AdTagComponent names ad slots by their config strings, and AdConfig looks
 * up a tag's code by slot.
 */
package landaZo.core.domain.model

data class AbTestVersionData(val testName: String, val version: String)

data class AbTestData(val testName: String, val group: String)

enum class AdTagComponent(val value: String) {
    PRE_CONV_BANNER("sdk_pre_conversation_banner"),
    FULL_CONV_BANNER("sdk_full_conversation_banner"),
    INTERSTITIAL("sdk_interstitial")
}

data class AdConfig(val tags: List<Tag>) {
    data class Tag(val component: String, val code: String)

    /**
     * Returns the code of the first tag whose component equals the slot's string, or null when
     * none matches. For example, tags holding only sdk_interstitial give null for PRE_CONV_BANNER.
     */
    fun getBannerTag(component: AdTagComponent): String? = tags.find { it.component == component.value }?.code
}
