/*
 * Dagger factory for SharedPreferences: each get() first pulls the application from the provider
 * and then hands it to the module's providesSharedPreferences, so the provider must be ready
 * before the first get().
 */
package dns.changer.dns.server.faster.internet.changer.di.module;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import dns.changer.dns.server.faster.internet.common.FlyAppsLLC_Const;

import javax.inject.Provider;

/**
 * Opens the default preferences of the application that applicationProvider hands out.
 */
public final class ApplicationModule_ProvidesSharedPreferencesFactory implements Factory<SharedPreferences> {
    private final ApplicationModule module;
    /**
     * Asked on every get(), not in the constructor.
     */
    private final Provider<FlyAppsLLC_Const> applicationProvider;

    public ApplicationModule_ProvidesSharedPreferencesFactory(ApplicationModule module, Provider<FlyAppsLLC_Const> applicationProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
    }

    public SharedPreferences get() {
        // A null from the module throws NullPointerException with the quoted message instead of
        // being injected.
        return Preconditions.checkNotNull(this.module.providesSharedPreferences(this.applicationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<SharedPreferences> create(ApplicationModule module, Provider<FlyAppsLLC_Const> applicationProvider) {
        return new ApplicationModule_ProvidesSharedPreferencesFactory(module, applicationProvider);
    }
}
