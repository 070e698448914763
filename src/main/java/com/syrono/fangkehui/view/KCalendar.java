/*
 * Draws one month as a 7 by 7 grid: row 0 holds weekday labels and rows 1 to 6 hold 42 consecutive
 * days. showCalendar sets year and month and tells the date-changed listener, and the navigation
 * methods only offset those two fields. dateAt maps a grid cell to its date, and both onDraw and
 * onTouchEvent call it, so a tap reports the date drawn in that cell. Dates given for backgrounds
 * and marks are normalised to the same zero-padded key that onDraw builds with format, which is
 * what lets the map lookups match.
 */
package com.syrono.fangkehui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.syrono.fangkehui.util.DisplayUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Month calendar: a weekday header and six weeks starting on Sunday, with the trailing and leading
 * days of the neighbouring months in grey. Dates are "yyyy-MM-dd" (single-digit parts accepted).
 */
public class KCalendar extends View {

    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    public interface OnCalendarClickListener {
        void onCalendarClick(int row, int col, String dateFormat);
    }

    public interface OnCalendarDateChangedListener {
        void onCalendarDateChanged(int year, int month);
    }

    private int year, month; // month 1-12
    /**
     * Filled once in the constructor; the today highlight and getCalendarDay both use these stored
     * values.
     */
    private final int today[] = new int[3];
    private final Map<String, Integer> bgColors = new HashMap<String, Integer>();
    private final Map<String, Integer> marks = new HashMap<String, Integer>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnCalendarClickListener clickListener;
    private OnCalendarDateChangedListener changedListener;

    public KCalendar(Context context) {
        this(context, null);
    }

    public KCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        Calendar c = Calendar.getInstance();
        today[0] = c.get(Calendar.YEAR);
        today[1] = c.get(Calendar.MONTH) + 1;
        today[2] = c.get(Calendar.DAY_OF_MONTH);
        year = today[0];
        month = today[1];
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(DisplayUtil.dip2px(context, 15));
    }

    public void showCalendar(int year, int month) {
        // Out-of-range months carry into the year: showCalendar(2024, 13) gives 2025-01, and
        // showCalendar(2024, 0) gives floorDiv(-1, 12) = -1 and floorMod(-1, 12) = 11, so 2023-12.
        this.year = year + Math.floorDiv(month - 1, 12);
        this.month = Math.floorMod(month - 1, 12) + 1;
        invalidate();
        if (changedListener != null) {
            changedListener.onCalendarDateChanged(this.year, this.month);
        }
    }

    public int getCalendarYear() {
        return year;
    }

    public int getCalendarMonth() {
        return month;
    }

    /** Today's day of month, capped at the length of the month shown. */
    public int getCalendarDay() {
        Calendar c = Calendar.getInstance();
        // With today the 31st and February 2023 shown, the actual maximum is 28, so 28 is
        // returned.
        c.set(year, month - 1, 1);
        return Math.min(today[2], c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    public void lastMonth() {
        showCalendar(year, month - 1);
    }

    public void nextMonth() {
        showCalendar(year, month + 1);
    }

    public void lastYear() {
        showCalendar(year - 1, month);
    }

    public void nextYear() {
        showCalendar(year + 1, month);
    }

    /** Paints the cell of the date with a drawable resource. */
    public void setCalendarDayBgColor(String date, int resId) {
        String key = normalize(date);
        if (key != null) {
            bgColors.put(key, resId);
            invalidate();
        }
    }

    public void removeAllBgColor() {
        bgColors.clear();
        invalidate();
    }

    /** Marks the dates with a dot; a non-zero id is a drawable resource shown instead. */
    public void addMarks(List<String> dates, int id) {
        for (String d : dates) {
            String key = normalize(d);
            if (key != null) {
                marks.put(key, id);
            }
        }
        invalidate();
    }

    public void setOnCalendarClickListener(OnCalendarClickListener l) {
        clickListener = l;
    }

    public void setOnCalendarDateChangedListener(OnCalendarDateChangedListener l) {
        changedListener = l;
    }

    /** Date shown in a cell of the six-week grid (row 0-5, col 0-6), as {year, month, day}. */
    private int[] dateAt(int row, int col) {
        Calendar c = Calendar.getInstance();
        // clear() drops the fields read from the current instant, so the result depends only on
        // the year, month and day offset.
        c.clear();
        c.set(year, month - 1, 1);
        // DAY_OF_WEEK - SUNDAY is how many days the 1st lies after Sunday (0 to 6). If the 1st is
        // a Wednesday (4), cell (0,0) is 3 days before it and cell (0,3) is the 1st; 42 cells
        // always cover the whole month.
        c.add(Calendar.DAY_OF_MONTH, -(c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY) + row * 7 + col);
        return new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)};
    }

    private static String format(int[] d) {
        return String.format(Locale.US, "%d-%02d-%02d", d[0], d[1], d[2]);
    }

    private static String normalize(String date) {
        try {
            // "2024-3-5" becomes "2024-03-05". A null date, fewer than three parts or a non-number
            // throws a RuntimeException, so null is returned and the caller skips that date.
            String[] p = date.trim().split("-");
            return format(new int[]{Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2])});
        } catch (RuntimeException e) {
            return null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        // Unless the height is exact, the view is square, so each cell is width/7 by width/7.
        int h = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : w;
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cw = getWidth() / 7f, ch = getHeight() / 7f;
        // ascent is negative, so this offset moves the baseline down by half the text height and
        // centres each label on its cell's middle.
        float textOffset = -(paint.ascent() + paint.descent()) / 2;
        paint.setColor(Color.DKGRAY);
        for (int col = 0; col < 7; col++) {
            canvas.drawText(WEEK[col], cw * col + cw / 2, ch / 2 + textOffset, paint);
        }
        for (int row = 0; row < 6; row++) {
            for (int col = 0; col < 7; col++) {
                int[] d = dateAt(row, col);
                String key = format(d);
                float left = cw * col, top = ch * (row + 1), cx = left + cw / 2, cy = top + ch / 2;
                Integer bg = bgColors.get(key);
                // A stored id of 0 is treated like no entry.
                if (bg != null && bg != 0) {
                    Drawable drawable = getResources().getDrawable(bg);
                    drawable.setBounds((int) left, (int) top, (int) (left + cw), (int) (top + ch));
                    drawable.draw(canvas);
                }
                boolean isToday = d[0] == today[0] && d[1] == today[1] && d[2] == today[2];
                // Days of neighbouring months stay light grey even when they are today; the red
                // highlight applies only inside the shown month.
                paint.setColor(d[1] != month ? Color.LTGRAY : (isToday ? Color.parseColor("#E0453A") : Color.BLACK));
                canvas.drawText(String.valueOf(d[2]), cx, cy + textOffset, paint);
                Integer mark = marks.get(key);
                if (mark != null) {
                    if (mark != 0) {
                        Drawable drawable = getResources().getDrawable(mark);
                        // The drawable is ch/3 square, centred horizontally and resting on the
                        // cell's bottom edge.
                        int s = (int) (ch / 6);
                        drawable.setBounds((int) cx - s, (int) (top + ch) - 2 * s, (int) cx + s, (int) (top + ch));
                        drawable.draw(canvas);
                    } else {
                        paint.setColor(Color.parseColor("#E0453A"));
                        canvas.drawCircle(cx, top + ch * 0.85f, ch / 16, paint);
                    }
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Same cell size as onDraw: with a width of 700, x = 350 gives col 3. A touch in the
            // weekday row gives row -1 and is ignored.
            int col = (int) (event.getX() / (getWidth() / 7f));
            int row = (int) (event.getY() / (getHeight() / 7f)) - 1;
            if (row >= 0 && row < 6 && col >= 0 && col < 7 && clickListener != null) {
                clickListener.onCalendarClick(row, col, format(dateAt(row, col)));
            }
        }
        // Every event is consumed, because the view must take ACTION_DOWN to receive the ACTION_UP
        // that triggers a click.
        return true;
    }
}
