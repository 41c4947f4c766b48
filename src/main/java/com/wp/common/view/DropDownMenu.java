/*
 * Builds a filter menu from a row of equal-width tabs, a 1px divider and a container.
 * setDropDownMenu stacks the container in order: the content view, then a translucent mask, then a
 * frame holding every filter panel. Tab i is paired with the panel at position i of that frame.
 * current_tab_position is the only shared state. switchMenu sets it, closeMenu clears it to -1,
 * and setTabText reads it to find which tab label to change. Tabs exist only after
 * setDropDownMenu, so no tab can be opened before the mask and panel frame are built.
 */
package com.wp.common.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 下拉筛选菜单：顶部一排标签，点标签在内容上方展开对应的筛选面板，再点或点遮罩收起。
 * current_tab_position is the open tab, -1 while every panel is closed; setTabText writes to it.
 */
public class DropDownMenu extends LinearLayout {
    private static final int COLOR_SELECTED = Color.parseColor("#1b9af6");
    private static final int COLOR_NORMAL = Color.parseColor("#221c1c");

    private LinearLayout tabMenuView;
    private FrameLayout containerView;
    private FrameLayout popupMenuViews;
    private View maskView;
    /**
     * Holds -1 while no panel is open, and otherwise the index of the open tab and of its panel.
     */
    public int current_tab_position = -1;

    public DropDownMenu(Context context) {
        this(context, null);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tabMenuView = new LinearLayout(context);
        tabMenuView.setOrientation(HORIZONTAL);
        tabMenuView.setBackgroundColor(Color.WHITE);
        addView(tabMenuView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#dddddd"));
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        containerView = new FrameLayout(context);
        addView(containerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 初始化：标签文字和筛选面板按位置一一对应，contentView 放在面板下面。
     */
    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews, View contentView) {
        // Tabs are added in list order, so tab i opens panel i. popupViews needs an entry at every
        // index that tabTexts has.
        for (int i = 0; i < tabTexts.size(); i++) {
            addTab(tabTexts.get(i), i);
        }
        // The insertion indices fix the drawing order: content at 0 is at the bottom, the mask at
        // 1 covers it, and the panel frame at 2 is drawn on top of both.
        containerView.addView(contentView, 0);
        maskView = new View(getContext());
        maskView.setBackgroundColor(Color.parseColor("#88888888"));
        maskView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });
        // The mask stays hidden until a tab opens. Tapping it closes the open panel.
        maskView.setVisibility(GONE);
        containerView.addView(maskView, 1);
        popupMenuViews = new FrameLayout(getContext());
        popupMenuViews.setVisibility(GONE);
        containerView.addView(popupMenuViews, 2, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        for (View popup : popupViews) {
            // An Android view can have only one parent. A panel still attached elsewhere is
            // detached first, otherwise adding it here would fail.
            if (popup.getParent() != null) {
                ((ViewGroup) popup.getParent()).removeView(popup);
            }
            // Every panel starts hidden. switchMenu later shows only the panel that matches the
            // chosen tab.
            popup.setVisibility(GONE);
            popupMenuViews.addView(popup, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    private void addTab(String text, final int index) {
        TextView tab = new TextView(getContext());
        // Converts 12dp to pixels for the current screen. For example, at a density of 2 the
        // padding is 24px.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        tab.setPadding(padding, padding, padding, padding);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tab.setTextColor(COLOR_NORMAL);
        tab.setText(text);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switchMenu(index);
            }
        });
        // A width of 0 with weight 1 splits the row evenly, so three tabs each take a third.
        tabMenuView.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    /** 改变当前展开标签的文字 */
    public void setTabText(String text) {
        // With no tab open, the call changes nothing.
        if (current_tab_position != -1) {
            ((TextView) tabMenuView.getChildAt(current_tab_position)).setText(text);
        }
    }

    /** 收起筛选面板 */
    public void closeMenu() {
        // Only a menu that is open is touched. Resetting the position to -1 comes last because the
        // steps above still need the index.
        if (current_tab_position != -1) {
            ((TextView) tabMenuView.getChildAt(current_tab_position)).setTextColor(COLOR_NORMAL);
            popupMenuViews.getChildAt(current_tab_position).setVisibility(GONE);
            popupMenuViews.setVisibility(GONE);
            maskView.setVisibility(GONE);
            current_tab_position = -1;
        }
    }

    private void switchMenu(int index) {
        // The comparison has to happen before closeMenu, which resets the position to -1. For
        // example, with tab 1 open, tapping tab 1 only closes the menu, while tapping tab 2 closes
        // tab 1 and then opens tab 2.
        boolean same = index == current_tab_position;
        closeMenu();
        if (!same) {
            current_tab_position = index;
            ((TextView) tabMenuView.getChildAt(index)).setTextColor(COLOR_SELECTED);
            // Showing a panel takes three steps: the panel itself, its parent frame and the mask.
            // All three are hidden while the menu is closed.
            popupMenuViews.getChildAt(index).setVisibility(VISIBLE);
            popupMenuViews.setVisibility(VISIBLE);
            maskView.setVisibility(VISIBLE);
        }
    }
}
