/*
 * Fills the rxBus, context and gson fields of an existing DNSService from three providers, reading
 * each provider at the moment of injection. A component builds one instance through create and
 * calls injectMembers once per service; the static inject methods set a single field each and can
 * be used on their own.
 */
package dns.changer.dns.server.faster.internet.changer;

import android.content.Context;

import com.google.gson.Gson;

import dagger.MembersInjector;

import dns.changer.dns.server.faster.internet.changer.utils.RxBus;

import javax.inject.Provider;

public final class DNSService_MembersInjector implements MembersInjector<DNSService> {
  private final Provider<Context> contextProvider;
  private final Provider<Gson> gsonProvider;
  private final Provider<RxBus> rxBusProvider;

  public DNSService_MembersInjector(Provider<RxBus> rxBusProvider, Provider<Context> contextProvider, Provider<Gson> gsonProvider) {
    this.rxBusProvider = rxBusProvider;
    this.contextProvider = contextProvider;
    this.gsonProvider = gsonProvider;
  }

  public static MembersInjector<DNSService> create(Provider<RxBus> rxBusProvider, Provider<Context> contextProvider, Provider<Gson> gsonProvider) {
    return new DNSService_MembersInjector(rxBusProvider, contextProvider, gsonProvider);
  }

  @Override
  public void injectMembers(DNSService instance) {
    // A null service is rejected with a NullPointerException, while the static single-field
    // methods below have no such check.
    if (instance != null) {
      // The fields are set in the order rxBus, context, gson, so if a provider throws, the fields
      // assigned before it keep their new values.
      instance.rxBus = this.rxBusProvider.get();
      instance.context = this.contextProvider.get();
      instance.gson = this.gsonProvider.get();
      return;
    }
    throw new NullPointerException("Cannot inject members into a null reference");
  }

  public static void injectRxBus(DNSService instance, Provider<RxBus> rxBusProvider) {
    instance.rxBus = rxBusProvider.get();
  }

  public static void injectContext(DNSService instance, Provider<Context> contextProvider) {
    instance.context = contextProvider.get();
  }

  public static void injectGson(DNSService instance, Provider<Gson> gsonProvider) {
    instance.gson = gsonProvider.get();
  }
}
