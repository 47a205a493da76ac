/*
 * Builds the state for the conversation screen. It turns the locally stored conversation into the
 * list of comment view models, keeps a sort option for each filter tab, pages through comments,
 * and maps UI events to repository calls, analytics events, host callbacks or navigation. Setup
 * runs through initWithArgs in this order: it sets the post id, then runs loadInitialState, which
 * builds the paginator that later paging calls need, then starts realtime listening, tracks the
 * view and handles any redirect the arguments ask for. Each emission of the repository's local
 * conversation rebuilds the visible comments and applies any pending scroll target. Collectors
 * started in init keep the online viewers counter tied to the current conversation id.
 */
package landaZo.core.presentation.flow.conversation

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import landaZo.common.SPViewActionCallbackType
import landaZo.common.SPViewSourceType
import landaZo.common.analytics.AnalyticsEventType
import landaZo.common.conversation.OWConversationStyle
import landaZo.common.conversation.comment.OWCommentCreationStyle
import landaZo.common.lang.isNonEmpty
import landaZo.common.options.ConversationOptions
import landaZo.core.android.configuration.AdditionalConfigurationProvider
import landaZo.core.data.remote.NetworkErrorHandler
import landaZo.core.data.remote.model.CreateCommentInfo
import landaZo.core.data.remote.model.EditCommentInfo
import landaZo.core.data.remote.model.OWConversationSortOption
import landaZo.core.data.remote.model.ReplyCommentInfo
import landaZo.core.data.remote.model.toCommon
import landaZo.core.data.repository.AuthorizationRepository
import landaZo.core.data.repository.CommentRepository
import landaZo.core.data.source.preferences.SharedPreferencesProvider
import landaZo.core.domain.appenum.CommentsActionType
import landaZo.core.domain.appenum.ConversationErrorType
import landaZo.core.domain.appenum.Tab
import landaZo.core.domain.appenum.TextMinimizedState
import landaZo.core.domain.appenum.UserActionEventType
import landaZo.core.domain.model.Comment
import landaZo.core.domain.model.Conversation
import landaZo.core.domain.usecase.ActivateRealtimeUseCase
import landaZo.core.domain.usecase.AddNewMessagesUseCase
import landaZo.core.domain.usecase.CustomizeViewUseCase
import landaZo.core.domain.usecase.DeleteCommentUseCase
import landaZo.core.domain.usecase.GetAdProviderTypeUseCase
import landaZo.core.domain.usecase.GetConfigUseCase
import landaZo.core.domain.usecase.GetConversationCountUseCase
import landaZo.core.domain.usecase.GetConversationUseCase
import landaZo.core.domain.usecase.GetRelevantAdsWebViewData
import landaZo.core.domain.usecase.GetShareLinkUseCase
import landaZo.core.domain.usecase.GetUserIdUseCase
import landaZo.core.domain.usecase.GetUserSSOKeyUseCase
import landaZo.core.domain.usecase.LoginPromptUseCase
import landaZo.core.domain.usecase.MarkedViewedCommentUseCase
import landaZo.core.domain.usecase.MuteCommentUseCase
import landaZo.core.domain.usecase.ProfileFeatureAvailabilityUseCase
import landaZo.core.domain.usecase.RankCommentUseCase
import landaZo.core.domain.usecase.ReportCommentUseCase
import landaZo.core.domain.usecase.SSOStartLoginFlowModeUseCase
import landaZo.core.domain.usecase.SendEventUseCase
import landaZo.core.domain.usecase.ShouldShowBannersUseCase
import landaZo.core.domain.usecase.SingleUseTokenUseCase
import landaZo.core.domain.usecase.StartLoginUIFlowUseCase
import landaZo.core.domain.usecase.UpdateExtractDataUseCase
import landaZo.core.domain.usecase.ViewActionCallbackUseCase
import landaZo.core.domain.viewmodels.CommentViewModel
import landaZo.core.domain.viewmodels.CommentViewModeling
import landaZo.core.presentation.base.BaseConversationViewModel
import landaZo.core.presentation.flow.LifecycleEvent
import landaZo.core.presentation.flow.ads.AdvertisementManager
import landaZo.core.presentation.flow.clarity.CommentClarityFragment
import landaZo.core.presentation.flow.comment.CommentCreationArguments
import landaZo.core.presentation.flow.commentThread.CommentThreadFragment
import landaZo.core.presentation.flow.reportreasons.extras.ReportReasonsArgs
import landaZo.core.presentation.flow.reportreasons.state.ReportScreenState
import landaZo.core.presentation.navigation.args.Arguments
import landaZo.core.presentation.navigation.args.toCommentCreationArgs
import landaZo.core.presentation.pagination.PaginationEvent
import landaZo.core.sample.ui.base.NavigationDirection
import landaZo.core.utils.CommentLabelsService
import landaZo.core.utils.CommentStyleParser
import landaZo.core.utils.ConversationPaginator
import landaZo.core.utils.LiveEvent
import landaZo.core.utils.ReadingEventHelper
import landaZo.core.utils.RealtimeData
import landaZo.core.utils.RealtimeDataService
import landaZo.core.utils.ResourceProvider
import landaZo.core.utils.WebSDKProvider
import landaZo.core.utils.coroutine.DispatchersProvider
import landaZo.core.view.onlineusersviewingcounter.OnlineViewingUsersCounterViewModel
import landaZo.core.view.onlineusersviewingcounter.OnlineViewingUsersCounterViewModeling
import javax.inject.Inject
import kotlin.math.min

/**
 * Only the reading helper, the message, count and viewed-comment use cases, the advertisement
 * manager and the realtime service are kept as fields here. Every other dependency is passed to
 * BaseConversationViewModel. The instance serves as its own inputs, outputs and error handler.
 */
internal class ConversationVM @Inject constructor(
    private val markedViewedComment: MarkedViewedCommentUseCase,
    private val addNewMessagesUseCase: AddNewMessagesUseCase,
    private val readingEventHelper: ReadingEventHelper,
    private val getConversationCountUseCase: GetConversationCountUseCase,
    private val advertisementManager: AdvertisementManager,
    loginPromptUseCase: LoginPromptUseCase,
    resourceProvider: ResourceProvider,
    commentLabelsService: CommentLabelsService,
    commentStyleParser: CommentStyleParser,
    viewActionCallbackUseCase: ViewActionCallbackUseCase,
    customizeViewUseCase: CustomizeViewUseCase,
    getAdProviderTypeUseCase: GetAdProviderTypeUseCase,
    shouldShowBannersUseCase: ShouldShowBannersUseCase,
    getRelevantAdsWebViewData: GetRelevantAdsWebViewData,
    rankCommentUseCase: RankCommentUseCase,
    startLoginUIFlowUseCase: StartLoginUIFlowUseCase,
    conversationUseCase: GetConversationUseCase,
    reportCommentUseCase: ReportCommentUseCase,
    getShareLinkUseCase: GetShareLinkUseCase,
    deleteCommentUseCase: DeleteCommentUseCase,
    muteCommentUseCase: MuteCommentUseCase,
    singleUseTokenUseCase: SingleUseTokenUseCase,
    networkErrorHandler: NetworkErrorHandler,
    profileFeatureAvailabilityUseCase: ProfileFeatureAvailabilityUseCase,
    getUserIdUseCase: GetUserIdUseCase,
    getUserSSOKeyUseCase: GetUserSSOKeyUseCase,
    getConfigUseCase: GetConfigUseCase,
    commentRepository: CommentRepository,
    authorizationRepository: AuthorizationRepository,
    dispatchers: DispatchersProvider,
    sharedPreferencesProvider: SharedPreferencesProvider,
    webSDKProvider: WebSDKProvider,
    startLoginFlowModeUseCase: SSOStartLoginFlowModeUseCase,
    activateRealtimeUseCase: ActivateRealtimeUseCase,
    updateExtractDataUseCase: UpdateExtractDataUseCase,
    additionalConfigurationProvider: AdditionalConfigurationProvider,
    private val realtimeDataService: RealtimeDataService
) :
    BaseConversationViewModel(
        customizeViewUseCase = customizeViewUseCase,
        getConversationUseCase = conversationUseCase,
        deleteCommentUseCase = deleteCommentUseCase,
        muteCommentUseCase = muteCommentUseCase,
        reportCommentUseCase = reportCommentUseCase,
        getShareLinkUseCase = getShareLinkUseCase,
        getUserIdUseCase = getUserIdUseCase,
        getUserSSOKeyUseCase = getUserSSOKeyUseCase,
        singleUseTokenUseCase = singleUseTokenUseCase,
        commentRepository = commentRepository,
        getConfigUseCase = getConfigUseCase,
        profileFeatureAvailabilityUseCase = profileFeatureAvailabilityUseCase,
        rankCommentUseCase = rankCommentUseCase,
        startLoginUIFlowUseCase = startLoginUIFlowUseCase,
        webSDKProvider = webSDKProvider,
        getAdProviderTypeUseCase = getAdProviderTypeUseCase,
        shouldShowBannersUseCase = shouldShowBannersUseCase,
        getRelevantAdsWebViewData = getRelevantAdsWebViewData,
        startLoginFlowModeUseCase = startLoginFlowModeUseCase,
        activateRealtimeUseCase = activateRealtimeUseCase,
        viewActionCallbackUseCase = viewActionCallbackUseCase,
        updateExtractDataUseCase = updateExtractDataUseCase,
        additionalConfigurationProvider = additionalConfigurationProvider,
        resourceProvider = resourceProvider,
        commentLabelsService = commentLabelsService,
        commentStyleParser = commentStyleParser,
        loginPromptUseCase = loginPromptUseCase,
        networkErrorHandler = networkErrorHandler,
        sharedPreferencesProvider = sharedPreferencesProvider,
        authorizationRepository = authorizationRepository,
        dispatchers = dispatchers
    ),
    ConversationVMOutputsContract,
    ConversationVMInputsContract,
    ConversationVMContract {

    // Created once, in loadInitialState. Paging, refresh and error calls before that throw
    // UninitializedPropertyAccessException, as does each conversation emission handled by
    // onConversationReceived.
    private lateinit var conversationPaginator: ConversationPaginator

    // Callers get this same instance through both the inputs and the outputs contract.
    override val inputs: ConversationVMInputsContract = this
    override val outputs: ConversationVMOutputsContract = this
    override val errorHandler: ConversationVM = this
    // Owned by this view model. onRealtimeData sets it to the live viewer count, and
    // onConversationIdChanged resets it to 0.
    override val onlineViewingUsersViewModel: OnlineViewingUsersCounterViewModeling =
        OnlineViewingUsersCounterViewModel()
    // Handed to the paginator when it is built, and exposed to the screen through
    // observePagingEvents.
    private val pagingEventLiveData = MutableLiveData<PaginationEvent>()
    // Holds the position in commentIds of the comment the list should scroll to. It is -1 when
    // that comment is not in the displayed list.
    private val listScrollingLiveData = MutableLiveData<Int>()
    // Makes loadInitialState run its body only once per view model.
    private var hasAlreadyInitialized: Boolean = false
    // Holds the conversation's messagesCount, with zero or negative counts posted as 0.
    private val commentsCountLiveData = MutableLiveData<Int>()
    // Has no replay, so a collector gets only tabs emitted after it subscribes. The single extra
    // slot lets one value wait for a slow collector without tryEmit failing.
    private val clickOnFilterTabFlowEvent =
        MutableSharedFlow<Tab.ConversationFilter>(replay = 0, extraBufferCapacity = 1)

    // The comment to scroll to once the next list is built. It is set by
    // setPendingScrollingComment and cleared by applyPendingScrollingPosition.
    private var pendingScrollTarget: Comment? = null

    override val startLoginFlowLiveData: LiveData<LiveEvent<Boolean>>
        get() = _startLoginFlowLiveData

    // The paginator calls this for each request. The copy replaces the sort option with the
    // current selection, so a page requested after a sort change uses the new sort even when the
    // paginator built its params earlier.
    private val getConversation: (GetConversationUseCase.InParams) -> Unit =
        { params: GetConversationUseCase.InParams ->
            getConversationData(
                params.copy(
                    sortOption = getSelectedSortOption()
                )
            )
        }
    // A mediator whose source is the local conversation added in onPostIdSetup. Each emission of
    // that source replaces the whole list.
    private val commentVMsLiveData = MediatorLiveData<List<CommentViewModeling>>()
    private val showLoaderLiveData = MutableLiveData<LiveEvent<Unit>>()
    private val _startLoginFlowLiveData = MutableLiveData<LiveEvent<Boolean>>()
    // Publishes the current tab's sort options together with the selected option as one value, so
    // the screen always sees a matching pair.
    private val sortOptionsToSelectedOptionLiveData =
        MutableLiveData<Pair<List<OWConversationSortOption>?, OWConversationSortOption?>>()
    // The setter reads getSelectedSortOption before it writes, so an existing selection is carried
    // into the new list even when that list does not contain it. handleOnFilterTabSelected sets
    // the selection right after changing the list for this reason.
    private var sortOptions: List<OWConversationSortOption>?
        get() = sortOptionsToSelectedOptionLiveData.value?.first
        set(value) {
            sortOptionsToSelectedOptionLiveData.value = value to getSelectedSortOption()
        }

    // Remembers the last sort option per filter tab id. The value is null when the tab had no
    // options to fall back on.
    private val tabToLastSelectedSortByMap = mutableMapOf<String, OWConversationSortOption?>()

    // Falls back in order: the published selection, then the option remembered for the current
    // tab, then the first option of the list, then BEST. For example, on first use with options
    // [A, B] and nothing stored, the pair has no selection and the map has no entry, so the result
    // is A. With no options at all, the result is BEST.
    private fun getSelectedSortOption() =
        sortOptionsToSelectedOptionLiveData.value?.second ?: run {
            tabToLastSelectedSortByMap[getSelectedConversationFilterTab().id]
            ?: sortOptions?.firstOrNull()
            ?: OWConversationSortOption.BEST
        }

    // A null value selects the first option of the list, which can still be null. The value is
    // stored under the currently selected tab, so the tab must be set before this is called, and
    // then the pair is published again.
    private fun setSelectedSortOption(value: OWConversationSortOption?) {
        val option = value ?: sortOptions?.firstOrNull()
        tabToLastSelectedSortByMap[getSelectedConversationFilterTab().id] = option
        sortOptionsToSelectedOptionLiveData.value = sortOptions to option
    }

    // Holds the current post id. A StateFlow skips values equal to the current one, so setting up
    // the same post id again does not reset the viewers counter.
    private val conversationIdStateFlow = MutableStateFlow("")

    // Fed by the count use case through updateCommentCountLiveData and exposed by
    // getConversationCountsLiveData.
    private val conversationCommentsCountLiveData = MediatorLiveData<Int>()

    // The ids of the last list posted, in display order. applyPendingScrollingPosition turns a
    // comment into a list position by looking it up here.
    private var commentIds: List<String> = emptyList()

    // Starts the collectors at construction, before any post id is known. The id collector
    // therefore first sees the initial value and sets the counter to 0.
    init {
        setupObservers()
    }

    // Unregisters this view model from the realtime service before base cleanup. The coroutines
    // launched in viewModelScope are cancelled by the library when the view model is cleared.
    override fun onCleared() {
        realtimeDataService.removeSubscriber(this)
        super.onCleared()
    }

    // The post id is set first, because the paginator, the loaders and the analytics events below
    // all read getCurrentPostId.
    override fun initWithArgs(args: Arguments) {
        setupPostId(args.postId)
        with(args) {
            loadInitialState(
                conversationOptions = conversationOptions,
                selectedFilterTab = selectedFilterTab ?: Tab.ConversationFilter.DEFAULT_TAB
            )
        }
        startListeningForRealTimeData()
        // A missing total message count is reported as 0 comments.
        trackConversationViewed(
            totalMessage = args.totalMessageCount?.toInt() ?: 0,
            openedByPublisher = args.openedByPublisher
        )
        // Runs last, so that the tab, the sort state and the paginator already exist when a
        // redirect navigates or sets a scroll target.
        handleRedirections(args = args)
    }

    // After the base setup, it publishes the id for the realtime filter and binds the comment list
    // to the local conversation of this post.
    override fun onPostIdSetup(postId: String) {
        super.onPostIdSetup(postId)
        conversationIdStateFlow.tryEmit(value = postId)
        with(commentVMsLiveData) {
            // MediatorLiveData.addSource rejects a source that is already added with a different
            // observer. Removing it first lets the same LiveData be re-added with this new
            // observer. This only has an effect when the repository returns the same instance for
            // the same arguments.
            removeSource(commentRepository.observeLocalConversation(postId, false))
            addSource(commentRepository.observeLocalConversation(postId, false)) { conversation: Conversation? ->
                getConversationLiveData().postValue(conversation)
                when {
                    conversation == null -> this.postValue(emptyList())
                    else -> {
                        // The server's sortBy is applied first; a null value falls back to the
                        // first option. onConversationReceived then links each comment to its
                        // parent before any view model is built, and the rows for more replies
                        // rely on that link.
                        setSelectedSortOption(conversation.sortBy)
                        updateCommentCountLiveData(conversation)
                        // Called on every emission. observeCommentCreatedInternal returns at once
                        // for an id it is already collecting.
                        observeCommentCreated(conversation.conversationId)
                        onConversationReceived(conversation = conversation)

                        // Can be null if the config has not loaded yet. The same value is passed
                        // to every comment view model built from this emission.
                        val config = getConfigLiveData().value
                        val commentModels = conversation.commentsMapper.toMap()
                        // Collects the root comments whose whole thread is muted, deleted or
                        // reported. For example, a muted root R whose only reply X is deleted is
                        // added here, and then both R and X are left out below.
                        val threadsRootCommentsIds = conversation.commentsIds.toList()
                            .filter {
                                val comment = commentModels[it]
                                return@filter comment != null && comment.isRootComment &&
                                    shouldAllThreadBeHidden(comment, commentModels)
                            }
                            .toList()

                        // Ids missing from the mapper are dropped, as is every comment that
                        // belongs to a hidden thread.
                        val commentVMs = conversation.commentsIds
                            .filter {
                                val comment = commentModels[it] ?: return@filter false
                                return@filter !isCommentPartOfThread(comment, threadsRootCommentsIds)
                            }
                            .mapNotNull {
                                // Mutates the shared Comment model. A comment stays minimized
                                // unless textMinimizedMap holds a state for it, which READ_MORE
                                // writes.
                                commentModels[it]?.apply {
                                    isTextMinimized =
                                        textMinimizedMap[it]?.isTextMinimized() ?: true
                                }
                            }
                            .map { commentModel -> CommentViewModel(commentModel, config) }

                        // The ids used for scrolling come from the modified list rather than from
                        // commentVMs, so list positions match the rows that are actually posted.
                        ConversationUIHelper.initCommentUIData(commentVMs.toList())
                        val uiComments =
                            ConversationUIHelper.getModifiedUIComments(commentVMs.toList())
                        commentIds = uiComments.map { commentVM ->
                            commentVM.comment.id
                        }
                        // Applied before the list is posted, so the position is looked up in the
                        // ids of the list about to be shown.
                        applyPendingScrollingPosition()
                        this.postValue(uiComments)

                        (conversation.communityQuestion ?: "").also {
                            if (it.isNotEmpty()) communityQuestionLiveData.postValue(it)
                        }
                        // The conversation is read-only when the server says so. Whether it has
                        // zero messages is passed along with that flag.
                        val hasNoMessages =
                            conversation.messagesCount == 0
                        setReadOnly(
                            conversation.readOnly,
                            hasNoMessages
                        )
                    }
                }
            }
        }
    }

    // Runs on every conversation emission. It uses the same remove-then-add pattern as the comment
    // list, so the count source is bound again for the conversation's id.
    private fun updateCommentCountLiveData(conversation: Conversation) {
        with(conversationCommentsCountLiveData) {
            removeSource(
                getConversationCountUseCase.execute(
                    GetConversationCountUseCase.InParams(
                        conversation.conversationId
                    )
                )
            )
            addSource(
                getConversationCountUseCase.execute(
                    GetConversationCountUseCase.InParams(
                        conversation.conversationId
                    )
                )
            ) { count: Int? ->
                postValue(count)
            }
        }
    }

    // Later calls, including the one from OPEN_BLITZ, return without effect. The order matters:
    // the options are stored before anything reads them, the paginator gets the post id that was
    // already set up, and the tab is selected before the sort options, because the remembered sort
    // is keyed by tab.
    override fun loadInitialState(
        conversationOptions: ConversationOptions,
        selectedFilterTab: Tab.ConversationFilter
    ) {
        if (!hasAlreadyInitialized) {
            hasAlreadyInitialized = true
            this.conversationOptions = conversationOptions
            conversationPaginator = ConversationPaginator(
                getConversation,
                pagingEventLiveData
            )
            conversationPaginator.setPostId(getCurrentPostId())
            sendEventUseCase.setCustomBiData(conversationOptions.customBiData)
            handleLocalExtractData(article = conversationOptions.article)
            setSelectedConversationFilterTab(selectedFilterTab)
            // Sets the sort options before the first load, so getSelectedSortOption and the
            // initial request see this tab's list.
            sortOptions = selectedFilterTab.sortOptions
            loadConversationData(initialSortOption = getInitialSortOption())
            showLoaderLiveData.value = LiveEvent(Unit)
            // Only runs when the article and its URL are both present.
            conversationOptions.article?.url?.also(::updateExtraData)
        }
    }

    // Overwrites any earlier target, so only the latest comment is scrolled to.
    override fun setPendingScrollingComment(comment: Comment) {
        pendingScrollTarget = comment
    }

    // The target is cleared on every call. If no list has been built yet, the target is dropped
    // without scrolling. If its id is not in commentIds, indexOf posts -1. Inside apply, id is the
    // comment's own id.
    override fun applyPendingScrollingPosition() {
        pendingScrollTarget?.apply {
            pendingScrollTarget = null
            if (commentIds.isNotEmpty()) {
                listScrollingLiveData.value = commentIds.indexOf(id)
            }
        }
    }

    // Dispatches each screen event to one handler. Events not listed here are ignored.
    override fun onUIEvent(uiEvent: ConversationUIEvent) {
        when (uiEvent) {
            is ConversationUIEvent.Lifecycle -> handleLifecycleEvent(uiEvent.event)
            is ConversationUIEvent.OnSavedInstanceStateRestore -> loadDataAgainIfNeed(uiEvent.sortOption)
            is ConversationUIEvent.RedirectToAddComment -> onAddNewCommentClick(
                args = uiEvent.args
            )

            is ConversationUIEvent.OnReplyClicked -> onReplyClicked(
                args = uiEvent.args,
                comment = uiEvent.comment
            )

            is ConversationUIEvent.OnLoginPromptClicked -> startLoginFlow(
                uiEvent.context,
                uiEvent.themeParams
            )

            ConversationUIEvent.OnFullAdCloseClicked -> trackFullConversationAdClosed()
            // Swipe-to-refresh and retry do the same thing: a full reload through the paginator.
            ConversationUIEvent.OnSwipeToRefresh,
            ConversationUIEvent.OnRetryClicked -> reloadConversation()

            is ConversationUIEvent.OnMyProfileClicked -> onMyProfileClicked(
                context = uiEvent.context,
                themeParams = uiEvent.themeParams
            )

            ConversationUIEvent.OnArticleHeaderClicked -> onArticleHeaderClicked()
            ConversationUIEvent.OnCommunityQuestionsClicked -> onCommunityQuestionsClicked()
            is ConversationUIEvent.OnEditClicked -> onEditClicked(
                args = uiEvent.args,
                comment = uiEvent.comment
            )

            ConversationUIEvent.OnBackClicked -> onBackClicked()
            is ConversationUIEvent.OnCommentMenuActionClosed -> trackMessageMenuClosedEvent(
                comment = uiEvent.comment
            )

            ConversationUIEvent.OnUploadNewMessagesEvent -> uploadNewMessages()
            is ConversationUIEvent.OnLoginRequired -> startLoginFlow(
                uiEvent.activityContext,
                uiEvent.themeParams
            )

            is ConversationUIEvent.OnCommentAction -> handleCommentAction(uiEvent = uiEvent)

            ConversationUIEvent.OnSortOptionsOpened -> trackSortClickedEvent()
            is ConversationUIEvent.OnSortOptionChange -> onSortOptionChanged(
                sortOption = uiEvent.sortOption
            )

            ConversationUIEvent.OnConversationScrollEnd -> loadNextPageOfConversation()
            is ConversationUIEvent.CustomizeView -> setupCustomView(uiEvent = uiEvent)
            is ConversationUIEvent.OnFilterTabSelected -> handleOnFilterTabSelected(uiEvent.selectedTab)

            else -> {}
        }
    }

    // After the base handling, the paginator is told of the failure as ANOTHER_ERROR.
    override fun onLoadConversationFailed(error: Throwable) {
        super.onLoadConversationFailed(error)
        conversationPaginator.onError(error, ConversationErrorType.ANOTHER_ERROR)
    }

    // After the base handling, the paginator is told of the failure as NETWORK_ERROR.
    override fun onNetworkError(error: Throwable) {
        super.onNetworkError(error)
        conversationPaginator.onError(error, ConversationErrorType.NETWORK_ERROR)
    }

    // Runs the base reload, then restarts paging and resets realtime availability through
    // refreshConversation.
    override fun reloadConversation() {
        super.reloadConversation()
        refreshConversation()
    }

    // Lets the screen follow the paging events of the LiveData passed to the paginator, for as
    // long as the owner is active.
    override fun observePagingEvents(
        owner: LifecycleOwner,
        observer: Observer<PaginationEvent>
    ) {
        pagingEventLiveData.observe(owner, observer)
    }

    override fun observeListScrolling(owner: LifecycleOwner, observer: Observer<Int>) {
        listScrollingLiveData.observe(owner, observer)
    }

    // Resume marks the conversation as the current view and resumes reading time. Stop closes the
    // reading session. Other lifecycle events are ignored.
    private fun handleLifecycleEvent(event: LifecycleEvent) {
        when (event) {
            LifecycleEvent.OnResume -> {
                setCurrentConversationView(SPViewSourceType.CONVERSATION)
                onScreenTurnedOn()
            }

            LifecycleEvent.OnStop -> onScreenTurnedOff()
            else -> {}
        }
    }

    private fun onScreenTurnedOn() {
        readingEventHelper.continueReading()
    }

    // Updates the reading time first, then sends a READING event for the current post inside
    // execute.
    private fun onScreenTurnedOff() {
        readingEventHelper.updateCurrentConversationSpendReadingTime()
        execute {
            sendEventUseCase.sendEvent(
                eventType = AnalyticsEventType.READING,
                params = SendEventUseCase.InParam(postId = getCurrentPostId())
            )
        }
    }

    // For example, a restore with BEST and no cached conversation calls sortConversation(BEST),
    // which refetches from offset 0. A restore with no sort option, or with the conversation still
    // cached, does nothing.
    private fun loadDataAgainIfNeed(sortOption: OWConversationSortOption?) {
        // After a state restore, sort again only if the local conversation is no longer available
        if (sortOption == null ||
            commentRepository.observeLocalConversation(getCurrentPostId(), false).value != null
        ) {
            return
        }
        sortConversation(sortBy = sortOption)
    }

    // Exposes the mediator read-only. Its value is the list last posted by onPostIdSetup.
    override fun getCommentVMsLiveData(): LiveData<List<CommentViewModeling>> {
        return commentVMsLiveData
    }

    // Hands out a read-only view of the filter tab flow.
    override fun getClickOnFilterTabFlowEvent(): SharedFlow<Tab.ConversationFilter> {
        return clickOnFilterTabFlowEvent.asSharedFlow()
    }

    override fun getSortOptionsToSelectedOptionLiveData(): LiveData<Pair<List<OWConversationSortOption>?, OWConversationSortOption?>> {
        return sortOptionsToSelectedOptionLiveData
    }

    private fun trackFullConversationAdClosed() {
        execute {
            sendEventUseCase.sendEvent(
                eventType = AnalyticsEventType.FULL_CONVERSATION_AD_CLOSE_CLICKED,
                params = getAnalyticsParams(getCurrentPostId(), null, null)
            )
        }
    }

    // Only informs the host in independent mode. Otherwise a header click has no effect.
    private fun onArticleHeaderClicked() {
        if (conversationOptions.viewableMode.isIndependent) {
            viewActionCallbackUseCase.notify(
                viewActionCallbackType = SPViewActionCallbackType.ArticleHeaderPressed,
                sourceType = currentViewType
            )
        }
    }

    // Forwards to notifyCommunityQuestionsClicked, which acts only in independent mode.
    private fun onCommunityQuestionsClicked() {
        notifyCommunityQuestionsClicked()
    }

    // In independent mode the host decides how to close. Otherwise the ads are destroyed before
    // this view model navigates back itself.
    private fun onBackClicked() {
        if (conversationOptions.viewableMode.isIndependent) {
            viewActionCallbackUseCase.notify(
                viewActionCallbackType =
                SPViewActionCallbackType.CloseConversationPressed,
                sourceType = SPViewSourceType.CONVERSATION
            )
        } else {
            advertisementManager.onDestroy()
            navigateBack()
        }
    }

    // Each value is a one-shot event. loadInitialState sets it once when the first load starts.
    override fun getShowLoaderLiveData(): LiveData<LiveEvent<Unit>> = showLoaderLiveData

    // Adds the messages held for the current post to the conversation inside execute.
    private fun uploadNewMessages() =
        execute {
            addNewMessagesUseCase.execute(getCurrentPostId())
        }

    // The base class handles the action first. Reply paging, hiding, viewed marking, the clarity
    // screen and read-more are then handled here.
    private fun handleCommentAction(uiEvent: ConversationUIEvent.OnCommentAction) {
        super.handleCommentAction(
            context = uiEvent.context,
            commentsAction = uiEvent.commentsAction,
            themeParams = uiEvent.themeParams
        )
        uiEvent.commentsAction.let { action ->

            val parentComment: Comment = if (action.comment.isViewMoreRepliesType)
                action.comment.parent!!
            else action.comment

            when (action.commentsActionType) {
                CommentsActionType.SHOW_MORE_REPLIES -> {
                    // The hidden replies are shown locally when enough of them are already loaded.
                    // For example, with 12 replies, 2 shown and 8 loaded, 8 - 2 = 6 is at least
                    // min(5, 12 - 2) = 5, so the loaded replies are shown. With only 4 loaded, 2
                    // is less than 5, so the next page is fetched.
                    val shouldShowHiddenReplies =
                        parentComment.getAlreadyLoadedCommentRepliesSize() -
                            parentComment.repliesShownAmount >=
                            min(5, parentComment.repliesCount - parentComment.repliesShownAmount)
                    when (shouldShowHiddenReplies) {
                        true -> showHiddenReplies(parentComment)
                        else -> {
                            // The first fetch of a thread starts at offset 0. Later fetches
                            // continue from the offset stored on the parent.
                            getReplies(
                                parentId = parentComment.id,
                                offset = if (parentComment.repliesShownAmount > 0)
                                    parentComment.offset
                                else
                                    0
                            )
                            trackLoadMoreRepliesEvent(parentComment.id, parentComment.parentId)
                        }
                    }
                }

                // Hides the parent's replies in the repository for the current post, then tracks
                // the click.
                CommentsActionType.HIDE_REPLIES -> {
                    hideReplies(parentComment)
                    trackHideRepliesEvent(parentComment.id, parentComment.parentId)
                }

                // Marks the parent comment as viewed in the current post.
                CommentsActionType.MARK_AS_VIEWED -> markedCommentAsViewed(parentComment.id)

                // Rejected and pending comments both open the clarity screen, which receives the
                // comment's status.
                CommentsActionType.SHOW_REJECTED_INFO,
                CommentsActionType.SHOW_PENDING_INFO -> navigateToClarityScreen(parentComment)
                // Sets the flag on the model and records it in textMinimizedMap, because the next
                // rebuild reads that map and would otherwise minimize the text again.
                CommentsActionType.READ_MORE -> {
                    parentComment.isTextMinimized = false
                    setTextMinimized(parentComment.id, TextMinimizedState.Maximized)
                }
                else -> {}
            }
        }
    }

    // Sends SORT_BY_OPENED for the current post when the sort menu opens.
    private fun trackSortClickedEvent() {
        execute {
            sendEventUseCase.sendEvent(
                eventType = AnalyticsEventType.SORT_BY_OPENED,
                params = SendEventUseCase.InParam(postId = getCurrentPostId())
            )
        }
    }

    // Picking the option already selected causes no refetch and no analytics event.
    private fun onSortOptionChanged(sortOption: OWConversationSortOption) {
        if (sortOption != getSelectedSortOption()) {
            sortConversation(sortOption)
        }
    }

    // The selection is stored first, so the tracking below and the paginator's lambda both read
    // the new value. The refresh starts at offset 0, asks for 16 comments and uses the current
    // tab's type.
    private fun sortConversation(sortBy: OWConversationSortOption) {
        setSelectedSortOption(sortBy)
        refreshConversation(
            GetConversationUseCase.InParams(
                postId = getCurrentPostId(),
                offset = 0,
                isRefresh = true,
                sortOption = sortBy,
                count = 16,
                isThread = false,
                tabType = getSelectedConversationFilterTab().type
            )
        )
        trackSortTypedClickedEvent()
    }

    // The paginator decides whether another page is requested.
    private fun loadNextPageOfConversation() {
        conversationPaginator.loadNextPage()
    }

    // Applies the customization for the given view type, view and dark mode flag.
    private fun setupCustomView(uiEvent: ConversationUIEvent.CustomizeView) {
        customizeViewUseCase.customizeView(uiEvent.type, uiEvent.view, uiEvent.isDarkMode)
    }

    // A root comment belongs to a hidden thread when its own id is listed. A reply belongs to one
    // when its root comment's id is listed. A reply with no root comment never does.
    private fun isCommentPartOfThread(
        comment: Comment,
        threadsRootCommentsIds: List<String>
    ): Boolean {
        return when {
            comment.isRootComment -> threadsRootCommentsIds.contains(comment.id)
            else -> comment.rootComment?.let {
                return@let threadsRootCommentsIds.contains(it)
            } ?: false
        }
    }

    // Recursive. For example, a muted root with one deleted reply and one normal reply returns
    // false, because the normal reply still shows. A comment without replies is hidden exactly
    // when it is muted, deleted or reported.
    private fun shouldAllThreadBeHidden(
        comment: Comment,
        idToComment: Map<String, Comment>
    ): Boolean {
        val shouldHideComment =
            comment.isMuted == true || comment.deleted == true || comment.isReported == true
        val repliesExists = comment.repliesIds?.isNotEmpty() == true
        // A comment with replies is hidden only when it and every reply in its thread should be hidden
        if (!repliesExists) {
            return shouldHideComment
        }
        if (!shouldHideComment) {
            return false
        }
        // A reply id missing from the map counts as not hidden, which keeps the whole thread
        // visible.
        return comment.repliesIds?.all {
            idToComment[it]?.let { reply ->
                shouldAllThreadBeHidden(reply, idToComment)
            } ?: false
        } ?: true
    }

    // Goes straight to getConversationData rather than through the paginator. No offset or count
    // is set here.
    private fun loadConversationData(initialSortOption: OWConversationSortOption?) {
        getConversationData(
            GetConversationUseCase.InParams(
                postId = getCurrentPostId(),
                isRefresh = true,
                sortOption = initialSortOption,
                isThread = false,
                tabType = getSelectedConversationFilterTab().type
            )
        )
    }

    // The realtime collector uses collectLatest on non-null values. The id collector reacts to
    // every distinct post id.
    private fun setupObservers() {
        viewModelScope.launch {
            realtimeDataService.data.filterNotNull().collectLatest(::onRealtimeData)
        }
        viewModelScope.launch {
            conversationIdStateFlow.collect {
                onConversationIdChanged(it)
            }
        }
    }

    // Launches a new coroutine on each call. The guard inside observeCommentCreatedInternal stops
    // repeat calls for the same id.
    fun observeCommentCreated(conversationId: String) {
        viewModelScope.launch { observeCommentCreatedInternal(conversationId) }
    }

    // Runs on each conversation emission. It links parents, handles extract data, passes the
    // conversation to the paginator and records whether a next page exists.
    private fun onConversationReceived(conversation: Conversation) {
        processComments(conversation)
        handleExtractData(extractData = conversation.extractData)
        conversationPaginator.conversationLiveData.postValue(conversation)
        isNextPageAvailable = conversation.hasNext

        // Counts from 1 to Integer.MAX_VALUE are posted as they are. Zero or a negative value,
        // such as -1, is posted as 0.
        if (conversation.messagesCount in 1..Integer.MAX_VALUE) {
            commentsCountLiveData.postValue(conversation.messagesCount)
        } else {
            commentsCountLiveData.postValue(0)
        }
    }

    // Sets each comment's parent to the mapper entry for its parentId. The parent is null when
    // there is no parentId or when the parent is not in the mapper.
    private fun processComments(
        conversation: Conversation
    ) {
        conversation.commentsMapper.keys.forEach { id ->
            val comment = conversation.commentsMapper[id] ?: return@forEach
            comment.parent = comment.parentId?.let { parentCommentId: String? ->
                conversation.commentsMapper[parentCommentId]
            }
        }
    }

    // Each listed conversation style asks for 5 replies per page. Depth 1 fetches only the direct
    // replies of the parent.
    private fun getReplies(parentId: String, offset: Int) {
        val pageSize = when (conversationOptions.conversationStyle) {
            is OWConversationStyle.Compact,
            is OWConversationStyle.Regular,
            is OWConversationStyle.Custom -> 5
        }
        getConversationData(
            GetConversationUseCase.InParams(
                postId = getCurrentPostId(),
                offset = offset,
                sortOption = getSelectedSortOption(),
                parentId = parentId,
                count = pageSize,
                depth = 1,
                isThread = false,
                tabType = getSelectedConversationFilterTab().type
            )
        )
    }

    // Restarts paging with the paginator's own params and resets realtime availability.
    private fun refreshConversation() {
        conversationPaginator.refresh()
        resetRealtimeAvailability()
    }

    // Restarts paging with the given params, for example the sort-specific request from
    // sortConversation.
    private fun refreshConversation(params: GetConversationUseCase.InParams) {
        conversationPaginator.refresh(params)
    }

    // Asks the repository to hide the comment and its replies for the current post.
    private fun hideReplies(comment: Comment) {
        execute {
            commentRepository.hideCommentAndReplies(
                postId = getCurrentPostId(),
                commentVM = comment,
                viewingReportedMessage = false
            )
        }
    }

    // Asks the repository to show again the replies it hid for this comment.
    private fun showHiddenReplies(comment: Comment) {
        execute {
            commentRepository.showHiddenReplies(
                postId = getCurrentPostId(),
                commentVM = comment,
                viewingReportedMessage = false
            )
        }
    }

    // Marks the comment as viewed in the current post inside execute.
    private fun markedCommentAsViewed(commentId: String) {
        execute {
            markedViewedComment.execute(
                MarkedViewedCommentUseCase.InParams(
                    postId = getCurrentPostId(),
                    commentId = commentId
                )
            )
        }
    }

    // Sends VIEWED when the publisher opened the screen and MAIN_VIEWED otherwise, together with
    // the number of comments.
    private fun trackConversationViewed(totalMessage: Int, openedByPublisher: Boolean) {
        val eventType =
            if (openedByPublisher) AnalyticsEventType.VIEWED else AnalyticsEventType.MAIN_VIEWED
        execute {
            sendEventUseCase.sendEvent(
                eventType = eventType,
                params = SendEventUseCase.InParam(
                    postId = getCurrentPostId(),
                    numberOfComments = totalMessage
                )
            )
        }
    }

    // Exposes the count fed by the count use case.
    override fun getConversationCountsLiveData(): LiveData<Int> {
        return conversationCommentsCountLiveData
    }

    // The target type is the selected option's name in lower case, so BEST is sent as "best".
    private fun trackSortTypedClickedEvent() {
        execute {
            sendEventUseCase.sendEvent(
                eventType = AnalyticsEventType.SORT_BY_CLICKED,
                params = SendEventUseCase.InParam(
                    postId = getCurrentPostId(),
                    targetType = getSelectedSortOption().name.lowercase()
                )
            )
        }
    }

    // Sends CREATE_MESSAGE_CLICKED with target type "main". The message type is "comment" or
    // "reply", and for replies the message id and source id are filled in.
    private fun trackCreateOrReplyMessageEvent(
        type: String,
        messageId: String? = null,
        rootCommentId: String? = null
    ) {
        execute {
            sendEventUseCase.sendEvent(
                eventType = AnalyticsEventType.CREATE_MESSAGE_CLICKED,
                params = SendEventUseCase.InParam(
                    postId = getCurrentPostId(),
                    messageId = messageId,
                    sourceId = rootCommentId,
                    targetType = "main",
                    messageType = type
                )
            )
        }
    }

    // Sends HIDE_MORE_REPLIES_CLICKED with the comment as message and its parent as source.
    private fun trackHideRepliesEvent(
        commentId: String,
        parentId: String?
    ) {
        execute {
            sendEventUseCase.sendEvent(
                eventType = AnalyticsEventType.HIDE_MORE_REPLIES_CLICKED,
                params = getAnalyticsParams(getCurrentPostId(), parentId, commentId)
            )
        }
    }

    // Sends LOAD_MORE_REPLIES_CLICKED with the comment as message and its parent as source.
    private fun trackLoadMoreRepliesEvent(
        commentId: String,
        parentId: String?
    ) {
        execute {
            sendEventUseCase.sendEvent(
                eventType = AnalyticsEventType.LOAD_MORE_REPLIES_CLICKED,
                params = getAnalyticsParams(getCurrentPostId(), parentId, commentId)
            )
        }
    }

    // Maps the comment id to messageId and the parent id to sourceId.
    private fun getAnalyticsParams(
        postId: String,
        parentId: String?,
        commentId: String?
    ): SendEventUseCase.InParam {
        return SendEventUseCase.InParam(
            postId = postId,
            messageId = commentId,
            sourceId = parentId
        )
    }

    // Uses postValue, so it can be called from any thread. LiveEvent wraps each request as a
    // one-shot value.
    private fun requestLoginFlow() {
        _startLoginFlowLiveData.postValue(LiveEvent(true))
    }

    // Outside independent mode, a click on community questions does nothing.
    private fun notifyCommunityQuestionsClicked() {
        if (conversationOptions.viewableMode.isIndependent) {
            viewActionCallbackUseCase.notify(
                viewActionCallbackType = SPViewActionCallbackType.CommunityQuestionsPressed,
                sourceType = SPViewSourceType.CONVERSATION
            )
        }
    }

    // Opens the flow that the arguments ask for. When no user action is requested, the comment in
    // the arguments becomes the scroll target instead.
    private fun handleRedirections(
        args: Arguments
    ) {
        // The flag is true for any non-null user action, except COMMENT_CLARITY without a comment,
        // whose branch yields null.
        val userActionHandled = args.userActionType?.let {
            return@let when (it) {
                UserActionEventType.ADD_COMMENT -> onAddNewCommentClick(args)
                UserActionEventType.REPLY_COMMENT -> redirectToReply(args)
                UserActionEventType.EDIT_COMMENT -> redirectToEditComment(args)
                UserActionEventType.REPORT_REASONS -> redirectToAddReportReasonsScreen(args)
                UserActionEventType.COMMENT_CLARITY -> redirectToCommentClarity(args)
                UserActionEventType.COMMENT_THREAD -> redirectToCommentThread(args)
                UserActionEventType.OPEN_BLITZ -> {
                    loadInitialState(
                        conversationOptions = conversationOptions,
                        selectedFilterTab = Tab.ConversationFilter.DEFAULT_TAB
                    )
                    uploadNewMessages()
                }
            }
        } != null

        if (userActionHandled) {
            // user action should be already handled
            return
        }
        // Applied on the next rebuild of the list, after the first conversation emission.
        args.comment?.apply {
            setPendingScrollingComment(this)
        }
    }

    // Tracking happens before the decision, so the event is sent even when login is requested.
    private fun onAddNewCommentClick(
        args: Arguments,
    ) {
        trackCreateOrReplyMessageEvent("comment")
        when {
            // Login comes first. After that, independent mode hands creation to the host, and
            // otherwise the creation screen opens.
            shouldStartLoginFlowOnAddingComment() -> requestLoginFlow()
            conversationOptions.viewableMode.isIndependent -> viewActionCallbackUseCase.notify(
                viewActionCallbackType =
                SPViewActionCallbackType.WriteCommentPressed(
                    (args.createCommentInfo ?: getCreateCommentInfo()).toCommon()
                ),
                sourceType = SPViewSourceType.CONVERSATION
            )

            else -> navigateToCommentCreationAdd(args = args)
        }
    }

    // Uses the create info from the arguments when present and builds one otherwise.
    private fun navigateToCommentCreationAdd(
        args: Arguments
    ) {
        val direction = NavigationDirection.CommentCreation(
            args.toCommentCreationArgs(
                action = UserActionEventType.ADD_COMMENT, createCommentInfo =
                args.createCommentInfo ?: getCreateCommentInfo()
            )
        )

        // The style is read from the arguments' options rather than this view model's own. The
        // floating path passes only the action.
        when (args.conversationOptions.commentCreationStyle) {
            is OWCommentCreationStyle.Regular -> navigateTo(direction = direction)
            OWCommentCreationStyle.Floating -> navigateToFloatingCommentCreation(
                UserActionEventType.ADD_COMMENT
            )

            is OWCommentCreationStyle.Light -> navigateTo(direction = direction)
        }
    }

    // Does nothing when the arguments carry no reply info.
    private fun redirectToReply(
        args: Arguments,
    ) {
        args.replyCommentInfo?.also {
            navigateToAddReply(
                args, replyCommentInfo = args.replyCommentInfo ?: it
            )
        }
    }

    // The comment counts as a reply to a reply when its parentId passes isNonEmpty.
    private fun onReplyClicked(args: Arguments, comment: Comment) {
        val replyCommentInfo = getReplyCommentInfo(comment = comment, isReplyToReply = comment.parentId.isNonEmpty)
        navigateToAddReply(args, replyCommentInfo)
    }

    // The reply target is tracked as the message and its parentId as the source. The checks then
    // follow the same order as for a new comment.
    private fun navigateToAddReply(
        args: Arguments,
        replyCommentInfo: ReplyCommentInfo
    ) {
        trackCreateOrReplyMessageEvent(
            "reply", replyCommentInfo.replyToId, replyCommentInfo.parentId
        )
        when {
            shouldStartLoginFlowOnAddingComment() -> requestLoginFlow()
            conversationOptions.viewableMode.isIndependent -> viewActionCallbackUseCase.notify(
                viewActionCallbackType =
                SPViewActionCallbackType.WriteReplyPressed(replyCommentInfo.toCommon()),
                sourceType = SPViewSourceType.CONVERSATION
            )

            else -> navigateToCommentCreationReply(
                args,
                replyCommentInfo,
                commentCreationStyle = conversationOptions.commentCreationStyle
            )
        }
    }

    // Floating creation gets only the action and the reply info. The other styles get the full
    // arguments without create or edit info.
    private fun navigateToCommentCreationReply(
        args: Arguments,
        replyCommentInfo: ReplyCommentInfo,
        commentCreationStyle: OWCommentCreationStyle
    ) {
        when (commentCreationStyle) {
            OWCommentCreationStyle.Floating -> navigateToFloatingCommentCreation(
                action = UserActionEventType.REPLY_COMMENT,
                replyCommentInfo = replyCommentInfo
            )

            is OWCommentCreationStyle.Light,
            is OWCommentCreationStyle.Regular -> navigateToDefaultCommentCreation(
                args = args,
                action = UserActionEventType.REPLY_COMMENT,
                createCommentInfo = null,
                editCommentInfo = null,
                replyCommentInfo = replyCommentInfo
            )
        }
    }

    // Does nothing when the arguments carry no edit info or the repository cannot find the
    // comment.
    private fun redirectToEditComment(
        args: Arguments,
    ) {
        args.editCommentInfo?.also {
            commentRepository.findComment(editCommentId = it.messageId)?.apply {
                onEditClicked(
                    args = args, comment = this
                )
            }
        }
    }

    // Follows the same three-way choice as a new comment: login, then host callback in independent
    // mode, then the creation screen.
    private fun onEditClicked(
        args: Arguments,
        comment: Comment
    ) {
        when {
            shouldStartLoginFlowOnAddingComment() -> requestLoginFlow()
            conversationOptions.viewableMode.isIndependent -> viewActionCallbackUseCase.notify(
                viewActionCallbackType =
                SPViewActionCallbackType.EditCommentPressed(getEditCommentInfo(comment)
                    .toCommon())
                ,
                sourceType = SPViewSourceType.CONVERSATION
            )

            else ->
                navigateToCommentCreationEdit(
                    args,
                    comment,
                    commentCreationStyle = conversationOptions.commentCreationStyle
                )
        }
    }

    // Both paths get the edit info and the reply context. Only the default screen also gets create
    // info.
    private fun navigateToCommentCreationEdit(
        args: Arguments,
        comment: Comment,
        commentCreationStyle: OWCommentCreationStyle
    ) {
        val editReplyCommentInfo = getEditReplyCommentInfo(comment)
        when (commentCreationStyle) {
            OWCommentCreationStyle.Floating -> navigateToFloatingCommentCreation(
                UserActionEventType.EDIT_COMMENT, editReplyCommentInfo, getEditCommentInfo(comment)
            )

            is OWCommentCreationStyle.Light,
            is OWCommentCreationStyle.Regular -> navigateToDefaultCommentCreation(
                args = args,
                action = UserActionEventType.EDIT_COMMENT,
                createCommentInfo = getCreateCommentInfo(),
                editCommentInfo = getEditCommentInfo(comment),
                replyCommentInfo = editReplyCommentInfo
            )
        }
    }

    // Builds its arguments from this view model's own post id and options, not from the navigation
    // arguments.
    private fun navigateToFloatingCommentCreation(
        action: UserActionEventType,
        replyCommentInfo: ReplyCommentInfo? = null,
        editCommentInfo: EditCommentInfo? = null
    ) {
        val direction = NavigationDirection.FloatingCommentCreation(
            CommentCreationArguments(
                postId = getCurrentPostId(),
                options = conversationOptions,
                action = action,
                replyCommentInfo = replyCommentInfo,
                editCommentInfo = editCommentInfo
            )
        )
        navigateTo(direction = direction)
    }

    // Builds its arguments from the post id and options of the navigation arguments.
    private fun navigateToDefaultCommentCreation(
        args: Arguments,
        action: UserActionEventType,
        createCommentInfo: CreateCommentInfo? = null,
        editCommentInfo: EditCommentInfo? = null,
        replyCommentInfo: ReplyCommentInfo? = null
    ) {
        val direction = NavigationDirection.CommentCreation(
            CommentCreationArguments(
                postId = args.postId,
                options = args.conversationOptions,
                action = action,
                createCommentInfo = createCommentInfo,
                replyCommentInfo = replyCommentInfo,
                editCommentInfo = editCommentInfo
            )
        )
        navigateTo(direction = direction)
    }

    // Report reasons flow
    private fun redirectToAddReportReasonsScreen(
        args: Arguments
    ) {
        // When report info is missing, the message and parent ids are passed as empty strings.
        val direction = NavigationDirection.ReportReasonSubmit(
            ReportReasonsArgs(
                args.postId,
                args.conversationOptions,
                ReportScreenState.CommentReport,
                args.reportReasonsInfo?.messageId ?: "",
                args.reportReasonsInfo?.parentId ?: "",
                false
            )
        )

        navigateTo(direction = direction)
    }

    // Clarity flow
    private fun redirectToCommentClarity(
        args: Arguments
    ) = args.comment?.let {
        // Returns null without navigating when the arguments carry no comment.
        navigateToClarityScreen(comment = it)
    }

    // The clarity screen gets the comment's id and status, along with the current post and
    // options.
    private fun navigateToClarityScreen(comment: Comment) {
        navigateTo(
            direction = NavigationDirection.CommentClarity(
                arguments = CommentClarityFragment.Arguments(
                    postId = getCurrentPostId(),
                    options = conversationOptions,
                    commentId = comment.id,
                    commentStatus = comment.status
                )
            )
        )
    }

    // threads flow
    private fun redirectToCommentThread(
        args: Arguments
    ) {
        // No thread comment id means no navigation.
        val threadSourceCommentId = args.threadCommentId ?: return
        navigateTo(
            direction = NavigationDirection.CommentThread(
                arguments = CommentThreadFragment.Arguments(
                    postId = getCurrentPostId(),
                    conversationOptions = conversationOptions,
                    commentId = threadSourceCommentId
                )
            )
        )
    }

    // Selecting the tab that is already selected does nothing, so there is no reload.
    private fun handleOnFilterTabSelected(selectedTab: Tab.ConversationFilter) {
        if (getSelectedConversationFilterTab() == selectedTab) return
        setSelectedConversationFilterTab(selectedTab)
        sortOptions = selectedTab.sortOptions
        // Restores the sort last used on this tab. For example, returning to a tab left on B
        // selects B again, while a tab seen for the first time selects its first option.
        val selectedSortOption = tabToLastSelectedSortByMap[getSelectedConversationFilterTab().id]
        setSelectedSortOption(selectedSortOption ?: selectedTab.sortOptions?.firstOrNull())
        // Reloads so the new tab type and sort option take effect.
        reloadConversation()
    }

    // Realtime data of other conversations is ignored; the viewers counter follows this one.
    private fun onRealtimeData(data: RealtimeData) {
        // For the current conversation only, the viewer count is updated first, then the base
        // realtime update runs.
        if (data.conversationId != conversationIdStateFlow.value) return
        onlineViewingUsersViewModel.inputs.update(data.onlineViewingUsersCount)
        updateRealtimeDataFromRealtimeService()
    }

    // Clears the count of the previous conversation. It also runs for the flow's initial value.
    private fun onConversationIdChanged(conversationId: String) = onlineViewingUsersViewModel.inputs.update(0)

    // The conversation id whose created-comment collector was started last.
    private var commentCreatedConversationId: String? = null

    // The list scrolls to each comment the user writes here, once it shows it; one collector per
    // conversation, however often the conversation is republished.
    private suspend fun observeCommentCreatedInternal(conversationId: String) {
        if (commentCreatedConversationId == conversationId) return
        commentCreatedConversationId = conversationId
        // Each created comment becomes the pending scroll target and is applied when the next list
        // is built. collect suspends this coroutine for as long as the flow keeps emitting.
        commentRepository.observeCommentCreated(conversationId).collect(::setPendingScrollingComment)
    }
}
