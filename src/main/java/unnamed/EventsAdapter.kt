/*
 * Feeds a RecyclerView with event cards plus one trailing loader row, and forwards card actions to
 * an EventActionListener. Items are EventViewModel instances and a LoaderItem that submitList
 * keeps as the final element. An event uses the owner layout when its owner is the adapter's user
 * and the invited layout otherwise. setLoaderState changes that trailing LoaderItem and rebinds
 * only its row. onBindViewHolder builds a CardBinding per event row and wires its menus, response
 * buttons, photo, place, address, date and up to three attendees, and onViewRecycled clears the
 * photo state a bind leaves behind.
 */
package unnamed

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.constraint.Group
import android.support.design.widget.FloatingActionButton
import android.support.v7.recyclerview.extensions.ListAdapter
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView
import com.daldelin.R
import com.daldelin.data.model.Attendee
import com.daldelin.data.model.Status
import com.daldelin.data.model.User
import com.daldelin.screen.eventslist.UserThumbnail
import com.google.android.gms.location.places.GeoDataClient
import com.google.android.gms.location.places.Places
import io.reactivex.Observable
import unnamed.EventViewHolder.CardBinding
import unnamed.LoaderItem.LoaderState

class EventsAdapter @JvmOverloads constructor(
        private val context: Context,
        private val user: User,
        val listener: EventActionListener,
        private val retryClickListener: () -> Unit = {}
) : ListAdapter<Any, RecyclerView.ViewHolder>(EventDiffCallback()) {

    // One client is shared by every event view holder created in onCreateViewHolder.
    private val geoDataClient: GeoDataClient = Places.getGeoDataClient(context)

    // Adapts the view holder callbacks to EventActionListener: onRespond becomes onStatusChanged
    // and onHiddenChanged becomes onEventToggled.
    private val eventCallbacks = object : EventViewHolder.Listener {
        override fun onInvite(eventId: String) {
            listener.onInvite(eventId)
        }

        override fun onRespond(eventId: String, user: User, @Status newStatus: String) {
            listener.onStatusChanged(eventId, user, newStatus)
        }

        override fun onHiddenChanged(eventId: String, toggled: Boolean) {
            listener.onEventToggled(eventId, toggled)
        }

        override fun onShowAttendees(eventId: String) {
            listener.onShowAttendees(eventId)
        }
    }

    private fun getLastItem(): Any? {
        // On an empty adapter itemCount - 1 is -1, so getItem returns null rather than throwing.
        return getItem(itemCount - 1)
    }

    public override fun getItem(position: Int): Any? {
        val lastPosition = itemCount - 1
        // Out-of-range positions yield null instead of reaching ListAdapter.
        if (position < 0 || lastPosition < position) {
            return null
        }
        return super.getItem(position)
    }

    override fun submitList(list: List<Any>?) {
        // A null list is not accepted, because !! throws.
        val newList = list!!.toMutableList()
        val lastItem = getLastItem()

        // The current trailing item is carried over, so a LoaderItem keeps its state across
        // submissions, and only a submission on an empty adapter creates a new one with state
        // NONE. Example: submitting 3 events gives a list of 4 with the loader at index 3.
        newList.add(lastItem ?: LoaderItem(LoaderState.NONE))

        super.submitList(newList)
    }

    fun setLoaderState(loaderState: LoaderState) {
        val lastItem = getLastItem()
        // Does nothing unless the last row is the loader, as before any list has been submitted.
        if (lastItem !is LoaderItem) return
        // The state is changed in place on the same instance and the row is rebound with
        // notifyItemChanged, instead of submitting a new list.
        if (loaderState != lastItem.state) {
            lastItem.state = loaderState
            notifyItemChanged(itemCount - 1)
        }
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        // Anything that is not an EventViewModel, including the LoaderItem and a null from
        // getItem, maps to the loader type.
        return when (item) {
            is EventViewModel -> {
                if (item.event.owner.id == user.id) {
                    VIEW_TYPE_OWNER_EVENT
                } else {
                    VIEW_TYPE_INVITED_EVENT
                }
            }
            else -> VIEW_TYPE_LOADER
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            VIEW_TYPE_OWNER_EVENT, VIEW_TYPE_INVITED_EVENT -> (holder as EventViewHolder).let { viewHolder ->
                val eventViewModel = getItem(position) as EventViewModel
                val itemView = viewHolder.itemView

                // A new CardBinding is made on each bind and handed to every click listener below,
                // so they all act on this bind's view model.
                viewHolder.CardBinding(eventViewModel, context, user, eventCallbacks).let {

                    itemView.findViewById<ImageView>(R.id.invitedMenu)?.setOnClickListener(InvitedMenuClickListener(it))

                    itemView.findViewById<ImageView>(R.id.ownerMenu)?.setOnClickListener(MoreMenuClickListener(it))

                    val creatorName = it.eventViewModel.event.owner.name
                    itemView.findViewById<TextView>(R.id.creatorNameTv)?.text = creatorName

                    // The first character of the owner's name is passed along with the image URL.
                    itemView.findViewById<UserThumbnail>(R.id.userThumbnail)?.loadAttendeeImage(it.eventViewModel.event.owner.imageUrl, creatorName[0])

                    itemView.findViewById<FloatingActionButton>(R.id.acceptButton)?.setOnClickListener(AcceptClickListener(it))
                    itemView.findViewById<FloatingActionButton>(R.id.rejectButton)?.setOnClickListener(RejectClickListener(it))

                    // The current user's status on the event and the view model's accepting flag
                    // set up the accept and reject buttons.
                    it.updateResponseButtons(it.eventViewModel.event.getAttendeeStatus(it.currentUser.id), it.eventViewModel.accepting)

                    val resources = it.context.resources
                    // The spacer under the buttons is margin_small_16 high when the fabLayout
                    // group is gone and margin_large_36 high otherwise, read after
                    // updateResponseButtons has run.
                    itemView.findViewById<Space>(R.id.buttonsSpace)?.layoutParams?.height = resources.getDimensionPixelSize(
                            if (itemView.findViewById<Group>(R.id.fabLayout).visibility == View.GONE)
                                R.dimen.margin_small_16
                            else
                                R.dimen.margin_large_36)

                    // pendingPhotoId is stored on the holder before loadPhoto and cleared again in
                    // onViewRecycled.
                    viewHolder.pendingPhotoId = it.eventViewModel.event.googlePlaceId

                    val eventIv = itemView.findViewById<ImageView>(R.id.eventIv)
                    val photoId = viewHolder.pendingPhotoId
                    if (photoId != null) {
                        EventViewHolder.loadPhoto(viewHolder, photoId)
                        // without an image view to attach the listener to, fall back to the default photo
                        eventIv?.setOnClickListener(ShareEventClickListener(photoId, it))
                                ?: eventIv.setImageResource(R.drawable.default_event_photo)
                    } else {
                        // Without a place id the default photo is shown.
                        eventIv.setImageResource(R.drawable.default_event_photo)
                    }

                    val googlePlaceId = it.eventViewModel.event.googlePlaceId
                    val placeIcon = itemView.findViewById<ImageView>(R.id.placeIcon)
                    // Unlike the photo branch above, an empty place id here also counts as absent
                    // and hides the icon.
                    if (googlePlaceId != null && googlePlaceId.isNotEmpty()) {
                        placeIcon.visibility = View.VISIBLE
                        placeIcon.setOnClickListener(ShareImageClickListener(placeIcon, it, googlePlaceId))
                    } else {
                        placeIcon.visibility = View.GONE
                    }

                    itemView.findViewById<TextView>(R.id.placeName).text = it.eventViewModel.event.name

                    val address = it.eventViewModel.event.address
                    val placeAddress = itemView.findViewById<TextView>(R.id.placeAddress)
                    // A null or empty address hides the line.
                    if (!TextUtils.isEmpty(address)) {
                        placeAddress.text = address
                        placeAddress.visibility = View.VISIBLE
                    } else {
                        placeAddress.visibility = View.GONE
                    }

                    itemView.findViewById<TextView>(R.id.date).text = DateFormatting.format(it.eventViewModel.event.eventTime, it.context)

                    // This is null when the event has no attendee list, which leads to the reset
                    // branch below. fromIterable is synchronous, so blockingGet returns
                    // immediately.
                    val filteredAttendees = it.eventViewModel.event.attendees?.let { attendees ->
                        Observable.fromIterable(attendees)
                                .filter(NotSelfPredicate<Attendee>(it))
                                .toList()
                                .blockingGet()
                    }

                    val showAllButton = itemView.findViewById<TextView>(R.id.showAllButton)
                    val inviteButton = itemView.findViewById<TextView>(R.id.inviteButton)
                    if (filteredAttendees != null && !filteredAttendees.isEmpty()) {
                        // With up to 3 attendees the invite button, showing the invite_more text,
                        // replaces show-all, and with 4 or more, show-all replaces the invite
                        // button. Example: 5 attendees give the first 3 after sorting plus the
                        // show-all button.
                        if (filteredAttendees.size <= 3) {
                            showAllButton.visibility = View.GONE
                            inviteButton?.let { button ->
                                button.visibility = View.VISIBLE
                                button.text = button.context.resources.getString(R.string.invite_more)
                            }
                        } else {
                            showAllButton.visibility = View.VISIBLE
                            inviteButton?.visibility = View.GONE
                        }

                        val attendeesRecyclerView = itemView.findViewById<RecyclerView>(R.id.attendeesRecyclerView)
                        // Only invited (non-owner) rows without the show-all button get the extra
                        // bottom margin. It is cleared first, since a recycled row may carry it.
                        (attendeesRecyclerView.layoutParams as ConstraintLayout.LayoutParams).bottomMargin = 0
                        if (it.eventViewModel.event.owner.id != it.currentUser.id) {
                            if (showAllButton.visibility == View.GONE) {
                                (attendeesRecyclerView.layoutParams as ConstraintLayout.LayoutParams).bottomMargin =
                                        it.context.resources.getDimensionPixelOffset(R.dimen.invited_attendees_bottom_margin)
                            }
                        }

                        itemView.findViewById<Group>(R.id.attendeesLayout).visibility = View.VISIBLE
                        // A fresh adapter is set on each bind and given the sorted list cut to at
                        // most three rows.
                        val attendeesAdapter = AttendeeListAdapter()
                        attendeesRecyclerView.adapter = attendeesAdapter
                        attendeesAdapter.submitList(filteredAttendees
                                .sortedWith(UnknownFirstComparator<Attendee>(AcceptedFirstComparator<Attendee>()))
                                .take(3))
                        attendeesRecyclerView.setHasFixedSize(true)
                        // Nested scrolling is off so the inner list does not scroll on its own
                        // inside the outer list.
                        attendeesRecyclerView.isNestedScrollingEnabled = false
                    } else {
                        // Taken when the list is null or nothing is left after filtering.
                        it.resetAttendeesSection()
                    }

                    // Both listeners are set in every case, using this bind's binding.
                    showAllButton.setOnClickListener(ShowAllClickListener(it))
                    inviteButton?.setOnClickListener(InviteClickListener(it))

                    // The overlay covers the card while the event is being deleted or refreshed.
                    itemView.findViewById<View>(R.id.overlay).visibility = if (it.eventViewModel.deleting || it.eventViewModel.refreshing) View.VISIBLE else View.GONE
                }
            }
            VIEW_TYPE_LOADER -> (holder as LoaderViewHolder).apply {
                val loaderItem = getItem(position) as LoaderItem

                // Each state shows at most one of progress and retry, and NONE shows neither.
                when (loaderItem.state) {
                    LoaderState.NONE -> {
                        setProgressVisible(false)
                        setRetryVisible(false)
                    }
                    LoaderState.LOADER -> {
                        setProgressVisible(true)
                        setRetryVisible(false)
                    }
                    LoaderState.RETRY -> {
                        setProgressVisible(false)
                        setRetryVisible(true)
                    }
                }

                itemView.findViewById<TextView>(R.id.retryEvents).setOnClickListener {
                    retryClickListener()
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            // Type 4 uses the owner layout and type 5 the loader layout, while any other type, in
            // practice 2, uses the invited layout.
            VIEW_TYPE_OWNER_EVENT -> EventViewHolder(inflater.inflate(R.layout.item_owner_event, parent, false), geoDataClient)
            VIEW_TYPE_LOADER -> LoaderViewHolder(inflater.inflate(R.layout.item_empty_loader, parent, false))
            else -> EventViewHolder(inflater.inflate(R.layout.item_invited_event, parent, false), geoDataClient)
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        (holder as? EventViewHolder)?.let {
            // Clears what the bind set, so a recycled row carries neither the previous event's
            // photo id nor its image.
            it.pendingPhotoId = null
            it.itemView.findViewById<ImageView>(R.id.eventIv).setImageResource(android.R.color.transparent)//reset visible image resource
        }
    }

    interface EventActionListener {
        fun onInvite(eventId: String)

        fun onStatusChanged(eventId: String, user: User, @Status newStatus: String)

        fun onEventToggled(eventId: String, toggled: Boolean)

        fun onShowAttendees(eventId: String)
    }

    companion object {
        /**
         * getItemViewType and onCreateViewHolder both switch on these values, so they must stay
         * distinct.
         */
        private const val VIEW_TYPE_INVITED_EVENT = 2
        private const val VIEW_TYPE_OWNER_EVENT = 4
        private const val VIEW_TYPE_LOADER = 5
    }
}
