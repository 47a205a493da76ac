/*
 * Dagger factory that supplies an OWPermissionsProvider. Each get() resolves a ResourceProvider
 * from its Provider at call time and passes it with the stored AndroidModule to the static
 * providePermissionsProvider. That method calls the module and rejects a null result. create
 * builds a factory from the same two inputs.
 */
package landaZo.core.android.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import landaZo.core.OWPermissionsProvider;
import landaZo.core.utils.ResourceProvider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AndroidModule_ProvidePermissionsProviderFactory implements Factory<OWPermissionsProvider> {
  private final AndroidModule module;

  private final Provider<ResourceProvider> resourceProvider;

  public AndroidModule_ProvidePermissionsProviderFactory(AndroidModule module,
      Provider<ResourceProvider> resourceProvider) {
    this.module = module;
    this.resourceProvider = resourceProvider;
  }

  @Override
  public OWPermissionsProvider get() {
    return providePermissionsProvider(module, resourceProvider.get());
  }

  public static AndroidModule_ProvidePermissionsProviderFactory create(AndroidModule module,
      Provider<ResourceProvider> resourceProvider) {
    return new AndroidModule_ProvidePermissionsProviderFactory(module, resourceProvider);
  }

  public static OWPermissionsProvider providePermissionsProvider(AndroidModule instance,
      ResourceProvider resourceProvider) {
    // checkNotNullFromProvides throws a NullPointerException when the module method returns null,
    // so this factory never hands out null.
    return Preconditions.checkNotNullFromProvides(instance.providePermissionsProvider(resourceProvider));
  }
}
