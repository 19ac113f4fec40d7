package dns.changer.dns.server.faster.internet.common;

import android.app.Application;

import dns.changer.dns.server.faster.internet.MainActivity;
import dns.changer.dns.server.faster.internet.changer.di.component.ApplicationComponent;
import dns.changer.dns.server.faster.internet.changer.di.component.DaggerApplicationComponent;
import dns.changer.dns.server.faster.internet.changer.di.module.ApplicationModule;

import org.xbill.DNS.config.AndroidResolverConfigProvider;

/**
 * The application. It builds the ApplicationComponent once and keeps the MainActivity that is
 * currently running, for the screens that reach the activity through it.
 */
public class FlyAppsLLC_Const extends Application {
    private static ApplicationComponent applicationComponent;
    private static MainActivity mainActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        // dnsjava reads the device's DNS servers through the context on Android.
        AndroidResolverConfigProvider.setContext(this);
        applicationComponent = DaggerApplicationComponent.builder()
                .applicationModule(new ApplicationModule(this))
                .build();
    }

    public static ApplicationComponent getApplicationComponent() {
        return applicationComponent;
    }

    public static MainActivity getMainActivity() {
        return mainActivity;
    }

    public static void setMainActivity(MainActivity activity) {
        mainActivity = activity;
    }
}
