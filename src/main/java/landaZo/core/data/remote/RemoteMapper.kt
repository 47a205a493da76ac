/*
 * Converts server responses into the SDK's domain models. UserMapper and AuthMapper copy fields
 * across one to one. ConfigMapper builds each optional config section only when the server sent
 * it, matching string settings to enum entries by name. ConversationMapper turns the nested
 * comment tree into a map from id to comment plus an ordered id list in which every comment comes
 * right before all of its replies, depth first. parseColor turns a color string into an Int, or
 * null when it cannot be parsed.
 */
package landaZo.core.data.remote

import android.graphics.Color
import landaZo.common.model.CompleteSSOResponse
import landaZo.common.model.StartSSOResponse
import landaZo.core.data.remote.model.OWConversationSortOption
import landaZo.core.data.remote.model.config.ConfigRemote
import landaZo.core.data.remote.model.config.ShareButtonStyle
import landaZo.core.data.remote.model.responses.CommentRemote
import landaZo.core.data.remote.model.responses.CompleteSSORemote
import landaZo.core.data.remote.model.responses.ConversationResponse
import landaZo.core.data.remote.model.responses.CreateCommentResponse
import landaZo.core.data.remote.model.responses.StartSSORemote
import landaZo.core.data.remote.model.responses.UserRemote
import landaZo.core.domain.appenum.CommentReportType
import landaZo.core.domain.appenum.CommentStatus
import landaZo.core.domain.appenum.CommentType
import landaZo.core.domain.appenum.ContentType
import landaZo.core.domain.model.AbTestVersionData
import landaZo.core.domain.model.Comment
import landaZo.core.domain.model.CommentLabels
import landaZo.core.domain.model.CommentLabelsConfig
import landaZo.core.domain.model.CommunityGuidelinesTitle
import landaZo.core.domain.model.Content
import landaZo.core.domain.model.Conversation
import landaZo.core.domain.model.ExtractData
import landaZo.core.domain.model.Rank
import landaZo.core.domain.model.SSOData
import landaZo.core.domain.model.TranslationTextOverrides
import landaZo.core.domain.model.User
import landaZo.core.domain.model.config.AbTestVersions
import landaZo.core.domain.model.config.AdsWebViewConfig
import landaZo.core.domain.model.config.Config
import landaZo.core.domain.model.config.ConversationConfig
import landaZo.core.domain.model.config.Init
import landaZo.core.domain.model.config.MobileSdk
import landaZo.core.domain.model.config.PubmaticConfig
import landaZo.core.domain.model.config.RealtimeConfig
import landaZo.core.domain.model.config.Reasons
import landaZo.core.domain.model.config.ReportReasonsOptions
import landaZo.core.domain.model.config.SharedConfig
import landaZo.core.domain.model.config.VoteType
import landaZo.core.domain.model.config.VotesPosition

internal object RemoteMapper {
    object UserMapper {
        /**
         * Arguments are positional, so their order has to match User's constructor; reordering
         * either side would swap same-typed flags without a compile error. A missing ssoData gives
         * a null SSOData.
         */
        fun toDomain(remote: UserRemote) = with(remote) {
            User(
                id, displayName, imageId, registered, online, isAdmin, isModerator, isCommunityModerator, isJournalist, isMuted, ssoData?.let { SSOData(it.isSubscriber) },
            )
        }
    }

    object AuthMapper {
        /**
         * Copies codeA and the success flag as they come.
         */
        fun codeAToDomain(remote: StartSSORemote) = StartSSOResponse(remote.codeA, remote.success)

        /**
         * Keeps only the completing user's id and the success flag.
         */
        fun codeBToDomain(remote: CompleteSSORemote) = CompleteSSOResponse(remote.user.id, remote.success)
    }

    object ConfigMapper {
        /**
         * Each section stays null when the server left it out. Enum settings are matched by name
         * ignoring case: shareButtonStyle falls back to DEFAULT and voteType to LIKE when nothing
         * matches, while votesPosition stays null. For votesPosition, underscores are removed from
         * the entry names first, so an entry X_Y matches "xy" or "XY". Translation overrides drop
         * every key that TranslationTextOverrides.fromKey does not map. A missing
         * commentLabelsConfig becomes an empty map, and A/B test versions become a set of name and
         * version pairs.
         */
        fun toDomain(remote: ConfigRemote) = Config(
            init = remote.init?.let {
                // Positional, like UserMapper: the order has to match Init's constructor.
                Init(it.ssoEnabled, it.policyForceRegister, it.policyAllowGuestsToLike, it.monetized, it.brandColor, it.name)
            },
            conversationConfig = remote.conversation?.let { c ->
                ConversationConfig(
                    c.communityGuidelinesEnabled,
                    c.communityGuidelinesTitle?.let { CommunityGuidelinesTitle(it) },
                    c.disableOnlineDotIndicator,
                    c.showCommentEditOption,
                    c.disableVoteUp,
                    c.disableVoteDown,
                    c.disableShareComment,
                    c.isTabsEnabled,
                    c.translationTextOverrides?.mapValues { (_, texts) ->
                        texts.mapNotNull { (key, text) -> TranslationTextOverrides.fromKey(key)?.let { it to text } }.toMap()
                    },
                )
            },
            mobileSdk = remote.mobileSdk?.let { m ->
                MobileSdk(
                    isEnabled = m.isEnabled,
                    locale = m.locale,
                    isRealTimeEnabled = m.isRealTimeEnabled,
                    isBlitzEnabled = m.isBlitzEnabled,
                    isTypingEnabled = m.isTypingEnabled,
                    isProfileEnabled = m.isProfileEnabled,
                    disableInterstitialOnLogin = m.disableInterstitialOnLogin,
                    configValidationTimeSeconds = m.configValidationTimeSeconds,
                    openWebWebsiteUrl = m.openWebWebsiteUrl,
                    openWebPrivacyUrl = m.openWebPrivacyUrl,
                    openWebTermsUrl = m.openWebTermsUrl,
                    adsWebViewConfig = m.adsWebViewConfig?.let { AdsWebViewConfig(it.enabled, it.url, it.html) },
                    isSocialLoginEnabled = m.isSocialLoginEnabled,
                    isWebAdsEnabled = m.isWebAdsEnabled,
                    isPostGifEnabled = m.isPostGifEnabled,
                    isInterstitialEnabled = m.isInterstitialEnabled,
                    isPreConversationBannerEnabled = m.isPreConversationBannerEnabled,
                    appPlayStoreUrl = m.appPlayStoreUrl,
                    pubmaticConfig = PubmaticConfig(m.pubmaticConfig.enabled, m.pubmaticConfig.profileId),
                    disableAdsForSubscribers = m.disableAdsForSubscribers,
                    shouldShowCommentCounter = m.shouldShowCommentCounter,
                    commentCounterCharactersLimit = m.commentCounterCharactersLimit,
                    reportReasonsSupport = m.reportReasonsSupport,
                    shouldShowReportReasonsCounter = m.shouldShowReportReasonsCounter,
                    reportReasonsCounterMaxLength = m.reportReasonsCounterMaxLength,
                    shareButtonStyle = ShareButtonStyle.entries.firstOrNull { it.name.equals(m.shareButtonStyle, true) }
                        ?: ShareButtonStyle.DEFAULT,
                )
            },
            shared = remote.shared?.let { s ->
                SharedConfig(
                    s.commentLabelsEnabled,
                    s.commentLabelsConfig.orEmpty().mapValues { (section, config) ->
                        CommentLabelsConfig(
                            section,
                            config.labels.map { CommentLabelsConfig.CommentLabel(it.id, it.text, it.color, it.iconUrl) },
                        )
                    },
                    VoteType.entries.firstOrNull { it.name.equals(s.voteType, true) } ?: VoteType.LIKE,
                    s.usePublisherUserProfile,
                    s.reportReasonsOptions?.let { reasons ->
                        ReportReasonsOptions(reasons.map { Reasons(CommentReportType.fromValue(it.type), it.requiredAdditionalInfo) })
                    },
                    s.reportReasonsMinimumAdditionalTextLength,
                    VotesPosition.entries.firstOrNull { it.name.replace("_", "").equals(s.votesPosition, true) },
                )
            },
            abTestVersions = remote.abTestVersions?.let { versions ->
                AbTestVersions(versions.map { (name, version) -> AbTestVersionData(name, version) }.toSet())
            },
            realtimeConfig = remote.realtime?.let { RealtimeConfig(it.startTimeoutMilliseconds) },
        )
    }

    object ConversationMapper {
        /**
         * Example: roots A and B, where A has replies A1 and A2 and A1 has reply A1a, give
         * commentsIds [A, A1, A1a, A2, B]; commentsMapper holds all five comments.
         */
        fun toDomain(response: ConversationResponse): Conversation {
            // Users are mapped first so each comment can be linked to its author by userId; a
            // userId missing from this map gives a null commentUser.
            val users = response.users.mapValues { UserMapper.toDomain(it.value) }.toMutableMap()
            // A LinkedHashMap keeps insertion order, which puts children before parents because
            // addComment stores the replies first; for the example above that is A1a, A1, A2, A,
            // B.
            val comments = LinkedHashMap<String, Comment>()
            // Each call stores a root's whole subtree and returns the root's id, so rootIds keeps
            // the server's root order.
            val rootIds = response.conversation.comments.map { addComment(it, users, comments) }
            // Inside with, the bare names read the conversation's fields, while users and
            // currentUser come from the outer response.
            return with(response.conversation) {
                Conversation(
                    commentsIds = rootIds.flatMap { listOf(it) + repliesOf(it, comments) },
                    commentsMapper = comments,
                    conversationId = conversationId,
                    hasNext = hasNext,
                    maxDepth = maxDepth,
                    messagesCount = messagesCount,
                    offset = offset,
                    sortBy = OWConversationSortOption.entries.firstOrNull { it.value == sortBy },
                    users = users,
                    currentUser = response.user?.let { UserMapper.toDomain(it) },
                    extractData = response.extractData?.let {
                        // Missing text fields become empty strings, and height and width pass
                        // through as they are.
                        ExtractData(it.description.orEmpty(), it.height, it.thumbnailUrl.orEmpty(), it.title.orEmpty(), it.url.orEmpty(), it.width)
                    },
                    communityQuestion = communityQuestion,
                    readOnly = readOnly,
                    tabId = tabId,
                )
            }
        }

        /**
         * Maps one created or edited comment with any replies it carries. Only the response's user
         * is known, so a reply by anyone else gets a null commentUser.
         */
        fun toDomain(response: CreateCommentResponse): Comment {
            val user = UserMapper.toDomain(response.user)
            val comments = LinkedHashMap<String, Comment>()
            // getValue cannot miss here, because addComment has just stored the id it returns.
            return comments.getValue(addComment(response.comment, mapOf(user.id to user), comments))
        }

        /**
         * Recursive depth-first walk over repliesIds, each reply followed by its own replies; an
         * id that is not in the map contributes nothing.
         */
        private fun repliesOf(id: String, comments: Map<String, Comment>): List<String> =
            comments[id]?.repliesIds.orEmpty().flatMap { listOf(it) + repliesOf(it, comments) }

        // Adds the comment and, depth first, its replies; returns the comment's id.
        private fun addComment(remote: CommentRemote, users: Map<String, User>, into: MutableMap<String, Comment>): String {
            // Replies are converted first, so their ids are known when the parent is built;
            // repliesIds keeps the server's reply order, and a repeated comment id overwrites the
            // earlier entry in into.
            val replies = remote.replies.orEmpty().map { addComment(it, users, into) }
            into[remote.id] = Comment(
                content = remote.content.map {
                    // Content items are copied positionally, with the type string resolved by
                    // ContentType.getContentType. Comments with no content at all get
                    // CommentType.TEXT.
                    Content(
                        ContentType.getContentType(it.type), it.id, it.text, it.userId, it.imageId, it.originalUrl,
                        it.originalWidth, it.originalHeight, it.url, it.title, it.domain,
                    )
                },
                deleted = remote.deleted,
                depth = remote.depth,
                edited = remote.edited,
                hasNext = remote.hasNext,
                id = remote.id,
                offset = remote.offset,
                parentId = remote.parentId,
                rank = remote.rank?.let { Rank(it.ranksUp, it.ranksDown, it.rankedByCurrentUser) },
                repliesIds = replies,
                repliesCount = remote.repliesCount,
                totalRepliesCount = remote.totalRepliesCount,
                rootComment = remote.rootComment,
                status = CommentStatus.getCommentStatus(remote.status),
                time = remote.time,
                userId = remote.userId,
                writtenAt = remote.writtenAt,
                published = remote.published,
                commentUser = users[remote.userId],
                commentType = if (remote.content.isEmpty()) CommentType.TEXT else CommentType.from(remote.content),
                labels = remote.labels?.let { CommentLabels(it.section, it.ids) },
                strictMode = remote.strictMode,
            ).apply { repliesShownAmount = replies.size }
            // repliesShownAmount counts only the replies present in this response, not the
            // repliesCount sent by the server.
            return remote.id
        }
    }

    /**
     * Returns null for a null string or one that Color.parseColor rejects, since runCatching
     * catches its exception. Example: "#FF0000" gives opaque red, "red" also parses, and "#F00"
     * gives null.
     */
    fun parseColor(color: String?): Int? = color?.let { runCatching { Color.parseColor(it) }.getOrNull() }
}
