/*
 * Dagger factory for the module's RxBus provider; get() adds a non-null check and proxyRxBus skips
 * it. Each get() calls rxBus(), which builds a new RxBus, so one shared bus needs a scoping
 * provider around this factory.
 */
package dns.changer.dns.server.faster.internet.changer.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import dns.changer.dns.server.faster.internet.changer.utils.RxBus;

public final class ApplicationModule_RxBusFactory implements Factory<RxBus> {
    private final ApplicationModule module;

    public ApplicationModule_RxBusFactory(ApplicationModule module) {
        this.module = module;
    }

    public RxBus get() {
        return Preconditions.checkNotNull(this.module.rxBus(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<RxBus> create(ApplicationModule module) {
        return new ApplicationModule_RxBusFactory(module);
    }

    public static RxBus proxyRxBus(ApplicationModule instance) {
        return instance.rxBus();
    }
}
