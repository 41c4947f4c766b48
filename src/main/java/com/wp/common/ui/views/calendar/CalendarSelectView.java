/*
 * A vertical scroll wheel for picking one year, month, day, hour or minute value, shown as five
 * rows with a highlighted middle row. Seven reused child rows hold consecutive values centred on
 * the current one. Touch drags shift the rows, and onMove moves rows from one end to the other as
 * they pass half a row. Whichever row lands in the middle writes its value back into the matching
 * field. A day wheel can be linked to month and year wheels: setSelectMonth and setSelectYear must
 * come before setSelectType, so that scrolling those wheels calls the day wheel's fresh() to
 * recompute the month length and clamp the day.
 */
package com.wp.common.ui.views.calendar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norneto.sandeyiliao.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

@SuppressLint({"SimpleDateFormat", "DrawAllocation", "InflateParams", "ClickableViewAccessibility"})
public class CalendarSelectView extends ViewGroup {
    // Wheel kinds passed to setSelectType; the kind decides which field a row reads and writes,
    // the unit label shown, and the value range.
    public static final int TYPE_MONTH = 0;
    public static final int TYPE_YEAR = 1;
    public static final int TYPE_DAY = 2;
    public static final int TYPE_HOUR = 3;
    public static final int TYPE_MINUTE = 4;
    // Read this through getSelectType(), not the field, when deciding
    // how limit applies.
    private int selectType = TYPE_YEAR;

    // Upper bound for a visible value, exclusive for hours and minutes since those start at 0. It
    // is 12 for months, 24 for hours and 60 for minutes. For a
    // day wheel it is the day count of the linked year and month. Year wheels ignore it when
    // hiding cells.
    int limit = 12;

    // Current value for each unit, all starting at the present time. Only the field matching
    // selectType follows this wheel's scrolling; a linked day wheel also copies year and month
    // from its linked wheels in initLimit.
    private int year;
    private int month;
    private int day;

    private int hour;
    private int minute;

    // Links held by a day wheel to the month and year wheels whose values decide its day count.
    private CalendarSelectView selectMonth;
    private CalendarSelectView selectYear;

    // Day wheel to refresh whenever this wheel moves; the day wheel's setSelectType stores itself
    // here.
    private CalendarSelectView selectDay;

    // Screen Y at touch-down; moves and the release measure their distance from it.
    float downY = 0;
    // Scroll offset from finished drags that rows have not yet absorbed. onMove subtracts or adds
    // itemH for each row it moves between ends, so the drawn offset stays within half a row.
    private int allDy = 0;

    private LayoutInflater inflater;

    private int width;
    private int height;

    // One fifth of the measured height, since five rows are visible.
    private int itemW;
    private int itemH;

    // Top of the middle (third) visible row, where the selected row rests.
    private int midH;

    // Tolerance both for deciding which row counts as centred and for when onMove recycles a row.
    private int halfItemH;

    // Rows hidden for holding a value below minValue(). There are three rows above the middle, so
    // a count of three is what onMove reads as the lower end of the range.
    private ArrayList<View> invisibleUps = new ArrayList<>();

    // Rows hidden for holding a value at or past limit + minValue(); a count of three stops onMove
    // at the upper end of the range.
    private ArrayList<View> invisibleDowns = new ArrayList<>();

    public CalendarSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CalendarSelectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    // Calendar.MONTH is zero-based, hence the +1 so months run 1 to 12.
    private void init(Context context) {
        inflater = LayoutInflater.from(context);

        Calendar calendar = Calendar.getInstance();
        setYear(calendar.get(Calendar.YEAR));
        setMonth(calendar.get(Calendar.MONTH) + 1);
        setDay(calendar.get(Calendar.DAY_OF_MONTH));

        setHour(calendar.get(Calendar.HOUR_OF_DAY));
        setMinute(calendar.get(Calendar.MINUTE));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);

        // Example: a 503 px tall view gives itemH 100, height trimmed to 500, midH 200 and
        // halfItemH 50, so the five rows fill the height exactly.
        if (height > 0 && width > 0) {

            itemW = width;
            itemH = (height / 5);

            height = (itemH * 5);

            midH = (itemH * 2);

            halfItemH = itemH / 2;
            setMeasuredDimension(width, height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        int childCount = getChildCount();

        // Rows are built only on the first layout pass. Later positioning is done by initInfo and
        // onMove, so this method places nothing once children exist.
        if (childCount <= 0) {

            childCount = 7;

            for (int i = 0; i < childCount; i++) {

                Holder holder = new Holder();

                ViewGroup child = (ViewGroup) inflater.inflate(R.layout.a_calendar_select, null);

                holder.calendarSelect = (LinearLayout)  child.findViewById(R.id.calendarSelect);
                holder.dataSelect = (TextView) child.findViewById(R.id.dataSelect);
                holder.infoSelect = (TextView) child.findViewById(R.id.infoSelect);
                holder.infoSelect.setTextColor(Color.BLACK);
                child.setTag(holder);
                addView(child);

                // Row i starts at top (i - 1) * itemH. Row 0 sits one row above the view, rows 1
                // to 5 are visible, row 3 is the middle one and row 6 lies below, leaving a spare
                // row at each end for recycling.
                initInfo(i, holder, child);
            }
        }
    }

    private Holder holderSelected = null;

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:

                downY = event.getRawY();

                break;

            case MotionEvent.ACTION_UP:

                float nowY = event.getRawY();

                int dY = ((int) (nowY - downY));

                // snap the drag distance to a whole number of items
                int n = dY / itemH;
                int oY = dY % itemH;

                // Integer division truncates toward zero and the remainder keeps the sign. With
                // itemH 100, a drag of 160 gives n 1 and oY 60, rounded up to n 2; -160 gives n
                // -2; 140 stays at n 1.
                if (oY > (halfItemH)) {

                    n++;

                } else if (oY < (-halfItemH)) {

                    n--;
                }

                dY = n * itemH;

                onMove(dY);

                // onMove has already taken itemH off allDy, or added it, for each row it recycled,
                // so adding the snapped dY here commits what remains of this drag for the next
                // gesture.
                allDy += dY;

                downY = 0;

                break;

            case MotionEvent.ACTION_MOVE:

                nowY = event.getRawY();

                // Moves pass the live, unsnapped distance without committing it. Each event
                // recomputes from allDy, so the rows follow the finger.
                dY = ((int) (nowY - downY));

                onMove(dY);

                break;
        }

        // Returning true claims the gesture, so later move and up events reach this view.
        return true;
    }

    // Called on a linked day wheel when its month or year wheel moves, and does nothing unless
    // both links are set. When the month length changed, or the day reached the old length, the
    // day is clamped and all seven rows are rebuilt around it. For example, day 31 with a linked
    // month of 28 days gives limit 28 and day 28.
    public void fresh() {
        if (selectMonth == null || selectYear == null) {
            return;
        }
        boolean result = initLimit();
        if (result) {
            if (day >= limit) {
                setDay(limit);
            }
            // The hidden-row lists are rebuilt from scratch by initInfo below.
            invisibleUps.clear();
            invisibleDowns.clear();
            int childCount = 7;
            for (int i = 0; i < childCount; i++) {
                Holder holder = new Holder();
                ViewGroup child = (ViewGroup) getChildAt(i);
                // Rows exist only after the first layout pass; before that getChildAt returns null
                // and nothing is rebuilt.
                if (child != null) {
                    Object obj = child.getTag();
                    if (obj != null) {
                        holder = (Holder) obj;
                        initInfo(i, holder, child);
                    }
                }
            }
        }
    }

    // Gives row i the value centre + (i - 3) from the current field and places it at its resting
    // slot with no scroll offset. The middle row is highlighted, and a row is hidden when its
    // value is out of range.
    private void initInfo(int i, Holder holder, ViewGroup child) {

        holder.calendarSelect.setVisibility(View.VISIBLE);
        if (selectType == TYPE_MONTH) {

            holder.data = (i - 3) + getMonth();
            holder.infoSelect.setText("月");
        } else if (selectType == TYPE_DAY) {

            holder.data = (i - 3) + getDay();
            holder.infoSelect.setText("日");
        } else if (selectType == TYPE_YEAR) {

            holder.data = (i - 3) + getYear();
            holder.infoSelect.setText("年");
        }else if (selectType == TYPE_HOUR) {

            holder.data = (i - 3) + getHour();
            holder.infoSelect.setText("时");
        }else if (selectType == TYPE_MINUTE) {

            holder.data = (i - 3) + getMinute();
            holder.infoSelect.setText("分");
        }
        int cTop = (i - 1) * itemH;
        holder.dataSelect.setText(holder.data + "");

        int dh = cTop - midH;
        if (Math.abs(dh) < halfItemH) {

            holder.infoSelect.setVisibility(View.VISIBLE);
            holder.dataSelect.setTextColor(Color.BLACK);
            holder.calendarSelect.setBackgroundColor(Color.WHITE);

            holderSelected = holder;

        } else {

            holder.infoSelect.setVisibility(View.GONE);
            holder.dataSelect.setTextColor(Color.GRAY);
            holder.calendarSelect.setBackgroundColor(Color.TRANSPARENT);
        }

        int widthMeasureSpec = MeasureSpec.makeMeasureSpec(itemW, MeasureSpec.EXACTLY);
        int heightMeasureSpec = MeasureSpec.makeMeasureSpec(itemH, MeasureSpec.EXACTLY);

        child.measure(widthMeasureSpec, heightMeasureSpec);
        child.layout(0, cTop, child.getMeasuredWidth(), cTop + child.getMeasuredHeight());

        // Non-year values at or above limit + minValue(), or below minValue(), are hidden and
        // recorded. For a month wheel centred on 11 the rows hold 8 to 14, so 13 and 14 hide; on
        // an hour wheel 24 hides. Year rows are made visible instead.
        if (holder.data >= limit + minValue()) {
            if (selectType != TYPE_YEAR) {
                holder.calendarSelect.setVisibility(View.INVISIBLE);
                invisibleDowns.add(holder.calendarSelect);
            } else {
                holder.calendarSelect.setVisibility(View.VISIBLE);
                invisibleUps.remove(holder.calendarSelect);
            }
        } else if (holder.data < minValue()) {
            if (selectType != TYPE_YEAR) {
                holder.calendarSelect.setVisibility(View.INVISIBLE);
                invisibleUps.add(holder.calendarSelect);
            } else {
                holder.calendarSelect.setVisibility(View.VISIBLE);
                invisibleDowns.remove(holder.calendarSelect);
            }
        }
    }

    // Lowest valid value: hours and minutes start at 0, other wheels at 1.
    private int minValue() {
        return (selectType == TYPE_HOUR || selectType == TYPE_MINUTE) ? 0 : 1;
    }

    // Lays out the rows at scroll offset allDy + dY. It first refreshes this wheel's day limit and
    // any linked day wheel, then recycles rows while the offset exceeds half a row. Finally it
    // positions all rows and stores the value of the row that lands in the middle.
    private void onMove(int dY) {
        initLimit();

        if (selectDay != null) {
            selectDay.fresh();
        }

        int childCount = getChildCount();
        int moveY = allDy + dY;

        // recycle children from one end to the other while scrolling
        if (moveY > (halfItemH)) {

            // Dragging down reveals smaller values: the bottom row moves to the top with a value
            // one below the old top row, and the offset drops by a row. With itemH 100, a moveY of
            // 160 recycles twice and ends at -40.
            while (moveY > (halfItemH)) {

                // Once three rows are recorded as hidden below the minimum, the wheel is taken to
                // be at its lowest value. The offset resets to zero, which also ends the loop.
                if (invisibleUps.size() < 3) {
                    ViewGroup childLast = (ViewGroup) getChildAt(childCount - 1);
                    ViewGroup childFirst = (ViewGroup) getChildAt(0);

                    Holder holderLast = (Holder) childLast.getTag();
                    Holder holderFirst = (Holder) childFirst.getTag();

                    holderLast.data = holderFirst.data - 1;

                    holderLast.dataSelect.setText("" + holderLast.data);


                    removeView(childLast);
                    addView(childLast, 0);

                    if (holderLast.data < minValue()) {

                        holderLast.calendarSelect.setVisibility(View.INVISIBLE);

                        invisibleUps.add(holderLast.calendarSelect);

                    } else {

                        holderLast.calendarSelect.setVisibility(View.VISIBLE);
                        invisibleDowns.remove(holderLast.calendarSelect);
                    }

                    allDy -= itemH;
                    moveY = allDy + dY;
                }else {
                    moveY = allDy = 0;
                }
            }
        } else if (moveY < -(halfItemH)) {

            while (moveY < -(halfItemH)) {
                // Dragging up mirrors the branch above: the top row moves to the bottom with a
                // value one above the old bottom row, and three recorded hidden rows stop it at
                // the upper end.
                if (invisibleDowns.size() < 3) {
                    ViewGroup childLast = (ViewGroup) getChildAt(childCount - 1);
                    ViewGroup childFirst = (ViewGroup) getChildAt(0);

                    Holder holderLast = (Holder) childLast.getTag();
                    Holder holderFirst = (Holder) childFirst.getTag();

                    holderFirst.data = holderLast.data + 1;

                    holderFirst.dataSelect.setText("" + holderFirst.data);


                    removeView(childFirst);
                    addView(childFirst, childCount - 1);

                    // Year rows are never hidden here, so a year wheel never reaches three hidden
                    // rows below and keeps scrolling upward.
                    if ((holderFirst.data >= limit + minValue() || holderFirst.data < minValue()) && selectType != TYPE_YEAR) {
                        holderFirst.calendarSelect.setVisibility(View.INVISIBLE);
                        invisibleDowns.add(holderFirst.calendarSelect);
                    } else {
                        holderFirst.calendarSelect.setVisibility(View.VISIBLE);
                        invisibleUps.remove(holderFirst.calendarSelect);
                    }
                    allDy += itemH;
                    moveY = allDy + dY;
                }else {
                    moveY = allDy = 0;
                }
            }
        }

        for (int i = 0; i < childCount; i++) {

            ViewGroup child = (ViewGroup) getChildAt(i);
            Holder holder = (Holder) child.getTag();

            // Row i rests at (i - 1) * itemH, and moveY shifts every row by the leftover offset,
            // which is within half a row after the loops.
            int cTop = ((i - 1) * itemH) + moveY;

            int dh = cTop - midH;
            // At most one row sits within half a row of midH. That row becomes the selection and
            // writes its value back to the field this wheel controls.
            if (Math.abs(dh) < halfItemH) {

                holder.infoSelect.setVisibility(View.VISIBLE);
                holder.dataSelect.setTextColor(Color.BLACK);
                holder.calendarSelect.setBackgroundColor(Color.WHITE);

                holderSelected = holder;

                if (selectType == TYPE_MONTH) {

                    setMonth(holder.data);
                } else if (selectType == TYPE_DAY) {

                    setDay(holder.data);
                }else if (selectType == TYPE_HOUR) {

                    setHour(holder.data);
                }else if (selectType == TYPE_MINUTE) {

                    setMinute(holder.data);
                }else if(selectType == TYPE_YEAR) {

                    setYear(holder.data);
                }
            } else {

                holder.infoSelect.setVisibility(View.GONE);
                holder.dataSelect.setTextColor(Color.GRAY);
                holder.calendarSelect.setBackgroundColor(Color.TRANSPARENT);
            }

            int widthMeasureSpec = MeasureSpec.makeMeasureSpec(itemW, MeasureSpec.EXACTLY);
            int heightMeasureSpec = MeasureSpec.makeMeasureSpec(itemH, MeasureSpec.EXACTLY);

            child.measure(widthMeasureSpec, heightMeasureSpec);
            child.layout(0, cTop, child.getMeasuredWidth(), cTop + child.getMeasuredHeight());
        }
    }

    // Copies the linked wheels' year and month and recomputes limit as that month's day count. The
    // month is zero-padded so the text fits yyyyMM; year Y with month 2 becomes Y followed by
    // "02". Returns true when the length changed or the day had reached the old limit. Returns
    // false, changing nothing, when either link is missing.
    private boolean initLimit() {
        boolean result = false;
        if (selectMonth == null || selectYear == null) {
            return result;
        }
        year = selectYear.getYear();
        month = selectMonth.getMonth();
        Calendar calendar = new GregorianCalendar();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMM");

        String div = "";
        if (month < 10) {
            div = "0";
        }
        String date = year + div + month;
        try {
            calendar.setTime(sdf.parse(date));
        } catch (ParseException e) {
            // On a parse error the calendar keeps the current time, so the current month's length
            // is used.
            e.printStackTrace();
        }
        int limitNew = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (limitNew != limit) {
            result = true;
        }
        if (day >= limit) {
            result = true;
        }
        limit = limitNew;
        return result;
    }


    public int getSelectType() {
        return selectType;
    }

    // Runs initLimit and registers this wheel with its month and year links before storing the
    // type. A wheel therefore acts as a day wheel only when setSelectMonth and setSelectYear were
    // called first. Month, hour and minute types then overwrite limit with fixed ranges, while day
    // keeps the computed month length.
    public void setSelectType(int selectType) {
        initLimit();
        if (selectMonth != null && selectYear != null) {
            selectMonth.setSelectDay(this);
            selectYear.setSelectDay(this);
        }

        switch (selectType) {

            case TYPE_MONTH:

                limit = 12;

                break;
            case TYPE_HOUR:
            	limit =24;
            	break;
            case TYPE_MINUTE:
            	limit=60;
            	break;
        }

        this.selectType = selectType;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public CalendarSelectView getSelectMonth() {
        return selectMonth;
    }

    public void setSelectMonth(CalendarSelectView selectMonth) {
        this.selectMonth = selectMonth;
    }

    public CalendarSelectView getSelectYear() {
        return selectYear;
    }

    public void setSelectYear(CalendarSelectView selectYear) {
        this.selectYear = selectYear;
    }

    public CalendarSelectView getSelectDay() {
        return selectDay;
    }

    public void setSelectDay(CalendarSelectView selectDay) {
        this.selectDay = selectDay;
    }

    // Per-row cache stored as the row's tag: the row background, value text and unit label views,
    // plus the value, which may be out of range while the row is hidden.
    class Holder {
        LinearLayout calendarSelect;
        TextView dataSelect;
        TextView infoSelect;

        int data;
    }

	public int getHour() {
		return hour;
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

	public int getMinute() {
		return minute;
	}

	public void setMinute(int minute) {
		this.minute = minute;
	}
}
