/*
 * Fills a LunarInfoBean with a six-week month grid of solar and lunar dates. getCalendar reads the
 * bean's solar year and month, asks SpecialCalendar for the leap-year flag, the day counts and the
 * weekday offset of day 1, stores them in the bean, and then getLunarWeeks builds 42 cells.
 * LunarCalendar does a full solar-to-lunar conversion only for the first cell and whenever the
 * lunar day would pass 28; every other cell clones the previous one, advances the lunar day by one
 * and refreshes its holiday and Chinese text. The caller must set the bean's solar year and month
 * before calling getCalendar.
 */
package com.wp.common.ui.views.calendar;

import java.text.ParseException;
import java.util.ArrayList;

/**
 * 日历管理类
 * 
 */
public class LunarManager {
   private SpecialCalendar specialCalendar;
   private LunarCalendar lunarCalendar;

   public LunarManager() {
      specialCalendar = new SpecialCalendar();
      lunarCalendar = new LunarCalendar();
   }

   /**
    * 将阳历转阴历
    * 
    * @param v
    *           日历视图
    * @param infoBean
    *           含阳历年、月的日历实体
    * @return 填充后的日历实体
    */
   public LunarInfoBean getCalendar(CalendarView v, LunarInfoBean infoBean) {
      int year = infoBean.getYearSolar();
      int month = infoBean.getMonthSolar();
      // This year's leap flag is reused for the previous month's length; the only month it affects
      // is February, which is the previous month only when the current month is March of the same
      // year.
      boolean isLeapyear = specialCalendar.isLeapYear(year);
      // 阳历日历当月天数
      int daysOfMonth = specialCalendar.getDaysOfMonth(isLeapyear, month);
      // 阳历上个月日历的天数
      int lastMonth = month - 1;
      // January's previous month wraps to December.
      if (lastMonth <= 0)
         lastMonth = 12;
      int daysOfLastMonth = specialCalendar.getDaysOfMonth(isLeapyear,
            lastMonth);
      // 该月在一周中的第一个阳历的数量
      int firstDayWeek = specialCalendar.getWeekdayOfMonth(year, month);
      infoBean.setLeapyear(isLeapyear);
      infoBean.setLastMonthSolar(lastMonth);
      infoBean.setDaysOfMonth(daysOfMonth);
      infoBean.setDaysOfLastMonth(daysOfLastMonth);
      infoBean.setFirstDayWeek(firstDayWeek);
      return getLunarWeeks(infoBean);
   }

   /**
    * 通过阳历获取阴历
    */
   private LunarInfoBean getLunarWeeks(LunarInfoBean infoBean) {
      int firstDayWeek = infoBean.getFirstDayWeek();
      int year = infoBean.getYearSolar();
      int month = infoBean.getMonthSolar();
      // When firstDayWeek is 0 this is 1; otherwise it is a day near the end of the previous
      // month.
      int day = infoBean.getDay(0);// 第1阳历日历日历的天数

      try {
         // A non-zero offset means cell 0 belongs to the previous month, so year and month step
         // back to match that day, wrapping January to December of the year before.
         if (firstDayWeek > 0) {
            if (month == 1) {
               month = 12;
               year -= 1;
            } else {
               month -= 1;
            }
         }
    
         // 获取阴历
         LunarDayBean lunarDay = lunarCalendar.getLunarDate(year, month, day, false);

         ArrayList<LunarDayBean> lunarDays = new ArrayList<LunarDayBean>();
         // 42 cells are six rows of seven days, enough for any month with any first-day offset.
         for (int i = 0; i < 42; i++) {
            if (i == 0) {
               lunarDays.add(i, lunarDay);
               continue;
            }
            // Each cell is a fresh copy, so the setters below never change cells already stored in
            // the list.
            lunarDay = lunarDay.clone();
            day = infoBean.getDay(i);
            month = infoBean.getMonthSolar();
            year = infoBean.getYearSolar();

            // Cells before firstDayWeek still belong to the previous month.
            if (firstDayWeek > i) {
               if (month == 1) {
                  month = 12;
                  year -= 1;
               } else {
                  month -= 1;
               }
            }
            // Cells after this month's last day belong to the next month, with December wrapping
            // to January of the next year.
            if (i >= infoBean.getDaysOfMonth() + firstDayWeek) {
               month += 1;
               if (month == 13) {
                  month = 1;
                  year += 1;
               }
            }

            // Lunar months have 29 or 30 days, so a step past 28 might cross into a new lunar
            // month; then the date is converted afresh from the solar date instead of being
            // incremented, which also brings in the correct lunar month and year.
            int lunaday = lunarDay.getDayLunar() + 1;
            if (lunaday > 28) {
               lunarDay = lunarCalendar.getLunarDate(year, month, day, false);
            } else {
               lunarDay.setDaySolar(day);
               lunarDay.setMonthSolar(month);
               lunarDay.setYearSolar(year);
               lunarDay.setDayLunar(lunaday);
               // The beans returned by getHoliday and getLunarChinese replace the working copy and
               // become the stored cell.
               lunarDay = lunarCalendar.getHoliday(lunarDay);
               lunarDay = lunarCalendar.getLunarChinese(lunarDay);
            }
            lunarDays.add(i, lunarDay);// 设置阴历
         }
         infoBean.setLunarDays(lunarDays);
      } catch (ParseException e) {
         e.printStackTrace();
      }
      return infoBean;
   }

}
