/*
 * Declares event-response storage: an observable stream of all responses, a one-shot lookup by
 * event id, insert, and delete-all.
 */
package unnamed;

import com.daldelin.data.model.EventResponse;

import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.Single;

public interface EventResponseDao {

    Flowable<List<EventResponse>> observeAll();

    Single<List<EventResponse>> findByEventId(String eventId);

    void insert(EventResponse eventResponse);

    void deleteAll();

}
