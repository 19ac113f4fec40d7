/*
 * Dagger factory that hands out the application instance held by an ApplicationModule. get() asks
 * the module each time and throws a NullPointerException if the provider returns null. create
 * wraps a module in a factory, while proxyProvideApplication calls the provider directly with no
 * null check.
 */
package dns.changer.dns.server.faster.internet.changer.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import dns.changer.dns.server.faster.internet.common.FlyAppsLLC_Const;

public final class ApplicationModule_ProvideApplicationFactory
    implements Factory<FlyAppsLLC_Const> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideApplicationFactory(ApplicationModule module) {
    this.module = module;
  }

  public FlyAppsLLC_Const get() {
    return Preconditions.checkNotNull(this.module.provideApplication(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FlyAppsLLC_Const> create(ApplicationModule module) {
    return new ApplicationModule_ProvideApplicationFactory(module);
  }

  public static FlyAppsLLC_Const proxyProvideApplication(ApplicationModule instance) {
    return instance.provideApplication();
  }
}
