/*
 * A Factory whose get() builds a ContactsManager around a ConnectionsApi. That API comes from the
 * Retrofit instance of the ApiClient taken from its provider.
 */
package unnamed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import kotlin.jvm.internal.Intrinsics;

public final class ConnectionsApiProvider implements Factory {
    private final AppModule module;
    private final Provider<ApiClient> apiClientProvider;

    @Override
    public final Object get() {
        // The client is fetched on every call; whether it is shared depends on the provider passed
        // in.
        ApiClient webService = this.apiClientProvider.get();
        Intrinsics.checkParameterIsNotNull(webService, "webService");
        // The API object is requested from the client anew on every call to get().
        Object created = webService.retrofit.create(ConnectionsApi.class);
        Intrinsics.checkExpressionValueIsNotNull(created, "webService.retrofit.crea…nnectionsApi::class.java)");
        ConnectionsApi api = (ConnectionsApi)created;
        // A fresh manager is built per call; since a new object is never null, this check cannot
        // fail.
        return Preconditions.checkNotNull(new ContactsManager(api), "Cannot return null from a non-@Nullable @Provides method");
    }

    public ConnectionsApiProvider(AppModule module, Provider<ApiClient> apiClientProvider) {
        this.module = module;
        this.apiClientProvider = apiClientProvider;
    }
}
