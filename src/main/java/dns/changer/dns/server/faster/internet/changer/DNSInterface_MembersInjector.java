package dns.changer.dns.server.faster.internet.changer;

import com.google.gson.Gson;

import dagger.MembersInjector;

import java.util.Objects;

import javax.inject.Provider;

public final class DNSInterface_MembersInjector implements MembersInjector<DNSInterface> {
    private final Provider<Gson> gsonProvider;

    public DNSInterface_MembersInjector(Provider<Gson> provider) {
        this.gsonProvider = provider;
    }

    public static MembersInjector<DNSInterface> create(Provider<Gson> provider) {
        return new DNSInterface_MembersInjector(provider);
    }

    @Override // dagger.MembersInjector
    public void injectMembers(DNSInterface dNSInterface) {
        // A null instance fails at once with this message.
        Objects.requireNonNull(dNSInterface, "Cannot inject members into a null reference");
        dNSInterface.gson = this.gsonProvider.get();
    }

    /**
     * Sets only gson from the given provider and needs no injector instance.
     */
    public static void injectGson(DNSInterface dNSInterface, Provider<Gson> provider) {
        dNSInterface.gson = provider.get();
    }
}
