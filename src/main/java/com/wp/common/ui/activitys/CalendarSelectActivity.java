/*
 * Presents a date and optional time picker built from five CalendarSelectView columns, and hands
 * the choice back to the calling activity with result code 10. onCreate first reads the theme's
 * close animations. It then runs findViews, init and setActions in that order, since init changes
 * views that findViews has just looked up. The INTENT_DATA extra picks which columns show, and
 * INTENT_DATA1 decides whether a to-now button appears. Confirm returns year, month, day, hour and
 * minute plus a Calendar, to-now returns the same five numbers with a text marker instead, and
 * cancel sets no result.
 */
package com.wp.common.ui.activitys;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.views.calendar.CalendarSelectView;
import com.norneto.sandeyiliao.R;

import java.util.Calendar;

/**
 * 日期时间选择
 */
public class CalendarSelectActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Matched against the INTENT_DATA extra to choose the visible columns, except TYPE_TONOW,
     * which is matched against INTENT_DATA1 to show the to-now button.
     */
    public static final String TYPE_ALL = "type_all";
    public static final String TYPE_SIMPLE = "type_simple";
    public static final String TYPE_DEFAULT = "type_default";
    public static final String TYPE_TONOW = "type_tonow";

    private CalendarSelectView selectMonth;
    private CalendarSelectView selectYear;
    private CalendarSelectView selectDay;
    private CalendarSelectView selectHour;
    private CalendarSelectView selectMinute;

    /**
     * divider1 is hidden together with the day column, and divider2 and divider3 together with the
     * hour and minute columns.
     */
    private View divider1;
    private View divider3;
    private View divider2;
    private View cancel;
    private View ensure;
    private View tonow;

    /**
     * Animation resource ids read from the theme in onCreate and applied in finish; each is 0 when
     * the theme defines none.
     */
    private int activityCloseEnterAnimation;
    private int activityCloseExitAnimation;

    private String pickerMode;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_select);
        // Two-step theme lookup: first the window animation style id, then the close animations
        // declared inside that style. Each TypedArray is recycled before the variable is reused.
        TypedArray activityStyle = getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowAnimationStyle});
        int windowAnimationStyleResId = activityStyle.getResourceId(0, 0);
        activityStyle.recycle();
        activityStyle = getTheme().obtainStyledAttributes(windowAnimationStyleResId,
                new int[]{android.R.attr.activityCloseEnterAnimation, android.R.attr.activityCloseExitAnimation});
        activityCloseEnterAnimation = activityStyle.getResourceId(0, 0);
        activityCloseExitAnimation = activityStyle.getResourceId(1, 0);
        activityStyle.recycle();
        findViews();
        init(savedInstanceState);
        setActions();
    }

    @Override
    public void finish() {
        super.finish();
        // Replaces the default exit transition with the theme's close animations; it has to come
        // right after finish for the platform to apply it.
        overridePendingTransition(activityCloseEnterAnimation, activityCloseExitAnimation);
    }

    @Override
    public void findViews() {
        selectMonth = (CalendarSelectView) findViewById(R.id.selectMonth);
        selectYear = (CalendarSelectView) findViewById(R.id.selectYear);
        selectDay = (CalendarSelectView) findViewById(R.id.selectDay);
        selectHour = (CalendarSelectView) findViewById(R.id.selectHour);
        selectMinute = (CalendarSelectView) findViewById(R.id.selectMinute);

        divider1 = findViewById(R.id.divider1);
        divider2 = findViewById(R.id.divider2);
        divider3 = findViewById(R.id.divider3);

        cancel = findViewById(R.id.cancel);
        ensure = findViewById(R.id.ensure);
        tonow = findViewById(R.id.tonow);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        pickerMode = getIntent().getStringExtra("INTENT_DATA");
        type = getIntent().getStringExtra("INTENT_DATA1");

        // A missing INTENT_DATA1 extra gives null, which also hides the button.
        if (TYPE_TONOW.equals(type))
            tonow.setVisibility(View.VISIBLE);
        else
            tonow.setVisibility(View.GONE);
        selectMonth.setSelectType(CalendarSelectView.TYPE_MONTH);
        selectYear.setSelectType(CalendarSelectView.TYPE_YEAR);
        // The day column is handed the month and year columns before its own type is set.
        selectDay.setSelectMonth(selectMonth);
        selectDay.setSelectYear(selectYear);
        selectDay.setSelectType(CalendarSelectView.TYPE_DAY);
        selectHour.setSelectType(CalendarSelectView.TYPE_HOUR);
        selectMinute.setSelectType(CalendarSelectView.TYPE_MINUTE);

        // A null or empty mode shows year, month and day, TYPE_ALL adds hour and minute, and
        // TYPE_SIMPLE leaves only year and month. Any other value keeps whatever visibility the
        // layout declares.
        if (TextUtils.isEmpty(pickerMode)) {
            selectHour.setVisibility(View.GONE);
            selectMinute.setVisibility(View.GONE);
            divider2.setVisibility(View.GONE);
            divider3.setVisibility(View.GONE);
        } else if (TYPE_ALL.equals(pickerMode)) {
            selectHour.setVisibility(View.VISIBLE);
            selectMinute.setVisibility(View.VISIBLE);
            divider2.setVisibility(View.VISIBLE);
            divider3.setVisibility(View.VISIBLE);
        } else if (TYPE_SIMPLE.equals(pickerMode)) {
            selectHour.setVisibility(View.GONE);
            selectMinute.setVisibility(View.GONE);
            divider2.setVisibility(View.GONE);
            divider3.setVisibility(View.GONE);

            selectDay.setVisibility(View.GONE);
            divider1.setVisibility(View.GONE);
        }
    }

    @Override
    public void setActions() {
        cancel.setOnClickListener(this);
        ensure.setOnClickListener(this);
        tonow.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                finish();
                break;

            // Reads all five columns even when some are hidden, so hidden hour and minute still
            // report values. No Calendar is attached, and INTENT_DATA carries the to-now marker
            // text.
            case R.id.tonow: {
                Intent data = new Intent();
                data.putExtra("INTENT_DATA1", selectYear.getYear());
                data.putExtra("INTENT_DATA2", selectMonth.getMonth());
                data.putExtra("INTENT_DATA3", selectDay.getDay());
                data.putExtra("INTENT_DATA4", selectHour.getHour());
                data.putExtra("INTENT_DATA5", selectMinute.getMinute());
                data.putExtra("INTENT_DATA", "至今");
                // The to-now and confirm branches both use result code 10, so the caller tells
                // them apart by the INTENT_DATA extra.
                setResult(10, data);
                finish();
            }
            break;

            case R.id.ensure: {
                Intent data = new Intent();
                data.putExtra("INTENT_DATA1", selectYear.getYear());
                data.putExtra("INTENT_DATA2", selectMonth.getMonth());
                data.putExtra("INTENT_DATA3", selectDay.getDay());
                data.putExtra("INTENT_DATA4", selectHour.getHour());
                data.putExtra("INTENT_DATA5", selectMinute.getMinute());
                Calendar calendar = Calendar.getInstance();
                // Calendar months count from zero, so the shown month is reduced by one: picking
                // month 3 stores 2. Seconds are set to 0, milliseconds keep the value from
                // getInstance, and hidden hour and minute columns still feed in their values.
                calendar.set(selectYear.getYear(), selectMonth.getMonth() - 1, selectDay.getDay(), selectHour.getHour(), selectMinute.getMinute(), 0);
                data.putExtra("INTENT_DATA6", calendar);
                setResult(10, data);
                finish();
            }
            break;
        }

    }
}
