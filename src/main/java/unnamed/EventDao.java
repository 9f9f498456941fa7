/*
 * Declares event storage: a one-shot list read, an observable list stream, insert, and deletes by
 * id, all, or older than a timestamp.
 */
package unnamed;

import com.daldelin.data.model.Event;

import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.Single;

public interface EventDao {

    Single<List<Event>> getAll();


    Flowable<List<Event>> observeAll();

    void insert(Event event);

    void deleteById(String eventId);

    void deleteAll();

    void deleteOlderThan(long timestamp);
}
