// Stand-in for SublimePicker's SublimeRecurrencePicker: only its RecurrenceOption; this picker offers no repeats.
package com.appeaser.sublimepickerlibrary.recurrencepicker;

public class SublimeRecurrencePicker {

    public enum RecurrenceOption {
        DOES_NOT_REPEAT
    }

    private SublimeRecurrencePicker() {
    }
}
