/*
 * Builds ConversationViewModel instances on demand for Dagger. The constructor stores 42
 * javax.inject.Provider handles, and each get() call draws one value from every one of them. The
 * first 36 values go positionally into the ConversationViewModel constructor through newInstance.
 * The last 6 are then pushed into base-class fields through BaseViewModel_MembersInjector. create
 * is a static route to the same constructor, while newInstance builds from values already in hand
 * and leaves the base-class fields to its caller.
 */
package landaZo.core.presentation.flow.conversation;

import dagger.internal.Factory;

import javax.inject.Provider;

import landaZo.core.android.configuration.AdditionalConfigurationProvider;
import landaZo.core.data.remote.NetworkErrorHandler;
import landaZo.core.data.source.preferences.SharedPreferencesProvider;
import landaZo.core.data.utils.ErrorEventCreator;
import landaZo.core.domain.repository.AuthorizationRepository;
import landaZo.core.domain.repository.CommentRepository;
import landaZo.core.domain.usecase.AddNewMessagesUseCase;
import landaZo.core.domain.usecase.CustomizeViewUseCase;
import landaZo.core.domain.usecase.DeleteCommentUseCase;
import landaZo.core.domain.usecase.EnableLandscapeUseCase;
import landaZo.core.domain.usecase.GetAdProviderTypeUseCase;
import landaZo.core.domain.usecase.GetConfigUseCase;
import landaZo.core.domain.usecase.GetConversationUseCase;
import landaZo.core.domain.usecase.GetRelevantAdsWebViewData;
import landaZo.core.domain.usecase.GetShareLinkUseCase;
import landaZo.core.domain.usecase.GetTypingAvailabilityUseCase;
import landaZo.core.domain.usecase.GetUserIdUseCase;
import landaZo.core.domain.usecase.GetUserSSOKeyUseCase;
import landaZo.core.domain.usecase.GetUserUseCase;
import landaZo.core.domain.usecase.LoginPromptUseCase;
import landaZo.core.domain.usecase.LogoutUseCase;
import landaZo.core.domain.usecase.MarkedViewedCommentUseCase;
import landaZo.core.domain.usecase.NotificationFeatureAvailabilityUseCase;
import landaZo.core.domain.usecase.ObserveNotificationCounterUseCase;
import landaZo.core.domain.usecase.ProfileFeatureAvailabilityUseCase;
import landaZo.core.domain.usecase.RankCommentUseCase;
import landaZo.core.domain.usecase.RemoveBlitzUseCase;
import landaZo.core.domain.usecase.RemoveTypingUseCase;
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
import landaZo.core.utils.ReadingEventHelper;
import landaZo.core.utils.RealtimeDataService;
import landaZo.core.utils.ResourceProvider;
import landaZo.core.utils.WebSDKProvider;
import landaZo.core.utils.coroutine.DispatchersProvider;

/**
 * Implements Dagger's Factory, which extends javax.inject.Provider, so anything that expects a
 * Provider<ConversationViewModel> can call get() here to obtain a fully injected view model.
 */
public final class ConversationViewModel_Factory implements Factory<ConversationViewModel> {
  /**
   * The fields from here through realtimeDataServiceProvider are the 36 constructor dependencies,
   * declared in the same order as the ConversationViewModel constructor arguments they feed. Field
   * names do not always match the type: this one yields a MarkedViewedCommentUseCase, and
   * conversationUseCaseProvider below yields a GetConversationUseCase.
   */
  private final Provider<MarkedViewedCommentUseCase> markedViewedCommentProvider;

  private final Provider<AddNewMessagesUseCase> addNewMessagesUseCaseProvider;

  private final Provider<ReadingEventHelper> readingEventHelperProvider;

  private final Provider<NotificationFeatureAvailabilityUseCase> notificationFeatureAvailabilityUseCaseProvider;

  private final Provider<LoginPromptUseCase> loginPromptUseCaseProvider;

  private final Provider<UpdateExtractDataUseCase> updateExtractDataUseCaseProvider;

  private final Provider<ViewActionCallbackUseCase> viewActionCallbackUseCaseProvider;

  private final Provider<CustomizeViewUseCase> customizeViewUseCaseProvider;

  private final Provider<GetAdProviderTypeUseCase> getAdProviderTypeUseCaseProvider;

  private final Provider<ShouldShowBannersUseCase> shouldShowBannersUseCaseProvider;

  /**
   * Yields GetRelevantAdsWebViewData, which, unlike most of its neighbours, has no UseCase suffix.
   * newInstance receives it under the parameter name data.
   */
  private final Provider<GetRelevantAdsWebViewData> getRelevantAdsWebViewDataProvider;

  private final Provider<RankCommentUseCase> rankCommentUseCaseProvider;

  private final Provider<StartLoginUIFlowUseCase> startLoginUIFlowUseCaseProvider;

  private final Provider<GetConversationUseCase> conversationUseCaseProvider;

  private final Provider<ReportCommentUseCase> reportCommentUseCaseProvider;

  private final Provider<GetShareLinkUseCase> getShareLinkUseCaseProvider;

  private final Provider<DeleteCommentUseCase> deleteCommentUseCaseProvider;

  private final Provider<RemoveTypingUseCase> removeTypingUseCaseProvider;

  private final Provider<GetTypingAvailabilityUseCase> getTypingAvailabilityUseCaseProvider;

  private final Provider<SingleUseTokenUseCase> singleUseTokenUseCaseProvider;

  /**
   * The NetworkErrorHandler reaches the view model as a constructor argument, while the
   * error-event values further down are set into base-class fields after construction.
   */
  private final Provider<NetworkErrorHandler> networkErrorHandlerProvider;

  private final Provider<RemoveBlitzUseCase> removeBlitzUseCaseProvider;

  private final Provider<ProfileFeatureAvailabilityUseCase> profileFeatureAvailabilityUseCaseProvider;

  private final Provider<GetUserIdUseCase> getUserIdUseCaseProvider;

  private final Provider<GetUserSSOKeyUseCase> getUserSSOKeyUseCaseProvider;

  private final Provider<GetConfigUseCase> getConfigUseCaseProvider;

  private final Provider<ObserveNotificationCounterUseCase> observeNotificationCounterUseCaseProvider;

  private final Provider<CommentRepository> commentRepositoryProvider;

  private final Provider<AuthorizationRepository> authorizationRepositoryProvider;

  /**
   * The field name matches the produced type, not the field's own type: this is a
   * Provider<DispatchersProvider>, so dispatchersProvider.get() returns the DispatchersProvider
   * object. The same holds for sharedPreferencesProvider, resourceProvider, webSDKProvider and
   * additionalConfigurationProvider.
   */
  private final Provider<DispatchersProvider> dispatchersProvider;

  private final Provider<SharedPreferencesProvider> sharedPreferencesProvider;

  private final Provider<ResourceProvider> resourceProvider;

  private final Provider<WebSDKProvider> webSDKProvider;

  /**
   * Yields SSOStartLoginFlowModeUseCase despite the shorter field name. It is separate from
   * startLoginUIFlowUseCaseProvider, and both are passed to the constructor.
   */
  private final Provider<SSOStartLoginFlowModeUseCase> startLoginFlowModeUseCaseProvider;

  private final Provider<AdditionalConfigurationProvider> additionalConfigurationProvider;

  /**
   * Last of the 36 constructor dependencies. realtimeDataServiceProvider.get() is the final
   * argument of the newInstance call inside get().
   */
  private final Provider<RealtimeDataService> realtimeDataServiceProvider;

  /**
   * This field and the five after it are not constructor arguments. get() applies them through
   * BaseViewModel_MembersInjector once the object exists, and newInstance does not touch them at
   * all.
   */
  private final Provider<LogoutUseCase> logoutUseCaseProvider;

  private final Provider<SendEventUseCase> sendEventUseCaseProvider;

  private final Provider<SendErrorEventUseCase> sendErrorEventUseCaseProvider;

  private final Provider<ErrorEventCreator> errorEventCreatorProvider;

  /**
   * Yields a GetUserUseCase, which goes to BaseViewModel_MembersInjector.injectUserUseCase rather
   * than to the constructor.
   */
  private final Provider<GetUserUseCase> userUseCaseProvider;

  private final Provider<EnableLandscapeUseCase> enableLandscapeUseCaseProvider;

  /**
   * Only stores the providers and calls none of them, so building the factory resolves no
   * dependency. create passes all 42 arguments positionally, so adding or moving a parameter means
   * changing both parameter lists together. A null argument is stored as given and shows up only
   * as a NullPointerException when get() calls it.
   */
  public ConversationViewModel_Factory(
      Provider<MarkedViewedCommentUseCase> markedViewedCommentProvider,
      Provider<AddNewMessagesUseCase> addNewMessagesUseCaseProvider,
      Provider<ReadingEventHelper> readingEventHelperProvider,
      Provider<NotificationFeatureAvailabilityUseCase> notificationFeatureAvailabilityUseCaseProvider,
      Provider<LoginPromptUseCase> loginPromptUseCaseProvider,
      Provider<UpdateExtractDataUseCase> updateExtractDataUseCaseProvider,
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
      Provider<RemoveTypingUseCase> removeTypingUseCaseProvider,
      Provider<GetTypingAvailabilityUseCase> getTypingAvailabilityUseCaseProvider,
      Provider<SingleUseTokenUseCase> singleUseTokenUseCaseProvider,
      Provider<NetworkErrorHandler> networkErrorHandlerProvider,
      Provider<RemoveBlitzUseCase> removeBlitzUseCaseProvider,
      Provider<ProfileFeatureAvailabilityUseCase> profileFeatureAvailabilityUseCaseProvider,
      Provider<GetUserIdUseCase> getUserIdUseCaseProvider,
      Provider<GetUserSSOKeyUseCase> getUserSSOKeyUseCaseProvider,
      Provider<GetConfigUseCase> getConfigUseCaseProvider,
      Provider<ObserveNotificationCounterUseCase> observeNotificationCounterUseCaseProvider,
      Provider<CommentRepository> commentRepositoryProvider,
      Provider<AuthorizationRepository> authorizationRepositoryProvider,
      Provider<DispatchersProvider> dispatchersProvider,
      Provider<SharedPreferencesProvider> sharedPreferencesProvider,
      Provider<ResourceProvider> resourceProvider, Provider<WebSDKProvider> webSDKProvider,
      Provider<SSOStartLoginFlowModeUseCase> startLoginFlowModeUseCaseProvider,
      Provider<AdditionalConfigurationProvider> additionalConfigurationProvider,
      Provider<RealtimeDataService> realtimeDataServiceProvider,
      Provider<LogoutUseCase> logoutUseCaseProvider,
      Provider<SendEventUseCase> sendEventUseCaseProvider,
      Provider<SendErrorEventUseCase> sendErrorEventUseCaseProvider,
      Provider<ErrorEventCreator> errorEventCreatorProvider,
      Provider<GetUserUseCase> userUseCaseProvider,
      Provider<EnableLandscapeUseCase> enableLandscapeUseCaseProvider) {
    // Every field is final and assigned exactly once here, so the same set of providers serves
    // every later get() call on this factory.
    this.markedViewedCommentProvider = markedViewedCommentProvider;
    this.addNewMessagesUseCaseProvider = addNewMessagesUseCaseProvider;
    this.readingEventHelperProvider = readingEventHelperProvider;
    this.notificationFeatureAvailabilityUseCaseProvider = notificationFeatureAvailabilityUseCaseProvider;
    this.loginPromptUseCaseProvider = loginPromptUseCaseProvider;
    this.updateExtractDataUseCaseProvider = updateExtractDataUseCaseProvider;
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
    this.removeTypingUseCaseProvider = removeTypingUseCaseProvider;
    this.getTypingAvailabilityUseCaseProvider = getTypingAvailabilityUseCaseProvider;
    this.singleUseTokenUseCaseProvider = singleUseTokenUseCaseProvider;
    this.networkErrorHandlerProvider = networkErrorHandlerProvider;
    this.removeBlitzUseCaseProvider = removeBlitzUseCaseProvider;
    this.profileFeatureAvailabilityUseCaseProvider = profileFeatureAvailabilityUseCaseProvider;
    this.getUserIdUseCaseProvider = getUserIdUseCaseProvider;
    this.getUserSSOKeyUseCaseProvider = getUserSSOKeyUseCaseProvider;
    this.getConfigUseCaseProvider = getConfigUseCaseProvider;
    this.observeNotificationCounterUseCaseProvider = observeNotificationCounterUseCaseProvider;
    this.commentRepositoryProvider = commentRepositoryProvider;
    this.authorizationRepositoryProvider = authorizationRepositoryProvider;
    this.dispatchersProvider = dispatchersProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.resourceProvider = resourceProvider;
    this.webSDKProvider = webSDKProvider;
    this.startLoginFlowModeUseCaseProvider = startLoginFlowModeUseCaseProvider;
    this.additionalConfigurationProvider = additionalConfigurationProvider;
    this.realtimeDataServiceProvider = realtimeDataServiceProvider;
    this.logoutUseCaseProvider = logoutUseCaseProvider;
    this.sendEventUseCaseProvider = sendEventUseCaseProvider;
    this.sendErrorEventUseCaseProvider = sendErrorEventUseCaseProvider;
    this.errorEventCreatorProvider = errorEventCreatorProvider;
    this.userUseCaseProvider = userUseCaseProvider;
    this.enableLandscapeUseCaseProvider = enableLandscapeUseCaseProvider;
  }

  /**
   * Satisfies Provider.get(). Each call builds a new ConversationViewModel from fresh get() calls
   * on all 42 stored providers.
   */
  @Override
  public ConversationViewModel get() {
    // Java evaluates these 36 arguments left to right, so the providers are asked in field order,
    // from markedViewedCommentProvider to realtimeDataServiceProvider. If one of them throws, the
    // later ones are not called and no view model is created. Whether two view models receive the
    // same dependency object depends on how each Provider is bound, not on this class.
    ConversationViewModel instance = newInstance(markedViewedCommentProvider.get(), addNewMessagesUseCaseProvider.get(), readingEventHelperProvider.get(), notificationFeatureAvailabilityUseCaseProvider.get(), loginPromptUseCaseProvider.get(), updateExtractDataUseCaseProvider.get(), viewActionCallbackUseCaseProvider.get(), customizeViewUseCaseProvider.get(), getAdProviderTypeUseCaseProvider.get(), shouldShowBannersUseCaseProvider.get(), getRelevantAdsWebViewDataProvider.get(), rankCommentUseCaseProvider.get(), startLoginUIFlowUseCaseProvider.get(), conversationUseCaseProvider.get(), reportCommentUseCaseProvider.get(), getShareLinkUseCaseProvider.get(), deleteCommentUseCaseProvider.get(), removeTypingUseCaseProvider.get(), getTypingAvailabilityUseCaseProvider.get(), singleUseTokenUseCaseProvider.get(), networkErrorHandlerProvider.get(), removeBlitzUseCaseProvider.get(), profileFeatureAvailabilityUseCaseProvider.get(), getUserIdUseCaseProvider.get(), getUserSSOKeyUseCaseProvider.get(), getConfigUseCaseProvider.get(), observeNotificationCounterUseCaseProvider.get(), commentRepositoryProvider.get(), authorizationRepositoryProvider.get(), dispatchersProvider.get(), sharedPreferencesProvider.get(), resourceProvider.get(), webSDKProvider.get(), startLoginFlowModeUseCaseProvider.get(), additionalConfigurationProvider.get(), realtimeDataServiceProvider.get());
    // Member injection starts only after the constructor has returned. The logout, send-event,
    // send-error-event, error-event-creator, user and enable-landscape values are therefore not
    // yet set while the ConversationViewModel constructor body runs.
    BaseViewModel_MembersInjector.injectLogoutUseCase(instance, logoutUseCaseProvider.get());
    BaseViewModel_MembersInjector.injectSendEventUseCase(instance, sendEventUseCaseProvider.get());
    BaseViewModel_MembersInjector.injectSendErrorEventUseCase(instance, sendErrorEventUseCaseProvider.get());
    BaseViewModel_MembersInjector.injectErrorEventCreator(instance, errorEventCreatorProvider.get());
    BaseViewModel_MembersInjector.injectUserUseCase(instance, userUseCaseProvider.get());
    // EnableLandscapeUseCase is the last value set. If any provider in these six steps throws, the
    // partly injected instance is abandoned and never returned.
    BaseViewModel_MembersInjector.injectEnableLandscapeUseCase(instance, enableLandscapeUseCaseProvider.get());
    // No caching happens here. A second get() call repeats every provider call and returns a
    // different ConversationViewModel object.
    return instance;
  }

  /**
   * Static entry point that takes the same 42 providers in the same order as the constructor and
   * forwards them unchanged. It does no checking and calls no provider.
   */
  public static ConversationViewModel_Factory create(
      Provider<MarkedViewedCommentUseCase> markedViewedCommentProvider,
      Provider<AddNewMessagesUseCase> addNewMessagesUseCaseProvider,
      Provider<ReadingEventHelper> readingEventHelperProvider,
      Provider<NotificationFeatureAvailabilityUseCase> notificationFeatureAvailabilityUseCaseProvider,
      Provider<LoginPromptUseCase> loginPromptUseCaseProvider,
      Provider<UpdateExtractDataUseCase> updateExtractDataUseCaseProvider,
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
      Provider<RemoveTypingUseCase> removeTypingUseCaseProvider,
      Provider<GetTypingAvailabilityUseCase> getTypingAvailabilityUseCaseProvider,
      Provider<SingleUseTokenUseCase> singleUseTokenUseCaseProvider,
      Provider<NetworkErrorHandler> networkErrorHandlerProvider,
      Provider<RemoveBlitzUseCase> removeBlitzUseCaseProvider,
      Provider<ProfileFeatureAvailabilityUseCase> profileFeatureAvailabilityUseCaseProvider,
      Provider<GetUserIdUseCase> getUserIdUseCaseProvider,
      Provider<GetUserSSOKeyUseCase> getUserSSOKeyUseCaseProvider,
      Provider<GetConfigUseCase> getConfigUseCaseProvider,
      Provider<ObserveNotificationCounterUseCase> observeNotificationCounterUseCaseProvider,
      Provider<CommentRepository> commentRepositoryProvider,
      Provider<AuthorizationRepository> authorizationRepositoryProvider,
      Provider<DispatchersProvider> dispatchersProvider,
      Provider<SharedPreferencesProvider> sharedPreferencesProvider,
      Provider<ResourceProvider> resourceProvider, Provider<WebSDKProvider> webSDKProvider,
      Provider<SSOStartLoginFlowModeUseCase> startLoginFlowModeUseCaseProvider,
      Provider<AdditionalConfigurationProvider> additionalConfigurationProvider,
      Provider<RealtimeDataService> realtimeDataServiceProvider,
      Provider<LogoutUseCase> logoutUseCaseProvider,
      Provider<SendEventUseCase> sendEventUseCaseProvider,
      Provider<SendErrorEventUseCase> sendErrorEventUseCaseProvider,
      Provider<ErrorEventCreator> errorEventCreatorProvider,
      Provider<GetUserUseCase> userUseCaseProvider,
      Provider<EnableLandscapeUseCase> enableLandscapeUseCaseProvider) {
    // Provider is invariant in its type argument, and all 42 type arguments here are different
    // classes. Swapping two of these arguments therefore fails to compile instead of wiring the
    // wrong dependency.
    return new ConversationViewModel_Factory(markedViewedCommentProvider, addNewMessagesUseCaseProvider, readingEventHelperProvider, notificationFeatureAvailabilityUseCaseProvider, loginPromptUseCaseProvider, updateExtractDataUseCaseProvider, viewActionCallbackUseCaseProvider, customizeViewUseCaseProvider, getAdProviderTypeUseCaseProvider, shouldShowBannersUseCaseProvider, getRelevantAdsWebViewDataProvider, rankCommentUseCaseProvider, startLoginUIFlowUseCaseProvider, conversationUseCaseProvider, reportCommentUseCaseProvider, getShareLinkUseCaseProvider, deleteCommentUseCaseProvider, removeTypingUseCaseProvider, getTypingAvailabilityUseCaseProvider, singleUseTokenUseCaseProvider, networkErrorHandlerProvider, removeBlitzUseCaseProvider, profileFeatureAvailabilityUseCaseProvider, getUserIdUseCaseProvider, getUserSSOKeyUseCaseProvider, getConfigUseCaseProvider, observeNotificationCounterUseCaseProvider, commentRepositoryProvider, authorizationRepositoryProvider, dispatchersProvider, sharedPreferencesProvider, resourceProvider, webSDKProvider, startLoginFlowModeUseCaseProvider, additionalConfigurationProvider, realtimeDataServiceProvider, logoutUseCaseProvider, sendEventUseCaseProvider, sendErrorEventUseCaseProvider, errorEventCreatorProvider, userUseCaseProvider, enableLandscapeUseCaseProvider);
  }

  /**
   * Builds a ConversationViewModel from already resolved values and skips member injection. An
   * instance made only here lacks the six base-class values until each
   * BaseViewModel_MembersInjector method is applied, as get() does. The short parameter names are
   * matched to the constructor by position only.
   */
  public static ConversationViewModel newInstance(MarkedViewedCommentUseCase mvcuc,
      AddNewMessagesUseCase anmuc, ReadingEventHelper helper,
      NotificationFeatureAvailabilityUseCase nfauc, LoginPromptUseCase lpuc,
      UpdateExtractDataUseCase ueduc, ViewActionCallbackUseCase vacuc, CustomizeViewUseCase cvuc,
      GetAdProviderTypeUseCase gaptuc, ShouldShowBannersUseCase ssbuc,
      GetRelevantAdsWebViewData data, RankCommentUseCase rcuc, StartLoginUIFlowUseCase sluifuc,
      GetConversationUseCase gcuc, ReportCommentUseCase reportCommentUseCase,
      GetShareLinkUseCase gsluc, DeleteCommentUseCase dcuc, RemoveTypingUseCase rtuc,
      GetTypingAvailabilityUseCase gtauc, SingleUseTokenUseCase sutuc,
      NetworkErrorHandler handler, RemoveBlitzUseCase rbuc,
      ProfileFeatureAvailabilityUseCase pfauc, GetUserIdUseCase guiuc,
      GetUserSSOKeyUseCase gussokuc, GetConfigUseCase getConfigUseCase,
      ObserveNotificationCounterUseCase oncuc, CommentRepository commentRepository,
      AuthorizationRepository authorizationRepository, DispatchersProvider dispatchersProvider,
      SharedPreferencesProvider sharedPreferencesProvider, ResourceProvider resourceProvider,
      WebSDKProvider webSDKProvider, SSOStartLoginFlowModeUseCase ssoslfmuc,
      AdditionalConfigurationProvider additionalConfigurationProvider,
      RealtimeDataService realtimeDataService) {
    // Arguments pass straight through in declaration order. These are plain values, not
    // Provider-typed, so a swap between two parameters is caught by the compiler only where
    // neither type is assignable to the other.
    return new ConversationViewModel(mvcuc, anmuc, helper, nfauc, lpuc, ueduc, vacuc, cvuc, gaptuc, ssbuc, data, rcuc, sluifuc, gcuc, reportCommentUseCase, gsluc, dcuc, rtuc, gtauc, sutuc, handler, rbuc, pfauc, guiuc, gussokuc, getConfigUseCase, oncuc, commentRepository, authorizationRepository, dispatchersProvider, sharedPreferencesProvider, resourceProvider, webSDKProvider, ssoslfmuc, additionalConfigurationProvider, realtimeDataService);
  }
}
