/*
 * Holds the shared view-model logic for the conversation and pre-conversation screens. It turns a
 * Config into per-screen state (comment style, label config, translation overrides, community
 * guidelines, edit option), loads conversation pages through GetConversationUseCase, and routes
 * comment interactions (menus, votes, profile, report, mute, delete, share, ads) to use cases,
 * analytics events or the login flow. The UI reads results from the LiveData, StateFlow and
 * SharedFlow fields returned by the contract getters, and one-shot actions arrive wrapped in
 * LiveEvent. setupConfiguration should run before any style- or label-dependent call, and
 * onPostIdSetup before anything that reads getCurrentPostId. A login started here sets a flag that
 * observeLoginLiveData later uses to reload the conversation.
 */
package landaZo.core.presentation.base

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import landaZo.common.SPViewActionCallbackType
import landaZo.common.SPViewSourceType
import landaZo.common.ads.SPAdSize
import landaZo.common.analytics.AnalyticsEventType
import landaZo.common.customui.CustomizableViewType
import landaZo.common.options.Article
import landaZo.common.options.ConversationOptions
import landaZo.common.options.ReadOnlyMode
import landaZo.common.options.theme.LandaZoThemeMode
import landaZo.common.options.theme.LandaZoThemeParams
import landaZo.core.R
import landaZo.core.android.configuration.AdditionalConfigurationProvider
import landaZo.core.data.ads.ShowBannerModel
import landaZo.core.data.cache.model.CommentsAction
import landaZo.core.data.remote.AutoRemoveNetworkErrorListener
import landaZo.core.data.remote.NetworkErrorHandler
import landaZo.core.data.remote.NetworkErrorListener
import landaZo.core.data.remote.model.CreateCommentInfo
import landaZo.core.data.remote.model.EditCommentInfo
import landaZo.core.data.remote.model.OWConversationSortOption
import landaZo.core.data.remote.model.RankOperation
import landaZo.core.data.remote.model.ReplyCommentInfo
import landaZo.core.data.remote.model.ReportReasonsInfo
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.data.repository.AuthorizationRepository
import landaZo.core.data.repository.CommentRepository
import landaZo.core.data.source.preferences.SharedPreferencesProvider
import landaZo.core.domain.appenum.AdProviderType
import landaZo.core.domain.appenum.CommentsActionType
import landaZo.core.domain.appenum.ContentType
import landaZo.core.domain.appenum.ConversationErrorType
import landaZo.core.domain.appenum.Tab
import landaZo.core.domain.appenum.TextMinimizedState
import landaZo.core.domain.appenum.UserActionEventType
import landaZo.core.domain.appenum.analytics.EngineStatus
import landaZo.core.domain.model.Comment
import landaZo.core.domain.model.CommentLabelConfig
import landaZo.core.domain.model.CommentLabels
import landaZo.core.domain.model.CommentLabelsConfig
import landaZo.core.domain.model.CommentMenuData
import landaZo.core.domain.model.Content
import landaZo.core.domain.model.Conversation
import landaZo.core.domain.model.ConversationDialogData
import landaZo.core.domain.model.ConversationModerationDialogData
import landaZo.core.domain.model.ExtractData
import landaZo.core.domain.model.RealTimeAvailability
import landaZo.core.domain.model.TranslationTextOverrides
import landaZo.core.domain.model.User
import landaZo.core.domain.model.config.AdsWebViewData
import landaZo.core.domain.model.config.Config
import landaZo.core.domain.model.config.ConversationConfig
import landaZo.core.domain.model.config.Init
import landaZo.core.domain.model.getCommunityGuidelinesHtmlString
import landaZo.core.domain.services.auth.OWAuthenticationLevel
import landaZo.core.domain.services.auth.OWAuthenticationManager
import landaZo.core.domain.services.auth.OWUserAction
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
import landaZo.core.domain.usecase.SendEventUseCase
import landaZo.core.domain.usecase.ShouldShowBannersUseCase
import landaZo.core.domain.usecase.SingleUseTokenUseCase
import landaZo.core.domain.usecase.StartLoginUIFlowUseCase
import landaZo.core.domain.usecase.UpdateExtractDataUseCase
import landaZo.core.domain.usecase.ViewActionCallbackUseCase
import landaZo.core.presentation.flow.model.ReadOnlyData
import landaZo.core.presentation.flow.preconversation.PreConversationVM
import landaZo.core.presentation.flow.reportreasons.extras.ReportReasonsArgs
import landaZo.core.presentation.flow.reportreasons.state.ReportScreenState
import landaZo.core.presentation.navigation.NavigationActivity
import landaZo.core.presentation.navigation.args.Arguments
import landaZo.core.sample.ui.base.NavigationDirection
import landaZo.core.utils.CommentLabelsService
import landaZo.core.utils.CommentStyleParser
import landaZo.core.utils.LiveEvent
import landaZo.core.utils.LocaleManager
import landaZo.core.utils.ResourceProvider
import landaZo.core.utils.WebSDKProvider
import landaZo.core.utils.configureUrlClicks
import landaZo.core.utils.coroutine.DispatchersProvider
import landaZo.core.utils.getUrlWithThemeParam
import landaZo.core.utils.setHtmlText
import landaZo.core.utils.setHtmlTextCompact
import landaZo.core.view.rankview.CommentStyle
import landaZo.core.view.typingview.OWLiveIndicatorType

/**
 * Abstract base that subclasses extend for a concrete conversation screen. Some dependencies are
 * internal so subclasses can reach them directly. The network error handler is used only in init,
 * and the preferences, authorization and dispatchers arguments go only to BaseViewModel.
 */
@Suppress("TooManyFunctions", "LargeClass")
internal abstract class BaseConversationViewModel(
    internal val customizeViewUseCase: CustomizeViewUseCase,
    private val getConversationUseCase: GetConversationUseCase,
    private val deleteCommentUseCase: DeleteCommentUseCase,
    private val muteCommentUseCase: MuteCommentUseCase,
    private val reportCommentUseCase: ReportCommentUseCase,
    private val getShareLinkUseCase: GetShareLinkUseCase,
    private val getUserIdUseCase: GetUserIdUseCase,
    private val getUserSSOKeyUseCase: GetUserSSOKeyUseCase,
    private val singleUseTokenUseCase: SingleUseTokenUseCase,
    internal val commentRepository: CommentRepository,
    private val getConfigUseCase: GetConfigUseCase,
    private val profileFeatureAvailabilityUseCase: ProfileFeatureAvailabilityUseCase,
    private val rankCommentUseCase: RankCommentUseCase,
    private val startLoginUIFlowUseCase: StartLoginUIFlowUseCase,
    private val webSDKProvider: WebSDKProvider,
    internal val getAdProviderTypeUseCase: GetAdProviderTypeUseCase,
    private val shouldShowBannersUseCase: ShouldShowBannersUseCase,
    internal val getRelevantAdsWebViewData: GetRelevantAdsWebViewData,
    private val startLoginFlowModeUseCase: SSOStartLoginFlowModeUseCase,
    private val activateRealtimeUseCase: ActivateRealtimeUseCase,
    internal val viewActionCallbackUseCase: ViewActionCallbackUseCase,
    private val updateExtractDataUseCase: UpdateExtractDataUseCase,
    private val additionalConfigurationProvider: AdditionalConfigurationProvider,
    private val resourceProvider: ResourceProvider,
    private val commentLabelsService: CommentLabelsService,
    private val commentStyleParser: CommentStyleParser,
    private val loginPromptUseCase: LoginPromptUseCase,
    networkErrorHandler: NetworkErrorHandler,
    sharedPreferencesProvider: SharedPreferencesProvider,
    authorizationRepository: AuthorizationRepository,
    dispatchers: DispatchersProvider
) : BaseViewModel(
        sharedPreferencesProvider,
        authorizationRepository,
        dispatchers,
        getConfigUseCase,
        resourceProvider
    ), BaseConversationVMInputsContract,
    BaseConversationVMOutputsContract {
    // The whole config, stored by setupConfiguration and passed to OWAuthenticationManager for the
    // voting and reporting checks. Until setupConfiguration runs, those checks receive null.
    private var config: Config? = null
    // Supplies ssoEnabled and policyForceRegister to the login decisions. While it is null, both
    // are treated as false because every check compares against true.
    private var initConfig: Init? = null
    // Set only when the config carries a conversation part. Its disableShareComment flag decides
    // whether Share is offered in comment menus.
    private var conversationConfig: ConversationConfig? = null
    // Holds the overrides for the current spot language only, as picked in
    // setupTranslationTextOverrides. It is null when no config was applied or the config has no
    // entry for that language.
    private var translationTextOverrides: Map<TranslationTextOverrides, String>? =
        null
    // Wraps ConversationNetworkErrorListener. observeErrorHandling binds it to a lifecycle, and
    // onCleared calls its onDestroy.
    private val autoRemoveNetworkErrorListener: AutoRemoveNetworkErrorListener

    // Label settings keyed by string. They are filled only when shared.commentLabelsEnabled is
    // true, and while this is null every label lookup returns null.
    private var commentLabelsConfig: Map<String, CommentLabelsConfig>? = null

    /**
     * Indicate if response will return next page
     */
    var isNextPageAvailable: Boolean? = null

    /**
     * current conversation options
     */
    var conversationOptions = ConversationOptions.default()

    /**
     * Active realtime Availability enum LiveData
     */
    private val realTimeAvailabilityLiveData = MutableLiveData<RealTimeAvailability>()

    /**
     * Live indicator type of the current post
     */
    private val liveIndicatorTypeLiveData =
        MediatorLiveData<OWLiveIndicatorType>()

    // Derived value that is true whenever the current indicator is anything other than None. For
    // example, after onLoadConversationFailed posts None it becomes false.
    private val extraPaddingViewStateLiveData: LiveData<Boolean> =
        liveIndicatorTypeLiveData.map { it !is OWLiveIndicatorType.None }
    // Keeps the last result of startListeningForRealTimeData so that resetRealtimeAvailability can
    // post it again later.
    private var realTimeAvailabilityFromConfig: RealTimeAvailability? = null

    // One stream fed from two places. Failed loads post ANOTHER_ERROR or NETWORK_ERROR, and
    // ConversationNetworkErrorListener posts NETWORK_ERROR or NETWORK_AVAILABLE, so observers see
    // whichever was posted last.
    private val conversationErrorLiveData =
        MutableLiveData<ConversationErrorType>()

    // Written at most once, because handleExtractData is guarded by shouldUpdateExtractData.
    // getCreateCommentInfo reads its current value back.
    private val extractLiveData = MutableLiveData<ExtractData>()
    // Receives the link produced by getShareLink. LiveEvent lets a single consumer handle each
    // link.
    private val shareLinkLiveData = MutableLiveData<LiveEvent<String>>()

    // Both the regular comment menu and the moderation menu request are posted here.
    private val commentsMenuLiveData = MutableLiveData<LiveEvent<CommentMenuData>>()
    private val commentsModerationMenuLiveData =
        MutableLiveData<LiveEvent<ConversationModerationDialogData>>()

    // HTML built from the configured guidelines title. It is posted only when guidelines are
    // enabled and a title exists.
    private val communityGuidelinesLiveData = MutableLiveData<String>()
    // Receives URLs from community guideline links (outside independent mode) and from
    // CLICK_ON_URL comment actions.
    private val openUrlInCustomTabLiveData = MutableLiveData<LiveEvent<String>>()
    override val communityQuestionLiveData = MutableLiveData<String>()
    // Updated only by setReadOnly, which combines the options override with the server flag.
    private val readOnlyLiveData = MutableLiveData<ReadOnlyData>()
    // Read by getReplyCommentInfo and getEditReplyCommentInfo for the conversation id and the
    // commentsMapper lookup.
    private val conversationLiveData = MutableLiveData<Conversation>()
    // Has no replay and one extra buffer slot. An emission with no active collector is dropped,
    // and one pending value can wait for a slow collector without suspending the emitter.
    // Emissions happen after every login emission and after each top-level page load.
    private val refreshFilterTabsMetadataShareFlow = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    /**
     * Indicate if extract data should be updated.
     * Update extract data only once, after that - on next attempts ignore updating.
     */
    private var shouldUpdateExtractData = true

    /**
     * Whether the edit option is shown in the menu of the user's own comment
     */
    private var showCommentEditOption: Boolean = true

    /**
     * Live data to prevent displaying login prompt
     * view when registered = true
     */
    private val shouldDisplayLoginPromptLiveData: MediatorLiveData<Boolean>

    /**
     * Comment Style configuration
     */
    var commentStyleConfig: CommentStyle? = null
        private set

    // Source type sent with the report-reasons callback in independent mode. Subclasses change it
    // through setCurrentConversationView.
    protected var currentViewType: SPViewSourceType = SPViewSourceType.CONVERSATION
    private val showFullWebViewAdsLiveData = MutableLiveData<AdsWebViewData>()
    private val showFullBannerLiveData = MutableLiveData<ShowBannerModel>()
    internal val showPreWebViewAdsLiveData = MutableLiveData<AdsWebViewData>()
    private val showPreBannerLiveData = MutableLiveData<ShowBannerModel>()
    private val disableOnlineDotIndicatorLiveData = MutableLiveData<Boolean>()
    private val showDialog = MutableLiveData<LiveEvent<ConversationDialogData>>()
    private val showEditFlow = MutableLiveData<LiveEvent<Comment>>()
    // Set to true by startLoginFlow, and reset by a login error or by reloadConversation.
    // observeLoginLiveData reloads the conversation only while it is true.
    private var shouldUpdateConversationDataAfterLogin: Boolean = false

    // Null means no tabs have been provided yet. The value is replaced as a whole by
    // setConversationFilterTabs.
    private var conversationFilterTabsState: MutableStateFlow<List<Tab>?> =
        MutableStateFlow(null)

    // Starts at DEFAULT_TAB. Its type replaces the selectedTab of every request sent by
    // getConversationData.
    private var selectedConversationFilterTabState: MutableStateFlow<Tab.ConversationFilter> =
        MutableStateFlow(
            Tab.ConversationFilter.DEFAULT_TAB
        )

    // Read more/less state of comments, keyed by comment id
    val textMinimizedMap: MutableMap<String, TextMinimizedState> = mutableMapOf()

    // Runs after all property initializers above. It assigns the two vals that are declared
    // without initial values.
    init {
        // Recomputed only when userLiveData changes. A null user gives false, because null ==
        // false is false. For example, a guest with registered=false gives true when the use case
        // allows prompts, and a registered user gives false. MediatorLiveData forwards source
        // updates only while it has an active observer.
        shouldDisplayLoginPromptLiveData = MediatorLiveData<Boolean>().apply {
            addSource(userLiveData as LiveData<User?>) { user ->
                value = loginPromptUseCase.shouldDisplayLoginPromptForGuests() && user?.registered == false
            }
        }
        // The listener is created here, but it reacts to a lifecycle only after
        // observeErrorHandling is called.
        autoRemoveNetworkErrorListener = AutoRemoveNetworkErrorListener(
            networkErrorHandler,
            ConversationNetworkErrorListener()
        )
    }

    /**
     * Store the config and apply its conversation part, if present
     */
    override fun setupConfiguration(config: Config) {
        // Both config references are replaced on every call, even when the new config has no
        // conversation part.
        this.config = config
        this.initConfig = config.init
        val conversationConfig = config.conversationConfig

        // Without a conversation part, the style, labels, overrides, guidelines and edit option
        // keep their earlier values. On a first call, commentStyleConfig therefore stays null.
        if (conversationConfig != null) {
            setupConversationConfig(conversationConfig)
            // The parser receives the full Config together with the current conversationOptions.
            // Options assigned after this call do not affect the parsed style until
            // setupConfiguration runs again.
            config.setCommentStyleConfigAndCommentLabels()
        }
    }

    // Delegates to the labels service with the stored map. requireNotNull only unwraps the var
    // after the null check, because a mutable property cannot be smart-cast.
    override fun getCommentLabelConfigForCommentLabels(commentLabels: CommentLabels): CommentLabelConfig? {
        return if (commentLabelsConfig != null) {
            commentLabelsService.getCommentLabelConfig(
                commentLabelsConfig = requireNotNull(
                    commentLabelsConfig
                ),
                commentLabels = commentLabels
            )
        } else {
            null
        }
    }

    private fun Config.setCommentStyleConfigAndCommentLabels() {
        // A null parse result leaves any earlier style in place instead of clearing it.
        commentStyleParser.parse(this, conversationOptions)?.let {
            commentStyleConfig = it
        }
        // The labels map is copied only when labels are explicitly enabled. A later config with
        // labels disabled does not clear a map stored earlier.
        if (shared?.commentLabelsEnabled == true) {
            this@BaseConversationViewModel.commentLabelsConfig = shared?.commentLabelsConfig
        }
    }

    override fun getTranslationTextOverrides(): Map<TranslationTextOverrides, String>? = translationTextOverrides

    /**
     * Sort option of the local conversation, or if it doesn't exist the one from [conversationOptions]
     */
    open fun getInitialSortOption(): OWConversationSortOption? {
        // The public option is converted to the network sort type. The result is null when the
        // options set no initial sort.
        val conversationOptionSortOption = conversationOptions.initialSortOption?.let { landaZoSortOption ->
            OWConversationSortOption.getSortOption(landaZoSortOption)
        }
        // Takes the current value once for the current post, without observing it.
        val conversation =
            commentRepository.observeLocalConversation(getCurrentPostId(), false).value
        // A sort stored with the local conversation wins over the options. For example, a local
        // sortBy plus a different initialSortOption returns the local sortBy, and with no local
        // conversation the option's value is returned.
        return conversation?.sortBy ?: conversationOptionSortOption
    }

    open fun setCurrentConversationView(type: SPViewSourceType) {
        currentViewType = type
    }

    private fun setupConversationConfig(conversationConfig: ConversationConfig) {
        this.conversationConfig = conversationConfig
        setupTranslationTextOverrides(conversationConfig)
        // Post the community guidelines only when they are enabled and have a title
        val isGuidelinesAvailable = conversationConfig.communityGuidelinesEnabled == true
        // Both conditions are required. An enabled flag with a null title, or a title with the
        // flag off, posts nothing and leaves any earlier guidelines value as it was.
        conversationConfig.communityGuidelinesTitle?.let { title ->
            if (isGuidelinesAvailable) {
                val cgHtmlString = title.getCommunityGuidelinesHtmlString()
                communityGuidelinesLiveData.postValue(cgHtmlString)
            }
        }

        // postValue delivers later on the main thread. A read through getDisableOnlineDotIndicator
        // right after this call can still see the previous value.
        disableOnlineDotIndicatorLiveData.postValue(conversationConfig.disableOnlineDotIndicator)
        // Controls whether Edit appears in the owner menu built by getCommentMenuActions.
        this.showCommentEditOption = conversationConfig.showCommentEditOption
    }

    /**
     * Set up @textMinimizedMap - update state of read more/less button
     * @see TextMinimizedState
     */
    fun setTextMinimized(
        commentId: String,
        state: TextMinimizedState
    ) = textMinimizedMap.set(commentId, state)

    private fun setupTranslationTextOverrides(conversationConfig: ConversationConfig) {
        // The language comes from the stored spot locale. Spanish is mapped to a region-qualified
        // key and every other language uses its bare code, so "es" looks up "es-ES" and "de" looks
        // up "de". A missing key makes the overrides null.
        val locale = Locale(getSharedPreferencesProvider().getSpotLocale())
        val language = if (locale.language == "es") {
            "es-ES"
        } else {
            locale.language
        }
        translationTextOverrides = conversationConfig.translationTextOverrides?.get(language)
    }

    // Precondition: setupConfiguration must have run with a conversation part and the parser must
    // have returned a style. Otherwise the !! operator throws NullPointerException.
    override fun getCommentStyle(): CommentStyle = commentStyleConfig!!

    override fun getExtraPaddingViewStateLiveData(): LiveData<Boolean> = extraPaddingViewStateLiveData

    override fun getConversationErrorLiveData(): LiveData<ConversationErrorType> = conversationErrorLiveData

    override fun getExtractLiveData(): LiveData<ExtractData> = extractLiveData

    override fun getShareLinkLiveData(): LiveData<LiveEvent<String>> = shareLinkLiveData

    override fun getLiveIndicatorTypeLiveData(): LiveData<OWLiveIndicatorType> = liveIndicatorTypeLiveData

    override fun getRealTimeAvailability(): LiveData<RealTimeAvailability> = realTimeAvailabilityLiveData

    override fun getCommentsMenuLiveData(): LiveData<LiveEvent<CommentMenuData>> = commentsMenuLiveData

    override fun getCommentModerationMenuLiveData(): LiveData<LiveEvent<ConversationModerationDialogData>> = commentsModerationMenuLiveData

    override fun getCommunityGuidelinesLiveData(): LiveData<String> = communityGuidelinesLiveData

    override fun getOpenUrlInCustomTabLiveData(): LiveData<LiveEvent<String>> = openUrlInCustomTabLiveData

    override fun getShowPreWebViewAdsLiveData(): LiveData<AdsWebViewData> = showPreWebViewAdsLiveData

    override fun getShowPreBannerLiveData(): LiveData<ShowBannerModel> = showPreBannerLiveData

    override fun getShowFullBannerLiveData(): LiveData<ShowBannerModel> = showFullBannerLiveData

    override fun getReadOnlyLiveData(): LiveData<ReadOnlyData> = readOnlyLiveData

    // Returned as mutable, so callers can set the conversation directly on the same instance that
    // the reply helpers read.
    override fun getConversationLiveData(): MutableLiveData<Conversation> = conversationLiveData

    override fun getDisableOnlineDotIndicatorLiveData(): LiveData<Boolean> = disableOnlineDotIndicatorLiveData

    // True only when the posted value is exactly true. Both null and false give false.
    override fun getDisableOnlineDotIndicator(): Boolean = getDisableOnlineDotIndicatorLiveData().value == true

    override fun getShouldDisplayLoginPromptLiveData(): LiveData<Boolean> = shouldDisplayLoginPromptLiveData

    override fun getShowDialog(): LiveData<LiveEvent<ConversationDialogData>> = showDialog

    override fun getShowEditFlow(): LiveData<LiveEvent<Comment>> = showEditFlow

    // Read-only view for collectors, which refresh filter-tab metadata on each Unit.
    fun getRefreshFilterTabsMetadataShareFlow(): SharedFlow<Unit> = refreshFilterTabsMetadataShareFlow.asSharedFlow()

    override fun getConversationFilterTabsState(): StateFlow<List<Tab>?> = conversationFilterTabsState.asStateFlow()

    override fun setConversationFilterTabs(tabs: List<Tab>?) {
        conversationFilterTabsState.value = tabs
    }

    override fun getSelectedConversationFilterTabState(): StateFlow<Tab.ConversationFilter> = selectedConversationFilterTabState.asStateFlow()

    // Snapshot of the state value, used when a conversation request is built.
    fun getSelectedConversationFilterTab() = selectedConversationFilterTabState.value

    override fun setSelectedConversationFilterTab(selectedTab: Tab.ConversationFilter) {
        selectedConversationFilterTabState.value = selectedTab
    }

    /**
     * Set up view for communityGuidelines TextView and listeners for clicks on its links.
     * In case of isCompact is true, compact html text is used. Default will be used otherwise.
     * @param context - context of fragment or activity to establish resources.
     * @param isDarkMode - info about application theme. if TRUE, dark theme is enabled.
     * @param communityGuidelinesTextView - view that shows the guidelines.
     * @param htmlString - html string of the guidelines.
     * @param isCompact - if TRUE compact mode is enabled.
     * @param brandColor - link color in non-compact mode. If set, it replaces default color.
     */
    override fun setupCommunityGuidelinesView(
        context: Context,
        isDarkMode: Boolean,
        communityGuidelinesTextView: TextView,
        htmlString: String,
        isCompact: Boolean,
        brandColor: Int?
    ) {
        // In compact mode the link color comes from brandColorLiveData's current value and the
        // brandColor parameter is ignored. The customizeView hook also runs only in the
        // non-compact branch.
        if (isCompact) {
            communityGuidelinesTextView.setHtmlTextCompact(
                context,
                htmlString,
                { url ->
                    onCommunityGuidelinesClick(
                        getUrlWithThemeParam(
                            isDarkMode,
                            url
                        )
                    )
                },
                brandColorLiveData.value
            )
        } else {
            communityGuidelinesTextView.setHtmlText(
                htmlString,
            )
            // Falls back to the SDK brand color resource when no brandColor is given.
            communityGuidelinesTextView.setLinkTextColor(
                brandColor ?: ContextCompat.getColor(context, R.color.landazo_core_brand_color)
            )
            // In both branches the URL gets the theme parameter from getUrlWithThemeParam before
            // it reaches onCommunityGuidelinesClick.
            communityGuidelinesTextView.configureUrlClicks { url ->
                onCommunityGuidelinesClick(getUrlWithThemeParam(isDarkMode, url))
            }
            // Runs last, so the host customization is applied on top of the text, link color and
            // click handling set above.
            customizeCommunityGuidelinesTextView(communityGuidelinesTextView, isDarkMode)
        }
    }

    open fun onCommunityGuidelinesClick(url: String) {
        // Tracked before the branch, so the analytics event fires in both modes.
        trackCommunityGuidelinesLinkClickedEvent(url)
        // In independent mode the host app handles the URL. The source is always PRE_CONVERSATION
        // here, whatever currentViewType is, and the early return skips the custom tab.
        if (conversationOptions.viewableMode.isIndependent) {
            viewActionCallbackUseCase.notify(
                SPViewActionCallbackType.CommunityGuidelinesPressed(url),
                SPViewSourceType.PRE_CONVERSATION
            )
            return
        }
        openUrlInCustomTabLiveData.postValue(LiveEvent(url))
    }

    override fun observeLoginLiveData(lifecycleOwner: LifecycleOwner) {
        // Every login emission refreshes the filter-tab metadata. The conversation is reloaded
        // only if startLoginFlow set the flag first.
        getLoginLiveData().observe(lifecycleOwner) {
            if (shouldUpdateConversationDataAfterLogin) {
                reloadConversation()
            }
            // emit is a suspending call, so it is launched in viewModelScope instead of being
            // called directly from the observer.
            viewModelScope.launch {
                refreshFilterTabsMetadataShareFlow.emit(Unit)
            }
        }
    }

    // The base version only clears the login flag and every read-more/less state. Overriding
    // subclasses keep this reset only if they call super.
    open fun reloadConversation() {
        shouldUpdateConversationDataAfterLogin = false
        textMinimizedMap.clear()
    }

    /**
     * Vote for a comment (like a comment, remove like, add dislike, or remove dislike).
     * @param context - context of Activity or Fragment.
     * @param comment - comment model.
     * @param operation - operation of voting (like/dislike/remove).
     * @param themeParams - UI theme parameters.
     */
    open fun rankComment(
        context: Context,
        comment: Comment,
        operation: RankOperation,
        themeParams: LandaZoThemeParams
    ) {
        // The level is computed from the stored config, which may still be null.
        val requiredLevel = OWAuthenticationManager.requiredAuthenticationLevel(
            OWUserAction.VotingComment,
            config
        )

        // A guest facing a voting rule of LoggedIn or higher gets the login flow instead. No rank
        // request and no analytics event are sent.
        if (requiredLevel >= OWAuthenticationLevel.LoggedIn && !isRegistered()) {
            startLoginFlow(context, themeParams)
            return
        }

        // Event tracking is started before the rank request, inside the same execute block.
        execute {
            trackRankCommentEvent(operation, comment)
            rankCommentUseCase.execute(
                RankCommentUseCase.InParams(
                    getCurrentPostId(),
                    comment,
                    operation,
                )
            )
        }
    }

    /**
     * Default implementation for customizing communityGuidelines TextView.
     * @param textView - communityGuidelines TextView.
     * @param isDarkModeEnabled - is dark mode enabled.
     */
    private fun customizeCommunityGuidelinesTextView(
        textView: TextView,
        isDarkModeEnabled: Boolean
    ) {
        customizeViewUseCase.customizeView(
            CustomizableViewType.COMMUNITY_GUIDELINES_TEXT_VIEW,
            textView,
            isDarkModeEnabled
        )
    }

    /**
     * Start login flow when guest user act.
     * @param activityContext - context of Activity.
     * @param themeParams - UI theme parameters.
     */
    override fun startLoginFlow(activityContext: Context, themeParams: LandaZoThemeParams) {
        // Set before anything else, so the next login emission triggers reloadConversation in
        // observeLoginLiveData.
        shouldUpdateConversationDataAfterLogin = true
        // With SSO enabled and the root-activity login mode, the current screen is left before the
        // login UI starts.
        if (initConfig?.ssoEnabled == true &&
            startLoginFlowModeUseCase.shouldLoginFlowStartOnRootActivity()
        ) {
            navigateBack()
        }

        // The response is checked right away and only Error is handled. A successful login is
        // picked up later through the login LiveData.
        startLoginUIFlowUseCase.execute(
            activityContext,
            getCurrentPostId(),
            themeParams
        ).let {
            if (it is LandaZoResponse.Error) {
                // On failure the reload flag is cleared and the error's toString text is sent as a
                // native error event for the current post.
                execute {
                    shouldUpdateConversationDataAfterLogin = false
                    val errorEventDetails = getErrorEventCreator().createNativeError(it.error.toString())
                    getSendErrorEventUseCase().execute(getCurrentPostId(), errorEventDetails)
                }
            }
        }
    }

    open fun handleCommentAction(
        context: Context,
        commentsAction: CommentsAction,
        themeParams: LandaZoThemeParams
    ) {
        // The current user's existing vote on the comment, or null when the comment has no rank
        // data. Together with the action type it decides the operation.
        val selectedCommentRank = commentsAction.comment.rank?.rankedByCurrentUser

        when (commentsAction.commentsActionType) {
            CommentsActionType.CALL_MENU -> {
                onCommentMenuAction(commentsAction.comment, commentsAction.sender)
            }

            CommentsActionType.RANK_LIKE -> {
                // getUserRankOperation picks the concrete operation from the existing vote and the
                // pressed button. A null result means nothing is sent.
                RankOperation.getUserRankOperation(
                    selectedCommentRank,
                    CommentsActionType.RANK_LIKE
                )?.let { rankOperation ->
                    rankComment(
                        context,
                        commentsAction.comment,
                        rankOperation,
                        themeParams
                    )
                }
            }

            CommentsActionType.RANK_DISLIKE -> {
                RankOperation.getUserRankOperation(
                    selectedCommentRank,
                    CommentsActionType.RANK_DISLIKE
                )?.let { rankOperation ->
                    rankComment(
                        context,
                        commentsAction.comment,
                        rankOperation,
                        themeParams
                    )
                }
            }

            // Avatar and name clicks differ only in the analytics target recorded by
            // trackProfileClickedEvent.
            CommentsActionType.CALL_USER_AVATAR -> onProfileClickedFromComment(context, commentsAction.comment, themeParams, true)

            CommentsActionType.CALL_USER_NAME -> onProfileClickedFromComment(context, commentsAction.comment, themeParams, false)

            CommentsActionType.CALL_MODERATION_MENU -> {
                onModerationMenuCallAction(commentsAction.comment, commentsAction.sender)
            }

            // Always passes true, so only the read-more event is tracked from this action.
            CommentsActionType.READ_MORE -> {
                commentReadMoreChanged(true, commentsAction.comment)
            }

            // Only a String payload is opened. Any other payload type is ignored.
            CommentsActionType.CLICK_ON_URL -> {
                (commentsAction.payload as? String)?.let {
                    openUrlInCustomTabLiveData.postValue(LiveEvent(it))
                }
            }

            // Only content of type USER_MENTION leads to a profile; other content clicks do
            // nothing.
            CommentsActionType.TEXT_CONTENT_CLICK -> {
                onTextContentClick(commentsAction.payload, context, themeParams)
            }

            else -> {
                // Other actions are ignored here.
            }
        }
    }

    // All three conditions must hold. An unknown user (null value) never forces login here,
    // because null registered is not equal to false.
    open fun shouldStartLoginFlowOnAddingComment(): Boolean {
        if (initConfig?.ssoEnabled == true &&
            startLoginFlowModeUseCase.shouldStartLoginFlowWhenAddingComment() &&
            userLiveData.value?.registered == false
        ) {
            return true
        }
        return false
    }

    // Same checks as shouldStartLoginFlowOnAddingComment, but using the show-more-comments mode of
    // the login-flow use case.
    open fun shouldStartLoginFlowOnShowMoreComments(): Boolean {
        if (initConfig?.ssoEnabled == true &&
            startLoginFlowModeUseCase.shouldStartLoginFlowOnShowMoreComments() &&
            userLiveData.value?.registered == false
        ) {
            return true
        }
        return false
    }

    // Releases the network error listener when the view model is cleared.
    override fun onCleared() {
        autoRemoveNetworkErrorListener.onDestroy()
    }

    /**
     * Store postId and observe the live indicator type of the new post
     */
    override fun onPostIdSetup(postId: String) {
        // Captured before the super call, so the live-indicator source for the previous post can
        // be removed below.
        val oldPostId = getCurrentPostId()
        super.onPostIdSetup(postId)

        with(liveIndicatorTypeLiveData) {
            // removeSource matches by LiveData instance. It detaches the old source only if the
            // repository returns the same instance for oldPostId as it did before.
            removeSource(commentRepository.observeLiveIndicatorType(oldPostId))
            addSource(commentRepository.observeLiveIndicatorType(postId)) {
                value = it
            }
        }
    }

    /**
     * Fetch comments
     */
    protected fun getConversationData(
        params: GetConversationUseCase.InParams,
        onResponse: ((GetConversationUseCase.OutParams) -> (Unit))? = null
    ) {
        // Order of work: fetch with the current tab, then post extract data (once per view model),
        // then refresh tabs for top-level requests, then call onResponse on Main. The failure
        // handlers passed to execute route errors to onLoadConversationFailed or onNetworkError.
        execute(
            executeCallback = {
                val getConversationOutParams =
                    getConversationUseCase.execute(
                        params.copy(
                            selectedTab = getSelectedConversationFilterTab().type
                        )
                    )
                handleExtractData(getConversationOutParams.extractData)
                if (params.parentId == null) {
                    execute {
                        refreshFilterTabsMetadataShareFlow.emit(Unit)
                    }
                }

                viewModelScope.launch(Dispatchers.Main) {
                    onResponse?.invoke(getConversationOutParams)
                }
            },
            onError = { onLoadConversationFailed(it) },
            onNetworkError = { onNetworkError(it) }
        )
    }

    /**
     * Notify the RealTime service to start monitoring on new conversation
     */
    fun startListeningForRealTimeData() {
        // The view model itself is passed in the activation params. The result is both posted and
        // cached for resetRealtimeAvailability.
        execute {
            val realTimeAvailability =
                activateRealtimeUseCase.execute(
                    ActivateRealtimeUseCase.InParams(getCurrentPostId(), this@BaseConversationViewModel)
                )
            realTimeAvailabilityLiveData.postValue(realTimeAvailability)
            realTimeAvailabilityFromConfig = realTimeAvailability
        }
    }

    /**
     * Get called whenever GetConversation request fails.
     */
    protected open fun onLoadConversationFailed(error: Throwable) {
        // Both failure handlers also post None for the live indicator, which makes the
        // extra-padding state false.
        conversationErrorLiveData.postValue(ConversationErrorType.ANOTHER_ERROR)
        liveIndicatorTypeLiveData.postValue(OWLiveIndicatorType.None)
    }

    /**
     * Get called whenever GetConversation request fails on a network error.
     */
    protected open fun onNetworkError(error: Throwable) {
        conversationErrorLiveData.postValue(ConversationErrorType.NETWORK_ERROR)
        liveIndicatorTypeLiveData.postValue(OWLiveIndicatorType.None)
    }

    /**
     * Update extract data with local data: [article], if it has a title.
     * Otherwise extract data is not updated anymore.
     *
     * @param article local data
     */
    protected fun handleLocalExtractData(article: Article?) {
        // A null article changes nothing, and shouldUpdateExtractData keeps its value.
        article ?: return
        // Missing fields become "" and both numeric fields become 0. For example, title "T" with
        // no subtitle posts subtitle "". Without a title the flag is turned off, so server extract
        // data from later loads is ignored too.
        if (article.title != null) {
            handleExtractData(
                ExtractData(
                    article.subtitle ?: "",
                    0,
                    article.thumbnailUrl ?: "",
                    article.title ?: "",
                    article.url ?: "",
                    0
                )
            )
        } else {
            shouldUpdateExtractData = false
        }
    }

    protected fun handleExtractData(extractData: ExtractData?) {
        // One-shot update: the first non-null extract is posted, then the flag goes false and
        // every later call is ignored.
        if (extractData != null && shouldUpdateExtractData) {
            extractLiveData.postValue(extractData)
            shouldUpdateExtractData = false
        }
    }

    protected fun updateExtraData(hostUrl: String) {
        execute {
            updateExtractDataUseCase.execute(
                UpdateExtractDataUseCase.InParams(
                    getCurrentPostId(),
                    hostUrl
                )
            )
        }
    }

    // Both values are null until some extract data has been posted.
    fun getCreateCommentInfo(): CreateCommentInfo {
        return CreateCommentInfo(
            extractLiveData.value?.title,
            extractLiveData.value?.thumbnailUrl
        )
    }

    fun getReplyCommentInfo(comment: Comment, isReplyToReply: Boolean): ReplyCommentInfo {
        // A reply stays attached to its thread root, and a top-level comment is its own root.
        val rootCommentId = comment.rootComment ?: comment.id
        // Falls back to "" when no conversation has been loaded yet.
        val conversationId = getConversationLiveData().value?.conversationId ?: ""
        val usernameOfReplied =
            comment.commentUser?.displayName ?: resourceProvider.getString(R.string.landazo_core_unknown_name)
        val commentText = comment.content.getContentTextOrNull() ?: ""
        // Example: replying to comment "c2" (root "c1", depth 1) with isReplyToReply=true gives
        // root "c1", target "c2" and depth 2. With isReplyToReply=false the target argument is
        // null.
        return ReplyCommentInfo(
            rootCommentId,
            conversationId,
            usernameOfReplied,
            commentText,
            if (isReplyToReply) comment.id else null,
            comment.depth + 1
        )
    }

    // Carries the comment's labels, content and id unchanged into the edit flow.
    fun getEditCommentInfo(comment: Comment): EditCommentInfo = EditCommentInfo(comment.labels, comment.content, comment.id)

    fun getEditReplyCommentInfo(comment: Comment): ReplyCommentInfo? {
        // A null or empty parentId means the comment is not a reply, and the function falls
        // through to return null.
        comment.parentId?.takeIf { it.isNotEmpty() }?.let {
            // The parent is looked up in the loaded conversation. If it is not loaded, the name
            // falls back to the unknown-name string and the text to "".
            val replyTo = getConversationLiveData().value?.commentsMapper?.get(it)
            val rootCommentId = comment.rootComment ?: it
            val conversationId = getConversationLiveData().value?.conversationId ?: ""
            val usernameOfReplied =
                replyTo?.commentUser?.displayName ?: resourceProvider.getString(R.string.landazo_core_unknown_name)
            val commentText =
                if (replyTo != null && replyTo.content != null) replyTo.content.getContentTextOrNull() ?: "" else ""

            // The depth is kept as it is because editing does not move the comment. The parent id
            // is passed as the target only when the parent is itself a reply.
            return ReplyCommentInfo(
                rootCommentId,
                conversationId,
                usernameOfReplied,
                commentText,
                if (replyTo?.parentId != null) it else null,
                comment.depth
            )
        }
        return null
    }

    /**
     * Text of the first text part of the content, if any.
     */
    private fun List<Content>.getContentTextOrNull(): String? =
        firstOrNull { it.type == ContentType.TEXT }?.text

    // The answer is delivered through the callback from inside the execute block, not returned.
    // For example, a comment with a null userId counts as owned only if the user id use case also
    // returns null.
    private fun isOwnerOfComment(postUserId: String?, isOwner: (Boolean) -> Unit) = execute {
        isOwner(getUserIdUseCase.execute() == postUserId)
    }

    private fun onTextContentClick(content: Any?, context: Context, themeParams: LandaZoThemeParams) {
        (content as? Content).let {
            if (it?.type == ContentType.USER_MENTION) {
                onMentionClick(context, it.userId, themeParams)
            }
        }
    }

    private fun onMentionClick(context: Context, userId: String?, themeParams: LandaZoThemeParams) {
        userId ?: return
        openProfileWebModule(context, userId, false, themeParams)
    }

    private fun onProfileClickedFromComment(context: Context, comment: Comment, themeParams: LandaZoThemeParams, isAvatarClicked: Boolean) {
        // Ownership is resolved first, and only then are the analytics event and the profile page
        // started.
        isOwnerOfComment(comment.userId) { isOwner ->
            trackProfileClickedEvent(comment, isOwner, isAvatarClicked)
            openProfilePage(context, comment, isOwner, themeParams)
        }
    }

    protected fun onMyProfileClicked(context: Context, themeParams: LandaZoThemeParams) {
        val isSSOEnabled = initConfig?.ssoEnabled == true
        val policyForceRegister = initConfig?.policyForceRegister == true
        // Login is required for a guest when SSO is off or forced registration is on. For example,
        // a guest with SSO on and no forced registration opens their own profile without logging
        // in.
        if (!isRegistered() && (!isSSOEnabled || policyForceRegister)) {
            startLoginFlow(context, themeParams)
            return
        }
        // A null comment makes openProfilePage pass a null userId for the own-profile case.
        openProfilePage(context, null, true, themeParams)
    }

    private fun openProfilePage(context: Context, comment: Comment?, isMyProfile: Boolean, themeParams: LandaZoThemeParams) {
        execute {
            openProfileWebModule(context, comment?.userId, isMyProfile, themeParams)
        }
    }

    private fun openProfileWebModule(context: Context, userId: String?, isMyProfile: Boolean, themeParams: LandaZoThemeParams) {
        // The web module's light or dark mode follows the theme params resolved against the given
        // context.
        val mode = if (themeParams.isDarkModeEnabled(context)) LandaZoThemeMode.DARK else LandaZoThemeMode.LIGHT
        // Collects the profile module, spot, post, target user, theme and finmb suppression flag
        // into the params for the web module.
        val moduleParams = WebSDKProvider.Params(
            module = WebSDKProvider.WebModule.PROFILE,
            spotId = getSharedPreferencesProvider().getSpotId(),
            postId = getCurrentPostId(),
            userId = userId,
            mode = mode,
            suppressFinmb = additionalConfigurationProvider.shouldSuppressFinmbFilter()
        )
        execute {
            openProfileWebModuleCoroutine(isMyProfile, moduleParams, context)
        }
    }

    private fun openProfileWebModuleCoroutine(
        isMyProfile: Boolean,
        moduleParams: WebSDKProvider.Params,
        context: Context
    ) {
    }

    // Arguments are positional. The last one records whether the avatar or the user name was the
    // click target.
    private fun trackProfileClickedEvent(comment: Comment, isMyProfile: Boolean, isAvatarClicked: Boolean) {
        val params = SendEventUseCase.InParam(
            getCurrentPostId(),
            comment.id,
            comment.parentId,
            null,
            comment.userId,
            if (isAvatarClicked) "profile-avatar" else "profile-user-name"
        )
        if (isMyProfile) {
            trackMyProfileClickedEvent(params)
        } else {
            trackUserProfileClickedEvent(params)
        }
    }

    // Top-level comments send an empty string as parentId. The report event is tracked before the
    // request.
    private fun reportComment(comment: Comment) = execute {
        trackCommentReportClicked(comment)
        reportCommentUseCase.execute(
            ReportCommentUseCase.InParams(
                getCurrentPostId(),
                comment.id,
                comment.parentId ?: ""
            )
        )
    }

    // The link is fetched first, so the share event and the LiveEvent are sent only after it has
    // been obtained.
    fun getShareLink(comment: Comment) = execute {
        val link = getShareLinkUseCase.execute(
            GetShareLinkUseCase.InParams(
                getCurrentPostId(),
                comment.id,
                comment.parentId ?: ""
            )
        )
        trackCommentShareClicked(comment)
        shareLinkLiveData.postValue(LiveEvent(link))
    }

    // As with reporting, a missing parentId is sent as an empty string and the delete event is
    // tracked first.
    private fun deleteComment(comment: Comment) = execute {
        trackCommentDeleteClicked(comment)
        deleteCommentUseCase.execute(
            DeleteCommentUseCase.InParams(
                getCurrentPostId(),
                comment.id,
                parentId = comment.parentId ?: ""
            )
        )
    }

    private fun muteComment(comment: Comment) {
        // A comment without a userId produces neither a request nor an event.
        comment.userId?.let { userId ->
            execute {
                trackCommentMuteClicked(comment)
                muteCommentUseCase.execute(
                    MuteCommentUseCase.InParams(
                        userId,
                        getCurrentPostId()
                    )
                )
            }
        }
    }

    override fun observeErrorHandling(lifecycleOwner: LifecycleOwner) {
        // Binds the network error listener to the given lifecycle. Call it once the owning screen
        // has a lifecycle.
        autoRemoveNetworkErrorListener.setLifecycle(lifecycleOwner.lifecycle)
    }

    private fun onCommentMenuAction(comment: Comment, sender: View?) {
        trackMessageMenuClickedEvent(comment)
        // Share is shown unless the config explicitly disables it.
        val shouldDisplayShareActionForComment = conversationConfig?.disableShareComment != true
        // Report is offered only when the author differs from the current user and the author's
        // isStaff is exactly false. An author with unknown staff status therefore gets no Report
        // entry.
        val shouldDisplayReportActionForComment = comment.commentUser?.id != userLiveData.value?.id && comment.commentUser?.isStaff == false

        // The menu is posted only after ownership has been resolved.
        isOwnerOfComment(comment.userId) { isOwner ->
            commentsMenuLiveData.postValue(
                LiveEvent(
                    CommentMenuData(
                        comment,
                        isOwner,
                        shouldDisplayShareActionForComment,
                        shouldDisplayReportActionForComment,
                        sender
                    )
                )
            )
        }
    }

    override fun getCommentMenuActions(
        context: Context,
        data: CommentMenuData
    ): List<MenuAction> {
        val result = mutableListOf<MenuAction>()
        // Every menu title and dialog text below is read from this locale-configured context,
        // which is also handed to the dialogs.
        val localeContext = LocaleManager.createConfigurationContext(context)
        // Owners get Edit (if enabled) and then Delete. Everyone else gets Report, then Mute when
        // the data marks the author as mutable.
        if (data.isOwner) {
            if (showCommentEditOption) {
                result.add(
                    MenuAction(
                        title = localeContext.getString(R.string.landazo_core_edit),
                        listener = { showEditFlow.postValue(LiveEvent(data.comment)) }
                    )
                )
            }
            result.add(
                MenuAction(
                    title = localeContext.getString(R.string.landazo_core_delete),
                    listener = { showDeleteDialog(localeContext, data.comment) }
                )
            )
        } else {
            result.add(
                MenuAction(
                    title = localeContext.getString(R.string.landazo_core_report),
                    listener = report@{
                        // Evaluated against the stored config at the moment the menu item is
                        // pressed, not when the menu is built.
                        val requiredLevel = OWAuthenticationManager.requiredAuthenticationLevel(
                            OWUserAction.ReportingComment,
                            config
                        )

                        // Independent mode is checked before authentication, so the host gets the
                        // report callback even for guests.
                        if (conversationOptions.viewableMode.isIndependent) {
                            val callbackType = SPViewActionCallbackType.OpenReportReasons(
                                commentId = data.comment.id,
                                parentId = data.comment.parentId ?: ""
                            )
                            viewActionCallbackUseCase.notify(callbackType, currentViewType)
                            return@report
                        }

                        // Guests facing a LoggedIn-or-higher report rule go to login, using the
                        // conversation options' theme.
                        if (requiredLevel >= OWAuthenticationLevel.LoggedIn && !isRegistered()) {
                            startLoginFlow(context, conversationOptions.theme)
                            return@report
                        }
                        // When report reasons are supported, the full reasons flow opens.
                        // Otherwise a simple confirmation dialog is shown.
                        if (isReportReasonsEnabled()) {
                            startReportReasonsFlow(context, data.comment)
                        } else {
                            showReportDialog(localeContext, data.comment)
                        }
                    }
                )
            )
            if (data.isMutable) {
                result.add(
                    MenuAction(
                        title = localeContext.getString(R.string.landazo_core_mute),
                        listener = {
                            if (isRegistered()) {
                                showMuteDialog(localeContext, data.comment)
                            } else {
                                // Guests are sent to login with default theme params, unlike the
                                // report path, which uses conversationOptions.theme.
                                startLoginFlow(context, LandaZoThemeParams())
                            }
                        }
                    ),
                )
            }
        }
        return result
    }

    // Reads only the config that is already loaded. An Error result falls back to the plain report
    // dialog.
    private fun isReportReasonsEnabled(): Boolean = when (val configResponse = getConfigUseCase.getExistConfig()) {
        is LandaZoResponse.Success<Config> -> configResponse.data.mobileSdk?.reportReasonsSupport == true
        is LandaZoResponse.Error -> false
    }

    open fun startReportReasonsFlow(
        context: Context,
        comment: Comment
    ) {
        // The pre-conversation view model starts a new NavigationActivity with REPORT_REASONS
        // arguments. Other subclasses navigate within the current navigation.
        if (this is PreConversationVM) {
            context.startActivity(
                NavigationActivity.newInstance(
                    context = context,
                    arguments = Arguments(
                        postId = getCurrentPostId(),
                        conversationOptions = conversationOptions,
                        userActionType = UserActionEventType.REPORT_REASONS,
                        reportReasonsInfo = ReportReasonsInfo(
                            commentId = comment.id,
                            parentId = comment.parentId ?: ""
                        )
                    )
                )
            )
        } else {
            navigateTo(
                NavigationDirection.ReportReasonSubmit(
                    ReportReasonsArgs(
                        getCurrentPostId(),
                        conversationOptions,
                        ReportScreenState.CommentReport,
                        comment.id,
                        comment.parentId ?: "",
                        false
                    )
                )
            )
        }
    }

    /**
     * Shows dialog asking confirmation of comment deletion. If user agrees, [deleteComment] is called.
     * @param comment - the comment that should be deleted.
     */
    private fun showDeleteDialog(
        localeContext: Context,
        comment: Comment
    ) {
        // The delete request runs only if the user confirms through the positive button.
        showDialog.postValue(
            LiveEvent(
                ConversationDialogData(
                    title = localeContext.getString(R.string.landazo_core_delete_title),
                    subTitle = localeContext.getString(R.string.landazo_core_delete_text),
                    positiveButtonText = localeContext.getString(R.string.landazo_core_delete),
                    positiveButtonListener = { deleteComment(comment) },
                    negativeButtonText = localeContext.getString(R.string.landazo_core_cancel)
                )
            )
        )
    }

    /**
     * Shows dialog asking confirmation of comment reporting. If user agrees, [reportComment] is called.
     * @param comment - the comment that should be reported.
     */
    private fun showReportDialog(
        localeContext: Context,
        comment: Comment
    ) {
        // Unlike the delete and mute dialogs, this one has no title, only a subtitle.
        showDialog.postValue(
            LiveEvent(
                ConversationDialogData(
                    subTitle = localeContext.getString(R.string.landazo_core_report_text),
                    positiveButtonText = localeContext.getString(R.string.landazo_core_report),
                    positiveButtonListener = { reportComment(comment) },
                    negativeButtonText = localeContext.getString(R.string.landazo_core_cancel)
                )
            )
        )
    }

    /**
     * Shows dialog asking confirmation of comments blocking. If user agrees, [muteComment] is called.
     * @param comment - the comment that should be muted.
     */
    private fun showMuteDialog(
        localeContext: Context,
        comment: Comment
    ) {
        // Confirming mutes the comment's author through muteComment. Cancelling does nothing.
        showDialog.postValue(
            LiveEvent(
                ConversationDialogData(
                    title = localeContext.getString(R.string.landazo_core_mute_user),
                    subTitle = localeContext.getString(R.string.landazo_core_mute_user_alert),
                    positiveButtonText = localeContext.getString(R.string.landazo_core_mute),
                    positiveButtonListener = { muteComment(comment) },
                    negativeButtonText = localeContext.getString(R.string.landazo_core_cancel)
                )
            )
        )
    }

    // Posted on the regular menu stream with owner=true and share/report off.
    // getCommentMenuActions therefore yields only Edit (if enabled) and Delete for it.
    private fun onModerationMenuCallAction(comment: Comment, anchor: View?) {
        val menu = CommentMenuData(
            comment,
            true,
            false,
            false,
            anchor
        )
        commentsMenuLiveData.postValue(LiveEvent(menu))
    }

    // The boolean selects which analytics event is sent; no comment state changes here.
    private fun commentReadMoreChanged(isCommentFullyPresented: Boolean, comment: Comment) {
        if (isCommentFullyPresented) {
            trackCommentReadMoreEvent(comment)
        } else {
            trackCommentReadLessEvent(comment)
        }
    }

    internal fun setReadOnly(conversationReadOnly: Boolean, isConversationEmpty: Boolean) {
        // Uses setValue, so it must be called on the main thread.
        readOnlyLiveData.value = ReadOnlyData(isReadOnlyEnabled(conversationReadOnly), isConversationEmpty)
    }

    // The options override the server flag. ENABLE gives true even for an open conversation,
    // DISABLE gives false even for a read-only one, and DEFAULT returns the server value.
    internal fun isReadOnlyEnabled(conversationReadOnly: Boolean) = when (conversationOptions.readOnly) {
        ReadOnlyMode.DEFAULT -> conversationReadOnly
        ReadOnlyMode.ENABLE -> true
        ReadOnlyMode.DISABLE -> false
    }

    private fun trackMessageMenuClickedEvent(comment: Comment) =
        trackCommentEvent(
            eventType = AnalyticsEventType.MESSAGE_CONTEXT_MENU_CLICKED,
            comment = comment
        )

    protected fun trackMessageMenuClosedEvent(comment: Comment) =
        trackCommentEvent(
            eventType = AnalyticsEventType.MESSAGE_CONTEXT_MENU_CLOSED,
            comment = comment
        )

    private fun trackCommentReadMoreEvent(comment: Comment) =
        trackCommentEvent(
            eventType = AnalyticsEventType.COMMENT_READ_MORE_CLICKED,
            comment = comment
        )

    private fun trackCommentReadLessEvent(comment: Comment) =
        trackCommentEvent(
            eventType = AnalyticsEventType.COMMENT_READ_LESS_CLICKED,
            comment = comment
        )

    private fun trackCommentShareClicked(comment: Comment) =
        trackCommentEvent(
            eventType = AnalyticsEventType.COMMENT_SHARE_CLICKED,
            comment = comment
        )

    private fun trackCommentReportClicked(comment: Comment) =
        trackCommentEvent(
            eventType = AnalyticsEventType.COMMENT_REPORT_CLICKED,
            comment = comment
        )

    private fun trackCommentMuteClicked(comment: Comment) =
        trackCommentEvent(
            eventType = AnalyticsEventType.COMMENT_MUTE_CLICKED,
            comment = comment
        )

    private fun trackCommentDeleteClicked(comment: Comment) =
        trackCommentEvent(
            eventType = AnalyticsEventType.COMMENT_DELETE_CLICKED,
            comment = comment
        )

    private fun trackRankCommentEvent(operation: RankOperation, comment: Comment) {
        // Exhaustive mapping: a new RankOperation value needs its own branch here for the code to
        // compile.
        val eventType = when (operation) {
            RankOperation.RANK_LIKE -> AnalyticsEventType.COMMENT_RANK_UP_CLICKED
            RankOperation.RANK_LIKE_TOGGLE -> AnalyticsEventType.COMMENT_RANK_UP_UNDO
            RankOperation.RANK_DISLIKE -> AnalyticsEventType.COMMENT_RANK_DOWN_CLICKED
            RankOperation.RANK_DISLIKE_TOGGLE -> AnalyticsEventType.COMMENT_RANK_DOWN_UNDO
        }

        trackCommentEvent(eventType, comment)
    }

    // Every comment event carries the current post id and the comment's id, parent id and author
    // id.
    private fun trackCommentEvent(eventType: AnalyticsEventType, comment: Comment) = execute {
        getSendEventUseCase().sendEvent(
            eventType,
            SendEventUseCase.InParam(
                postId = getCurrentPostId(),
                commentId = comment.id,
                parentId = comment.parentId,
                userId = comment.userId
            )
        )
    }

    private fun trackCommunityGuidelinesLinkClickedEvent(targetUrl: String) =
        execute {
            getSendEventUseCase().sendEvent(
                AnalyticsEventType.COMMUNITY_GUIDELINES_LINK_CLICKED,
                SendEventUseCase.InParam(
                    postId = getCurrentPostId(),
                    targetUrl = targetUrl
                )
            )
        }

    internal fun trackLoadMoreCommentsEvent() = execute {
        getSendEventUseCase().sendEvent(
            AnalyticsEventType.LOAD_MORE_COMMENTS_CLICKED,
            SendEventUseCase.InParam(
                postId = getCurrentPostId()
            )
        )
    }

    // Reports an engine-status event marked as a monetization view, together with the caller's
    // target type.
    internal fun trackEngineMonetizationViewEvent(targetType: String) {
        execute {
            getSendEventUseCase().sendEvent(
                AnalyticsEventType.ENGINE_STATUS,
                SendEventUseCase.InParam(
                    postId = getCurrentPostId(),
                    targetType = targetType,
                    engineStatus = EngineStatus.MONETIZATION_VIEW
                )
            )
        }
    }

    private fun trackMyProfileClickedEvent(params: SendEventUseCase.InParam) = execute {
        getSendEventUseCase().sendEvent(
            AnalyticsEventType.MY_PROFILE_CLICKED,
            params
        )
    }

    private fun trackUserProfileClickedEvent(params: SendEventUseCase.InParam) = execute {
        getSendEventUseCase().sendEvent(
            AnalyticsEventType.USER_PROFILE_CLICKED,
            params
        )
    }

    // The provider is resolved per post. Providers other than the three handled here post nothing.
    override fun setupCurrentBannerAds(
        isConversationVisible: Boolean,
        isPreConversationAd: Boolean
    ) {
        execute {
            when (val provider = getAdProviderTypeUseCase.execute(getCurrentPostId())) {
                AdProviderType.GOOGLE_ADS, AdProviderType.WEB_VIEW_ADS ->
                    showGoogleAdsIfCan(
                        providerType = provider,
                        isPreConversationVisible = isConversationVisible,
                        isPreConversationAd = isPreConversationAd
                    )

                AdProviderType.PUBMATIC_ADS -> {
                    // PubMatic banners are offered in three sizes and posted without the
                    // show-banners gate used for Google ads.
                    val supportedAdSizes = arrayOf(SPAdSize.BANNER, SPAdSize.LARGE_BANNER, SPAdSize.MEDIUM_RECTANGLE)
                    val model =
                        ShowBannerModel(
                            provider,
                            supportedAdSizes
                        ) {
                        }
                    if (isPreConversationAd) {
                        showPreBannerLiveData.postValue(model)
                    } else {
                        showFullBannerLiveData.postValue(model)
                    }
                }

                else -> {}
            }
        }
    }

    private fun showGoogleAdsIfCan(
        providerType: AdProviderType,
        isPreConversationVisible: Boolean,
        isPreConversationAd: Boolean
    ) {
        // Nothing is posted when the use case says banners should not be shown.
        if (shouldShowBannersUseCase.execute()) {
            val supportedAdSizes =
                if (providerType == AdProviderType.WEB_VIEW_ADS) {
                    arrayOf(SPAdSize.MEDIUM_RECTANGLE)
                } else {
                    arrayOf(SPAdSize.BANNER, SPAdSize.LARGE_BANNER, SPAdSize.MEDIUM_RECTANGLE)
                }
            // The model is always tagged GOOGLE_ADS, even for web-view ads. Its callback runs the
            // coroutine step when the banner layer invokes it.
            val model = ShowBannerModel(AdProviderType.GOOGLE_ADS, supportedAdSizes) {
                execute {
                    showGoogleAdsIfCanCoroutine(providerType, isPreConversationAd)
                }
            }
            if (isPreConversationAd) {
                showPreBannerLiveData.postValue(model)
            } else {
                showFullBannerLiveData.postValue(model)
            }
        }
    }

    private suspend fun showGoogleAdsIfCanCoroutine(
        providerType: AdProviderType,
        isPreConversationAd: Boolean
    ) {
        // Only the web-view provider goes on to fetch web-view ad data.
        if (providerType != AdProviderType.WEB_VIEW_ADS) return
        // Returns without posting when no relevant web-view ad data exists for the post.
        val data = getRelevantAdsWebViewData.execute(getCurrentPostId()) ?: return
        if (isPreConversationAd) {
            showPreWebViewAdsLiveData.postValue(data)
        } else {
            showFullWebViewAdsLiveData.postValue(data)
        }
    }

    fun updateTypingViewStateDataFromRealtimeService() {
        // Posts None regardless of any realtime payload, which also turns off the extra-padding
        // state.
        liveIndicatorTypeLiveData.postValue(OWLiveIndicatorType.None)
    }

    open fun updateRealtimeDataFromRealtimeService() {}

    // Hook for subclasses. The base class allows every indicator type.
    protected open fun isTypeViewStateAllowed(liveIndicatorType: OWLiveIndicatorType): Boolean = true

    fun resetRealtimeAvailability() {
        // Does nothing until startListeningForRealTimeData has stored a value at least once.
        realTimeAvailabilityFromConfig?.let { realTimeAvailabilityLiveData.postValue(it) }
    }

    // An inner class, so its callbacks write directly to the enclosing view model's
    // conversationErrorLiveData.
    private inner class ConversationNetworkErrorListener : NetworkErrorListener {
        override fun onNetworkAvailable() {
            conversationErrorLiveData.postValue(ConversationErrorType.NETWORK_AVAILABLE)
        }

        override fun onNetworkError(throwable: Throwable) {
            conversationErrorLiveData.postValue(ConversationErrorType.NETWORK_ERROR)
        }
    }
}
