/*
 * Hosts a SublimePicker in a dialog for choosing one future date and time. It keeps two sets of
 * switch buttons with labels: one set is refreshed when the time view is shown and the other when
 * the date view is shown. onCreateView connects the picker's date, display and time listeners to
 * this fragment, binds the buttons, and fills the first labels from the SUBLIME_OPTIONS argument
 * before it initialises the picker. Every date, time or view change refreshes the labels and uses
 * updateAgreeButton to check again that the chosen moment is later than now. Confirming writes the
 * chosen time onto the selected day, posts it through RxBus and closes the dialog.
 */
package unnamed

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.appeaser.sublimepickerlibrary.helpers.SublimeListenerAdapter
import com.appeaser.sublimepickerlibrary.helpers.SublimeOptions
import com.daldelin.R
import com.appeaser.sublimepickerlibrary.SublimePicker
import com.appeaser.sublimepickerlibrary.datepicker.SelectedDate
import com.appeaser.sublimepickerlibrary.datepicker.SublimeDatePicker
import com.appeaser.sublimepickerlibrary.recurrencepicker.SublimeRecurrencePicker
import com.appeaser.sublimepickerlibrary.timepicker.SublimeTimePicker
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Calendar.DAY_OF_MONTH
import java.util.Calendar.HOUR_OF_DAY
import java.util.Calendar.MINUTE
import java.util.Calendar.MONTH
import java.util.Calendar.YEAR
import java.util.Locale

// Dialog for picking a date and a time
class SublimePickerFragment : DialogFragment(), View.OnClickListener, SublimePicker.SublimePickerDateChangedListener, SublimePicker.DisplayChangedListener, SublimeTimePicker.OnTimeChangedListener{


    private lateinit var mSublimePicker: SublimePicker
    private lateinit var timeButtonTimer: LinearLayout
    private lateinit var dateButtonTimer: LinearLayout
    private lateinit var timeButtonDate: LinearLayout
    private lateinit var dateButtonDate: LinearLayout
    private lateinit var timeButtonTvTimer: TextView
    private lateinit var dateButtonTvTimer: TextView
    private lateinit var dateButtonDatePickerTv: TextView
    private lateinit var timeButtonDatePickerTv: TextView
    private lateinit var agreeButton: Button
    private lateinit var timePicker: SublimeTimePicker
    private lateinit var datePicker: SublimeDatePicker

    /**
     * Handles the picker's cancel and confirm actions and is passed to initializePicker. Both
     * actions end by dismissing the dialog.
     */
    private val sublimeListener = object : SublimeListenerAdapter() {
        override fun onCancelled() {
            dismiss()
        }

        override fun onDateTimeRecurrenceSet(sublimeMaterialPicker: SublimePicker,
                               selectedDate: SelectedDate, hourOfDay: Int, minute: Int, recurrenceOption: SublimeRecurrencePicker.RecurrenceOption) {
            val resultIntent = Intent()
            // Only the first day of the selection is used. The picked hour and minute are written
            // onto it, and its seconds and milliseconds stay as that Calendar holds them.
            val date = selectedDate.firstDate
            date.set(HOUR_OF_DAY, hourOfDay)
            date.set(MINUTE, minute)

            resultIntent.putExtra("add_event_fragment_data_daily_date", date)
            // The Calendar goes into the intent under the extra key, and the intent is posted
            // under a separate event key. A receiver has to use both keys exactly as written here.
            RxBus.post("add_event_fragment_chosen_date", resultIntent)
            dismiss()
        }
    }

    private fun updateTimeLabel(hours: Int, minutes: Int) {
        // Produces a zero-padded label, for example hours 9 and minutes 5 become 09:05.
        val time = String.format(Locale.getDefault(), "%02d:%02d", hours, minutes)
        timeButtonTvTimer.setText(time)
    }

    private fun formatDate(date: SelectedDate): String{
        val cal = date.firstDate
        val dateFormat = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
        return dateFormat.format(cal.time)
    }

    /**
     * Combines the selected day with the time picker's current hour and minute, and enables
     * confirming only when that moment is strictly later than now.
     */
    private fun updateAgreeButton(date: SelectedDate) {
        val cal = date.firstDate
        val year = cal.get(YEAR)
        val month = cal.get(MONTH)
        val day = cal.get(DAY_OF_MONTH)
        val chosenDate  = Calendar.getInstance()
        // set keeps the seconds and milliseconds from when chosenDate was created, and currentDate
        // is created after it. A time in the current minute therefore never counts as later: at
        // 14:29:45, picking 14:30 today enables the button, while 14:29 disables it.
        chosenDate.set(year, month, day, timePicker.currentHour, timePicker.currentMinute)
        val currentDate = Calendar.getInstance()
        agreeButton.isEnabled = chosenDate > currentDate
    }


    override fun onDateChanged(selectedDate: SelectedDate) {
        dateButtonDatePickerTv.setText(formatDate(selectedDate))
        updateAgreeButton(selectedDate)
    }


    /**
     * A time change only updates the timer view's time label. The date view's time label is
     * refreshed in onDisplayChanged when that view is shown.
     */
    override fun onTimeChanged(view: SublimeTimePicker, hour: Int, minute: Int) {
        updateTimeLabel(hour,minute)
        //validate date picker info
        val selectedDate = datePicker.selectedDate
        updateAgreeButton(selectedDate)
    }


    override fun onDisplayChanged(picker: SublimeOptions.Picker) {
        //validate date picker info
        val selectedDate = datePicker.selectedDate

        // Entering the date view copies the picker's current time into that view's time label and
        // marks its date button as selected. Entering the time view instead copies the formatted
        // date into the timer view's date label. Any other picker value leaves the labels and
        // buttons as they are.
        if( picker == SublimeOptions.Picker.DATE_PICKER){
            val currentHour = timePicker.currentHour
            val currentMinute = timePicker.currentMinute
            val time = String.format(Locale.getDefault(), "%02d:%02d", currentHour , currentMinute)
            timeButtonDatePickerTv.setText(time)
            updateAgreeButton(selectedDate)
            timeButtonDate.isSelected = false
            dateButtonDate.isSelected = true

        } else  if(picker == SublimeOptions.Picker.TIME_PICKER) {
            dateButtonTvTimer.setText(formatDate(selectedDate))
            updateAgreeButton(selectedDate)
            timeButtonTimer.isSelected = true
            dateButtonTimer.isSelected = false

        }

    }


    override fun onClick(v: View) {
        // If the picker has no button layout callback, clicks do nothing. Otherwise each time or
        // date button, from either set, switches to the view it names.
        val pickerLayoutCallback = mSublimePicker.getmButtonLayoutCallback() ?: return
        if (v.id == R.id.time_button_timer || v.id == R.id.time_button_date) {
            pickerLayoutCallback.onSwitch(SublimeOptions.Picker.TIME_PICKER)
        } else if (v.id == R.id.date_button_date || v.id == R.id.date_button_timer) {
            pickerLayoutCallback.onSwitch(SublimeOptions.Picker.DATE_PICKER)
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                                      savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.time_picker, container, false)
        // The layout's root view must be a SublimePicker, or this cast throws.
        mSublimePicker = v as SublimePicker
        mSublimePicker.setSublimePickerDateChangedListener(this)
        mSublimePicker.setDisplayChangedListener(this)
        timePicker = mSublimePicker.getmTimePicker()
        datePicker = mSublimePicker.getmDatePicker()
        timePicker.setOnTimeChangedListener(this)



        // Retrieve extras
        val pickerArgs = arguments
        // If this argument is missing, pickerOptions stays null, the first labels are not filled,
        // and null is passed to initializePicker.
        val pickerOptions: SublimeOptions? = pickerArgs?.getParcelable("SUBLIME_OPTIONS")
        timeButtonTimer = mSublimePicker.findViewById<LinearLayout>(R.id.time_button_timer)
        dateButtonTimer = mSublimePicker.findViewById<LinearLayout>(R.id.date_button_timer)
        timeButtonTvTimer = mSublimePicker.findViewById<TextView>(R.id.time_button_tv_timer)
        dateButtonTvTimer = mSublimePicker.findViewById<TextView>(R.id.date_button_tv_timer)

        timeButtonTimer.setOnClickListener(this)
        dateButtonTimer.setOnClickListener(this)

        // show the initial time and date from the picker options
        if (pickerOptions != null) {
            val timeParams = pickerOptions.getTimeParams()
            // The array from getTimeParams() is read as hour, then minute.
            updateTimeLabel(timeParams[0], timeParams[1])
            val dateParams = pickerOptions.getDateParams()
            // Only the timer view's date label is filled here. The date view's labels wait for
            // onDateChanged and onDisplayChanged.
            dateButtonTvTimer.setText(formatDate(dateParams))


        }

        timeButtonDate = mSublimePicker.findViewById<LinearLayout>(R.id.time_button_date)
        dateButtonDate = mSublimePicker.findViewById<LinearLayout>(R.id.date_button_date)
        timeButtonDatePickerTv = mSublimePicker.findViewById<TextView>(R.id.time_button_tv_date)
        dateButtonDatePickerTv = mSublimePicker.findViewById<TextView>(R.id.date_button_tv_date)

        timeButtonDate.setOnClickListener(this)
        dateButtonDate.setOnClickListener(this)

        agreeButton = mSublimePicker.findViewById<Button>(R.id.agreeButtonTimer)
        // This call comes last, so every lateinit view above is assigned before the picker can
        // call a listener registered on it. A callback that read an unassigned field would throw
        // UninitializedPropertyAccessException.
        mSublimePicker.initializePicker(pickerOptions, sublimeListener)
        return mSublimePicker

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object
}
