/*
 * Dagger factory that yields a CommentStyleParser by calling provideVotingService on the
 * CoreRepositoryModule it was built with. get() and the static provideVotingService make the same
 * call. checkNotNullFromProvides throws a NullPointerException when the module returns null.
 */
package landaZo.core.data.repository.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import landaZo.core.utils.CommentStyleParser;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CoreRepositoryModule_ProvideVotingServiceFactory implements Factory<CommentStyleParser> {
  private final CoreRepositoryModule module;

  public CoreRepositoryModule_ProvideVotingServiceFactory(CoreRepositoryModule module) {
    this.module = module;
  }

  @Override
  public CommentStyleParser get() {
    return provideVotingService(module);
  }

  public static CoreRepositoryModule_ProvideVotingServiceFactory create(CoreRepositoryModule module) {
    return new CoreRepositoryModule_ProvideVotingServiceFactory(module);
  }

  public static CommentStyleParser provideVotingService(CoreRepositoryModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideVotingService());
  }
}
