/*
 * Abstract popup that shows content built by a subclass across the full width at the bottom of an
 * activity, with the input-method slide animation. While the popup is open, the activity window is
 * dimmed to half opacity. show records the activity so the dismiss listener can restore full
 * opacity; without a prior show, dismissing leaves the window untouched.
 */
package com.wp.common.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 从底部弹出的菜单：全屏宽，弹出时背景变暗，关闭时恢复。
 * Subclasses build their content in generateCustomView, which runs inside this constructor, so
 * their own fields are not assigned yet at that moment.
 */
public abstract class BottomPushPopupWindow extends PopupWindow {
    protected Context context;
    private Activity activity;

    public BottomPushPopupWindow(Context context) {
        super(context);
        this.context = context;
        setContentView(generateCustomView(context));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focus lets the back key close the popup, and together with outside touch a tap elsewhere
        // closes it.
        setFocusable(true);
        setOutsideTouchable(true);
        // A non-null background is needed on older platform versions for outside touches to
        // dismiss the popup.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setAnimationStyle(android.R.style.Animation_InputMethod);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
    }

    protected abstract View generateCustomView(Context context);

    /** 在activity底部弹出 */
    public void show(Activity activity) {
        this.activity = activity;
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Dims after showing; the alpha applies to the whole activity window behind the popup.
        setWindowAlpha(0.5f);
    }

    private void setWindowAlpha(float alpha) {
        if (activity != null) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = alpha;
            activity.getWindow().setAttributes(lp);
        }
    }
}
