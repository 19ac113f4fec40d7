/*
 * Builds the application-wide graph from an ApplicationModule. Every provider is wrapped in
 * DoubleCheck, so each accessor and the DNSService injection return one cached instance per
 * component. The DNS component receives its Gson, RxBus and context through these accessors, so it
 * works with the same objects. initialize must build providers before the ones that take them as
 * arguments.
 */
package dns.changer.dns.server.faster.internet.changer.di.component;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import dns.changer.dns.server.faster.internet.changer.DNSService;
import dns.changer.dns.server.faster.internet.changer.DNSService_MembersInjector;
import dns.changer.dns.server.faster.internet.changer.di.module.ApplicationModule;
import dns.changer.dns.server.faster.internet.changer.di.module.ApplicationModule_GsonFactory;
import dns.changer.dns.server.faster.internet.changer.di.module.ApplicationModule_ProvideApplicationContextFactory;
import dns.changer.dns.server.faster.internet.changer.di.module.ApplicationModule_ProvideApplicationFactory;
import dns.changer.dns.server.faster.internet.changer.di.module.ApplicationModule_ProvidesSharedPreferencesFactory;
import dns.changer.dns.server.faster.internet.changer.di.module.ApplicationModule_RxBusFactory;
import dns.changer.dns.server.faster.internet.changer.utils.RxBus;
import dns.changer.dns.server.faster.internet.common.FlyAppsLLC_Const;

import javax.inject.Provider;

public final class DaggerApplicationComponent implements ApplicationComponent {
  private MembersInjector<DNSService> dNSServiceMembersInjector;
  private Provider<Gson> gsonProvider;
  private Provider<Context> provideApplicationContextProvider;
  private Provider<FlyAppsLLC_Const> provideApplicationProvider;
  private Provider<SharedPreferences> providesSharedPreferencesProvider;
  private Provider<RxBus> rxBusProvider;

  public static final class Builder {
    public ApplicationModule applicationModule;

    private Builder() {
    }

    public ApplicationComponent build() {
      // Without a module no provider can be created, so build refuses to continue and names the
      // missing module in the error.
      if (this.applicationModule != null) {
        return new DaggerApplicationComponent(this);
      }
      throw new IllegalStateException(ApplicationModule.class.getCanonicalName() + " must be set");
    }

    public Builder applicationModule(ApplicationModule applicationModule) {
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }
  }

  public static Builder builder() {
    return new Builder();
  }

  private DaggerApplicationComponent(Builder builder) {
    initialize(builder);
  }

  private void initialize(Builder builder) {
    this.provideApplicationProvider = DoubleCheck.provider(ApplicationModule_ProvideApplicationFactory.create(builder.applicationModule));
    this.rxBusProvider = DoubleCheck.provider(ApplicationModule_RxBusFactory.create(builder.applicationModule));
    // The context comes from its own module method and provider, separate from the application
    // object created above.
    this.provideApplicationContextProvider = DoubleCheck.provider(ApplicationModule_ProvideApplicationContextFactory.create(builder.applicationModule));
    // SharedPreferences are derived from the cached application object, so
    // provideApplicationProvider must be assigned first or a null provider would be passed.
    this.providesSharedPreferencesProvider = DoubleCheck.provider(ApplicationModule_ProvidesSharedPreferencesFactory.create(builder.applicationModule, this.provideApplicationProvider));
    this.gsonProvider = DoubleCheck.provider(ApplicationModule_GsonFactory.create(builder.applicationModule));
    // Captures the rxBus, context and gson providers, so all three must be assigned above; a
    // DNSService then gets the same cached instances that rxBus(), appContext() and gson() return.
    this.dNSServiceMembersInjector = DNSService_MembersInjector.create(this.rxBusProvider, this.provideApplicationContextProvider, this.gsonProvider);
  }

  @Override
  public FlyAppsLLC_Const getMyApplication() {
    return this.provideApplicationProvider.get();
  }

  @Override
  public RxBus rxBus() {
    return this.rxBusProvider.get();
  }

  @Override
  public Context appContext() {
    return this.provideApplicationContextProvider.get();
  }

  @Override
  public SharedPreferences pref() {
    return this.providesSharedPreferencesProvider.get();
  }

  @Override
  public Gson gson() {
    return this.gsonProvider.get();
  }

  @Override
  public void inject(DNSService dnsService) {
    // The first injection or accessor call creates each cached object; later calls reuse it.
    this.dNSServiceMembersInjector.injectMembers(dnsService);
  }
}
