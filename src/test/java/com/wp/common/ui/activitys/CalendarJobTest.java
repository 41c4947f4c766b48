/*
 * Checks that CalendarActivity opens on the current year and month, moves one month per pager
 * page, returns to this month from the title button, and takes over a month chosen on
 * CalendarSelectActivity. shown reads the year and month labels as "year-month", and drag fakes a
 * finger moving a picker wheel by whole rows.
 */
package com.wp.common.ui.activitys;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.norneto.sandeyiliao.JobTest;

import org.junit.Test;

import java.util.Calendar;

/** Pick a month on the calendar, by paging or through the year/month picker. */
public class CalendarJobTest extends JobTest {

    private String shown() {
        return ((TextView) host.view("cldYear")).getText() + "-" + ((TextView) host.view("cldMonth")).getText();
    }

    /** Drags a picker wheel by whole rows (down is positive). */
    private void drag(String wheel, int rows) {
        View v = host.view(wheel);
        // Treats the wheel as five rows high, so with a height of 500 each row is 100 px.
        int row = v.getHeight() / 5;
        long t = SystemClock.uptimeMillis();
        // The touch starts on the middle row (2 * row) and moves by rows, all at the same
        // timestamp.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 2 * row, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, (2 + rows) * row, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, (2 + rows) * row, 0));
        host.run(0);
    }

    @Test
    public void monthIsPagedOrPicked() {
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR), month = now.get(Calendar.MONTH) + 1;
        start(CalendarActivity.class);
        host.run(500);
        assertEquals(year + "-" + month, shown());
        ViewPager pager = host.view("top_viewpager");
        pager.setCurrentItem(pager.getCurrentItem() + 1);
        host.run(0);
        // The next page wraps from December to January of the next year: with month 12 the year is
        // year + 1 and 12 % 12 + 1 gives 1.
        assertEquals((month == 12 ? year + 1 : year) + "-" + (month % 12 + 1), shown());
        host.tap("titleRightOut"); // 本月
        assertEquals(year + "-" + month, shown());

        host.tap("calendarCheck");
        assertEquals(CalendarSelectActivity.class, host.front().getClass());
        // Chooses a month two away that stays within 1..12: August gives June, and March gives
        // May.
        int picked = month > 6 ? month - 2 : month + 2;
        drag("selectYear", 1); // a row down is the year before
        // Drags month - picked rows: from August to June that is 2 rows down, and from March to
        // May it is -2, that is up.
        drag("selectMonth", month - picked);
        host.tap("ensure");
        assertEquals(CalendarActivity.class, host.front().getClass());
        // The calendar must show the year before, after the year drag, with the picked month.
        assertEquals((year - 1) + "-" + picked, shown());
    }
}
