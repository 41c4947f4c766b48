/*
 * Holds one month page of the calendar. A caller sets the solar year and month first;
 * LunarManager.getCalendar then fills in the leap-year flag, the day counts of this and the
 * previous month and the weekday offset of day 1, and builds the list of LunarDayBean cells.
 * getDay turns a grid position into the day number shown there, using those layout fields, so it
 * only gives meaningful numbers once getCalendar has set them. getRequestMonth and getThisMonth
 * format the solar month as zero-padded year-month strings.
 */
package com.wp.common.ui.views.calendar;

import java.util.ArrayList;

/**
 * 日历组装后的实体
 * 
 */
public class LunarInfoBean {
   /**
    * Only stored and returned here; nothing in this class reads it.
    */
   private CalendarHolder holder;
   int leapMonth = 0; // 闰月
   int monthLunar;// 农历月份值
   int yearLunar;// 农历的年份
   int monthSolar;// 阳历月
   int yearSolar; // 阳历的年份
   boolean isLeapyear;// 阳历年是否为闰年
   int daysOfMonth;// 阳历当月天数
   int dayFirstLunar;// 农历当月1号的数量
   int dayFirstSolar;// 阳历1日在月日历的数目
   int daysOfLastMonth;// 阳历上个月日历的天数
   int lastMonthSolar;// 阳历上个月值
   int firstDayWeek;// 第1阳历日历在本周中的数

   // 其他参数
   int firstDaySolar = 1;
   int firstDayLunar;

   private ArrayList<LunarDayBean> lunarDays = new ArrayList<LunarDayBean>();

   /**
    * The grid has three ranges: positions before firstDayWeek show the tail of the previous month,
    * the next daysOfMonth positions show this month, and the rest restart at 1 for the next month.
    * With firstDayWeek 3, daysOfLastMonth 30 and daysOfMonth 31: position 0 gives 28, position 2
    * gives 30, position 3 gives 1, position 33 gives 31, position 34 gives 1.
    */
   public int getDay(int position) {
      int day = 0;
      int AllFirst = daysOfLastMonth - firstDayWeek;

      if (position < firstDayWeek) {
         day = AllFirst + position;
      } else if (position < firstDayWeek + daysOfMonth) {
         day = position - firstDayWeek;
      } else {
         day = position - (firstDayWeek + daysOfMonth);
      }
      // Every branch yields a zero-based offset; adding 1 turns it into a day number.
      day += 1;
      return day;
   }

   /**
    * 获取农历闰月。
    */
   public int getLeapMonth() {
      return leapMonth;
   }

   public void setLeapMonth(int leapMonth) {
      this.leapMonth = leapMonth;
   }

   public int getYearLunar() {
      return yearLunar;
   }

   public void setYearLunar(int yearLunar) {
      this.yearLunar = yearLunar;
   }

   public int getMonthLunar() {
      return monthLunar;
   }

   public void setMonthLunar(int monthLunar) {
      this.monthLunar = monthLunar;
   }

   public int getYearSolar() {
      return yearSolar;
   }

   public void setYearSolar(int yearSolar) {
      this.yearSolar = yearSolar;
   }

   public int getMonthSolar() {
      return monthSolar;
   }

   public void setMonthSolar(int monthSolar) {
      this.monthSolar = monthSolar;
   }

   public boolean isLeapyear() {
      return isLeapyear;
   }

   public void setLeapyear(boolean isLeapyear) {
      this.isLeapyear = isLeapyear;
   }

   public int getDaysOfMonth() {
      return daysOfMonth;
   }

   public void setDaysOfMonth(int daysOfMonth) {
      this.daysOfMonth = daysOfMonth;
   }

   public int getDayFirstLunar() {
      return dayFirstLunar;
   }

   public void setDayFirstLunar(int dayFirstLunar) {
      this.dayFirstLunar = dayFirstLunar;
   }

   public int getDayFirstSolar() {
      return dayFirstSolar;
   }

   public void setDayFirstSolar(int dayFirstSolar) {
      this.dayFirstSolar = dayFirstSolar;
   }

   public int getDaysOfLastMonth() {
      return daysOfLastMonth;
   }

   public void setDaysOfLastMonth(int daysOfLastMonth) {
      this.daysOfLastMonth = daysOfLastMonth;
   }

   public int getFirstDayWeek() {
      return firstDayWeek;
   }

   public void setFirstDayWeek(int firstDayWeek) {
      this.firstDayWeek = firstDayWeek;
   }

   public int getFirstDaySolar() {
      return firstDaySolar;
   }

   public void setFirstDaySolar(int firstDaySolar) {
      this.firstDaySolar = firstDaySolar;
   }

   public int getFirstDayLunar() {
      return firstDayLunar;
   }

   public void setFirstDayLunar(int firstDayLunar) {
      this.firstDayLunar = firstDayLunar;
   }

   public int getLastMonthSolar() {
      return lastMonthSolar;
   }

   public void setLastMonthSolar(int lastMonthSolar) {
      this.lastMonthSolar = lastMonthSolar;
   }

   public ArrayList<LunarDayBean> getLunarDays() {
      return lunarDays;
   }

   public void setLunarDays(ArrayList<LunarDayBean> lunarDays) {
      this.lunarDays = lunarDays;
   }

   public CalendarHolder getHolder() {
      return this.holder;
   }

   public void setHolder(CalendarHolder holder) {
      this.holder = holder;
   }

   /**
    * 向前或向后获取月时间
    * 
    * @param monthOffset 月份偏移量，为空时取-2
    * @return 格式为 yyyy-MM 的月份
    */

   public String getRequestMonth(Integer monthOffset) {
      // A null offset means two months back.
      if (monthOffset == null)
         monthOffset = -2;
      String rqMonth = "";

      int mon = monthSolar;
      int year = yearSolar;
      mon = mon + monthOffset;

      // A single wrap is applied, which keeps the month in 1..12 for offsets from -12 to 12. Month
      // 1 with offset -2 gives -1, then 11 of the previous year; month 12 with offset 2 gives 14,
      // then 2 of the next year.
      if (mon <= 0) {
         mon += 12;
         year--;
      } else if (mon >= 13) {
         mon -= 12;
         year++;
      }

      // Months below 10 get a leading zero so every result has the same yyyy-MM width.
      if(mon<10){
         rqMonth = year + "-0" + mon;
      } else {
         rqMonth = year + "-" + mon;
      }
      return rqMonth;
   }

   /**
    * 获取当前月份
    * 
    * @return 格式为 yyyy-MM 的月份
    */
   public String getThisMonth() {
      // Same formatting as getRequestMonth with a zero offset.
      String rqMonth = "";
      if(monthSolar<10){
          rqMonth = yearSolar + "-0" + monthSolar;
      } else {
          rqMonth = yearSolar + "-" + monthSolar;
      }
      return rqMonth;
   }
}
