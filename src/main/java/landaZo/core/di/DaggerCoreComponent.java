/*
 * Builds the object graph for the SDK core and hands its objects to activities, fragments and the
 * SDK manager. A builder collects module instances. The component then wires its providers once,
 * at construction, in two passes. Providers wrapped in DoubleCheck keep one instance per
 * component: the HTTP clients, both Retrofit instances, services, data sources and repositories.
 * Bare factory providers and the private helper methods build a fresh object on every request. Two
 * DelegateFactory placeholders break dependency loops that run through the authentication
 * interceptor and the limited Retrofit, and twelve view models reach screens through one
 * class-keyed map behind a single ViewModelFactory.
 */
package landaZo.core.di;

import androidx.lifecycle.ViewModel;

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory;

import dagger.internal.DelegateFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;
import dagger.internal.SingleCheck;

import java.util.Map;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import landaZo.core.OWPermissionsProvider;
import landaZo.core.LandaZoAdsScope;
import landaZo.core.LandaZoAdsScope_Factory;
import landaZo.core.LandaZoCoroutineScope;
import landaZo.core.LandaZoSdkManager;
import landaZo.core.LandaZoSdkManager_MembersInjector;
import landaZo.core.android.OWAccessoryViewManagerInternal;
import landaZo.core.android.ads.AdProvider;
import landaZo.core.android.configuration.AdditionalConfigurationProvider;
import landaZo.core.android.di.AndroidModule;
import landaZo.core.android.di.AndroidModule_ProvideAccessoryManagerInternalFactory;
import landaZo.core.android.di.AndroidModule_ProvideAdditionalConfigurationProviderFactory;
import landaZo.core.android.di.AndroidModule_ProvideAdvertisementViewWrapperFactory;
import landaZo.core.android.di.AndroidModule_ProvideFormatterFactory;
import landaZo.core.android.di.AndroidModule_ProvidePermissionsProviderFactory;
import landaZo.core.android.di.AndroidModule_ProvideResourceProviderFactory;
import landaZo.core.android.di.AndroidModule_ProvideSharedPreferencesFactory;
import landaZo.core.android.di.FlavorAndroidModule_ProvideAdProviderFactory;
import landaZo.core.android.di.FlavorAndroidModule_ProvideAdsManagerFactory;
import landaZo.core.data.api.di.CoreServiceModule;
import landaZo.core.data.api.di.CoreServiceModule_ProvideAnalyticsServiceFactory;
import landaZo.core.data.api.di.CoreServiceModule_ProvideAppealServiceFactory;
import landaZo.core.data.api.di.CoreServiceModule_ProvideAuthorizationServiceFactory;
import landaZo.core.data.api.di.CoreServiceModule_ProvideCommentServiceFactory;
import landaZo.core.data.api.di.CoreServiceModule_ProvideConversationServiceFactory;
import landaZo.core.data.api.di.CoreServiceModule_ProvideProfileServiceFactory;
import landaZo.core.data.api.di.ServiceModule_ProvideAdServiceFactory;
import landaZo.core.data.api.interceptor.AuthenticationInterceptor;
import landaZo.core.data.api.interceptor.AuthenticationInterceptor_Factory;
import landaZo.core.data.api.interceptor.ErrorHandlingInterceptor;
import landaZo.core.data.api.interceptor.HeaderInterceptor;
import landaZo.core.data.api.interceptor.HeaderInterceptor_Factory;
import landaZo.core.data.api.interceptor.LimitInterceptor;
import landaZo.core.data.api.interceptor.LimitInterceptor_Factory;
import landaZo.core.data.api.interceptor.MockInterceptor;
import landaZo.core.data.api.service.AdService;
import landaZo.core.data.api.service.AnalyticsService;
import landaZo.core.data.api.service.AppealService;
import landaZo.core.data.api.service.AuthorizationService;
import landaZo.core.data.api.service.CommentService;
import landaZo.core.data.api.service.ConversationService;
import landaZo.core.data.api.service.ProfileService;
import landaZo.core.data.cache.datasource.AbTestGroupLocalDataSource;
import landaZo.core.data.cache.datasource.AdsLocalDataSource;
import landaZo.core.data.cache.datasource.AuthorizationLocalDataSource;
import landaZo.core.data.cache.datasource.ConfigLocalDataSource;
import landaZo.core.data.cache.datasource.UserLocalDataSource;
import landaZo.core.data.cache.di.LocalModule;
import landaZo.core.data.cache.di.LocalModule_ProvideAbTestGroupLocalDataSourceFactory;
import landaZo.core.data.cache.di.LocalModule_ProvideAdsLocalDataSourceFactory;
import landaZo.core.data.cache.di.LocalModule_ProvideAuthLocalDataSourceFactory;
import landaZo.core.data.cache.di.LocalModule_ProvideCommentLocalDataSourceFactory;
import landaZo.core.data.cache.di.LocalModule_ProvideConfigLocalDataSourceFactory;
import landaZo.core.data.cache.di.LocalModule_ProvideUserLocalDataSourceFactory;
import landaZo.core.data.cache.service.CommentLocalDataSource;
import landaZo.core.data.remote.NetworkErrorHandler;
import landaZo.core.data.remote.datasource.AbTestGroupsRemoteDataSource;
import landaZo.core.data.remote.datasource.AdsRemoteDataSource;
import landaZo.core.data.remote.datasource.AnalyticsRemoteDataSource;
import landaZo.core.data.remote.datasource.AppealRemoteDataSource;
import landaZo.core.data.remote.datasource.AuthorizationRemoteDataSource;
import landaZo.core.data.remote.datasource.CommentRemoteDataSource;
import landaZo.core.data.remote.datasource.ConfigRemoteDataSource;
import landaZo.core.data.remote.datasource.ConversationRemoteDataSource;
import landaZo.core.data.remote.datasource.ProfileRemoteDataSource;
import landaZo.core.data.remote.datasource.UserRemoteDataSource;
import landaZo.core.data.remote.di.CoreRemoteModule;
import landaZo.core.data.remote.di.CoreRemoteModule_ProvideAbTestGroupRemoteDataSourceFactory;
import landaZo.core.data.remote.di.CoreRemoteModule_ProvideAdsRemoteDataSourceFactory;
import landaZo.core.data.remote.di.CoreRemoteModule_ProvideAnalyticsRemoteDataSourceFactory;
import landaZo.core.data.remote.di.CoreRemoteModule_ProvideAppealRemoteDataSourceFactory;
import landaZo.core.data.remote.di.CoreRemoteModule_ProvideAuthorizationRemoteDataSourceFactory;
import landaZo.core.data.remote.di.CoreRemoteModule_ProvideCommentRemoteDataSourceFactory;
import landaZo.core.data.remote.di.CoreRemoteModule_ProvideConfigRemoteDataSourceFactory;
import landaZo.core.data.remote.di.CoreRemoteModule_ProvideConversationRemoteDataSourceFactory;
import landaZo.core.data.remote.di.CoreRemoteModule_ProvideProfileRemoteDataSourceFactory;
import landaZo.core.data.remote.di.CoreRemoteModule_ProvideUserRemoteDataSourceFactory;
import landaZo.core.data.remote.di.NetworkModule;
import landaZo.core.data.remote.di.NetworkModule_ProvideCoroutineCallAdapterFactoryFactory;
import landaZo.core.data.remote.di.NetworkModule_ProvideErrorHandlingInterceptorFactory;
import landaZo.core.data.remote.di.NetworkModule_ProvideGsonConverterFactoryFactory;
import landaZo.core.data.remote.di.NetworkModule_ProvideHttpClientFactory;
import landaZo.core.data.remote.di.NetworkModule_ProvideLimitHttpClientFactory;
import landaZo.core.data.remote.di.NetworkModule_ProvideLoggingInterceptorFactory;
import landaZo.core.data.remote.di.NetworkModule_ProvideMockInterceptorFactory;
import landaZo.core.data.remote.di.NetworkModule_ProvideNetworkErrorHandlerFactory;
import landaZo.core.data.remote.di.NetworkModule_ProvideRetrofitFactory;
import landaZo.core.data.remote.di.NetworkModule_ProvideRetrofitWithLimitFactory;
import landaZo.core.data.repository.AbTestGroupRepository;
import landaZo.core.data.repository.AdsRepository;
import landaZo.core.data.repository.AnalyticsRepository;
import landaZo.core.data.repository.AppealRepository;
import landaZo.core.data.repository.AuthorizationRepository;
import landaZo.core.data.repository.CommentRepository;
import landaZo.core.data.repository.ConfigRepository;
import landaZo.core.data.repository.ConfigValidationTimeHandler;
import landaZo.core.data.repository.ConversationRepository;
import landaZo.core.data.repository.ProfileRepository;
import landaZo.core.data.repository.UserRepository;
import landaZo.core.data.repository.di.CoreRepositoryModule;
import landaZo.core.data.repository.di.CoreRepositoryModule_ProvideAbTestGroupRepositoryFactory;
import landaZo.core.data.repository.di.CoreRepositoryModule_ProvideAdsRepositoryFactory;
import landaZo.core.data.repository.di.CoreRepositoryModule_ProvideAnalyticsRepositoryFactory;
import landaZo.core.data.repository.di.CoreRepositoryModule_ProvideAppealRepositoryFactory;
import landaZo.core.data.repository.di.CoreRepositoryModule_ProvideAuthorizationRepositoryFactory;
import landaZo.core.data.repository.di.CoreRepositoryModule_ProvideCommentLabelsServiceFactory;
import landaZo.core.data.repository.di.CoreRepositoryModule_ProvideCommentRepositoryFactory;
import landaZo.core.data.repository.di.CoreRepositoryModule_ProvideConfigRepositoryFactory;
import landaZo.core.data.repository.di.CoreRepositoryModule_ProvideConversationRepositoryFactory;
import landaZo.core.data.repository.di.CoreRepositoryModule_ProvideProfileRepositoryFactory;
import landaZo.core.data.repository.di.CoreRepositoryModule_ProvideUserRepositoryFactory;
import landaZo.core.data.repository.di.CoreRepositoryModule_ProvideValidationTimeHandlerFactory;
import landaZo.core.data.repository.di.CoreRepositoryModule_ProvideVotingServiceFactory;
import landaZo.core.data.source.preferences.SharedPreferencesProvider;
import landaZo.core.data.utils.ErrorEventCreator;
import landaZo.core.data.utils.ErrorEventCreator_Factory;
import landaZo.core.domain.usecase.ActivateRealtimeUseCase;
import landaZo.core.domain.usecase.ActivateRealtimeUseCase_Factory;
import landaZo.core.domain.usecase.AddNewMessagesUseCase;
import landaZo.core.domain.usecase.AddNewMessagesUseCase_Factory;
import landaZo.core.domain.usecase.CloudinarySignUseCase;
import landaZo.core.domain.usecase.CloudinarySignUseCase_Factory;
import landaZo.core.domain.usecase.CompleteSSOUseCase;
import landaZo.core.domain.usecase.ConversationObserverWasRemovedUseCase;
import landaZo.core.domain.usecase.ConversationObserverWasRemovedUseCase_Factory;
import landaZo.core.domain.usecase.CreateCommentUseCase;
import landaZo.core.domain.usecase.CreateCommentUseCase_Factory;
import landaZo.core.domain.usecase.CustomizeViewUseCase;
import landaZo.core.domain.usecase.CustomizeViewUseCase_Factory;
import landaZo.core.domain.usecase.DeleteCommentUseCase;
import landaZo.core.domain.usecase.DeleteCommentUseCase_Factory;
import landaZo.core.domain.usecase.FollowUseCase;
import landaZo.core.domain.usecase.FollowUseCase_Factory;
import landaZo.core.domain.usecase.GetAbTestGroupUseCase;
import landaZo.core.domain.usecase.GetAbTestGroupUseCase_Factory;
import landaZo.core.domain.usecase.GetAdProviderTypeUseCase;
import landaZo.core.domain.usecase.GetAdProviderTypeUseCase_Factory;
import landaZo.core.domain.usecase.GetBrandColorUseCase;
import landaZo.core.domain.usecase.GetBrandColorUseCase_Factory;
import landaZo.core.domain.usecase.GetCommentLocallyUseCase;
import landaZo.core.domain.usecase.GetCommentLocallyUseCase_Factory;
import landaZo.core.domain.usecase.GetConfigUseCase;
import landaZo.core.domain.usecase.GetConfigUseCase_Factory;
import landaZo.core.domain.usecase.GetConnectNetworksUseCase;
import landaZo.core.domain.usecase.GetConnectNetworksUseCase_Factory;
import landaZo.core.domain.usecase.GetConversationCountUseCase;
import landaZo.core.domain.usecase.GetConversationCountUseCase_Factory;
import landaZo.core.domain.usecase.GetConversationCountersUseCase;
import landaZo.core.domain.usecase.GetConversationUseCase;
import landaZo.core.domain.usecase.GetConversationUseCase_Factory;
import landaZo.core.domain.usecase.GetFilterTabsMetadataUseCase;
import landaZo.core.domain.usecase.GetFilterTabsMetadataUseCase_Factory;
import landaZo.core.domain.usecase.GetGiphyProviderUseCase;
import landaZo.core.domain.usecase.GetGiphyProviderUseCase_Factory;
import landaZo.core.domain.usecase.GetIsTabsEnabledUseCase;
import landaZo.core.domain.usecase.GetIsTabsEnabledUseCase_Factory;
import landaZo.core.domain.usecase.GetLayoutListenerUseCase;
import landaZo.core.domain.usecase.GetLayoutListenerUseCase_Factory;
import landaZo.core.domain.usecase.GetPostsUseCase;
import landaZo.core.domain.usecase.GetPostsUseCase_Factory;
import landaZo.core.domain.usecase.GetProfileUseCase;
import landaZo.core.domain.usecase.GetProfileUseCase_Factory;
import landaZo.core.domain.usecase.GetRealtimeAvailabilityUseCase;
import landaZo.core.domain.usecase.GetRealtimeAvailabilityUseCase_Factory;
import landaZo.core.domain.usecase.GetRelevantAdsWebViewData;
import landaZo.core.domain.usecase.GetRelevantAdsWebViewData_Factory;
import landaZo.core.domain.usecase.GetReportReasonsCounterAvailabilityUseCase;
import landaZo.core.domain.usecase.GetReportReasonsCounterAvailabilityUseCase_Factory;
import landaZo.core.domain.usecase.GetReportReasonsCounterMaxLengthUseCase;
import landaZo.core.domain.usecase.GetReportReasonsCounterMaxLengthUseCase_Factory;
import landaZo.core.domain.usecase.GetReportReasonsCounterMinLengthUseCase;
import landaZo.core.domain.usecase.GetReportReasonsCounterMinLengthUseCase_Factory;
import landaZo.core.domain.usecase.GetShareLinkUseCase;
import landaZo.core.domain.usecase.GetShareLinkUseCase_Factory;
import landaZo.core.domain.usecase.GetSocialNetworkUrlUseCase;
import landaZo.core.domain.usecase.GetSocialNetworkUrlUseCase_Factory;
import landaZo.core.domain.usecase.GetUserIdUseCase;
import landaZo.core.domain.usecase.GetUserIdUseCase_Factory;
import landaZo.core.domain.usecase.GetUserSSOKeyUseCase;
import landaZo.core.domain.usecase.GetUserSSOKeyUseCase_Factory;
import landaZo.core.domain.usecase.GetUserUseCase;
import landaZo.core.domain.usecase.GetUserUseCase_Factory;
import landaZo.core.domain.usecase.LoadAdIdUseCase;
import landaZo.core.domain.usecase.LoginPromptUseCase;
import landaZo.core.domain.usecase.LoginPromptUseCase_Factory;
import landaZo.core.domain.usecase.LogoutUseCase;
import landaZo.core.domain.usecase.LogoutUseCase_Factory;
import landaZo.core.domain.usecase.MarkAsShownInterstitialForConversation;
import landaZo.core.domain.usecase.MarkAsShownInterstitialForConversation_Factory;
import landaZo.core.domain.usecase.MarkedViewedCommentUseCase;
import landaZo.core.domain.usecase.MarkedViewedCommentUseCase_Factory;
import landaZo.core.domain.usecase.MuteCommentUseCase;
import landaZo.core.domain.usecase.MuteCommentUseCase_Factory;
import landaZo.core.domain.usecase.ProfileFeatureAvailabilityUseCase;
import landaZo.core.domain.usecase.ProfileFeatureAvailabilityUseCase_Factory;
import landaZo.core.domain.usecase.RankCommentUseCase;
import landaZo.core.domain.usecase.RankCommentUseCase_Factory;
import landaZo.core.domain.usecase.RealtimeUseCase;
import landaZo.core.domain.usecase.RealtimeUseCase_Factory;
import landaZo.core.domain.usecase.RefreshUserTokenUseCase;
import landaZo.core.domain.usecase.RefreshUserTokenUseCase_Factory;
import landaZo.core.domain.usecase.ReportCommentUseCase;
import landaZo.core.domain.usecase.ReportCommentUseCase_Factory;
import landaZo.core.domain.usecase.ReportReasonsUseCase;
import landaZo.core.domain.usecase.ReportReasonsUseCase_Factory;
import landaZo.core.domain.usecase.ResetLocalSessionDataUseCase;
import landaZo.core.domain.usecase.ResetLocalSessionDataUseCase_Factory;
import landaZo.core.domain.usecase.SSOStartLoginFlowModeUseCase;
import landaZo.core.domain.usecase.SSOStartLoginFlowModeUseCase_Factory;
import landaZo.core.domain.usecase.SdkAvailabilityUseCase;
import landaZo.core.domain.usecase.SdkAvailabilityUseCase_Factory;
import landaZo.core.domain.usecase.SendErrorEventUseCase;
import landaZo.core.domain.usecase.SendErrorEventUseCase_Factory;
import landaZo.core.domain.usecase.SendEventUseCase;
import landaZo.core.domain.usecase.SendEventUseCase_Factory;
import landaZo.core.domain.usecase.ShouldShowBannersUseCase;
import landaZo.core.domain.usecase.ShouldShowBannersUseCase_Factory;
import landaZo.core.domain.usecase.SingleUseTokenUseCase;
import landaZo.core.domain.usecase.SingleUseTokenUseCase_Factory;
import landaZo.core.domain.usecase.StartLoginUIFlowUseCase;
import landaZo.core.domain.usecase.StartLoginUIFlowUseCase_Factory;
import landaZo.core.domain.usecase.StartSSOUseCase;
import landaZo.core.domain.usecase.TrackEventDelegateUseCase;
import landaZo.core.domain.usecase.TrackEventDelegateUseCase_Factory;
import landaZo.core.domain.usecase.TypingCommentUseCase;
import landaZo.core.domain.usecase.TypingCommentUseCase_Factory;
import landaZo.core.domain.usecase.UnFollowUseCase;
import landaZo.core.domain.usecase.UnFollowUseCase_Factory;
import landaZo.core.domain.usecase.UpdateExtractDataUseCase;
import landaZo.core.domain.usecase.UpdateExtractDataUseCase_Factory;
import landaZo.core.domain.usecase.ViewActionCallbackUseCase;
import landaZo.core.domain.usecase.ViewActionCallbackUseCase_Factory;
import landaZo.core.domain.usecase.appeal.GetAppealOptionsUseCase;
import landaZo.core.domain.usecase.appeal.GetAppealOptionsUseCase_Factory;
import landaZo.core.domain.usecase.appeal.IsEligibleToAppealUseCase;
import landaZo.core.domain.usecase.appeal.IsEligibleToAppealUseCase_Factory;
import landaZo.core.domain.usecase.appeal.PostCommentAppealUseCase;
import landaZo.core.domain.usecase.appeal.PostCommentAppealUseCase_Factory;
import landaZo.core.domain.usecase.user.GetUserMentionsUseCase;
import landaZo.core.domain.usecase.user.GetUserMentionsUseCase_Factory;
import landaZo.core.inerfaces.SpotAdsManager;
import landaZo.core.presentation.base.BaseMvvmActivity;
import landaZo.core.presentation.base.BaseMvvmActivity_MembersInjector;
import landaZo.core.presentation.flow.ads.AdvertisementManager;
import landaZo.core.presentation.flow.clarity.CommentClarityFragment;
import landaZo.core.presentation.flow.clarity.CommentClarityVM;
import landaZo.core.presentation.flow.clarity.CommentClarityVM_Factory;
import landaZo.core.presentation.flow.comment.CommentCreationFragment;
import landaZo.core.presentation.flow.comment.CommentCreationVM;
import landaZo.core.presentation.flow.comment.CommentCreationVM_Factory;
import landaZo.core.presentation.flow.comment.floating.FloatingCommentCreationFragment;
import landaZo.core.presentation.flow.comment.floating.FloatingCommentCreationVM;
import landaZo.core.presentation.flow.comment.floating.FloatingCommentCreationVM_Factory;
import landaZo.core.presentation.flow.commentThread.CommentThreadFragment;
import landaZo.core.presentation.flow.commentThread.CommentThreadVM;
import landaZo.core.presentation.flow.commentThread.CommentThreadVM_Factory;
import landaZo.core.presentation.flow.conversation.ConversationVM;
import landaZo.core.presentation.flow.conversation.ConversationVM_Factory;
import landaZo.core.presentation.flow.conversation.fragments.ConversationFragment;
import landaZo.core.presentation.flow.conversation.fragments.ConversationFragment_MembersInjector;
import landaZo.core.presentation.flow.login.LoginViewModel;
import landaZo.core.presentation.flow.login.LoginViewModel_Factory;
import landaZo.core.presentation.flow.preconversation.PreConversationFragment;
import landaZo.core.presentation.flow.preconversation.PreConversationFragment_MembersInjector;
import landaZo.core.presentation.flow.preconversation.PreConversationVM;
import landaZo.core.presentation.flow.preconversation.PreConversationVM_Factory;
import landaZo.core.presentation.flow.profile.ProfileViewModel;
import landaZo.core.presentation.flow.profile.ProfileViewModel_Factory;
import landaZo.core.presentation.flow.reportreasons.screens.popup.ReportReasonsPopupFragment;
import landaZo.core.presentation.flow.reportreasons.screens.popup.ReportReasonsPopupVM;
import landaZo.core.presentation.flow.reportreasons.screens.popup.ReportReasonsPopupVM_Factory;
import landaZo.core.presentation.flow.reportreasons.screens.submit.ReportReasonsSubmitFragment;
import landaZo.core.presentation.flow.reportreasons.screens.submit.ReportReasonsSubmitVM;
import landaZo.core.presentation.flow.reportreasons.screens.submit.ReportReasonsSubmitVM_Factory;
import landaZo.core.presentation.navigation.NavigationActivity;
import landaZo.core.presentation.navigation.NavigationActivityVM;
import landaZo.core.presentation.navigation.NavigationActivityVM_Factory;
import landaZo.core.presentation.navigation.NavigationActivity_MembersInjector;
import landaZo.core.sample.ui.base.BaseFragment_MembersInjector;
import landaZo.core.sample.ui.firstscreen.SampleFragment;
import landaZo.core.utils.AuthenticationRenewer;
import landaZo.core.utils.AuthenticationRenewer_Factory;
import landaZo.core.utils.CommentLabelsService;
import landaZo.core.utils.CommentStyleParser;
import landaZo.core.utils.FormatHelper;
import landaZo.core.utils.OWApplicationLifecycleListener;
import landaZo.core.utils.ReadingEventHelper;
import landaZo.core.utils.ReadingEventHelper_Factory;
import landaZo.core.utils.RealtimeDataService;
import landaZo.core.utils.RealtimeDataService_Factory;
import landaZo.core.utils.ResourceProvider;
import landaZo.core.utils.WebSDKProvider_Factory;
import landaZo.core.utils.coroutine.DispatchersProvider;
import landaZo.core.view.filtertabs.FilterTabsVM;
import landaZo.core.view.filtertabs.FilterTabsVM_Factory;

/**
 * Entry point for the graph. The private constructor blocks instances, so callers start from
 * builder() and receive the CoreComponent interface from build(), never this class or its
 * implementation type.
 */
public final class DaggerCoreComponent {
  private DaggerCoreComponent() {
  }

  /**
   * Each call returns a new Builder with every module field still null, so modules passed to one
   * builder never reach a component made from another.
   */
  public static CoreComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Collects module instances before the graph exists. Setters may be called in any order and more
   * than once, and the last value passed for a module wins. A null argument fails at once with a
   * NullPointerException from checkNotNull, so the error points at the caller rather than
   * surfacing later inside build().
   */
  private static final class Builder implements CoreComponent.Builder {
    /**
     * Required module. It stays null until androidModule(...) is called, and build() stops with an
     * exception while it is null because no default is ever constructed for it.
     */
    private AndroidModule androidModule;

    /**
     * Optional module. When it is left null, build() creates one with the no-argument constructor
     * and writes it back into this field, as it does for the repository, service and local modules
     * below.
     */
    private CoreRemoteModule coreRemoteModule;

    private CoreRepositoryModule coreRepositoryModule;

    private CoreServiceModule coreServiceModule;

    private LocalModule localModule;

    /**
     * Required like androidModule: build() never constructs a NetworkModule, so the caller must
     * always supply one.
     */
    private NetworkModule networkModule;

    private Builder() {
    }

    @Override
    public Builder androidModule(AndroidModule androidModule) {
      this.androidModule = Preconditions.checkNotNull(androidModule);
      return this;
    }

    @Override
    public Builder networkModule(NetworkModule networkModule) {
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }

    @Override
    public Builder remoteModule(CoreRemoteModule coreRemoteModule) {
      this.coreRemoteModule = Preconditions.checkNotNull(coreRemoteModule);
      return this;
    }

    @Override
    public Builder repositoryModule(CoreRepositoryModule coreRepositoryModule) {
      this.coreRepositoryModule = Preconditions.checkNotNull(coreRepositoryModule);
      return this;
    }

    @Override
    public Builder serviceModule(CoreServiceModule coreServiceModule) {
      this.coreServiceModule = Preconditions.checkNotNull(coreServiceModule);
      return this;
    }

    @Override
    public Builder localModule(LocalModule localModule) {
      this.localModule = Preconditions.checkNotNull(localModule);
      return this;
    }

    @Override
    public CoreComponent build() {
      // checkBuilderRequirement throws an IllegalStateException naming the module class when the
      // field is still null. The next line does the same for networkModule. Both checks run before
      // any default is created, so a failed build leaves the builder unchanged.
      Preconditions.checkBuilderRequirement(androidModule, AndroidModule.class);
      Preconditions.checkBuilderRequirement(networkModule, NetworkModule.class);
      // The four optional modules get defaults here. Because each default is stored back into the
      // builder field, a second build() on the same builder reuses these module objects, while
      // each resulting component still holds its own set of scoped instances.
      if (coreRemoteModule == null) {
        this.coreRemoteModule = new CoreRemoteModule();
      }
      if (coreRepositoryModule == null) {
        this.coreRepositoryModule = new CoreRepositoryModule();
      }
      if (coreServiceModule == null) {
        this.coreServiceModule = new CoreServiceModule();
      }
      if (localModule == null) {
        this.localModule = new LocalModule();
      }
      // SdkModule and CoroutineModule have no setters, so every component gets new instances of
      // both. The arguments are positional, and their order differs from the field order above:
      // service comes before remote, then repository, then local. Keep it matched to
      // CoreComponentImpl's constructor when editing.
      return new CoreComponentImpl(androidModule, new SdkModule(), new CoroutineModule(), networkModule, coreServiceModule, coreRemoteModule, coreRepositoryModule, localModule);
    }
  }

  /**
   * Holds the wiring for one component. Every provider field is assigned once, inside initialize
   * or initialize2, and after construction the object only reads them. Scoped instances live as
   * long as this object, so two components built separately share no clients, repositories or
   * caches.
   */
  private static final class CoreComponentImpl implements CoreComponent {
    /**
     * Kept as a field, like sdkModule and coroutineModule, because the helper and inject methods
     * below call module methods on it at request time. The other modules are needed only while
     * providers are wired and are captured inside the factories.
     */
    private final AndroidModule androidModule;

    private final SdkModule sdkModule;

    private final CoroutineModule coroutineModule;

    private final CoreComponentImpl coreComponentImpl = this;

    /**
     * Unscoped: every get() calls the AndroidModule method again. Many factories in both wiring
     * passes take this provider, so any reuse of one preferences object comes from that module
     * method, not from this class.
     */
    private Provider<SharedPreferencesProvider> provideSharedPreferencesProvider;

    private Provider<ReadingEventHelper> readingEventHelperProvider;

    private Provider<HttpLoggingInterceptor> provideLoggingInterceptorProvider;

    private Provider<ResourceProvider> provideResourceProvider;

    private Provider<HeaderInterceptor> headerInterceptorProvider;

    private Provider<NetworkErrorHandler> provideNetworkErrorHandlerProvider;

    private Provider<ErrorHandlingInterceptor> provideErrorHandlingInterceptorProvider;

    private Provider<AuthenticationInterceptor> authenticationInterceptorProvider;

    private Provider<MockInterceptor> provideMockInterceptorProvider;

    /**
     * One of two scoped OkHttpClient providers. This one sits behind provideRetrofitProvider,
     * while provideLimitHttpClientProvider sits behind provideRetrofitWithLimitProvider and also
     * carries the LimitInterceptor.
     */
    private Provider<OkHttpClient> provideHttpClientProvider;

    private Provider<GsonConverterFactory> provideGsonConverterFactoryProvider;

    private Provider<CoroutineCallAdapterFactory> provideCoroutineCallAdapterFactoryProvider;

    private Provider<Retrofit> provideRetrofitProvider;

    private Provider<AuthorizationService> provideAuthorizationServiceProvider;

    private Provider<AuthorizationRemoteDataSource> provideAuthorizationRemoteDataSourceProvider;

    private Provider<AuthorizationLocalDataSource> provideAuthLocalDataSourceProvider;

    private Provider<AuthorizationRepository> provideAuthorizationRepositoryProvider;

    private Provider<UserRemoteDataSource> provideUserRemoteDataSourceProvider;

    private Provider<UserLocalDataSource> provideUserLocalDataSourceProvider;

    private Provider<UserRepository> provideUserRepositoryProvider;

    /**
     * First holds a DelegateFactory placeholder and later receives its real DoubleCheck provider.
     * Any provider built in between captures the placeholder object, which forwards to that real
     * provider once it is set.
     */
    private Provider<Retrofit> provideRetrofitWithLimitProvider;

    private Provider<AdService> provideAdServiceProvider;

    private Provider<AdsRemoteDataSource> provideAdsRemoteDataSourceProvider;

    private Provider<AdsLocalDataSource> provideAdsLocalDataSourceProvider;

    /**
     * One scoped handler serves both the ads repository and the config repository, so whatever
     * state the handler keeps is shared by the two.
     */
    private Provider<ConfigValidationTimeHandler> provideValidationTimeHandlerProvider;

    private Provider<AdsRepository> provideAdsRepositoryProvider;

    private Provider<ResetLocalSessionDataUseCase> resetLocalSessionDataUseCaseProvider;

    private Provider<ConfigLocalDataSource> provideConfigLocalDataSourceProvider;

    private Provider<ConfigRemoteDataSource> provideConfigRemoteDataSourceProvider;

    private Provider<ConfigRepository> provideConfigRepositoryProvider;

    /**
     * Not wrapped in DoubleCheck. Each get() calls the SdkModule method again, as the helper
     * methods below do, so use cases built through this provider receive whatever that method
     * returns at that moment.
     */
    private Provider<LandaZoSdkManager> provideSdkManagerProvider;

    private Provider<AuthenticationRenewer> authenticationRenewerProvider;

    private Provider<SdkAvailabilityUseCase> sdkAvailabilityUseCaseProvider;

    private Provider<LimitInterceptor> limitInterceptorProvider;

    private Provider<OkHttpClient> provideLimitHttpClientProvider;

    private Provider<CommentService> provideCommentServiceProvider;

    private Provider<CommentRemoteDataSource> provideCommentRemoteDataSourceProvider;

    private Provider<GetUserIdUseCase> getUserIdUseCaseProvider;

    private Provider<CommentLocalDataSource> provideCommentLocalDataSourceProvider;

    private Provider<CommentRepository> provideCommentRepositoryProvider;

    private Provider<ConversationObserverWasRemovedUseCase> conversationObserverWasRemovedUseCaseProvider;

    private Provider<ConversationService> provideConversationServiceProvider;

    private Provider<ConversationRemoteDataSource> provideConversationRemoteDataSourceProvider;

    private Provider<ConversationRepository> provideConversationRepositoryProvider;

    private Provider<RealtimeUseCase> realtimeUseCaseProvider;

    private Provider<RealtimeDataService> realtimeDataServiceProvider;

    private Provider<GetLayoutListenerUseCase> getLayoutListenerUseCaseProvider;

    private Provider<LoginPromptUseCase> loginPromptUseCaseProvider;

    private Provider<CommentLabelsService> provideCommentLabelsServiceProvider;

    private Provider<CommentStyleParser> provideVotingServiceProvider;

    private Provider<AbTestGroupsRemoteDataSource> provideAbTestGroupRemoteDataSourceProvider;

    private Provider<AbTestGroupLocalDataSource> provideAbTestGroupLocalDataSourceProvider;

    private Provider<AbTestGroupRepository> provideAbTestGroupRepositoryProvider;

    private Provider<GetUserUseCase> getUserUseCaseProvider;

    private Provider<GetConfigUseCase> getConfigUseCaseProvider;

    private Provider<GetAdProviderTypeUseCase> getAdProviderTypeUseCaseProvider;

    private Provider<ShouldShowBannersUseCase> shouldShowBannersUseCaseProvider;

    private Provider<GetRelevantAdsWebViewData> getRelevantAdsWebViewDataProvider;

    private Provider<CustomizeViewUseCase> customizeViewUseCaseProvider;

    private Provider<ProfileFeatureAvailabilityUseCase> profileFeatureAvailabilityUseCaseProvider;

    private Provider<RankCommentUseCase> rankCommentUseCaseProvider;

    private Provider<StartLoginUIFlowUseCase> startLoginUIFlowUseCaseProvider;

    private Provider<GetConversationUseCase> getConversationUseCaseProvider;

    private Provider<ReportCommentUseCase> reportCommentUseCaseProvider;

    private Provider<GetShareLinkUseCase> getShareLinkUseCaseProvider;

    private Provider<ProfileService> provideProfileServiceProvider;

    private Provider<ProfileRemoteDataSource> provideProfileRemoteDataSourceProvider;

    private Provider<ProfileRepository> provideProfileRepositoryProvider;

    private Provider<SingleUseTokenUseCase> singleUseTokenUseCaseProvider;

    private Provider<DeleteCommentUseCase> deleteCommentUseCaseProvider;

    private Provider<MuteCommentUseCase> muteCommentUseCaseProvider;

    private Provider<GetUserSSOKeyUseCase> getUserSSOKeyUseCaseProvider;

    private Provider<DispatchersProvider> provideDispatchersProvider;

    private Provider<SSOStartLoginFlowModeUseCase> sSOStartLoginFlowModeUseCaseProvider;

    private Provider<GetRealtimeAvailabilityUseCase> getRealtimeAvailabilityUseCaseProvider;

    private Provider<ActivateRealtimeUseCase> activateRealtimeUseCaseProvider;

    private Provider<ViewActionCallbackUseCase> viewActionCallbackUseCaseProvider;

    private Provider<UpdateExtractDataUseCase> updateExtractDataUseCaseProvider;

    private Provider<AdditionalConfigurationProvider> provideAdditionalConfigurationProvider;

    private Provider<LogoutUseCase> logoutUseCaseProvider;

    private Provider<AnalyticsService> provideAnalyticsServiceProvider;

    private Provider<AnalyticsRemoteDataSource> provideAnalyticsRemoteDataSourceProvider;

    private Provider<AnalyticsRepository> provideAnalyticsRepositoryProvider;

    private Provider<GetAbTestGroupUseCase> getAbTestGroupUseCaseProvider;

    private Provider<AdProvider> provideAdProvider;

    private Provider<TrackEventDelegateUseCase> trackEventDelegateUseCaseProvider;

    private Provider<SendEventUseCase> sendEventUseCaseProvider;

    private Provider<SendErrorEventUseCase> sendErrorEventUseCaseProvider;

    private Provider<ErrorEventCreator> errorEventCreatorProvider;

    private Provider<PreConversationVM> preConversationVMProvider;

    private Provider<MarkedViewedCommentUseCase> markedViewedCommentUseCaseProvider;

    private Provider<AddNewMessagesUseCase> addNewMessagesUseCaseProvider;

    private Provider<GetConversationCountUseCase> getConversationCountUseCaseProvider;

    private Provider<MarkAsShownInterstitialForConversation> markAsShownInterstitialForConversationProvider;

    private Provider<LandaZoAdsScope> landaZoAdsScopeProvider;

    private Provider<SpotAdsManager> provideAdsManagerProvider;

    private Provider<AdvertisementManager> provideAdvertisementViewWrapperProvider;

    private Provider<ConversationVM> conversationVMProvider;

    private Provider<NavigationActivityVM> navigationActivityVMProvider;

    private Provider<CreateCommentUseCase> createCommentUseCaseProvider;

    private Provider<TypingCommentUseCase> typingCommentUseCaseProvider;

    private Provider<CloudinarySignUseCase> cloudinarySignUseCaseProvider;

    private Provider<GetConnectNetworksUseCase> getConnectNetworksUseCaseProvider;

    private Provider<GetUserMentionsUseCase> getUserMentionsUseCaseProvider;

    private Provider<OWPermissionsProvider> providePermissionsProvider;

    private Provider<GetGiphyProviderUseCase> getGiphyProviderUseCaseProvider;

    private Provider<CommentCreationVM> commentCreationVMProvider;

    private Provider<OWAccessoryViewManagerInternal> provideAccessoryManagerInternalProvider;

    private Provider<FloatingCommentCreationVM> floatingCommentCreationVMProvider;

    private Provider<CommentThreadVM> commentThreadVMProvider;

    private Provider<GetProfileUseCase> getProfileUseCaseProvider;

    private Provider<FormatHelper> provideFormatterProvider;

    private Provider<FollowUseCase> followUseCaseProvider;

    private Provider<UnFollowUseCase> unFollowUseCaseProvider;

    private Provider<GetPostsUseCase> getPostsUseCaseProvider;

    private Provider<ProfileViewModel> profileViewModelProvider;

    private Provider<GetSocialNetworkUrlUseCase> getSocialNetworkUrlUseCaseProvider;

    private Provider<RefreshUserTokenUseCase> refreshUserTokenUseCaseProvider;

    private Provider<LoginViewModel> loginViewModelProvider;

    private Provider<ReportReasonsUseCase> reportReasonsUseCaseProvider;

    private Provider<AppealService> provideAppealServiceProvider;

    private Provider<AppealRemoteDataSource> provideAppealRemoteDataSourceProvider;

    private Provider<AppealRepository> provideAppealRepositoryProvider;

    private Provider<PostCommentAppealUseCase> postCommentAppealUseCaseProvider;

    private Provider<GetReportReasonsCounterAvailabilityUseCase> getReportReasonsCounterAvailabilityUseCaseProvider;

    private Provider<GetReportReasonsCounterMaxLengthUseCase> getReportReasonsCounterMaxLengthUseCaseProvider;

    private Provider<GetReportReasonsCounterMinLengthUseCase> getReportReasonsCounterMinLengthUseCaseProvider;

    private Provider<GetBrandColorUseCase> getBrandColorUseCaseProvider;

    private Provider<ReportReasonsSubmitVM> reportReasonsSubmitVMProvider;

    private Provider<ReportReasonsPopupVM> reportReasonsPopupVMProvider;

    private Provider<IsEligibleToAppealUseCase> isEligibleToAppealUseCaseProvider;

    private Provider<GetCommentLocallyUseCase> getCommentLocallyUseCaseProvider;

    private Provider<GetAppealOptionsUseCase> getAppealOptionsUseCaseProvider;

    private Provider<CommentClarityVM> commentClarityVMProvider;

    private Provider<GetFilterTabsMetadataUseCase> getFilterTabsMetadataUseCaseProvider;

    private Provider<GetIsTabsEnabledUseCase> getIsTabsEnabledUseCaseProvider;

    private Provider<FilterTabsVM> filterTabsVMProvider;

    /**
     * Maps each view-model class to the provider that builds it, and ViewModelFactory reads this
     * map. The entries are unscoped factories, so each lookup through the map yields a new view
     * model.
     */
    private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> mapOfClassOfAndProviderOfViewModelProvider;

    /**
     * SingleCheck caches the first ViewModelFactory it builds but takes no lock, unlike
     * DoubleCheck. Two threads asking at the same moment may each build one. Every inject method
     * reads the factory through get().
     */
    private Provider<ViewModelFactory> viewModelFactoryProvider;

    /**
     * Stores the three modules that later helper calls need, then wires providers in two passes.
     * initialize must run before initialize2: the second pass passes fields that only the first
     * assigns, such as the config use-case, comment repository and event providers. Reversing the
     * order would hand those factories null fields.
     */
    private CoreComponentImpl(AndroidModule androidModuleParam, SdkModule sdkModuleParam,
        CoroutineModule coroutineModuleParam, NetworkModule networkModuleParam,
        CoreServiceModule coreServiceModuleParam, CoreRemoteModule coreRemoteModuleParam,
        CoreRepositoryModule coreRepositoryModuleParam, LocalModule localModuleParam) {
      this.androidModule = androidModuleParam;
      this.sdkModule = sdkModuleParam;
      this.coroutineModule = coroutineModuleParam;
      initialize(androidModuleParam, sdkModuleParam, coroutineModuleParam, networkModuleParam, coreServiceModuleParam, coreRemoteModuleParam, coreRepositoryModuleParam, localModuleParam);
      initialize2(androidModuleParam, sdkModuleParam, coroutineModuleParam, networkModuleParam, coreServiceModuleParam, coreRemoteModuleParam, coreRepositoryModuleParam, localModuleParam);
    }

    /**
     * Builds a new wrapper on every call, but all wrappers share the scoped ads manager. Every
     * activity and fragment given one therefore talks to the same SpotAdsManager. The SDK manager
     * argument comes from calling the SdkModule method directly, the same call the unscoped
     * provideSdkManagerProvider makes.
     */
    private AdvertisementManager advertisementManager() {
      return AndroidModule_ProvideAdvertisementViewWrapperFactory.provideAdvertisementViewWrapper(androidModule, provideAdsManagerProvider.get(), SdkModule_ProvideSdkManagerFactory.provideSdkManager(sdkModule));
    }

    /**
     * Direct construction used by the other helpers; each call makes a new use case over the
     * scoped user repository. Worked count for one landaZoCoroutineScope() call: startSSOUseCase
     * builds one, the scope's direct getConfigUseCase builds a second, and sendEventUseCase builds
     * two more (through getAbTestGroupUseCase and through its own getConfigUseCase). The scope's
     * own argument is a fifth, so five instances in all.
     */
    private GetUserUseCase getUserUseCase() {
      return new GetUserUseCase(provideUserRepositoryProvider.get());
    }

    /**
     * Takes the authorization and user repositories plus its own GetUserUseCase. The preferences
     * come straight from the AndroidModule method rather than through
     * provideSharedPreferencesProvider, with the same result because that provider is unscoped. No
     * provider field exists for this use case, so the coroutine scope is its only caller.
     */
    private StartSSOUseCase startSSOUseCase() {
      return new StartSSOUseCase(provideAuthorizationRepositoryProvider.get(), provideUserRepositoryProvider.get(), AndroidModule_ProvideSharedPreferencesFactory.provideSharedPreferences(androidModule), getUserUseCase());
    }

    /**
     * Like StartSSOUseCase, this is reachable only through landaZoCoroutineScope(). Both take the
     * same scoped authorization and user repositories, so a login started by one and finished by
     * the other works on the same repository objects.
     */
    private CompleteSSOUseCase completeSSOUseCase() {
      return new CompleteSSOUseCase(provideAuthorizationRepositoryProvider.get(), provideUserRepositoryProvider.get());
    }

    /**
     * Combines four scoped repositories with a fresh GetUserUseCase. One landaZoCoroutineScope()
     * call builds three of these: one directly, one inside getAbTestGroupUseCase and one inside
     * sendEventUseCase. All three read the same repositories, so only the use-case objects differ.
     */
    private GetConfigUseCase getConfigUseCase() {
      return new GetConfigUseCase(provideAuthorizationRepositoryProvider.get(), provideConfigRepositoryProvider.get(), provideAdsRepositoryProvider.get(), provideAbTestGroupRepositoryProvider.get(), getUserUseCase());
    }

    /**
     * The coroutine scope is the only user of conversation counters, so this use case has no
     * provider field and exists only as this helper.
     */
    private GetConversationCountersUseCase getConversationCountersUseCase() {
      return new GetConversationCountersUseCase(provideConversationRepositoryProvider.get());
    }

    /**
     * Each call makes a new helper. injectLandaZoSdkManager gets one, and the SendEventUseCase
     * inside the coroutine scope gets another, so state held inside one helper object is not
     * shared with the other.
     */
    private ReadingEventHelper readingEventHelper() {
      return new ReadingEventHelper(AndroidModule_ProvideSharedPreferencesFactory.provideSharedPreferences(androidModule));
    }

    /**
     * Carries its own GetConfigUseCase. Nesting it inside sendEventUseCase therefore adds a second
     * config use case beside the one sendEventUseCase takes directly.
     */
    private GetAbTestGroupUseCase getAbTestGroupUseCase() {
      return new GetAbTestGroupUseCase(provideAbTestGroupRepositoryProvider.get(), getConfigUseCase());
    }

    /**
     * Wraps the object the SdkModule method returns at call time; nothing is cached here.
     */
    private TrackEventDelegateUseCase trackEventDelegateUseCase() {
      return new TrackEventDelegateUseCase(SdkModule_ProvideSdkManagerFactory.provideSdkManager(sdkModule));
    }

    /**
     * Seven positional arguments in the order of SendEventUseCase's constructor. The ad provider
     * and the analytics and user repositories are scoped and shared. The reading helper, the
     * A/B-test and config use cases and the track delegate are new for each call.
     */
    private SendEventUseCase sendEventUseCase() {
      return new SendEventUseCase(provideAnalyticsRepositoryProvider.get(), provideUserRepositoryProvider.get(), readingEventHelper(), getAbTestGroupUseCase(), provideAdProvider.get(), getConfigUseCase(), trackEventDelegateUseCase());
    }

    private SendErrorEventUseCase sendErrorEventUseCase() {
      return new SendErrorEventUseCase(provideAnalyticsRepositoryProvider.get());
    }

    private GetUserIdUseCase getUserIdUseCase() {
      return new GetUserIdUseCase(provideUserRepositoryProvider.get());
    }

    /**
     * Takes GetUserIdUseCase rather than GetUserUseCase, so it adds nothing to the five
     * GetUserUseCase instances counted at getUserUseCase().
     */
    private ErrorEventCreator errorEventCreator() {
      return new ErrorEventCreator(AndroidModule_ProvideSharedPreferencesFactory.provideSharedPreferences(androidModule), provideUserRepositoryProvider.get(), getUserIdUseCase());
    }

    /**
     * A new use case on each call, working on the shared authorization, user and ads repositories.
     * logoutUseCase() and landaZoCoroutineScope() each build their own one.
     */
    private ResetLocalSessionDataUseCase resetLocalSessionDataUseCase() {
      return new ResetLocalSessionDataUseCase(AndroidModule_ProvideSharedPreferencesFactory.provideSharedPreferences(androidModule), provideAuthorizationRepositoryProvider.get(), provideUserRepositoryProvider.get(), provideAdsRepositoryProvider.get());
    }

    private LogoutUseCase logoutUseCase() {
      return new LogoutUseCase(provideAuthorizationRepositoryProvider.get(), resetLocalSessionDataUseCase());
    }

    /**
     * Only the coroutine scope builds this. Its ad provider is the scoped instance, so it holds
     * the same object the scope's SendEventUseCase holds.
     */
    private LoadAdIdUseCase loadAdIdUseCase() {
      return new LoadAdIdUseCase(provideAdProvider.get());
    }

    /**
     * Builds a new coroutine scope object with fresh use cases on each call. It is used only while
     * injecting the SDK manager, so each injectLandaZo call gives the manager a new scope. The 14
     * arguments are positional and must match the LandaZoCoroutineScope constructor.
     */
    private LandaZoCoroutineScope landaZoCoroutineScope() {
      return new LandaZoCoroutineScope(startSSOUseCase(), completeSSOUseCase(), getConfigUseCase(), getConversationCountersUseCase(), sendEventUseCase(), sendErrorEventUseCase(), errorEventCreator(), logoutUseCase(), getUserUseCase(), AndroidModule_ProvideSharedPreferencesFactory.provideSharedPreferences(androidModule), loadAdIdUseCase(), CoroutineModule_ProvideDispatchersFactory.provideDispatchers(coroutineModule), resetLocalSessionDataUseCase(), provideAdditionalConfigurationProvider.get());
    }

    /**
     * The listener wraps the scoped realtime data service, so it holds the same instance that
     * injectLandaZoSdkManager injects directly.
     */
    private OWApplicationLifecycleListener oWApplicationLifecycleListener() {
      return new OWApplicationLifecycleListener(realtimeDataServiceProvider.get());
    }

    /**
     * First wiring pass, in dependency order. Each factory captures the provider references held
     * in the fields at that moment, so a field must be assigned before any later line passes it.
     * Where a provider is needed before it can be built, a DelegateFactory placeholder stands in,
     * and setDelegate fills it later in this method. No get() is called here; objects are created
     * only when an inject method or the view-model factory asks for them.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final AndroidModule androidModuleParam, final SdkModule sdkModuleParam,
        final CoroutineModule coroutineModuleParam, final NetworkModule networkModuleParam,
        final CoreServiceModule coreServiceModuleParam, final CoreRemoteModule coreRemoteModuleParam,
        final CoreRepositoryModule coreRepositoryModuleParam, final LocalModule localModuleParam) {
      this.provideSharedPreferencesProvider = AndroidModule_ProvideSharedPreferencesFactory.create(androidModuleParam);
      this.readingEventHelperProvider = ReadingEventHelper_Factory.create(provideSharedPreferencesProvider);
      // Logging, error-handling and mock interceptors are scoped, so both HTTP clients receive the
      // same instances. The header, authentication and limit interceptor providers are unscoped,
      // so each client gets its own instance of those.
      this.provideLoggingInterceptorProvider = DoubleCheck.provider(NetworkModule_ProvideLoggingInterceptorFactory.create(networkModuleParam));
      this.provideResourceProvider = AndroidModule_ProvideResourceProviderFactory.create(androidModuleParam);
      this.headerInterceptorProvider = HeaderInterceptor_Factory.create(provideSharedPreferencesProvider, provideResourceProvider);
      this.provideNetworkErrorHandlerProvider = DoubleCheck.provider(NetworkModule_ProvideNetworkErrorHandlerFactory.create(networkModuleParam));
      // The error-handling interceptor is built on the scoped NetworkErrorHandler.
      // PreConversationVM and ConversationVM also take that handler's provider, so the interceptor
      // and those view models hold one handler object.
      this.provideErrorHandlingInterceptorProvider = DoubleCheck.provider(NetworkModule_ProvideErrorHandlingInterceptorFactory.create(networkModuleParam, provideNetworkErrorHandlerProvider));
      // Resolved below, once the authentication renewer exists.
      this.authenticationInterceptorProvider = new DelegateFactory<>();
      this.provideMockInterceptorProvider = DoubleCheck.provider(NetworkModule_ProvideMockInterceptorFactory.create(networkModuleParam));
      // Receives the authentication placeholder, not a real provider. This works because nothing
      // calls get() on the placeholder until the client is first requested, long after setDelegate
      // has run. The loop it breaks: this client feeds Retrofit, then the authorization service,
      // data source and repository, then the reset use case and the authentication renewer, and
      // the renewer feeds the interceptor.
      this.provideHttpClientProvider = DoubleCheck.provider(NetworkModule_ProvideHttpClientFactory.create(networkModuleParam, provideLoggingInterceptorProvider, provideErrorHandlingInterceptorProvider, headerInterceptorProvider, authenticationInterceptorProvider, provideMockInterceptorProvider));
      this.provideGsonConverterFactoryProvider = DoubleCheck.provider(NetworkModule_ProvideGsonConverterFactoryFactory.create(networkModuleParam));
      this.provideCoroutineCallAdapterFactoryProvider = DoubleCheck.provider(NetworkModule_ProvideCoroutineCallAdapterFactoryFactory.create(networkModuleParam));
      // Plain Retrofit, built on the client without the LimitInterceptor. Only the authorization
      // and analytics services are built on it directly, and through the authorization service the
      // user and config remote data sources depend on it too.
      this.provideRetrofitProvider = DoubleCheck.provider(NetworkModule_ProvideRetrofitFactory.create(networkModuleParam, provideHttpClientProvider, provideGsonConverterFactoryProvider, provideCoroutineCallAdapterFactoryProvider, provideSharedPreferencesProvider));
      this.provideAuthorizationServiceProvider = DoubleCheck.provider(CoreServiceModule_ProvideAuthorizationServiceFactory.create(coreServiceModuleParam, provideRetrofitProvider));
      this.provideAuthorizationRemoteDataSourceProvider = DoubleCheck.provider(CoreRemoteModule_ProvideAuthorizationRemoteDataSourceFactory.create(coreRemoteModuleParam, provideAuthorizationServiceProvider));
      this.provideAuthLocalDataSourceProvider = DoubleCheck.provider(LocalModule_ProvideAuthLocalDataSourceFactory.create(localModuleParam));
      // Scoped: one AuthorizationRepository per component, shared by the SSO, logout and reset use
      // cases and by most view models. Any state held inside it is therefore common to all of
      // them.
      this.provideAuthorizationRepositoryProvider = DoubleCheck.provider(CoreRepositoryModule_ProvideAuthorizationRepositoryFactory.create(coreRepositoryModuleParam, provideAuthorizationRemoteDataSourceProvider, provideAuthLocalDataSourceProvider));
      this.provideUserRemoteDataSourceProvider = DoubleCheck.provider(CoreRemoteModule_ProvideUserRemoteDataSourceFactory.create(coreRemoteModuleParam, provideAuthorizationServiceProvider));
      this.provideUserLocalDataSourceProvider = DoubleCheck.provider(LocalModule_ProvideUserLocalDataSourceFactory.create(localModuleParam, provideSharedPreferencesProvider));
      this.provideUserRepositoryProvider = DoubleCheck.provider(CoreRepositoryModule_ProvideUserRepositoryFactory.create(coreRepositoryModuleParam, provideUserRemoteDataSourceProvider, provideUserLocalDataSourceProvider));
      // Resolved below, once the limited HTTP client exists.
      this.provideRetrofitWithLimitProvider = new DelegateFactory<>();
      // Reads the limited-Retrofit placeholder, which forms the second loop: ad service, ads data
      // source and ads repository feed the reset use case. That use case feeds the renewer, then
      // the authentication interceptor, then the limited client, and so back to the limited
      // Retrofit.
      this.provideAdServiceProvider = DoubleCheck.provider(ServiceModule_ProvideAdServiceFactory.create(coreServiceModuleParam, provideRetrofitWithLimitProvider));
      this.provideAdsRemoteDataSourceProvider = DoubleCheck.provider(CoreRemoteModule_ProvideAdsRemoteDataSourceFactory.create(coreRemoteModuleParam, provideAdServiceProvider));
      this.provideAdsLocalDataSourceProvider = DoubleCheck.provider(LocalModule_ProvideAdsLocalDataSourceFactory.create(localModuleParam, provideSharedPreferencesProvider));
      this.provideValidationTimeHandlerProvider = DoubleCheck.provider(CoreRepositoryModule_ProvideValidationTimeHandlerFactory.create(coreRepositoryModuleParam));
      this.provideAdsRepositoryProvider = DoubleCheck.provider(CoreRepositoryModule_ProvideAdsRepositoryFactory.create(coreRepositoryModuleParam, provideAdsRemoteDataSourceProvider, provideAdsLocalDataSourceProvider, provideValidationTimeHandlerProvider));
      // Unscoped factory needed by the AuthenticationRenewer and LogoutUseCase providers. Each
      // get() builds a new use case, but every instance wraps the same scoped authorization, user
      // and ads repositories.
      this.resetLocalSessionDataUseCaseProvider = ResetLocalSessionDataUseCase_Factory.create(provideSharedPreferencesProvider, provideAuthorizationRepositoryProvider, provideUserRepositoryProvider, provideAdsRepositoryProvider);
      this.provideConfigLocalDataSourceProvider = DoubleCheck.provider(LocalModule_ProvideConfigLocalDataSourceFactory.create(localModuleParam, provideSharedPreferencesProvider));
      this.provideConfigRemoteDataSourceProvider = DoubleCheck.provider(CoreRemoteModule_ProvideConfigRemoteDataSourceFactory.create(coreRemoteModuleParam, provideAuthorizationServiceProvider));
      // Config data comes through the authorization service and so through plain Retrofit. Loading
      // it therefore never passes the LimitInterceptor, even though that interceptor depends on
      // this repository through SdkAvailabilityUseCase.
      this.provideConfigRepositoryProvider = DoubleCheck.provider(CoreRepositoryModule_ProvideConfigRepositoryFactory.create(coreRepositoryModuleParam, provideConfigLocalDataSourceProvider, provideConfigRemoteDataSourceProvider, provideValidationTimeHandlerProvider));
      this.provideSdkManagerProvider = SdkModule_ProvideSdkManagerFactory.create(sdkModuleParam);
      // The renewer takes the reset use case, the user and config repositories and the SDK
      // manager. It is unscoped, so each AuthenticationInterceptor instance gets its own renewer.
      this.authenticationRenewerProvider = AuthenticationRenewer_Factory.create(provideSharedPreferencesProvider, resetLocalSessionDataUseCaseProvider, provideUserRepositoryProvider, provideConfigRepositoryProvider, provideSdkManagerProvider);
      // Fills the first placeholder. A get() on authenticationInterceptorProvider before this line
      // would throw an IllegalStateException from DelegateFactory. Nothing here calls get(), so
      // the early references captured by the HTTP client factories are harmless.
      DelegateFactory.setDelegate(authenticationInterceptorProvider, AuthenticationInterceptor_Factory.create(authenticationRenewerProvider));
      this.sdkAvailabilityUseCaseProvider = SdkAvailabilityUseCase_Factory.create(provideConfigRepositoryProvider);
      // The limit interceptor consults SdkAvailabilityUseCase, which reads the scoped config
      // repository. Both factories are unscoped, but the limited client that uses them is scoped,
      // so in practice they are built once, when that client is first requested.
      this.limitInterceptorProvider = LimitInterceptor_Factory.create(sdkAvailabilityUseCaseProvider);
      // Same interceptors as the plain client plus the LimitInterceptor, passed positionally. The
      // header and error-handling interceptors appear in the opposite order from the plain
      // client's factory call, so follow each factory's own parameter list when editing.
      this.provideLimitHttpClientProvider = DoubleCheck.provider(NetworkModule_ProvideLimitHttpClientFactory.create(networkModuleParam, provideLoggingInterceptorProvider, headerInterceptorProvider, provideErrorHandlingInterceptorProvider, authenticationInterceptorProvider, provideMockInterceptorProvider, limitInterceptorProvider));
      // Fills the second placeholder with a DoubleCheck wrapper. The ad service wired earlier and
      // the comment, conversation, profile and appeal services wired later therefore all resolve
      // to one limited Retrofit instance.
      DelegateFactory.setDelegate(provideRetrofitWithLimitProvider, DoubleCheck.provider(NetworkModule_ProvideRetrofitWithLimitFactory.create(networkModuleParam, provideLimitHttpClientProvider, provideGsonConverterFactoryProvider, provideCoroutineCallAdapterFactoryProvider, provideSharedPreferencesProvider)));
      this.provideCommentServiceProvider = DoubleCheck.provider(CoreServiceModule_ProvideCommentServiceFactory.create(coreServiceModuleParam, provideRetrofitWithLimitProvider));
      this.provideCommentRemoteDataSourceProvider = DoubleCheck.provider(CoreRemoteModule_ProvideCommentRemoteDataSourceFactory.create(coreRemoteModuleParam, provideCommentServiceProvider));
      this.getUserIdUseCaseProvider = GetUserIdUseCase_Factory.create(provideUserRepositoryProvider);
      // Unscoped, and the comment repository factory on the next line takes it in two parameter
      // slots. Each slot calls the module method on its own, with GetUserIdUseCase as input.
      this.provideCommentLocalDataSourceProvider = LocalModule_ProvideCommentLocalDataSourceFactory.create(localModuleParam, getUserIdUseCaseProvider);
      this.provideCommentRepositoryProvider = DoubleCheck.provider(CoreRepositoryModule_ProvideCommentRepositoryFactory.create(coreRepositoryModuleParam, provideCommentRemoteDataSourceProvider, provideCommentLocalDataSourceProvider, provideCommentLocalDataSourceProvider, provideSharedPreferencesProvider));
      this.conversationObserverWasRemovedUseCaseProvider = ConversationObserverWasRemovedUseCase_Factory.create(provideCommentRepositoryProvider, provideSharedPreferencesProvider);
      this.provideConversationServiceProvider = DoubleCheck.provider(CoreServiceModule_ProvideConversationServiceFactory.create(coreServiceModuleParam, provideRetrofitWithLimitProvider));
      this.provideConversationRemoteDataSourceProvider = DoubleCheck.provider(CoreRemoteModule_ProvideConversationRemoteDataSourceFactory.create(coreRemoteModuleParam, provideConversationServiceProvider));
      this.provideConversationRepositoryProvider = DoubleCheck.provider(CoreRepositoryModule_ProvideConversationRepositoryFactory.create(coreRepositoryModuleParam, provideConversationRemoteDataSourceProvider));
      this.realtimeUseCaseProvider = RealtimeUseCase_Factory.create(provideConversationRepositoryProvider, provideCommentRepositoryProvider, getUserIdUseCaseProvider);
      // The realtime use case is unscoped, but the service wrapping it is scoped. The SDK manager,
      // its lifecycle listener, ActivateRealtimeUseCase and both conversation view models
      // therefore share one RealtimeDataService, which holds one RealtimeUseCase.
      this.realtimeDataServiceProvider = DoubleCheck.provider(RealtimeDataService_Factory.create(realtimeUseCaseProvider, provideSharedPreferencesProvider));
      this.getLayoutListenerUseCaseProvider = GetLayoutListenerUseCase_Factory.create(provideSdkManagerProvider);
      this.loginPromptUseCaseProvider = LoginPromptUseCase_Factory.create(provideSdkManagerProvider);
      this.provideCommentLabelsServiceProvider = DoubleCheck.provider(CoreRepositoryModule_ProvideCommentLabelsServiceFactory.create(coreRepositoryModuleParam));
      // Despite the field name, this scoped provider yields a CommentStyleParser. Like the labels
      // service above, the repository module builds it without arguments.
      this.provideVotingServiceProvider = DoubleCheck.provider(CoreRepositoryModule_ProvideVotingServiceFactory.create(coreRepositoryModuleParam));
      // The A/B-test remote data source reads through the ad service, so its requests also use the
      // limited Retrofit, unlike config and user data.
      this.provideAbTestGroupRemoteDataSourceProvider = DoubleCheck.provider(CoreRemoteModule_ProvideAbTestGroupRemoteDataSourceFactory.create(coreRemoteModuleParam, provideAdServiceProvider));
      this.provideAbTestGroupLocalDataSourceProvider = DoubleCheck.provider(LocalModule_ProvideAbTestGroupLocalDataSourceFactory.create(localModuleParam, provideSharedPreferencesProvider));
      this.provideAbTestGroupRepositoryProvider = DoubleCheck.provider(CoreRepositoryModule_ProvideAbTestGroupRepositoryFactory.create(coreRepositoryModuleParam, provideAbTestGroupRemoteDataSourceProvider, provideAbTestGroupLocalDataSourceProvider));
      this.getUserUseCaseProvider = GetUserUseCase_Factory.create(provideUserRepositoryProvider);
      // Unscoped. Every view model and use case that takes this provider gets its own
      // GetConfigUseCase, while all of them read the same four scoped repositories.
      this.getConfigUseCaseProvider = GetConfigUseCase_Factory.create(provideAuthorizationRepositoryProvider, provideConfigRepositoryProvider, provideAdsRepositoryProvider, provideAbTestGroupRepositoryProvider, getUserUseCaseProvider);
      this.getAdProviderTypeUseCaseProvider = GetAdProviderTypeUseCase_Factory.create(provideAbTestGroupRepositoryProvider, getConfigUseCaseProvider);
      this.shouldShowBannersUseCaseProvider = ShouldShowBannersUseCase_Factory.create(getConfigUseCaseProvider);
      this.getRelevantAdsWebViewDataProvider = GetRelevantAdsWebViewData_Factory.create(provideAbTestGroupRepositoryProvider, getConfigUseCaseProvider);
      this.customizeViewUseCaseProvider = CustomizeViewUseCase_Factory.create(provideSdkManagerProvider);
      this.profileFeatureAvailabilityUseCaseProvider = ProfileFeatureAvailabilityUseCase_Factory.create(getConfigUseCaseProvider);
      this.rankCommentUseCaseProvider = RankCommentUseCase_Factory.create(provideCommentRepositoryProvider);
      this.startLoginUIFlowUseCaseProvider = StartLoginUIFlowUseCase_Factory.create(getConfigUseCaseProvider, provideSdkManagerProvider);
      this.getConversationUseCaseProvider = GetConversationUseCase_Factory.create(provideConversationRepositoryProvider, provideCommentRepositoryProvider, provideConfigRepositoryProvider, provideUserRepositoryProvider);
      this.reportCommentUseCaseProvider = ReportCommentUseCase_Factory.create(provideCommentRepositoryProvider);
      this.getShareLinkUseCaseProvider = GetShareLinkUseCase_Factory.create(provideCommentRepositoryProvider);
      this.provideProfileServiceProvider = DoubleCheck.provider(CoreServiceModule_ProvideProfileServiceFactory.create(coreServiceModuleParam, provideRetrofitWithLimitProvider));
      this.provideProfileRemoteDataSourceProvider = DoubleCheck.provider(CoreRemoteModule_ProvideProfileRemoteDataSourceFactory.create(coreRemoteModuleParam, provideProfileServiceProvider));
      this.provideProfileRepositoryProvider = DoubleCheck.provider(CoreRepositoryModule_ProvideProfileRepositoryFactory.create(coreRepositoryModuleParam, provideProfileRemoteDataSourceProvider));
      this.singleUseTokenUseCaseProvider = SingleUseTokenUseCase_Factory.create(provideProfileRepositoryProvider);
      this.deleteCommentUseCaseProvider = DeleteCommentUseCase_Factory.create(provideCommentRepositoryProvider);
      this.muteCommentUseCaseProvider = MuteCommentUseCase_Factory.create(provideCommentRepositoryProvider);
      this.getUserSSOKeyUseCaseProvider = GetUserSSOKeyUseCase_Factory.create(provideUserRepositoryProvider);
      this.provideDispatchersProvider = CoroutineModule_ProvideDispatchersFactory.create(coroutineModuleParam);
      this.sSOStartLoginFlowModeUseCaseProvider = SSOStartLoginFlowModeUseCase_Factory.create(provideSdkManagerProvider);
      this.getRealtimeAvailabilityUseCaseProvider = GetRealtimeAvailabilityUseCase_Factory.create(getConfigUseCaseProvider);
      this.activateRealtimeUseCaseProvider = ActivateRealtimeUseCase_Factory.create(getConfigUseCaseProvider, getRealtimeAvailabilityUseCaseProvider, provideSharedPreferencesProvider, realtimeDataServiceProvider);
      this.viewActionCallbackUseCaseProvider = ViewActionCallbackUseCase_Factory.create(provideSdkManagerProvider);
      this.updateExtractDataUseCaseProvider = UpdateExtractDataUseCase_Factory.create(provideConversationRepositoryProvider);
      this.provideAdditionalConfigurationProvider = DoubleCheck.provider(AndroidModule_ProvideAdditionalConfigurationProviderFactory.create(androidModuleParam));
      this.logoutUseCaseProvider = LogoutUseCase_Factory.create(provideAuthorizationRepositoryProvider, resetLocalSessionDataUseCaseProvider);
      this.provideAnalyticsServiceProvider = DoubleCheck.provider(CoreServiceModule_ProvideAnalyticsServiceFactory.create(coreServiceModuleParam, provideRetrofitProvider));
      this.provideAnalyticsRemoteDataSourceProvider = DoubleCheck.provider(CoreRemoteModule_ProvideAnalyticsRemoteDataSourceFactory.create(coreRemoteModuleParam, provideAnalyticsServiceProvider));
      this.provideAnalyticsRepositoryProvider = DoubleCheck.provider(CoreRepositoryModule_ProvideAnalyticsRepositoryFactory.create(coreRepositoryModuleParam, provideAnalyticsRemoteDataSourceProvider));
      this.getAbTestGroupUseCaseProvider = GetAbTestGroupUseCase_Factory.create(provideAbTestGroupRepositoryProvider, getConfigUseCaseProvider);
      // Scoped. The ad provider is shared by SendEventUseCase, LandaZoAdsScope and LoadAdIdUseCase.
      this.provideAdProvider = DoubleCheck.provider(FlavorAndroidModule_ProvideAdProviderFactory.create(androidModuleParam));
      this.trackEventDelegateUseCaseProvider = TrackEventDelegateUseCase_Factory.create(provideSdkManagerProvider);
      this.sendEventUseCaseProvider = SendEventUseCase_Factory.create(provideAnalyticsRepositoryProvider, provideUserRepositoryProvider, readingEventHelperProvider, getAbTestGroupUseCaseProvider, provideAdProvider, getConfigUseCaseProvider, trackEventDelegateUseCaseProvider);
      this.sendErrorEventUseCaseProvider = SendErrorEventUseCase_Factory.create(provideAnalyticsRepositoryProvider);
      this.errorEventCreatorProvider = ErrorEventCreator_Factory.create(provideSharedPreferencesProvider, provideUserRepositoryProvider, getUserIdUseCaseProvider);
      // Forty providers, passed in the order of PreConversationVM's constructor. The inline
      // WebSDKProvider_Factory.create() gives this view-model factory its own provider object. The
      // same call appears again for ConversationVM and CommentThreadVM.
      this.preConversationVMProvider = PreConversationVM_Factory.create(readingEventHelperProvider, conversationObserverWasRemovedUseCaseProvider, provideResourceProvider, realtimeDataServiceProvider, getLayoutListenerUseCaseProvider, loginPromptUseCaseProvider, provideCommentLabelsServiceProvider, provideVotingServiceProvider, getAdProviderTypeUseCaseProvider, shouldShowBannersUseCaseProvider, getRelevantAdsWebViewDataProvider, customizeViewUseCaseProvider, getConfigUseCaseProvider, profileFeatureAvailabilityUseCaseProvider, rankCommentUseCaseProvider, startLoginUIFlowUseCaseProvider, getConversationUseCaseProvider, reportCommentUseCaseProvider, getShareLinkUseCaseProvider, singleUseTokenUseCaseProvider, provideCommentRepositoryProvider, deleteCommentUseCaseProvider, muteCommentUseCaseProvider, provideNetworkErrorHandlerProvider, provideSharedPreferencesProvider, getUserIdUseCaseProvider, getUserSSOKeyUseCaseProvider, provideAuthorizationRepositoryProvider, provideDispatchersProvider, WebSDKProvider_Factory.create(), sSOStartLoginFlowModeUseCaseProvider, activateRealtimeUseCaseProvider, viewActionCallbackUseCaseProvider, updateExtractDataUseCaseProvider, provideAdditionalConfigurationProvider, logoutUseCaseProvider, sendEventUseCaseProvider, sendErrorEventUseCaseProvider, errorEventCreatorProvider, getUserUseCaseProvider);
      this.markedViewedCommentUseCaseProvider = MarkedViewedCommentUseCase_Factory.create(provideCommentRepositoryProvider);
      this.addNewMessagesUseCaseProvider = AddNewMessagesUseCase_Factory.create(provideCommentRepositoryProvider);
      this.getConversationCountUseCaseProvider = GetConversationCountUseCase_Factory.create(provideCommentRepositoryProvider);
      this.markAsShownInterstitialForConversationProvider = MarkAsShownInterstitialForConversation_Factory.create(provideAdsRepositoryProvider);
      // Unscoped factory over the ads repository, event use cases, the scoped ad provider and
      // resources. It is read only by the ads manager provider that follows.
      this.landaZoAdsScopeProvider = LandaZoAdsScope_Factory.create(provideAdsRepositoryProvider, sendEventUseCaseProvider, getConfigUseCaseProvider, sendErrorEventUseCaseProvider, markAsShownInterstitialForConversationProvider, errorEventCreatorProvider, provideAdProvider, provideResourceProvider, getUserUseCaseProvider);
      // The ads manager is scoped. Its LandaZoAdsScope is built only once, on the manager's first
      // get(), even though landaZoAdsScopeProvider itself is unscoped.
      this.provideAdsManagerProvider = DoubleCheck.provider(FlavorAndroidModule_ProvideAdsManagerFactory.create(androidModuleParam, landaZoAdsScopeProvider));
      // Unscoped wrapper provider. ConversationVM receives it, while the advertisementManager()
      // helper builds the same wrapper directly for the inject methods. Both paths use the one
      // scoped ads manager.
      this.provideAdvertisementViewWrapperProvider = AndroidModule_ProvideAdvertisementViewWrapperFactory.create(androidModuleParam, provideAdsManagerProvider, provideSdkManagerProvider);
      // Forty-two providers in the order of ConversationVM's constructor. Unlike
      // PreConversationVM, it also takes the AdvertisementManager provider, so each ConversationVM
      // gets a new wrapper over the shared ads manager.
      this.conversationVMProvider = ConversationVM_Factory.create(markedViewedCommentUseCaseProvider, addNewMessagesUseCaseProvider, readingEventHelperProvider, getConversationCountUseCaseProvider, provideAdvertisementViewWrapperProvider, loginPromptUseCaseProvider, provideResourceProvider, provideCommentLabelsServiceProvider, provideVotingServiceProvider, viewActionCallbackUseCaseProvider, customizeViewUseCaseProvider, getAdProviderTypeUseCaseProvider, shouldShowBannersUseCaseProvider, getRelevantAdsWebViewDataProvider, rankCommentUseCaseProvider, startLoginUIFlowUseCaseProvider, getConversationUseCaseProvider, reportCommentUseCaseProvider, getShareLinkUseCaseProvider, deleteCommentUseCaseProvider, muteCommentUseCaseProvider, singleUseTokenUseCaseProvider, provideNetworkErrorHandlerProvider, profileFeatureAvailabilityUseCaseProvider, getUserIdUseCaseProvider, getUserSSOKeyUseCaseProvider, getConfigUseCaseProvider, provideCommentRepositoryProvider, provideAuthorizationRepositoryProvider, provideDispatchersProvider, provideSharedPreferencesProvider, WebSDKProvider_Factory.create(), sSOStartLoginFlowModeUseCaseProvider, activateRealtimeUseCaseProvider, updateExtractDataUseCaseProvider, provideAdditionalConfigurationProvider, realtimeDataServiceProvider, logoutUseCaseProvider, sendEventUseCaseProvider, sendErrorEventUseCaseProvider, errorEventCreatorProvider, getUserUseCaseProvider);
    }

    /**
     * Second wiring pass: the remaining view models and their use cases, the appeal stack, the
     * view-model map and its factory. It reads only fields set by initialize or earlier in this
     * method. The map must follow every view-model provider it lists, and the factory must follow
     * the map.
     */
    @SuppressWarnings("unchecked")
    private void initialize2(final AndroidModule androidModuleParam, final SdkModule sdkModuleParam,
        final CoroutineModule coroutineModuleParam, final NetworkModule networkModuleParam,
        final CoreServiceModule coreServiceModuleParam, final CoreRemoteModule coreRemoteModuleParam,
        final CoreRepositoryModule coreRepositoryModuleParam, final LocalModule localModuleParam) {
      this.navigationActivityVMProvider = NavigationActivityVM_Factory.create(customizeViewUseCaseProvider, provideSharedPreferencesProvider, provideAuthorizationRepositoryProvider, provideDispatchersProvider, provideResourceProvider, getConfigUseCaseProvider, logoutUseCaseProvider, sendEventUseCaseProvider, sendErrorEventUseCaseProvider, errorEventCreatorProvider, getUserUseCaseProvider);
      this.createCommentUseCaseProvider = CreateCommentUseCase_Factory.create(provideCommentRepositoryProvider, provideSharedPreferencesProvider, sendEventUseCaseProvider);
      this.typingCommentUseCaseProvider = TypingCommentUseCase_Factory.create(provideCommentRepositoryProvider, provideSharedPreferencesProvider);
      this.cloudinarySignUseCaseProvider = CloudinarySignUseCase_Factory.create(provideCommentRepositoryProvider);
      this.getConnectNetworksUseCaseProvider = GetConnectNetworksUseCase_Factory.create(provideConfigRepositoryProvider);
      this.getUserMentionsUseCaseProvider = GetUserMentionsUseCase_Factory.create(provideCommentRepositoryProvider);
      // Unscoped permissions provider built from resources, passed to both comment-creation view
      // models, so each view model gets its own OWPermissionsProvider.
      this.providePermissionsProvider = AndroidModule_ProvidePermissionsProviderFactory.create(androidModuleParam, provideResourceProvider);
      this.getGiphyProviderUseCaseProvider = GetGiphyProviderUseCase_Factory.create(getConfigUseCaseProvider, provideSdkManagerProvider);
      // Twenty-two providers. sendErrorEventUseCaseProvider fills two slots, and because it is
      // unscoped each slot receives its own SendErrorEventUseCase.
      this.commentCreationVMProvider = CommentCreationVM_Factory.create(createCommentUseCaseProvider, provideResourceProvider, startLoginUIFlowUseCaseProvider, typingCommentUseCaseProvider, sendErrorEventUseCaseProvider, customizeViewUseCaseProvider, cloudinarySignUseCaseProvider, getConnectNetworksUseCaseProvider, viewActionCallbackUseCaseProvider, getUserMentionsUseCaseProvider, providePermissionsProvider, provideCommentRepositoryProvider, getGiphyProviderUseCaseProvider, provideSharedPreferencesProvider, provideAuthorizationRepositoryProvider, provideDispatchersProvider, getConfigUseCaseProvider, logoutUseCaseProvider, sendEventUseCaseProvider, sendErrorEventUseCaseProvider, errorEventCreatorProvider, getUserUseCaseProvider);
      // Scoped, so FloatingCommentCreationVM and the SDK manager hold the same
      // OWAccessoryViewManagerInternal.
      this.provideAccessoryManagerInternalProvider = DoubleCheck.provider(AndroidModule_ProvideAccessoryManagerInternalFactory.create(androidModuleParam));
      // Twenty-three providers, including the scoped accessory manager. As with CommentCreationVM,
      // sendErrorEventUseCaseProvider fills two slots, each with its own instance.
      this.floatingCommentCreationVMProvider = FloatingCommentCreationVM_Factory.create(typingCommentUseCaseProvider, customizeViewUseCaseProvider, viewActionCallbackUseCaseProvider, provideAccessoryManagerInternalProvider, sendErrorEventUseCaseProvider, provideCommentRepositoryProvider, createCommentUseCaseProvider, startLoginUIFlowUseCaseProvider, cloudinarySignUseCaseProvider, getConnectNetworksUseCaseProvider, getUserMentionsUseCaseProvider, providePermissionsProvider, getGiphyProviderUseCaseProvider, provideResourceProvider, provideAuthorizationRepositoryProvider, provideSharedPreferencesProvider, provideDispatchersProvider, getConfigUseCaseProvider, logoutUseCaseProvider, sendEventUseCaseProvider, sendErrorEventUseCaseProvider, errorEventCreatorProvider, getUserUseCaseProvider);
      this.commentThreadVMProvider = CommentThreadVM_Factory.create(getConversationUseCaseProvider, rankCommentUseCaseProvider, getUserIdUseCaseProvider, muteCommentUseCaseProvider, startLoginUIFlowUseCaseProvider, provideResourceProvider, getShareLinkUseCaseProvider, getUserSSOKeyUseCaseProvider, profileFeatureAvailabilityUseCaseProvider, viewActionCallbackUseCaseProvider, provideAdditionalConfigurationProvider, singleUseTokenUseCaseProvider, WebSDKProvider_Factory.create(), markedViewedCommentUseCaseProvider, reportCommentUseCaseProvider, deleteCommentUseCaseProvider, provideCommentRepositoryProvider, provideCommentLabelsServiceProvider, provideVotingServiceProvider, getConfigUseCaseProvider, customizeViewUseCaseProvider, provideSharedPreferencesProvider, provideAuthorizationRepositoryProvider, provideDispatchersProvider, logoutUseCaseProvider, sendEventUseCaseProvider, sendErrorEventUseCaseProvider, errorEventCreatorProvider, getUserUseCaseProvider);
      this.getProfileUseCaseProvider = GetProfileUseCase_Factory.create(provideProfileRepositoryProvider);
      this.provideFormatterProvider = AndroidModule_ProvideFormatterFactory.create(androidModuleParam);
      this.followUseCaseProvider = FollowUseCase_Factory.create(provideProfileRepositoryProvider);
      this.unFollowUseCaseProvider = UnFollowUseCase_Factory.create(provideProfileRepositoryProvider);
      this.getPostsUseCaseProvider = GetPostsUseCase_Factory.create(provideProfileRepositoryProvider);
      // Seventeen providers. sendEventUseCaseProvider and getUserUseCaseProvider each fill two
      // slots, and since both are unscoped every slot gets a separate use-case object.
      this.profileViewModelProvider = ProfileViewModel_Factory.create(provideSharedPreferencesProvider, provideAuthorizationRepositoryProvider, provideDispatchersProvider, getConfigUseCaseProvider, sendEventUseCaseProvider, provideResourceProvider, getProfileUseCaseProvider, provideFormatterProvider, followUseCaseProvider, unFollowUseCaseProvider, getPostsUseCaseProvider, getUserUseCaseProvider, logoutUseCaseProvider, sendEventUseCaseProvider, sendErrorEventUseCaseProvider, errorEventCreatorProvider, getUserUseCaseProvider);
      this.getSocialNetworkUrlUseCaseProvider = GetSocialNetworkUrlUseCase_Factory.create(provideSharedPreferencesProvider, provideResourceProvider);
      this.refreshUserTokenUseCaseProvider = RefreshUserTokenUseCase_Factory.create(provideUserRepositoryProvider, provideAuthorizationRepositoryProvider);
      // Fourteen providers. sendEventUseCaseProvider fills two slots, each receiving its own
      // SendEventUseCase.
      this.loginViewModelProvider = LoginViewModel_Factory.create(provideSharedPreferencesProvider, getConfigUseCaseProvider, provideAuthorizationRepositoryProvider, provideDispatchersProvider, getSocialNetworkUrlUseCaseProvider, sendEventUseCaseProvider, getConnectNetworksUseCaseProvider, provideResourceProvider, refreshUserTokenUseCaseProvider, logoutUseCaseProvider, sendEventUseCaseProvider, sendErrorEventUseCaseProvider, errorEventCreatorProvider, getUserUseCaseProvider);
      this.reportReasonsUseCaseProvider = ReportReasonsUseCase_Factory.create(provideCommentRepositoryProvider);
      // The appeal service, data source and repository are scoped and sit on the limited Retrofit.
      // The one appeal repository is then shared by the posting, eligibility and options use
      // cases.
      this.provideAppealServiceProvider = DoubleCheck.provider(CoreServiceModule_ProvideAppealServiceFactory.create(coreServiceModuleParam, provideRetrofitWithLimitProvider));
      this.provideAppealRemoteDataSourceProvider = DoubleCheck.provider(CoreRemoteModule_ProvideAppealRemoteDataSourceFactory.create(coreRemoteModuleParam, provideAppealServiceProvider));
      this.provideAppealRepositoryProvider = DoubleCheck.provider(CoreRepositoryModule_ProvideAppealRepositoryFactory.create(coreRepositoryModuleParam, provideAppealRemoteDataSourceProvider));
      this.postCommentAppealUseCaseProvider = PostCommentAppealUseCase_Factory.create(provideAppealRepositoryProvider, provideCommentRepositoryProvider, provideSharedPreferencesProvider);
      this.getReportReasonsCounterAvailabilityUseCaseProvider = GetReportReasonsCounterAvailabilityUseCase_Factory.create(provideConfigRepositoryProvider);
      this.getReportReasonsCounterMaxLengthUseCaseProvider = GetReportReasonsCounterMaxLengthUseCase_Factory.create(provideConfigRepositoryProvider);
      this.getReportReasonsCounterMinLengthUseCaseProvider = GetReportReasonsCounterMinLengthUseCase_Factory.create(provideConfigRepositoryProvider);
      // Four small unscoped use cases over the scoped config repository. GetBrandColorUseCase is
      // passed to both report-reasons view models and to FilterTabsVM, each getting its own
      // instance.
      this.getBrandColorUseCaseProvider = GetBrandColorUseCase_Factory.create(provideConfigRepositoryProvider);
      this.reportReasonsSubmitVMProvider = ReportReasonsSubmitVM_Factory.create(reportReasonsUseCaseProvider, viewActionCallbackUseCaseProvider, provideConfigRepositoryProvider, postCommentAppealUseCaseProvider, getReportReasonsCounterAvailabilityUseCaseProvider, getReportReasonsCounterMaxLengthUseCaseProvider, getReportReasonsCounterMinLengthUseCaseProvider, getBrandColorUseCaseProvider);
      this.reportReasonsPopupVMProvider = ReportReasonsPopupVM_Factory.create(viewActionCallbackUseCaseProvider, getBrandColorUseCaseProvider);
      this.isEligibleToAppealUseCaseProvider = IsEligibleToAppealUseCase_Factory.create(provideAppealRepositoryProvider);
      this.getCommentLocallyUseCaseProvider = GetCommentLocallyUseCase_Factory.create(provideCommentRepositoryProvider, provideSharedPreferencesProvider);
      this.getAppealOptionsUseCaseProvider = GetAppealOptionsUseCase_Factory.create(provideAppealRepositoryProvider);
      this.commentClarityVMProvider = CommentClarityVM_Factory.create(provideAuthorizationRepositoryProvider, getConfigUseCaseProvider, isEligibleToAppealUseCaseProvider, getCommentLocallyUseCaseProvider, getAppealOptionsUseCaseProvider, provideSharedPreferencesProvider);
      this.getFilterTabsMetadataUseCaseProvider = GetFilterTabsMetadataUseCase_Factory.create(provideConversationRepositoryProvider, provideResourceProvider);
      this.getIsTabsEnabledUseCaseProvider = GetIsTabsEnabledUseCase_Factory.create(getConfigUseCaseProvider);
      this.filterTabsVMProvider = FilterTabsVM_Factory.create(getFilterTabsMetadataUseCaseProvider, getIsTabsEnabledUseCaseProvider, getBrandColorUseCaseProvider);
      // 12 is the expected size given to the map builder and matches the twelve put calls that
      // follow. The raw Provider casts let each view-model provider, typed to its own class, sit
      // in a map whose values are Provider<ViewModel>. A view model missing from this map has no
      // entry for ViewModelFactory to read.
      this.mapOfClassOfAndProviderOfViewModelProvider = MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(12).put(PreConversationVM.class, (Provider) preConversationVMProvider).put(ConversationVM.class, (Provider) conversationVMProvider).put(NavigationActivityVM.class, (Provider) navigationActivityVMProvider).put(CommentCreationVM.class, (Provider) commentCreationVMProvider).put(FloatingCommentCreationVM.class, (Provider) floatingCommentCreationVMProvider).put(CommentThreadVM.class, (Provider) commentThreadVMProvider).put(ProfileViewModel.class, (Provider) profileViewModelProvider).put(LoginViewModel.class, (Provider) loginViewModelProvider).put(ReportReasonsSubmitVM.class, (Provider) reportReasonsSubmitVMProvider).put(ReportReasonsPopupVM.class, (Provider) reportReasonsPopupVMProvider).put(CommentClarityVM.class, (Provider) commentClarityVMProvider).put(FilterTabsVM.class, (Provider) filterTabsVMProvider).build();
      this.viewModelFactoryProvider = SingleCheck.provider(ViewModelFactory_Factory.create(mapOfClassOfAndProviderOfViewModelProvider));
    }

    /**
     * Each public inject method forwards to a private helper that sets fields through the matching
     * MembersInjector. The helpers return the instance, which these void methods drop. Call them
     * only after build() has returned, since the helpers read providers set during construction.
     */
    @Override
    public void injectNavigationActivity(NavigationActivity navigationActivity) {
      injectNavigationActivity2(navigationActivity);
    }

    /**
     * The profile and login activities arrive typed as BaseMvvmActivity with different view-model
     * type arguments. Each therefore has its own helper, though both helpers set the same two
     * fields.
     */
    @Override
    public void injectProfileActivity(BaseMvvmActivity<ProfileViewModel> profileActivity) {
      injectBaseMvvmActivity(profileActivity);
    }

    @Override
    public void injectLoginActivity(BaseMvvmActivity<LoginViewModel> loginActivity) {
      injectBaseMvvmActivity2(loginActivity);
    }

    @Override
    public void injectPreConversationFragment(PreConversationFragment preConversationFragment) {
      injectPreConversationFragment2(preConversationFragment);
    }

    @Override
    public void injectCommentCreationFragment(CommentCreationFragment commentCreationFragment) {
      injectCommentCreationFragment2(commentCreationFragment);
    }

    @Override
    public void injectCommentCreationFloatingFragment(
        FloatingCommentCreationFragment floatingCommentCreationFragment) {
      injectFloatingCommentCreationFragment(floatingCommentCreationFragment);
    }

    @Override
    public void injectReportReasonsSubmitFragment(
        ReportReasonsSubmitFragment reportReasonsSubmitFragment) {
      injectReportReasonsSubmitFragment2(reportReasonsSubmitFragment);
    }

    @Override
    public void injectReportReasonsPopupFragment(
        ReportReasonsPopupFragment reportReasonsPopupFragment) {
      injectReportReasonsPopupFragment2(reportReasonsPopupFragment);
    }

    @Override
    public void injectCommentThreadFragment(CommentThreadFragment commentThreadFragment) {
      injectCommentThreadFragment2(commentThreadFragment);
    }

    @Override
    public void injectCommentClarityFragment(CommentClarityFragment commentClarityFragment) {
      injectCommentClarityFragment2(commentClarityFragment);
    }

    @Override
    public void injectSampleFragment(SampleFragment sampleFragment) {
      injectSampleFragment2(sampleFragment);
    }

    @Override
    public void injectConversationFragment(ConversationFragment conversationFragment) {
      injectConversationFragment2(conversationFragment);
    }

    /**
     * Called on an SDK manager created elsewhere. Every call builds a fresh coroutine scope,
     * reading helper and lifecycle listener for it, while the realtime service and accessory
     * manager come from scoped providers.
     */
    @Override
    public void injectLandaZo(LandaZoSdkManager landaZoSdkManager) {
      injectLandaZoSdkManager(landaZoSdkManager);
    }

    /**
     * The navigation activity receives only the shared ViewModelFactory and no
     * AdvertisementManager.
     */
    private NavigationActivity injectNavigationActivity2(NavigationActivity instance) {
      NavigationActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }

    private BaseMvvmActivity<ProfileViewModel> injectBaseMvvmActivity(
        BaseMvvmActivity<ProfileViewModel> instance) {
      // The factory is set first, then a new AdvertisementManager, so each profile activity gets
      // its own wrapper over the shared ads manager.
      BaseMvvmActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      BaseMvvmActivity_MembersInjector.injectAdvertisementManager(instance, advertisementManager());
      return instance;
    }

    private BaseMvvmActivity<LoginViewModel> injectBaseMvvmActivity2(
        BaseMvvmActivity<LoginViewModel> instance) {
      BaseMvvmActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      BaseMvvmActivity_MembersInjector.injectAdvertisementManager(instance, advertisementManager());
      return instance;
    }

    /**
     * The base-fragment fields are set first through BaseFragment_MembersInjector, then the
     * fragment's own AdvertisementManager. The resource provider comes from calling the
     * AndroidModule method directly, as the unscoped provideResourceProvider would.
     */
    private PreConversationFragment injectPreConversationFragment2(
        PreConversationFragment instance) {
      BaseFragment_MembersInjector.injectResourceProvider(instance, AndroidModule_ProvideResourceProviderFactory.provideResourceProvider(androidModule));
      BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      PreConversationFragment_MembersInjector.injectAdvertisementManager(instance, advertisementManager());
      return instance;
    }

    /**
     * The comment-creation, report-reasons, thread, clarity and sample fragments receive only the
     * two base-fragment fields: a resource provider and the shared ViewModelFactory.
     */
    private CommentCreationFragment injectCommentCreationFragment2(
        CommentCreationFragment instance) {
      BaseFragment_MembersInjector.injectResourceProvider(instance, AndroidModule_ProvideResourceProviderFactory.provideResourceProvider(androidModule));
      BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }

    private FloatingCommentCreationFragment injectFloatingCommentCreationFragment(
        FloatingCommentCreationFragment instance) {
      BaseFragment_MembersInjector.injectResourceProvider(instance, AndroidModule_ProvideResourceProviderFactory.provideResourceProvider(androidModule));
      BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }

    private ReportReasonsSubmitFragment injectReportReasonsSubmitFragment2(
        ReportReasonsSubmitFragment instance) {
      BaseFragment_MembersInjector.injectResourceProvider(instance, AndroidModule_ProvideResourceProviderFactory.provideResourceProvider(androidModule));
      BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }

    private ReportReasonsPopupFragment injectReportReasonsPopupFragment2(
        ReportReasonsPopupFragment instance) {
      BaseFragment_MembersInjector.injectResourceProvider(instance, AndroidModule_ProvideResourceProviderFactory.provideResourceProvider(androidModule));
      BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }

    private CommentThreadFragment injectCommentThreadFragment2(CommentThreadFragment instance) {
      BaseFragment_MembersInjector.injectResourceProvider(instance, AndroidModule_ProvideResourceProviderFactory.provideResourceProvider(androidModule));
      BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }

    private CommentClarityFragment injectCommentClarityFragment2(CommentClarityFragment instance) {
      BaseFragment_MembersInjector.injectResourceProvider(instance, AndroidModule_ProvideResourceProviderFactory.provideResourceProvider(androidModule));
      BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }

    private SampleFragment injectSampleFragment2(SampleFragment instance) {
      BaseFragment_MembersInjector.injectResourceProvider(instance, AndroidModule_ProvideResourceProviderFactory.provideResourceProvider(androidModule));
      BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }

    /**
     * Like PreConversationFragment, this fragment also gets its own AdvertisementManager after the
     * base-fragment fields. These two are the only fragments here that receive one.
     */
    private ConversationFragment injectConversationFragment2(ConversationFragment instance) {
      BaseFragment_MembersInjector.injectResourceProvider(instance, AndroidModule_ProvideResourceProviderFactory.provideResourceProvider(androidModule));
      BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      ConversationFragment_MembersInjector.injectAdvertisementManager(instance, advertisementManager());
      return instance;
    }

    /**
     * Sets seven fields in order. The coroutine scope is built second, and building it calls get()
     * on several scoped repository providers, so the first injection creates those repositories
     * and whatever their factories request at that point.
     */
    private LandaZoSdkManager injectLandaZoSdkManager(LandaZoSdkManager instance) {
      LandaZoSdkManager_MembersInjector.injectSharedPreferencesProvider(instance, AndroidModule_ProvideSharedPreferencesFactory.provideSharedPreferences(androidModule));
      // The scope is new on every call, so injecting the same manager twice gives it a different
      // LandaZoCoroutineScope object, with new use cases over the same repositories.
      LandaZoSdkManager_MembersInjector.injectCoroutineScope(instance, landaZoCoroutineScope());
      LandaZoSdkManager_MembersInjector.injectReadingEventHelper(instance, readingEventHelper());
      LandaZoSdkManager_MembersInjector.injectApplicationLifecycleListener(instance, oWApplicationLifecycleListener());
      LandaZoSdkManager_MembersInjector.injectRealtimeDataService(instance, realtimeDataServiceProvider.get());
      // Scoped accessory manager, the same object FloatingCommentCreationVM receives through its
      // factory.
      LandaZoSdkManager_MembersInjector.injectAccessoryViewManager(instance, provideAccessoryManagerInternalProvider.get());
      LandaZoSdkManager_MembersInjector.injectResourceProvider(instance, AndroidModule_ProvideResourceProviderFactory.provideResourceProvider(androidModule));
      return instance;
    }
  }
}
