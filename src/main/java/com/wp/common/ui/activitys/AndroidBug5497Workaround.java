package com.wp.common.ui.activitys;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.norneto.sandeyiliao.R;

public class AndroidBug5497Workaround {

    // 这是底部按钮导航
    private View tabGroup=null;

    // To use this class, simply invoke assistActivity() on an Activity that already has its content view set.

    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private View mChildOfContent;
    private int usableHeightPrevious = 0;
    private int paddingBottom = 0;

    /**
     * The content view must already be set. Its first child is the view whose bottom padding is
     * changed, and its original bottom padding is the baseline that gets restored.
     */
    public AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        paddingBottom = mChildOfContent.getPaddingBottom();
        // The listener keeps this instance reachable, so assistActivity does not need to store it.
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });

        // 获取TAB面板，当TAB存在时，用它的高度
        Activity parent = activity.getParent();
        if (parent != null) {
            tabGroup = parent.findViewById(R.id.tab_radioGroup_id);
        }
    }

    private boolean isResize = true;

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != usableHeightPrevious) {
            View rootView = mChildOfContent.getRootView();
            int usableHeightSansKeyboard = rootView.getHeight();
            int heightDifference = 0;
            // Every pass measures against the full root height, so a rise in height restores the
            // baseline padding.
            if (isResize) {
                heightDifference = usableHeightSansKeyboard - usableHeightNow;
            }

            // Only a drop above a quarter of the root height counts as the keyboard. For example,
            // with root 1920 and visible height 1000, the difference is 920,
            // which is above 480. With a 150 tab bar the padding becomes baseline + 770.
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                int tabHeight = 0;
                if (tabGroup != null) {
                    tabHeight = tabGroup.getHeight();
                }
                setSlidPadding(paddingBottom + heightDifference - tabHeight, mChildOfContent);
            } else {
                setSlidPadding(paddingBottom, mChildOfContent);
            }

            mChildOfContent.requestLayout();
        }
        // This is stored on every layout pass, so the next comparison is always against the latest
        // height.
        usableHeightPrevious = usableHeightNow;
    }

    // 是否开启此功能
    public void setResize(boolean value) {
        isResize = value;
        if (!value) {
            setSlidPadding(paddingBottom, mChildOfContent);
        }
    }

    // 放入一个滑动控件，这个控件必须是渲染范围内的容器底部控件（常常是Root的第一个元素），并且已经加入根容器中
    public static void setSlidPadding(int paddingBottom, View content) {
        content.setPadding(content.getPaddingLeft(), content.getPaddingTop(), content.getPaddingRight(), paddingBottom);
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        return (r.bottom - r.top);
    }
}
