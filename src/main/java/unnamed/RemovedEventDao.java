package unnamed;

import com.daldelin.data.model.Event;

import java.util.List;

import io.reactivex.Flowable;

/**
 * Storage contract for removed events, expressed in the Event model.
 */
public interface RemovedEventDao {

    Flowable<List<Event>> observeAll();

    void insert(Event event);

    void deleteAll();
}
