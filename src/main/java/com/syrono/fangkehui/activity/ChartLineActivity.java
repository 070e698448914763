/*
 * Draws a LineView chart of four series over six monthly x labels, filled with random values.
 * onCreate binds views through ButterKnife, sets the series colours and names, and sizes the grid
 * cell from the screen width. initLineView then builds the labels and data and hands them to
 * lineView.
 */
package com.syrono.fangkehui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.syrono.fangkehui.R;
import com.syrono.fangkehui.view.LineView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChartLineActivity extends Activity {

	@InjectView(R.id.lineView)
	LineView lineView;
	@InjectView(R.id.ll_notescontainer)
	LinearLayout llNotescontainer;
	private int num;
	private int width;
	private String[] colorArray,textType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chartline);
		ButterKnife.inject(this);
		
		colorArray=new String[]{"#B0C4DE","#009900","#ff0000","#00ff00"};
		textType =new String[]{"带看量/次","新增房源","新增客源","二手房源"};
	
		num=6;
		width = getWindowManager().getDefaultDisplay().getWidth();
		int width_dp = px2dip(this, width);
		
		// The grid cell width is the screen width in dp split over at most eight columns. For
		// example, a 1080 px screen at density 3 is 360 dp, and 360 / 6 = 60 dp, which converts
		// back to 180 px.
		if (num<8) {
        	lineView.backgroundGridWidth = dip2px(this, width_dp/num);
		}else{
			lineView.backgroundGridWidth = dip2px(this, width_dp/8);
		}
		
		initLineView();
	}
		
	private void initLineView() {
		ArrayList<ArrayList<Integer>> dataLists = new ArrayList<ArrayList<Integer>>();
		ArrayList<String> xRawDatas = new ArrayList<String>();
		for (int i = 0; i < num; i++) {
			xRawDatas.add((i + 1) + "月");
		}
		lineView.setBottomTextList(xRawDatas);
		
		ArrayList<ArrayList<Integer>> originaDatalists = new ArrayList<ArrayList<Integer>>();
		
		for (int j=0; j<textType.length; j++) {
			ArrayList<Integer> list = new ArrayList<Integer>();
			ArrayList<Integer> listorigin = new ArrayList<Integer>();
			
			// Each of the num points in a series is generated on its own; i = 0 matches none of
			// the branches, so the first point is always 0.
			for (int i = 0; i < num; i++) {
				double yRawData=0;
				
				if(i>0 && i<10){
					// For j = 1 and i = 2 this gives 10 + 10 + [0, 20), which truncates to a value
					// from 20 to 39.
					yRawData = 10*j+i*5+Math.random()*10*2;
				}else if(i>=10 && i<20){
					yRawData = j+i+Math.random()*10*2; 
				}else if(i>=20 && i<35){
					yRawData = j+i+Math.random()*5; 
				}
				
				list.add((int) yRawData);
				// dataLists and originaDatalists get separate list objects holding equal values.
				listorigin.add((int) yRawData);
			}
			originaDatalists.add(listorigin);
			dataLists.add(list);
		}
		lineView.setOriginaDatalListsList(originaDatalists);
		
		ArrayList<String> type=new ArrayList<String>();
		List<String> typeList = Arrays.asList(textType);
        lineView.addType(typeList);
        lineView.setTypeTexts(textType);
        lineView.setColorArray(colorArray);
        lineView.setYNums(4);
        lineView.setDataList(dataLists);
	}
	
	int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive values to the nearest integer; px2dip
		// uses the same rounding.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}


	
}
