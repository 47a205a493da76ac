/*
 * Builds CommentThreadVM objects for Dagger from twenty-nine Provider references held since
 * construction. A call to get() turns twenty-four providers into constructor arguments and passes
 * them through newInstance. It then hands the remaining five values to
 * BaseViewModel_MembersInjector, so those base class members are filled in after the object
 * exists. The static create method only wraps the constructor, and newInstance is the one place
 * here that calls the CommentThreadVM constructor. A change to that constructor's parameters must
 * therefore be mirrored in the fields, both parameter lists, the argument list in get() and
 * newInstance.
 */
package landaZo.core.presentation.flow.commentThread;

import dagger.internal.Factory;

import javax.inject.Provider;

import landaZo.core.android.configuration.AdditionalConfigurationProvider;
import landaZo.core.data.repository.AuthorizationRepository;
import landaZo.core.data.repository.CommentRepository;
import landaZo.core.data.source.preferences.SharedPreferencesProvider;
import landaZo.core.data.utils.ErrorEventCreator;
import landaZo.core.domain.usecase.CustomizeViewUseCase;
import landaZo.core.domain.usecase.DeleteCommentUseCase;
import landaZo.core.domain.usecase.GetConfigUseCase;
import landaZo.core.domain.usecase.GetConversationUseCase;
import landaZo.core.domain.usecase.GetShareLinkUseCase;
import landaZo.core.domain.usecase.GetUserIdUseCase;
import landaZo.core.domain.usecase.GetUserSSOKeyUseCase;
import landaZo.core.domain.usecase.GetUserUseCase;
import landaZo.core.domain.usecase.LogoutUseCase;
import landaZo.core.domain.usecase.MarkedViewedCommentUseCase;
import landaZo.core.domain.usecase.MuteCommentUseCase;
import landaZo.core.domain.usecase.ProfileFeatureAvailabilityUseCase;
import landaZo.core.domain.usecase.RankCommentUseCase;
import landaZo.core.domain.usecase.ReportCommentUseCase;
import landaZo.core.domain.usecase.SendErrorEventUseCase;
import landaZo.core.domain.usecase.SendEventUseCase;
import landaZo.core.domain.usecase.SingleUseTokenUseCase;
import landaZo.core.domain.usecase.StartLoginUIFlowUseCase;
import landaZo.core.domain.usecase.ViewActionCallbackUseCase;
import landaZo.core.presentation.base.BaseViewModel_MembersInjector;
import landaZo.core.utils.CommentLabelsService;
import landaZo.core.utils.CommentStyleParser;
import landaZo.core.utils.ResourceProvider;
import landaZo.core.utils.WebSDKProvider;
import landaZo.core.utils.coroutine.DispatchersProvider;

/**
 * Implements Dagger's Factory, whose get() returns a CommentThreadVM; no instance is kept here, so
 * every get() yields a new object rather than a cached one.
 */
public final class CommentThreadVM_Factory implements Factory<CommentThreadVM> {
  /**
   * The providers from here through dispatchersProvider, twenty-four in all, supply the
   * CommentThreadVM constructor arguments and are declared in the same order that newInstance
   * takes them.
   */
  private final Provider<GetConversationUseCase> getConversationUseCaseProvider;

  private final Provider<RankCommentUseCase> rankCommentUseCaseProvider;

  private final Provider<GetUserIdUseCase> getUserIdUseCaseProvider;

  private final Provider<MuteCommentUseCase> muteCommentUseCaseProvider;

  private final Provider<StartLoginUIFlowUseCase> startLoginUIFlowUseCaseProvider;

  /**
   * Named after its type alone, so this field is a Provider of a ResourceProvider, not the
   * ResourceProvider itself; the same holds for additionalConfigurationProvider, webSDKProvider,
   * sharedPreferencesProvider and dispatchersProvider.
   */
  private final Provider<ResourceProvider> resourceProvider;

  private final Provider<GetShareLinkUseCase> getShareLinkUseCaseProvider;

  private final Provider<GetUserSSOKeyUseCase> getUserSSOKeyUseCaseProvider;

  private final Provider<ProfileFeatureAvailabilityUseCase> profileFeatureAvailabilityUseCaseProvider;

  private final Provider<ViewActionCallbackUseCase> viewActionCallbackUseCaseProvider;

  private final Provider<AdditionalConfigurationProvider> additionalConfigurationProvider;

  private final Provider<SingleUseTokenUseCase> singleUseTokenUseCaseProvider;

  private final Provider<WebSDKProvider> webSDKProvider;

  private final Provider<MarkedViewedCommentUseCase> markedViewedCommentUseCaseProvider;

  private final Provider<ReportCommentUseCase> reportCommentUseCaseProvider;

  private final Provider<DeleteCommentUseCase> deleteCommentUseCaseProvider;

  private final Provider<CommentRepository> commentRepositoryProvider;

  private final Provider<CommentLabelsService> commentLabelsServiceProvider;

  private final Provider<CommentStyleParser> commentStyleParserProvider;

  private final Provider<GetConfigUseCase> getConfigUseCaseProvider;

  private final Provider<CustomizeViewUseCase> customizeViewUseCaseProvider;

  private final Provider<SharedPreferencesProvider> sharedPreferencesProvider;

  private final Provider<AuthorizationRepository> authorizationRepositoryProvider;

  private final Provider<DispatchersProvider> dispatchersProvider;

  /**
   * This and the next four providers are not constructor arguments; they feed base view model
   * members that BaseViewModel_MembersInjector sets after construction.
   */
  private final Provider<LogoutUseCase> logoutUseCaseProvider;

  private final Provider<SendEventUseCase> sendEventUseCaseProvider;

  private final Provider<SendErrorEventUseCase> sendErrorEventUseCaseProvider;

  private final Provider<ErrorEventCreator> errorEventCreatorProvider;

  private final Provider<GetUserUseCase> userUseCaseProvider;

  /**
   * Only stores the providers; no provider's get() is called here, so nothing is resolved until
   * get() runs, and null arguments are not checked at this point.
   */
  public CommentThreadVM_Factory(Provider<GetConversationUseCase> getConversationUseCaseProvider,
      Provider<RankCommentUseCase> rankCommentUseCaseProvider,
      Provider<GetUserIdUseCase> getUserIdUseCaseProvider,
      Provider<MuteCommentUseCase> muteCommentUseCaseProvider,
      Provider<StartLoginUIFlowUseCase> startLoginUIFlowUseCaseProvider,
      Provider<ResourceProvider> resourceProvider,
      Provider<GetShareLinkUseCase> getShareLinkUseCaseProvider,
      Provider<GetUserSSOKeyUseCase> getUserSSOKeyUseCaseProvider,
      Provider<ProfileFeatureAvailabilityUseCase> profileFeatureAvailabilityUseCaseProvider,
      Provider<ViewActionCallbackUseCase> viewActionCallbackUseCaseProvider,
      Provider<AdditionalConfigurationProvider> additionalConfigurationProvider,
      Provider<SingleUseTokenUseCase> singleUseTokenUseCaseProvider,
      Provider<WebSDKProvider> webSDKProvider,
      Provider<MarkedViewedCommentUseCase> markedViewedCommentUseCaseProvider,
      Provider<ReportCommentUseCase> reportCommentUseCaseProvider,
      Provider<DeleteCommentUseCase> deleteCommentUseCaseProvider,
      Provider<CommentRepository> commentRepositoryProvider,
      Provider<CommentLabelsService> commentLabelsServiceProvider,
      Provider<CommentStyleParser> commentStyleParserProvider,
      Provider<GetConfigUseCase> getConfigUseCaseProvider,
      Provider<CustomizeViewUseCase> customizeViewUseCaseProvider,
      Provider<SharedPreferencesProvider> sharedPreferencesProvider,
      Provider<AuthorizationRepository> authorizationRepositoryProvider,
      Provider<DispatchersProvider> dispatchersProvider, Provider<LogoutUseCase> logoutUseCaseProvider,
      Provider<SendEventUseCase> sendEventUseCaseProvider,
      Provider<SendErrorEventUseCase> sendErrorEventUseCaseProvider,
      Provider<ErrorEventCreator> errorEventCreatorProvider,
      Provider<GetUserUseCase> userUseCaseProvider) {
    this.getConversationUseCaseProvider = getConversationUseCaseProvider;
    this.rankCommentUseCaseProvider = rankCommentUseCaseProvider;
    this.getUserIdUseCaseProvider = getUserIdUseCaseProvider;
    this.muteCommentUseCaseProvider = muteCommentUseCaseProvider;
    this.startLoginUIFlowUseCaseProvider = startLoginUIFlowUseCaseProvider;
    this.resourceProvider = resourceProvider;
    this.getShareLinkUseCaseProvider = getShareLinkUseCaseProvider;
    this.getUserSSOKeyUseCaseProvider = getUserSSOKeyUseCaseProvider;
    this.profileFeatureAvailabilityUseCaseProvider = profileFeatureAvailabilityUseCaseProvider;
    this.viewActionCallbackUseCaseProvider = viewActionCallbackUseCaseProvider;
    this.additionalConfigurationProvider = additionalConfigurationProvider;
    this.singleUseTokenUseCaseProvider = singleUseTokenUseCaseProvider;
    this.webSDKProvider = webSDKProvider;
    this.markedViewedCommentUseCaseProvider = markedViewedCommentUseCaseProvider;
    this.reportCommentUseCaseProvider = reportCommentUseCaseProvider;
    this.deleteCommentUseCaseProvider = deleteCommentUseCaseProvider;
    this.commentRepositoryProvider = commentRepositoryProvider;
    this.commentLabelsServiceProvider = commentLabelsServiceProvider;
    this.commentStyleParserProvider = commentStyleParserProvider;
    this.getConfigUseCaseProvider = getConfigUseCaseProvider;
    this.customizeViewUseCaseProvider = customizeViewUseCaseProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.authorizationRepositoryProvider = authorizationRepositoryProvider;
    this.dispatchersProvider = dispatchersProvider;
    this.logoutUseCaseProvider = logoutUseCaseProvider;
    this.sendEventUseCaseProvider = sendEventUseCaseProvider;
    this.sendErrorEventUseCaseProvider = sendErrorEventUseCaseProvider;
    this.errorEventCreatorProvider = errorEventCreatorProvider;
    this.userUseCaseProvider = userUseCaseProvider;
  }

  @Override
  public CommentThreadVM get() {
    // Each call asks every one of the first twenty-four providers for a value exactly once, left
    // to right as Java evaluates arguments, and builds a fresh CommentThreadVM; whether
    // dependencies are shared between calls depends on how each provider was bound, not on this
    // method.
    CommentThreadVM instance = newInstance(getConversationUseCaseProvider.get(), rankCommentUseCaseProvider.get(), getUserIdUseCaseProvider.get(), muteCommentUseCaseProvider.get(), startLoginUIFlowUseCaseProvider.get(), resourceProvider.get(), getShareLinkUseCaseProvider.get(), getUserSSOKeyUseCaseProvider.get(), profileFeatureAvailabilityUseCaseProvider.get(), viewActionCallbackUseCaseProvider.get(), additionalConfigurationProvider.get(), singleUseTokenUseCaseProvider.get(), webSDKProvider.get(), markedViewedCommentUseCaseProvider.get(), reportCommentUseCaseProvider.get(), deleteCommentUseCaseProvider.get(), commentRepositoryProvider.get(), commentLabelsServiceProvider.get(), commentStyleParserProvider.get(), getConfigUseCaseProvider.get(), customizeViewUseCaseProvider.get(), sharedPreferencesProvider.get(), authorizationRepositoryProvider.get(), dispatchersProvider.get());
    // The five base members are injected only after the constructor returns, so code running
    // inside the CommentThreadVM constructor cannot yet rely on them; these five provider queries
    // happen in this order and after all twenty-four constructor providers have been queried.
    BaseViewModel_MembersInjector.injectLogoutUseCase(instance, logoutUseCaseProvider.get());
    BaseViewModel_MembersInjector.injectSendEventUseCase(instance, sendEventUseCaseProvider.get());
    BaseViewModel_MembersInjector.injectSendErrorEventUseCase(instance, sendErrorEventUseCaseProvider.get());
    BaseViewModel_MembersInjector.injectErrorEventCreator(instance, errorEventCreatorProvider.get());
    BaseViewModel_MembersInjector.injectUserUseCase(instance, userUseCaseProvider.get());
    // The returned instance has its constructor arguments and all five base members set, unlike
    // one obtained from newInstance alone.
    return instance;
  }

  /**
   * Static entry point that forwards all twenty-nine providers unchanged to the constructor; it
   * adds no checks or caching, so two calls yield two independent factories over the same
   * providers.
   */
  public static CommentThreadVM_Factory create(
      Provider<GetConversationUseCase> getConversationUseCaseProvider,
      Provider<RankCommentUseCase> rankCommentUseCaseProvider,
      Provider<GetUserIdUseCase> getUserIdUseCaseProvider,
      Provider<MuteCommentUseCase> muteCommentUseCaseProvider,
      Provider<StartLoginUIFlowUseCase> startLoginUIFlowUseCaseProvider,
      Provider<ResourceProvider> resourceProvider,
      Provider<GetShareLinkUseCase> getShareLinkUseCaseProvider,
      Provider<GetUserSSOKeyUseCase> getUserSSOKeyUseCaseProvider,
      Provider<ProfileFeatureAvailabilityUseCase> profileFeatureAvailabilityUseCaseProvider,
      Provider<ViewActionCallbackUseCase> viewActionCallbackUseCaseProvider,
      Provider<AdditionalConfigurationProvider> additionalConfigurationProvider,
      Provider<SingleUseTokenUseCase> singleUseTokenUseCaseProvider,
      Provider<WebSDKProvider> webSDKProvider,
      Provider<MarkedViewedCommentUseCase> markedViewedCommentUseCaseProvider,
      Provider<ReportCommentUseCase> reportCommentUseCaseProvider,
      Provider<DeleteCommentUseCase> deleteCommentUseCaseProvider,
      Provider<CommentRepository> commentRepositoryProvider,
      Provider<CommentLabelsService> commentLabelsServiceProvider,
      Provider<CommentStyleParser> commentStyleParserProvider,
      Provider<GetConfigUseCase> getConfigUseCaseProvider,
      Provider<CustomizeViewUseCase> customizeViewUseCaseProvider,
      Provider<SharedPreferencesProvider> sharedPreferencesProvider,
      Provider<AuthorizationRepository> authorizationRepositoryProvider,
      Provider<DispatchersProvider> dispatchersProvider,
      Provider<LogoutUseCase> logoutUseCaseProvider,
      Provider<SendEventUseCase> sendEventUseCaseProvider,
      Provider<SendErrorEventUseCase> sendErrorEventUseCaseProvider,
      Provider<ErrorEventCreator> errorEventCreatorProvider,
      Provider<GetUserUseCase> userUseCaseProvider) {
    // Arguments follow the constructor's parameter order; every Provider type parameter differs,
    // so swapping two arguments fails to compile rather than sending a dependency to the wrong
    // slot.
    return new CommentThreadVM_Factory(getConversationUseCaseProvider, rankCommentUseCaseProvider, getUserIdUseCaseProvider, muteCommentUseCaseProvider, startLoginUIFlowUseCaseProvider, resourceProvider, getShareLinkUseCaseProvider, getUserSSOKeyUseCaseProvider, profileFeatureAvailabilityUseCaseProvider, viewActionCallbackUseCaseProvider, additionalConfigurationProvider, singleUseTokenUseCaseProvider, webSDKProvider, markedViewedCommentUseCaseProvider, reportCommentUseCaseProvider, deleteCommentUseCaseProvider, commentRepositoryProvider, commentLabelsServiceProvider, commentStyleParserProvider, getConfigUseCaseProvider, customizeViewUseCaseProvider, sharedPreferencesProvider, authorizationRepositoryProvider, dispatchersProvider, logoutUseCaseProvider, sendEventUseCaseProvider, sendErrorEventUseCaseProvider, errorEventCreatorProvider, userUseCaseProvider);
  }

  /**
   * Builds a CommentThreadVM from already resolved values and takes only the twenty-four
   * constructor dependencies; it performs no member injection, so a caller using it directly must
   * also supply the five base members itself, for example through CommentThreadVM_MembersInjector.
   */
  public static CommentThreadVM newInstance(GetConversationUseCase getConversationUseCase,
      RankCommentUseCase rankCommentUseCase, GetUserIdUseCase getUserIdUseCase,
      MuteCommentUseCase muteCommentUseCase, StartLoginUIFlowUseCase startLoginUIFlowUseCase,
      ResourceProvider resourceProvider, GetShareLinkUseCase getShareLinkUseCase,
      GetUserSSOKeyUseCase getUserSSOKeyUseCase,
      ProfileFeatureAvailabilityUseCase profileFeatureAvailabilityUseCase,
      ViewActionCallbackUseCase viewActionCallbackUseCase,
      AdditionalConfigurationProvider additionalConfigurationProvider,
      SingleUseTokenUseCase singleUseTokenUseCase, WebSDKProvider webSDKProvider,
      MarkedViewedCommentUseCase markedViewedCommentUseCase,
      ReportCommentUseCase reportCommentUseCase, DeleteCommentUseCase deleteCommentUseCase,
      CommentRepository commentRepository, CommentLabelsService commentLabelsService,
      CommentStyleParser commentStyleParser, GetConfigUseCase getConfigUseCase,
      CustomizeViewUseCase customizeViewUseCase, SharedPreferencesProvider sharedPreferencesProvider,
      AuthorizationRepository authorizationRepository, DispatchersProvider dispatchersProvider) {
    // Arguments are passed in the same order in which get() resolves them from the providers.
    return new CommentThreadVM(getConversationUseCase, rankCommentUseCase, getUserIdUseCase, muteCommentUseCase, startLoginUIFlowUseCase, resourceProvider, getShareLinkUseCase, getUserSSOKeyUseCase, profileFeatureAvailabilityUseCase, viewActionCallbackUseCase, additionalConfigurationProvider, singleUseTokenUseCase, webSDKProvider, markedViewedCommentUseCase, reportCommentUseCase, deleteCommentUseCase, commentRepository, commentLabelsService, commentStyleParser, getConfigUseCase, customizeViewUseCase, sharedPreferencesProvider, authorizationRepository, dispatchersProvider);
  }
}
