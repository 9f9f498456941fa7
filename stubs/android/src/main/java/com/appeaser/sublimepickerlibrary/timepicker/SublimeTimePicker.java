// Stand-in for SublimePicker's SublimeTimePicker: the framework TimePicker, reporting the picked time.
package com.appeaser.sublimepickerlibrary.timepicker;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TimePicker;

public class SublimeTimePicker extends FrameLayout {

    public interface OnTimeChangedListener {
        void onTimeChanged(SublimeTimePicker view, int hourOfDay, int minute);
    }

    private final TimePicker timePicker;

    public SublimeTimePicker(Context context) {
        super(context);
        timePicker = new TimePicker(context);
        addView(timePicker);
    }

    public void setOnTimeChangedListener(final OnTimeChangedListener listener) {
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                listener.onTimeChanged(SublimeTimePicker.this, hourOfDay, minute);
            }
        });
    }

    public void setIs24HourView(boolean is24HourView) {
        timePicker.setIs24HourView(is24HourView);
    }

    public void setCurrentHour(Integer currentHour) {
        timePicker.setHour(currentHour);
    }

    public void setCurrentMinute(Integer currentMinute) {
        timePicker.setMinute(currentMinute);
    }

    public Integer getCurrentHour() {
        return timePicker.getHour();
    }

    public Integer getCurrentMinute() {
        return timePicker.getMinute();
    }
}
