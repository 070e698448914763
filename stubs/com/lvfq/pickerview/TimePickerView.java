// Stand-in for the lvfq pickerview library (not available here): the app names only the picker's
// Type; util/TimeUtil shows the pickers on Android's own dialogs.
package com.lvfq.pickerview;

public class TimePickerView {
    /** What is picked: date and time, a date, or hours and minutes. */
    public enum Type {
        ALL, YEAR_MONTH_DAY, HOURS_MINS
    }
}
