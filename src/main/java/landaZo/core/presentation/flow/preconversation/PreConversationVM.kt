/*
 * Extends BaseConversationViewModel for the pre-conversation. initWithArgs stores the options,
 * sets the view source and the post id, then loads the first page. The onPostIdSetup hook adds the
 * locally stored conversation as a source of the comment list and fills the list, the count and
 * the read-only state from each emission. Comment actions either open the full conversation in
 * NavigationActivity or go to the base class handler. All constructor dependencies pass straight
 * to the base class; none is stored as a property here.
 */
package landaZo.core.presentation.flow.preconversation

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import javax.inject.Inject
import landaZo.common.SPViewSourceType
import landaZo.core.android.configuration.AdditionalConfigurationProvider
import landaZo.core.data.cache.model.CommentsAction
import landaZo.core.data.remote.NetworkErrorHandler
import landaZo.core.data.repository.AuthorizationRepository
import landaZo.core.data.repository.CommentRepository
import landaZo.core.data.source.preferences.SharedPreferencesProvider
import landaZo.core.domain.appenum.CommentsActionType
import landaZo.core.domain.appenum.UserActionEventType
import landaZo.core.domain.usecase.ActivateRealtimeUseCase
import landaZo.core.domain.usecase.CustomizeViewUseCase
import landaZo.core.domain.usecase.DeleteCommentUseCase
import landaZo.core.domain.usecase.GetAdProviderTypeUseCase
import landaZo.core.domain.usecase.GetConfigUseCase
import landaZo.core.domain.usecase.GetConversationUseCase
import landaZo.core.domain.usecase.GetRelevantAdsWebViewData
import landaZo.core.domain.usecase.GetShareLinkUseCase
import landaZo.core.domain.usecase.GetUserIdUseCase
import landaZo.core.domain.usecase.GetUserSSOKeyUseCase
import landaZo.core.domain.usecase.LoginPromptUseCase
import landaZo.core.domain.usecase.MuteCommentUseCase
import landaZo.core.domain.usecase.ProfileFeatureAvailabilityUseCase
import landaZo.core.domain.usecase.RankCommentUseCase
import landaZo.core.domain.usecase.ReportCommentUseCase
import landaZo.core.domain.usecase.SSOStartLoginFlowModeUseCase
import landaZo.core.domain.usecase.ShouldShowBannersUseCase
import landaZo.core.domain.usecase.SingleUseTokenUseCase
import landaZo.core.domain.usecase.StartLoginUIFlowUseCase
import landaZo.core.domain.usecase.UpdateExtractDataUseCase
import landaZo.core.domain.usecase.ViewActionCallbackUseCase
import landaZo.core.domain.viewmodels.CommentViewModel
import landaZo.core.domain.viewmodels.CommentViewModeling
import landaZo.core.presentation.base.BaseConversationViewModel
import landaZo.core.presentation.navigation.NavigationActivity
import landaZo.core.presentation.navigation.args.Arguments
import landaZo.core.utils.CommentLabelsService
import landaZo.core.utils.CommentStyleParser
import landaZo.core.utils.ResourceProvider
import landaZo.core.utils.WebSDKProvider
import landaZo.core.utils.coroutine.DispatchersProvider

/**
 * View model of the pre-conversation: the first top-level comments of a post; anything more
 * opens the full conversation.
 */
internal class PreConversationVM @Inject constructor(
    customizeViewUseCase: CustomizeViewUseCase,
    getConversationUseCase: GetConversationUseCase,
    deleteCommentUseCase: DeleteCommentUseCase,
    muteCommentUseCase: MuteCommentUseCase,
    reportCommentUseCase: ReportCommentUseCase,
    getShareLinkUseCase: GetShareLinkUseCase,
    getUserIdUseCase: GetUserIdUseCase,
    getUserSSOKeyUseCase: GetUserSSOKeyUseCase,
    singleUseTokenUseCase: SingleUseTokenUseCase,
    commentRepository: CommentRepository,
    getConfigUseCase: GetConfigUseCase,
    profileFeatureAvailabilityUseCase: ProfileFeatureAvailabilityUseCase,
    rankCommentUseCase: RankCommentUseCase,
    startLoginUIFlowUseCase: StartLoginUIFlowUseCase,
    webSDKProvider: WebSDKProvider,
    getAdProviderTypeUseCase: GetAdProviderTypeUseCase,
    shouldShowBannersUseCase: ShouldShowBannersUseCase,
    getRelevantAdsWebViewData: GetRelevantAdsWebViewData,
    startLoginFlowModeUseCase: SSOStartLoginFlowModeUseCase,
    activateRealtimeUseCase: ActivateRealtimeUseCase,
    viewActionCallbackUseCase: ViewActionCallbackUseCase,
    updateExtractDataUseCase: UpdateExtractDataUseCase,
    additionalConfigurationProvider: AdditionalConfigurationProvider,
    resourceProvider: ResourceProvider,
    commentLabelsService: CommentLabelsService,
    commentStyleParser: CommentStyleParser,
    loginPromptUseCase: LoginPromptUseCase,
    networkErrorHandler: NetworkErrorHandler,
    sharedPreferencesProvider: SharedPreferencesProvider,
    authorizationRepository: AuthorizationRepository,
    dispatchers: DispatchersProvider
) : BaseConversationViewModel(
    customizeViewUseCase, getConversationUseCase, deleteCommentUseCase, muteCommentUseCase, reportCommentUseCase,
    getShareLinkUseCase, getUserIdUseCase, getUserSSOKeyUseCase, singleUseTokenUseCase, commentRepository,
    getConfigUseCase, profileFeatureAvailabilityUseCase, rankCommentUseCase, startLoginUIFlowUseCase, webSDKProvider,
    getAdProviderTypeUseCase, shouldShowBannersUseCase, getRelevantAdsWebViewData, startLoginFlowModeUseCase,
    activateRealtimeUseCase, viewActionCallbackUseCase, updateExtractDataUseCase, additionalConfigurationProvider,
    resourceProvider, commentLabelsService, commentStyleParser, loginPromptUseCase, networkErrorHandler,
    sharedPreferencesProvider, authorizationRepository, dispatchers
) {
    // A MediatorLiveData, so the repository's local conversation can be added as a source. Each
    // emission replaces the whole list.
    private val commentVMsLiveData = MediatorLiveData<List<CommentViewModeling>>()
    private val commentsCountLiveData = MutableLiveData<Int>()

    fun getCommentVMsLiveData(): LiveData<List<CommentViewModeling>> = commentVMsLiveData

    fun getCommentsCountLiveData(): LiveData<Int> = commentsCountLiveData

    fun initWithArgs(args: Arguments) {
        // A non-empty current post id means init already ran, so a repeated call changes nothing
        // and loads nothing.
        if (getCurrentPostId().isNotEmpty()) return
        // The options are stored before loadComments, which reads the maximum count from them.
        conversationOptions = args.conversationOptions
        setCurrentConversationView(SPViewSourceType.PRE_CONVERSATION)
        // loadComments reads getCurrentPostId(), so the post id is set up before it runs.
        setupPostId(args.postId)
        loadComments()
    }

    override fun onPostIdSetup(postId: String) {
        super.onPostIdSetup(postId)
        // Each emission of the local conversation is also passed on to getConversationLiveData
        // before the list is built.
        commentVMsLiveData.addSource(commentRepository.observeLocalConversation(postId, false)) { conversation ->
            getConversationLiveData().postValue(conversation)
            // A null conversation empties the list and leaves the count and the read-only state
            // untouched.
            if (conversation == null) {
                commentVMsLiveData.postValue(emptyList())
                return@addSource
            }
            // The config is read at each emission. Rows built before any config has loaded get a
            // null config.
            val config = getConfigLiveData().value
            // Keeps the order of commentsIds, drops ids missing from commentsMapper, keeps root
            // comments that are not deleted, then takes the first maxCount. With ids [a, b, c, d],
            // where b is a reply, c is deleted and the maximum is 2, the rows are a and d.
            commentVMsLiveData.postValue(
                conversation.commentsIds
                    .mapNotNull { conversation.commentsMapper[it] }
                    .filter { it.isRootComment && !it.deleted }
                    .take(conversationOptions.maxCountOfPreConversationComments)
                    .map { CommentViewModel(it, config) }
            )
            // A negative count is shown as 0.
            commentsCountLiveData.postValue(conversation.messagesCount.coerceAtLeast(0))
            // The second argument is true only when messagesCount is exactly 0.
            setReadOnly(conversation.readOnly, conversation.messagesCount == 0)
        }
    }

    // After the base reload, the first page is fetched again.
    override fun reloadConversation() {
        super.reloadConversation()
        loadComments()
    }

    // Always fetched with isRefresh true, isThread false and the initial sort. The count is the
    // same maximum that caps the rows in onPostIdSetup.
    private fun loadComments() = getConversationData(
        GetConversationUseCase.InParams(
            postId = getCurrentPostId(),
            isRefresh = true,
            sortOption = getInitialSortOption(),
            count = conversationOptions.maxCountOfPreConversationComments,
            isThread = false
        )
    )

    /**
     * Replies are written in the full conversation; the other actions are handled here.
     */
    fun onCommentAction(context: Context, commentsAction: CommentsAction) {
        // Actions other than the four listed go to the base handleCommentAction with the options'
        // theme. Copying text never reaches here, because the fragment handles it first.
        when (commentsAction.commentsActionType) {
            // A reply opens the full conversation with REPLY_COMMENT and the reply info built from
            // the comment.
            CommentsActionType.REPLY -> openConversation(
                context,
                Arguments(
                    postId = getCurrentPostId(),
                    conversationOptions = conversationOptions,
                    userActionType = UserActionEventType.REPLY_COMMENT,
                    replyCommentInfo = getReplyCommentInfo(commentsAction.comment, false)
                )
            )
            // Asks the base class for the share link; the result comes back as a share event that
            // the fragment observes.
            CommentsActionType.SHARE -> getShareLink(commentsAction.comment)
            // The conversation opens and goes on to the comment's moderation status.
            CommentsActionType.SHOW_PENDING_INFO, CommentsActionType.SHOW_REJECTED_INFO -> openConversation(
                context,
                Arguments(
                    postId = getCurrentPostId(),
                    conversationOptions = conversationOptions,
                    userActionType = UserActionEventType.COMMENT_CLARITY,
                    comment = commentsAction.comment
                )
            )
            else -> handleCommentAction(context, commentsAction, conversationOptions.theme)
        }
    }

    fun onShowMoreCommentsClicked(context: Context) {
        // Depending on shouldStartLoginFlowOnShowMoreComments, the button starts the login flow
        // instead of opening the conversation.
        if (shouldStartLoginFlowOnShowMoreComments()) {
            startLoginFlow(context, conversationOptions.theme)
        } else {
            openConversation(context, Arguments(postId = getCurrentPostId(), conversationOptions = conversationOptions))
        }
    }

    // Each conversation opened from this view model is started through this call, from the given
    // context.
    private fun openConversation(context: Context, arguments: Arguments) =
        context.startActivity(NavigationActivity.newInstance(context, arguments))
}
