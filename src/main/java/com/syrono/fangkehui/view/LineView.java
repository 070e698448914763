package com.syrono.fangkehui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.syrono.fangkehui.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Line chart: one column of backgroundGridWidth px per bottom label, a y axis from 0 to
 * verticalGridNum split into yNums labels, a legend on top and the original value over each point.
 */
public class LineView extends View {

    /** Width in px of one column; shared by every chart. */
    public static int backgroundGridWidth = 100;
    /** Top of the y axis; 0 or less means the largest data value. */
    public int verticalGridNum;

    private ArrayList<String> bottomTextList = new ArrayList<String>();
    private ArrayList<ArrayList<Integer>> dataLists = new ArrayList<ArrayList<Integer>>();
    private ArrayList<ArrayList<Integer>> originalLists = new ArrayList<ArrayList<Integer>>();
    private List<String> types = new ArrayList<String>();
    private String[] typeTexts = new String[0];
    private String[] colorArray = new String[0];
    private int yNums = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int side, top, bottom, textSize;

    public LineView(Context context) {
        this(context, null);
    }

    public LineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        side = DisplayUtil.dip2px(context, 36);
        top = DisplayUtil.dip2px(context, 36);
        bottom = DisplayUtil.dip2px(context, 28);
        textSize = DisplayUtil.dip2px(context, 11);
        paint.setTextSize(textSize);
    }

    public void setBottomTextList(ArrayList<String> bottomTextList) {
        this.bottomTextList = bottomTextList;
        requestLayout();
        invalidate();
    }

    public void setDataList(ArrayList<ArrayList<Integer>> dataLists) {
        this.dataLists = dataLists;
        invalidate();
    }

    /** Values written over the points (the plotted ones come from setDataList). */
    public void setOriginaDatalListsList(ArrayList<ArrayList<Integer>> originalLists) {
        this.originalLists = originalLists;
        invalidate();
    }

    /** Lines whose legend text is in this list are drawn; the others are hidden. */
    public void addType(List<String> types) {
        this.types = types;
        invalidate();
    }

    public void setTypeTexts(String[] typeTexts) {
        this.typeTexts = typeTexts;
        invalidate();
    }

    public void setColorArray(String[] colorArray) {
        this.colorArray = colorArray;
        invalidate();
    }

    /** Number of y-axis labels, counting the zero line. */
    public void setYNums(int yNums) {
        this.yNums = yNums;
        invalidate();
    }

    private int colorOf(int i) {
        try {
            return Color.parseColor(colorArray[i]);
        } catch (RuntimeException e) {
            return Color.GRAY;
        }
    }

    /** Column width: backgroundGridWidth, or an equal share of the width when that is not set. */
    private float grid() {
        return backgroundGridWidth > 0 ? backgroundGridWidth
                : (getWidth() - 2f * side) / Math.max(1, bottomTextList.size());
    }

    private int yMax() {
        int max = verticalGridNum;
        if (max <= 0) {
            for (List<Integer> line : dataLists) {
                for (Integer v : line) {
                    max = Math.max(max, v);
                }
            }
        }
        return Math.max(max, 1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = side * 2 + Math.max(0, backgroundGridWidth) * bottomTextList.size();
        int h = DisplayUtil.dip2px(getContext(), 200);
        // At least as wide as offered, wider when the columns need it (inside a scroll view).
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            w = Math.max(w, MeasureSpec.getSize(widthMeasureSpec));
        }
        setMeasuredDimension(w, resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float plotBottom = getHeight() - bottom, plotHeight = plotBottom - top, grid = grid();
        int max = yMax();
        int labels = Math.max(yNums, 2);
        paint.setStrokeWidth(1);
        paint.setTextAlign(Paint.Align.RIGHT);
        for (int i = 0; i < labels; i++) {
            float y = plotBottom - plotHeight * i / (labels - 1);
            paint.setColor(Color.parseColor("#DDDDDD"));
            canvas.drawLine(side, y, getWidth() - side / 2f, y, paint);
            paint.setColor(Color.GRAY);
            canvas.drawText(String.valueOf(Math.round((float) max * i / (labels - 1))), side - 6, y + textSize / 3f, paint);
        }
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < bottomTextList.size(); i++) {
            canvas.drawText(bottomTextList.get(i), side + grid * (i + 0.5f), plotBottom + textSize * 1.6f, paint);
        }
        // Legend: a colour box and the text of each line, left to right.
        float x = side;
        paint.setTextAlign(Paint.Align.LEFT);
        for (int i = 0; i < typeTexts.length; i++) {
            paint.setColor(colorOf(i));
            canvas.drawRect(x, textSize, x + textSize, textSize * 2, paint);
            paint.setColor(Color.DKGRAY);
            String t = typeTexts[i] == null ? "" : typeTexts[i];
            canvas.drawText(t, x + textSize * 1.4f, textSize * 1.9f, paint);
            x += textSize * 2.4f + paint.measureText(t);
        }
        paint.setTextAlign(Paint.Align.CENTER);
        Path path = new Path();
        for (int k = 0; k < dataLists.size(); k++) {
            if (k < typeTexts.length && !types.contains(typeTexts[k])) {
                continue;
            }
            List<Integer> line = dataLists.get(k);
            path.reset();
            paint.setColor(colorOf(k));
            for (int i = 0; i < line.size(); i++) {
                float px = side + grid * (i + 0.5f);
                float py = plotBottom - plotHeight * line.get(i) / max;
                if (i == 0) {
                    path.moveTo(px, py);
                } else {
                    path.lineTo(px, py);
                }
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(px, py, textSize / 3f, paint);
                List<Integer> orig = k < originalLists.size() ? originalLists.get(k) : line;
                canvas.drawText(String.valueOf(i < orig.size() ? orig.get(i) : line.get(i)), px, py - textSize / 2f, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(textSize / 5f);
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(1);
        }
    }
}
