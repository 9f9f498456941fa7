/*
 * Hands out the API call for the user's connections as a Provider, so holders can start a new
 * fetch whenever they call get.
 */
package unnamed;

import com.daldelin.data.model.User;

import java.util.List;

import io.reactivex.Single;
import javax.inject.Provider;

/**
 * The user's connections from the "connections" endpoint. Each get() on connections gives a new
 * request; callers cache it as they need.
 */
public final class ContactsManager {
    public final Provider<Single<List<User>>> connections;

    public ContactsManager(final ConnectionsApi connectionsApi) {
        this.connections = new Provider<Single<List<User>>>() {
            @Override
            public Single<List<User>> get() {
                // No caching, retry or scheduler is added here; each subscriber gets the API's
                // Single as it is.
                return connectionsApi.getConnections();
            }
        };
    }
}
