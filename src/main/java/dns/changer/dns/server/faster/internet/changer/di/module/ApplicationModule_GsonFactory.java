package dns.changer.dns.server.faster.internet.changer.di.module;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * The module builds a new Gson on every call, and this factory does not cache the result.
 */
public final class ApplicationModule_GsonFactory implements Factory<Gson> {
    private final ApplicationModule module;

    public ApplicationModule_GsonFactory(ApplicationModule module) {
        this.module = module;
    }

    public Gson get() {
        return Preconditions.checkNotNull(this.module.gson(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Gson> create(ApplicationModule module) {
        return new ApplicationModule_GsonFactory(module);
    }
}
