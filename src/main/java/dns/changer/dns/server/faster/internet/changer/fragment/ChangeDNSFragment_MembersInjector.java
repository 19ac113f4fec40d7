/*
 * Fills the injectable members of a FragmentChangerDNS from two providers. The DNSInterface goes
 * into a static field shared by all fragment instances, and the Gson goes into the instance field.
 * injectMembers rejects a null target with a NullPointerException before touching either field.
 * The static helpers each set one member, and injectDnsInterface never reads its instance
 * argument.
 */
package dns.changer.dns.server.faster.internet.changer.fragment;

import com.google.gson.Gson;

import dagger.MembersInjector;

import dns.changer.dns.server.faster.internet.changer.DNSInterface;

import javax.inject.Provider;

public final class ChangeDNSFragment_MembersInjector
    implements MembersInjector<FragmentChangerDNS> {
  private final Provider<DNSInterface> dnsInterfaceProvider;
  private final Provider<Gson> gsonProvider;

  public ChangeDNSFragment_MembersInjector(Provider<DNSInterface> dnsInterfaceProvider,
      Provider<Gson> gsonProvider) {
    this.dnsInterfaceProvider = dnsInterfaceProvider;
    this.gsonProvider = gsonProvider;
  }

  public static MembersInjector<FragmentChangerDNS> create(Provider<DNSInterface> dnsInterfaceProvider, Provider<Gson> gsonProvider) {
    return new ChangeDNSFragment_MembersInjector(dnsInterfaceProvider, gsonProvider);
  }

  public void injectMembers(FragmentChangerDNS instance) {
    if (instance != null) {
      // Because the field is static, injecting any fragment replaces the DNSInterface that every
      // existing instance sees.
      FragmentChangerDNS.dnsInterface = this.dnsInterfaceProvider.get();
      instance.gson = this.gsonProvider.get();
      return;
    }
    throw new NullPointerException("Cannot inject members into a null reference");
  }

  public static void injectDnsInterface(FragmentChangerDNS instance, Provider<DNSInterface> dnsInterfaceProvider) {
    FragmentChangerDNS.dnsInterface = dnsInterfaceProvider.get();
  }

  public static void injectGson(FragmentChangerDNS instance, Provider<Gson> gsonProvider) {
    instance.gson = gsonProvider.get();
  }
}
