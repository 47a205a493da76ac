/*
 * Builds the SDK's object graph by hand. A Builder collects modules, requiring the Android and
 * network modules and defaulting the rest. The component then creates each data-layer object on
 * first read through lazy properties, so each exists once per component, and reading one pulls in
 * whatever it depends on. Screens share one ViewModelFactory whose map holds a provider per view
 * model class, and the providers written here build a new view model on every call. The inject
 * methods push the resource provider, the factory and, for some targets, the advertisement manager
 * or SDK use cases into fragments and the SDK manager.
 */
package landaZo.core.di

import androidx.lifecycle.ViewModel
import dagger.Lazy
import javax.inject.Provider
import landaZo.core.LandaZoAdsScope
import landaZo.core.LandaZoSdkManager
import landaZo.core.android.di.AndroidModule
import landaZo.core.data.api.di.CoreServiceModule
import landaZo.core.data.api.interceptor.AuthenticationInterceptor
import landaZo.core.data.api.interceptor.ErrorHandlingInterceptor
import landaZo.core.data.api.interceptor.HeaderInterceptor
import landaZo.core.data.cache.di.LocalModule
import landaZo.core.data.remote.di.CoreRemoteModule
import landaZo.core.data.remote.di.NetworkModule
import landaZo.core.data.repository.AuthorizationRepository
import landaZo.core.data.repository.UserRepository
import landaZo.core.data.repository.di.CoreRepositoryModule
import landaZo.core.data.repository.di.CoreRepositoryModule_ProvideVotingServiceFactory
import landaZo.core.data.utils.ErrorEventCreator
import landaZo.core.domain.usecase.ActivateRealtimeUseCase
import landaZo.core.domain.usecase.AddNewMessagesUseCase
import landaZo.core.domain.usecase.CompleteSSOUseCase
import landaZo.core.domain.usecase.CreateCommentUseCase
import landaZo.core.domain.usecase.CustomizeViewUseCase
import landaZo.core.domain.usecase.DeleteCommentUseCase
import landaZo.core.domain.usecase.GetAdProviderTypeUseCase
import landaZo.core.domain.usecase.GetBrandColorUseCase
import landaZo.core.domain.usecase.GetConfigUseCase
import landaZo.core.domain.usecase.GetConversationCountUseCase
import landaZo.core.domain.usecase.GetConversationUseCase
import landaZo.core.domain.usecase.GetFilterTabsMetadataUseCase
import landaZo.core.domain.usecase.GetIsTabsEnabledUseCase
import landaZo.core.domain.usecase.GetRealtimeAvailabilityUseCase
import landaZo.core.domain.usecase.GetRelevantAdsWebViewData
import landaZo.core.domain.usecase.GetReportReasonsCounterAvailabilityUseCase
import landaZo.core.domain.usecase.GetReportReasonsCounterMaxLengthUseCase
import landaZo.core.domain.usecase.GetReportReasonsCounterMinLengthUseCase
import landaZo.core.domain.usecase.GetShareLinkUseCase
import landaZo.core.domain.usecase.GetUserIdUseCase
import landaZo.core.domain.usecase.GetUserSSOKeyUseCase
import landaZo.core.domain.usecase.GetUserUseCase
import landaZo.core.domain.usecase.LoginPromptUseCase
import landaZo.core.domain.usecase.LogoutUseCase
import landaZo.core.domain.usecase.MarkedViewedCommentUseCase
import landaZo.core.domain.usecase.MuteCommentUseCase
import landaZo.core.domain.usecase.ProfileFeatureAvailabilityUseCase
import landaZo.core.domain.usecase.RankCommentUseCase
import landaZo.core.domain.usecase.ReportCommentUseCase
import landaZo.core.domain.usecase.ReportReasonsUseCase
import landaZo.core.domain.usecase.SSOStartLoginFlowModeUseCase
import landaZo.core.domain.usecase.SendErrorEventUseCase
import landaZo.core.domain.usecase.SendEventUseCase
import landaZo.core.domain.usecase.ShouldShowBannersUseCase
import landaZo.core.domain.usecase.SingleUseTokenUseCase
import landaZo.core.domain.usecase.StartLoginUIFlowUseCase
import landaZo.core.domain.usecase.StartSSOUseCase
import landaZo.core.domain.usecase.TypingCommentUseCase
import landaZo.core.domain.usecase.UpdateExtractDataUseCase
import landaZo.core.domain.usecase.ViewActionCallbackUseCase
import landaZo.core.domain.usecase.appeal.PostCommentAppealUseCase
import landaZo.core.domain.usecase.user.GetUserMentionsUseCase
import landaZo.core.presentation.base.BaseViewModel
import landaZo.core.presentation.base.BaseViewModel_MembersInjector
import landaZo.core.presentation.flow.comment.CommentCreationFragment
import landaZo.core.presentation.flow.comment.CommentCreationVM
import landaZo.core.presentation.flow.comment.floating.FloatingCommentCreationFragment
import landaZo.core.presentation.flow.clarity.CommentClarityFragment
import landaZo.core.presentation.flow.clarity.CommentClarityVM
import landaZo.core.presentation.flow.commentThread.CommentThreadFragment
import landaZo.core.presentation.flow.commentThread.CommentThreadVM
import landaZo.core.presentation.flow.commentThread.CommentThreadVM_Factory
import landaZo.core.presentation.flow.conversation.ConversationVM
import landaZo.core.presentation.flow.conversation.ConversationVM_Factory
import landaZo.core.presentation.flow.conversation.fragments.ConversationFragment
import landaZo.core.presentation.flow.preconversation.PreConversationFragment
import landaZo.core.presentation.flow.preconversation.PreConversationVM
import landaZo.core.presentation.flow.reportreasons.screens.popup.ReportReasonsPopupFragment
import landaZo.core.presentation.flow.reportreasons.screens.popup.ReportReasonsPopupVM
import landaZo.core.presentation.flow.reportreasons.screens.submit.ReportReasonsSubmitFragment
import landaZo.core.presentation.flow.reportreasons.screens.submit.ReportReasonsSubmitVM
import landaZo.core.presentation.flow.reportreasons.screens.submit.ReportReasonsSubmitVM_Factory
import landaZo.core.sample.ui.base.BaseFragment
import landaZo.core.utils.AuthenticationRenewer
import landaZo.core.utils.ReadingEventHelper
import landaZo.core.utils.RealtimeDataService
import landaZo.core.utils.WebSDKProvider
import landaZo.core.utils.coroutine.DispatchersProvider
import landaZo.core.view.filtertabs.FilterTabsVM

/**
 * The SDK's object graph, written by hand in place of a generated component: one instance of
 * each data-layer object, and new view models for every screen that asks.
 */
internal class CoreComponentImpl private constructor(
    private val androidModule: AndroidModule,
    private val networkModule: NetworkModule,
    private val localModule: LocalModule,
    private val remoteModule: CoreRemoteModule,
    private val repositoryModule: CoreRepositoryModule,
    private val serviceModule: CoreServiceModule,
) : CoreComponent {

    /**
     * Fluent builder in which each setter replaces one module and returns this builder through
     * apply. The Android and network modules start as null and must be set before build; the other
     * four start as default instances.
     */
    class Builder : CoreComponent.Builder {
        private var androidModule: AndroidModule? = null
        private var networkModule: NetworkModule? = null
        private var localModule = LocalModule()
        private var remoteModule = CoreRemoteModule()
        private var repositoryModule = CoreRepositoryModule()
        private var serviceModule = CoreServiceModule()

        override fun androidModule(androidModule: AndroidModule) = apply { this.androidModule = androidModule }

        override fun networkModule(networkModule: NetworkModule) = apply { this.networkModule = networkModule }

        override fun localModule(localModule: LocalModule) = apply { this.localModule = localModule }

        override fun remoteModule(remoteModule: CoreRemoteModule) = apply { this.remoteModule = remoteModule }

        override fun repositoryModule(repositoryModule: CoreRepositoryModule) = apply { this.repositoryModule = repositoryModule }

        override fun serviceModule(serviceModule: CoreServiceModule) = apply { this.serviceModule = serviceModule }

        /**
         * build throws IllegalStateException with the given message when either required module
         * was never set. Each call creates a separate component with its own lazily created
         * objects, even when the same modules are passed again.
         */
        override fun build(): CoreComponent = CoreComponentImpl(
            checkNotNull(androidModule) { "AndroidModule must be set" },
            checkNotNull(networkModule) { "NetworkModule must be set" },
            localModule,
            remoteModule,
            repositoryModule,
            serviceModule,
        )
    }

    /**
     * Each graph property uses Kotlin's lazy, which is synchronized by default. Each object is
     * therefore created only when first read and at most once per component, even across threads.
     */
    private val sharedPreferences by lazy { androidModule.provideSharedPreferences() }
    private val resourceProvider by lazy { androidModule.provideResourceProvider() }
    private val additionalConfiguration by lazy { androidModule.provideAdditionalConfigurationProvider() }
    private val dispatchers by lazy { DispatchersProvider() }

    /**
     * The same network error handler is used by the error-handling interceptor and handed to
     * ConversationVM and PreConversationVM.
     */
    private val networkErrorHandler by lazy { networkModule.provideNetworkErrorHandler() }
    /**
     * authenticationRenewer reads userRepository and authorizationRepository. Both need
     * authorizationService and therefore retrofit, while retrofit's authentication interceptor
     * needs the renewer. The cycle is broken inside retrofit by wrapping the renewer in a dagger
     * Lazy.
     */
    private val authenticationRenewer by lazy { AuthenticationRenewer(sharedPreferences, userRepository, authorizationRepository) }
    private val retrofit by lazy {
        // The Lazy defers reading authenticationRenewer until the interceptor first calls get.
        // Reading the renewer directly here would start retrofit's own initializer again from
        // within itself and recurse without end.
        val renewer = Lazy { authenticationRenewer }
        // The HTTP client and its three interceptors exist only inside this one retrofit, so every
        // service created from retrofit below shares them.
        networkModule.provideRetrofit(
            networkModule.provideHttpClient(
                HeaderInterceptor(sharedPreferences, resourceProvider),
                ErrorHandlingInterceptor(networkErrorHandler),
                AuthenticationInterceptor(renewer),
            ),
        )
    }
    /**
     * The authorization and ad services are kept as properties because several remote data sources
     * use each of them. The comment and analytics services are created inline inside their
     * repositories instead.
     */
    private val authorizationService by lazy { serviceModule.provideAuthorizationService(retrofit) }
    private val adService by lazy { serviceModule.provideAdService(retrofit) }

    private val authorizationRepository: AuthorizationRepository by lazy {
        // The authorization repository combines remote data with shared preferences. The renewer,
        // the SSO use cases, base fragments' view models and the SDK manager all see this one
        // instance.
        repositoryModule.provideAuthorizationRepository(remoteModule.provideAuthorizationRemoteDataSource(authorizationService), sharedPreferences)
    }
    private val userRepository: UserRepository by lazy { repositoryModule.provideUserRepository(remoteModule.provideUserRemoteDataSource(authorizationService)) }
    private val adsRepository by lazy { repositoryModule.provideAdsRepository(remoteModule.provideAdsRemoteDataSource(adService)) }
    /**
     * A/B-test group data is fetched through the ad service, the same service that backs the ads
     * repository.
     */
    private val abTestGroupRepository by lazy { repositoryModule.provideAbTestGroupRepository(remoteModule.provideAbTestGroupRemoteDataSource(adService)) }
    private val configRepository by lazy {
        repositoryModule.provideConfigRepository(
            localModule.provideConfigLocalDataSource(),
            remoteModule.provideConfigRemoteDataSource(authorizationService),
            repositoryModule.provideValidationTimeHandler(),
        )
    }
    /**
     * The comment repository also takes shared preferences. Every comment use case created by the
     * providers below works on this one instance.
     */
    private val commentRepository by lazy {
        repositoryModule.provideCommentRepository(remoteModule.provideCommentRemoteDataSource(serviceModule.provideCommentService(retrofit)), sharedPreferences)
    }
    private val analyticsRepository by lazy {
        repositoryModule.provideAnalyticsRepository(remoteModule.provideAnalyticsRemoteDataSource(serviceModule.provideAnalyticsService(retrofit)))
    }
    private val commentLabelsService by lazy { repositoryModule.provideCommentLabelsService() }
    /**
     * The voting service comes from the factory class's static method on the repository module,
     * not from a direct module call like the properties around it.
     */
    private val votingService by lazy { CoreRepositoryModule_ProvideVotingServiceFactory.provideVotingService(repositoryModule) }

    /**
     * readingEventHelper is shared by the send-event use case and ConversationVM, so both work on
     * one helper.
     */
    private val readingEventHelper by lazy { ReadingEventHelper() }
    private val realtimeDataService by lazy { RealtimeDataService() }
    private val getUserUseCase by lazy { GetUserUseCase(userRepository) }
    /**
     * GetConfigUseCase is built from four repositories and the user use case. The ads scope, the
     * ad and realtime use cases, several view models and the SDK manager all share it.
     */
    private val getConfigUseCase by lazy {
        GetConfigUseCase(authorizationRepository, configRepository, adsRepository, abTestGroupRepository, getUserUseCase)
    }
    private val sendEventUseCase by lazy { SendEventUseCase(analyticsRepository, readingEventHelper) }
    private val sendErrorEventUseCase by lazy { SendErrorEventUseCase(analyticsRepository) }
    private val errorEventCreator by lazy { ErrorEventCreator(sharedPreferences, userRepository) }
    private val logoutUseCase by lazy { LogoutUseCase(authorizationRepository) }
    private val getConversationUseCase by lazy { GetConversationUseCase(commentRepository, userRepository) }
    private val viewActionCallbackUseCase by lazy { ViewActionCallbackUseCase(LandaZoSdkManager) }
    private val getBrandColorUseCase by lazy { GetBrandColorUseCase(configRepository) }
    /**
     * The advertisement manager wraps an ads scope built from the ads repository, the config use
     * case and the event use case. Because it is lazy, ConversationVM's provider and
     * ConversationFragment receive the same instance.
     */
    private val advertisementManager by lazy {
        androidModule.provideAdvertisementViewWrapper(LandaZoAdsScope(adsRepository, getConfigUseCase, sendEventUseCase))
    }

    /**
     * Wraps a lambda as a javax.inject Provider whose lambda runs on each get. Whether a provider
     * returns a shared or a new object depends only on its body. For example, provider {
     * getConversationUseCase } always yields the one lazy instance, while provider {
     * RankCommentUseCase(commentRepository) } makes a new use case on every get.
     */
    private fun <T> provider(get: () -> T) = Provider { get() }

    /**
     * The factory is built once, on the first read by injectBase. The providers declared here are
     * shared among the map entries, so every get on rankComment produces a separate use case over
     * the same comment repository.
     */
    private val viewModelFactory by lazy {
        val markedViewed = provider { MarkedViewedCommentUseCase(commentRepository) }
        val getConversation = provider { getConversationUseCase }
        val rankComment = provider { RankCommentUseCase(commentRepository) }
        val getUserId = provider { GetUserIdUseCase(userRepository) }
        val muteComment = provider { MuteCommentUseCase(commentRepository) }
        val startLoginUIFlow = provider { StartLoginUIFlowUseCase(LandaZoSdkManager) }
        val resources = provider { resourceProvider }
        val getShareLink = provider { GetShareLinkUseCase(commentRepository) }
        val getUserSSOKey = provider { GetUserSSOKeyUseCase() }
        val profileFeature = provider { ProfileFeatureAvailabilityUseCase() }
        val viewActionCallback = provider { viewActionCallbackUseCase }
        val additional = provider { additionalConfiguration }
        val singleUseToken = provider { SingleUseTokenUseCase() }
        val webSDK = provider { WebSDKProvider() }
        val reportComment = provider { ReportCommentUseCase(commentRepository) }
        val deleteComment = provider { DeleteCommentUseCase(commentRepository) }
        val comments = provider { commentRepository }
        val labels = provider { commentLabelsService }
        val voting = provider { votingService }
        val getConfig = provider { getConfigUseCase }
        val customizeView = provider { CustomizeViewUseCase(LandaZoSdkManager) }
        val preferences = provider { sharedPreferences }
        val authorization = provider { authorizationRepository }
        val dispatchersProvider = provider { dispatchers }
        val logout = provider { logoutUseCase }
        val sendEvent = provider { sendEventUseCase }
        val sendErrorEvent = provider { sendErrorEventUseCase }
        val errorEvents = provider { errorEventCreator }
        val getUser = provider { getUserUseCase }
        val brandColor = provider { getBrandColorUseCase }
        val getAdProviderType = provider { GetAdProviderTypeUseCase(getConfigUseCase) }
        val shouldShowBanners = provider { ShouldShowBannersUseCase(getConfigUseCase) }
        val getRelevantAdsWebViewData = provider { GetRelevantAdsWebViewData(getConfigUseCase) }
        val ssoStartLoginFlowMode = provider { SSOStartLoginFlowModeUseCase(LandaZoSdkManager) }
        // Each get builds a new activation use case and a new availability use case. Both wrap the
        // shared config use case, and both use the one realtime data service and shared
        // preferences.
        val activateRealtime = provider {
            ActivateRealtimeUseCase(getConfigUseCase, GetRealtimeAvailabilityUseCase(getConfigUseCase), sharedPreferences, realtimeDataService)
        }
        val updateExtractData = provider { UpdateExtractDataUseCase(commentRepository) }
        val loginPrompt = provider { LoginPromptUseCase(LandaZoSdkManager) }
        // Map keys are exact classes. ViewModelFactory.create looks up the class the caller asks
        // for, so any class not registered here, including a subclass of one that is, fails with
        // IllegalArgumentException.
        ViewModelFactory(
            mapOf<Class<out ViewModel>, Provider<out ViewModel>>(
                ConversationVM::class.java to ConversationVM_Factory.create(
                    markedViewed, provider { AddNewMessagesUseCase(getConversationUseCase) }, provider { readingEventHelper },
                    provider { GetConversationCountUseCase(commentRepository) }, provider { advertisementManager },
                    loginPrompt, resources, labels, voting, viewActionCallback, customizeView, getAdProviderType, shouldShowBanners,
                    getRelevantAdsWebViewData, rankComment, startLoginUIFlow, getConversation, reportComment, getShareLink,
                    deleteComment, muteComment, singleUseToken, provider { networkErrorHandler }, profileFeature, getUserId,
                    getUserSSOKey, getConfig, comments, authorization, dispatchersProvider, preferences, webSDK, ssoStartLoginFlowMode,
                    activateRealtime, updateExtractData, additional, provider { realtimeDataService },
                    logout, sendEvent, sendErrorEvent, errorEvents, getUser,
                ),
                CommentThreadVM::class.java to CommentThreadVM_Factory.create(
                    getConversation, rankComment, getUserId, muteComment, startLoginUIFlow, resources, getShareLink, getUserSSOKey,
                    profileFeature, viewActionCallback, additional, singleUseToken, webSDK, markedViewed, reportComment, deleteComment,
                    comments, labels, voting, getConfig, customizeView, preferences, authorization, dispatchersProvider,
                    logout, sendEvent, sendErrorEvent, errorEvents, getUser,
                ),
                ReportReasonsSubmitVM::class.java to ReportReasonsSubmitVM_Factory.create(
                    provider { ReportReasonsUseCase(commentRepository) }, viewActionCallback, provider { configRepository },
                    provider { PostCommentAppealUseCase(commentRepository) },
                    provider { GetReportReasonsCounterAvailabilityUseCase(configRepository) },
                    provider { GetReportReasonsCounterMaxLengthUseCase(configRepository) },
                    provider { GetReportReasonsCounterMinLengthUseCase(configRepository) }, brandColor,
                ),
                PreConversationVM::class.java to provider {
                    // Values read straight from lazy properties, such as getConversationUseCase
                    // and commentRepository, are the shared instances. Each .get() on a
                    // constructor-based provider creates a new use case. The base-class members
                    // are set by injectBaseMembers before the provider returns.
                    PreConversationVM(
                        customizeView.get(), getConversationUseCase, deleteComment.get(), muteComment.get(), reportComment.get(),
                        getShareLink.get(), getUserId.get(), getUserSSOKey.get(), singleUseToken.get(), commentRepository,
                        getConfigUseCase, profileFeature.get(), rankComment.get(), startLoginUIFlow.get(), webSDK.get(),
                        getAdProviderType.get(), shouldShowBanners.get(), getRelevantAdsWebViewData.get(), ssoStartLoginFlowMode.get(),
                        activateRealtime.get(), viewActionCallbackUseCase, updateExtractData.get(), additionalConfiguration,
                        resourceProvider, commentLabelsService, votingService, loginPrompt.get(), networkErrorHandler,
                        sharedPreferences, authorizationRepository, dispatchers,
                    ).also(::injectBaseMembers)
                },
                CommentCreationVM::class.java to provider {
                    // Each instance gets new create, typing and mention use cases, all over the
                    // shared comment repository. It also receives the same base-member injection
                    // as PreConversationVM.
                    CommentCreationVM(
                        CreateCommentUseCase(commentRepository), TypingCommentUseCase(commentRepository),
                        GetUserMentionsUseCase(commentRepository), resourceProvider, sharedPreferences, authorizationRepository,
                        dispatchers, getConfigUseCase,
                    ).also(::injectBaseMembers)
                },
                ReportReasonsPopupVM::class.java to provider { ReportReasonsPopupVM(viewActionCallbackUseCase, getBrandColorUseCase) },
                CommentClarityVM::class.java to provider { CommentClarityVM() },
                FilterTabsVM::class.java to provider {
                    FilterTabsVM(GetFilterTabsMetadataUseCase(commentRepository), GetIsTabsEnabledUseCase(getConfigUseCase))
                },
            ),
        )
    }

    /**
     * Sets five BaseViewModel members through the static injector after construction. The values
     * are the shared logout, event, error-event and user instances, so every view model passed
     * here reports through the same objects.
     */
    private fun injectBaseMembers(viewModel: BaseViewModel) {
        BaseViewModel_MembersInjector.injectLogoutUseCase(viewModel, logoutUseCase)
        BaseViewModel_MembersInjector.injectSendEventUseCase(viewModel, sendEventUseCase)
        BaseViewModel_MembersInjector.injectSendErrorEventUseCase(viewModel, sendErrorEventUseCase)
        BaseViewModel_MembersInjector.injectErrorEventCreator(viewModel, errorEventCreator)
        BaseViewModel_MembersInjector.injectUserUseCase(viewModel, getUserUseCase)
    }

    /**
     * Every fragment injected here receives the same resource provider and the one view model
     * factory. The first such call builds the factory's whole provider map, though no view model
     * yet.
     */
    private fun injectBase(fragment: BaseFragment<*, *, *, *>) {
        fragment.resourceProvider = resourceProvider
        fragment.viewModelFactory = viewModelFactory
    }

    override fun injectCommentCreationFloatingFragment(fragment: FloatingCommentCreationFragment) = injectBase(fragment)

    override fun injectCommentCreationFragment(fragment: CommentCreationFragment) = injectBase(fragment)

    override fun injectCommentClarityFragment(fragment: CommentClarityFragment) = injectBase(fragment)

    override fun injectCommentThreadFragment(fragment: CommentThreadFragment) = injectBase(fragment)

    /**
     * The conversation fragment also receives the advertisement manager, the same instance that
     * ConversationVM's provider hands out.
     */
    override fun injectConversationFragment(fragment: ConversationFragment) {
        injectBase(fragment)
        fragment.advertisementManager = advertisementManager
    }

    override fun injectPreConversationFragment(fragment: PreConversationFragment) = injectBase(fragment)

    override fun injectReportReasonsPopupFragment(fragment: ReportReasonsPopupFragment) = injectBase(fragment)

    override fun injectReportReasonsSubmitFragment(fragment: ReportReasonsSubmitFragment) = injectBase(fragment)

    /**
     * Hands the SDK manager shared preferences and the shared config and user use cases. It
     * creates new SSO start and complete use cases on each call. Because it reads the
     * authorization repository, the first call also builds retrofit and the network stack behind
     * it.
     */
    override fun injectLandaZo(landaZo: LandaZoSdkManager) {
        landaZo.sharedPreferencesProvider = sharedPreferences
        landaZo.getConfigUseCase = getConfigUseCase
        landaZo.getUserUseCase = getUserUseCase
        landaZo.startSSOUseCase = StartSSOUseCase(authorizationRepository)
        landaZo.completeSSOUseCase = CompleteSSOUseCase(authorizationRepository, userRepository)
    }
}
