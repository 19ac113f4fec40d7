/*
 * Dagger members injector that sets the gson field on an already constructed DNSInterface from its
 * provider.
 */
package dns.changer.dns.server.faster.internet.changer;

import com.google.gson.Gson;

import dagger.MembersInjector;

import java.util.Objects;

import javax.inject.Provider;

public final class DNSInterface_MembersInjector implements MembersInjector<DNSInterface> {
    private final Provider<Gson> gsonProvider;

    public DNSInterface_MembersInjector(Provider<Gson> gsonProvider) {
        this.gsonProvider = gsonProvider;
    }

    public static MembersInjector<DNSInterface> create(Provider<Gson> gsonProvider) {
        return new DNSInterface_MembersInjector(gsonProvider);
    }

    @Override
    public void injectMembers(DNSInterface instance) {
        // A null instance fails right away with this message.
        Objects.requireNonNull(instance, "Cannot inject members into a null reference");
        instance.gson = this.gsonProvider.get();
    }

    /**
     * Static form that sets the same field directly, without a null check.
     */
    public static void injectGson(DNSInterface instance, Provider<Gson> gsonProvider) {
        instance.gson = gsonProvider.get();
    }
}
