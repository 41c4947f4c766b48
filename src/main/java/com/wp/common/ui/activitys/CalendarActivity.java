/*
 * Shows a calendar that pages by month. A `ViewPager` with a count of `Integer.MAX_VALUE` starts
 * at a middle position, and `getYearMonth` turns each page index into a year and month relative to
 * a base month kept in the adapter. `init` sets the base to the current month but builds no pages,
 * because `isShow` is still false. A background thread waits until the title text has a width and
 * then signals the handler. The handler calls `setMonthFresh`, which turns `isShow` on and
 * rebuilds the pages. The month picker result and the right title button also reset the base
 * month. Page views are recycled through a queue, and a map keyed by position tracks live pages so
 * `onPageSelected` can refresh the chosen page.
 */
package com.wp.common.ui.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.views.calendar.CalendarHolder;
import com.wp.common.ui.views.calendar.CalendarView;
import com.wp.common.ui.views.calendar.LunarInfoBean;
import com.wp.common.ui.views.calendar.LunarManager;
import com.norneto.sandeyiliao.R;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.Queue;

public class CalendarActivity extends BaseActivity implements View.OnClickListener {

    private TextView cldMonth, cldYear;
    private ImageView calendarCheck;
    private ViewPager viewPager;
    private CalendarPager pagerAdapter;
    private LayoutInflater inflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_calendar);
        findViews();
        init(savedInstanceState);
        setActions();
    }

    @Override
    public void findViews() {
        cldMonth = (TextView) findViewById(R.id.cldMonth);
        cldYear = (TextView) findViewById(R.id.cldYear);
        viewPager = (ViewPager) findViewById(R.id.top_viewpager);
        calendarCheck = (ImageView) findViewById(R.id.calendarCheck);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        initTitle(finishBaseActivity, this, null, "本月", "选择时间");
        inflater = LayoutInflater.from(this);
        // `ViewPager` raises limits below 1 to 1, so the pages next to the current one are still
        // built.
        viewPager.setOffscreenPageLimit(0);
        pagerAdapter = new CalendarPager(viewPager);
        // The adapter is also the page listener, so `onPageSelected` can use its live-view map and
        // base month.
        viewPager.setOnPageChangeListener(pagerAdapter);
        viewPager.setAdapter(pagerAdapter);
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        // `setMonth` sets the base month and jumps to `initPosition`, but it leaves `isShow`
        // false, so no page views are built yet.
        pagerAdapter.setMonth(year, month);

        // 等标题完成布局后再显示本月
        new Thread() {
            int n = 0;

            @Override
            public void run() {
                int wd = 0;
                // The loop polls `titleText` every 20 ms from the background thread and stops once
                // its width is positive.
                do {
                    try {
                        sleep(20);
                        n++;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    wd = titleText.getWidth();
                }
                while (wd <= 0);
                handler.sendEmptyMessage(0);
            }
        }.start();
    }

    /**
     * A Handler made with no arguments binds to the looper of the thread that creates it. Field
     * initializers run on the main thread, so `handleMessage` can touch views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // This is the first call to `setMonthFresh`, which turns `isShow` on so that pages get
            // built.
            setNowMonth();
            int currentPosition = viewPager.getCurrentItem();
        }
    };

    @Override
    public void setActions() {
        calendarCheck.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case (1): {
                if (resultCode == 10) {
                    // Both values default to -1 when missing, and the base changes only when both
                    // are positive.
                    int year = data.getIntExtra("INTENT_DATA1", -1);
                    int month = data.getIntExtra("INTENT_DATA2", -1);
                    if (year > 0 && month > 0) {
                        pagerAdapter.setMonthFresh(year, month);
                    }
                }
                break;
            }
            case (22): {
                // The result code 13 is passed on to this screen's caller, and the screen closes.
                if (resultCode == 13) {
                    setResult(13);
                    finish();
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.calendarCheck: {
                Intent intent = new Intent();
                intent.setClass(this, CalendarSelectActivity.class);
                startActivityForResult(intent, 1);
                break;
            }
            case R.id.titleRightOut: {
                setNowMonth();
                break;
            }
            default:
                break;
        }
    }

    private void setNowMonth() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        pagerAdapter.setMonthFresh(year, month);
    }

    /**
     * viewPager适配器
     */
    class CalendarPager extends PagerAdapter implements ViewPager.OnPageChangeListener {

        private ViewPager viewPager;
        private Queue<View> viewsQueue = new LinkedList<View>();
        /**
         * Maps each page position to its live view. `destroyItem` and `onPageSelected` look views
         * up here by position, not by the object the pager passes in.
         */
        private SparseArray<View> viewsMap = new SparseArray<View>();
        /**
         * While this is false, `instantiateItem` returns null and adds nothing; only
         * `setMonthFresh` sets it.
         */
        private boolean isShow = false;
        /**
         * Holds the base month: the year and month that `initPosition` maps to.
         */
        private LunarInfoBean lunarInfoBean;
        private String format1 = "%1$d月%2$s回款总计（元）";
        private String format2 = "%1$d月已收（元）";
        private LunarManager lunarManager = new LunarManager();
        /**
         * `Integer.MAX_VALUE >> 1` is 1073741823, which leaves about a billion months to page in
         * either direction.
         */
        private int initPosition = (Integer.MAX_VALUE >> 1);

        public CalendarPager(ViewPager viewPager) {
            this.viewPager = viewPager;
        }

        /**
         * Changes the base month and the labels without moving the pager or rebuilding pages.
         */
        public void setMonthOnly(int yearSolar, int monthSolar) {
            lunarInfoBean = new LunarInfoBean();
            lunarInfoBean.setYearSolar(yearSolar);
            lunarInfoBean.setMonthSolar(monthSolar);
            setYearMonth("" + yearSolar, "" + monthSolar);
        }

        public void setMonth(int yearSolar, int monthSolar) {
            lunarInfoBean = new LunarInfoBean();
            lunarInfoBean.setYearSolar(yearSolar);
            lunarInfoBean.setMonthSolar(monthSolar);
            setYearMonth("" + yearSolar, "" + monthSolar);
            viewPager.setCurrentItem(initPosition);
        }

        public void setMonthFresh(int yearSolar, int monthSolar) {
            setYearMonth("" + yearSolar, "" + monthSolar);
            isShow = true;
            lunarInfoBean = new LunarInfoBean();
            lunarInfoBean.setYearSolar(yearSolar);
            lunarInfoBean.setMonthSolar(monthSolar);
            // The current page becomes the new base position, so the visible page now maps to the
            // given month. Setting the current item to itself does not scroll.
            initPosition = viewPager.getCurrentItem();
            viewPager.setCurrentItem(initPosition);
            // Because `getItemPosition` returns `POSITION_NONE`, this call destroys every live
            // page and builds it again with the month mapped from the new base.
            notifyDataSetChanged();
        }

        public void setMidItem() {
            viewPager.setCurrentItem(initPosition);
        }

        @Override
        public int getCount() {
            return Integer.MAX_VALUE;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        /**
         * 判断出去的view是否等于进来的view 如果为true直接复用
         */
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        /**
         * 创建PagerAdapter的instantiateItem()与创建ListView的getView()相似，回收的视图会被复用。
         */
        @Override
        public Object instantiateItem(View container, int position) {
            int currentPosition = viewPager.getCurrentItem();
            View itemView = null;
            if (!isShow) {
                // 如果状态不在变现时，不需要去执行
            } else {
                int[] yearMonth = getYearMonth(position);
                int yearSolar = yearMonth[0];
                int monthSolar = yearMonth[1];
                // 从回收队列中取可复用的视图
                itemView = viewsQueue.poll();
                CalendarHolder holder;
                LunarInfoBean currLunarBean;
                if (itemView== null) {
                    // The view is inflated with no parent, and its tag bean carries both the month
                    // and the holder, so a recycled view keeps its `CalendarView` reference.
                    itemView = inflater.inflate(R.layout.item_accout_calendar, null);
                    CalendarView calendarView = (CalendarView) itemView.findViewById(R.id.calendarView);
                    holder = new CalendarHolder();
                    holder.calendarView = calendarView;
                    currLunarBean = new LunarInfoBean();
                    currLunarBean.setYearSolar(yearSolar);
                    currLunarBean.setMonthSolar(monthSolar);
                    currLunarBean.setHolder(holder);
                    itemView.setTag(currLunarBean);
                } else {
                    currLunarBean = (LunarInfoBean) itemView.getTag();
                    holder = currLunarBean.getHolder();
                    // 更新值
                    currLunarBean.setYearSolar(yearSolar);
                    currLunarBean.setMonthSolar(monthSolar);
                }
                // The view is recorded by position so that `destroyItem` and `onPageSelected` can
                // find it later.
                viewsMap.put(position, itemView);

                // 更新数据
                currLunarBean = lunarManager.getCalendar(holder.calendarView, currLunarBean);
                currLunarBean.getThisMonth();

                if (currentPosition == position) {
                    // 如果是当前显示的页
                    String str1 = String.format(format1, monthSolar, "");
                    String str2 = String.format(format2, monthSolar);
                }

                // 选中天
                holder.calendarView.initDayDatas(CalendarActivity.this, currLunarBean, null);

                ((ViewPager) container).addView(itemView);
            }
            return itemView;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            // The view is detached and queued, so the next `instantiateItem` can reuse it rather
            // than inflate a new one.
            View itemView = viewsMap.get(position);
            ((ViewPager) container).removeView(itemView);
            viewsQueue.offer(itemView);
            viewsMap.remove(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // The labels follow whichever page is selected, even when its view is not in the map.
            int[] yearMonth = getYearMonth(position);
            setYearMonth("" + yearMonth[0], "" + yearMonth[1]);
            View itemView = viewsMap.get(position);
            if (itemView != null) {
                // 存在后，需要更新
                LunarInfoBean currLunarBean = (LunarInfoBean) itemView.getTag();
                // The month comes from the page's tag, which `instantiateItem` set when it built
                // the page.
                int monthSolar = currLunarBean.getMonthSolar();
                CalendarHolder holder = currLunarBean.getHolder();
                // 初始化数据
                holder.calendarView.initSelected();
                currLunarBean.getThisMonth();
                String str1 = String.format(format1, monthSolar, "");
                String str2 = String.format(format2, monthSolar);
            }
        }

        /**
         * Returns null when no live view exists for the position or the view has no tag.
         */
        private LunarInfoBean getLunarInfoBean(int position) {
            View itemView = viewsMap.get(position);
            LunarInfoBean currLunarBean = null;
            if (itemView != null) {
                Object tag = itemView.getTag();
                if (tag != null) {
                    currLunarBean = (LunarInfoBean) tag;
                }
            }
            return currLunarBean;
        }

        /**
         * Converts a page position to year and month by applying the offset from `initPosition` to
         * the base month.
         */
        private int[] getYearMonth(int position) {
            int[] yearMonth = new int[2];
            int dp = position - initPosition;// 只是初始位置的差值
            int monthSolar = lunarInfoBean.getMonthSolar();
            int yearSolar = lunarInfoBean.getYearSolar();
            // 处理规则，拿12算算
            int dy;
            // For backward offsets, the month count is taken from December of the base year. With
            // base month 3 and `dp` = -3, `mTemp` is 9 and `rm` is 12, so `dy` is -1.
            if (dp < 0) {
                int mTemp = 12 - monthSolar;
                int rm = mTemp - dp;
                dy = -(rm / 12);
            } else {
                dy = (monthSolar + dp) / 12;
            }
            // 取余
            int dm = dp % 12;
            yearSolar = yearSolar + dy;
            monthSolar = monthSolar + dm;
            if (monthSolar < 0) {
                monthSolar = monthSolar + 12;
            }
            monthSolar = monthSolar % 12;
            // A result of 0 means December. For forward offsets `dy` has already counted that
            // December as the next year, so one year is taken back. With base month 11 and `dp` =
            // 1, `dy` is 12 / 12 = 1 and the month is 12 % 12 = 0, which gives December of the
            // base year. For backward offsets the year stays as computed, so base 3 with `dp` = -3
            // gives December of the previous year.
            if (monthSolar == 0) {
                monthSolar = 12;
                if (dp >= 0) {
                    yearSolar -= 1;
                }
            }
            yearMonth[0] = yearSolar;
            yearMonth[1] = monthSolar;
            return yearMonth;
        }
    }

    /**
     * Public on the activity, so the adapter can update the month and year labels.
     */
    public void setYearMonth(String year, String month) {
        cldMonth.setText(month);
        cldYear.setText(year);
    }
}
