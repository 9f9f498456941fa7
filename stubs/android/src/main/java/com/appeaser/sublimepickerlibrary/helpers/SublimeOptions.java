// Stand-in for SublimePicker's SublimeOptions: the start date and time, which pickers are on and which shows first.
package com.appeaser.sublimepickerlibrary.helpers;

import android.os.Parcel;
import android.os.Parcelable;

import com.appeaser.sublimepickerlibrary.datepicker.SelectedDate;

import java.util.Calendar;

public class SublimeOptions implements Parcelable {

    public static final int ACTIVATE_DATE_PICKER = 0x01;
    public static final int ACTIVATE_TIME_PICKER = 0x02;

    public enum Picker {
        DATE_PICKER, TIME_PICKER
    }

    private int displayOptions = ACTIVATE_DATE_PICKER | ACTIVATE_TIME_PICKER;
    private long dateMillis;
    private int hourOfDay;
    private int minute;
    private boolean is24HourView;
    private Picker pickerToShow = Picker.DATE_PICKER;

    public SublimeOptions() {
        Calendar now = Calendar.getInstance();
        dateMillis = now.getTimeInMillis();
        hourOfDay = now.get(Calendar.HOUR_OF_DAY);
        minute = now.get(Calendar.MINUTE);
    }

    public SublimeOptions setDisplayOptions(int displayOptions) {
        this.displayOptions = displayOptions;
        return this;
    }

    public boolean isDatePickerActive() {
        return (displayOptions & ACTIVATE_DATE_PICKER) != 0;
    }

    public boolean isTimePickerActive() {
        return (displayOptions & ACTIVATE_TIME_PICKER) != 0;
    }

    public SublimeOptions setDateParams(Calendar calendar) {
        dateMillis = calendar.getTimeInMillis();
        return this;
    }

    public SublimeOptions setTimeParams(int hourOfDay, int minute, boolean is24HourView) {
        this.hourOfDay = hourOfDay;
        this.minute = minute;
        this.is24HourView = is24HourView;
        return this;
    }

    public SublimeOptions setPickerToShow(Picker picker) {
        pickerToShow = picker;
        return this;
    }

    public SelectedDate getDateParams() {
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(dateMillis);
        return new SelectedDate(date);
    }

    /** Hour of day, then minute. */
    public int[] getTimeParams() {
        return new int[]{hourOfDay, minute};
    }

    public boolean is24HourView() {
        return is24HourView;
    }

    public Picker getPickerToShow() {
        return pickerToShow;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(displayOptions);
        dest.writeLong(dateMillis);
        dest.writeInt(hourOfDay);
        dest.writeInt(minute);
        dest.writeInt(is24HourView ? 1 : 0);
        dest.writeInt(pickerToShow.ordinal());
    }

    public static final Creator<SublimeOptions> CREATOR = new Creator<SublimeOptions>() {
        @Override
        public SublimeOptions createFromParcel(Parcel in) {
            SublimeOptions options = new SublimeOptions();
            options.displayOptions = in.readInt();
            options.dateMillis = in.readLong();
            options.hourOfDay = in.readInt();
            options.minute = in.readInt();
            options.is24HourView = in.readInt() != 0;
            options.pickerToShow = Picker.values()[in.readInt()];
            return options;
        }

        @Override
        public SublimeOptions[] newArray(int size) {
            return new SublimeOptions[size];
        }
    };
}
