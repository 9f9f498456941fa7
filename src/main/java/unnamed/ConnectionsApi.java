/*
 * Retrofit endpoint that loads connections as a Single list of users.
 */
package unnamed;

import com.daldelin.data.model.User;

import java.util.List;

import io.reactivex.Single;
import retrofit2.http.GET;

public interface ConnectionsApi {

    @GET("connections")
    Single<List<User>> getConnections();
}
