/*
 * Static setters that write each injected member of BaseViewModel straight into its field. Java
 * can reach those fields because a Kotlin lateinit property exposes its backing field with the
 * setter's visibility. Callers must run these after building the view model and before it reads
 * any of these members.
 */
package landaZo.core.presentation.base;

import landaZo.core.data.utils.ErrorEventCreator;
import landaZo.core.domain.usecase.GetUserUseCase;
import landaZo.core.domain.usecase.LogoutUseCase;
import landaZo.core.domain.usecase.SendErrorEventUseCase;
import landaZo.core.domain.usecase.SendEventUseCase;

/**
 * Sets the five injected members of a BaseViewModel, as the view model factories call it.
 */
public final class BaseViewModel_MembersInjector {
  /**
   * Private, so only the static setters are usable from outside.
   */
  private BaseViewModel_MembersInjector() {
  }

  public static void injectLogoutUseCase(BaseViewModel instance, LogoutUseCase logoutUseCase) {
    instance.logoutUseCase = logoutUseCase;
  }

  public static void injectSendEventUseCase(BaseViewModel instance,
      SendEventUseCase sendEventUseCase) {
    instance.sendEventUseCase = sendEventUseCase;
  }

  public static void injectSendErrorEventUseCase(BaseViewModel instance,
      SendErrorEventUseCase sendErrorEventUseCase) {
    instance.sendErrorEventUseCase = sendErrorEventUseCase;
  }

  public static void injectErrorEventCreator(BaseViewModel instance,
      ErrorEventCreator errorEventCreator) {
    instance.errorEventCreator = errorEventCreator;
  }

  public static void injectUserUseCase(BaseViewModel instance, GetUserUseCase userUseCase) {
    instance.userUseCase = userUseCase;
  }
}
