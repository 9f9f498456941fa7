/*
 * Shows an event's attendees in a dialog and keeps the list current by polling the repository
 * while the fragment is resumed. show() packs the event and the current user id into the
 * arguments. onCreate reads them back and fills the adapter from the event it was given. onResume
 * starts a subscription that fetches the event again, waiting POLL_SECONDS after each completion
 * or error before the next fetch, and onPause disposes it, so polling runs only between resume and
 * pause. Every list update goes through showAttendees, which drops the current user and sorts the
 * rest before submitting them.
 */
package unnamed

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Rect
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.daldelin.R
import com.daldelin.data.model.Attendee
import com.daldelin.data.model.Event
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import org.reactivestreams.Publisher
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class AttendeesDialogFragment : DialogFragment(), Injectable {

    @Inject
    lateinit var eventsManager: EventRepository

    private lateinit var eventId: String
    private lateinit var currentUserId: String
    /**
     * Set in onResume and disposed in onPause, and each resume replaces it with a fresh
     * subscription.
     */
    private var subscription: Disposable? = null
    private val adapter = AttendeeListAdapter()
    /**
     * Kept only in memory, not in the arguments, and invoked from onDismiss after the base class
     * has run.
     */
    private var dismissListener: DialogInterface.OnDismissListener? = null

    companion object {
        private const val EVENT_ARG = "EVENT"
        private const val USER_ARG = "CURRENT_USER_ID"
        private const val DIALOG_TAG = "ATTENDEES_DIALOG_TAG"
        // How long the dialog waits before fetching the event again, after an answer or an error.
        private const val POLL_SECONDS = 5L

        @JvmStatic
        fun show(fm: FragmentManager?, event: Event, currentUserId: String?, onDismiss: () -> Unit) {
            // Does nothing without a fragment manager.
            if (fm == null) return;

            val fragment = AttendeesDialogFragment()
            val args = Bundle()
            args.putParcelable(EVENT_ARG, event)
            args.putString(USER_ARG, currentUserId)
            fragment.arguments = args
            fragment.dismissListener = DialogInterface.OnDismissListener { onDismiss() }

            // Skips showing when a fragment is already registered under DIALOG_TAG in this
            // manager.
            if (fm.findFragmentByTag(DIALOG_TAG) == null)
                fragment.show(fm, DIALOG_TAG)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.apply {

            // The user id is read before the event because showAttendees filters on currentUserId.
            getString(USER_ARG)?.let {
                currentUserId = it
            }


            // The event passed in fills the list at once, before any poll result arrives, and its
            // id is kept for the polling in onResume.
            getParcelable<Event>(EVENT_ARG)?.let {
                showAttendees(it.attendees)
                eventId = it.id
            }

        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        context?.let {

            // The layout's root is cast straight to RecyclerView, so the layout must have one as
            // its root.
            val recyclerView = View.inflate(it, R.layout.dialog_attendees, null) as RecyclerView

            recyclerView.adapter = adapter
            recyclerView.layoutManager = LinearLayoutManager(it)
            recyclerView.addItemDecoration(ListSpacingDecoration())

            return AlertDialog.Builder(it)
                    .setView(recyclerView)
                    .setTitle(R.string.attendees_dialog_title)
                    .create()

        }
        // Reached only when the fragment has no context.
        return super.onCreateDialog(savedInstanceState)
    }


    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)
        dismissListener?.onDismiss(dialog)
    }

    override fun onPause() {
        super.onPause()

        subscription?.dispose()

    }

    override fun onResume() {
        super.onResume()

        // retryWhen delays each error by POLL_SECONDS and then resubscribes, and repeatWhen does
        // the same after each completion. So with the 5 second delay, a fetch that completes
        // starts the next one 5 seconds later, and each emitted event replaces the shown attendees
        // on the main thread.
        subscription = eventsManager.getEvent(eventId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(RetryAfterDelay)
                .repeatWhen(RepeatAfterDelay)
                .subscribe {
                    showAttendees(it.attendees)
                }

    }

    /**
     * fromIterable is synchronous, so blockingGet returns at once with the filtered list. The sort
     * puts "yes" first, then "unknown", then every other status, and sortedWith is stable, so
     * order within each group is kept. Example: statuses no, unknown, yes become yes, unknown, no.
     */
    private fun showAttendees(attendees: List<Attendee>) {
        Observable.fromIterable(attendees)
                .filter { attendee -> attendee.user.id != currentUserId }//remove the current user from the attendees list
                .toList()
                .blockingGet()
                ?.let { adapter.submitList(it.sortedWith(UnknownFirstComparator(YesFirstComparator()))) }
    }

    private object RetryAfterDelay : Function<Flowable<Throwable>, Publisher<*>> {
        override fun apply(errors: Flowable<Throwable>): Publisher<*> {
            return errors.delay(POLL_SECONDS, TimeUnit.SECONDS)
        }

    }

    private object RepeatAfterDelay : Function<Flowable<Any>, Publisher<*>> {
        override fun apply(completions: Flowable<Any>): Publisher<*> {
            return completions.delay(POLL_SECONDS, TimeUnit.SECONDS)
        }
    }


    inner class ListSpacingDecoration : RecyclerView.ItemDecoration() {
        /**
         * Falls back to 0 when the fragment has no context.
         */
        private val spacing = context?.resources?.getDimensionPixelSize(R.dimen.margin_small_16) ?: 0
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)

            var itemCount = state.itemCount

            val itemPosition = parent.getChildAdapterPosition(view)
            if (itemPosition == 0) {
                outRect.top = spacing
            }

            // The pre-decrement compares against itemCount - 1, the last position, so with 4 items
            // only position 3 gets bottom spacing. A one-item list gets both top and bottom
            // spacing.
            if (itemCount > 0 && itemPosition == --itemCount) {
                outRect.bottom = spacing
            }


        }
    }

    @Suppress("MemberVisibilityCanBePrivate")
    class YesFirstComparator : Comparator<Attendee> {
        override fun compare(lhs: Attendee, rhs: Attendee): Int {
            //reversed comparison moves "yes" to the start of the list
            val leftToRight = rhs.status == "yes"
            val rightToLeft = lhs.status == "yes"

            // Example: lhs "yes" and rhs "no" give false.compareTo(true) = -1, so lhs sorts first,
            // while two "yes" or two non-"yes" statuses give 0.
            return leftToRight.compareTo(rightToLeft)//[reversed]
        }

    }

    @Suppress("MemberVisibilityCanBePrivate")
    class UnknownFirstComparator(
            private val comparator: Comparator<Attendee>
    ) : Comparator<Attendee> {

        override fun compare(lhs: Attendee, rhs: Attendee): Int {
            // The wrapped comparator decides first, and status "unknown" only breaks its ties.
            var result = comparator.compare(lhs, rhs)

            if (result != 0)
                return result

            //reversed comparison moves "unknown" ahead of the other statuses
            val leftToRight = rhs.status == "unknown"
            val rightToLeft = lhs.status == "unknown"

            return leftToRight.compareTo(rightToLeft)//[reversed]
        }
    }
}
