/*
 * Opens modal pickers and reports the outcome through callbacks. A bottom-anchored wheel over a
 * list of strings returns the chosen index, and a platform time or date dialog returns the choice
 * as formatted text. Both dialogs get a neutral "清空" button whose listener comes from one factory,
 * which sends it to whichever callback was passed. "取消" closes the dialog without calling
 * anything.
 */
package com.syrono.fangkehui.util;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import com.lvfq.pickerview.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Pickers of the form widgets: a wheel of options and a date or time picker, each with
 * "确定" (pick), "清空" (clear) and "取消".
 */
public class TimeUtil {

    /**
     * onClick receives the picker and the chosen index, from 0 to the list size minus 1; onEmpty
     * answers "清空".
     */
    public interface OnWheelViewClick {
        void onClick(View view, int postion);

        void onEmpty();
    }

    /**
     * onTimeSelect gets the text already formatted; onEmpty answers "清空".
     */
    public interface TimerPickerCallBack {
        void onTimeSelect(String date);

        void onEmpty();
    }

    /**
     * A wheel of the options at the bottom of the screen; "确定" gives the index picked.
     */
    public static void alertBottomWheelOption(Context context, List<String> list, final OnWheelViewClick click) {
        // With no options the max index would be -1, so nothing is shown and no callback runs.
        if (list == null || list.isEmpty()) {
            return;
        }
        final NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(0);
        picker.setMaxValue(list.size() - 1);
        // The labels replace the numbers on screen: with options A, B, C the wheel shows those
        // texts while its value runs 0..2.
        picker.setDisplayedValues(list.toArray(new String[list.size()]));
        // Without wrapping, scrolling past the last option stops there instead of coming round to
        // the first.
        picker.setWrapSelectorWheel(false);
        // Blocks focus on the wheel's inner text field so tapping it doesn't open the soft
        // keyboard.
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        AlertDialog dialog = new AlertDialog.Builder(context).setView(picker)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        click.onClick(picker, picker.getValue());
                    }
                })
                .setNeutralButton("清空", emptyListener(click, null))
                .setNegativeButton("取消", null).create();
        // The window exists once create() has run, so the dialog can be moved to the bottom before
        // it is shown.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
    }

    /**
     * Type.HOURS_MINS asks for a time, any other type for a date; the choice comes back formatted
     * with format (e.g. "HH:mm", "yyyy-MM-dd").
     */
    public static void alertTimerPicker(Context context, TimePickerView.Type type, String format, final TimerPickerCallBack callBack) {
        // One Calendar, set to now, seeds the dialog and also receives the pick, so a time choice
        // keeps today's date and a date choice keeps the current time of day.
        final Calendar calendar = Calendar.getInstance();
        final SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.CHINA);
        AlertDialog dialog;
        if (type == TimePickerView.Type.HOURS_MINS) {
            dialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    calendar.set(Calendar.MINUTE, minute);
                    callBack.onTimeSelect(dateFormat.format(calendar.getTime()));
                }
            }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
        } else {
            dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    // The dialog's month is 0-based like Calendar's, so it passes through
                    // unchanged.
                    calendar.set(year, month, dayOfMonth);
                    callBack.onTimeSelect(dateFormat.format(calendar.getTime()));
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        }
        // Passing null as the wheel callback makes the factory's listener call callBack.onEmpty.
        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "清空", emptyListener(null, callBack));
        dialog.show();
    }

    private static DialogInterface.OnClickListener emptyListener(final OnWheelViewClick click, final TimerPickerCallBack callBack) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                // The wheel callback wins when both are given; with click null, callBack must be
                // non-null.
                if (click != null) {
                    click.onEmpty();
                } else {
                    callBack.onEmpty();
                }
            }
        };
    }
}
