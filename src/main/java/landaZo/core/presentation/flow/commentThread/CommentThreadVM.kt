/*
 * Drives a single comment-thread screen: it loads one thread of a post's conversation, turns the
 * locally stored conversation into a list of comment view models, and routes user actions into use
 * cases, navigation and one-shot LiveData events. The screen calls initWithArgs first. That stores
 * the options and thread comment id, sets the post id, starts the remote fetch and the local
 * observation, and begins watching config. Remote fetches go through getConversationData, while
 * the displayed list is rebuilt whenever commentRepository's local conversation stream emits.
 * Config values from the base class fill private LiveData and flags that later gate ranking,
 * menus, labels and translation overrides, and results leave through LiveData outputs, with
 * one-time effects wrapped in LiveEvent.
 */
package landaZo.core.presentation.flow.commentThread

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import javax.inject.Inject
import landaZo.common.SPViewActionCallbackType
import landaZo.common.SPViewSourceType
import landaZo.common.analytics.AnalyticsEventType
import landaZo.common.conversation.comment.OWCommentCreationStyle
import landaZo.common.options.ConversationOptions
import landaZo.common.options.ReadOnlyMode
import landaZo.common.options.theme.LandaZoThemeMode
import landaZo.common.options.theme.LandaZoThemeParams
import landaZo.core.R
import landaZo.core.android.configuration.AdditionalConfigurationProvider
import landaZo.core.data.remote.model.CreateCommentInfo
import landaZo.core.data.remote.model.EditCommentInfo
import landaZo.core.data.remote.model.OWConversationSortOption
import landaZo.core.data.remote.model.RankOperation
import landaZo.core.data.remote.model.ReplyCommentInfo
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.data.remote.model.toAnalyticsEventType
import landaZo.core.data.repository.AuthorizationRepository
import landaZo.core.data.repository.CommentRepository
import landaZo.core.data.source.preferences.SharedPreferencesProvider
import landaZo.core.domain.appenum.CommentsActionType
import landaZo.core.domain.appenum.ContentType
import landaZo.core.domain.appenum.TextMinimizedState
import landaZo.core.domain.appenum.UserActionEventType
import landaZo.core.domain.model.Comment
import landaZo.core.domain.model.CommentLabelConfig
import landaZo.core.domain.model.CommentLabels
import landaZo.core.domain.model.CommentLabelsConfig
import landaZo.core.domain.model.CommentMenuData
import landaZo.core.domain.model.Content
import landaZo.core.domain.model.Conversation
import landaZo.core.domain.model.ConversationDialogData
import landaZo.core.domain.model.ExtractData
import landaZo.core.domain.model.TranslationTextOverrides
import landaZo.core.domain.model.config.Config
import landaZo.core.domain.services.auth.OWAuthenticationLevel
import landaZo.core.domain.services.auth.OWAuthenticationManager
import landaZo.core.domain.services.auth.OWUserAction
import landaZo.core.domain.usecase.CustomizeViewUseCase
import landaZo.core.domain.usecase.DeleteCommentUseCase
import landaZo.core.domain.usecase.GetConfigUseCase
import landaZo.core.domain.usecase.GetConversationUseCase
import landaZo.core.domain.usecase.GetShareLinkUseCase
import landaZo.core.domain.usecase.GetUserIdUseCase
import landaZo.core.domain.usecase.GetUserSSOKeyUseCase
import landaZo.core.domain.usecase.MarkedViewedCommentUseCase
import landaZo.core.domain.usecase.MuteCommentUseCase
import landaZo.core.domain.usecase.ProfileFeatureAvailabilityUseCase
import landaZo.core.domain.usecase.RankCommentUseCase
import landaZo.core.domain.usecase.ReportCommentUseCase
import landaZo.core.domain.usecase.SendEventUseCase
import landaZo.core.domain.usecase.SingleUseTokenUseCase
import landaZo.core.domain.usecase.StartLoginUIFlowUseCase
import landaZo.core.domain.usecase.ViewActionCallbackUseCase
import landaZo.core.domain.viewmodels.CommentViewModel
import landaZo.core.domain.viewmodels.CommentViewModeling
import landaZo.core.presentation.base.BaseViewModel
import landaZo.core.presentation.flow.clarity.CommentClarityFragment
import landaZo.core.presentation.flow.comment.CommentCreationArguments
import landaZo.core.presentation.flow.conversation.ConversationUIHelper
import landaZo.core.presentation.flow.reportreasons.extras.ReportReasonsArgs
import landaZo.core.presentation.flow.reportreasons.state.ReportScreenState
import landaZo.core.sample.ui.base.NavigationDirection
import landaZo.core.utils.CommentLabelsService
import landaZo.core.utils.CommentStyleParser
import landaZo.core.utils.LiveEvent
import landaZo.core.utils.LocaleManager
import landaZo.core.utils.ResourceProvider
import landaZo.core.utils.WebSDKProvider
import landaZo.core.utils.copyToClipboard
import landaZo.core.utils.coroutine.DispatchersProvider
import landaZo.core.view.rankview.CommentStyle

/**
 * Implements the contract, outputs and inputs interfaces itself; several dependencies go straight
 * to BaseViewModel, whose helpers such as execute, navigateTo and getCurrentPostId the methods
 * below rely on.
 */
internal class CommentThreadVM @Inject constructor(
    private val getConversationUseCase: GetConversationUseCase,
    private val rankCommentUseCase: RankCommentUseCase,
    private val getUserIdUseCase: GetUserIdUseCase,
    private val muteCommentUseCase: MuteCommentUseCase,
    private val startLoginUIFlowUseCase: StartLoginUIFlowUseCase,
    private val resourceProvider: ResourceProvider,
    private val getShareLinkUseCase: GetShareLinkUseCase,
    private val getUserSSOKeyUseCase: GetUserSSOKeyUseCase,
    private val profileFeatureAvailabilityUseCase: ProfileFeatureAvailabilityUseCase,
    private val viewActionCallbackUseCase: ViewActionCallbackUseCase,
    private val additionalConfigurationProvider: AdditionalConfigurationProvider,
    private val singleUseTokenUseCase: SingleUseTokenUseCase,
    private val webSDKProvider: WebSDKProvider,
    private val markedViewedCommentUseCase: MarkedViewedCommentUseCase,
    private val reportCommentUseCase: ReportCommentUseCase,
    private val deleteCommentUseCase: DeleteCommentUseCase,
    private val commentRepository: CommentRepository,
    private val commentLabelsService: CommentLabelsService,
    private val commentStyleParser: CommentStyleParser,
    private val getConfigUseCase: GetConfigUseCase,
    private val customizeViewUseCase: CustomizeViewUseCase,
    sharedPreferencesProvider: SharedPreferencesProvider,
    authorizationRepository: AuthorizationRepository,
    dispatchers: DispatchersProvider,
) : BaseViewModel(
    sharedPreferencesProvider,
    authorizationRepository,
    dispatchers,
    getConfigUseCase,
    resourceProvider,
),
    CommentThreadVMContract,
    CommentThreadVMOutputsContract,
    CommentThreadVMInputsContract {

    // Id of the comment the thread is built around. It is empty until initWithArgs sets it, is
    // sent as threadCommentId on every thread fetch, and is used to find the index to highlight.
    private var threadCommentId: String = ""

    // Both inputs and outputs point at this instance, so callers reach the same object through
    // either view.
    override val inputs: CommentThreadVMInputsContract = this
    override val outputs: CommentThreadVMOutputsContract = this

    // Fed only through the local conversation source added in getThreadData; it posts an empty
    // list when that source emits null.
    private val _commentsViewModeling = MediatorLiveData<List<CommentViewModeling>>()
    override val commentsViewModeling: LiveData<List<CommentViewModeling>>
        get() = _commentsViewModeling

    override val openUrlInCustomTab: LiveData<LiveEvent<String>>
        get() = openUrlInCustomTabLiveData
    private val openUrlInCustomTabLiveData = MutableLiveData<LiveEvent<String>>()

    override val readOnly: LiveData<Boolean>
        get() = readOnlyLiveData
    private val readOnlyLiveData = MutableLiveData<Boolean>()

    private val commentLabelsConfigLiveData = MutableLiveData<Map<String, CommentLabelsConfig>>()

    // Falls back to false until observeConfig posts a value, and also when the posted config has
    // no conversation section, since a null value is posted then.
    override val disableOnlineDotIndicator: Boolean
        get() = disableOnlineDotIndicatorLiveData.value ?: false

    private val disableOnlineDotIndicatorLiveData = MutableLiveData<Boolean>()

    // Returns CommentStyle.DEFAULT until the style parsed from the first config has been posted.
    override val commentStyle: CommentStyle
        get() = commentStyleLiveData.value ?: CommentStyle.DEFAULT

    private val commentStyleLiveData = MutableLiveData<CommentStyle>()

    // Guests may rank by default; rankComment blocks unregistered users only once config init sets
    // this to false.
    private var allowGuestsToLikeEnabled = true

    // Copied from config init in observeConfig, together with ssoEnabled below.
    private var forceRegisterEnabled = false

    private var ssoEnabled = false
    override val commentMenu: LiveData<LiveEvent<CommentMenuData>>
        get() = commentsMenuLiveData
    private val commentsMenuLiveData = MutableLiveData<LiveEvent<CommentMenuData>>()

    override val showDialog: LiveData<LiveEvent<ConversationDialogData>>
        get() = showDialogLiveData
    private val showDialogLiveData = MutableLiveData<LiveEvent<ConversationDialogData>>()

    override val shareLink: LiveData<LiveEvent<String>>
        get() = shareLinkLiveData
    private val shareLinkLiveData = MutableLiveData<LiveEvent<String>>()

    override val stopRefresh: LiveData<Unit>
        get() = stopRefreshLiveData
    private val stopRefreshLiveData = MutableLiveData<Unit>()

    override val indexForHighlight: LiveData<LiveEvent<Int>>
        get() = indexForHighlightLiveData
    private val indexForHighlightLiveData = MutableLiveData<LiveEvent<Int>>()

    private val configLiveData = MutableLiveData<Config>()
    // Per-comment text expansion state keyed by comment id. READ_MORE writes Maximized and
    // refreshConversation clears every entry.
    private val textMinimizedMap = mutableMapOf<String, TextMinimizedState>()

    // Hands out the map itself, not a copy, so entries the caller writes are the same ones
    // READ_MORE and refresh touch.
    override fun getTextMinimizedMap(): MutableMap<String, TextMinimizedState> {
        return textMinimizedMap
    }

    // Null until a config has passed through the callback registered in init.
    override val translationTextOverrides: Map<TranslationTextOverrides, String>?
        get() = translationTextOverridesLiveData.value
    private var translationTextOverridesLiveData: MediatorLiveData<Map<TranslationTextOverrides, String>>

    private val showErrorLiveData = MutableLiveData<Boolean>()

    init {
        // Each config posted to configLiveData is run through TranslationTextOverridesCallback,
        // which is given this mediator itself to publish into.
        translationTextOverridesLiveData = MediatorLiveData<Map<TranslationTextOverrides, String>>().apply {
            addSource(configLiveData) { TranslationTextOverridesCallback(sharedPreferencesProvider, this)(it) }
        }
    }

    override val showError: LiveData<Boolean>
        get() = showErrorLiveData

    // The view model serves as its own error handler.
    override val errorHandler: CommentThreadVM = this

    // Default options until initWithArgs replaces them; read later for read-only mode, theme,
    // viewable mode and comment creation style.
    override var conversationOptions: ConversationOptions = ConversationOptions.default()

    private val extractLiveData = MutableLiveData<ExtractData>()
    // Lets only the first non-null extract from a fetch be stored; see handleExtractData.
    private var shouldUpdateExtractData = true
    // Latest local conversation posted from the getThreadData source. Reply and edit info read its
    // conversationId and commentsMapper, falling back to empty or unknown-name values while it has
    // no value.
    private val conversationLiveData = MutableLiveData<Conversation>()

    // Order matters: options and thread id are stored and the post id set before getThreadData,
    // because the fetch and the local observation both read threadCommentId and getCurrentPostId.
    // Config observation starts last and is tied to the owner's lifecycle.
    override fun initWithArgs(args: CommentThreadFragment.Arguments, owner: LifecycleOwner) {
        conversationOptions = args.conversationOptions
        threadCommentId = args.commentId
        setupPostId(args.postId)
        getThreadData()
        observeConfig(owner)
    }

    // Routes each screen event; refresh and retry share one path, which refetches the thread and
    // clears the text expansion state.
    override fun onUIEvent(uiEvent: CommentThreadUIEvent) {
        when (uiEvent) {
            is CommentThreadUIEvent.OnBackClicked -> navigateBack()
            is CommentThreadUIEvent.OnConversationRefresh,
            is CommentThreadUIEvent.OnConversationRetry,
            -> refreshConversation()
            is CommentThreadUIEvent.HandleCommentAction -> handleCommentAction(uiEvent)
            is CommentThreadUIEvent.OnReplyClicked -> onReplyClicked(uiEvent)
            is CommentThreadUIEvent.OnCommentMenuClosed -> trackCommentEvent(
                AnalyticsEventType.MESSAGE_CONTEXT_MENU_CLOSED,
                uiEvent.comment,
            )
            is CommentThreadUIEvent.CustomizeView -> setupCustomView(uiEvent)
        }
    }

    // Replies target the thread root when the comment has one, otherwise the comment itself, and
    // go one level deeper. Example: replying to c2 at depth 1 whose rootComment is r1 gives
    // replyToId r1, originalReplyToId c2 when isReplyToReply is true, and depth 2. Replying to a
    // top-level c1 at depth 0 gives replyToId c1 and depth 1.
    override fun getReplyCommentInfo(comment: Comment, isReplyToReply: Boolean): ReplyCommentInfo {
        return ReplyCommentInfo(
            replyToId = comment.rootComment ?: comment.id,
            parentId = conversationLiveData.value?.conversationId ?: "",
            recipientName = comment.commentUser?.displayName
                ?: resourceProvider.getString(R.string.landazo_core_unknown_name),
            recipientText = comment.content.firstOrNull()?.text ?: "",
            originalReplyToId = if (isReplyToReply) comment.id else null,
            depth = comment.depth + 1,
        )
    }

    // Returns null until observeConfig has posted a labels config; otherwise the lookup is left to
    // commentLabelsService.
    override fun getCommentLabelConfigForCommentLabels(commentLabels: CommentLabels): CommentLabelConfig? {
        val commentLabelsConfig = commentLabelsConfigLiveData.value ?: return null
        return commentLabelsService.getCommentLabelConfig(commentLabelsConfig, commentLabels)
    }

    // Uses the extract stored by handleExtractData; both fields are null if no fetch has supplied
    // one.
    private fun getCreateCommentInfo() = CreateCommentInfo(extractLiveData.value?.title, extractLiveData.value?.thumbnailUrl)

    private fun getEditCommentInfo(comment: Comment) = EditCommentInfo(comment.labels, comment.content, comment.id)

    // Builds the reply context for editing a reply and yields null for a comment with no parentId.
    // The recipient is the parent found in the local conversation, with unknown-name and
    // empty-text fallbacks when it is not loaded. Depth is the comment's own depth rather than one
    // more, since the edited reply already sits at that depth. originalReplyToId is set only when
    // the parent is itself a reply.
    private fun getEditReplyCommentInfo(comment: Comment) = comment.parentId?.let { parentId ->
        val parentComment = conversationLiveData.value?.commentsMapper?.get(parentId)
        ReplyCommentInfo(
            replyToId = comment.rootComment ?: parentId,
            parentId = conversationLiveData.value?.conversationId ?: "",
            recipientName = parentComment?.commentUser?.displayName
                ?: resourceProvider.getString(R.string.landazo_core_unknown_name),
            recipientText = parentComment?.content?.firstOrNull()?.text ?: "",
            originalReplyToId = if (parentComment?.parentId != null) parentId else null,
            depth = comment.depth,
        )
    }

    // Returns localized labels mapped to actions for the menu. mutableMapOf keeps insertion order,
    // so owners see Edit before Delete and others see Report before Mute.
    override fun getCommentMenuActions(
        data: CommentMenuData,
        context: Context,
    ): Map<String, () -> Unit> {
        val actions = mutableMapOf<String, () -> Unit>()

        // Labels come from a locale-configured context, and that same context is passed on to the
        // dialogs so their texts match.
        val localeContext = LocaleManager.createConfigurationContext(context)

        if (data.isOwner) {
            // Edit appears only when config explicitly enables it, and a missing config or section
            // hides it; Delete is offered to every owner.
            if (configLiveData.value?.conversationConfig?.showCommentEditOption == true) {
                actions[localeContext.getString(R.string.landazo_core_edit)] = {
                    showEditingFlow(data.comment)
                }
            }
            actions[localeContext.getString(R.string.landazo_core_delete)] = {
                showDeleteDialog(localeContext, data.comment)
            }
        } else {
            // Report takes the first matching path. In independent viewable mode the request goes
            // to the host callback. Otherwise an unregistered user is sent to login when reporting
            // needs at least LoggedIn. After that comes the report-reasons screen when config
            // supports it, and a confirmation dialog if not.
            actions[localeContext.getString(R.string.landazo_core_report)] = {
                val authLevel =
                    OWAuthenticationManager.requiredAuthenticationLevel(
                        OWUserAction.ReportingComment,
                        configLiveData.value,
                    )
                if (conversationOptions.viewableMode.isIndependent) {
                    viewActionCallbackUseCase.notify(
                        SPViewActionCallbackType.OpenReportReasons(
                            data.comment.id,
                            data.comment.parentId ?: "",
                        ),
                        SPViewSourceType.COMMENT_THREAD,
                    )
                } else if (authLevel >= OWAuthenticationLevel.LoggedIn && !isRegistered()) {
                    startLoginFlow(context, conversationOptions.theme)
                } else if (isReportReasonsEnabled()) {
                    startReportReasonsFlow(data.comment)
                } else {
                    showReportDialog(localeContext, data.comment)
                }
            }
            // Mute is offered only when the menu data marks the comment mutable; unregistered
            // users are sent to login instead of seeing the dialog.
            if (data.isMutable) {
                actions[localeContext.getString(R.string.landazo_core_mute)] = {
                    if (isRegistered()) showMuteDialog(localeContext, data.comment) else startLoginFlow(context, conversationOptions.theme)
                }
            }
        }
        return actions
    }

    // On each config from the base class, posts the config, the parsed comment style, the
    // online-dot flag and the labels config. It also copies the three init policies synchronously,
    // which keep their previous values when config has no init section.
    private fun observeConfig(owner: LifecycleOwner) {
        getConfigLiveData().observe(owner) { config ->
            configLiveData.postValue(config)
            commentStyleLiveData.postValue(commentStyleParser.parse(config!!, conversationOptions))
            disableOnlineDotIndicatorLiveData.postValue(config.conversationConfig?.disableOnlineDotIndicator)
            commentLabelsConfigLiveData.postValue(config.shared?.commentLabelsConfig)
            config.init?.let { init ->
                allowGuestsToLikeEnabled = init.policyAllowGuestsToLike
                forceRegisterEnabled = init.policyForceRegister
                ssoEnabled = init.ssoEnabled
            }
        }
    }

    // Starts the remote thread fetch, then rebuilds the comment list from the local conversation
    // each time it emits.
    private fun getThreadData() {
        getConversationForThreadData()

        _commentsViewModeling.apply {
            removeSource(
                commentRepository.observeLocalConversation(getCurrentPostId(), true),
            )
            // Each emission posts the conversation, links every comment to its parent, builds one
            // CommentViewModel per id in commentsIds order, and lets ConversationUIHelper prepare
            // and reshape the list. It then posts the list and applies read-only mode.
            addSource(commentRepository.observeLocalConversation(getCurrentPostId(), true)) { conversation ->
                conversationLiveData.postValue(conversation)
                if (conversation == null) {
                    postValue(emptyList())
                } else {
                    // Config is read at emission time, so view models built before the first
                    // config arrives receive null.
                    val config = getConfigLiveData().value
                    // Parents are linked for every comment in the mapper, not only the listed
                    // ones; a parentId missing from the mapper leaves parent null.
                    for (id in conversation.commentsMapper.keys) {
                        val comment = conversation.commentsMapper[id] ?: continue
                        val parent =
                            if (comment.parentId != null) {
                                conversation.commentsMapper[comment.parentId]
                            } else {
                                null
                            }
                        comment.parent = parent
                    }

                    val viewModels =
                        conversation.commentsIds
                            .mapNotNull { id ->
                                conversation.commentsMapper[id]?.let {
                                    CommentViewModel(it, config)
                                }
                            }
                            .toMutableList()

                    ConversationUIHelper.initCommentUIData(viewModels)
                    val modifiedComments =
                        ConversationUIHelper
                            .getModifiedUIComments(viewModels)
                            .toMutableList()
                    postValue(modifiedComments)
                    setReadOnly(conversation.readOnly)
                }
            }
        }
    }

    // Analytics for the reply button. The ids come from the reply info, so a reply to a nested
    // comment reports the root id and the conversation id.
    private fun trackReplyMessageEvent(replyCommentInfo: ReplyCommentInfo) {
        execute {
            sendEventUseCase.sendEvent(
                eventType = AnalyticsEventType.CREATE_MESSAGE_CLICKED,
                params =
                    SendEventUseCase.InParam(
                        postId = getCurrentPostId(),
                        commentId = replyCommentInfo.replyToId,
                        parentId = replyCommentInfo.parentId,
                        targetType = "main",
                        messageType = "reply",
                    ),
            )
        }
    }

    // Resolves the target comment once, then dispatches on the action type; any type not listed
    // falls to the empty else branch.
    private fun handleCommentAction(uiEvent: CommentThreadUIEvent.HandleCommentAction) {
        val isLogin = uiEvent.commentsAction.comment.rank?.rankedByCurrentUser
        val comment =
            if (uiEvent.commentsAction.comment.isViewMoreRepliesType) {
                uiEvent.commentsAction.comment.parent!!
            } else {
                uiEvent.commentsAction.comment
            }
        when (uiEvent.commentsAction.commentsActionType) {
            CommentsActionType.CALL_MENU -> onCommentMenuAction(comment)
            CommentsActionType.TEXT_CONTENT_CLICK -> onTextContentClick(
                commentContent = uiEvent.commentsAction.payload,
                context = uiEvent.context,
                themeParams = uiEvent.themeParams,
            )
            // getUserRankOperation decides from the current rank state and the action; a null
            // result means no rank call is made.
            CommentsActionType.RANK_LIKE,
            CommentsActionType.RANK_DISLIKE,
            -> RankOperation.getUserRankOperation(isLogin, uiEvent.commentsAction.commentsActionType)?.let {
                rankComment(uiEvent.context, comment, it, uiEvent.themeParams)
            }
            CommentsActionType.MARK_AS_VIEWED -> markedCommentAsViewed(comment.id)
            CommentsActionType.CALL_USER_AVATAR -> onProfileClickedFromComment(uiEvent.context, comment, uiEvent.themeParams, isAvatarClicked = true)
            CommentsActionType.CALL_USER_NAME -> onProfileClickedFromComment(uiEvent.context, comment, uiEvent.themeParams, isAvatarClicked = false)
            CommentsActionType.SHOW_REJECTED_INFO,
            CommentsActionType.SHOW_PENDING_INFO,
            -> navigateToClarityScreen(comment)
            // Shows already loaded hidden replies when enough are cached for the next page, else
            // fetches more; a page is five replies or the remainder, whichever is smaller.
            // Example: 12 replies, 5 shown, 10 loaded gives 10-5=5 >= min(5,7)=5, so cached
            // replies are shown. With 7 loaded, 2 < 5, so it fetches. With 7 replies, 5 shown and
            // 7 loaded, 2 >= min(5,2)=2, so no fetch happens.
            CommentsActionType.SHOW_MORE_REPLIES -> {
                if (comment.getAlreadyLoadedCommentRepliesSize() - comment.repliesShownAmount >= minOf(5, comment.repliesCount - comment.repliesShownAmount)) {
                    showHiddenReplies(comment)
                } else {
                    // When none are shown yet, the fetch starts at offset 0; later pages resume
                    // from the comment's stored offset.
                    val offset = if (comment.repliesShownAmount > 0) comment.offset else 0
                    getReplies(comment.id, offset)
                    trackLoadMoreRepliesEvent(comment.id, comment.parentId)
                }
            }
            // Records the expansion both on the comment and in textMinimizedMap under its id.
            CommentsActionType.READ_MORE -> {
                comment.isTextMinimized = false
                textMinimizedMap[comment.id] = TextMinimizedState.Maximized
            }
            CommentsActionType.SHARE -> getShareLink(comment)
            // Copies only the first content item's text, and nothing when it is missing or blank.
            CommentsActionType.COPY_MESSAGE_TEXT -> {
                val messageTextToCopy = comment.content.firstOrNull()?.text
                if (!messageTextToCopy.isNullOrBlank()) {
                    uiEvent.context.copyToClipboard(messageTextToCopy)
                }
            }
            CommentsActionType.HIDE_REPLIES -> {
                hideReplies(comment)
            }
            CommentsActionType.CLICK_ON_URL -> {
                // Non-string payloads are ignored; a URL is delivered once through a LiveEvent.
                val url = uiEvent.commentsAction.payload as? String
                if (url != null) openUrlInCustomTabLiveData.postValue(LiveEvent(url))
            }
            else -> {}
        }
    }

    // Refetches the thread and drops all recorded text expansion states.
    private fun refreshConversation() {
        getConversationForThreadData()
        textMinimizedMap.clear()
    }

    // Requests the newest five items around threadCommentId and forces every returned comment
    // visible.
    private fun getConversationForThreadData() {
        val params =
            GetConversationUseCase.InParams(
                postId = getCurrentPostId(),
                sortOption = OWConversationSortOption.NEWEST,
                threadCommentId = threadCommentId,
                count = 5,
                isThread = true,
            )

        getConversationData(params, shouldShowAllComments = true)
    }

    // Runs the fetch inside execute. Both failure handlers passed to execute end in onFetchError,
    // which signals the refresh to stop and shows the error state.
    private fun getConversationData(
        params: GetConversationUseCase.InParams,
        shouldShowAllComments: Boolean = false,
    ) {
        execute(
            {
                // This local value shadows the injected use case, so from here on the name refers
                // to the fetch result.
                val getConversationUseCase = getConversationUseCase.execute(params)
                handleExtractData(getConversationUseCase.extractData)
                // For a full thread load, each returned comment's parent has its hidden replies
                // shown, and the comment itself is marked visible and written back to the mapper.
                // A comment whose parent is not in the mapper is only unhidden, and a parent with
                // several returned replies gets one showHiddenReplies call per reply.
                if (shouldShowAllComments) {
                    getConversationUseCase.conversation.commentsIds.forEach outer@{
                        val comment = getConversationUseCase.conversation.commentsMapper[it] ?: return@outer
                        getConversationUseCase.conversation.commentsMapper[comment.parentId]?.let { parentComment ->
                            showHiddenReplies(parentComment)
                        }
                        comment.isHide = false
                        getConversationUseCase.conversation.commentsMapper[it] = comment
                    }
                }
                // Highlight is posted only while the output has no value, so the first fetch
                // containing threadCommentId sets it. Example: commentsIds [a, t, b] with
                // threadCommentId t posts 1; if t is absent, indexOf gives -1 and nothing is
                // posted.
                if (indexForHighlight.value == null) {
                    val indexForHighlight =
                        getConversationUseCase.conversation.commentsIds.indexOf(
                            threadCommentId,
                        )
                    if (indexForHighlight >= 0) indexForHighlightLiveData.postValue(LiveEvent(indexForHighlight))
                }
                // A successful fetch still shows the error state when the result has no comments.
                stopRefreshLiveData.postValue(Unit)
                showErrorLiveData.postValue(
                    getConversationUseCase.conversation.commentsIds.isEmpty(),
                )
            },
            { onFetchError() },
            { onFetchError() },
        )
    }

    private fun onFetchError() {
        stopRefreshLiveData.postValue(Unit)
        showErrorLiveData.postValue(true)
    }

    // Reads whatever config is already loaded rather than fetching. Any non-success response or a
    // missing mobileSdk section means false.
    private fun isReportReasonsEnabled(): Boolean {
        val res = getConfigUseCase.getExistConfig()
        return if (res is LandaZoResponse.Success) {
            val config = res.data as Config
            config.mobileSdk?.reportReasonsSupport ?: false
        } else {
            false
        }
    }

    // Fetches the link for this comment and tracks the share only after the link is obtained, in
    // the same execute block; a top-level comment passes an empty parent id.
    private fun getShareLink(comment: Comment) {
        execute {
            val shareLink =
                getShareLinkUseCase.execute(
                    GetShareLinkUseCase.InParams(
                        getCurrentPostId(),
                        comment.id,
                        comment.parentId ?: "",
                    ),
                )
            trackCommentEvent(AnalyticsEventType.COMMENT_SHARE_CLICKED, comment)
            shareLinkLiveData.postValue(LiveEvent(shareLink))
        }
    }

    // Loads a page of five direct replies to parentId starting at offset, without the forced
    // unhide pass of the thread load.
    private fun getReplies(
        parentId: String,
        offset: Int,
    ) {
        val params =
            GetConversationUseCase.InParams(
                postId = getCurrentPostId(),
                offset = offset,
                sortOption = OWConversationSortOption.NEWEST,
                parentId = parentId,
                count = 5,
                depth = 1,
                isThread = true,
            )

        getConversationData(params, shouldShowAllComments = false)
    }

    // Both this and hideReplies run their repository call inside execute with the current post id.
    private fun showHiddenReplies(comment: Comment) {
        execute {
            commentRepository.showHiddenReplies(getCurrentPostId(), comment, true)
        }
    }

    private fun hideReplies(comment: Comment) {
        execute {
            commentRepository.hideCommentAndReplies(getCurrentPostId(), comment, true)
        }
    }

    // Only the first non-null extract is kept, so later fetches, refreshes included, cannot
    // replace it.
    private fun handleExtractData(extractData: ExtractData?) {
        if (extractData != null && shouldUpdateExtractData) {
            extractLiveData.postValue(extractData)
            shouldUpdateExtractData = false
        }
    }

    private fun markedCommentAsViewed(commentId: String) {
        execute {
            markedViewedCommentUseCase.execute(
                MarkedViewedCommentUseCase.InParams(
                    postId = getCurrentPostId(),
                    commentId = commentId,
                ),
            )
        }
    }

    // DEFAULT follows the conversation's own flag, while ENABLE and DISABLE override it; this runs
    // on every local emission.
    private fun setReadOnly(conversationReadOnly: Boolean) =
        when (conversationOptions.readOnly) {
            ReadOnlyMode.DEFAULT -> readOnlyLiveData.postValue(conversationReadOnly)
            ReadOnlyMode.ENABLE -> readOnlyLiveData.postValue(true)
            ReadOnlyMode.DISABLE -> readOnlyLiveData.postValue(false)
        }

    private fun rankComment(
        context: Context,
        comment: Comment,
        operation: RankOperation,
        themeParams: LandaZoThemeParams,
    ) {
        // Blocks ranking only when guests may not like and the user is known to be unregistered;
        // with no user value yet, the comparison with false fails and the rank goes through. After
        // starting login, the thread is refetched.
        if (!allowGuestsToLikeEnabled && userLiveData.value?.registered == false) {
            startLoginFlow(context, themeParams)
            refreshConversation()
            return
        }
        execute {
            // The event is tracked before the rank call, in the same execute block.
            trackCommentEvent(operation.toAnalyticsEventType(), comment)
            rankCommentUseCase.execute(
                params =
                    RankCommentUseCase.InParams(
                        postId = getCurrentPostId(),
                        comment = comment,
                        rankOperation = operation,
                    ),
            )
        }
    }

    private fun startLoginFlow(
        activityContext: Context,
        themeParams: LandaZoThemeParams,
    ) {
        // Only an error response is acted on; it is reported as a native error event carrying the
        // error's text.
        val resValue = startLoginUIFlowUseCase.execute(activityContext, getCurrentPostId(), themeParams)

        if (resValue is LandaZoResponse.Error) {
            execute {
                val event =
                    errorEventCreator.createNativeError(
                        message = resValue.error.toString(),
                    )
                sendErrorEventUseCase.execute(
                    getCurrentPostId(),
                    event,
                )
            }
        }
    }

    // This and the delete and mute dialogs below only post dialog data. Their action runs from the
    // positive button listener, so nothing is sent until the user confirms.
    private fun showReportDialog(
        localeContext: Context,
        comment: Comment,
    ) {
        showDialogLiveData.postValue(
            LiveEvent(
                ConversationDialogData(
                    subTitle = localeContext.getString(R.string.landazo_core_report_text),
                    positiveButtonText = localeContext.getString(R.string.landazo_core_report),
                    positiveButtonListener = {
                        reportComment(comment)
                    },
                    negativeButtonText = localeContext.getString(R.string.landazo_core_cancel),
                ),
            ),
        )
    }

    private fun showDeleteDialog(
        localeContext: Context,
        comment: Comment,
    ) {
        showDialogLiveData.postValue(
            LiveEvent(
                ConversationDialogData(
                    title = localeContext.getString(R.string.landazo_core_delete_title),
                    subTitle = localeContext.getString(R.string.landazo_core_delete_text),
                    positiveButtonText = localeContext.getString(R.string.landazo_core_delete),
                    positiveButtonListener = {
                        deleteComment(comment)
                    },
                    negativeButtonText = localeContext.getString(R.string.landazo_core_cancel),
                ),
            ),
        )
    }

    private fun showMuteDialog(
        localeContext: Context,
        comment: Comment,
    ) {
        showDialogLiveData.postValue(
            LiveEvent(
                ConversationDialogData(
                    title = localeContext.getString(R.string.landazo_core_mute_user),
                    subTitle = localeContext.getString(R.string.landazo_core_mute_user_alert),
                    positiveButtonText = localeContext.getString(R.string.landazo_core_mute),
                    positiveButtonListener = {
                        muteComment(comment)
                    },
                    negativeButtonText = localeContext.getString(R.string.landazo_core_cancel),
                ),
            ),
        )
    }

    // Report, delete and mute each track their analytics event before calling the use case; report
    // and delete pass an empty parent id for top-level comments.
    private fun reportComment(comment: Comment) {
        execute {
            trackCommentEvent(AnalyticsEventType.COMMENT_REPORT_CLICKED, comment)
            reportCommentUseCase.execute(
                params =
                    ReportCommentUseCase.InParams(
                        postId = getCurrentPostId(),
                        commentId = comment.id,
                        parentId = comment.parentId ?: "",
                    ),
            )
        }
    }

    private fun deleteComment(comment: Comment) {
        execute {
            trackCommentEvent(AnalyticsEventType.COMMENT_DELETE_CLICKED, comment)
            deleteCommentUseCase.execute(
                params =
                    DeleteCommentUseCase.InParams(
                        postId = getCurrentPostId(),
                        commentId = comment.id,
                        parentId = comment.parentId ?: "",
                    ),
            )
        }
    }

    private fun muteComment(comment: Comment) {
        // A comment with no user id returns here, before any tracking or use case call.
        val userId = comment.userId ?: return
        execute {
            trackCommentEvent(AnalyticsEventType.COMMENT_MUTE_CLICKED, comment)
            muteCommentUseCase.execute(
                MuteCommentUseCase.InParams(
                    postId = getCurrentPostId(),
                    userId = userId,
                ),
            )
        }
    }

    // Tracks the menu click first; the menu itself is posted later from the ownership callback. A
    // comment is mutable only if it has a user id and is not the viewer's own.
    private fun onCommentMenuAction(comment: Comment) {
        trackCommentEvent(
            AnalyticsEventType.MESSAGE_CONTEXT_MENU_CLICKED,
            comment,
        )
        isOwnerOfComment(comment.userId) { isOwner ->
            commentsMenuLiveData.postValue(
                LiveEvent(
                    CommentMenuData(
                        comment = comment,
                        isOwner = isOwner,
                        isMutable = !comment.userId.isNullOrEmpty() && !isOwner,
                    ),
                ),
            )
        }
    }

    // Compares the current user's id, fetched inside execute, with the given id and invokes the
    // callback from within that block.
    private fun isOwnerOfComment(
        postUserId: String?,
        isOwner: (Boolean) -> Unit,
    ) {
        execute {
            val isOwnerValue = getUserIdUseCase.execute().let { it == postUserId }
            isOwner(isOwnerValue)
        }
    }

    // Checks ownership first, because both the tracked event type and the profile module's mode
    // depend on it.
    private fun onProfileClickedFromComment(
        context: Context,
        comment: Comment,
        themeParams: LandaZoThemeParams,
        isAvatarClicked: Boolean,
    ) {
        isOwnerOfComment(comment.userId) { isMyProfile ->
            trackProfileClickedEvent(comment, isMyProfile, isAvatarClicked)
            openProfilePage(context, comment, isMyProfile, themeParams)
        }
    }

    private fun openProfilePage(
        context: Context,
        comment: Comment,
        isMyProfile: Boolean,
        themeParams: LandaZoThemeParams,
    ) {
        // A comment with no user id opens the profile with an empty id.
        execute {
            openProfileWebModule(
                context = context,
                userId = comment.userId ?: "",
                isMyProfile = isMyProfile,
                themeParams = themeParams,
            )
        }
    }

    private fun openProfileWebModule(
        context: Context,
        userId: String,
        isMyProfile: Boolean,
        themeParams: LandaZoThemeParams,
    ) {
        // Dark or light mode comes from the theme params for this context, and the spot id from
        // shared preferences.
        val params = WebSDKProvider.Params(
            module = WebSDKProvider.WebModule.PROFILE,
            spotId = getSharedPreferencesProvider().getSpotId(),
            postId = getCurrentPostId(),
            userId = userId,
            mode = if (themeParams.isDarkModeEnabled(context)) LandaZoThemeMode.DARK else LandaZoThemeMode.LIGHT,
            suppressFinmb = additionalConfigurationProvider.shouldSuppressFinmbFilter(),
        )

        execute {
            webSDKProvider.openProfile(
                isMyProfile = isMyProfile,
                context = context,
                params = params,
            )
        }
    }

    // Shared analytics helper for comment actions; each call runs in its own execute block.
    private fun trackCommentEvent(
        type: AnalyticsEventType,
        comment: Comment,
    ) {
        execute {
            sendEventUseCase.sendEvent(
                eventType = type,
                params =
                    SendEventUseCase.InParam(
                        postId = getCurrentPostId(),
                        commentId = comment.id,
                        parentId = comment.parentId,
                        userId = comment.userId,
                    ),
            )
        }
    }

    private fun setupCustomView(uiEvent: CommentThreadUIEvent.CustomizeView) {
        customizeViewUseCase.customizeView(
            type = uiEvent.type,
            view = uiEvent.view,
            isDarkMode = uiEvent.isDarkMode,
        )
    }

    // The event type splits on ownership, and targetType on the clicked element: avatar gives
    // profile-avatar, name gives profile-user-name.
    private fun trackProfileClickedEvent(
        comment: Comment,
        isMyProfile: Boolean,
        isAvatarClicked: Boolean,
    ) {
        val params =
            SendEventUseCase.InParam(
                postId = getCurrentPostId(),
                commentId = comment.id,
                parentId = comment.parentId,
                userId = comment.userId,
                targetType = if (isAvatarClicked) "profile-avatar" else "profile-user-name",
            )
        val type =
            if (isMyProfile) AnalyticsEventType.MY_PROFILE_CLICKED else AnalyticsEventType.USER_PROFILE_CLICKED
        execute {
            sendEventUseCase.sendEvent(eventType = type, params = params)
        }
    }

    // Sent only when SHOW_MORE_REPLIES fetches, not when cached hidden replies are shown.
    private fun trackLoadMoreRepliesEvent(
        commentId: String,
        parentId: String?,
    ) {
        execute {
            sendEventUseCase.sendEvent(
                eventType = AnalyticsEventType.LOAD_MORE_REPLIES_CLICKED,
                params =
                    SendEventUseCase.InParam(
                        postId = getCurrentPostId(),
                        commentId = commentId,
                        parentId = parentId,
                    ),
            )
        }
    }

    // A comment with a non-empty parentId is treated as a reply to a reply. Navigation happens
    // before the event is tracked.
    private fun onReplyClicked(uiEvent: CommentThreadUIEvent.OnReplyClicked) {
        val isReplyToReply = !uiEvent.comment.parentId.isNullOrEmpty()
        val replyCommentInfo = getReplyCommentInfo(uiEvent.comment, isReplyToReply)
        navigateToCommentCreation(
            CommentCreationArguments(
                postId = getCurrentPostId(),
                options = conversationOptions,
                action = UserActionEventType.REPLY_COMMENT,
                replyCommentInfo = replyCommentInfo,
                isResetDraft = true,
            ),
        )
        trackReplyMessageEvent(replyCommentInfo)
    }

    // Editing opens comment creation with the extract info, the reply context (null for top-level
    // comments) and the comment's existing labels, content and id.
    private fun showEditingFlow(comment: Comment) {
        navigateToCommentCreation(
            args =
                CommentCreationArguments(
                    postId = getCurrentPostId(),
                    options = conversationOptions,
                    action = UserActionEventType.EDIT_COMMENT,
                    createCommentInfo = getCreateCommentInfo(),
                    replyCommentInfo = getEditReplyCommentInfo(comment),
                    editCommentInfo = getEditCommentInfo(comment),
                    isResetDraft = true,
                ),
        )
    }

    // Floating style has its own destination, while Light and Regular both go to the standard
    // creation screen.
    private fun navigateToCommentCreation(args: CommentCreationArguments) {
        when (conversationOptions.commentCreationStyle) {
            OWCommentCreationStyle.Floating -> {
                navigateTo(NavigationDirection.FloatingCommentCreation(args))
            }
            OWCommentCreationStyle.Light -> {
                navigateTo(NavigationDirection.CommentCreation(args))
            }
            OWCommentCreationStyle.Regular -> {
                navigateTo(NavigationDirection.CommentCreation(args))
            }
        }
    }

    // The id and status are passed positionally after the named arguments.
    private fun navigateToClarityScreen(comment: Comment) {
        navigateTo(
            NavigationDirection.CommentClarity(
                CommentClarityFragment.Arguments(
                    postId = getCurrentPostId(),
                    options = conversationOptions,
                    comment.id,
                    comment.status,
                ),
            ),
        )
    }

    // Marks the report as coming from a thread; a top-level comment sends an empty parent id.
    private fun startReportReasonsFlow(comment: Comment) {
        navigateTo(
            NavigationDirection.ReportReasonSubmit(
                ReportReasonsArgs(
                    postId = getCurrentPostId(),
                    conversationOptions = conversationOptions,
                    reportScreenState = ReportScreenState.CommentReport,
                    messageId = comment.id,
                    parentId = comment.parentId ?: "",
                    isThread = true,
                ),
            ),
        )
    }

    // Only user-mention content is handled; other payloads are ignored.
    private fun onTextContentClick(
        commentContent: Any?,
        context: Context,
        themeParams: LandaZoThemeParams,
    ) {
        if (commentContent is Content && commentContent.type == ContentType.USER_MENTION) {
            onMentionClick(context, commentContent.userId, themeParams)
        }
    }

    // Mentions open the profile as someone else's, with no ownership check or analytics event; a
    // null user id does nothing.
    private fun onMentionClick(
        context: Context,
        userId: String?,
        themeParams: LandaZoThemeParams,
    ) {
        if (userId == null) return
        openProfileWebModule(
            context = context,
            userId = userId,
            isMyProfile = false,
            themeParams = themeParams,
        )
    }
}
