/*
 * Holds one calendar cell: the solar date, the lunar date with its leap flags, and two display
 * strings. getDayKey builds a zero-padded year-month-day key from the solar fields, and
 * getDayLunarShow picks the text shown under the day. clone makes a shallow field copy, so
 * LunarManager can derive the next cell from the previous one and change its fields without
 * altering the earlier cell.
 */
package com.wp.common.ui.views.calendar;

import android.text.TextUtils;

/**
 * 日信息
 * 
 */
public class LunarDayBean implements Cloneable {
   boolean leap = false; // 是否为闰月
   int leapMonth = 0; // 闰月

   int yearLunar; // 农历的年份
   int monthLunar; // 农历月份值
   int dayLunar; // 农历月的每天
   int yearSolar; // 阳历的年份
   int monthSolar; // 阳历月
   int daySolar; // 阳历日历的每天

   String dayLunarChinese; // 农历每天的中文
   String holiday; // 节日/季节/节气

   public LunarDayBean(boolean leap, int leapMonth, int yearLunar,
         int monthLunar, int dayLunar, int yearSolar, int monthSolar,
         int daySolar, String holiday, String dayLunarChinese) {
      super();
      this.leap = leap;
      this.leapMonth = leapMonth;
      this.yearLunar = yearLunar;
      this.monthLunar = monthLunar;
      this.dayLunar = dayLunar;
      this.yearSolar = yearSolar;
      this.monthSolar = monthSolar;
      this.daySolar = daySolar;
      this.holiday = holiday;
      this.dayLunarChinese = dayLunarChinese;
   }

   @Override
   protected LunarDayBean clone() {
      LunarDayBean o = null;
      try {
         // The class implements Cloneable, so Object.clone does not throw here; the catch would
         // only print the trace and return null.
         o = (LunarDayBean) super.clone();
      } catch (CloneNotSupportedException e) {
         e.printStackTrace();
      }
      return o;
   }

   /**
    * Month and day are padded to two digits and joined with dashes after the solar year: month 3,
    * day 7 gives a key ending in -03-07; month 11, day 25 gives one ending in -11-25.
    */
   public String getDayKey() {
      String mnKey = "";
      if (monthSolar < 10) {
         mnKey = mnKey + "-0" + monthSolar;
      } else {
         mnKey = mnKey + "-" + monthSolar;
      }

      String dayKey = "" + yearSolar;
      if (daySolar < 10) {
          dayKey = dayKey + mnKey+"-0"+daySolar;
      } else {
          dayKey = dayKey + mnKey+"-"+daySolar;
      }
      return dayKey;
   }

   public String getDayLunarShow() {
      // TextUtils.isEmpty is true for null and for "", so a missing holiday falls back to the
      // lunar day's Chinese name.
      return !TextUtils.isEmpty(holiday) ? holiday : dayLunarChinese;
   }

   public boolean isLeap() {
      return leap;
   }

   public void setLeap(boolean leap) {
      this.leap = leap;
   }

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

   public int getDayLunar() {
      return dayLunar;
   }

   public void setDayLunar(int dayLunar) {
      this.dayLunar = dayLunar;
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

   public int getDaySolar() {
      return daySolar;
   }

   public void setDaySolar(int daySolar) {
      this.daySolar = daySolar;
   }

   public String getHoliday() {
      return holiday;
   }

   public void setHoliday(String holiday) {
      this.holiday = holiday;
   }

   public String getDayLunarChinese() {
      return dayLunarChinese;
   }

   public void setDayLunarChinese(String dayLunarChinese) {
      this.dayLunarChinese = dayLunarChinese;
   }
}
