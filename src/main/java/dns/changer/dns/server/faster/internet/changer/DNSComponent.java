/*
 * Dagger component in ActivityScope that gets shared bindings from ApplicationComponent and the
 * DNSView from DNSModule. It injects FragmentChangerDNS and exposes that DNSView.
 */
package dns.changer.dns.server.faster.internet.changer;

import dagger.Component;

import dns.changer.dns.server.faster.internet.changer.di.component.ApplicationComponent;
import dns.changer.dns.server.faster.internet.changer.di.scope.ActivityScope;
import dns.changer.dns.server.faster.internet.changer.fragment.FragmentChangerDNS;

@ActivityScope
@Component(dependencies = {ApplicationComponent.class}, modules = {DNSModule.class})
public interface DNSComponent {
    void inject(FragmentChangerDNS fragmentChangerDNS);

    DNSView view();
}
