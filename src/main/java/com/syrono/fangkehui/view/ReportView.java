/*
 * Builds a frozen-header report table as four separate LinearLayout panes from one
 * ReportDataEntity, all made of fixed-size bordered TextView cells with fallback colours. The
 * header height in lines is computed once in the constructor and shared by both top panes; widths
 * come from dp fields, with 80 dp for any non-positive width. The right header and each data line
 * walk the cols in the same order, and both bottom panes emit max(1, users) lines per row, so
 * columns and lines line up across panes when given the entity's own lists.
 */
package com.syrono.fangkehui.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrono.fangkehui.entity.ReportDataColsEntity;
import com.syrono.fangkehui.entity.ReportDataEntity;
import com.syrono.fangkehui.entity.ReportDataTitleEntity;
import com.syrono.fangkehui.entity.ReportRowsEntity;
import com.syrono.fangkehui.entity.ReportRowsUserEntity;
import com.syrono.fangkehui.entity.ReportUnitsEntity;
import com.syrono.fangkehui.util.DisplayUtil;
import com.syrono.fangkehui.util.IsNullOrEmpty;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the four panes of a report table. Header: the titles left to right (the left columns:
 * department, then user) and each col's title over its units. Body: one line per user of each
 * row (one blank line for a row without users); a user's data is a JSON object of unit id to value.
 */
public class ReportView {

    private final Activity activity;
    private final ReportDataEntity entity;
    /**
     * rowHeight is one line (40 dp); headerRows is how many lines the header spans.
     */
    private final int rowHeight, defaultWidth, headerRows;

    public ReportView(Activity activity, ReportDataEntity entity) {
        this.activity = activity;
        this.entity = entity;
        rowHeight = DisplayUtil.dip2px(activity, 40);
        defaultWidth = DisplayUtil.dip2px(activity, 80);
        // At least one header line, two once any col has units (title over units), and never fewer
        // than the largest title rom_num; e.g. units present and a title with rom_num 3 give 3.
        int rows = 1;
        for (ReportDataColsEntity col : nonNull(entity.getCols())) {
            if (col.getUnits() != null && !col.getUnits().isEmpty()) {
                rows = 2;
            }
        }
        for (ReportDataTitleEntity title : nonNull(entity.getTitle())) {
            rows = Math.max(rows, title.getRom_num());
        }
        headerRows = rows;
    }

    /** Top-left pane: the titles side by side, each as tall as the header. */
    public View LeftTopView(List<ReportDataTitleEntity> titles) {
        LinearLayout layout = line(LinearLayout.HORIZONTAL);
        for (ReportDataTitleEntity t : nonNull(titles)) {
            // Every title spans the full header height whatever its own rom_num.
            layout.addView(cell(t.getText(), width(t.getWidth()), headerRows * rowHeight, t.getBack_ground(), t.getFont_color()));
        }
        return layout;
    }

    /** Top-right pane: each col's title above its units. */
    public View RightTopView(List<ReportDataColsEntity> cols) {
        LinearLayout layout = line(LinearLayout.HORIZONTAL);
        for (ReportDataColsEntity col : nonNull(cols)) {
            List<ReportUnitsEntity> units = nonNull(col.getUnits());
            if (units.isEmpty()) {
                // A col without units is one cell spanning the whole header at the default width.
                layout.addView(cell(col.getTitle(), defaultWidth, headerRows * rowHeight, col.getBack_ground(), col.getFont_color()));
                continue;
            }
            LinearLayout group = line(LinearLayout.VERTICAL);
            LinearLayout unitLine = line(LinearLayout.HORIZONTAL);
            int total = 0;
            for (ReportUnitsEntity u : units) {
                unitLine.addView(cell(u.getText(), width(u.getWidth()), rowHeight, u.getBack_ground(), u.getFont_color()));
                // Summing the unit widths makes the col title exactly as wide as the units under
                // it; e.g. widths 0 and 100 dp give 80 dp + 100 dp.
                total += width(u.getWidth());
            }
            // The title takes all header lines but the last, which the units fill.
            group.addView(cell(col.getTitle(), total, (headerRows - 1) * rowHeight, col.getBack_ground(), col.getFont_color()));
            group.addView(unitLine);
            layout.addView(group);
        }
        return layout;
    }

    /** Bottom-left pane: department cells spanning their users' name cells. */
    public View LeftBottomView(List<ReportRowsEntity> rows) {
        LinearLayout layout = line(LinearLayout.VERTICAL);
        List<ReportDataTitleEntity> titles = nonNull(entity.getTitle());
        // w0 is the first title's width (default when there are no titles); w1 is the second's, or
        // 0 when there is no second column.
        int w0 = titles.isEmpty() ? defaultWidth : width(titles.get(0).getWidth());
        int w1 = titles.size() < 2 ? 0 : width(titles.get(1).getWidth());
        for (ReportRowsEntity row : nonNull(rows)) {
            List<ReportRowsUserEntity> users = nonNull(row.getUsers());
            // A row with no users still takes one line, matching the blank data line in
            // RightBottomView.
            int lines = Math.max(1, users.size());
            if (w1 == 0 && !users.isEmpty()) {
                // A single left column shows the users only.
                for (ReportRowsUserEntity u : users) {
                    layout.addView(cell(u.getText(), w0, rowHeight, u.getBack_ground(), u.getFont_color()));
                }
                continue;
            }
            LinearLayout group = line(LinearLayout.HORIZONTAL);
            // The department cell spans all of the row's user lines.
            group.addView(cell(row.getDepartment(), w0, lines * rowHeight, row.getBack_ground(), row.getFont_color()));
            if (w1 > 0) {
                LinearLayout names = line(LinearLayout.VERTICAL);
                for (ReportRowsUserEntity u : users) {
                    names.addView(cell(u.getText(), w1, rowHeight, u.getBack_ground(), u.getFont_color()));
                }
                if (users.isEmpty()) {
                    // A blank name cell keeps the name column filled for a userless row.
                    names.addView(cell("", w1, rowHeight, row.getBack_ground(), row.getFont_color()));
                }
                group.addView(names);
            }
            layout.addView(group);
        }
        return layout;
    }

    /** Bottom-right pane: per user line, the value of each unit id from the user's data. */
    public View RightBottomView() throws JSONException {
        LinearLayout layout = line(LinearLayout.VERTICAL);
        for (ReportRowsEntity row : nonNull(entity.getRows())) {
            List<ReportRowsUserEntity> users = nonNull(row.getUsers());
            if (users.isEmpty()) {
                // A userless row gets one line of empty cells so this pane stays aligned with
                // LeftBottomView.
                layout.addView(dataLine(new JSONObject(), row.getBack_ground(), row.getFont_color()));
            }
            for (ReportRowsUserEntity u : users) {
                // Empty data becomes an empty object, so every cell falls back to optString's
                // empty string; non-empty data that is not a JSON object throws JSONException to
                // the caller.
                JSONObject data = IsNullOrEmpty.isEmpty(u.getData()) ? new JSONObject() : new JSONObject(u.getData());
                layout.addView(dataLine(data, u.getBack_ground(), u.getFont_color()));
            }
        }
        return layout;
    }

    private View dataLine(JSONObject data, String background, String fontColor) {
        LinearLayout line = line(LinearLayout.HORIZONTAL);
        for (ReportDataColsEntity col : nonNull(entity.getCols())) {
            List<ReportUnitsEntity> units = nonNull(col.getUnits());
            if (units.isEmpty()) {
                // A col without units is looked up by its title rather than a unit id, matching
                // its single header cell.
                line.addView(cell(data.optString(col.getTitle()), defaultWidth, rowHeight, background, fontColor));
            }
            for (ReportUnitsEntity u : units) {
                line.addView(cell(data.optString(u.getId()), width(u.getWidth()), rowHeight, background, fontColor));
            }
        }
        return line;
    }

    private int width(int dp) {
        // Non-positive dp widths fall back to defaultWidth (80 dp).
        return dp > 0 ? DisplayUtil.dip2px(activity, dp) : defaultWidth;
    }

    private LinearLayout line(int orientation) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(orientation);
        return layout;
    }

    private TextView cell(String text, int width, int height, String background, String fontColor) {
        TextView tv = new TextView(activity);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(13);
        tv.setTextColor(parse(fontColor, Color.parseColor("#333333")));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(parse(background, Color.parseColor("#FAFAFA")));
        // A 1 px grey stroke gives each cell its grid border.
        bg.setStroke(1, Color.parseColor("#DDDDDD"));
        tv.setBackground(bg);
        tv.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        return tv;
    }

    private static int parse(String color, int fallback) {
        try {
            // Empty or unparseable colour strings give the fallback; Color.parseColor throws
            // IllegalArgumentException on bad input, which is caught here.
            return IsNullOrEmpty.isEmpty(color) ? fallback : Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }

    private static <T> List<T> nonNull(List<T> list) {
        // Lets every loop treat a missing list as empty.
        return list == null ? new ArrayList<T>() : list;
    }
}
