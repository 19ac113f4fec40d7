/*
 * Declares the application-wide singleton graph built from ApplicationModule: the app context, the
 * application object, Gson, SharedPreferences and RxBus. It can also inject a DNSService. Child
 * components such as the DNS component read their shared objects through these accessors.
 */
package dns.changer.dns.server.faster.internet.changer.di.component;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import dagger.Component;

import dns.changer.dns.server.faster.internet.changer.DNSService;
import dns.changer.dns.server.faster.internet.changer.di.module.ApplicationModule;
import dns.changer.dns.server.faster.internet.changer.utils.RxBus;
import dns.changer.dns.server.faster.internet.common.FlyAppsLLC_Const;

import javax.inject.Singleton;

@Singleton
@Component(modules = {ApplicationModule.class})
public interface ApplicationComponent {
    Context appContext();

    FlyAppsLLC_Const getMyApplication();

    Gson gson();

    void inject(DNSService dnsService);

    SharedPreferences pref();

    RxBus rxBus();
}
