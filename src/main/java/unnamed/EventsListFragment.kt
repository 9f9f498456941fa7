/*
 * Shows the user's event list with paging, pull-to-refresh, a banner for newly arrived events, and
 * live updates for removals and attendee responses. Loading is built as cold Completable chains
 * held in fetchDisposable. fetchEvents, loadMoreEvents and refreshEvents each build one only when
 * none is pending, and trackFetchSubscription subscribes it into compositeDisposable. onResume
 * subscribes to the repository's new-event, removed-event and response streams; onPause clears
 * those subscriptions and records the pause time used to offer a refresh snackbar. Results go into
 * the events list, which is replaced rather than mutated and handed to the adapter, while
 * ListState decides whether the loader, list or empty screen is visible.
 */
package unnamed

import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.LinearSmoothScroller
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import com.daldelin.R
import com.daldelin.data.UserManager
import com.daldelin.data.model.Event
import com.daldelin.data.model.EventResponse
import com.daldelin.screen.eventslist.EventActions
import com.daldelin.screen.eventslist.NewEventsActivity
import com.daldelin.screen.invites.ContactsActivity
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import es.dmoral.toasty.Toasty
import kotlinx.android.synthetic.main.fragment_my_events.*
import java.util.Calendar
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Shows list of events for user.
 */
class EventsListFragment : BaseFragment(), EventActions.Listener, Injectable {

    /**
     * Supplies the events API, the new, removed and response streams, and the pending-changes
     * flag. onCreate already calls fetchEvents, which reads it, so injection must be done before
     * onCreate runs.
     */
    @Inject
    lateinit var eventsManager: EventRepository

    @Inject
    lateinit var userManager: UserManager

    /**
     * Holds every subscription from onResume and trackFetchSubscription. onPause uses clear rather
     * than dispose, so the container still accepts new subscriptions on the next resume.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * Assigned in onViewCreated and read in onResume, which the fragment lifecycle runs after the
     * view exists.
     */
    private lateinit var seenItemsObserver: VisibleItemsScrollListener

    private var eventActions: EventActions? = null

    /**
     * Stays null when onCreate finds no user or context, so every later use goes through a null
     * check.
     */
    private var adapter: EventsAdapter? = null

    /**
     * Stays 0 until the first onPause; onResume treats 0 as "never paused" and skips the snackbar
     * check.
     */
    private var pausedAt: Long = 0

    /**
     * A cold stream, built but not subscribed. Fetching starts only in trackFetchSubscription.
     * While it is non-null, fetchEvents, loadMoreEvents and refreshEvents do nothing, so only one
     * request runs at a time. Each chain resets it to null when it ends; only the fetch from the
     * top keeps it when a pause cuts the request off, so onResume starts that one again.
     */
    private var fetchDisposable: Completable? = null

    /**
     * Ids from the latest new-events emission; the banner click passes them to NewEventsActivity.
     */
    private var eventIds: List<String>? = null

    /**
     * The list currently shown. Every writer assigns a fresh list instead of changing this one in
     * place.
     */
    private var events: List<EventViewModel> = emptyList()
        set(value) {
            field = value
        }

    /**
     * Set when a page comes back empty and reset by fetchEvents and refreshEvents; it stops the
     * scroll listener from requesting more pages.
     */
    private var reachedEnd = false

    /**
     * True only while a paging request is subscribed; the scroll listener checks it alongside
     * reachedEnd.
     */
    private var loadingMore = false

    override fun getEvents() = events

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Only builds the cold chain here. Nothing is requested until onResume calls
        // trackFetchSubscription, so the adapter created below already exists when results arrive.
        fetchEvents()

        eventActions = EventActions(eventsManager, this, lifecycle)

        val user = userManager.user
        val callback = eventActions
        val ctx = context

        // All three must be present, or no adapter is created and the list stays without one.
        if (user != null && callback != null && ctx != null) {
            adapter = EventsAdapter(
                    ctx,
                    user,
                    callback,
                    { loadMoreEvents() })
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_my_events, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        if (hidden) {
            // dismiss dialog whenever screen gets hidden
            DialogUtils.dismissDialog(fragmentManager, "ATTENDEES_DIALOG_TAG")
        }
    }

    override fun onPause() {
        super.onPause()

        // Disposing also runs the paging and refresh chains' doFinally, which clears
        // fetchDisposable. A fetch from the top cut off here keeps it, and onResume starts it again.
        compositeDisposable.clear()

        // Stored after the clear so onResume can measure how long the screen was away.
        pausedAt = System.currentTimeMillis()

        dismissSnackbar()
    }

    override fun onResume() {
        super.onResume()

        // Resets the flag only after rebuilding. If a request is still pending, fetchEvents builds
        // nothing new and the existing stream is the one started below.
        if (eventsManager.hasPendingChanges) {
            fetchEvents()
            eventsManager.hasPendingChanges = false
        }

        // Starts whatever chain is pending: the one from onCreate on first resume, one rebuilt
        // above, or a fetch from the top cut off by the last pause.
        trackFetchSubscription()

        compositeDisposable.apply {
            add(eventsManager.newEventsObservable
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        onEventsLoaded(it)
                    }, ListErrorLogConsumer))

            add(eventsManager.removedEvents
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        onEventRemoved(it)
                    }, RemovedErrorLogConsumer))

            add(eventsManager.eventsResponsesStorage.observeAll()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        mergeResponses(it)
                    }, LoadErrorLogConsumer))


            // Copies the field so the smart cast holds inside the check.
            val pausedAt = pausedAt
            // Offers the refresh snackbar only after a real pause, when none is already showing
            // and the error screen, which has its own refresh button, is not up.
            if (pausedAt != 0L && snackbar == null && state != ListState.ERROR) {
                val interval = TimeUnit.MINUTES.toMillis(20L)

                // Paused at 10:00 and resumed at 10:25 gives 25 minutes, at least the 20-minute
                // interval, so the snackbar appears; resuming at 10:15 shows nothing.
                if (System.currentTimeMillis() - pausedAt >= interval) {
                    view?.let {
                        val snackbar = Snackbar.make(it, R.string.events_you_could_miss, Snackbar.LENGTH_LONG)
                                .setAction(getString(R.string.action_refresh)) {
                                    // A request already running is not started a second time.
                                    if (fetchDisposable != null) return@setAction
                                    fetchEvents()
                                    trackFetchSubscription()
                                    this@EventsListFragment.snackbar = null
                                }
                        this@EventsListFragment.snackbar = snackbar
                        snackbar.show()
                    }
                }
            }

            // Each position the listener reports as seen is looked up in the adapter, and only
            // EventViewModel items are passed to removeEvent; other item kinds, such as the loader
            // footer, are skipped.
            add(seenItemsObserver.subscribeVisibleItems(Consumer { pos ->
                adapter?.getItem(pos)?.let {
                    if (it is EventViewModel) {
                        eventsManager.removeEvent(it.event.id)
                    }
                }
            }))
        }
    }

    /**
     * Merges responses into current events and passes them to the adapter.
     */
    private fun mergeResponses(responses: List<EventResponse>) {
        // Responses that arrive before any events are loaded are dropped, not kept for later.
        if (events.isNotEmpty()) {
            // Groups responses by event id, keeping arrival order, so each event's responses are
            // applied in the order received.
            val responsesByEventId = mutableMapOf<String, MutableList<EventResponse>>()
            responses.forEach {
                responsesByEventId.getOrPut(it.event.id) {
                    mutableListOf()
                }.add(it)
            }

            events = events.map {
                val responses = responsesByEventId[it.event.id]

                // Events with no response keep the same instance. For events [A, C] and responses
                // for A and B, only A is copied, B's responses match nothing, and C passes
                // through.
                if (responses == null) {
                    it
                } else {
                    // Changes a deep copy, so the view models in the previous list are never
                    // changed before the new list reaches the adapter.
                    EventViewModel.deepCopy(it).apply {
                        responses.forEach {
                            event.updateAttendeeStatus(it.user, it.status)
                        }
                    }
                }
            }

            // Updates the adapter only; state and the empty screen stay as they were.
            adapter?.submitList(events)
        }
    }

    /**
     * Which part of the screen is visible. Only the show*State methods assign it.
     */
    enum class ListState {
        IDLE, LOADING, ERROR, EMPTY, CONTENT
    }

    /**
     * Lives longer than the view, so onViewCreated can replay it after the view is recreated; IDLE
     * leaves the layout as inflated.
     */
    private var state = ListState.IDLE

    /**
     * Non-null from the moment the pause snackbar is shown until dismissSnackbar or its own action
     * clears it.
     */
    private var snackbar: Snackbar? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // apply current state
        when (state) {
            // Each show*State call also reassigns state to the value it already has, so replaying
            // it is harmless.
            ListState.ERROR -> showErrorState()
            ListState.LOADING -> showLoadingState()
            ListState.EMPTY -> showEmptyState()
            ListState.CONTENT -> showContentState()
            else -> {
            }
        }


        eventsRecyclerView.setHasFixedSize(true)
        eventsRecyclerView.layoutManager = LinearLayoutManager(activity)
        // Keeps up to 20 off-screen item views ready to reuse.
        eventsRecyclerView.setItemViewCacheSize(20)
        eventsRecyclerView.adapter = adapter

        eventsRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Only downward scrolls can need the next page.
                if (dy > 0) { // scrolling down

                    val adapter = adapter

                    if (adapter != null && !reachedEnd && !loadingMore) {
                        val layoutManager = recyclerView.layoutManager as LinearLayoutManager

                        val lastItem = layoutManager.findLastVisibleItemPosition()

                        // Starts paging once the last visible row is within three rows of the end:
                        // with 20 items, position 17 or higher triggers it.
                        if (lastItem >= adapter.itemCount - 3) {
                            loadMoreEvents()
                        }
                    }
                }
            }
        })

        eventNotificationContent.setOnClickListener {
            // Does nothing until the new-events stream has emitted at least once.
            eventIds?.run {
                context?.let {
                    startActivity(NewEventsActivity.Companion.createIntent(it, this))
                }
            }
        }

        // Unlike the snackbar action, this does not check for a pending request before
        // subscribing.
        refreshButton.setOnClickListener {
            fetchEvents()
            trackFetchSubscription()
            dismissSnackbar()
        }

        swipeRefreshEvents.setColorSchemeResources(R.color.colorPrimary)
        swipeRefreshEvents.setOnRefreshListener { refreshEvents() }

        // Wraps the recycler view; onResume subscribes to the positions it reports.
        seenItemsObserver = VisibleItemsScrollListener(eventsRecyclerView)
    }

    @Suppress("KDocUnresolvedReference")
    /**
     * Shows an animation for notification bar.
     *
     * Steps performed:
     *
     * 1. Creates [TranslateAnimation] from [fromPos] to [toPos].
     * 2. Adds [Animation.AnimationListener] to update bar visibility.
     * On start sets [View.VISIBLE], on animation end
     * sets  [endVisibility] provided as argument
     * 3. Animates notification LinearLayout.
     */
    private fun animateNotificationBar(fromPos: Int, toPos: Int, endVisibility: Int) {
        // Moves only along Y, in pixels relative to the bar's layout position, so a negative start
        // slides it in from above its own height.
        val animation = TranslateAnimation(0f, 0f,
                fromPos.toFloat(), toPos.toFloat())
        animation.duration = 500L

        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {
                // ignore
            }

            override fun onAnimationEnd(animation: Animation) {
                eventNotificationContent.visibility = endVisibility
            }

            override fun onAnimationStart(animation: Animation) {
                eventNotificationContent.visibility = View.VISIBLE
            }
        })

        // The listener sets visibility: VISIBLE at start so the slide is seen, and endVisibility
        // only once the 500 ms run ends.
        eventNotificationContent.startAnimation(animation)
    }

    /**
     * Removes event being called when
     * [EventRepository.getRemovedEvents] observable receives
     * an event.
     */
    private fun onEventRemoved(event: Event) {
        // Goes through showEvents, so removing the last event switches to the empty state.
        if (events.isNotEmpty()) {
            showEvents(events.filterNot {
                it.event.id ==  event.id
            })
        }
        val now = Calendar.getInstance()
        // Shows an alert with the owner's name, the event name and its formatted time, unless
        // EventTimes.isPast reports the event as past or the fragment has no context.
        if (!EventTimes.isPast(now, event)) {
            if (context != null) {
                val times = event.eventTime
                val message = getString(R.string.newevent_deleted_alert, event.owner.name,
                        event.name, DateFormatting.format(times, context!!))
                AlertDialog.Builder(context!!)
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok, null)
                        .create().show()
            }
        }
    }

    private fun updateNotificationBar(visibility: Int) {
        val currentVisibility = eventNotificationContent.visibility

        // Animates only on a change between INVISIBLE and VISIBLE; a GONE bar or a request for the
        // current visibility is left as it is.
        if (currentVisibility == View.INVISIBLE && visibility == View.VISIBLE) {
            animateNotificationBar(- eventNotificationContent.height, 0, View.VISIBLE)
        } else if (currentVisibility == View.VISIBLE && visibility == View.INVISIBLE) {
            animateNotificationBar(0, - eventNotificationContent.height, View.INVISIBLE)
        }
    }

    /**
     * Shows notification bar for user that new events received.
     * Stores the ids of the events so they can be passed to [NewEventsActivity].
     */
    private fun onEventsLoaded(events: List<Event>) {
        // Replaced even when empty, so a click after an empty emission opens the screen with no
        // ids.
        eventIds = events.map { it.id }

        val eventsCount = events.size
        if (eventsCount > 0) {

            eventNotificationText.text = resources.getQuantityString(R.plurals.newevents_fetched,
                    eventsCount, eventsCount)

            updateNotificationBar(View.VISIBLE)
        } else {
            updateNotificationBar(View.INVISIBLE)
        }
    }

    private fun updateEmptyState(emptyState: Boolean) {
        // Uses INVISIBLE for the list, so it keeps its layout while the empty screen is shown.
        if (emptyState) {
            eventsRecyclerView.visibility = View.INVISIBLE
            emptyScreenContainer.visibility = View.VISIBLE
        } else {
            eventsRecyclerView.visibility = View.VISIBLE
            emptyScreenContainer.visibility = View.GONE
        }
    }

    /**
     * Turns off swipe refresh, so the refresh button shown here is the way to retry.
     */
    private fun showErrorState() {
        swipeRefreshEvents.isEnabled = false
        state = ListState.ERROR
        loader.visibility = View.GONE
        updateEmptyState(true)

        noEventsTv.text = getString(R.string.unknown_error)
        refreshButton.visibility = View.VISIBLE
    }

    private fun showEmptyState() {
        swipeRefreshEvents.isEnabled = true
        state = ListState.EMPTY
        loader.visibility = View.GONE
        updateEmptyState(true)

        noEventsTv.text = getString(R.string.no_events)
        refreshButton.visibility = View.GONE
    }

    /**
     * Hides both the list and the empty screen, leaving only the loader visible.
     */
    private fun showLoadingState() {
        swipeRefreshEvents.isEnabled = false
        state = ListState.LOADING
        loader.visibility = View.VISIBLE
        eventsRecyclerView.visibility = View.GONE
        emptyScreenContainer.visibility = View.GONE
    }

    /**
     * Re-enables swipe refresh, which the loading and error states turn off.
     */
    private fun showContentState() {
        swipeRefreshEvents.isEnabled = true
        state = ListState.CONTENT
        loader.visibility = View.GONE
        updateEmptyState(false)
    }

    /**
     * Fetches events from the very top.
     *
     * @see .refreshEvents
     */
    private fun fetchEvents() {
        // Builds nothing while any request is pending, including a paging or refresh request.
        if (fetchDisposable == null) {
            // getEventsFrom returns a Single; toObservable allows doOnNext side effects, and
            // ignoreElements turns the chain into the Completable that is stored.
            fetchDisposable = eventsManager.eventsApi.getEventsFrom("")
                    .subscribeOn(Schedulers.io())
                    .toObservable()
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe {
                        // Runs on each subscription, so a restart after a pause also resets paging
                        // and shows the loader again.
                        reachedEnd = false
                        showLoadingState()
                    }
                    .doOnNext {
                        showEvents(EventViewModel.Companion.wrapEvents(it))
                        scrollToTop()
                    }
                    .doOnError {
                        // The error screen replaces whatever list was shown; refreshEvents keeps
                        // the list and shows a toast instead.
                        Log.e(TAG, Log.getStackTraceString(it))
                        showErrorState()
                    }
                    .doAfterTerminate {
                        // doAfterTerminate runs only on success or error, not on dispose, which is
                        // why a paused fetch stays stored.
                        fetchDisposable = null
                        dismissSnackbar()
                    }
                    .ignoreElements()
        }
    }

    private fun scrollToTop() {
        // Posted so the scroll starts after the list just submitted has been handled.
        eventsRecyclerView.post {
            val layoutManager = eventsRecyclerView.layoutManager
            val scroller = object : LinearSmoothScroller(eventsRecyclerView.context) {
                override fun getVerticalSnapPreference(): Int {
                    // SNAP_TO_START lines the first item up with the top edge instead of scrolling
                    // just far enough to show it.
                    return LinearSmoothScroller.SNAP_TO_START
                }
            }
            scroller.targetPosition = 0
            layoutManager.startSmoothScroll(scroller)
        }
    }

    private fun dismissSnackbar() {
        // Clears the reference even if the snackbar already hid itself, so onResume can offer a
        // new one.
        snackbar?.let {
            if (it.isShown) {
                it.dismiss()
            }
            snackbar = null
        }
    }

    /**
     * Subscribes to the current fetch through the composite disposable and logs any errors.
     */
    private fun trackFetchSubscription() {
        // Each call makes a new subscription to the same cold chain, and each subscription runs
        // its own request. The error consumer is there because the chains rethrow after their
        // doOnError side effects, and RxJava reports an error with no handler to its global
        // handler.
        fetchDisposable?.let {
            compositeDisposable.add(it.subscribe(LogCompleteAction, RefreshErrorLogConsumer))
        }
    }

    /**
     * Loads more events after the last loaded event.
     */
    private fun loadMoreEvents() {
        // prevent parallel loading
        if (fetchDisposable == null) {
            // Without an adapter no page is requested and fetchDisposable stays null.
            adapter?.let { adapter ->
                val existingEvents = events.map { it.event }

                // With no events loaded, an empty page is used instead of a request, so doOnNext
                // marks the end of the list.
                fetchDisposable = (if (existingEvents.isEmpty()) {
                    Single.just(emptyList<Event>())
                } else {
                    // The next page is requested from the last listed event's eventTime, and the
                    // result is mapped by ExcludeListedEventsMapper built with the events already
                    // shown.
                    val lastEvent = existingEvents.last()
                    eventsManager.eventsApi.getEventsFrom(lastEvent.eventTime.toString())
                            .map(ExcludeListedEventsMapper<List<Event>, List<Event>>(existingEvents))
                }).subscribeOn(Schedulers.io())
                        .toObservable()
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe {
                            loadingMore = true
                            swipeRefreshEvents.isEnabled = false
                            // Posted because this can run from the scroll listener's onScrolled,
                            // and the footer change then happens after that callback returns.
                            eventsRecyclerView.post {
                                adapter.setLoaderState(LoaderItem.LoaderState.LOADER)
                            }
                        }
                        .doOnError {
                            // The footer stays in RETRY; loadingMore and fetchDisposable are still
                            // reset in doFinally, so the next scroll near the end asks again.
                            adapter.setLoaderState(LoaderItem.LoaderState.RETRY)
                        }
                        .doOnComplete {
                            adapter.setLoaderState(LoaderItem.LoaderState.NONE)
                        }
                        .doFinally {
                            // doFinally also runs when onPause disposes the chain, so swipe
                            // refresh and paging are never left blocked.
                            swipeRefreshEvents.isEnabled = true
                            loadingMore = false
                            fetchDisposable = null
                        }
                        .doOnNext {
                            // An empty page ends paging until the next fetch or refresh from the
                            // top.
                            if (it.isEmpty()) {
                                reachedEnd = true
                            }
                            adapter.setLoaderState(LoaderItem.LoaderState.NONE) // clear footer

                            // A new ArrayList is assigned, so the adapter gets a different list
                            // instance. ListState is not changed here.
                            events = ArrayList(events).apply {
                                addAll(EventViewModel.Companion.wrapEvents(it))
                            }

                            this@EventsListFragment.adapter?.submitList(events)
                        }
                        .ignoreElements()

                // after adding additional disposable for page loading we should again add error
                // logger to composite disposable (and dismiss it in onPause())
                trackFetchSubscription()
            }
        }
    }

    private fun refreshEvents() {
        // Runs from the swipe gesture and is ignored while any other request is pending.
        if (fetchDisposable == null) {
            fetchDisposable = eventsManager.eventsApi.getEventsFrom("")
                    .subscribeOn(Schedulers.io())
                    .toObservable()
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe {
                        // Clears any loader or retry footer left by paging, since the list is
                        // reloaded from the top.
                        adapter?.setLoaderState(LoaderItem.LoaderState.NONE)
                        reachedEnd = false
                        swipeRefreshEvents.isRefreshing = true
                    }
                    .doOnComplete {
                        swipeRefreshEvents.isRefreshing = false
                    }
                    .doFinally {
                        fetchDisposable = null
                        swipeRefreshEvents.isRefreshing = false
                    }
                    .doOnError {
                        // Logs and shows a toast, but does not switch to the error state, so the
                        // current list stays on screen.
                        Log.e(TAG, Log.getStackTraceString(it))
                        context?.run {
                            Toasty.normal(this, getString(R.string.events_load_error)).show()
                        }
                    }
                    .doOnNext {
                        // Goes through showEvents, so an empty result switches to the empty state.
                        showEvents(EventViewModel.Companion.wrapEvents(it))
                        swipeRefreshEvents.isRefreshing = false
                        scrollToTop()
                    }
                    .ignoreElements()
            // Built cold like the others: start it, as the refresh button and load-more do.
            trackFetchSubscription()
        }
    }

    private fun showEmptyOrContent(newEvents: List<EventViewModel>) {
        // The only place, besides paging and mergeResponses, where events is replaced.
        events = newEvents
        if (newEvents.isEmpty()) {
            showEmptyState()
        } else {
            showContentState()
        }
    }

    /**
     * Does nothing if the fragment is detached.
     */
    override fun showInviteScreen(event: Event) {
        val ctx = context ?: return
        startActivity(ContactsActivity.launcher.createIntent(ctx, event))
    }

    /**
     * A "yes" status picks status_yes; any other value, including different casing, picks
     * status_no_wait.
     */
    override fun showStatusUpdateError(newStatus: String) {
        // the message depends on whether the new status is "yes"
        Toasty.normal(context ?: return, getString(if (newStatus == "yes") {
            R.string.status_yes
        } else {
            R.string.status_no_wait
        })).show()
    }

    /**
     * eventId must match a listed event, or first throws NoSuchElementException.
     */
    override fun showAttendees(eventId: String, onDismiss: Function0<Unit>) {
        events.first { it.event.id == eventId }.event.let { event ->
            AttendeesDialogFragment.show(fragmentManager, event, userManager.user?.id, onDismiss)
        }
    }

    /**
     * Sets events and the visible state before the adapter gets the list.
     */
    override fun showEvents(newEvents: List<EventViewModel>) {
        showEmptyOrContent(newEvents)
        adapter?.submitList(newEvents)
    }

    /**
     * Shows a toast both when loading starts and when it ends.
     */
    override fun setLoading(isLoading: Boolean) {
        Toasty.normal(context ?: return, getString(if (isLoading) {
            R.string.status_loading
        } else {
            R.string.status_loading_end
        })).show()
    }

    /**
     * trackFetchSubscription passes this for every chain it starts, whether a fetch from the top,
     * a page or a refresh.
     */
    private object LogCompleteAction : Action {
        override fun run() {
            Log.d(TAG, "refreshEvents: subscription completed")
        }
    }

    /**
     * Prints errors into log.
     */
    private object RefreshErrorLogConsumer : Consumer<Throwable> {
        /**
         * Error handler for the chains started by trackFetchSubscription.
         */
        override fun accept(throwable: Throwable) {
            Log.e(TAG, Log.getStackTraceString(throwable))
        }
    }

    /**
     * Prints errors into log.
     */
    private object LoadErrorLogConsumer : Consumer<Throwable> {
        /**
         * Error handler for the attendee-response storage stream subscribed in onResume.
         */
        override fun accept(throwable: Throwable) {
            Log.e(TAG, Log.getStackTraceString(throwable))
        }
    }

    /**
     * Prints errors into log.
     */
    private object ListErrorLogConsumer : Consumer<Throwable> {
        /**
         * Error handler for the new-events stream that drives the banner.
         */
        override fun accept(throwable: Throwable) {
            Log.e(TAG, Log.getStackTraceString(throwable))
        }
    }

    /**
     * Prints errors into log.
     */
    private object RemovedErrorLogConsumer : Consumer<Throwable> {
        /**
         * Error handler for the removed-events stream.
         */
        override fun accept(throwable: Throwable) {
            Log.e(TAG, Log.getStackTraceString(throwable))
        }
    }

    companion object {
        /**
         * Log tag shared by the error consumers and the fetch chains.
         */
        val TAG: String = EventsListFragment::class.java.simpleName
    }

}
