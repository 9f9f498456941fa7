package unnamed;

import com.daldelin.data.model.User;

import java.util.List;

/**
 * The "connections" path is relative to the base URL set in ApiClient.
 */
public interface ConnectionsApi {

    @cvd(a = "connections")
    cdd<List<User>> getConnections();
}
