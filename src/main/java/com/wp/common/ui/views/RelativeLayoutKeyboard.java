/*
 * Detects the soft keyboard opening and closing by watching the window's visible height on every
 * global layout. When it opens, this layout's bottom padding is raised so a focused input stays
 * above the keyboard. A layout listener is built once in init, registered on attach and removed on
 * detach, and its own fields hold the detection state from one pass to the next. onMeasure
 * refreshes the list of EditText descendants that the listener scans for focus, and the listener
 * reports each transition through UpDownListener. The keyboard height is learned from the first
 * change in visible height. After that, each pass compares against the tallest height seen while
 * learning.
 */
package com.wp.common.ui.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.RelativeLayout;

import java.util.ArrayList;

/**
 * 控制键盘的弹出用的布局
 *
 */
public class RelativeLayoutKeyboard extends RelativeLayout {

    private View bottomView;
    /**
     * Pixels subtracted from the first observed height change when the keyboard height is derived.
     * It is read only during that learning step, so it must be set through setBottomHeight before
     * the keyboard first appears.
     */
    private int bottomHeight = 0;
    /**
     * EditText descendants checked for focus when the keyboard rises. The list is rebuilt from the
     * view tree on every measure, so entries added through addEdit last only until the next
     * measure.
     */
    private ArrayList<EditText> editTexts = new ArrayList<EditText>();

    private View keyBottom;
    private View keyBottom0;
    private UpDownListener upDownListener;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public RelativeLayoutKeyboard(Context context) {
        super(context);
        init(context);
    }

    public RelativeLayoutKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    public RelativeLayoutKeyboard(Context context, AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    void init(Context context) {
        layoutListener = (
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    // A transition fires only when the new state differs from this value. The
                    // first qualifying pass after creation (-1) fires whichever transition
                    // applies, and repeated passes in the same state do nothing.
                    int isUp = -1;//0是弹出状态，1是关闭状态，-1的时候表示刚进入
                    // Original bottom padding, captured on the first lift so that restores return
                    // to it rather than to a lifted value. While it is null nothing has been
                    // lifted yet, so the restore steps are skipped.
                    private Integer paddingBottom = null;
                    int bigHeight = -1;//关闭状态下的高度
                    int lastHeight = -1;//上一次布局时的可见高度
                    int softHeight = -1;//键盘的高度，在运行中根据可见高度的变化获取

                    @Override
                    public void onGlobalLayout() {
                        // 判断软键盘是否弹出
                        Rect r = new Rect();

                        RelativeLayoutKeyboard.this.getWindowVisibleDisplayFrame(r);
                        int visibleHeight = r.bottom - r.top;

                        //判断除了键盘以外的高度，判断弹起状态的标准为：1.判断关闭状态的高度，每次要大，取最大的。2.判断出软键盘的高度，判断参照标准为上一次的高度变化。
                        if (softHeight <= 0) {
                            if (bigHeight < visibleHeight) {
                                bigHeight = visibleHeight;
                            }
                            // The very first pass has no earlier height, so it only records
                            // lastHeight.
                            if (lastHeight > 0) {
                                int tempSoftHeight = Math.abs(lastHeight - visibleHeight);
                                if (tempSoftHeight > 0) {
                                    //键盘高度 = 可见高度的变化 - 定义的底部空间大小
                                    softHeight = tempSoftHeight - bottomHeight;
                                }
                            }
                            lastHeight = visibleHeight;
                        }

                        //如果有键盘高度值，就使用下面判定方式
                        if (softHeight > 0) {
                            //弹起状态
                            if (visibleHeight < bigHeight
                                    && isUp != 0) {//如果弹出状态，直接跳过判断条件
                                if (upDownListener != null) {
                                    upDownListener.onUp();
                                }

                                if (keyBottom != null
                                        && keyBottom0 != null) {
                                    keyBottom.setVisibility(View.VISIBLE);
                                    keyBottom0.setVisibility(View.GONE);
                                }

                                isUp = 0;
                                // Only the first focused EditText in list order lifts the padding,
                                // because the loop breaks after it.
                                if (editTexts.size() > 0) {
                                    int focusNum = 0;//记录找到的获得焦点的输入框个数，为0时要去掉所加的padding
                                    for (int i = 0; i < editTexts.size(); i++) {
                                        EditText editText = editTexts.get(i);
                                        boolean isFocused = false;
                                        // If isFocused throws, the exception is printed and the
                                        // field is treated as not focused.
                                        try {
                                            isFocused = editText.isFocused();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        if (isFocused) {
                                            focusNum = upAction1(focusNum, editText);
                                            break;
                                        }
                                    }

                                    //没有找到正在编辑的控件时，恢复原来的padding
                                    if (focusNum <= 0) {//用空判断
                                        if (paddingBottom != null) {
                                            setSlidPadding(paddingBottom, RelativeLayoutKeyboard.this);
                                        }
                                    }
                                }
                            } else if (visibleHeight >= bigHeight
                                    && isUp != 1) {//如果关闭状态，直接跳过判断条件
                                if (upDownListener != null) {
                                    upDownListener.onDown();
                                }

                                if (keyBottom != null
                                        && keyBottom0 != null) {
                                    keyBottom.setVisibility(View.GONE);
                                    keyBottom0.setVisibility(View.VISIBLE);
                                }
                                isUp = 1;

                                //用空判断
                                if (paddingBottom != null) {
                                    setSlidPadding(paddingBottom, RelativeLayoutKeyboard.this);
                                }

                            }
                        }
                    }

                    // Adds the learned keyboard height to the original bottom padding. It returns
                    // focusNum plus one, which tells the caller a focused field was handled so the
                    // padding is not restored.
                    private int upAction1(int focusNum, EditText editText) {
                        //第一次记录原始的padding
                        if (paddingBottom == null) {
                            paddingBottom = RelativeLayoutKeyboard.this.getPaddingBottom();
                        }
                        setSlidPadding(paddingBottom + softHeight, RelativeLayoutKeyboard.this);
                        focusNum++;
                        return focusNum;
                    }

                    // Changes only the bottom padding and keeps the other three sides as they are.
                    private void setSlidPadding(int paddingBottom,
                                                View view) {
                        view.setPadding(view.getPaddingLeft(),
                                view.getPaddingTop(), view.getPaddingRight(),
                                paddingBottom);

                    }
                });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener object is created once in init and reused here, so its learned keyboard
        // height and state survive a detach and reattach.
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        super.onDetachedFromWindow();
    }

    private int vHeight;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (editTexts.size() > 0) {

        }
        // The whole subtree is walked again on each measure, so EditTexts added or removed since
        // the last pass are picked up. vHeight keeps the height spec size for setHeight.
        editTexts.clear();
        getEdits(this, editTexts);
        //获取控件的高度
        vHeight = MeasureSpec.getSize(heightMeasureSpec);
    }


    /**
     * 当想让 RelativeLayoutKeyboard 显示其内容时，调用此方法
     */
    public void setHeight() {
        // Pins the layout height to the last measured spec size. It does nothing before the first
        // measure or when that size was zero.
        if (vHeight > 0) {
            ViewGroup.LayoutParams lps = this.getLayoutParams();
            lps.height = vHeight;

            this.setLayoutParams(lps);
        }
    }


    /**
     * Depth-first walk: EditText children are collected and not searched further, while other
     * ViewGroups are descended into.
     */
    private void getEdits(ViewGroup viewGroup, ArrayList<EditText> editTexts) {
        int num = viewGroup.getChildCount();
        for (int i = 0; i < num; i++) {
            View view = viewGroup.getChildAt(i);
            if (view instanceof EditText) {
                EditText editText = (EditText) view;
                addEdit(editText);
            } else if (view instanceof ViewGroup) {
                ViewGroup viewGroup1 = (ViewGroup) view;
                getEdits(viewGroup1, editTexts);
            }
        }
    }

    public void addEdit(EditText editText) {
        editTexts.add(editText);
    }

    public UpDownListener getUpDownListener() {
        return upDownListener;
    }

    public void setUpDownListener(UpDownListener upDownListener) {
        this.upDownListener = upDownListener;
    }


    public View getBottomView() {
        return bottomView;
    }

    public void setBottomView(View button) {
        this.bottomView = button;
    }

    public void setBottomHeight(int bottomHeight) {
        this.bottomHeight = bottomHeight;
    }

    /**
     * 当键盘弹起或关闭时，给出相应的响应
     *
     */
    public interface UpDownListener {
        void onUp();

        void onDown();
    }
}
