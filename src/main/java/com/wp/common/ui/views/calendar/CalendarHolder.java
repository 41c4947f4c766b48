/*
 * Holds the CalendarView of one calendar page for later reuse.
 */
package com.wp.common.ui.views.calendar;

/**
 * 日历页的控件持有者
 */
public class CalendarHolder {
   public CalendarView calendarView;
}
