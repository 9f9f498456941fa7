/*
 * Lets the user create an event from a place and a start time, then opens the invite screen for
 * the new event. Typing or picking a Places autocomplete suggestion fills the place fields, and
 * the date picker or ChosenDateReceiver sets the time. createEvent builds a cached request that
 * subscribeToCreateEvent observes on the main thread. The place fields live in preferences between
 * fresh starts and in the saved-state bundle across recreation. Until the user picks a time, the
 * start time is recomputed on resume and whenever the fragment is shown again.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.DialogFragment
import android.support.v7.app.AlertDialog
import android.support.v7.widget.AppCompatAutoCompleteTextView
import android.support.v7.widget.AppCompatEditText
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import com.daldelin.data.http.EventsApi
import com.daldelin.data.model.Event
import com.daldelin.screen.invites.ContactsActivity
import com.daldelin.R
import com.appeaser.sublimepickerlibrary.helpers.SublimeOptions
import com.google.android.gms.location.places.GeoDataClient
import com.google.android.gms.location.places.PlaceBufferResponse
import com.google.android.gms.location.places.Places
import com.google.android.gms.maps.model.RuntimeRemoteException
import com.google.android.gms.tasks.OnCompleteListener
import es.dmoral.toasty.Toasty
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import java.util.Calendar

/**
 * The host activity must implement Listener (checked in onAttach), and eventsManager must be
 * injected before createEvent runs.
 */
class AddEventFragment : BaseFragment(), View.OnClickListener, Injectable {
    @Inject
    lateinit var eventsManager: EventRepository
    /**
     * Assigned in onCreate on every path, either from initDefaultWhen or from the saved bundle, so
     * it is set before any view code reads it.
     */
    private lateinit var eventWhen: Calendar
    /**
     * Holds the trimmed place text that was last submitted or restored, and is written back into
     * the input when a request ends.
     */
    private var whereText: String? = null
    /**
     * Created lazily once by createSubscriber and reused after that.
     */
    private var receiver: ChosenDateReceiver? = null
    /**
     * Non-null only while a request built by createEvent is pending. createEvent uses it to refuse
     * a second submit, and doFinally clears it.
     */
    private var createEventTask: Single<Event>? = null
    private var subscription: Disposable? = null
    private lateinit var listener: Listener
    /**
     * placeName, placeId and placeAddress describe the selected suggestion. whereWatcher clears
     * all three as soon as the typed text no longer equals placeName.
     */
    private var placeName: String? = null
    private var placeId: String? = null
    private var placeAddress: String? = null
    /**
     * Becomes true once the user picks a date, and stops onResume and onHiddenChanged from
     * overwriting that choice with a default.
     */
    private var timeModified: Boolean = false
    private lateinit var geoDataClient: GeoDataClient
    /**
     * Built without a Looper argument, so it posts to the thread that constructs the fragment.
     * scrollToAddButton uses it.
     */
    private val handler = Handler()

    // The support library's Fragment has no requireView(): the view, or an IllegalStateException
    // while the fragment has none.
    private fun requireView(): View = view ?: throw IllegalStateException("Fragment $this has no view")

    /**
     * Runs on every edit of the place input, including programmatic setText calls, so the code
     * that sets text must assign placeName first if the selection is to survive.
     */
    private val whereWatcher = object : TextWatcher {
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun afterTextChanged(s: Editable) {
            val textView = requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.addEventWhere)

            if (textView.text.toString() != placeName) {
                placeName = null
                placeAddress = null
                placeId = null
            }

            updateAddButtonState()
        }
    }

    /**
     * Receives the details of a tapped suggestion. It reads only the first place in the buffer,
     * then releases the buffer.
     */
    private val placeDetailsListener: OnCompleteListener<PlaceBufferResponse> = OnCompleteListener<PlaceBufferResponse> { task ->
        try {
            val places = task.result!!

            val place = places.get(0)

            placeAddress = place?.address?.toString()
            placeName = null

            if (place != null) {
                placeName = place.name.toString()

                if (placeName != null) {
                    // When the name is too long it is cut so that the result plus the tail fits
                    // exactly: with a limit of 40 and a 3-character tail, 37 characters are kept
                    // and the tail is appended.
                    val maxLength = resources.getInteger(R.integer.add_event_where_max_length)

                    if (placeName!!.length > maxLength) {
                        val cutTail = getString(R.string.add_event_description_cut_tail)

                        placeName = placeName!!.substring(0, maxLength - cutTail.length) + cutTail

                        val inputView = requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.addEventWhere)

                        // Passing false stops the dropdown from filtering again. placeName is
                        // already set at this point, so whereWatcher sees matching text and keeps
                        // the selection.
                        inputView.setText(placeName, false)
                        inputView.setSelection(placeName?.length ?: 0)
                    }
                }

                placeId = place.id
                whereText = placeName
            }

            places.release()
        } catch (e: RuntimeRemoteException) {
            Log.getStackTraceString(e)
        }
    }


    private lateinit var placeArrayAdapter: PlaceAutocompleteAdapter

    /**
     * Resolves the prediction at the tapped position into a place id, then asks for full details
     * asynchronously, which ends in placeDetailsListener.
     */
    private val suggestionClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
        val place = placeArrayAdapter.getPlace(position)
        val placeId = place?.placeId


        geoDataClient.getPlaceById(placeId)
                .addOnCompleteListener(placeDetailsListener)
    }

    /**
     * While loading, the button shows a progress bar in place of its label and icon, and both
     * inputs are disabled so the request's values cannot be edited.
     */
    private fun setLoading(isLoading: Boolean) {
        val contentView = requireView()

        if (isLoading) {
            contentView.findViewById<ProgressBar>(R.id.inviteProgress).visibility = View.VISIBLE

            contentView.findViewById<TextView>(R.id.textOnInviteButton).visibility = View.GONE
            contentView.findViewById<ImageView>(R.id.inviteUserImage).visibility = View.GONE

            contentView.findViewById<AppCompatAutoCompleteTextView>(R.id.addEventWhere).isEnabled = false
            contentView.findViewById<AppCompatEditText>(R.id.addEventWhen).isEnabled = false
        } else {
            contentView.findViewById<ProgressBar>(R.id.inviteProgress).visibility = View.GONE

            contentView.findViewById<TextView>(R.id.textOnInviteButton).visibility = View.VISIBLE
            contentView.findViewById<ImageView>(R.id.inviteUserImage).visibility = View.VISIBLE

            contentView.findViewById<AppCompatAutoCompleteTextView>(R.id.addEventWhere).isEnabled = true
            contentView.findViewById<AppCompatEditText>(R.id.addEventWhen).isEnabled = true
        }
    }

    /**
     * Returns the same receiver on every call, creating it on the first call.
     */
    override fun createSubscriber(): RxIntentSubscriber = receiver ?: ChosenDateReceiver().apply {
        receiver = this
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        try {
            // Fails with a message naming the interface if the host does not implement it.
            listener = context as Listener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement ${Listener::class.java.simpleName}")
        }
    }

    override fun onClick(v: View) {
        // prevent 2nd picker shows
        v.isEnabled = false
        v.postDelayed({ v.isEnabled = true }, 1000)

        val picker = SublimePickerFragment()
        val pickerArgs = Bundle()

        eventWhen.apply {
            val pickerOptions = SublimeOptions()
            val calendar = this

            // The picker starts from eventWhen's hour, minute and date in 24-hour mode. It opens
            // on the time page, with both date and time pages enabled.
            pickerOptions.setTimeParams(get(Calendar.HOUR_OF_DAY), get(Calendar.MINUTE), true)
            pickerOptions.setDateParams(calendar)
            pickerOptions.setPickerToShow(SublimeOptions.Picker.TIME_PICKER)

            pickerOptions.setDisplayOptions(SublimeOptions.ACTIVATE_DATE_PICKER or SublimeOptions.ACTIVATE_TIME_PICKER)

            pickerArgs.putParcelable("SUBLIME_OPTIONS", pickerOptions)
            picker.arguments = pickerArgs
        }

        picker.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
        picker.show(fragmentManager, "SUBLIME_PICKER")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A fresh start has no bundle, so it takes a new default time and the place last saved by
        // createEvent. timeModified stays false.
        if (savedInstanceState == null) {
            initDefaultWhen()

            context?.apply {
                whereText = PrefsHelper.getString(this, WHERE_KEY)
                placeId = PrefsHelper.getString(this, PLACE_ID)
                placeAddress = PrefsHelper.getString(this, PLACE_ADDRESS)
                placeName = PrefsHelper.getString(this, PLACE_NAME)
            }
        } else {
            // After recreation every field comes back from onSaveInstanceState, including whether
            // the user had picked a time.
            eventWhen = savedInstanceState.getSerializable(WHEN_KEY) as Calendar
            whereText = savedInstanceState.getString(WHERE_KEY)
            placeId = savedInstanceState.getString(PLACE_ID)
            placeAddress = savedInstanceState.getString(PLACE_ADDRESS)
            placeName = savedInstanceState.getString(PLACE_NAME)
            timeModified = savedInstanceState.getBoolean(TIME_MODIFIED)
        }

        context?.let { geoDataClient = Places.getGeoDataClient(it) }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.fragment_add_event, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Hiding the fragment closes any open picker. Showing it again refreshes the default time
     * unless the user chose one.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        if (hidden) {
            DialogUtils.dismissDialog(fragmentManager, "SUBLIME_PICKER")
        } else if (!timeModified) {
            initDefaultWhen()
            updateWhenText()
        }
    }

    override fun onPause() {
        super.onPause()

        // Disposing also fires the doFinally block of subscribeToCreateEvent, which clears
        // createEventTask and resets the loading state.
        subscription?.dispose()
        setLoading(false)
    }

    override fun onResume() {
        super.onResume()

        if (!timeModified) {
            initDefaultWhen()
        }

        updateWhenText()

        // Does nothing unless createEventTask is non-null.
        subscribeToCreateEvent()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The same keys are used for preferences in onCreate and createEvent. Only the time and
        // timeModified are stored here alone.
        outState.putSerializable(WHEN_KEY, eventWhen)
        outState.putString(WHERE_KEY, whereText)
        outState.putString(PLACE_ID, placeId)
        outState.putString(PLACE_ADDRESS, placeAddress)
        outState.putString(PLACE_NAME, placeName)
        outState.putBoolean(TIME_MODIFIED, timeModified)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<LinearLayout>(R.id.addEventButton).setOnClickListener {
            createEvent()
        }

        // The watcher is attached before the saved text is restored below, so restored text that
        // differs from placeName clears the stored place fields.
        view.findViewById<AppCompatAutoCompleteTextView>(R.id.addEventWhere).apply {
            addTextChangedListener(whereWatcher)
        }

        view.findViewById<AppCompatEditText>(R.id.addEventWhen).apply {
            setOnClickListener(this@AddEventFragment)
        }

        view.findViewById<AppCompatAutoCompleteTextView>(R.id.addEventWhere).apply {
            setText(whereText?.trim())
            updateAddButtonState()

            // Suggestions appear from 3 characters on, the same minimum updateAddButtonState
            // requires.
            threshold = 3

            onItemClickListener = suggestionClickListener
            // placeArrayAdapter is assigned only when a context exists. setAdapter on the next
            // line needs it to be initialised.
            this@AddEventFragment.context?.let { placeArrayAdapter = PlaceAutocompleteAdapter(it) }

            setAdapter(placeArrayAdapter)
        }

        // From API 20 on, only the bottom inset, such as the keyboard, is applied to the view, and
        // the form then scrolls so the add button stays visible.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            view.setOnApplyWindowInsetsListener { _, insets ->
                view.onApplyWindowInsets(insets.replaceSystemWindowInsets(0, 0, 0, insets.systemWindowInsetBottom))
                scrollToAddButton()

                insets
            }
        }
    }


    private fun setAddButtonEnabled(enabled: Boolean) {
        requireView().findViewById<LinearLayout>(R.id.addEventButton).apply {
            isEnabled = enabled
        }

        requireView().findViewById<ImageView>(R.id.inviteUserImage).apply {
            // A disabled button is shown by dimming its icon to half opacity.
            alpha = if (enabled) 1.0f else 0.5f
        }
    }

    private fun scrollToAddButton() {
        // Posting with zero delay runs the scroll after the current layout pass, when the button's
        // bottom is up to date. Exceptions are caught because the view may be gone by then.
        handler.postDelayed({
            try {
                val addButton = requireView().findViewById<LinearLayout>(R.id.addEventButton)
                val shadowHeight = resources.getDimension(R.dimen.shadow_elevation)

                val scrollTo = addButton.bottom + shadowHeight

                val scrollView = requireView().findViewById<ScrollView>(R.id.scrollView)

                // Aligns the button's bottom plus its shadow with the bottom edge of the scroll
                // view. For example, a bottom of 1200, a shadow of 8 and a height of 900 give 308.
                val scrollY = (scrollTo - scrollView.height).toInt()

                requireView().findViewById<ScrollView>(R.id.scrollView).smoothScrollTo(0, scrollY)
            } catch (e: Exception) {
                Log.getStackTraceString(e)
            }
        }, 0)

    }

    private fun updateWhenText() {
        context?.let { ctx ->
            requireView().findViewById<AppCompatEditText>(R.id.addEventWhen).apply {
                setText(DateFormatting.toFormattedText(eventWhen, ctx))
            }
        }

    }

    private fun createEvent() {
        // A request is already in flight, so a second tap is ignored.
        if (createEventTask != null) return

        // The trim removes every character up to and including the space, which covers control
        // characters too.
        val trimmedTextSequence = requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.addEventWhere).text.toString().trim { it <= ' ' }

        whereText = trimmedTextSequence.toString()

        // Saved before the request is sent, so the next fresh fragment preloads this place even if
        // the request fails.
        context?.apply {
            PrefsHelper.putString(this, WHERE_KEY, whereText)
            PrefsHelper.putString(this, PLACE_ID, placeId)
            PrefsHelper.putString(this, PLACE_ADDRESS, placeAddress)
            PrefsHelper.putString(this, PLACE_NAME, placeName)
        }

        val where = whereText

        if (where != null) {
            val `when` = EventTimes.getEpochSeconds(eventWhen)

            // The error mapper turns some failures into EventTimeHasPastException. cache() makes
            // any later subscriber share this single request rather than sending it again.
            createEventTask = eventsManager.eventsApi.createEvent(EventsApi.EventToCreate(where, `when`, placeId, placeAddress)).onErrorResumeNext(PastEventErrorMapper.INSTANCE as Function<Throwable, Single<Event>>).subscribeOn(Schedulers.io()).cache()

            subscribeToCreateEvent()
        }


    }

    private fun subscribeToCreateEvent() {
        // Every subscription shows loading when it starts. doFinally runs on success, on error or
        // on dispose: it clears the task so a new submit is possible, and it puts the trimmed text
        // back.
        createEventTask?.let { task ->
            subscription = task.observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(Consumer<Disposable> {
                        setLoading(true)
                    })
                    .doFinally(Action {
                        createEventTask = null
                        setLoading(false)
                        requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.addEventWhere).setText(whereText?.trim())
                    })
                    .subscribe(Consumer<Event> { event ->
                        eventsManager.hasPendingChanges = true
                        context?.let { ctx ->
                            startActivity(ContactsActivity.launcher.createIntent(ctx, event))
                            Toasty.normal(ctx, getString(R.string.event_created_message)).show()

                            // Resets timeModified so the next visit proposes a fresh default time.
                            timeModified = false

                            listener.onEventCreated()
                        }
                    }, Consumer<Throwable> { error ->
                        context?.apply {
                            // A time in the past gets a dialog the user must dismiss. Every other
                            // error gets a connection-error toast.
                            when (error) {
                                is EventsApi.Errors.EventTimeHasPastException -> AlertDialog.Builder(this)
                                        .setMessage(getString(R.string.past_time))
                                        .setPositiveButton(android.R.string.ok, null)
                                        .create().show()
                                else -> Toasty.error(this, getString(R.string.failed_connection_error)).show()
                            }
                        }
                    })
        }
    }

    /**
     * Sets the start to two hours from now with seconds and milliseconds at zero, rounded to the
     * nearest half hour, with 15 past rounding up. For example, 14:07 becomes 14:00, 14:22 becomes
     * 14:30 and 14:50 becomes 15:00.
     */
    private fun initDefaultWhen() {
        eventWhen = Calendar.getInstance().apply {
            add(Calendar.HOUR, 2)
            set(Calendar.MILLISECOND, 0)
            set(Calendar.SECOND, 0)

            // round to the nearest half hour
            val minutes = get(Calendar.MINUTE) % 30

            add(Calendar.MINUTE, if (minutes < 15) -minutes else 30 - minutes)
        }
    }

    /**
     * Enables the add button once the trimmed place text has at least 3 characters.
     */
    private fun updateAddButtonState() {
        val trimmedTextSequence = requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.addEventWhere).text.toString().trim { it <= ' ' }

        val shouldEnableButton = trimmedTextSequence.toString().length >= 3

        if (!shouldEnableButton) {
            setAddButtonEnabled(false)
        } else {
            setAddButtonEnabled(true)
        }
    }

    /**
     * Implemented by the host activity, and called after a successful create while a context
     * exists.
     */
    interface Listener {
        fun onEventCreated()
    }

    /**
     * Handles only the chosen-date tag. A missing or null date leaves the current time unchanged.
     */
    private inner class ChosenDateReceiver : RxIntentSubscriber() {
        override fun tags(): Array<String> = arrayOf("add_event_fragment_chosen_date")

        override fun onEvent(eventTag: String, intent: Intent) {
            if (eventTag == "add_event_fragment_chosen_date") {
                val bundle = intent.extras
                val chosenDate = bundle.getSerializable("add_event_fragment_data_daily_date") as Calendar?

                chosenDate?.apply {
                    eventWhen = this
                    this@AddEventFragment.context?.let { ctx ->
                        requireView().findViewById<AppCompatEditText>(R.id.addEventWhen).apply {
                            setText(DateFormatting.toFormattedText(eventWhen, ctx))
                            // Set only when a context exists, and from then on the picked time is
                            // kept over the default.
                            timeModified = true
                        }
                    }

                }
            }
        }
    }

    companion object {
        /**
         * These four keys name both the preference entries and the saved-state entries for the
         * place.
         */
        private const val WHERE_KEY = "WHERE_KEY"
        private const val PLACE_ADDRESS = "PLACE_ADDRESS"
        private const val PLACE_ID = "PLACE_ID"
        private const val PLACE_NAME = "PLACE_NAME"

        private const val WHEN_KEY = "WHEN_KEY"
        private const val TIME_MODIFIED = "TIME_MODIFIED"
    }
}
