/*
 * Shows the events whose ids come in the fragment's "EVENTS" argument, splitting them into past
 * events, each announced in its own dialog, and upcoming events listed in a RecyclerView through
 * EventsAdapter. subscribeToEventIds builds a cached request in onCreate and on each refresh tap;
 * the request drops ids the server no longer returns and accepts invites for events the user
 * neither owns nor attends. onResume subscribes to it through loadEvents and to the repository's
 * removedEvents stream, and onPause clears all of these subscriptions. A pendingDialogs counter,
 * shared with the dismiss listeners, holds back the host's onEventsEmpty until no dialog is left
 * open.
 */
package unnamed

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.daldelin.R
import com.daldelin.data.UserManager
import com.daldelin.data.model.Event
import com.daldelin.screen.eventslist.EventActions
import com.daldelin.screen.invites.ContactsActivity
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import java.util.Calendar
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_events.*

class EventsFragment : BaseFragment(), EventActions.Listener, Injectable {

    // The list now shown; getEvents, showAttendees and onEventRemoved read it, and only setEvents
    // writes it.
    private var events = listOf<EventViewModel>()
    // Set in onViewCreated; while null, onResume skips tracking of visible items.
    private var scrollTracker: VisibleItemsScrollListener? = null
    private lateinit var eventActions: EventActions
    private lateinit var listener: Listener
    // Null until subscribeToEventIds finds an "EVENTS" argument, and set back to null when a
    // loadEvents subscription is disposed.
    private var eventsRequest: Single<List<Event>>? = null
    // Counts open past-event and removed-event dialogs: it goes up as each is shown and down in
    // its dismiss listener, so with two dialogs open, an empty list is not reported until both are
    // dismissed.
    private var pendingDialogs = 0
    // Written only by the three show methods; RemovedEventDismissListener reads it to skip
    // notifying once the empty screen is showing.
    private var state: LoadState = LoadState.IDLE
    private var eventsAdapter: EventsAdapter? = null
    // Cleared rather than disposed in onPause, so the same container takes the new subscriptions
    // made in onResume.
    private var disposables = CompositeDisposable()

    @Inject
    lateinit var eventsManager: EventRepository
    @Inject
    lateinit var userManager: UserManager

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The host must implement Listener, because notifyListenerIfEmpty calls it with no null
        // check.
        listener = context as? EventsFragment.Listener
                ?: throw ClassCastException("$context must implement ${Listener::class.java.getSimpleName()}")

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only builds the request; the lazy Single does no network work until loadEvents
        // subscribes in onResume.
        subscribeToEventIds()
        eventActions = EventActions(eventsManager, this, lifecycle)

        if (savedInstanceState == null) {
            eventsManager.hasPendingChanges = true
        }

        val user = userManager.user
        // Without a context or a logged-in user, eventsAdapter stays null, the RecyclerView gets
        // no adapter and setEvents only updates the field.
        if (context != null && user != null) {
            eventsAdapter = EventsAdapter(context!!, user, eventActions)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_events, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        refreshButton.setOnClickListener {
            // Rebuilding first makes a tap fetch again instead of replaying the cached result, and
            // restores a request that a dispose set to null.
            subscribeToEventIds()
            loadEvents()
        }

        eventsRecyclerView.apply {
            layoutManager = LinearLayoutManager(activity)
            setItemViewCacheSize(20)
            adapter = eventsAdapter
        }

        // The tracker reports the adapter positions of items scrolled into view; onResume
        // subscribes to it.
        scrollTracker = VisibleItemsScrollListener(eventsRecyclerView)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        disposables.clear()

        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Each visible item that is an EventViewModel has its event id passed to
        // eventsManager.removeEvent.
        scrollTracker?.subscribeVisibleItems(Consumer {
            val item = eventsAdapter?.getItem(it)
            if (item is EventViewModel) {
                eventsManager.removeEvent(item.event.id)
            }
        })?.let {
            disposables.add(it)
        }

        // Events from removedEvents arrive on the main thread and go to onEventRemoved.
        disposables.add(
                eventsManager.removedEvents
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(RemovedEventConsumer(this), ErrorLogger)
        )

        // With cache(), a later resume replays the stored result rather than fetching again, as
        // long as eventsRequest is not null.
        loadEvents()
    }

    // Each of the three show methods sets all three views and the matching LoadState together, so
    // just one of loader, empty screen and list is visible.
    private fun showLoader() {
        loader.visibility = View.VISIBLE
        emptyScreenContainer.visibility = View.GONE
        eventsRecyclerView.visibility = View.GONE
        state = LoadState.LOADING
    }

    private fun showEvents() {
        loader.visibility = View.GONE
        emptyScreenContainer.visibility = View.GONE
        eventsRecyclerView.visibility = View.VISIBLE
        state = LoadState.LOADED
    }

    private fun showEmptyState() {
        loader.visibility = View.GONE
        emptyScreenContainer.visibility = View.VISIBLE
        eventsRecyclerView.visibility = View.GONE
        state = LoadState.EMPTY
    }

    private fun subscribeToEventIds() {
        // Without an "EVENTS" argument, eventsRequest keeps its previous value.
        val ids = arguments?.getStringArrayList("EVENTS") ?: return
        // All ids go out in one request, joined with "|". Because of cache(), later subscribers
        // from loadEvents replay the first result without another request. Disposing a subscriber
        // sets eventsRequest to null, and loadEvents then does nothing until this method runs
        // again.
        eventsRequest = eventsManager.eventsApi.getEventsByIds(ids.joinToString(separator = "|"))
                .flatMap(EventIdsReconciler(ids, this))
                .subscribeOn(Schedulers.io())
                .cache()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess { showLoader() }
                .doOnDispose { eventsRequest = null }
    }

    private fun loadEvents() {
        eventsRequest?.subscribe(Consumer {
            // Splits on EventTimes.isPast against the current time. With three events, one of them
            // past, one dialog opens, pendingDialogs becomes 1 and the other two are listed.
            val categorized = it.partition { EventTimes.isPast(Calendar.getInstance(), it) }
            categorized.first.forEach { showEventDialog(it) }
            // doOnSuccess has already shown the loader by now, so this switches to the list before
            // the overload below fills it.
            showEvents()
            showEvents(EventViewModel.Companion.wrapEvents(categorized.second))
        }, Consumer {
            showEmptyState()
        })?.let {
            disposables.add(it)
        }
    }

    override fun getEvents(): List<EventViewModel> = events

    /**
     * Subscribes to every event the user neither owns nor attends, then
     * emits the given list unchanged.
     */
    private fun subscribeToEvents(events: List<Event>): Single<List<Event>> {
        // toList waits until every filtered acceptInvite finishes; the values it collects are
        // thrown away and the full input list goes on, including events the filter skipped.
        return Flowable.fromIterable(events)
                .filter(NonAttendedEventFilter(this))
                .flatMap(EventSubscriber(this))
                .toList()
                .map(ConstantListMapper(events))
    }

    override fun showInviteScreen(event: Event) {
        context?.let {
            startActivity(ContactsActivity.launcher.createIntent(it, event))
        }
    }

    override fun showStatusUpdateError(newStatus: String) {
        // Any status other than "yes" maps to event_status_no.
        val resId = if (newStatus == "yes") R.string.event_status_yes else R.string.event_status_no
        context?.let {
            Toast.makeText(it, getString(resId), Toast.LENGTH_SHORT).show()
        }
    }

    private fun onEventRemoved(event: Event) {
        if (events.isNotEmpty()) {
            // Goes to setEvents directly, so removing the last event does not tell the host here;
            // the dialog's dismiss listener makes that check.
            setEvents(events.filter { it.event.id != event.id })
        }

        val now = Calendar.getInstance()
        // Past events leave the list silently; only upcoming ones get a dialog.
        if (!EventTimes.isPast(now, event)) {
            context?.let {
                // Counted before the dialog shows, so checks made while it is open do not report
                // an empty list.
                pendingDialogs++
                AlertDialog.Builder(it)
                        .setMessage(getString(R.string.dialog_event_removed, event.owner.name, event.name, DateFormatting.format(event.eventTime, context!!)))
                        .setPositiveButton(android.R.string.ok, null)
                        .setOnDismissListener(RemovedEventDismissListener(this, event))
                        .create()
                        .show()
            }
        }
    }

    private fun showEventDialog(event: Event) {
        context?.let {
            // Counted before showing, so the showEvents call that follows in loadEvents cannot
            // report empty while this dialog is open.
            pendingDialogs++
            AlertDialog.Builder(it)
                    .setMessage(getString(R.string.dialog_event_message, event.name, DateFormatting.format(event.eventTime, context!!)))
                    .setPositiveButton(android.R.string.ok, null)
                    .setOnDismissListener(PastEventDismissListener(this))
                    .create()
                    .show()
        }
    }

    override fun showEvents(newEvents: List<EventViewModel>) {
        // An empty list with no dialogs open goes to the host, and the list shown before stays in
        // place.
        if (!notifyListenerIfEmpty(newEvents)) {
            setEvents(newEvents)
        }
    }

    override fun showAttendees(eventId: String, onDismiss: () -> Unit) {
        // Only events in the shown list are found; for an unknown id nothing happens and onDismiss
        // is not called.
        events.firstOrNull { it.event.id == eventId }?.run {
            AttendeesDialogFragment.show(fragmentManager, event, userManager.user?.id, onDismiss)
        }
    }

    override fun setLoading(value: Boolean) {
        val resId = if (value) {
            R.string.hint_loading
        } else {
            R.string.label_pull_to_refresh
        }

        context?.let {
            Toast.makeText(it, getString(resId), Toast.LENGTH_SHORT).show()
        }
    }

    private fun notifyListenerIfEmpty(newEvents: List<EventViewModel>): Boolean {
        // Both must hold: an empty list with one dialog still open gives false, and the caller
        // then shows the empty list.
        val isEmpty = newEvents.isEmpty() && pendingDialogs == 0
        if (isEmpty) {
            listener.onEventsEmpty()
        }
        return isEmpty
    }

    private fun setEvents(newEvents: List<EventViewModel>) {
        events = newEvents
        eventsAdapter?.submitList(newEvents)
    }

    interface Listener {
        fun onEventsEmpty()
    }

    private enum class LoadState {
        IDLE, LOADING, EMPTY, LOADED
    }

    class RemovedEventDismissListener(private val fragment: EventsFragment, private val event: Event) : DialogInterface.OnDismissListener {

        /**
         * The counter drops before the check, so dismissing the last open dialog over an empty
         * list notifies the host.
         */
        override fun onDismiss(dialog: DialogInterface?) {
            fragment.pendingDialogs--
            if (fragment.state != LoadState.EMPTY) {
                fragment.notifyListenerIfEmpty(fragment.events)
            }
        }

    }

    class PastEventDismissListener(private val fragment: EventsFragment) : DialogInterface.OnDismissListener {

        override fun onDismiss(dialog: DialogInterface?) {
            // Unlike the removed-event listener, this checks whatever the LoadState.
            fragment.pendingDialogs--
            fragment.notifyListenerIfEmpty(fragment.events)
        }

    }

    private object ErrorLogger : Consumer<Throwable> {
        override fun accept(error: Throwable) {
            Log.getStackTraceString(error)
        }
    }

    private class RemovedEventConsumer(private val fragment: EventsFragment) : Consumer<Event> {
        override fun accept(event: Event) {
            fragment.onEventRemoved(event)
        }
    }

    // After toList, this turns the collected results back into the original event list.
    private class ConstantListMapper(val list: List<Event>) : Function<List<Any>, List<Event>> {
        override fun apply(ignored: List<Any>): List<Event> = list
    }

    private class EventSubscriber(val fragment: EventsFragment) : Function<Event, Flowable<Any>> {
        override fun apply(event: Event): Flowable<Any> {
            // Each event becomes one acceptInvite call with "unknown" as its second argument, made
            // into a Flowable so flatMap can merge all the calls.
            return fragment.eventsManager.acceptInvite(event.id, "unknown")
                    .doOnComplete {
                        "event ${event.id} subscribed"
                    }
                    .doOnError {
                        "event ${event.id} subscribing failed"
                        Log.getStackTraceString(it)
                    }
                    .toFlowable<Any>()
        }
    }

    private class EventIdsReconciler(val sentIds: ArrayList<String>, val fragment: EventsFragment) : Function<List<Event>, Single<List<Event>>> {

        /**
         * Ids sent but missing from the response are removed from the repository before the
         * returned events go on. If a, b and c were sent and a and c came back, removeEvent("b")
         * runs once.
         */
        override fun apply(events: List<Event>): Single<List<Event>> {
            val actualIds = events.map { it.id }
            sentIds.forEach {
                if (it !in actualIds) {
                    fragment.eventsManager.removeEvent(it)
                }
            }
            return fragment.subscribeToEvents(events)
        }

    }

    private class NonAttendedEventFilter(val fragment: EventsFragment) : Predicate<Event> {
        /**
         * True when the user is not the owner and is not among the attendees; a null attendees
         * list counts as not attending.
         */
        override fun test(event: Event): Boolean =
                event.owner.id != fragment.userManager.user?.id
                        && event.attendees?.firstOrNull { it.user.id == fragment.userManager.user?.id } == null
    }

}
