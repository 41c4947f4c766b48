/*
 * Each constructor passes the white colour resource id to the inherited setColorBack after the
 * superclass setup.
 */
package com.wp.common.view;

import android.content.Context;
import android.util.AttributeSet;

import com.wp.common.ui.views.CornerImageView;

/**
 * 圆角图片，圆角半径取 corner_radius；圆角外画成白色，与列表行的白底一致。
 */
public class RoundImageView extends CornerImageView {

    public RoundImageView(Context context) {
        super(context);
        setColorBack(android.R.color.white);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColorBack(android.R.color.white);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setColorBack(android.R.color.white);
    }
}
