/*
 * Converts a Gregorian date to a Chinese lunar date by counting the days since 1900-01-31 and then
 * walking whole lunar years and months, whose lengths come from a packed per-year table. The
 * resulting bean then gets a lunar or solar holiday name and a Chinese label for the day. Dates
 * are parsed in UTC, so the difference between two dates is a whole number of days with no
 * daylight-saving shift. The SimpleDateFormat belongs to the instance and SimpleDateFormat is not
 * thread safe, so one instance should serve one thread at a time.
 */
package com.wp.common.ui.views.calendar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 阳历转农历，支持 1900-01-31（农历1900年正月初一）到 2100 年。
 */
public class LunarCalendar {
   /**
    * One entry per lunar year from 1900: bits 15..4 tell months 1..12 long (30 days) or short
    * (29), the low 4 bits name the leap month (0 = none), bit 16 tells a long leap month.
    */
   private static final int[] LUNAR_INFO = { 0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950,
         0x16554, 0x056a0, 0x09ad0, 0x055d2, 0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540,
         0x0d6a0, 0x18da3, 0x095b0, 0x14977, 0x04970, 0x0a4b0, 0x1b0b6, 0x06a50, 0x06d40, 0x1ab54,
         0x02b60, 0x09570, 0x052f2, 0x04970, 0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, 0x02b60,
         0x186e3, 0x092e0, 0x1c8d7, 0x0c950, 0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0,
         0x092d0, 0x0d2b2, 0x0a950, 0x0b557, 0x06ca0, 0x0b550, 0x15355, 0x04db0, 0x025b0, 0x18573,
         0x052b0, 0x0a9a8, 0x0e950, 0x06aa0, 0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260,
         0x0f263, 0x0d950, 0x05b57, 0x056a0, 0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250,
         0x0d558, 0x0b540, 0x0b6a0, 0x195a6, 0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50,
         0x06d40, 0x1ad47, 0x0ab60, 0x09570, 0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58,
         0x05ac0, 0x0ab60, 0x096e5, 0x092e0, 0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0,
         0x0abb7, 0x025d0, 0x092d0, 0x0cab5, 0x0a950, 0x0b4a0, 0x0bca4, 0x0ad50, 0x055d9, 0x04ba0,
         0x0a5b0, 0x15176, 0x05270, 0x0a930, 0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6,
         0x0a4f0, 0x05260, 0x0ea65, 0x0d520, 0x0daa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0,
         0x1d0b6, 0x0d250, 0x0d520, 0x0dd45, 0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0,
         0x0aa50, 0x1b255, 0x06d20, 0x0ada0, 0x14b63, 0x09370, 0x049f8, 0x04970, 0x064b0, 0x168a6,
         0x0ea50, 0x06b20, 0x1a6c4, 0x0aae0, 0x092e0, 0x0d2e3, 0x0c960, 0x0d557, 0x0d4a0, 0x0da50,
         0x05d55, 0x056a0, 0x0a6d0, 0x055d4, 0x092d0, 0x0a9b8, 0x0a950, 0x0b4a0, 0x0b6a6, 0x0ad50,
         0x055a0, 0x0aba4, 0x0a5b0, 0x052b0, 0x0b273, 0x06930, 0x07337, 0x06aa0, 0x0ad50, 0x14b55,
         0x04b60, 0x0a570, 0x054e4, 0x0d160, 0x0e968, 0x0d520, 0x0daa0, 0x16aa6, 0x056d0, 0x04ae0,
         0x0a9d4, 0x0a2d0, 0x0d150, 0x0f252, 0x0d520 };

   private static final String[] CHINESE_NUMBER = { "一", "二", "三", "四", "五", "六", "七", "八", "九", "十", "十一", "十二" };
   private static final String[] CHINESE_TEN = { "初", "十", "廿", "三" };
   private static final String[] MONTH_NAMES = { "正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊" };

   /** 阳历节日，键为 MMdd */
   private static final String[] SOLAR_HOLIDAY = { "0101元旦", "0214情人节", "0308妇女节", "0312植树节",
         "0401愚人节", "0501劳动节", "0504青年节", "0601儿童节", "0701建党节", "0801建军节", "0910教师节",
         "1001国庆节", "1225圣诞节" };
   /** 农历节日，键为 MMdd */
   private static final String[] LUNAR_HOLIDAY = { "0101春节", "0115元宵", "0505端午", "0707七夕", "0815中秋",
         "0909重阳", "1208腊八" };

   private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

   public LunarCalendar() {
      format.setTimeZone(TimeZone.getTimeZone("UTC"));
   }

   private static int leapMonth(int y) {
      // The low 4 bits hold the number of the leap month, or 0 when the year has none.
      return LUNAR_INFO[y - 1900] & 0xf;
   }

   private static int leapDays(int y) {
      if (leapMonth(y) == 0) {
         return 0;
      }
      // Bit 16 sets the leap month's length.
      return (LUNAR_INFO[y - 1900] & 0x10000) != 0 ? 30 : 29;
   }

   private static int monthDays(int y, int m) {
      // Month m is tested with bit 0x10000 >> m: month 1 uses 0x8000 and month 12 uses 0x10.
      return (LUNAR_INFO[y - 1900] & (0x10000 >> m)) != 0 ? 30 : 29;
   }

   private static int yearDays(int y) {
      // Starts from 12 months of 29 days (348), adds one day for each long-month bit from 0x8000
      // down to 0x10, then adds the leap month's days.
      int sum = 348;
      for (int i = 0x8000; i > 0x8; i >>= 1) {
         if ((LUNAR_INFO[y - 1900] & i) != 0) {
            sum += 1;
         }
      }
      return sum + leapDays(y);
   }

   /**
    * 阳历日期转农历
    * 
    * @param isday true 时初一也显示为日（初一），false 时初一显示月份名（如“三月”）
    */
   public LunarDayBean getLunarDate(int yearSolar, int monthSolar, int daySolar, boolean isday)
         throws ParseException {
      // Lunar day 1 of year 1900, the origin of the table.
      Date base = format.parse("1900-01-31");
      Date date = format.parse(yearSolar + "-" + monthSolar + "-" + daySolar);
      // Whole days since the origin: 1900-02-01 gives 1.
      int offset = (int) ((date.getTime() - base.getTime()) / 86400000L);
      if (offset < 0) {
         throw new ParseException("date before 1900-01-31", 0);
      }
      int year = 1900;
      int daysOfYear = yearDays(year);
      // Subtracts whole lunar years. The walk stops at 2100 so the table index stays in range, and
      // any remainder stays in that year.
      while (year < 2100 && offset >= daysOfYear) {
         offset -= daysOfYear;
         year++;
         daysOfYear = yearDays(year);
      }
      int leapMonth = leapMonth(year);
      boolean leap = false;
      int month = 1;
      // Walks the months in order. The leap month follows the regular month with the same number,
      // and landing inside it sets leap.
      while (month <= 12) {
         int days = monthDays(year, month);
         if (offset < days) {
            break;
         }
         offset -= days;
         if (month == leapMonth) {
            days = leapDays(year);
            if (offset < days) {
               leap = true;
               break;
            }
            offset -= days;
         }
         month++;
      }
      // offset is now a zero-based day within the month, so the day is offset + 1.
      LunarDayBean bean = new LunarDayBean(leap, leapMonth, year, month, offset + 1, yearSolar,
            monthSolar, daySolar, null, null);
      bean = getHoliday(bean);
      bean = getLunarChinese(bean);
      // getLunarChinese labels day 1 with the month name, and isday swaps that label back to the
      // day.
      if (isday && bean.getDayLunar() == 1) {
         bean.setDayLunarChinese("初一");
      }
      return bean;
   }

   /** 计算阳历、农历节日（除夕为腊月最后一天） */
   public LunarDayBean getHoliday(LunarDayBean bean) {
      String holiday = null;
      // MMdd key for the lunar date, compared against the prefixes in the holiday table.
      String lunarKey = key(bean.getMonthLunar(), bean.getDayLunar());
      // Lunar festivals and New Year's Eve are skipped inside a leap month, so day 15 of a leap
      // 8th month is not 中秋.
      if (!bean.isLeap()) {
         for (String h : LUNAR_HOLIDAY) {
            if (h.startsWith(lunarKey)) {
               holiday = h.substring(4);
            }
         }
         // New Year's Eve is the last day of month 12, which is 29 or 30 days long depending on
         // the table entry.
         if (bean.getMonthLunar() == 12 && bean.getDayLunar() == monthDays(bean.getYearLunar(), 12)) {
            holiday = "除夕";
         }
      }
      // A lunar holiday takes precedence; the solar table is checked only when no lunar holiday
      // matched.
      if (holiday == null) {
         String solarKey = key(bean.getMonthSolar(), bean.getDaySolar());
         for (String h : SOLAR_HOLIDAY) {
            if (h.startsWith(solarKey)) {
               holiday = h.substring(4);
            }
         }
      }
      bean.setHoliday(holiday);
      return bean;
   }

   /** 农历日的中文：初一显示月份名，其余如“初二”“十五”“廿一” */
   public LunarDayBean getLunarChinese(LunarDayBean bean) {
      int day = bean.getDayLunar();
      String text;
      if (day == 1) {
         text = (bean.isLeap() ? "闰" : "") + MONTH_NAMES[bean.getMonthLunar() - 1] + "月";
      } else if (day == 10) {
         text = "初十";
      } else if (day == 20) {
         text = "二十";
      } else if (day == 30) {
         text = "三十";
      } else {
         // The tens prefix comes from day/10 and the digit from (day-1)%10: 21 gives 廿一, 15 gives
         // 十五 and 3 gives 初三. Days 10, 20 and 30 are handled above, because this formula would
         // turn 10 into 十十.
         text = CHINESE_TEN[day / 10] + CHINESE_NUMBER[(day - 1) % 10];
      }
      bean.setDayLunarChinese(text);
      return bean;
   }

   private static String key(int month, int day) {
      // Zero-pads to MMdd, so month 5 day 5 gives 0505, matching the holiday prefixes.
      return (month < 10 ? "0" : "") + month + (day < 10 ? "0" : "") + day;
   }
}
