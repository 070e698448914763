/*
 * Turns chart data into a LineView inside a vertical LinearLayout of fixed dp height. The
 * constructor stores the column labels and series and works out the screen width in dp. initView
 * then configures the LineView in turn: grid cell width, vertical grid count, bottom labels, raw
 * and display data, legend titles, colours and Y step, before adding it to the layout. Each series
 * must hold at least as many values as there are columns.
 */
package com.syrono.fangkehui.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.syrono.fangkehui.entity.LineDataEntity;
import com.syrono.fangkehui.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class ChartLineView {

    private Context mContext;
    private int height;
    private int rowMax;
    private int rowAvg;
    private List<String> cols;
    private List<LineDataEntity> rowData;
    private LineView lineView;

    /**
     * Screen width in dp, truncated to an integer: 1080px at density 3.0 gives 360.
     */
    private int dpwidth;

    private int num = 0;
    private int width;

    public ChartLineView(Context mContext, int height, int rowMax, int rowAvg, List<String> cols, List<LineDataEntity> rowData) {
        this.mContext = mContext;
        this.height = height;
        this.rowMax = rowMax;
        this.rowAvg = rowAvg;
        this.cols = cols;
        this.rowData = rowData;
        lineView = new LineView(mContext);
        dpwidth = (int) (mContext.getResources().getDisplayMetrics().widthPixels
                / mContext.getResources().getDisplayMetrics().density);
        num = cols.size();
    }

    public View initView() {
        LinearLayout layout = new LinearLayout(
                mContext);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        lp2.height = DisplayUtil.dip2px(mContext, height);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.removeAllViews();

        // At most 8 columns share the grid width; an empty cols list gets the width of 8.
        if (num > 0 && num < 8) {
            // Example: 360dp over 4 columns gives 90dp cells, which is 270px at density 3.
            // backgroundGridWidth is static, so this value is shared by every LineView instance.
            LineView.backgroundGridWidth = DisplayUtil.dip2px(mContext, dpwidth / (num));
        } else {
            LineView.backgroundGridWidth = DisplayUtil.dip2px(mContext, dpwidth / 8);
        }
        // Integer arithmetic: rowMax 30 gives 40 grid lines and rowMax 10 gives 13, so the grid
        // reaches about a third above the maximum.
        lineView.verticalGridNum = rowMax * 4 / 3;

        //接收Y坐标点
        ArrayList<ArrayList<Integer>> dataLists = new ArrayList<ArrayList<Integer>>();
        //接收X坐标点
        ArrayList<String> weekTexts = new ArrayList<String>();
        for (int i = 0; i < num; i++) {
            weekTexts.add(cols.get(i));
        }
        lineView.setBottomTextList(weekTexts);

        ArrayList<ArrayList<Integer>> dataLists1 = new ArrayList<ArrayList<Integer>>();
        // Each value string is parsed as a double and truncated toward zero, so "12.9" plots as 12
        // and "-0.5" as 0; a non-numeric string throws NumberFormatException. Two separate list
        // instances with the same values are built: one for setOriginaDatalListsList and one for
        // setDataList.
        for (int i = 0; i < rowData.size(); i++) {
            ArrayList<Integer> lineData = new ArrayList<Integer>();
            ArrayList<Integer> lineData1 = new ArrayList<Integer>();
            for (int j = 0; j < num; j++) {
                int data = (int) Double.parseDouble(rowData.get(i).getValues()
                        .get(j));
                lineData.add(data);
                lineData1.add(data);
            }
            dataLists1.add(lineData1);
            dataLists.add(lineData);
        }
        lineView.setOriginaDatalListsList(dataLists1);//设置原始数据

        // Titles are passed twice, as a list to addType and as an array for the legend; colours
        // are strings kept in the same series order.
        List<String> typeList = new ArrayList<String>();
        String[] typeTexts = new String[rowData.size()];
        String[] colorArray = new String[rowData.size()];
        for (int i = 0; i < rowData.size(); i++) {
            typeList.add(rowData.get(i).getTitle());
            typeTexts[i] = rowData.get(i).getTitle();
            colorArray[i] = rowData.get(i).getColor();
        }

        lineView.addType(typeList);
        lineView.setTypeTexts(typeTexts);//设置图例
        lineView.setColorArray(colorArray);//设置折线颜色
        lineView.setYNums(rowAvg);
        lineView.setDataList(dataLists);
        layout.addView(lineView);
        return layout;
    }
}
