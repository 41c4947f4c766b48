/*
 * Lets the user enter a pattern on a 3x3 grid of circles and reports it as a string of cell
 * indexes. init adds nine TextView children. onMeasure makes the view square and derives the
 * circle radius and centre lines, and onLayout places the children on them. Touch events feed
 * checkPosition, which appends each circle the finger passes over to arrayList. dispatchDraw draws
 * connecting lines from that list over the children, and on lift or cancel the list becomes a
 * string for OnGestureResultListener.
 */
package com.wp.common.ui.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norneto.sandeyiliao.R;

import java.util.ArrayList;

/***************************
 类功能说明：手势密码的组件
 ***************************
 */
public class GestureLockView extends ViewGroup {
    /** 保存用触摸移动的地方变成的Integer点 */
    private ArrayList<Integer> arrayList;

    /** 画笔 */
    private Paint paint;
    /** 手指坐标点 */
    private float curV, curH;
    /** 横向纵向坐标点 */
    private int[] hLines, vLines;
    /** 初始选中图形 */
    private int press, normal;
    /** 半径 ,宽度*/
    private int rad, width;

    /** 是否画线 */
    private boolean isShow;
    /** 是否绘制 */
    private boolean isDraw , isPress;

    /** 资源获取 */
    private Resources resources;
    /** 文字颜色值 */
    private int white;

    /** 线条颜色,和宽度 */
    private int lineColor;
    /**
     * Besides the initial stroke width, this is the radius of the dot drawn on each chosen circle.
     */
    private float lineWidth;

    // 构造器
    public GestureLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GestureLockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 显示绘制线条
     * @param isShow
     */
    public void showLine(boolean isShow) {
        this.isShow = isShow;
    }

    /**
     * 判断是否绘制线条
     * @return
     */
    public boolean isShowLine() {
        return isShow;
    }

    /**
     * 初始化
     */
    private void init(Context context) {
        normal = R.drawable.gesture_normal;
        press = R.drawable.gesture_press;
        // With isShow false, touched circles keep the normal background and no lines or dots are
        // drawn, but the pattern is still recorded and reported.
        isShow = true;

        hLines = new int[3];
        vLines = new int[3];
        arrayList = new ArrayList<Integer>();

        this.resources = context.getResources();

        white = resources.getColor(com.yyydjk.library.R.color.white);
        lineColor = resources.getColor(R.color.gesture_line);
        lineWidth = resources.getDimension(R.dimen.gesture_line);

        // 初始化显示的部分
        for (int i = 0; i < 9; i++) {
            // Child i is cell i: onLayout places it at column i % 3 and row i / 3, and
            // checkPosition computes the same index.
            TextView btn = new TextView(context);
            btn.setTextColor(white);
            btn.setGravity(Gravity.CENTER);

            btn.setBackgroundResource(normal);

            addView(btn);
        }

        // 初始化画笔
        paint = new Paint();
        paint.setStrokeWidth(lineWidth);
        paint.setColor(lineColor);
    }

    /**
     * 测量该视图的大小
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int wMeasure = MeasureSpec.getSize(widthMeasureSpec);
        int hMeasure = MeasureSpec.getSize(heightMeasureSpec);

        width = wMeasure;

        // 至少有一边设置了大小
        if (hMeasure > 0 || wMeasure > 0) {
            // A zero size means that side gave no size, so the other one is used; otherwise the
            // smaller side keeps the grid square inside the space.
            if (wMeasure == 0)
                width = hMeasure;
            else if (hMeasure == 0)
                width = wMeasure;
            else
                width = Math.min(wMeasure, hMeasure);

            setMeasuredDimension(width, width);

            // The radius is a tenth of the side, and the centres are three radii apart. For width
            // 300, rad is 30 and both hLines and vLines are 60, 150, 240. Each circle is then 60
            // pixels wide, with 30 pixels between neighbours. The two arrays always hold the same
            // values.
            rad = width / 10;

            hLines[1] = width / 2;
            hLines[0] = hLines[1] - rad * 3;
            hLines[2] = hLines[1] + rad * 3;

            vLines[1] = width / 2;
            vLines[0] = vLines[1] - rad * 3;
            vLines[2] = vLines[1] + rad * 3;
        }

    }

    /**
     * 设置小圆圈的位置
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();

        for (int i = 0; i < count; i++) {

            int ih = i % 3;
            int iv = i / 3;

            // Each child gets a 2*rad square centred where its column and row lines cross.
            int left = hLines[ih] - rad;
            int right = hLines[ih] + rad;
            int top = vLines[iv] - rad;
            int bottom = vLines[iv] + rad;

            TextView btn = (TextView) getChildAt(i);

            if (btn != null)
                btn.layout(left, top, right, bottom);
        }
    }

    /**
     * 绘画指定的路线
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        if (isDraw) {
            // -1 means no circle has been chosen yet, which suppresses the trailing line to the
            // finger below.
            float startX = -1 , startY = -1 ;

            for (int i = 0; i < arrayList.size(); i++) {
                int p = arrayList.get(i);
                int ih = p % 3;
                int iv = p / 3;

                if (i == 0) {
                    // X comes from vLines and Y from hLines, the opposite of onLayout. Because
                    // both arrays hold the same values, the points still land on the circle
                    // centres.
                    startX = vLines[ih];
                    startY = hLines[iv];
                } else {
                    int endX = vLines[ih];
                    int endY = hLines[iv];

                    if(isShow)
                        canvas.drawLine(startX, startY, endX, endY, paint);
                    startX = endX;
                    startY = endY;
                }

                // startX and startY already hold the current circle here, so a dot of radius
                // lineWidth marks each chosen centre.
                if(isShow)
                    canvas.drawCircle(startX, startY, lineWidth, paint);
            }

            // While the finger is down, an extra line runs from the last chosen centre to the
            // finger.
            if(isPress && startX != -1  && isShow)
                canvas.drawLine(startX, startY, curV, curH, paint);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting every event keeps all touches at this view, so the nine children never
        // receive them.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        curV = ev.getX();
        curH = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // 绘制期间不让父容器拦截该事件
				getParent().requestDisallowInterceptTouchEvent(true);
                // A new press discards the previous pattern, including one still visible while
                // waiting for the delayed hide.
                arrayList.clear();

                isDraw = true;
                isPress = true;

                checkPosition(curV, curH);

                break;
            }
            case MotionEvent.ACTION_MOVE: {

                checkPosition(curV, curH);
                break;
            }
            // A cancelled touch ends the pattern as a lift does.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                // The cell indexes are joined in the order chosen; circles 0, 4 and 8, the
                // diagonal from top-left, give "048". Each chosen circle gets its normal
                // background back at the same time.
                StringBuilder sb = new StringBuilder();

                int p;
                for (int i = 0; i < arrayList.size(); i++) {
                    p = arrayList.get(i);
                    sb.append(p);

                    TextView btn = (TextView) getChildAt(p);
                    btn.setBackgroundResource(normal);
                }

				if (onGestureResultListener != null)
					onGestureResultListener.onGestureResult(sb.toString());

                isPress = false;
                /** 延时1秒 */
				postDelayed(new Runnable() {
					public void run() {
                        if(!isPress){
                            isDraw = false;
                            invalidate();
                        }
					}
				}, 1000);

                // 结束后父容器可再拦截事件
				getParent().requestDisallowInterceptTouchEvent(false);
                break;
            }
            default:
                break;
        }
        // Redrawing after every event makes the trailing line follow the finger.
        invalidate();
        return true;
    }

    /**
     * 给定的坐标是否在给定的范围之内
     *
     * @param x
     * @param y
     */
    private void checkPosition(float x, float y) {

        // The search starts at the middle column and row and steps one line toward the touch per
        // pass, so at most three lines are tested per axis.
        int ih = 1;
        int iv = 1;

        for (int i = 0; i < vLines.length && iv <= 2 && iv >= 0; i++) {

            // iv selects the column, compared against x; the inner loop's ih selects the row. A
            // point within rad of a centre hits that line, and a point between rad and 2*rad away
            // lies in a gap and selects nothing. Anything farther moves the search one step in its
            // direction.
            float ox = x - vLines[iv];
            float or = Math.abs(ox);
            // 在圆的半径范围内
            if (or <= rad) {

                /** 横向的挨个对比 */
                for (int z = 0; z < hLines.length && ih <= 2 && ih >= 0; z++) {

                    float oy = y - hLines[ih];
                    or = Math.abs(oy);
                    if (or <= rad) {
                        // Example with width 300 (centres 60, 150, 240; rad 30) and a touch at
                        // (245, 55). x is 95 right of 150, so iv becomes 2, and 5 from 240 is a
                        // hit. y is 95 above 150, so ih becomes 0, and 5 from 60 is a hit. That
                        // gives p = 2 + 0 * 3 = 2, the top-right circle.
                        int p = iv + ih * 3;
                        // Each circle enters the pattern once; passing over it again adds nothing.
                        if (!arrayList.contains(p)) {

                            arrayList.add(p);

                            TextView btn = (TextView) getChildAt(p);
                            if(isShow)
                                btn.setBackgroundResource(press);
                        }
                        return;
                    } else if (or <= rad * 2) {
                        return;
                    }

                    if (oy > 0)
                        ih++;
                    else
                        ih--;
                }
                return;
            } else if (or <= rad * 2) {
                return;
            }

            // Stepping past column 2 or below column 0 ends the loop through its condition, so a
            // touch outside the grid selects nothing.
            if (ox > 0)
                iv++;
            else
                iv--;
        }
    }

    /**
     * 设置连线的宽度
     *
     * @param lineWidthId
     */
    public void setLineWidth(int lineWidthId) {
        // The field lineWidth is not changed, so the dot radius in dispatchDraw keeps the value
        // from init.
        float strokeWidth = resources.getDimension(lineWidthId);
        paint.setStrokeWidth(strokeWidth);
    }

    /**
     * 设置连线的颜色
     *
     * @param lineColorId
     */
    public void setLineColor(int lineColorId) {
        int lineColor = resources.getColor(lineColorId);
        // Only the paint changes; the lineColor field keeps its value from init.
        paint.setColor(lineColor);
    }

    /**
     * The default null means finished patterns are not reported.
     */
    private OnGestureResultListener onGestureResultListener = null;

    public void setOnGestureResultListener(
            OnGestureResultListener onGestureResultListener) {
        this.onGestureResultListener = onGestureResultListener;
    }

    public OnGestureResultListener getOnGestureResultListener() {
        return onGestureResultListener;
    }

    /**
     * 密码手势的返回监听接口
     *
     */
    public interface OnGestureResultListener {
        void onGestureResult(String result);
    }

}
