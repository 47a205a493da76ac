/*
 * Hosts the conversation screen: a comment list with sorting, filter tabs, community guidelines
 * and question headers, a live new-messages indicator, an article preview and a full-conversation
 * banner ad. The fragment mostly forwards user actions to ConversationVM as ConversationUIEvent
 * values and renders what the view model's LiveData and flows emit. Arguments are read and the
 * ConversationAdapter is built in onCreate, so the adapter outlives view recreation. onViewCreated
 * restores the saved sort option and ad-closed flag, wires the views through init, and registers
 * the observers last. Paging state reaches the views through the inner ViewController. Scroll
 * requests travel through pendingScrollPosition, which the adapter's insertion observer consumes
 * once the target row exists.
 */
package landaZo.core.presentation.flow.conversation.fragments

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isVisible
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.viewbinding.ViewBinding
import javax.inject.Inject
import kotlinx.coroutines.launch
import landaZo.common.ads.SPAdSize
import landaZo.common.conversation.OWCommunityGuidelinesStyle
import landaZo.common.conversation.OWCommunityQuestionsStyle
import landaZo.common.conversation.OWConversationSpacing
import landaZo.common.customui.CustomizableViewType
import landaZo.common.helpers.getSerializableObject
import landaZo.common.lang.isNonEmpty
import landaZo.core.R
import landaZo.core.data.remote.model.OWConversationSortOption
import landaZo.core.databinding.LandazoCoreConversationBinding
import landaZo.core.di.CoreComponent
import landaZo.core.domain.appenum.AdProviderType
import landaZo.core.domain.appenum.CommentsActionType
import landaZo.core.domain.appenum.ConversationErrorType
import landaZo.core.domain.model.AdTagComponent
import landaZo.core.domain.model.Comment
import landaZo.core.domain.model.ExtractData
import landaZo.core.domain.viewmodels.CommentViewModel
import landaZo.core.domain.viewmodels.CommentViewModeling
import landaZo.core.presentation.flow.LifecycleEvent
import landaZo.core.presentation.flow.ads.AdvertisementManager
import landaZo.core.presentation.flow.conversation.ConversationUIEvent
import landaZo.core.presentation.flow.conversation.ConversationVM
import landaZo.core.presentation.flow.conversation.ConversationVMContract
import landaZo.core.presentation.flow.conversation.adapters.ConversationAdapter
import landaZo.core.presentation.flow.conversation.adapters.SortingArrayAdapter
import landaZo.core.presentation.flow.model.ReadOnlyData
import landaZo.core.presentation.navigation.args.Arguments
import landaZo.core.presentation.pagination.PagingViewController
import landaZo.core.sample.ui.base.BaseFragment
import landaZo.core.text.style.underline
import landaZo.core.utils.FormatHelper
import landaZo.core.utils.collectLatestLifecycleFlow
import landaZo.core.utils.copyToClipboard
import landaZo.core.utils.getThemeId
import landaZo.core.utils.logger.OWLogger
import landaZo.core.utils.showArticleImage
import landaZo.core.utils.showCommentAction
import landaZo.core.utils.toPx
import landaZo.core.utils.updateMargins
import landaZo.core.view.LiveIndicatorController
import landaZo.core.view.OnSpinnerEventsListener
import landaZo.core.view.changeButtonColorDynamically
import landaZo.core.view.filtertabs.FilterTabsVM
import landaZo.core.view.filtertabs.FilterTabsView
import landaZo.core.view.setVisible
import kotlin.math.max

internal class ConversationFragment :
    BaseFragment<LandazoCoreConversationBinding, ConversationVM, ConversationVMContract, Arguments>() {

    /**
     * Read once in onCreate, and the fragment throws there if none were supplied, so later uses
     * can assume it is set.
     */
    private lateinit var args: Arguments
    /**
     * Created in setupAnimationController during view setup; it is nullable so observers skip it
     * with ?. until it exists.
     */
    private var liveIndicatorController: LiveIndicatorController? = null
    /**
     * Sort option written to the saved state under SAVED_SORT_TYPE; it starts as BEST.
     */
    internal var sortSelectedItem: OWConversationSortOption = OWConversationSortOption.BEST
    /**
     * Bridges paging events from the view model to the refresh spinner, the page loader and the
     * empty or error states; see ViewController below.
     */
    private val pagingEventController: PagingViewController = ViewController()
    /**
     * Adapter position to scroll to once it has been inserted; -1 means no scroll is pending. It
     * is set from observeListScrolling and cleared by scrollToPendingPosition.
     */
    private var pendingScrollPosition = -1
    /**
     * Set when the live indicator is tapped to load new messages. It is passed to the adapter with
     * each list update and reset in onAddListFinished after scrolling to the top.
     */
    private var needUpdateForBlitz: Boolean = false
    internal lateinit var conversationAdapter: ConversationAdapter
    /**
     * True once the user closes the full-conversation ad. It is saved across recreation and
     * checked before a banner is set up again.
     */
    private var fullConvAdClosed: Boolean = false
    /**
     * Extra distance scrolled by the one-shot scroll listener after a pending scroll settles, but
     * only when positive.
     */
    private var appBarVerticalOffset: Int = 0

    // The full conversation ad marker always stays at the top of the list
    internal val commentVMsObserver = Observer<List<CommentViewModeling>> { commentVMs ->
        conversationAdapter.updateCommentsData(
            listOf<CommentViewModeling>(CommentViewModel(Comment.FULL_CONV_AD_MARKER)) + commentVMs,
            needUpdateForBlitz
        )
        // The marker row alone would keep the adapter non-empty, so the list child is switched in
        // only when real comments arrived; an empty list leaves the flipper on its current child.
        if (commentVMs.isNotEmpty()) {
            showConversationList(binding)
        }
    }

    /**
     * Must be injected before onCreate, which is its first user.
     */
    @Inject
    lateinit var advertisementManager: AdvertisementManager

    override fun getViewBinding(owInflater: LayoutInflater): LandazoCoreConversationBinding =
        LandazoCoreConversationBinding.inflate(owInflater)

    override fun inject(coreComponent: CoreComponent) {
        coreComponent.injectConversationFragment(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing Arguments object fails here, before any other code reads args.
        args = getArgs() ?: throw IllegalArgumentException("No arguments provided")
        // Ad configuration is requested before any view exists, keyed by the post id and the
        // article URL, with orEmpty() used when there is no article.
        advertisementManager.loadConfiguration(args.postId, conversationOptions.article?.url.orEmpty())
        // Built once per fragment instance, so it survives view destruction and is reattached to
        // each new RecyclerView in setupConversationRecyclerView.
        initAdapter(requireContext())
        viewModel.inputs.initWithArgs(args = args)

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.inputs
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The saved sort option is forwarded to the view model before init registers any
        // observers.
        savedInstanceState?.apply {
            if (containsKey(SAVED_SORT_TYPE)) {
                viewModel.inputs.onUIEvent(
                    event = ConversationUIEvent.OnSavedInstanceStateRestore(
                        sortOption = getSerializableObject(
                            SAVED_SORT_TYPE,
                            OWConversationSortOption::class.java
                        )
                    )
                )
            }
            // getBoolean reads back the flag that onSaveInstanceState stored with putSerializable.
            if (containsKey(FULL_CONV_AD_CLOSED)) {
                fullConvAdClosed = getBoolean(FULL_CONV_AD_CLOSED)
            }
        }

        // Wires listeners, the list and all observers; it relies on conversationAdapter having
        // been built in onCreate.
        init(requireContext(), binding)

        initFilterTabs()
        initFilterTabsViewModel()
    }

    private fun initFilterTabs(){
        binding.landazoCoreFilterTabs.isVisible = true
    }

    private fun initFilterTabsViewModel(){
        binding.landazoCoreFilterTabs.initViewModel(converationFilterTabsVM)
        // The post, the tab list and the initially selected tab come from the navigation
        // arguments; edge-to-edge is always requested.
        binding.landazoCoreFilterTabs.initArgs(
            arguments = FilterTabsView.Arguments(
                postId = args.postId,
                conversationOptions = conversationOptions,
                tabs = args.filterTabs,
                selectedTabId = (args.selectedFilterTab),
                applyEdgeToEdge = true
            )
        )
    }

    override fun onResume() {
        super.onResume()
        // Only resume and stop are reported to the view model, as ConversationUIEvent.Lifecycle
        // events.
        viewModel.inputs.onUIEvent(event = ConversationUIEvent.Lifecycle(event = LifecycleEvent.OnResume))
    }

    override fun onStop() {
        super.onStop()
        viewModel.inputs.onUIEvent(event = ConversationUIEvent.Lifecycle(event = LifecycleEvent.OnStop))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Both values are written before calling super; onViewCreated reads them back when the
        // bundle holds the keys.
        outState.putSerializable(SAVED_SORT_TYPE, sortSelectedItem)
        outState.putSerializable(FULL_CONV_AD_CLOSED, fullConvAdClosed)

        super.onSaveInstanceState(outState)
    }

    private fun setupViews(binding: LandazoCoreConversationBinding) {
        // The online-viewers view is bound to a view model exposed by the conversation view
        // model's outputs.
        binding.layoutConversationInfo.details.landazoCoreOnlineViewingUsers.configure(
            viewModel.outputs.onlineViewingUsersViewModel
        )
        binding.landazoCoreLoginPromptTv.underline()
    }

    private fun init(context: Context, binding: LandazoCoreConversationBinding) {
        // The header info block is forced visible on every view creation.
        binding.layoutConversationInfo.root.isVisible = true
        addOnBackPressedListener()
        setupAnimationController(context)
        setupToolbar(binding)
        setupRefreshLayout(binding)
        setupPagination(binding)
        setupConversationRecyclerView(context, binding)
        setupClickListeners(context, binding)
        setupCustomViews(binding)
        setupViews(binding)
        // Observers are registered last, after the adapter, list and listeners are in place, so
        // the first values they deliver find the views configured.
        observeLiveData(requireActivity(), binding)
    }

    private fun setupCustomViews(binding: LandazoCoreConversationBinding) {
        // Only the question view that matches the configured style is customized; any other style
        // leaves both question views alone.
        when (conversationOptions.conversationStyle.communityQuestionsStyle) {
            OWCommunityQuestionsStyle.Regular -> {
                customizeView(
                    binding.communityQuestionRegular.landazoCoreCommunityQuestion,
                    CustomizableViewType.COMMUNITY_QUESTION_TEXT_VIEW
                )
            }

            OWCommunityQuestionsStyle.Compact -> {
                customizeView(
                    binding.communityQuestionCompact.landazoCoreCommunityQuestion,
                    CustomizableViewType.COMMUNITY_QUESTION_TEXT_VIEW
                )
            }

            else -> Unit
        }

        // Each customizeView call sends one view and its type to the view model as a CustomizeView
        // event.
        customizeView(
            binding.clEmptyConversation.tvEmptyMessage,
            CustomizableViewType.EMPTY_STATE_READ_ONLY_TEXT_VIEW
        )

        customizeView(
            binding.clEmptyEndedConversation.tvEmptyMessage,
            CustomizableViewType.EMPTY_STATE_READ_ONLY_TEXT_VIEW
        )

        customizeView(
            binding.clEmptyEndedConversation.tvEmptyMessage,
            CustomizableViewType.EMPTY_STATE_READ_ONLY_TEXT_VIEW
        )

        customizeView(
            binding.landazoCoreLayoutAddComment.root,
            CustomizableViewType.CONVERSATION_FOOTER_VIEW
        )

        customizeView(
            binding.landazoCoreLoginPromptTv,
            CustomizableViewType.LOGIN_PROMPT_TEXT_VIEW
        )

        customizeView(
            binding.landazoCoreReadOnlyDisclaimer.landazoCoreTextview,
            CustomizableViewType.READ_ONLY_TEXT_VIEW
        )

        customizeView(
            binding.landazoCoreLayoutAddComment.landazoCoreTextWriteComment,
            CustomizableViewType.SAY_CONTROL_IN_CONVERSATION_TEXT_VIEW
        )

        customizeView(
            binding.includeConvToolbar.toolbarTitle,
            CustomizableViewType.NAVIGATION_TITLE_TEXT_VIEW
        )

        customizeView(
            binding.includeConvToolbar.ivBack,
            CustomizableViewType.NAVIGATION_BACK_IMAGE_VIEW
        )

        customizeView(
            binding.includeConvToolbar.toolbar,
            CustomizableViewType.NAVIGATION_TOOLBAR_VIEW
        )
    }

    private fun observeLiveData(context: Activity, binding: LandazoCoreConversationBinding) {
        // The brand color tints the adapter rows, the retry button, and the login prompt's text
        // and compound drawables.
        observe(viewModel.outputs.brandColorLiveData) { brandColor ->
            conversationAdapter.setBrandColor(brandColor)
            binding.clConversationError.btnRetry.changeButtonColorDynamically(brandColor)
            binding.landazoCoreLoginPromptTv.setTextColor(brandColor)
            TextViewCompat.setCompoundDrawableTintList(
                binding.landazoCoreLoginPromptTv,
                ColorStateList.valueOf(brandColor)
            )
        }
        observe(viewModel.outputs.publisherNameLiveData) {
            conversationAdapter.setPublisherName(it)
            setupSpotName(name = it)
        }
        observe(viewModel.outputs.userLiveData) { owUser ->
            setupUser(binding = binding, activity = context, owUser = owUser)
        }
        // The configuration emitted by the view model is handed straight back to it through
        // setupConfiguration.
        observe(viewModel.outputs.getConfigLiveData()) {
            viewModel.inputs.setupConfiguration(it)
        }
        // Login and error handling are observed inside the view model, with this fragment passed
        // as the owner.
        viewModel.outputs.observeLoginLiveData(owner = this)
        viewModel.outputs.observeErrorHandling(owner = this)
        observe(viewModel.outputs.getExtractLiveData()) { extractData ->
            updateExtractData(context, binding, extractData)
        }
        observe(viewModel.outputs.getCommunityGuidelinesLiveData()) {
            setCommunityGuidelines(htmlString = it)
        }
        observe(viewModel.outputs.getOpenUrlInCustomTabLiveData()) {
            openUrlInCustomTab(context, it)
        }
        observe(viewModel.outputs.communityQuestionLiveData) {
            setCommunityQuestion(question = it)
        }
        observe(viewModel.outputs.getReadOnlyLiveData()) {
            setupReadOnly(binding = binding, readOnlyData = it)
        }
        observe(viewModel.outputs.getConversationCountsLiveData()) {
            setupConversationCounts(binding = binding, conversationCounts = it, context = context)
        }
        observe(viewModel.outputs.getShareLinkLiveData()) {
            shareLink(context, it)
        }
        // Each paging event is applied to pagingEventController, which turns it into spinner,
        // loader, empty or error UI.
        viewModel.outputs.observePagingEvents(this) {
            it.handleEvent(pagingEventController)
        }
        // This only records the target; the scroll happens when the adapter reports the matching
        // insertion.
        viewModel.outputs.observeListScrolling(this) {
            pendingScrollPosition = it
        }
        // Observed directly with viewLifecycleOwner; the pair holds the available options first
        // and the selected option second.
        viewModel.outputs.getSortOptionsToSelectedOptionLiveData().observe(viewLifecycleOwner) { sortOptionsToSelected ->
            setupSorting(
                binding,
                sortOptionsToSelected.first,
                sortOptionsToSelected.second
            )
        }
        observe(viewModel.outputs.getExtraPaddingViewStateLiveData()) {
            // true adds the bottom padding and the last-comment separator, and false removes both.
            if (it) {
                addBottomPadding(binding = binding)
            } else {
                removeBottomPadding(binding = binding)
            }
        }
        // The refresh spinner is shown only when getContentIfNotHandled returns content; hiding it
        // is left to paging events.
        observe(viewModel.outputs.getShowLoaderLiveData()) {
            it.getContentIfNotHandled()?.let {
                pagingEventController.showRefreshProgress(show = true)
            }
        }
        observe(viewModel.outputs.getLiveIndicatorTypeLiveData()) {
            liveIndicatorController?.setViewState(it)
        }
        observe(viewModel.outputs.getRealTimeAvailability()) {
            liveIndicatorController?.setAvailability(it)
        }
        observe(viewModel.outputs.getCommentsMenuLiveData()) { event ->
            event.getContentIfNotHandled()?.let { data ->
                val commentMenuActions = viewModel.outputs.getCommentMenuActions(context, data)
                // The menu gets the actions computed for this data, and its callback calls
                // setupCommentMenuAction with the same data, styled with the conversation theme.
                context.showCommentAction(
                    data.anchor,
                    commentMenuActions,
                    {
                        setupCommentMenuAction(data)
                    },
                    conversationOptions.theme.getThemeId(requireContext())
                )
            }
        }
        observe(viewModel.outputs.getShowDialog()) {
            showDialog(context, it)
        }
        observe(viewModel.outputs.getShowEditFlow()) { event ->
            event.getContentIfNotHandled()?.let {
                showEditingFlow(it)
            }
        }
        observe(viewModel.outputs.getCommentModerationMenuLiveData()) {
            showModerationMenu(context, it)
        }
        observe(viewModel.outputs.getShouldDisplayLoginPromptLiveData()) { shouldLoginPromptBeDisplayed ->
            setupLoginPrompt(binding, context, shouldLoginPromptBeDisplayed)
        }
        observe(viewModel.outputs.getShowFullBannerLiveData()) {
            // Because the adapter holds at least the ad marker row once a list was delivered, this
            // waits for the first list and skips the banner after the user closed it.
            if (conversationAdapter.itemCount > 0 && !fullConvAdClosed) {
                setupBannerAdsView(context, it.adProviderType, it.adSizes, onLoaded = it.onLoaded)
            }
        }
        observe(viewModel.outputs.getDisableOnlineDotIndicatorLiveData()) {
            // Rows read the flag when bound, so the rows already shown are bound again.
            conversationAdapter.notifyDataSetChanged()
        }
        // A login request from the view model comes back to it as OnLoginRequired, carrying the
        // host activity and the theme.
        observe(viewModel.outputs.startLoginFlowLiveData) {
            viewModel.inputs.onUIEvent(
                ConversationUIEvent.OnLoginRequired(
                    activity = requireActivity(),
                    theme = conversationOptions.theme
                )
            )
        }
        // Once the ad manager has its configuration, banner setup is requested from the view model
        // again.
        observe(advertisementManager.getAdConfigLoadedLiveData()) {
            viewModel.inputs.setupCurrentBannerAds(true, false)
        }

        // Filter-tab metadata is refreshed whenever the conversation view model emits on this
        // flow.
        collectLatestLifecycleFlow(viewModel.outputs.getRefreshFilterTabsMetadataShareFlow()) {
            converationFilterTabsVM.inputs.refreshFiltersMetadata()
        }

        // Tab clicks flow from the filter tabs view model into the conversation view model, and
        // the next collector passes the tab list the same way.
        collectLatestLifecycleFlow(converationFilterTabsVM.onFilterTabClickedSharedState) {
            viewModel.inputs.onUIEvent(
                ConversationUIEvent.OnFilterTabSelected(it)
            )
        }

        collectLatestLifecycleFlow(converationFilterTabsVM.filterTabsListState) {
            viewModel.inputs.setConversationFilterTabs(it)
        }
        // Collected in viewLifecycleOwner's scope, so collection stops when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.outputs.getClickOnFilterTabFlowEvent().collect {
                viewModel.inputs.onUIEvent(
                    ConversationUIEvent.OnFilterTabSelected(it)
                )
            }
        }
    }

    private fun addBottomPadding(binding: LandazoCoreConversationBinding) {
        with(binding.landazoCoreList) {
            // Adds RECYCLER_VIEW_BOTTOM_PADDING, converted with toPx, below the last row; with
            // clipToPadding false, rows can scroll into that padded area.
            setPadding(paddingLeft, paddingTop, paddingRight, RECYCLER_VIEW_BOTTOM_PADDING.toPx(context))
            clipToPadding = false
            refreshDrawableState()

            // Scroll to bottom if we're already at the bottom
            val layoutManager = this.layoutManager as LinearLayoutManager
            val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
            // Example: with 10 items the last position is 9; with no adapter or no items it is 0.
            val lastItemPosition = (this.adapter?.itemCount?.minus(1))?.coerceAtLeast(0) ?: 0

            // The list jumps back to the end only if the last row was visible before the padding
            // changed, so a reader at the end stays there.
            if (lastVisibleItemPosition != RecyclerView.NO_POSITION &&
                lastVisibleItemPosition == lastItemPosition
            ) {
                this.scrollToPosition(lastItemPosition)
            }
        }

        // The adapter also shows a separator under the last comment while the padding is present;
        // removeBottomPadding reverses both.
        conversationAdapter.showBottomSeperatorForLastComment(shouldShow = true)
    }

    private fun removeBottomPadding(binding: LandazoCoreConversationBinding) {
        with(binding.landazoCoreList) {
            setPadding(paddingLeft, paddingTop, paddingRight, 0)
            clipToPadding = true
            refreshDrawableState()
        }
        conversationAdapter.showBottomSeperatorForLastComment(shouldShow = false)
    }

    fun setupLoginPromptView(context: Context, binding: LandazoCoreConversationBinding) {
        // A tap on the login prompt is sent to the view model with the context and the
        // conversation theme.
        binding.landazoCoreLoginPromptTv.setOnClickListener {
            viewModel.inputs.onUIEvent(
                ConversationUIEvent.OnLoginPromptClicked(
                    context,
                    conversationOptions.theme
                )
            )
        }
    }

    private fun updateExtractData(
        context: Context,
        binding: LandazoCoreConversationBinding,
        extractData: ExtractData
    ) {
        // The article header shows only in portrait and only when conversationOptions enables it;
        // otherwise the preview is hidden.
        val isLandscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

        if (conversationOptions.displayArticleHeader &&
            !isLandscape
        ) {
            context.showArticleImage(extractData.thumbnailUrl, binding.articlePreview.ivArticle)
            binding.articlePreview.tvArticle.text = extractData.title
            binding.articlePreview.root.isVisible = true
        } else {
            binding.articlePreview.root.isVisible = false
        }
    }

    private fun setupSpotName(name: String) {
        binding.articlePreview.tvSpotName.text = name
    }

    private fun setupAnimationController(context: Context) {
        // The controller follows the fragment's lifecycle. A tap marks the next list update as a
        // new-messages refresh, so onAddListFinished scrolls to the top.
        liveIndicatorController = LiveIndicatorController(lifecycle,
            binding.llRealtimeLayout,
            helper = FormatHelper(context),
            onTapCallback = {
                needUpdateForBlitz = true
                viewModel.inputs.onUIEvent(ConversationUIEvent.OnUploadNewMessagesEvent)
            })
    }

    private fun setupToolbar(binding: LandazoCoreConversationBinding) {
        binding.includeConvToolbar.toolbarTitle.text =
            resourceProvider.getString(R.string.landazo_core_conversation)
    }

    private fun initAdapter(context: Context) {
        val errorHandler = viewModel.outputs.errorHandler
        // Copy, share and reply are handled in this fragment; every other action type goes to the
        // view model as OnCommentAction. The callbacks read binding when they run, not when the
        // adapter is built.
        conversationAdapter = ConversationAdapter(
            onItemActionListener = {
                when (it.commentsActionType) {
                    CommentsActionType.COPY_MESSAGE_TEXT -> copyMessageTextFromComment(context, it.comment)
                    CommentsActionType.SHARE -> shareComment(it.comment)
                    CommentsActionType.REPLY -> writeReply(it.comment)
                    else -> viewModel.inputs.onUIEvent(
                        ConversationUIEvent.OnCommentAction(
                            context,
                            it,
                            conversationOptions.theme
                        )
                    )
                }
            },
            conversationOptions = conversationOptions,
            onAddListFinished = {
                if (needUpdateForBlitz) {
                    // The flag is cleared first so that only the update caused by the tap scrolls.
                    // Example: a first visible row of 45 is above
                    // MAX_COMMENTS_NUMBER_FOR_SMOOTH_SCROLL (30), so the list jumps to 0; at row
                    // 12 it smooth-scrolls.
                    needUpdateForBlitz = false
                    val layoutManager = binding.landazoCoreList.layoutManager as LinearLayoutManager
                    if (layoutManager.findFirstVisibleItemPosition() > MAX_COMMENTS_NUMBER_FOR_SMOOTH_SCROLL) {
                        binding.landazoCoreList.scrollToPosition(0)
                    } else {
                        binding.landazoCoreList.smoothScrollToPosition(0)
                    }
                }
            },
            errorHandler,
            { viewModel.outputs.getCommentLabelConfigForCommentLabels(it) },
            { viewModel.outputs.getTranslationTextOverrides() },
            {
                // The close is reported to the view model and remembered, so later banner
                // emissions and restored state skip the ad.
                viewModel.inputs.onUIEvent(event = ConversationUIEvent.OnFullAdCloseClicked)
                fullConvAdClosed = true
            },
            { viewModel.outputs.getCommentStyle() },
            { viewModel.outputs.getDisableOnlineDotIndicator() }
        ).apply {
            // Insertions are watched here because some scrolls can run only once their target rows
            // exist.
            registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                    // A single row inserted at position 0 scrolls the list to the top. It also
                    // rebinds position 1 with a payload so the row pushed down from the top
                    // refreshes.
                    if (positionStart == 0) {
                        if (itemCount == 1) {
                            binding.landazoCoreList.scrollToPosition(positionStart)
                            notifyItemChanged(1, true)
                        } else if (pendingScrollPosition != -1 && itemCount > pendingScrollPosition) {
                            scrollToPendingPosition(binding)
                        }
                    }
                    // Any single-row insertion also consumes a pending scroll, including the top
                    // insertion handled just above.
                    if (itemCount == 1 && pendingScrollPosition != -1) {
                        scrollToPendingPosition(binding = binding)
                    }
                }
            })
            // Container for the full-conversation banner; setupBannerAdsView hands it to the ad
            // manager.
            adView = FrameLayout(context)
        }
    }

    private fun setupSorting(
        binding: LandazoCoreConversationBinding,
        sortTypes: List<OWConversationSortOption>?,
        sortType: OWConversationSortOption?
    ) {
        // The sort spinner shows only with a non-empty option list and a selected option;
        // otherwise the sorting block is hidden.
        if (!sortTypes.isNullOrEmpty() && sortType != null) {
            binding.layoutConversationInfo.sorting.setVisible(true)
            // A new adapter is built on each emission, and the spinner is set to the index of the
            // selected option in it.
            val dataAdapter = SortingArrayAdapter(
                requireContext(),
                sortTypes,
                R.layout.landazo_core_spinner_sort,
                android.R.id.text1,
                conversationOptions
            )
            dataAdapter.setDropDownViewResource(R.layout.landazo_core_spinner_sort_item)
            binding.layoutConversationInfo.sorting.spSorting.adapter = dataAdapter
            binding.layoutConversationInfo.sorting.spSorting.setSelection(dataAdapter.indexOf(sortType))
            binding.layoutConversationInfo.sorting.spSorting.onItemSelectedListener =
                SortingListener(arrayAdapter = dataAdapter, viewModel = viewModel, conversationFragment = this)
        } else {
            binding.layoutConversationInfo.sorting.setVisible(false)
        }
    }

    private fun setupPagination(binding: LandazoCoreConversationBinding) {
        binding.landazoCoreList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // When scrolling down, OnConversationScrollEnd fires once the last visible index
                // plus the attached child count exceeds the item count. Example: 40 items, last
                // visible 35 and 8 children give 43 > 40, so the next page is requested; at last
                // visible 30 the sum is 38 and nothing happens.
                if (dy > 0) {
                    // scrolled down
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    if (layoutManager.itemCount <
                        max(
                            layoutManager.findLastVisibleItemPosition(),
                            layoutManager.findLastCompletelyVisibleItemPosition()
                        ) +
                        layoutManager.childCount
                    ) {
                        viewModel.inputs.onUIEvent(event = ConversationUIEvent.OnConversationScrollEnd)
                    }
                } else if (dy == 0) {
                    // RecyclerView reports dy 0 after layout passes that did not scroll. A list
                    // shorter than 5 items that has another page requests it here, because such a
                    // list cannot be scrolled to reach the check above.
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    if (layoutManager.itemCount < 5 && viewModel.outputs.isNextPageAvailable == true) {
                        viewModel.inputs.onUIEvent(event = ConversationUIEvent.OnConversationScrollEnd)
                    }
                }
            }
        })
    }

    private fun setupRefreshLayout(binding: LandazoCoreConversationBinding) {
        // Pull-to-refresh asks the view model to reload and resets the live indicator's layout.
        binding.srConversation.setOnRefreshListener {
            viewModel.inputs.onUIEvent(event = ConversationUIEvent.OnSwipeToRefresh)
            liveIndicatorController?.resetLayout()
        }
    }

    private fun setupConversationRecyclerView(context: Context, binding: LandazoCoreConversationBinding) {
        // A fixed size tells RecyclerView that adapter changes don't alter its own dimensions.
        binding.landazoCoreList.setHasFixedSize(true)
        binding.landazoCoreList.adapter = conversationAdapter
        val layoutManager = LinearLayoutManager(context)
        binding.landazoCoreList.layoutManager = layoutManager
        (binding.landazoCoreList.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
    }

    private fun setupClickListeners(context: Context, binding: LandazoCoreConversationBinding) {
        binding.includeConvToolbar.ivBack.setOnClickListener {
            viewModel.inputs.onUIEvent(event = ConversationUIEvent.OnBackClicked)
        }

        binding.clConversationError.btnRetry.setOnClickListener {
            viewModel.inputs.onUIEvent(event = ConversationUIEvent.OnRetryClicked)
            // The button stays disabled until updateErrorLayoutContent runs for the next error, so
            // repeated taps send no repeated retries.
            binding.clConversationError.btnRetry.isEnabled = false
        }

        binding.landazoCoreLayoutAddComment.landazoCoreTextWriteComment.setOnClickListener {
            viewModel.inputs.onUIEvent(event = ConversationUIEvent.RedirectToAddComment(args))
        }

        binding.landazoCoreLayoutAddComment.avatar.avatarImage.setOnClickListener {
            viewModel.inputs.onUIEvent(ConversationUIEvent.OnMyProfileClicked(context, conversationOptions.theme))
        }

        binding.layoutConversationInfo.sorting.spSorting.setSpinnerEventsListener(object :
                OnSpinnerEventsListener {
                override fun onSpinnerOpened(spin: Spinner) {
                    // Opening the sort dropdown is reported to the view model as
                    // OnSortOptionsOpened.
                    viewModel.inputs.onUIEvent(event = ConversationUIEvent.OnSortOptionsOpened)
                }
            })
        binding.articlePreview.root.setOnClickListener {
            viewModel.inputs.onUIEvent(event = ConversationUIEvent.OnArticleHeaderClicked)
        }

        // One listener serves both question layouts; setCommunityQuestion shows only the layout
        // for the configured style.
        val communityQuestionClickListener = View.OnClickListener {
            viewModel.inputs.onUIEvent(event = ConversationUIEvent.OnCommunityQuestionsClicked)
        }
        binding.communityQuestionRegular.root.setOnClickListener(communityQuestionClickListener)
        binding.communityQuestionCompact.root.setOnClickListener(communityQuestionClickListener)
    }

    private fun copyMessageTextFromComment(context: Context, comment: Comment) {
        // Only the first content item's text is copied, and nothing is copied without content. The
        // not-null assertion relies on isNonEmpty having rejected null.
        val text = comment.content.firstOrNull()?.text
        if (text.isNonEmpty()) {
            context.copyToClipboard(text!!)
        }
    }

    private fun writeReply(comment: Comment) {
        viewModel.inputs.onUIEvent(event = ConversationUIEvent.OnReplyClicked(args = args, comment = comment))
    }

    private fun showEditingFlow(comment: Comment) {
        viewModel.inputs.onUIEvent(event = ConversationUIEvent.OnEditClicked(args = args, comment = comment))
    }

    private fun showConversationList(binding: LandazoCoreConversationBinding) {
        // Flipper child indexes come from the VIEW_ constants in the companion object.
        binding.listFlipper.displayedChild = VIEW_LIST
        binding.landazoCoreFooter.visibility = View.VISIBLE
    }

    private fun showEmptyState(binding: LandazoCoreConversationBinding) {
        // Uses the last read-only value: read-only selects VIEW_EMPTY_ENDED, and anything else,
        // including no value yet, selects VIEW_EMPTY.
        val isAfterPostedAMessage =
            (viewModel.outputs.getReadOnlyLiveData().value as? ReadOnlyData)?.isReadOnly == true
        if (isAfterPostedAMessage) {
            binding.listFlipper.displayedChild = VIEW_EMPTY_ENDED
        } else {
            binding.listFlipper.displayedChild = VIEW_EMPTY
        }
        binding.landazoCoreFooter.visibility = View.VISIBLE
    }

    private fun showErrorState(binding: LandazoCoreConversationBinding, conversationErrorType: ConversationErrorType) {
        // The error state hides the footer, plus the community question and guidelines for the
        // configured style. showConversationList and showEmptyState turn the footer back on.
        binding.listFlipper.displayedChild = VIEW_ERROR
        binding.landazoCoreFooter.visibility = View.GONE
        when (conversationOptions.conversationStyle.communityQuestionsStyle) {
            OWCommunityQuestionsStyle.Regular -> binding.communityQuestionRegular.setVisible(false)
            OWCommunityQuestionsStyle.Compact -> binding.communityQuestionCompact.setVisible(false)
            else -> Unit
        }
        when (conversationOptions.conversationStyle.communityGuidelinesStyle) {
            OWCommunityGuidelinesStyle.Regular -> binding.communityGuidelinesRegular.setVisible(false)
            OWCommunityGuidelinesStyle.Compact -> binding.communityGuidelinesCompact.setVisible(false)
            else -> Unit
        }
        updateErrorLayoutContent(
            binding = binding,
            conversationErrorType = conversationErrorType
        )
    }

    private fun updateErrorLayoutContent(
        binding: LandazoCoreConversationBinding,
        conversationErrorType: ConversationErrorType
    ) {
        // Re-enables the retry button that setupClickListeners disabled on tap. NETWORK_ERROR
        // selects the connectivity message, and any other type selects the generic load failure.
        binding.clConversationError.btnRetry.isEnabled = true
        val errorMessageResId =
            if (conversationErrorType == ConversationErrorType.NETWORK_ERROR) {
                R.string.landazo_core_error_connectivity
            } else {
                R.string.landazo_core_unable_load_conversation
            }
        binding.clConversationError.tvErrorMessage.setText(errorMessageResId)
    }

    private fun setupBannerAdsView(
        context: Context,
        provider: AdProviderType,
        banners: Array<SPAdSize>,
        onLoaded: () -> Unit
    ) {
        try {
            // When adView is null no ad is requested.
            conversationAdapter.adView?.let {
                advertisementManager.showBannerAd(
                    context,
                    it,
                    provider,
                    banners,
                    AdTagComponent.FULL_CONV_BANNER
                ) {
                    // The adapter starts showing the ad row only after the ad loads, and then the
                    // view model's onLoaded callback runs.
                    conversationAdapter.showFullConvAd = true
                    onLoaded.invoke()
                }
            }
        } catch (e: NoClassDefFoundError) {
            // NoClassDefFoundError is an Error, not an Exception, so it needs its own catch; a
            // missing ad class at runtime is logged instead of crashing the screen.
            OWLogger.e("NoClassDefFoundError: " + e.message, e)
        } catch (e: Exception) {
            OWLogger.w("Show ad banner: " + e.message, e)
        }
    }

    private fun scrollToPendingPosition(binding: LandazoCoreConversationBinding) {
        val rv = binding.landazoCoreList
        // The pending value is cleared before scrolling so later insertions don't repeat this
        // scroll.
        val scrollTo = pendingScrollPosition
        pendingScrollPosition = -1

        // The listener below runs once when this scroll settles and then removes itself.
        rv.addOnScrollListener(scrollListener)
        // A non-zero target jumps there with offset 0, placing the row at the top; position 0 uses
        // a smooth scroll.
        if (scrollTo != 0) {
            (rv.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(scrollTo, 0)
        } else {
            rv.smoothScrollToPosition(scrollTo)
        }
    }

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // After the scroll settles, the list scrolls further by appBarVerticalOffset if it is
            // positive.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                recyclerView.removeOnScrollListener(this)

                if (appBarVerticalOffset > 0) {
                    recyclerView.scrollBy(0, appBarVerticalOffset)
                }
            }
        }
    }

    internal fun setPendingScrollingComment(comment: Comment, applyScrollPosition: Boolean = false) {
        // The comment is recorded in the view model; applyScrollPosition asks it to apply the
        // position right away.
        viewModel.inputs.setPendingScrollingComment(comment)
        if (applyScrollPosition) {
            viewModel.inputs.applyPendingScrollingPosition()
        }
    }

    private fun setCommunityGuidelines(htmlString: String?) {
        val communityGuidelinesStyle = conversationOptions.conversationStyle.communityGuidelinesStyle
        // The None style yields no binding, so no guidelines view is shown or spaced.
        val guidelinesBinding = getGuideLinesView(style = communityGuidelinesStyle)
        // Spacing is applied before the empty check, so a guidelines view that ends up hidden
        // still gets its custom margins.
        addGuidelinesCustomSpacing(
            spacing = conversationOptions.conversationStyle.spacing,
            communityGuidelinesView = guidelinesBinding?.root
        )
        if (guidelinesBinding != null) {
            if (htmlString.isNullOrEmpty()) {
                guidelinesBinding.root.visibility = View.GONE
                return
            }
            guidelinesBinding.root.visibility = View.VISIBLE
            // The view model renders the HTML into the styled text view. brandColor is the
            // LiveData's current value and can be null before its first emission.
            viewModel.inputs.setupCommunityGuidelinesView(
                activity = requireContext(),
                isDarkMode = conversationOptions.theme.isDarkModeEnabled(requireContext()),
                textView = getGuideLinesTextView(style = communityGuidelinesStyle),
                text = htmlString,
                isCompact = conversationOptions.conversationStyle.communityGuidelinesStyle ==
                    OWCommunityGuidelinesStyle.Compact,
                brandColor = viewModel.outputs.brandColorLiveData.value as Int?
            )
        }
    }

    private fun getGuideLinesView(style: OWCommunityGuidelinesStyle): ViewBinding? =
        when (style) {
            OWCommunityGuidelinesStyle.None -> null
            OWCommunityGuidelinesStyle.Regular -> binding.communityGuidelinesRegular
            OWCommunityGuidelinesStyle.Compact -> binding.communityGuidelinesCompact
        }

    private fun getGuideLinesTextView(style: OWCommunityGuidelinesStyle): TextView = when (style) {
        // None maps to the regular text view, but setCommunityGuidelines returns before calling
        // this when the style is None.
        OWCommunityGuidelinesStyle.None -> binding.communityGuidelinesRegular.landazoCoreCommunityGuidelinesText
        OWCommunityGuidelinesStyle.Regular -> binding.communityGuidelinesRegular.landazoCoreCommunityGuidelinesText
        OWCommunityGuidelinesStyle.Compact -> binding.communityGuidelinesCompact.landazoCoreCommunityGuidelinesText
    }

    private fun addGuidelinesCustomSpacing(spacing: OWConversationSpacing, communityGuidelinesView: View?) {
        if (communityGuidelinesView == null) return
        // Custom spacing converts belowCommunityGuidelines with toPx and applies it as both the
        // top and bottom margin; other spacing types leave the margins unchanged.
        if (spacing is OWConversationSpacing.Custom) {
            val spacingBelowCommGuidelines =
                spacing
                    .belowCommunityGuidelines
                    .toPx(requireContext())
            communityGuidelinesView.updateMargins(
                top = spacingBelowCommGuidelines,
                bottom = spacingBelowCommGuidelines
            )
        }
    }

    private fun setCommunityQuestion(question: String?) {
        val communityQuestionStyle = conversationOptions.conversationStyle.communityQuestionsStyle
        val spacing = conversationOptions.conversationStyle.spacing
        // This local binding shadows the fragment's binding with the style-specific question
        // binding; None gives null and nothing changes.
        val binding = getCommunityQuestionView(style = communityQuestionStyle)
        addQuestionCustomSpacing(questionLayout = binding?.root, spacing = spacing)
        if (binding != null) {
            // An empty or null question hides the layout, so the header takes no space.
            if (question.isNullOrEmpty()) {
                binding.setVisible(false)
                return
            }
            binding.setVisible(true)
            getCommunityQuestionTextView(style = communityQuestionStyle).text = question
        }
    }

    private fun addQuestionCustomSpacing(questionLayout: View?, spacing: OWConversationSpacing) {
        if (questionLayout == null) return
        // Custom spacing uses the belowCommunityGuidelines value, converted with toPx, as the top
        // and bottom padding and keeps the horizontal padding.
        if (spacing is OWConversationSpacing.Custom) {
            val spacingAboveQuestion =
                spacing
                    .belowCommunityGuidelines
                    .toPx(requireContext())
            questionLayout.setPadding(
                questionLayout.paddingLeft,
                spacingAboveQuestion,
                questionLayout.paddingRight,
                spacingAboveQuestion
            )
        }
    }

    private fun getCommunityQuestionView(style: OWCommunityQuestionsStyle): ViewBinding? =
        when (style) {
            OWCommunityQuestionsStyle.None -> null
            OWCommunityQuestionsStyle.Regular -> binding.communityQuestionRegular
            OWCommunityQuestionsStyle.Compact -> binding.communityQuestionCompact
        }

    private fun getCommunityQuestionTextView(style: OWCommunityQuestionsStyle): TextView = when (style) {
        // None falls back to the regular text view; setCommunityQuestion calls this only when a
        // binding exists, so None never reaches it.
        OWCommunityQuestionsStyle.None -> binding.communityQuestionRegular.landazoCoreCommunityQuestion
        OWCommunityQuestionsStyle.Regular -> binding.communityQuestionRegular.landazoCoreCommunityQuestion
        OWCommunityQuestionsStyle.Compact -> binding.communityQuestionCompact.landazoCoreCommunityQuestion
    }

    private fun shareComment(comment: Comment) {
        // This only asks the view model for a link; the result arrives through
        // getShareLinkLiveData and is passed to shareLink.
        viewModel.outputs.getShareLink(comment)
    }

    private fun customizeView(view: View, type: CustomizableViewType) {
        // Dark mode is computed again on each call and sent to the view model with the view and
        // its type.
        val isDarkMode = conversationOptions.theme.isDarkModeEnabled(requireContext())
        viewModel.inputs.onUIEvent(
            ConversationUIEvent.CustomizeView(
                view = view,
                type = type,
                isDarkMode = isDarkMode
            )
        )
    }

    private fun addOnBackPressedListener() {
        // The callback is registered against viewLifecycleOwner, so it is removed when the view is
        // destroyed and added again with the next view.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // Disabling the callback first sends a second back press to the next
                    // dispatcher handler instead of repeating OnBackClicked.
                    this.isEnabled = false
                    viewModel.inputs.onUIEvent(event = ConversationUIEvent.OnBackClicked)
                }
            }
        )
    }

    companion object {
        /**
         * Bundle keys shared by onSaveInstanceState and onViewCreated.
         */
        const val FULL_CONV_AD_CLOSED = "full_conv_ad_closed"
        const val SAVED_SORT_TYPE = "saved_sort_type"
        /**
         * Child indexes of listFlipper: the list, the empty state, the empty state once the
         * conversation is read-only, and the error state.
         */
        private const val VIEW_LIST = 0
        private const val VIEW_EMPTY = 1
        private const val VIEW_EMPTY_ENDED = 2
        private const val VIEW_ERROR = 3
        private const val FOOTER_ADD_COMMENT = 0
        private const val FOOTER_ENDED = 1
        /**
         * Extra bottom list padding that addBottomPadding converts with toPx.
         */
        private const val RECYCLER_VIEW_BOTTOM_PADDING: Int = 48
        /**
         * First-visible index above which a new-messages refresh jumps to the top instead of
         * smooth-scrolling.
         */
        private const val MAX_COMMENTS_NUMBER_FOR_SMOOTH_SCROLL: Int = 30
    }

    /**
     * Receives paging events through handleEvent and maps them onto this fragment's views, reading
     * binding each time a method runs.
     */
    inner class ViewController : PagingViewController {
        override fun showRefreshProgress(show: Boolean) {
            binding.srConversation.isRefreshing = show
        }

        override fun showPageProgress(show: Boolean) {
            if (show) {
                // The adapter shows or hides its own loader row at the end of the list.
                conversationAdapter.showNextPageLoader()
            } else {
                conversationAdapter.hideNextPageLoader()
            }
        }

        override fun showErrorMessage(error: Throwable) {
        }

        override fun showEmptyProgress(show: Boolean) {
        }

        /**
         * An empty list caused by an error shows the error child; an empty list without an error
         * goes through showEmptyView.
         */
        override fun showEmptyError(conversationErrorType: ConversationErrorType) {
            showErrorState(binding = binding, conversationErrorType = conversationErrorType)
        }

        override fun showEmptyView() {
            showEmptyState(binding = binding)
        }
    }

    /**
     * Scoped to this fragment and created through viewModelFactory on first access, which happens
     * while init registers the observers.
     */
    val converationFilterTabsVM: FilterTabsVM by viewModels { viewModelFactory }

}
