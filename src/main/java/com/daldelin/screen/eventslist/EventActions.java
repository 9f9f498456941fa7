/*
 * Handles actions on the events list (inviting, showing attendees, refreshing, deleting and
 * changing attendee status) by running repository calls on the IO scheduler and pushing a rebuilt
 * list to the listener on the main thread. Refreshes, deletes and status changes each build a
 * cached Completable, store it by event id in one of three maps, and subscribe to it through one
 * shared CompositeDisposable; a doFinally removes the map entry when that chain ends. The
 * lifecycle passed in drives the rest: ON_PAUSE clears the subscriptions, and ON_RESUME
 * resubscribes to whatever is still stored and refetches the event last opened. The error path of
 * every chain still emits a list, so doOnSuccess redraws the screen whether the call worked or
 * not.
 */
package com.daldelin.screen.eventslist;

import com.daldelin.data.model.Event;
import com.daldelin.data.model.Status;
import com.daldelin.data.model.User;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import unnamed.EventRepository;
import unnamed.EventViewModel;
import unnamed.EventsAdapter;
import unnamed.InvalidEventErrorMapper;

public final class EventActions implements LifecycleObserver, EventsAdapter.EventActionListener {
  public static final Companion Companion = new Companion((byte) 0);
  /**
   * Id of the event last opened for inviting or for its attendees. The next resume fetches it
   * again, and a finished fetch clears it.
   */
  private String currentEventId;
  private final EventRepository eventsManager;
  private final Listener listener;
  /**
   * Holds every subscription made here; it is cleared on pause and filled again on resume.
   */
  private final CompositeDisposable disposables;
  /**
   * Pending delete chains keyed by event id; restoreDeletingEvents resubscribes to the ones still
   * present.
   */
  private final Map<String, Completable> deletingEvents;
  /**
   * Pending refresh chains keyed by event id, read by refreshEvent on resume.
   */
  private final Map<String, Completable> refreshingEvents;
  /**
   * Pending status-change chains keyed by event id, read by restoreStatusUpdates on resume.
   */
  private final Map<String, Completable> statusUpdates;

  /**
   * The listener shows the event's attendees. The callback fetches the event again once they are
   * dismissed.
   */
  @Override
  public final void onShowAttendees(String eventId) { Intrinsics.checkParameterIsNotNull(eventId, "eventId");
    // Set before the attendees are shown, so refreshEvent on the next resume also refetches this
    // event.
    currentEventId = eventId;
    listener.showAttendees(eventId, new RefreshEventAction(this, eventId));
  }

  // Refreshes the event once the attendees are dismissed
  static final class RefreshEventAction extends Lambda<Unit> implements Function0<Unit> {
    final EventActions actions;
    final String eventId;

    RefreshEventAction(EventActions actions, String eventId) {
      super(0);
      this.actions = actions;
      this.eventId = eventId;
    }

    /**
     * Returns Unit because the class implements Kotlin's Function0.
     */
    @Override
    public final Unit invoke() { EventActions.fetchEventById(this.actions, this.eventId);
      return Unit.INSTANCE;
    }
  }

  @Override
  public final void onInvite(String eventId) {
    Intrinsics.checkParameterIsNotNull(eventId, "eventId");
    // Stored so that the ON_RESUME handler refetches this event after the invite screen returns.
    currentEventId = eventId;
    // This is a linear search for the first view model whose event id equals eventId, and found
    // ends as null when none match.
    Iterator iterator = listener.getEvents().iterator();
    Object found;
    do {
      if (!iterator.hasNext()) {
        found = null;
        break;
      }
      found = iterator.next();
    } while (!Intrinsics.areEqual(((EventViewModel) found).event.id, eventId));
    EventViewModel event = (EventViewModel) found;
    // When no item matches, neither the flag nor the invite screen is touched.
    if (event != null) {
      // The flag is set in place on the listener's own model, not on a copy.
      event.refreshing = true;
      if (event != null && event.event != null) {
        listener.showInviteScreen(event.event);
      }
    }
  }

  public static final Map getDeletingEvents(EventActions actions) {
    return actions.deletingEvents;
  }

  /**
   * Fetches one event and shows the list with that item replaced. Because cache() follows
   * subscribeOn, the repository call starts once, and a later resubscription from refreshEvent
   * reattaches to it instead of calling again. The operators after observeOn run on the main
   * thread.
   */
  private final void fetchEvent(final String eventId) {
    Completable refreshCompletable = eventsManager.getEvent(eventId).subscribeOn(Schedulers.io()).cache().observeOn(AndroidSchedulers.mainThread()).doFinally(new Action() {
      @Override
      public final void run() {
        // doFinally runs on completion, error or disposal, so the entry and currentEventId are
        // cleared however the subscription ends.
        EventActions.getRefreshingEvents(EventActions.this).remove(eventId);
        EventActions.clearCurrentEventId(EventActions.this);
      }
    }).map(new Function() {
      @Override
      public final Object apply(Object value) {
        Event freshEvent = (Event) value;
        Intrinsics.checkParameterIsNotNull(freshEvent, "freshEvent");
        Iterable<EventViewModel> iterable = EventActions.getListener(EventActions.this).getEvents();
        Collection list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        // The list keeps its order and only the item with this id is rebuilt from the fresh event;
        // for example, ids [a, b, c] refreshing b give [a, new b, c].
        for (EventViewModel item : iterable) {
          if (Intrinsics.areEqual(item.event.id, eventId)) {
            item = new EventViewModel(freshEvent);
          }
          list.add(item);
        }
        return (List) list;
      }
    }).onErrorResumeNext(new Function() {
      @Override
      public final Object apply(Object error) {
        Intrinsics.checkParameterIsNotNull(error, "it");
        // On failure a list is still emitted, with the matching item replaced by a copy, so
        // doOnSuccess redraws it either way.
        Iterable<EventViewModel> iterable = EventActions.getListener(EventActions.this).getEvents();
        Collection list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        for (EventViewModel item : iterable) {
          if (Intrinsics.areEqual(item.event.id, eventId)) {
            item = EventViewModel.copy$default(item, null, false, false, false, 11);
          }
          list.add(item);
        }
        return Single.just((List) list);
      }
    }).doOnSuccess(new Consumer() {
      @Override
      public final void accept(Object value) {
        List list = (List) value;
        Listener eventsListener = EventActions.getListener(EventActions.this);
        Intrinsics.checkExpressionValueIsNotNull(list, "it");
        eventsListener.showEvents(list);
      }
    }).ignoreElement();
    // A second fetch for the same id replaces the stored entry.
    Map<String, Completable> map = refreshingEvents;
    Intrinsics.checkExpressionValueIsNotNull(refreshCompletable, "refreshCompletable");
    map.put(eventId, refreshCompletable);
    // ignoreElement drops the list, so these callbacks only end the subscription; the screen was
    // already updated in doOnSuccess.
    disposables.add(refreshCompletable.subscribe(NoOpFetchAction.INSTANCE, LogFetchErrorConsumer.INSTANCE));
  }

  @Override
  public final void onEventToggled(final String eventId, final boolean first) {
    Intrinsics.checkParameterIsNotNull(eventId, "eventId");
    Iterator iterator = listener.getEvents().iterator();
    Object found;
    do {
      if (!iterator.hasNext()) {
        found = null;
        break;
      }
      found = iterator.next();
    } while (!Intrinsics.areEqual(((EventViewModel) found).event.id, eventId));
    EventViewModel event = (EventViewModel) found;
    if (event != null) {
      // The item is flagged as being deleted before the call starts.
      event.deleting = true;
    }
    EventRepository repository = eventsManager;
    Intrinsics.checkParameterIsNotNull(eventId, "eventId");
    Completable removeCompletable = repository.eventsApi.deleteEvent(eventId).onErrorResumeNext(InvalidEventErrorMapper.INSTANCE);
    Intrinsics.checkExpressionValueIsNotNull(removeCompletable, "eventsApi.removeEvent(ev\u2026)\n            )\n        }");
    // RemoveEventErrorFunction turns an EventInvalid failure into completion, so an event that is
    // already invalid still leaves the list.
    Completable deleteCompletable = removeCompletable.subscribeOn(Schedulers.io()).cache().observeOn(AndroidSchedulers.mainThread()).doFinally(new Action() {
      @Override
      public final void run() {
        EventActions.getDeletingEvents(EventActions.this).remove(eventId);
      }
    }).onErrorResumeNext(RemoveEventErrorFunction.INSTANCE).toSingle(new Callable() {
      @Override
      public final Object call() {
        Iterable<EventViewModel> iterable = EventActions.getListener(EventActions.this).getEvents();
        // On success this emits the current list without any item that has this id; for example,
        // [a, b, c] deleting b gives [a, c].
        Collection list = new ArrayList<>();
        for (Object item : iterable) {
          if (!Intrinsics.areEqual(((EventViewModel) item).event.id, eventId)) {
            list.add(item);
          }
        }
        return (List) list;
      }
    }).onErrorResumeNext(new Function() {
      @Override
      public final Object apply(Object error) {
        Intrinsics.checkParameterIsNotNull(error, "it");
        // On failure the loading state follows first, and the item stays in the list, replaced by
        // a copy.
        EventActions.getListener(EventActions.this).setLoading(first);
        Iterable<EventViewModel> iterable = EventActions.getListener(EventActions.this).getEvents();
        Collection list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        for (EventViewModel item : iterable) {
          if (Intrinsics.areEqual(item.event.id, eventId)) {
            item = EventViewModel.copy$default(item, null, false, false, false, 13);
          }
          list.add(item);
        }
        return Single.just((List) list);
      }
    }).doOnSuccess(new Consumer() {
      @Override
      public final void accept(Object value) {
        List list = (List) value;
        Listener eventsListener = EventActions.getListener(EventActions.this);
        Intrinsics.checkExpressionValueIsNotNull(list, "it");
        eventsListener.showEvents(list);
      }
    }).ignoreElement();
    Map<String, Completable> map = deletingEvents;
    Intrinsics.checkExpressionValueIsNotNull(deleteCompletable, "deleteCompletable");
    // As with refreshes, a repeated delete of one id overwrites the stored chain.
    map.put(eventId, deleteCompletable);
    disposables.add(deleteCompletable.subscribe(NoOpDeleteAction.INSTANCE, LogDeleteErrorConsumer.INSTANCE));
  }

  public static final EventRepository getEventsManager(EventActions actions) {
    return actions.eventsManager;
  }

  @Override
  public final void onStatusChanged(String eventId, User user, @Status String newStatus) {
    Intrinsics.checkParameterIsNotNull(eventId, "eventId");
    Intrinsics.checkParameterIsNotNull(user, "user");
    Intrinsics.checkParameterIsNotNull(newStatus, "newStatus");
    Iterator iterator = listener.getEvents().iterator();
    Object found;
    do {
      if (!iterator.hasNext()) {
        found = null;
        break;
      }
      found = iterator.next();
    } while (!Intrinsics.areEqual(((EventViewModel) found).event.id, eventId));
    EventViewModel event = (EventViewModel) found;
    // If no item has this id, no request is sent and nothing changes.
    if (event != null) {
      event.accepting = true;
      // The old status is read before the optimistic update so that StatusUpdateErrorFunction can
      // put it back if the call fails.
      String oldStatus = event.event.getAttendeeStatus(user.id);
      event.event.updateAttendeeStatus(user, newStatus);
      // The chain is: the repository call, then NotifyEventChangedAction on completion, then
      // cache, then the current list from CurrentEventsCallable; a failure becomes the reverted
      // list, and StatusUpdateSuccessConsumer shows the result.
      Completable statusCompletable = eventsManager.acceptInvite(eventId, newStatus).doOnComplete(new NotifyEventChangedAction(this, eventId)).subscribeOn(Schedulers.io()).cache().observeOn(AndroidSchedulers.mainThread())
          .doFinally(new StatusUpdateFinallyAction(this, eventId)).toSingle(new CurrentEventsCallable(this))
          .onErrorResumeNext(new StatusUpdateErrorFunction(this, newStatus, eventId, user, oldStatus))
          .doOnSuccess(new StatusUpdateSuccessConsumer(this, eventId)).ignoreElement();
      Intrinsics.checkExpressionValueIsNotNull(statusCompletable, "eventsManager\n          \u2026         .ignoreElement()");
      statusUpdates.put(eventId, statusCompletable);
      disposables.add(statusCompletable.subscribe(NoOpStatusUpdateAction.INSTANCE, LogStatusUpdateErrorConsumer.INSTANCE));
    }
  }

  /**
   * These static accessors let the standalone callback classes in this package reach private
   * state.
   */
  public static final Listener getListener(EventActions actions) {
    return actions.listener;
  }

  public static final Map getStatusUpdates(EventActions actions) {
    return actions.statusUpdates;
  }

  @OnLifecycleEvent(value = Lifecycle.Event.ON_RESUME)
  public final void restoreStatusUpdates() {
    // Resubscribes to each status chain still in the map; because each is cached, this reattaches
    // to the existing call rather than sending the request again.
    Iterator iterator = statusUpdates.entrySet().iterator();
    do {
      if (!iterator.hasNext()) {
        break;
      }
      Map.Entry entry = (Map.Entry) iterator.next();
      Completable completable = (Completable) entry.getValue();
      disposables.add(completable.subscribe(NoOpRestoreStatusAction.INSTANCE, LogRestoreStatusErrorConsumer.INSTANCE));
    } while (true);
  }

  @OnLifecycleEvent(value = Lifecycle.Event.ON_RESUME)
  public final void restoreDeletingEvents() {
    // Works the same way for delete chains that are still stored.
    Iterator iterator = deletingEvents.entrySet().iterator();
    do {
      if (!iterator.hasNext()) {
        break;
      }
      Map.Entry entry = (Map.Entry) iterator.next();
      Completable completable = (Completable) entry.getValue();
      disposables.add(completable.subscribe(NoOpRestoreDeleteAction.INSTANCE, LogRestoreDeleteErrorConsumer.INSTANCE));
    } while (true);
  }

  public static final Map getRefreshingEvents(EventActions actions) {
    return actions.refreshingEvents;
  }

  /**
   * Called from fetchEvent's doFinally, so the remembered id is dropped once its fetch ends.
   */
  public static final void clearCurrentEventId(EventActions actions) {
    actions.currentEventId = null;
  }

  @OnLifecycleEvent(value = Lifecycle.Event.ON_RESUME)
  public final void refreshEvent() {
    // Pending refreshes are reattached first, and then a new fetch starts for the event remembered
    // by onInvite or onShowAttendees, if there is one.
    Iterator iterator = refreshingEvents.entrySet().iterator();
    do {
      if (!iterator.hasNext()) {
        break;
      }
      Map.Entry entry = (Map.Entry) iterator.next();
      Completable completable = (Completable) entry.getValue();
      disposables.add(completable.subscribe(NoOpResumeRefreshAction.INSTANCE, LogResumeRefreshErrorConsumer.INSTANCE));
    } while (true);
    String eventId = currentEventId;
    if (eventId != null) {
      fetchEvent(eventId);
    }
  }

  public static final void fetchEventById(EventActions actions, String eventId) {
    actions.fetchEvent(eventId);
  }

  @OnLifecycleEvent(value = Lifecycle.Event.ON_PAUSE)
  public final void dispose() {
    // clear(), unlike dispose(), leaves the container usable, so the resume handlers can add
    // subscriptions again.
    disposables.clear();
  }

  public EventActions(EventRepository eventsManager, Listener listener, Lifecycle lifecycle) {
    Intrinsics.checkParameterIsNotNull(eventsManager, "eventsManager");
    Intrinsics.checkParameterIsNotNull(listener, "listener");
    Intrinsics.checkParameterIsNotNull(lifecycle, "lifecycle");
    this.eventsManager = eventsManager;
    this.listener = listener;
    // Insertion order decides the order in which chains are resubscribed on resume.
    deletingEvents = new LinkedHashMap<>();
    refreshingEvents = new LinkedHashMap<>();
    statusUpdates = new LinkedHashMap<>();
    disposables = new CompositeDisposable();
    // This comes last because addObserver can deliver catch-up events such as ON_RESUME at once,
    // and those handlers need every field set.
    lifecycle.addObserver(this);
  }

  /**
   * Implemented by the screen; getEvents is the list every action searches and rebuilds from, and
   * showEvents receives the rebuilt list.
   */
  public interface Listener {
    void showInviteScreen(Event event);

    void showStatusUpdateError(@Status String status);

    /**
     * EventActions passes a RefreshEventAction as onDismiss.
     */
    void showAttendees(String eventId, Function0<Unit> onDismiss);

    void showEvents(List<EventViewModel> events);

    void setLoading(boolean loading);

    List<EventViewModel> getEvents();
  }

  public static final class Companion {
    private Companion() {}

    public Companion(byte marker) {
      this();
    }
  }
}
