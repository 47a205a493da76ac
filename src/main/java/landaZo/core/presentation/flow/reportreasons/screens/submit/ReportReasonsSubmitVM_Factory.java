/*
 * Builds report-reasons submit view models for Dagger by holding one JSR-330 Provider per
 * constructor dependency and resolving them on demand. The container calls create once with eight
 * providers, then calls get whenever it needs a view model; get pulls one instance from each
 * provider and hands them to newInstance, which calls the view model constructor. The providers
 * are the only state, and they are fixed after construction.
 */
package landaZo.core.presentation.flow.reportreasons.screens.submit;

import dagger.internal.Factory;

import javax.inject.Provider;

import landaZo.core.data.repository.ConfigRepository;
import landaZo.core.domain.usecase.GetBrandColorUseCase;
import landaZo.core.domain.usecase.GetReportReasonsCounterAvailabilityUseCase;
import landaZo.core.domain.usecase.GetReportReasonsCounterMaxLengthUseCase;
import landaZo.core.domain.usecase.GetReportReasonsCounterMinLengthUseCase;
import landaZo.core.domain.usecase.ReportReasonsUseCase;
import landaZo.core.domain.usecase.ViewActionCallbackUseCase;
import landaZo.core.domain.usecase.appeal.PostCommentAppealUseCase;

/**
 * Each call to get builds a new ReportReasonsSubmitVM, so view model identity or lifetime has to
 * be managed by whoever calls get.
 */
public final class ReportReasonsSubmitVM_Factory implements Factory<ReportReasonsSubmitVM> {
  /**
   * The providers are stored instead of resolved instances so that resolution waits until get
   * runs, not until the factory exists.
   */
  private final Provider<ReportReasonsUseCase> reportReasonsUseCaseProvider;

  private final Provider<ViewActionCallbackUseCase> viewActionCallbackUseCaseProvider;

  private final Provider<ConfigRepository> configRepositoryProvider;

  private final Provider<PostCommentAppealUseCase> postCommentAppealUseCaseProvider;

  private final Provider<GetReportReasonsCounterAvailabilityUseCase> getReportReasonsCounterAvailabilityUseCaseProvider;

  private final Provider<GetReportReasonsCounterMaxLengthUseCase> getReportReasonsCounterMaxLengthUseCaseProvider;

  private final Provider<GetReportReasonsCounterMinLengthUseCase> getReportReasonsCounterMinLengthUseCaseProvider;

  private final Provider<GetBrandColorUseCase> getBrandColorUseCaseProvider;

  /**
   * Only stores the eight providers and never calls them, so creating the factory costs nothing
   * and reads no dependency.
   */
  public ReportReasonsSubmitVM_Factory(
      Provider<ReportReasonsUseCase> reportReasonsUseCaseProvider,
      Provider<ViewActionCallbackUseCase> viewActionCallbackUseCaseProvider,
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<PostCommentAppealUseCase> postCommentAppealUseCaseProvider,
      Provider<GetReportReasonsCounterAvailabilityUseCase> getReportReasonsCounterAvailabilityUseCaseProvider,
      Provider<GetReportReasonsCounterMaxLengthUseCase> getReportReasonsCounterMaxLengthUseCaseProvider,
      Provider<GetReportReasonsCounterMinLengthUseCase> getReportReasonsCounterMinLengthUseCaseProvider,
      Provider<GetBrandColorUseCase> getBrandColorUseCaseProvider) {
    // No null check is made here, so a null provider shows up only later, as a
    // NullPointerException when get calls it.
    this.reportReasonsUseCaseProvider = reportReasonsUseCaseProvider;
    this.viewActionCallbackUseCaseProvider = viewActionCallbackUseCaseProvider;
    this.configRepositoryProvider = configRepositoryProvider;
    this.postCommentAppealUseCaseProvider = postCommentAppealUseCaseProvider;
    this.getReportReasonsCounterAvailabilityUseCaseProvider = getReportReasonsCounterAvailabilityUseCaseProvider;
    this.getReportReasonsCounterMaxLengthUseCaseProvider = getReportReasonsCounterMaxLengthUseCaseProvider;
    this.getReportReasonsCounterMinLengthUseCaseProvider = getReportReasonsCounterMinLengthUseCaseProvider;
    this.getBrandColorUseCaseProvider = getBrandColorUseCaseProvider;
  }

  @Override
  public ReportReasonsSubmitVM get() {
    // Calls each provider's get once per view model, in the same order as the constructor
    // parameters, so every dependency is whatever its provider returns for that call. An exception
    // from any provider is not caught and stops the view model from being built.
    return newInstance(reportReasonsUseCaseProvider.get(), viewActionCallbackUseCaseProvider.get(), configRepositoryProvider.get(), postCommentAppealUseCaseProvider.get(), getReportReasonsCounterAvailabilityUseCaseProvider.get(), getReportReasonsCounterMaxLengthUseCaseProvider.get(), getReportReasonsCounterMinLengthUseCaseProvider.get(), getBrandColorUseCaseProvider.get());
  }

  /**
   * Static entry point for component code. It only wraps the constructor and does no caching, so
   * two calls give two separate factories.
   */
  public static ReportReasonsSubmitVM_Factory create(
      Provider<ReportReasonsUseCase> reportReasonsUseCaseProvider,
      Provider<ViewActionCallbackUseCase> viewActionCallbackUseCaseProvider,
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<PostCommentAppealUseCase> postCommentAppealUseCaseProvider,
      Provider<GetReportReasonsCounterAvailabilityUseCase> getReportReasonsCounterAvailabilityUseCaseProvider,
      Provider<GetReportReasonsCounterMaxLengthUseCase> getReportReasonsCounterMaxLengthUseCaseProvider,
      Provider<GetReportReasonsCounterMinLengthUseCase> getReportReasonsCounterMinLengthUseCaseProvider,
      Provider<GetBrandColorUseCase> getBrandColorUseCaseProvider) {
    return new ReportReasonsSubmitVM_Factory(reportReasonsUseCaseProvider, viewActionCallbackUseCaseProvider, configRepositoryProvider, postCommentAppealUseCaseProvider, getReportReasonsCounterAvailabilityUseCaseProvider, getReportReasonsCounterMaxLengthUseCaseProvider, getReportReasonsCounterMinLengthUseCaseProvider, getBrandColorUseCaseProvider);
  }

  /**
   * Lets callers that already hold the eight dependency instances build a view model without going
   * through providers, for example in tests.
   */
  public static ReportReasonsSubmitVM newInstance(ReportReasonsUseCase reportReasonsUseCase,
      ViewActionCallbackUseCase viewActionCallbackUseCase, ConfigRepository configRepository,
      PostCommentAppealUseCase postCommentAppealUseCase,
      GetReportReasonsCounterAvailabilityUseCase getReportReasonsCounterAvailabilityUseCase,
      GetReportReasonsCounterMaxLengthUseCase getReportReasonsCounterMaxLengthUseCase,
      GetReportReasonsCounterMinLengthUseCase getReportReasonsCounterMinLengthUseCase,
      GetBrandColorUseCase getBrandColorUseCase) {
    // Arguments are passed positionally, so their order must match the ReportReasonsSubmitVM
    // constructor. Swapping two parameters of the same type would not be caught by the compiler.
    return new ReportReasonsSubmitVM(reportReasonsUseCase, viewActionCallbackUseCase, configRepository, postCommentAppealUseCase, getReportReasonsCounterAvailabilityUseCase, getReportReasonsCounterMaxLengthUseCase, getReportReasonsCounterMinLengthUseCase, getBrandColorUseCase);
  }
}
