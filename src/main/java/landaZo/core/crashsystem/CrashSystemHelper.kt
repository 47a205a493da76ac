/*
 * Copies a ConversationOptions into crash-report tags through CrashSystemManager, so reports carry
 * the conversation setup they happened under. Eight options are always sent as one setTags batch
 * in their string form. The rest are sent one by one, and only when they hold a value. The manager
 * drops every tag unless crash reporting has been enabled by config.
 */
package landaZo.core.crashsystem

import landaZo.common.options.ConversationOptions

internal object CrashSystemHelper {
    fun setConversationOptionsTags(options: ConversationOptions) {
        CrashSystemManager.setTags(
            listOf(
                CrashSystemTag.ConversationOptionsDisplayArticleHeader(value = options.displayArticleHeader.toString()),
                CrashSystemTag.ConversationOptionsReadOnly(value = options.readOnly.toString()),
                CrashSystemTag.ConversationOptionsPreConversationStyle(value = options.preConversationStyle.toString()),
                CrashSystemTag.ConversationOptionsConversationStyle(value = options.conversationStyle.toString()),
                CrashSystemTag.ConversationOptionsCommentCreationStyle(value = options.commentCreationStyle.toString()),
                CrashSystemTag.ConversationOptionsLanguageStrategy(value = options.languageStrategy.toString()),
                CrashSystemTag.ConversationOptionsLocaleStrategy(value = options.localeStrategy.toString()),
                CrashSystemTag.ConversationOptionsViewableMode(value = options.viewableMode.toString()),
            ),
        )
        // A null or empty article section sets no tag, so any earlier value on the crash system
        // stays as it was.
        options.articleSection
            ?.takeIf { it.isNotEmpty() }
            ?.let {
                CrashSystemManager.setTag(
                    CrashSystemTag.ConversationOptionsArticleSection(value = it),
                )
            }
        options.sortOptionText.takeIf { it.isNotEmpty() }?.let {
            CrashSystemManager.setTag(
                CrashSystemTag.ConversationOptionsSortOption(value = it.toString()),
            )
        }
        options.filterTabsText.takeIf { it.isNotEmpty() }?.let {
            CrashSystemManager.setTag(
                CrashSystemTag.ConversationOptionsFilterTabsOverrides(value = it.toString()),
            )
        }
        // Unlike the checks around it, this tags any non-null initial sort option, whatever its
        // string form.
        options.initialSortOption?.let {
            CrashSystemManager.setTag(
                CrashSystemTag.ConversationOptionsInitialSortOption(value = it.toString()),
            )
        }
        options.customBiData.takeIf { it.isNotEmpty() }?.let {
            CrashSystemManager.setTag(
                CrashSystemTag.ConversationOptionsCustomBiData(value = it.toString()),
            )
        }
    }
}
