/*
 * Holds the DNSView given at construction and provides that same instance to the ActivityScope
 * graph.
 */
package dns.changer.dns.server.faster.internet.changer;

import dagger.Provides;

import dns.changer.dns.server.faster.internet.changer.di.scope.ActivityScope;

@dagger.Module
@ActivityScope
public class DNSModule {
    private DNSView dnsView;

    public DNSModule(DNSView dnsView) {
        this.dnsView = dnsView;
    }

    @Provides
    @ActivityScope
    public DNSView dnsView() {
        return this.dnsView;
    }
}
