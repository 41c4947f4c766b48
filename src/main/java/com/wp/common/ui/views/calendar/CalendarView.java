/*
 * Shows one month as a fixed grid of 42 day cells, six rows of seven, created once in the
 * constructor and placed by onLayout. initDayDatas fills each cell from the lunar-calendar bean
 * with the solar day number and a mark on today. Each cell also shows either a red badge with the
 * count from its DbAccountCalendarDay record or the lunar text, and cells outside the month are
 * greyed. Selection uses two positions: the static lastPosition, shared by every CalendarView, and
 * thisLastPosition, the cell this instance last drew as selected. onClick and initSelected keep
 * the two highlights in step.
 */
package com.wp.common.ui.views.calendar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wp.common.database.beans.DbAccountCalendarDay;
import com.wp.common.ui.BaseActivity;
import com.norneto.sandeyiliao.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class CalendarView extends ViewGroup {
	private int width;
	private int height;

	private int itemW;
	private int itemH;

	private LayoutInflater inflater;

	private BaseActivity baseActivity;

	/**
	 * Colours read once from resources; today's colour is loaded alongside the others.
	 */
	private int grayColor;
	private int todayColor;
	private int solarColor;
	private int lunarColor;

	/**
	 * Pixel text sizes: bigDP for lunar text, smDP for the count badge.
	 */
	private float smDP;
	private float bigDP;

	public CalendarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		inflater = LayoutInflater.from(context);

		Resources res = context.getResources();

		bigDP = res.getDimension(R.dimen.text_9);
		smDP = res.getDimension(com.norneto.sandeyiliao.R.dimen.text_8);
		todayColor = res.getColor(R.color.today_color);
		lunarColor = res.getColor(R.color.text_common);
		solarColor = res.getColor(R.color.text_common);
		grayColor = res.getColor(R.color.divider_width);

		// 6 rows x 7 columns of day cells
		for (int i = 0; i < 42; i++) {
			ViewGroup itemView = (ViewGroup) inflater.inflate(R.layout.a_calendar_day, null);
			LinearLayout itemContentOut = (LinearLayout) itemView.findViewById(R.id.itemContentOut);
			// The index is stored as the tag of the clickable cell so onClick can find the cell's
			// position among the children.
			itemContentOut.setTag(i);
			addView(itemView);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		width = MeasureSpec.getSize(widthMeasureSpec);
		height = MeasureSpec.getSize(heightMeasureSpec);

		// Example: 703 px wide by 605 px tall gives itemW 100 and itemH 100, with height trimmed
		// to 600. The 3 px left over is split 1 on the left and 2 on the right.
		if (height > 0 && width > 0) {

			itemW = width / 7;
			itemH = (height / 6);

			height = (itemH * 6);

			dw = width - (itemW * 7);

			dwLeft = dw / 2;
			dwRight = dw - dwLeft;

			setMeasuredDimension(width, height);
		}
	}

	/**
	 * Horizontal pixels the seven columns leave over; onLayout shifts every column right by
	 * dwLeft.
	 */
	private int dwLeft;
	private int dwRight;
	private int dw;

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		int childCount = getChildCount();

		for (int i = 0; i < childCount; i++) {

			View child = getChildAt(i);

			// Children are in row-major order, so index 9 lands in row 1, column 2.
			int row = i / 7;
			int col = i % 7;

			int cLeft = dwLeft + (itemW * col);
			int cTop = (row) * itemH;
			int widthMeasureSpec = MeasureSpec.makeMeasureSpec(itemW, MeasureSpec.EXACTLY);
			int heightMeasureSpec = MeasureSpec.makeMeasureSpec(itemH, MeasureSpec.EXACTLY);

			child.measure(widthMeasureSpec, heightMeasureSpec);
			child.layout(cLeft, cTop, cLeft + child.getMeasuredWidth(), cTop + child.getMeasuredHeight());
		}
	}

	/**
	 * Builds today's key as year-MM-dd with zero-padded month and day, so month 3 and day 12 end
	 * in "-03-12". Cells compare it with LunarDayBean.getDayKey() to find today, and the same key
	 * format looks up day records.
	 */
	public String getNowDayKey() {
		Calendar calendar = Calendar.getInstance();
		int yearSolar = calendar.get(Calendar.YEAR);
		int monthSolar = calendar.get(Calendar.MONTH) + 1;
		int daySolar = calendar.get(Calendar.DAY_OF_MONTH);
		String mnKey = "";
		if (monthSolar < 10) {

			mnKey += "-0" + monthSolar;
		} else {

			mnKey += "-" + monthSolar;
		}

		String dayKey = yearSolar + "";
		if (daySolar < 10) {

			dayKey += mnKey + "-0" + daySolar;
		} else {

			dayKey += mnKey + "-" + daySolar;
		}
		return dayKey;
	}

	/**
	 * Fills cells from index 0 using lunarDays in order, so the list must start at the grid's
	 * first cell. Indexes from firstWeek up to, but not including, firstWeek + daysOfMonth count
	 * as the shown month, and the rest as neighbouring days. For example, firstWeek 3 and 30 days
	 * make cells 3 to 32 the month's days.
	 */
	public void initDayDatas(BaseActivity baseActivity, LunarInfoBean currLunarBean, HashMap<String, DbAccountCalendarDay> dayDatas) {
		this.baseActivity = baseActivity;
		int childCount = getChildCount();

		int firstWeek = currLunarBean.getFirstDayWeek();
		int daysOfMonth = currLunarBean.getDaysOfMonth();
		ArrayList<LunarDayBean> lunarDays = currLunarBean.getLunarDays();

		String nowDayKey = getNowDayKey();

		for (int i = 0; i < childCount; i++) {

			View child = getChildAt(i);
			LinearLayout itemContentOut = (LinearLayout) child.findViewById(R.id.itemContentOut);
			LinearLayout itemContent = (LinearLayout) child.findViewById(R.id.itemContent);
			TextView solarInfo = (TextView) child.findViewById(R.id.solarInfo);
			TextView lunarInfo = (TextView) child.findViewById(R.id.lunarInfo);

			// Each filled cell gets a fresh listener carrying its day record, replacing any
			// listener from an earlier fill.
			if (lunarDays != null && lunarDays.size() > i) {

				OnItemClick calendarClick = new OnItemClick();
				itemContentOut.setOnClickListener(calendarClick);

				LunarDayBean lunarDay = lunarDays.get(i);

				String dayKey = lunarDay.getDayKey();

				solarInfo.setText("" + lunarDay.getDaySolar());

				View itemContentA = child.findViewById(R.id.itemContentA);

				// Re-applies the shared selection, so a cell index chosen in any instance is
				// highlighted here too, and records it as this instance's selection.
				if (i == lastPosition) {
					itemContentA.setBackgroundResource(R.drawable.calendar_select_bg);
					lastPosition = i;
					thisLastPosition = i;
				} else {
					itemContentA.setBackgroundColor(Color.TRANSPARENT);
				}

				if (nowDayKey.equals(dayKey)) {

					itemContent.setBackgroundResource(R.drawable.calendar_today_bg);
				} else {

					itemContent.setBackgroundColor(Color.TRANSPARENT);
				}

				DbAccountCalendarDay dayData = null;
				if (dayDatas != null) {

					dayData = dayDatas.get(dayKey);
				}

				// The record gets the cell's key, the same one it was looked up under.
				if (dayData != null) {
					dayData.setKey(dayKey);
				}
				calendarClick.setDayData(dayData);

				// Only days of the shown month show a record's count; neighbouring days always
				// show grey lunar text.
				if (i >= firstWeek && i < firstWeek + daysOfMonth) {

					solarInfo.setTextColor(solarColor);

					if (dayData != null) {
						String dataNum = "" + dayData.getNum();
						lunarInfo.setText(dataNum);
						lunarInfo.setBackgroundResource(R.drawable.calendar_red);
						lunarInfo.setTextColor(Color.WHITE);
						lunarInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, smDP);
					} else {

						String dataNum = lunarDay.getDayLunarShow();
						lunarInfo.setText(dataNum);
						lunarInfo.setBackgroundColor(Color.TRANSPARENT);
						lunarInfo.setTextColor(lunarColor);
						lunarInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, bigDP);
					}
				} else {

					solarInfo.setTextColor(grayColor);

					String dataNum = lunarDay.getDayLunarShow();
					lunarInfo.setText(dataNum);
					lunarInfo.setBackgroundColor(Color.TRANSPARENT);
					lunarInfo.setTextColor(grayColor);
					lunarInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, bigDP);
				}
			} else {

				// Cells past the end of lunarDays are blanked but keep their old listener and
				// backgrounds.
				solarInfo.setText("");
				lunarInfo.setText("");
			}
		}
	}

	/**
	 * Static, so the selected index carries across instances and refills; -1 means nothing
	 * selected.
	 */
	public static int lastPosition = -1;
	/**
	 * Cell this instance last highlighted; it can differ from lastPosition after another instance
	 * changed the shared value.
	 */
	private int thisLastPosition = -1;

	class OnItemClick implements OnClickListener {

		private DbAccountCalendarDay dayData;

		@Override
		public void onClick(View view) {
			// The tag set in init is the cell's child index.
			int position = (int) view.getTag();
			view.findViewById(R.id.itemContentA).setBackgroundResource(R.drawable.calendar_select_bg);
			// Clears the highlight both on the shared previous selection and on this instance's
			// own previous one, since after a click elsewhere the two can point to different
			// cells.
			if (lastPosition != -1 && position != lastPosition) {
				View lastView = getChildAt(lastPosition);
				View lastItemContentA = lastView.findViewById(R.id.itemContentA);
				lastItemContentA.setBackgroundColor(Color.TRANSPARENT);
			}
			if (thisLastPosition != -1 && position != thisLastPosition) {
				View lastView = getChildAt(thisLastPosition);
				View lastItemContentA = lastView.findViewById(R.id.itemContentA);
				lastItemContentA.setBackgroundColor(Color.TRANSPARENT);
			}
			lastPosition = position;
			thisLastPosition = position;
			if (dayData != null) {
			}
		}

		public DbAccountCalendarDay getDayData() {
			return dayData;
		}

		public void setDayData(DbAccountCalendarDay dayData) {
			this.dayData = dayData;
		}
	}

	/**
	 * Redraws this instance to match the shared lastPosition: it highlights that cell, clears this
	 * instance's older selection if it differs, then adopts the shared value.
	 */
	public void initSelected() {
		if (lastPosition != -1) {
			View lastView = getChildAt(lastPosition);
			lastView.findViewById(R.id.itemContentA).setBackgroundResource(R.drawable.calendar_select_bg);
		}
		if (thisLastPosition != -1 && thisLastPosition!=lastPosition) {
			View lastView = getChildAt(thisLastPosition);
			lastView.findViewById(R.id.itemContentA).setBackgroundColor(Color.TRANSPARENT);
		}
		thisLastPosition = lastPosition;
	}
}
