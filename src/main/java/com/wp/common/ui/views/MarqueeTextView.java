/*
 * TextView that scrolls its single line as a marquee without end, whether or not it really has
 * focus.
 */
package com.wp.common.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.text.TextUtils;
import android.widget.TextView;

/**
 * 一直滚动的跑马灯文字：不需要获得焦点
 */
public class MarqueeTextView extends TextView {

    public MarqueeTextView(Context context) {
        super(context);
        init();
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A repeat limit of -1 repeats forever.
        setMarqueeRepeatLimit(-1);
    }

    @Override
    public boolean isFocused() {
        // TextView runs the marquee only while it is focused, so reporting focus at all times
        // keeps the text moving.
        return true;
    }
}
