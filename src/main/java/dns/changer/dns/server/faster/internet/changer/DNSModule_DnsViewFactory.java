/*
 * Dagger factory that returns DNSModule's DNSView. get() throws with a message if the module
 * returns null, because the provider method is not marked @Nullable.
 */
package dns.changer.dns.server.faster.internet.changer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DNSModule_DnsViewFactory implements Factory<DNSView> {
    private final DNSModule module;

    public DNSModule_DnsViewFactory(DNSModule module) {
        this.module = module;
    }

    @Override
    public DNSView get() {
        return Preconditions.checkNotNull(this.module.dnsView(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<DNSView> create(DNSModule module) {
        return new DNSModule_DnsViewFactory(module);
    }

    /**
     * Calls the module directly and skips the null check that get() applies.
     */
    public static DNSView proxyDnsView(DNSModule instance) {
        return instance.dnsView();
    }
}
