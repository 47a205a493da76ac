/*
 * Builds ConversationVM instances for Dagger from 42 Provider handles, one per dependency. The
 * constructor and the static create method only store the providers. Each call to get resolves 37
 * of them and passes those values in a fixed order to newInstance, which calls the ConversationVM
 * constructor. The remaining five (logout, send-event, send-error-event, error-event creator and
 * user use cases) are then set on the finished object through BaseViewModel_MembersInjector. As a
 * result, a caller of get always receives a fully populated view model, while a caller of
 * newInstance receives one with those five base members not yet set.
 */
package landaZo.core.presentation.flow.conversation;

import dagger.internal.Factory;

import javax.inject.Provider;

import landaZo.core.android.configuration.AdditionalConfigurationProvider;
import landaZo.core.data.remote.NetworkErrorHandler;
import landaZo.core.data.repository.AuthorizationRepository;
import landaZo.core.data.repository.CommentRepository;
import landaZo.core.data.source.preferences.SharedPreferencesProvider;
import landaZo.core.data.utils.ErrorEventCreator;
import landaZo.core.domain.usecase.ActivateRealtimeUseCase;
import landaZo.core.domain.usecase.AddNewMessagesUseCase;
import landaZo.core.domain.usecase.CustomizeViewUseCase;
import landaZo.core.domain.usecase.DeleteCommentUseCase;
import landaZo.core.domain.usecase.GetAdProviderTypeUseCase;
import landaZo.core.domain.usecase.GetConfigUseCase;
import landaZo.core.domain.usecase.GetConversationCountUseCase;
import landaZo.core.domain.usecase.GetConversationUseCase;
import landaZo.core.domain.usecase.GetRelevantAdsWebViewData;
import landaZo.core.domain.usecase.GetShareLinkUseCase;
import landaZo.core.domain.usecase.GetUserIdUseCase;
import landaZo.core.domain.usecase.GetUserSSOKeyUseCase;
import landaZo.core.domain.usecase.GetUserUseCase;
import landaZo.core.domain.usecase.LoginPromptUseCase;
import landaZo.core.domain.usecase.LogoutUseCase;
import landaZo.core.domain.usecase.MarkedViewedCommentUseCase;
import landaZo.core.domain.usecase.MuteCommentUseCase;
import landaZo.core.domain.usecase.ProfileFeatureAvailabilityUseCase;
import landaZo.core.domain.usecase.RankCommentUseCase;
import landaZo.core.domain.usecase.ReportCommentUseCase;
import landaZo.core.domain.usecase.SSOStartLoginFlowModeUseCase;
import landaZo.core.domain.usecase.SendErrorEventUseCase;
import landaZo.core.domain.usecase.SendEventUseCase;
import landaZo.core.domain.usecase.ShouldShowBannersUseCase;
import landaZo.core.domain.usecase.SingleUseTokenUseCase;
import landaZo.core.domain.usecase.StartLoginUIFlowUseCase;
import landaZo.core.domain.usecase.UpdateExtractDataUseCase;
import landaZo.core.domain.usecase.ViewActionCallbackUseCase;
import landaZo.core.presentation.base.BaseViewModel_MembersInjector;
import landaZo.core.presentation.flow.ads.AdvertisementManager;
import landaZo.core.utils.CommentLabelsService;
import landaZo.core.utils.CommentStyleParser;
import landaZo.core.utils.ReadingEventHelper;
import landaZo.core.utils.RealtimeDataService;
import landaZo.core.utils.ResourceProvider;
import landaZo.core.utils.WebSDKProvider;
import landaZo.core.utils.coroutine.DispatchersProvider;

/**
 * Implements Dagger's Factory contract, so the dependency graph can call get whenever a
 * ConversationVM is needed. It keeps no cached instance, so each get call builds a new object.
 */
public final class ConversationVM_Factory implements Factory<ConversationVM> {
  /**
   * Every field holds a Provider rather than a resolved value, so no dependency is created until
   * get runs. Each field is final and is assigned exactly once in the constructor.
   */
  private final Provider<MarkedViewedCommentUseCase> markedViewedCommentProvider;

  private final Provider<AddNewMessagesUseCase> addNewMessagesUseCaseProvider;

  private final Provider<ReadingEventHelper> readingEventHelperProvider;

  private final Provider<GetConversationCountUseCase> getConversationCountUseCaseProvider;

  private final Provider<AdvertisementManager> advertisementManagerProvider;

  private final Provider<LoginPromptUseCase> loginPromptUseCaseProvider;

  private final Provider<ResourceProvider> resourceProvider;

  private final Provider<CommentLabelsService> commentLabelsServiceProvider;

  private final Provider<CommentStyleParser> commentStyleParserProvider;

  private final Provider<ViewActionCallbackUseCase> viewActionCallbackUseCaseProvider;

  private final Provider<CustomizeViewUseCase> customizeViewUseCaseProvider;

  private final Provider<GetAdProviderTypeUseCase> getAdProviderTypeUseCaseProvider;

  private final Provider<ShouldShowBannersUseCase> shouldShowBannersUseCaseProvider;

  private final Provider<GetRelevantAdsWebViewData> getRelevantAdsWebViewDataProvider;

  private final Provider<RankCommentUseCase> rankCommentUseCaseProvider;

  private final Provider<StartLoginUIFlowUseCase> startLoginUIFlowUseCaseProvider;

  private final Provider<GetConversationUseCase> conversationUseCaseProvider;

  private final Provider<ReportCommentUseCase> reportCommentUseCaseProvider;

  private final Provider<GetShareLinkUseCase> getShareLinkUseCaseProvider;

  private final Provider<DeleteCommentUseCase> deleteCommentUseCaseProvider;

  private final Provider<MuteCommentUseCase> muteCommentUseCaseProvider;

  private final Provider<SingleUseTokenUseCase> singleUseTokenUseCaseProvider;

  private final Provider<NetworkErrorHandler> networkErrorHandlerProvider;

  private final Provider<ProfileFeatureAvailabilityUseCase> profileFeatureAvailabilityUseCaseProvider;

  private final Provider<GetUserIdUseCase> getUserIdUseCaseProvider;

  private final Provider<GetUserSSOKeyUseCase> getUserSSOKeyUseCaseProvider;

  private final Provider<GetConfigUseCase> getConfigUseCaseProvider;

  private final Provider<CommentRepository> commentRepositoryProvider;

  private final Provider<AuthorizationRepository> authorizationRepositoryProvider;

  private final Provider<DispatchersProvider> dispatchersProvider;

  private final Provider<SharedPreferencesProvider> sharedPreferencesProvider;

  private final Provider<WebSDKProvider> webSDKProvider;

  private final Provider<SSOStartLoginFlowModeUseCase> startLoginFlowModeUseCaseProvider;

  private final Provider<ActivateRealtimeUseCase> activateRealtimeUseCaseProvider;

  private final Provider<UpdateExtractDataUseCase> updateExtractDataUseCaseProvider;

  /**
   * This field shares the name additionalConfigurationProvider with its type's simple name but
   * holds a Provider of AdditionalConfigurationProvider, so one more get call is needed to reach
   * the configuration object.
   */
  private final Provider<AdditionalConfigurationProvider> additionalConfigurationProvider;

  private final Provider<RealtimeDataService> realtimeDataServiceProvider;

  /**
   * The five providers from here to the end of the field list do not feed the ConversationVM
   * constructor. They are used only by the member-injection calls in get, after the object exists.
   */
  private final Provider<LogoutUseCase> logoutUseCaseProvider;

  private final Provider<SendEventUseCase> sendEventUseCaseProvider;

  private final Provider<SendErrorEventUseCase> sendErrorEventUseCaseProvider;

  private final Provider<ErrorEventCreator> errorEventCreatorProvider;

  private final Provider<GetUserUseCase> userUseCaseProvider;

  /**
   * The parameter order must match create and the field list. The 37 constructor providers come
   * first, in the order newInstance expects, and the five member-injection providers come last.
   * Because every parameter has a distinct type, swapping two arguments fails to compile instead
   * of silently miswiring.
   */
  public ConversationVM_Factory(Provider<MarkedViewedCommentUseCase> markedViewedCommentProvider,
      Provider<AddNewMessagesUseCase> addNewMessagesUseCaseProvider,
      Provider<ReadingEventHelper> readingEventHelperProvider,
      Provider<GetConversationCountUseCase> getConversationCountUseCaseProvider,
      Provider<AdvertisementManager> advertisementManagerProvider,
      Provider<LoginPromptUseCase> loginPromptUseCaseProvider,
      Provider<ResourceProvider> resourceProvider,
      Provider<CommentLabelsService> commentLabelsServiceProvider,
      Provider<CommentStyleParser> commentStyleParserProvider,
      Provider<ViewActionCallbackUseCase> viewActionCallbackUseCaseProvider,
      Provider<CustomizeViewUseCase> customizeViewUseCaseProvider,
      Provider<GetAdProviderTypeUseCase> getAdProviderTypeUseCaseProvider,
      Provider<ShouldShowBannersUseCase> shouldShowBannersUseCaseProvider,
      Provider<GetRelevantAdsWebViewData> getRelevantAdsWebViewDataProvider,
      Provider<RankCommentUseCase> rankCommentUseCaseProvider,
      Provider<StartLoginUIFlowUseCase> startLoginUIFlowUseCaseProvider,
      Provider<GetConversationUseCase> conversationUseCaseProvider,
      Provider<ReportCommentUseCase> reportCommentUseCaseProvider,
      Provider<GetShareLinkUseCase> getShareLinkUseCaseProvider,
      Provider<DeleteCommentUseCase> deleteCommentUseCaseProvider,
      Provider<MuteCommentUseCase> muteCommentUseCaseProvider,
      Provider<SingleUseTokenUseCase> singleUseTokenUseCaseProvider,
      Provider<NetworkErrorHandler> networkErrorHandlerProvider,
      Provider<ProfileFeatureAvailabilityUseCase> profileFeatureAvailabilityUseCaseProvider,
      Provider<GetUserIdUseCase> getUserIdUseCaseProvider,
      Provider<GetUserSSOKeyUseCase> getUserSSOKeyUseCaseProvider,
      Provider<GetConfigUseCase> getConfigUseCaseProvider,
      Provider<CommentRepository> commentRepositoryProvider,
      Provider<AuthorizationRepository> authorizationRepositoryProvider,
      Provider<DispatchersProvider> dispatchersProvider,
      Provider<SharedPreferencesProvider> sharedPreferencesProvider,
      Provider<WebSDKProvider> webSDKProvider,
      Provider<SSOStartLoginFlowModeUseCase> startLoginFlowModeUseCaseProvider,
      Provider<ActivateRealtimeUseCase> activateRealtimeUseCaseProvider,
      Provider<UpdateExtractDataUseCase> updateExtractDataUseCaseProvider,
      Provider<AdditionalConfigurationProvider> additionalConfigurationProvider,
      Provider<RealtimeDataService> realtimeDataServiceProvider,
      Provider<LogoutUseCase> logoutUseCaseProvider,
      Provider<SendEventUseCase> sendEventUseCaseProvider,
      Provider<SendErrorEventUseCase> sendErrorEventUseCaseProvider,
      Provider<ErrorEventCreator> errorEventCreatorProvider,
      Provider<GetUserUseCase> userUseCaseProvider) {
    // The constructor only stores references and does no null checks. A null provider is not
    // noticed here; it surfaces later as a NullPointerException when get dereferences it.
    this.markedViewedCommentProvider = markedViewedCommentProvider;
    this.addNewMessagesUseCaseProvider = addNewMessagesUseCaseProvider;
    this.readingEventHelperProvider = readingEventHelperProvider;
    this.getConversationCountUseCaseProvider = getConversationCountUseCaseProvider;
    this.advertisementManagerProvider = advertisementManagerProvider;
    this.loginPromptUseCaseProvider = loginPromptUseCaseProvider;
    this.resourceProvider = resourceProvider;
    this.commentLabelsServiceProvider = commentLabelsServiceProvider;
    this.commentStyleParserProvider = commentStyleParserProvider;
    this.viewActionCallbackUseCaseProvider = viewActionCallbackUseCaseProvider;
    this.customizeViewUseCaseProvider = customizeViewUseCaseProvider;
    this.getAdProviderTypeUseCaseProvider = getAdProviderTypeUseCaseProvider;
    this.shouldShowBannersUseCaseProvider = shouldShowBannersUseCaseProvider;
    this.getRelevantAdsWebViewDataProvider = getRelevantAdsWebViewDataProvider;
    this.rankCommentUseCaseProvider = rankCommentUseCaseProvider;
    this.startLoginUIFlowUseCaseProvider = startLoginUIFlowUseCaseProvider;
    this.conversationUseCaseProvider = conversationUseCaseProvider;
    this.reportCommentUseCaseProvider = reportCommentUseCaseProvider;
    this.getShareLinkUseCaseProvider = getShareLinkUseCaseProvider;
    this.deleteCommentUseCaseProvider = deleteCommentUseCaseProvider;
    this.muteCommentUseCaseProvider = muteCommentUseCaseProvider;
    this.singleUseTokenUseCaseProvider = singleUseTokenUseCaseProvider;
    this.networkErrorHandlerProvider = networkErrorHandlerProvider;
    this.profileFeatureAvailabilityUseCaseProvider = profileFeatureAvailabilityUseCaseProvider;
    this.getUserIdUseCaseProvider = getUserIdUseCaseProvider;
    this.getUserSSOKeyUseCaseProvider = getUserSSOKeyUseCaseProvider;
    this.getConfigUseCaseProvider = getConfigUseCaseProvider;
    this.commentRepositoryProvider = commentRepositoryProvider;
    this.authorizationRepositoryProvider = authorizationRepositoryProvider;
    this.dispatchersProvider = dispatchersProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.webSDKProvider = webSDKProvider;
    this.startLoginFlowModeUseCaseProvider = startLoginFlowModeUseCaseProvider;
    this.activateRealtimeUseCaseProvider = activateRealtimeUseCaseProvider;
    this.updateExtractDataUseCaseProvider = updateExtractDataUseCaseProvider;
    this.additionalConfigurationProvider = additionalConfigurationProvider;
    this.realtimeDataServiceProvider = realtimeDataServiceProvider;
    this.logoutUseCaseProvider = logoutUseCaseProvider;
    this.sendEventUseCaseProvider = sendEventUseCaseProvider;
    this.sendErrorEventUseCaseProvider = sendErrorEventUseCaseProvider;
    this.errorEventCreatorProvider = errorEventCreatorProvider;
    this.userUseCaseProvider = userUseCaseProvider;
  }

  /**
   * Produces a complete ConversationVM in two phases: construction with 37 resolved dependencies,
   * then injection of five base-class members. Java evaluates the get calls in the argument list
   * left to right. Providers are therefore resolved in field order, which matters if any provider
   * has side effects or depends on another having been resolved first.
   */
  @Override
  public ConversationVM get() {
    // The position of each argument must line up with the newInstance parameter of the same type.
    // For example, the 30th argument is dispatchersProvider.get(), which becomes the
    // DispatchersProvider parameter named dispatchers. Each provider is called once per get, so
    // whether two view models share a dependency depends only on the scoping of that provider.
    ConversationVM result = newInstance(markedViewedCommentProvider.get(), addNewMessagesUseCaseProvider.get(), readingEventHelperProvider.get(), getConversationCountUseCaseProvider.get(), advertisementManagerProvider.get(), loginPromptUseCaseProvider.get(), resourceProvider.get(), commentLabelsServiceProvider.get(), commentStyleParserProvider.get(), viewActionCallbackUseCaseProvider.get(), customizeViewUseCaseProvider.get(), getAdProviderTypeUseCaseProvider.get(), shouldShowBannersUseCaseProvider.get(), getRelevantAdsWebViewDataProvider.get(), rankCommentUseCaseProvider.get(), startLoginUIFlowUseCaseProvider.get(), conversationUseCaseProvider.get(), reportCommentUseCaseProvider.get(), getShareLinkUseCaseProvider.get(), deleteCommentUseCaseProvider.get(), muteCommentUseCaseProvider.get(), singleUseTokenUseCaseProvider.get(), networkErrorHandlerProvider.get(), profileFeatureAvailabilityUseCaseProvider.get(), getUserIdUseCaseProvider.get(), getUserSSOKeyUseCaseProvider.get(), getConfigUseCaseProvider.get(), commentRepositoryProvider.get(), authorizationRepositoryProvider.get(), dispatchersProvider.get(), sharedPreferencesProvider.get(), webSDKProvider.get(), startLoginFlowModeUseCaseProvider.get(), activateRealtimeUseCaseProvider.get(), updateExtractDataUseCaseProvider.get(), additionalConfigurationProvider.get(), realtimeDataServiceProvider.get());
    // Member injection happens after newInstance returns, so these five members are still unset
    // while the ConversationVM constructor runs. Code in that constructor must not rely on them.
    BaseViewModel_MembersInjector.injectLogoutUseCase(result, logoutUseCaseProvider.get());
    BaseViewModel_MembersInjector.injectSendEventUseCase(result, sendEventUseCaseProvider.get());
    BaseViewModel_MembersInjector.injectSendErrorEventUseCase(result, sendErrorEventUseCaseProvider.get());
    BaseViewModel_MembersInjector.injectErrorEventCreator(result, errorEventCreatorProvider.get());
    // This is the last of the five setters, applied in the same order as
    // ConversationVM_MembersInjector.injectMembers. Both paths therefore leave an instance in the
    // same state.
    BaseViewModel_MembersInjector.injectUserUseCase(result, userUseCaseProvider.get());
    // Only returned after all five members are set, so callers of get never see a partly injected
    // object.
    return result;
  }

  /**
   * Static entry point used to wire the factory into the graph. It takes the same 42 providers in
   * the same order as the constructor and keeps no state of its own.
   */
  public static ConversationVM_Factory create(
      Provider<MarkedViewedCommentUseCase> markedViewedCommentProvider,
      Provider<AddNewMessagesUseCase> addNewMessagesUseCaseProvider,
      Provider<ReadingEventHelper> readingEventHelperProvider,
      Provider<GetConversationCountUseCase> getConversationCountUseCaseProvider,
      Provider<AdvertisementManager> advertisementManagerProvider,
      Provider<LoginPromptUseCase> loginPromptUseCaseProvider,
      Provider<ResourceProvider> resourceProvider,
      Provider<CommentLabelsService> commentLabelsServiceProvider,
      Provider<CommentStyleParser> commentStyleParserProvider,
      Provider<ViewActionCallbackUseCase> viewActionCallbackUseCaseProvider,
      Provider<CustomizeViewUseCase> customizeViewUseCaseProvider,
      Provider<GetAdProviderTypeUseCase> getAdProviderTypeUseCaseProvider,
      Provider<ShouldShowBannersUseCase> shouldShowBannersUseCaseProvider,
      Provider<GetRelevantAdsWebViewData> getRelevantAdsWebViewDataProvider,
      Provider<RankCommentUseCase> rankCommentUseCaseProvider,
      Provider<StartLoginUIFlowUseCase> startLoginUIFlowUseCaseProvider,
      Provider<GetConversationUseCase> conversationUseCaseProvider,
      Provider<ReportCommentUseCase> reportCommentUseCaseProvider,
      Provider<GetShareLinkUseCase> getShareLinkUseCaseProvider,
      Provider<DeleteCommentUseCase> deleteCommentUseCaseProvider,
      Provider<MuteCommentUseCase> muteCommentUseCaseProvider,
      Provider<SingleUseTokenUseCase> singleUseTokenUseCaseProvider,
      Provider<NetworkErrorHandler> networkErrorHandlerProvider,
      Provider<ProfileFeatureAvailabilityUseCase> profileFeatureAvailabilityUseCaseProvider,
      Provider<GetUserIdUseCase> getUserIdUseCaseProvider,
      Provider<GetUserSSOKeyUseCase> getUserSSOKeyUseCaseProvider,
      Provider<GetConfigUseCase> getConfigUseCaseProvider,
      Provider<CommentRepository> commentRepositoryProvider,
      Provider<AuthorizationRepository> authorizationRepositoryProvider,
      Provider<DispatchersProvider> dispatchersProvider,
      Provider<SharedPreferencesProvider> sharedPreferencesProvider,
      Provider<WebSDKProvider> webSDKProvider,
      Provider<SSOStartLoginFlowModeUseCase> startLoginFlowModeUseCaseProvider,
      Provider<ActivateRealtimeUseCase> activateRealtimeUseCaseProvider,
      Provider<UpdateExtractDataUseCase> updateExtractDataUseCaseProvider,
      Provider<AdditionalConfigurationProvider> additionalConfigurationProvider,
      Provider<RealtimeDataService> realtimeDataServiceProvider,
      Provider<LogoutUseCase> logoutUseCaseProvider, Provider<SendEventUseCase> sendEventUseCaseProvider,
      Provider<SendErrorEventUseCase> sendErrorEventUseCaseProvider,
      Provider<ErrorEventCreator> errorEventCreatorProvider,
      Provider<GetUserUseCase> userUseCaseProvider) {
    // Arguments are forwarded positionally, so this call must stay in step with the constructor's
    // parameter list whenever a dependency is added or removed.
    return new ConversationVM_Factory(markedViewedCommentProvider, addNewMessagesUseCaseProvider, readingEventHelperProvider, getConversationCountUseCaseProvider, advertisementManagerProvider, loginPromptUseCaseProvider, resourceProvider, commentLabelsServiceProvider, commentStyleParserProvider, viewActionCallbackUseCaseProvider, customizeViewUseCaseProvider, getAdProviderTypeUseCaseProvider, shouldShowBannersUseCaseProvider, getRelevantAdsWebViewDataProvider, rankCommentUseCaseProvider, startLoginUIFlowUseCaseProvider, conversationUseCaseProvider, reportCommentUseCaseProvider, getShareLinkUseCaseProvider, deleteCommentUseCaseProvider, muteCommentUseCaseProvider, singleUseTokenUseCaseProvider, networkErrorHandlerProvider, profileFeatureAvailabilityUseCaseProvider, getUserIdUseCaseProvider, getUserSSOKeyUseCaseProvider, getConfigUseCaseProvider, commentRepositoryProvider, authorizationRepositoryProvider, dispatchersProvider, sharedPreferencesProvider, webSDKProvider, startLoginFlowModeUseCaseProvider, activateRealtimeUseCaseProvider, updateExtractDataUseCaseProvider, additionalConfigurationProvider, realtimeDataServiceProvider, logoutUseCaseProvider, sendEventUseCaseProvider, sendErrorEventUseCaseProvider, errorEventCreatorProvider, userUseCaseProvider);
  }

  /**
   * Builds a ConversationVM from already resolved values and skips member injection. An instance
   * made by calling this method directly lacks the logout, event, error-event and user members
   * until ConversationVM_MembersInjector or BaseViewModel_MembersInjector sets them. The get
   * method relies on this split: it calls newInstance first and injects afterwards.
   */
  public static ConversationVM newInstance(MarkedViewedCommentUseCase markedViewedCommentUseCase,
      AddNewMessagesUseCase addNewMessagesUseCase, ReadingEventHelper readingEventHelper,
      GetConversationCountUseCase getConversationCountUseCase,
      AdvertisementManager advertisementManager, LoginPromptUseCase loginPromptUseCase,
      ResourceProvider resourceProvider, CommentLabelsService commentLabelsService,
      CommentStyleParser commentStyleParser, ViewActionCallbackUseCase viewActionCallbackUseCase,
      CustomizeViewUseCase customizeViewUseCase, GetAdProviderTypeUseCase getAdProviderTypeUseCase,
      ShouldShowBannersUseCase shouldShowBannersUseCase,
      GetRelevantAdsWebViewData getRelevantAdsWebViewData, RankCommentUseCase rankCommentUseCase,
      StartLoginUIFlowUseCase startLoginUIFlowUseCase,
      GetConversationUseCase getConversationUseCase, ReportCommentUseCase reportCommentUseCase,
      GetShareLinkUseCase getShareLinkUseCase, DeleteCommentUseCase deleteCommentUseCase,
      MuteCommentUseCase muteCommentUseCase, SingleUseTokenUseCase singleUseTokenUseCase,
      NetworkErrorHandler networkErrorHandler,
      ProfileFeatureAvailabilityUseCase profileFeatureAvailabilityUseCase,
      GetUserIdUseCase getUserIdUseCase, GetUserSSOKeyUseCase getUserSSOKeyUseCase,
      GetConfigUseCase getConfigUseCase, CommentRepository commentRepository,
      AuthorizationRepository authorizationRepository, DispatchersProvider dispatchers,
      SharedPreferencesProvider sharedPreferences, WebSDKProvider webSDK,
      SSOStartLoginFlowModeUseCase startLoginFlowModeUseCase,
      ActivateRealtimeUseCase activateRealtimeUseCase,
      UpdateExtractDataUseCase updateExtractDataUseCase,
      AdditionalConfigurationProvider additionalConfiguration,
      RealtimeDataService realtimeDataService) {
    // The 37 values go straight to the ConversationVM constructor in the parameter order declared
    // above, with no resolution or checks in between.
    return new ConversationVM(markedViewedCommentUseCase, addNewMessagesUseCase, readingEventHelper, getConversationCountUseCase, advertisementManager, loginPromptUseCase, resourceProvider, commentLabelsService, commentStyleParser, viewActionCallbackUseCase, customizeViewUseCase, getAdProviderTypeUseCase, shouldShowBannersUseCase, getRelevantAdsWebViewData, rankCommentUseCase, startLoginUIFlowUseCase, getConversationUseCase, reportCommentUseCase, getShareLinkUseCase, deleteCommentUseCase, muteCommentUseCase, singleUseTokenUseCase, networkErrorHandler, profileFeatureAvailabilityUseCase, getUserIdUseCase, getUserSSOKeyUseCase, getConfigUseCase, commentRepository, authorizationRepository, dispatchers, sharedPreferences, webSDK, startLoginFlowModeUseCase, activateRealtimeUseCase, updateExtractDataUseCase, additionalConfiguration, realtimeDataService);
  }
}
