/*
 * Builds the DNS-level dependency graph on top of an ApplicationComponent: gson, RxBus and context
 * come from that parent, and the DNSView comes from a DNSModule. initialize wires the providers in
 * dependency order, ending in the injector that FragmentChangerDNS instances receive through
 * inject. Both the module and the parent component must be given to the Builder before build
 * succeeds.
 */
package dns.changer.dns.server.faster.internet.changer;

import android.content.Context;

import com.google.gson.Gson;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import dns.changer.dns.server.faster.internet.changer.di.component.ApplicationComponent;
import dns.changer.dns.server.faster.internet.changer.fragment.ChangeDNSFragment_MembersInjector;
import dns.changer.dns.server.faster.internet.changer.fragment.FragmentChangerDNS;
import dns.changer.dns.server.faster.internet.changer.utils.RxBus;

import javax.inject.Provider;

public final class DaggerDNSComponent implements DNSComponent {
    private Provider<Context> appContextProvider;
    private MembersInjector<FragmentChangerDNS> changeDNSFragmentMembersInjector;
    private MembersInjector<DNSInterface> dNSInterfaceMembersInjector;
    private Provider<DNSInterface> dNSInterfaceProvider;
    private Provider<DNSView> dnsViewProvider;
    private Provider<Gson> gsonProvider;
    private Provider<RxBus> rxBusProvider;


    public static final class Builder {
        public ApplicationComponent applicationComponent;
        public DNSModule dNSModule;

        private Builder() {
        }

        public DNSComponent build() {
            // The module is checked first, so when both inputs are missing the error names
            // DNSModule.
            if (this.dNSModule == null) {
                throw new IllegalStateException(DNSModule.class.getCanonicalName() + " must be set");
            } else if (this.applicationComponent != null) {
                return new DaggerDNSComponent(this);
            } else {
                throw new IllegalStateException(ApplicationComponent.class.getCanonicalName() + " must be set");
            }
        }

        public Builder dNSModule(DNSModule dNSModule) {
            // Null is rejected here, so build only has to detect inputs that were never set.
            this.dNSModule = Preconditions.checkNotNull(dNSModule);
            return this;
        }

        public Builder applicationComponent(ApplicationComponent applicationComponent) {
            this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
            return this;
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    private DaggerDNSComponent(Builder builder) {
        initialize(builder);
    }

    private void initialize(final Builder builder) {
        // DoubleCheck caches the first DNSView, so view() and every DNSInterface built by this
        // component share one instance.
        this.dnsViewProvider = DoubleCheck.provider(DNSModule_DnsViewFactory.create(builder.dNSModule));
        // Not cached here: each get asks the parent component again, and whether the same Gson
        // comes back depends on the parent's own scoping. A null from the parent becomes a
        // NullPointerException with the message below.
        this.gsonProvider = new Factory<Gson>() {
            private final ApplicationComponent applicationComponent = builder.applicationComponent;

            @Override
            public Gson get() {
                return Preconditions.checkNotNull(this.applicationComponent.gson(), "Cannot return null from a non-@Nullable component method");
            }
        };
        // This reads the gsonProvider field right now, so the gson assignment must stay above this
        // line or the injector would receive null.
        this.dNSInterfaceMembersInjector = DNSInterface_MembersInjector.create(this.gsonProvider);
        this.rxBusProvider = new Factory<RxBus>() {
            private final ApplicationComponent applicationComponent = builder.applicationComponent;

            @Override
            public RxBus get() {
                return Preconditions.checkNotNull(this.applicationComponent.rxBus(), "Cannot return null from a non-@Nullable component method");
            }
        };
        this.appContextProvider = new Factory<Context>() {
            private final ApplicationComponent applicationComponent = builder.applicationComponent;

            @Override
            public Context get() {
                return Preconditions.checkNotNull(this.applicationComponent.appContext(), "Cannot return null from a non-@Nullable component method");
            }
        };
        // Needs all four providers already assigned; it is not wrapped in DoubleCheck, so nothing
        // here caches the DNSInterface it produces.
        this.dNSInterfaceProvider = DNSInterface_Factory.create(this.dNSInterfaceMembersInjector, this.dnsViewProvider, this.rxBusProvider, this.appContextProvider);
        // Must come last because it captures dNSInterfaceProvider, which is only set on the line
        // above.
        this.changeDNSFragmentMembersInjector = ChangeDNSFragment_MembersInjector.create(this.dNSInterfaceProvider, this.gsonProvider);
    }

    @Override
    public DNSView view() {
        return this.dnsViewProvider.get();
    }

    @Override
    public void inject(FragmentChangerDNS fragmentChangerDNS) {
        // Fills the fragment's fields through the injector wired in initialize, using the
        // DNSInterface and Gson providers.
        this.changeDNSFragmentMembersInjector.injectMembers(fragmentChangerDNS);
    }
}
