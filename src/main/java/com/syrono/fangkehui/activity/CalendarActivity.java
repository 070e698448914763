/*
 * Shows a KCalendar month grid for picking a day and returns the choice to the launching screen.
 * initView reads the starting year and month and several pass-through extras from the intent.
 * initCalendar then draws that month, or the calendar's own current month when either value is
 * empty, highlights a day, and wires day clicks and month/year navigation. The date field is
 * shared state: it is set when the grid is first drawn, replaced by each in-month day click, and
 * sent back with Global.CALENDAR_RESULT when the confirm text is tapped.
 */
package com.syrono.fangkehui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrono.fangkehui.R;
import com.syrono.fangkehui.module.Global;
import com.syrono.fangkehui.util.DrawableUtil;
import com.syrono.fangkehui.view.KCalendar;

import java.util.ArrayList;
import java.util.List;

public class CalendarActivity extends Activity{
	
	private String lyear;
	private String lmounth;
	private String saveId;
	private String Idposition,Jposition;
	private String name;
	LinearLayout ll_back,ll_calendar;
	TextView tv_title,tv_right;
	/**
	 * Holds the selected day as year, month and day joined by dashes. The confirm handler returns
	 * whatever it holds at that moment, so with no click it returns the preselected day.
	 */
	String date = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_calendar);
		
		// initView must run first, because initCalendar reads lyear and lmounth, which initView
		// fills from the intent.
		initView();
		
		initCalendar();
		
		//返回
		ll_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		//确定
		tv_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Besides the date under Global.KEY_CALENDAR, this echoes the values read from the
				// launching intent. The extra that arrived as calendarId goes back under the key
				// saveId.
				Intent data = new Intent();  
				data.putExtra(Global.KEY_CALENDAR, date);
				data.putExtra("saveId", saveId);
				data.putExtra("position", Idposition);
				data.putExtra("Jposition", Jposition);
				data.putExtra("name", name);
				setResult(Global.CALENDAR_RESULT,data);  
				finish();
			}
		});
	}

	/**
	 * Finds the title bar views, sets their texts and copies the intent extras into fields; the
	 * four navigation icons are tinted through DrawableUtil.
	 */
	private void initView() {
		//对动态加载的图片tint
		DrawableUtil.tintDrawable(findViewById(R.id.tv_calendar_last_year));
		DrawableUtil.tintDrawable(findViewById(R.id.tv_calendar_last_month));
		DrawableUtil.tintDrawable(findViewById(R.id.tv_calendar_next_month));
		DrawableUtil.tintDrawable(findViewById(R.id.tv_calendar_next_year));
		
		ll_calendar = (LinearLayout) findViewById(R.id.ll_calendar);
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_right = (TextView) findViewById(R.id.tv_right);
		
		tv_title.setText(getResources().getString(R.string.calendar));
		tv_right.setText(getResources().getString(R.string.confirm));
		Intent mIntent = getIntent();
		lyear = mIntent.getStringExtra(Global.KEY_CALENDAR_YEAR);
		lmounth = mIntent.getStringExtra(Global.KEY_CALENDAR_MOUNTH);
		saveId = mIntent.getStringExtra("calendarId");
		Idposition = getIntent().getStringExtra("position");
		Jposition = getIntent().getStringExtra("Jposition");
		name = getIntent().getStringExtra("name");
	}

	private void initCalendar() {
		final TextView popupwindow_calendar_month = ((TextView) findViewById(R.id.popupwindow_calendar_month));
		final KCalendar calendar = ((KCalendar) findViewById(R.id.popupwindow_calendar));

		//获取天的信息
		date=null;
		// The caller's year and month are used only when both are non-empty. The day comes from
		// calendar.getCalendarDay() after showCalendar has switched the grid to that month.
		if(!lyear.equals("") && !lmounth.equals("")){
			popupwindow_calendar_month.setText(lyear + "年" + lmounth + "月");
			
			calendar.showCalendar(Integer.parseInt(lyear),Integer.parseInt(lmounth));
			date = lyear+"-"+lmounth+"-"+calendar.getCalendarDay();
		}else{
			popupwindow_calendar_month.setText(calendar.getCalendarYear() + "年"
					+ calendar.getCalendarMonth() + "月");
			date = calendar.getCalendarYear()+"-"+calendar.getCalendarMonth()+"-"+calendar.getCalendarDay();
		}
		if (date != null) {
			// Re-derives year and month from date: the year is the text before the first dash and
			// the month is the text between the first and last dash, so date must keep all three
			// parts.
			int year = Integer.parseInt(date.substring(0, date.indexOf("-")));
			int month = Integer.parseInt(date.substring(
					date.indexOf("-") + 1, date.lastIndexOf("-")));
			popupwindow_calendar_month.setText(year + "年" + month + "月");
			calendar.showCalendar(year, month);
			// Marks the preselected day with the focused background.
			calendar.setCalendarDayBgColor(date,
					R.drawable.calendar_date_focused);
		}

		// 监听所选中的日期
		List<String> list = new ArrayList<String>();
		calendar.addMarks(list, 0);
		calendar.setOnCalendarClickListener(new KCalendar.OnCalendarClickListener() {
			
			public void onCalendarClick(int row, int col, String dateFormat) {
				int month = Integer.parseInt(dateFormat.substring(dateFormat.indexOf("-") + 1, dateFormat.lastIndexOf("-")));

				// Compares the shown month with the clicked cell's month to detect a cell from a
				// neighbouring month. The value -11 covers the year boundary: shown month 1 and
				// clicked month 12 gives 1 - 12 = -11, so the grid goes back one month instead of
				// selecting the cell.
				if (calendar.getCalendarMonth() - month==1// 跨年跳转
						|| calendar.getCalendarMonth() - month== -11) {
					calendar.lastMonth();

				} else if (month - calendar.getCalendarMonth() //跨年跳转
						== 1|| month- calendar.getCalendarMonth()== -11) {
					calendar.nextMonth();

				} else {
					// Only a cell in the shown month becomes the selection; earlier highlights are
					// cleared before the new day is marked and stored in date.
					calendar.removeAllBgColor();
					calendar.setCalendarDayBgColor(dateFormat,R.drawable.calendar_date_focused);
					date = dateFormat;//最后返回给全局 变量
				}
			}
		});

		// 监听当前月份  改变年月
		calendar.setOnCalendarDateChangedListener(new KCalendar.OnCalendarDateChangedListener() {
			
			// Keeps the title text in step with the year and month the calendar reports after a
			// page change.
			public void onCalendarDateChanged(int year, int month) {
				popupwindow_calendar_month.setText(year + "年" + month + "月");
			}
		});

		// 上月监听按钮
		RelativeLayout popupwindow_calendar_last_month = (RelativeLayout) findViewById(R.id.popupwindow_calendar_last_month);
		popupwindow_calendar_last_month
				.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						calendar.lastMonth();
					}
				});

		// 下月监听按钮
		RelativeLayout popupwindow_calendar_next_month = (RelativeLayout) findViewById(R.id.popupwindow_calendar_next_month);
		popupwindow_calendar_next_month
				.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						calendar.nextMonth();
					}
				});

		// 上一年
		RelativeLayout popupwindow_calendar_last_year = (RelativeLayout) findViewById(R.id.popupwindow_calendar_last_year);
		popupwindow_calendar_last_year
				.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						calendar.lastYear();
					}
				});

		// 下一年
		RelativeLayout popupwindow_calendar_next_year=(RelativeLayout) findViewById(R.id.popupwindow_calendar_next_year);
		popupwindow_calendar_next_year
				.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						calendar.nextYear();
					}
				});

	}

}
