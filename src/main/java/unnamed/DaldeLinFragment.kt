/*
 * Shows the user's connections as an alphabetical list with letter headers, lets the user select
 * some, and sends event invites for selected users who are not yet invited. Connections come from
 * a cached Single fetched on the IO scheduler. The items are built on the main thread, diffed on
 * the computation scheduler, and dispatched to the adapter back on the main thread. The invite
 * call is kept as a Completable field and subscribed both when it is created and in every onStart,
 * while onStop clears all subscriptions. Users already invited are written back into the fragment
 * arguments, so they survive recreation, and markInvited flags them on every new item list.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.util.DiffUtil
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import com.daldelin.data.http.EventsApi
import com.daldelin.data.model.User
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import com.daldelin.R
import com.turingtechnologies.materialscrollbar.AlphabetIndicator
import dagger.android.support.AndroidSupportInjection
import es.dmoral.toasty.Toasty
import kotlinx.android.synthetic.main.cheers_invite_fragment.*

class DaldeLinFragment : Fragment() {

    // Holds the connection-load and invite subscriptions; clearing it in onStop leaves
    // connectionsSingle and inviteRequest set, which is what lets onStart pick them up again.
    private val disposables = CompositeDisposable()

    // Null means either nothing has loaded yet or the fetch returned no users, because buildItems
    // maps an empty list to null.
    private var items: List<CheersItem>? = null

    private var adapter: CheersAdapter? = null

    @Inject
    lateinit var contactsManager: ContactsManager

    @Inject
    lateinit var eventsManager: EventRepository

    // Set in onCreateView; markInvited and the invite chain read it, so neither may run before the
    // view exists.
    private lateinit var invitedUsers: MutableList<User>

    // Because of cache(), loadItems can subscribe again after onStop without issuing a second
    // network call.
    private var connectionsSingle: Single<List<User>>? = null
    private var inviteRequest: Completable? = null

    // True from the moment the invite is subscribed until it ends or is disposed; it swaps the
    // send item for the count item.
    private var invitesSent = false
    private var inviteItem: MenuItem? = null
    private var sendItem: MenuItem? = null

    private lateinit var listener: Listener

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // The parent fragment must implement Listener; otherwise the cast fails and is
            // rethrown with a clearer message.
            listener = (parentFragment as Listener)
        } catch (e: ClassCastException) {
            throw ClassCastException("$parentFragment must implement ${Listener::class.java.simpleName}")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AndroidSupportInjection.inject(this)
        // Without this, onCreateOptionsMenu is never called.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.cheers_menu, menu)
        inviteItem = menu.findItem(R.id.countInvited)
        sendItem = menu.findItem(R.id.sendInvites)
        // The menu can be created after items have already loaded, so visibility is computed here
        // as well.
        updateMenu()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.cheers_invite_fragment, container, false)

        // This is the same key that the invite success path writes back, so a recreated view still
        // knows who was invited.
        invitedUsers = arguments?.getParcelableArrayList<User>("INVITED_USERS_KEY") ?: mutableListOf()

        // This only builds the Single; nothing is fetched until loadItems subscribes in onStart.
        if (items == null) {
            connectionsSingle = fetchConnections()
        }

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (R.id.sendInvites == item.itemId) {
            val eventId = arguments?.getString("EVENT_ID_KEY") ?: ""
            // Only users who are selected and not already invited are sent; for example, three
            // selected users of whom one was invited earlier yields two ids.
            val users = items
                    ?.filterIsInstance<CheersItem.CheersUser>()
                    ?.filter { it.selected && !it.invited }
                    ?.map { it.user }
                    ?: emptyList()
            // This only assembles the chain; subscribeInvites starts it.
            inviteRequest = eventsManager.eventsApi
                    .invite(eventId, EventsApi.InviteParams(users.map { it.id }))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe {
                        invitesSent = true
                        updateMenu()
                    }
                    .toSingle {
                        invitedUsers += users
                        arguments?.putParcelableArrayList("INVITED_USERS_KEY", ArrayList(invitedUsers))
                        val oldItems = adapter?.items
                        // Each user item is copied so that markInvited mutates the new objects,
                        // not the ones in oldItems. Otherwise the diff would compare shared
                        // objects and find no change.
                        items = items?.map { if (it is CheersItem.CheersUser) CheersItem.CheersUser(it.user, it.invited, it.selected) else it }
                        markInvited()
                        adapter?.items = items
                        // The old and new lists are paired so the next step can diff them off the
                        // main thread.
                        oldItems to items
                    }
                    .observeOn(Schedulers.computation())
                    .map(BuildInvitesDiffFunction)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSuccess { diff ->
                        diff.dispatchUpdatesTo(adapter)
                        // On success, a toast shows the number of users sent, then the host
                        // activity is finished.
                        activity?.let {
                            Toasty.normal(it, resources.getQuantityString(R.plurals.invites_sent, users.size)).show()
                            it.finish()
                        }
                    }
                    .ignoreElement()
                    .doAfterTerminate {
                        // Once the request ends, the Completable is dropped so a later onStart
                        // won't send the invites again. A request cut off by onStop is kept and
                        // sent again from onStart.
                        inviteRequest = null
                        invitesSent = false
                        updateMenu()
                    }
                    .doOnDispose {
                        // Disposal by onStop only resets the flag; inviteRequest is kept.
                        invitesSent = false
                        updateMenu()
                    }
            subscribeInvites()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onStart() {
        super.onStart()
        loadItems()
        subscribeInvites()
    }

    override fun onStop() {
        // clear disposes the subscriptions but keeps the container usable, so onStart can add to
        // it again.
        disposables.clear()
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter calls back on selection changes, which keeps the send item in step with what
        // is selected.
        adapter = CheersAdapter(items) {
            updateMenu()
        }
        connectionsRecyclerView.adapter = adapter
        connectionsRecyclerView.isNestedScrollingEnabled = false
        connectionsRecyclerView.layoutManager = LinearLayoutManager(context)
        connectionsScrollBar.setRecyclerView(connectionsRecyclerView)
        connectionsScrollBar.setIndicator(AlphabetIndicator(context), true)
        // Refresh replaces the cached Single with a new one and subscribes at once.
        refreshButton.setOnClickListener { loadConnections() }
    }

    private fun fetchConnections() = contactsManager.connections.get().subscribeOn(Schedulers.io()).cache()

    private fun loadConnections() {
        connectionsSingle = fetchConnections()
        loadItems()
    }

    private fun loadItems() {
        this.connectionsSingle?.let {
            // connectionsSingle is nulled when the fetch ends, not when onStop cuts it off, so
            // onStart only reloads while a fetch is pending or after refresh.
            disposables.add(it
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe { updateConnectionsState(true, false, false) }
                    .doOnDispose { updateConnectionsState(false, false, false) }
                    .doAfterTerminate { connectionsSingle = null }
                    .map {
                        // An empty fetch leaves items null, which shows the empty screen and calls
                        // onListEmpty below.
                        items = it.buildItems()
                        markInvited()
                        // The current adapter list is captured before it is replaced, so the diff
                        // can compute the moves between the two.
                        val oldItems = adapter?.items
                        adapter?.items = items
                        oldItems to items
                    }
                    .observeOn(Schedulers.computation())
                    .map(BuildConnectionsDiffFunction)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            { diff ->
                                updateConnectionsState(false, items != null, false)
                                diff.dispatchUpdatesTo(adapter)
                                if (items == null) listener.onListEmpty()
                            },
                            {
                                // doAfterTerminate also runs on error and nulls connectionsSingle,
                                // so only the refresh button can retry.
                                updateConnectionsState(false, false, true)
                            }
                    ))
        }
    }

    // Users are matched by id; invited users who are not among the loaded connections are skipped.
    private fun markInvited() {
        if (items == null) return
        for (user in invitedUsers) {
            items?.filterIsInstance<CheersItem.CheersUser>()?.find { it.user.id == user.id }?.invited = true
        }
    }

    private fun List<User>?.buildItems(): List<CheersItem>? {
        // Null or empty input gives null rather than an empty list.
        return if (isNullOrEmpty()) null
        else mutableListOf<CheersItem>().apply {
            // Each non-blank name contributes the uppercased first character, with duplicates
            // dropped; for example, "anna", "Alex" and "bo" yield headers A and B.
            val subheaders = this@buildItems.map { it.name }
                    .filter { it.isNotEmpty() && it.isNotBlank() }
                    .map { it.first().toUpperCase() }
                    .distinct()
                    .map { CheersItem.CheersHeader(it.toString()) }
            addAll(subheaders)

            val cheersItems = this@buildItems.map { CheersItem.CheersUser(it) }
            addAll(cheersItems)

            // A header sorts before the names it starts because a prefix compares lower
            // case-insensitively; for example, the order becomes A, Alex, anna, B, bo.
            sortWith(compareBy(String.CASE_INSENSITIVE_ORDER) { it.nameOf() })
        }
    }

    private fun CheersItem.nameOf() = when (this) {
        is CheersItem.CheersHeader -> this.letter
        is CheersItem.CheersUser -> this.user.name
        else -> throw NoWhenBranchMatchedException()
    }


    private fun subscribeInvites() {
        // The success handler is empty because all effects live in the doOn operators of the
        // chain; a failure shows the error toast.
        inviteRequest?.let { disposables.add(it.subscribe({ }, { showInviteError() })) }
    }

    private fun showInviteError() = context?.let { Toasty.success(it, getString(R.string.invite_error)).show() }

    private fun updateMenu() {
        // Send is visible only while some selected item is not yet invited and no request is in
        // flight.
        sendItem?.isVisible = items?.filterIsInstance<CheersItem.CheersUser>()?.find { it.selected && !it.invited } != null && !invitesSent
        inviteItem?.isVisible = invitesSent
    }

    private fun View.setVisible(visible: Boolean) = ViewExtensions.setVisible(this, visible)

    // For example, (false, false, true) hides the loader and the list and shows the empty screen
    // with the error message and the refresh button.
    private fun updateConnectionsState(isLoading: Boolean, hasItems: Boolean, hasError: Boolean) {
        connectionsLoader.setVisible(isLoading)
        connectionsEmptyScreen.setVisible(!isLoading && !hasItems)
        connectionsMessage.text = if (hasError) getString(R.string.load_connections_error_message) else getString(R.string.invite_connections_empty_message)
        refreshButton.setVisible(hasError)
        connectionsScrollBar.setVisible(!isLoading && hasItems)
        connectionsRecyclerView.setVisible(!isLoading && hasItems)
    }

    interface Listener {
        fun onListEmpty()
    }

    private object BuildConnectionsDiffFunction : Function<Pair<List<CheersItem>?, List<CheersItem>?>, DiffUtil.DiffResult> {
        override fun apply(@io.reactivex.annotations.NonNull lists: Pair<List<CheersItem>?, List<CheersItem>?>) = DiffUtil.calculateDiff(CheersDiffCallback(lists.first, lists.second))
    }

    private object BuildInvitesDiffFunction : Function<Pair<List<CheersItem>?, List<CheersItem>?>, DiffUtil.DiffResult> {
        override fun apply(@io.reactivex.annotations.NonNull lists: Pair<List<CheersItem>?, List<CheersItem>?>) = DiffUtil.calculateDiff(CheersDiffCallback(lists.first, lists.second))
    }

    companion object
}
