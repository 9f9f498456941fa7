// Stand-in for SublimePicker (the app's fork): a date picker and a time picker, one shown at a time, above the layout's own children.
package com.appeaser.sublimepickerlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.appeaser.sublimepickerlibrary.datepicker.SelectedDate;
import com.appeaser.sublimepickerlibrary.datepicker.SublimeDatePicker;
import com.appeaser.sublimepickerlibrary.helpers.SublimeListenerAdapter;
import com.appeaser.sublimepickerlibrary.helpers.SublimeOptions;
import com.appeaser.sublimepickerlibrary.recurrencepicker.SublimeRecurrencePicker;
import com.appeaser.sublimepickerlibrary.timepicker.SublimeTimePicker;

/**
 * Children from the layout stay below the two pickers. A child tagged with a picker's name
 * ("DATE_PICKER" or "TIME_PICKER") shows only while that picker does. A Button among them
 * confirms the picked date and time.
 */
public class SublimePicker extends LinearLayout {

    /** Hears each day the user picks. */
    public interface SublimePickerDateChangedListener {
        void onDateChanged(SelectedDate selectedDate);
    }

    /** Hears which picker is shown. */
    public interface DisplayChangedListener {
        void onDisplayChanged(SublimeOptions.Picker picker);
    }

    /** What the layout's buttons call to switch the picker shown. */
    public interface ButtonLayoutCallback {
        void onSwitch(SublimeOptions.Picker picker);
    }

    private final SublimeDatePicker mDatePicker;
    private final SublimeTimePicker mTimePicker;
    private SublimeOptions mOptions = new SublimeOptions();
    private SublimeListenerAdapter mListener;
    private SublimePickerDateChangedListener mDateChangedListener;
    private DisplayChangedListener mDisplayChangedListener;

    private final ButtonLayoutCallback mButtonLayoutCallback = new ButtonLayoutCallback() {
        @Override
        public void onSwitch(SublimeOptions.Picker picker) {
            if (picker == SublimeOptions.Picker.DATE_PICKER ? mOptions.isDatePickerActive() : mOptions.isTimePickerActive()) {
                showPicker(picker);
            }
        }
    };

    public SublimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mDatePicker = new SublimeDatePicker(context);
        mTimePicker = new SublimeTimePicker(context);
        addView(mDatePicker);
        addView(mTimePicker);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 2; i < getChildCount(); i++) {
            listenToButtons(getChildAt(i));
        }
    }

    private void listenToButtons(View view) {
        // Every Button found confirms and none cancels, so the listener's onCancelled is never
        // called by this stub, unlike the library's picker, whose Cancel button calls it.
        if (view instanceof Button) {
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The recurrence is always DOES_NOT_REPEAT because this stub has no recurrence
                    // picker, while the library's picker lets the user choose one.
                    mListener.onDateTimeRecurrenceSet(SublimePicker.this, mDatePicker.getSelectedDate(),
                            mTimePicker.getCurrentHour(), mTimePicker.getCurrentMinute(),
                            SublimeRecurrencePicker.RecurrenceOption.DOES_NOT_REPEAT);
                }
            });
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                listenToButtons(group.getChildAt(i));
            }
        }
    }

    /**
     * Sets the pickers to the options' date and time and shows the options' picker; the
     * listeners hear the start date and the picker shown.
     */
    public void initializePicker(SublimeOptions options, SublimeListenerAdapter listener) {
        mOptions = options != null ? options : new SublimeOptions();
        mListener = listener;
        mDatePicker.init(mOptions.getDateParams(), new SublimeDatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(SublimeDatePicker view, SelectedDate selectedDate) {
                if (mDateChangedListener != null) {
                    mDateChangedListener.onDateChanged(selectedDate);
                }
            }
        });
        int[] time = mOptions.getTimeParams();
        mTimePicker.setIs24HourView(mOptions.is24HourView());
        mTimePicker.setCurrentHour(time[0]);
        mTimePicker.setCurrentMinute(time[1]);
        if (mDateChangedListener != null) {
            mDateChangedListener.onDateChanged(mDatePicker.getSelectedDate());
        }
        showPicker(mOptions.getPickerToShow());
    }

    private void showPicker(SublimeOptions.Picker picker) {
        mDatePicker.setVisibility(picker == SublimeOptions.Picker.DATE_PICKER ? VISIBLE : GONE);
        mTimePicker.setVisibility(picker == SublimeOptions.Picker.TIME_PICKER ? VISIBLE : GONE);
        for (int i = 2; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Object tag = child.getTag();
            if (tag != null && (tag.equals(SublimeOptions.Picker.DATE_PICKER.name()) || tag.equals(SublimeOptions.Picker.TIME_PICKER.name()))) {
                child.setVisibility(tag.equals(picker.name()) ? VISIBLE : GONE);
            }
        }
        if (mDisplayChangedListener != null) {
            mDisplayChangedListener.onDisplayChanged(picker);
        }
    }

    public void setSublimePickerDateChangedListener(SublimePickerDateChangedListener listener) {
        mDateChangedListener = listener;
    }

    public void setDisplayChangedListener(DisplayChangedListener listener) {
        mDisplayChangedListener = listener;
    }

    public ButtonLayoutCallback getmButtonLayoutCallback() {
        return mButtonLayoutCallback;
    }

    public SublimeTimePicker getmTimePicker() {
        return mTimePicker;
    }

    public SublimeDatePicker getmDatePicker() {
        return mDatePicker;
    }
}
