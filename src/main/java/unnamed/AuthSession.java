/*
 * Source of the access token and its refresh, used by ApiClient.
 */
package unnamed;

import io.reactivex.Completable;

public interface AuthSession {
    public abstract Completable refreshAccessToken();

    public abstract String getAccessToken();
}
