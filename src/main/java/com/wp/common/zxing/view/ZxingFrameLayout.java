/*
 * A FrameLayout whose two constructors only pass the context, attributes and style straight to the
 * parent, adding nothing else.
 */
package com.wp.common.zxing.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ZxingFrameLayout extends FrameLayout {

    public ZxingFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ZxingFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
