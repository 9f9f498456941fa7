// Stand-in for SublimePicker's SublimeDatePicker: the framework DatePicker, reporting the picked day.
package com.appeaser.sublimepickerlibrary.datepicker;

import android.content.Context;
import android.widget.DatePicker;
import android.widget.FrameLayout;

import java.util.Calendar;

public class SublimeDatePicker extends FrameLayout {

    public interface OnDateChangedListener {
        void onDateChanged(SublimeDatePicker view, SelectedDate selectedDate);
    }

    private final DatePicker datePicker;
    private Calendar date = Calendar.getInstance();

    public SublimeDatePicker(Context context) {
        super(context);
        datePicker = new DatePicker(context);
        addView(datePicker);
    }

    /** Shows the given day; the listener hears each day the user picks. */
    public void init(SelectedDate selectedDate, final OnDateChangedListener listener) {
        date = (Calendar) selectedDate.getFirstDate().clone();
        datePicker.init(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH),
                new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int month, int dayOfMonth) {
                        date.set(year, month, dayOfMonth);
                        listener.onDateChanged(SublimeDatePicker.this, getSelectedDate());
                    }
                });
    }

    /** The picked day, its time of day as it was given to init. */
    public SelectedDate getSelectedDate() {
        return new SelectedDate((Calendar) date.clone());
    }
}
