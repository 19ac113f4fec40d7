/*
 * Dagger module that supplies app-wide objects from the application instance given to its
 * constructor: the application and its application context, a new RxBus, the application's default
 * SharedPreferences, and a Gson with default settings. Each provider is marked @Singleton, so a
 * component of that scope builds each object once.
 */
package dns.changer.dns.server.faster.internet.changer.di.module;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dagger.Module;
import dagger.Provides;

import dns.changer.dns.server.faster.internet.changer.utils.RxBus;
import dns.changer.dns.server.faster.internet.common.FlyAppsLLC_Const;

import javax.inject.Singleton;

@Module
@Singleton
public class ApplicationModule {
    private FlyAppsLLC_Const application;

    public ApplicationModule(FlyAppsLLC_Const application) {
        this.application = application;
    }


    @Provides
    @Singleton
    public FlyAppsLLC_Const provideApplication() {
        return application;
    }

    @Provides
    @Singleton
    public RxBus rxBus(){
        return new RxBus();
    }

    @Provides
    @Singleton
    public SharedPreferences providesSharedPreferences(FlyAppsLLC_Const application) {
        // The application arrives as a parameter resolved through provideApplication, which
        // returns the same object held in the field.
        return PreferenceManager.getDefaultSharedPreferences(application);
    }

    @Provides
    @Singleton
    public Gson gson() {
        return new GsonBuilder().create();
    }

    @Provides
    @Singleton
    public Context provideApplicationContext() {
        return application.getApplicationContext();
    }
}
