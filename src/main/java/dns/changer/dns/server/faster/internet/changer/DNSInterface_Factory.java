/*
 * Dagger factory that builds DNSInterface. Each get() call creates a new instance from the view,
 * bus and context providers and then runs the members injector to fill in its field-injected
 * members. The static create method takes its arguments in the same order as the constructor.
 */
package dns.changer.dns.server.faster.internet.changer;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import dns.changer.dns.server.faster.internet.changer.utils.RxBus;

import javax.inject.Provider;

public final class DNSInterface_Factory implements Factory<DNSInterface> {
    private final MembersInjector<DNSInterface> dNSInterfaceMembersInjector;
    private final Provider<Context> contextProvider;
    private final Provider<RxBus> rxBusProvider;
    private final Provider<DNSView> viewProvider;

    public DNSInterface_Factory(MembersInjector<DNSInterface> dNSInterfaceMembersInjector, Provider<DNSView> viewProvider, Provider<RxBus> rxBusProvider, Provider<Context> contextProvider) {
        this.dNSInterfaceMembersInjector = dNSInterfaceMembersInjector;
        this.viewProvider = viewProvider;
        this.rxBusProvider = rxBusProvider;
        this.contextProvider = contextProvider;
    }

    @Override
    public DNSInterface get() {
        // Field injection runs only after the constructor returns, so the constructor cannot use
        // the gson field yet.
        return MembersInjectors.injectMembers(this.dNSInterfaceMembersInjector, new DNSInterface(this.viewProvider.get(), this.rxBusProvider.get(), this.contextProvider.get()));
    }

    public static Factory<DNSInterface> create(MembersInjector<DNSInterface> membersInjector, Provider<DNSView> viewProvider, Provider<RxBus> rxBusProvider, Provider<Context> contextProvider) {
        return new DNSInterface_Factory(membersInjector, viewProvider, rxBusProvider, contextProvider);
    }
}
