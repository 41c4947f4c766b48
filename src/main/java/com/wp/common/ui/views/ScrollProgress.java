/*
 * Draws a round progress indicator: a thin outline ring, plus a filled wedge that grows clockwise
 * from twelve o'clock, with lines from the centre to both edges of the wedge. setRate turns a
 * percentage into the wedge's sweep angle and redraws. The start and stop methods hand the current
 * rate to CirclProgressAnimation. The view is kept square, and its side, cached in width after
 * measuring or set from a dimension resource, drives every drawn size.
 */
package com.wp.common.ui.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;

import com.wp.common.ui.views.animations.CirclProgressAnimation;

public class ScrollProgress extends View {

    private Context context;
    private Resources res;

    /**
     * Stroke width in pixels of the outer ring. It also sets how far inside the edge the wedge
     * ends.
     */
    private int cirWidth = 5;
    private int colorBack = 0xff0000ff;
    private int colorFront = 0xffff0000;

    private long rate = 0;
    private float sweep = 0;// 圆环旋转的角度

    private int width;// 显示区域的宽与高


    public ScrollProgress(Context context) {
        super(context);
        init(context);
    }

    public ScrollProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        getAttr(attrs);
        init(context);
    }

    public ScrollProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        getAttr(attrs);
        init(context);
    }

    private void init(Context context) {
        this.res = context.getResources();
    }

    private void getAttr(AttributeSet attrs) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Once a side is known it is reused on later measures, so the first usable spec fixes the
        // size unless setLayWidth changes it. Otherwise the smaller of the spec width and height
        // is taken, falling back to the height when the width is zero. With a zero height, the
        // super measurement stands.
        if (width > 0) {
            setMeasuredDimension(width, width);
        } else {
            width = MeasureSpec.getSize(widthMeasureSpec);  //获取该View的宽
            int height = MeasureSpec.getSize(heightMeasureSpec);    //获取该View的高
            if (height > 0) {
                //取宽和高中较小的一个作为控件的宽和高
                if (width == 0) {
                    width = height;
                } else {
                    width = Math.min(width, height);
                }

                setMeasuredDimension(width, width);
            }
        }
    }

    /**
     * 设置总宽高
     *
     * @param widthid 宽度的尺寸资源id
     */
    public void setLayWidth(int widthid) {
        width = (int) res.getDimension(widthid);
        setMeasuredDimension(width, width);
        invalidate();
    }

    int invalidNum = 0;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Example with width 100 and cirWidth 5: r is 50 and sr is 3, so the ring is stroked at
        // radius 47 and the wedge is filled at radius 45.
        int r = width / 2;
        int sr = cirWidth / 2 + 1;// 背景暗色圆大小
        // Until a size exists, the view asks for a redraw on each of the first four draws (counter
        // 0 to 3) and then stops. A sized draw resets the counter.
        if (width <= 0) {
            // 用于刷新界面的显示效果
            if (invalidNum <= 3) {
                invalidate();
            }
            invalidNum++;
        } else {

            int x = r;
            int y = r;
            invalidNum = 0;

            Paint paint = new Paint();
            paint.setAntiAlias(true);// 设置消除锯齿
            paint.setStrokeWidth(cirWidth);
            paint.setColor(colorBack);

            // 暗色小圆
            RectF circleR = new RectF(x - (r - sr), y - (r - sr), x + (r - sr),
                    y + (r - sr));
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawArc(circleR, 0, 360, false, paint);

            // 画进度扇形和半径线
            int r0 = r - cirWidth;
            paint.setColor(colorFront);
            circleR = new RectF(x - r0, y - r0, x + r0, y + r0);

            paint.setStyle(Paint.Style.FILL);
            canvas.drawArc(circleR, -90, sweep, true, paint);// 画圆圈进度条
            paint.setColor(colorBack);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawLine(x, y, x, y - r0, paint);
            // The second line follows the wedge's last edge. Angles start at -90, so a sweep of 90
            // lands at (x + r0, y), the three o'clock point.
            double radian = Math.toRadians(sweep - 90);
            int tX = (int) (x + r0 * Math.cos(radian));
            int tY = (int) (y + r0 * Math.sin(radian));
            canvas.drawLine(x, y, tX, tY, paint);
        }
    }

    /**
     * 设置百分比并刷新
     */
    public void setRate(long rate) {
        setData(rate);
        invalidate();
    }

    /**
     * Unlike setRate, this does not redraw. The long arithmetic truncates before conversion: rate
     * 33 gives 11880 / 100 = 118 degrees. Rates above 100 give more than a full turn and are not
     * clamped.
     */
    public void setData(long rate) {
        this.rate = rate;
        sweep = 360 * rate / 100;
    }

    /**
     * 获取当前百分比
     */
    public long getRate() {
        return rate;
    }

    public void startProgressAnimation() {
        // Nothing is started for a zero or negative rate.
        if (rate > 0) {
            CirclProgressAnimation cAnim = new CirclProgressAnimation(this,
                    rate);//rate为进度
            startAnimation(cAnim);//启动动画效果
        }
    }

    public void stopProgressAnimation() {
        // Any running animation is cast to CirclProgressAnimation, so that is the only animation
        // type to set on this view. It receives the current rate before being cleared.
        Animation cAnim = getAnimation();
        if (cAnim != null) {
            CirclProgressAnimation ca = (CirclProgressAnimation) cAnim;
            ca.setValue(rate);
        }
        clearAnimation();
    }


    /**
     * These setters take resource ids and store resolved values, so the getters return pixels or
     * colour ints, not ids. None of them redraws.
     */
    public void setCirWidth(int cirWidthRes) {
        this.cirWidth = (int) res.getDimension(cirWidthRes);
    }

    public int getCirWidth() {
        return cirWidth;
    }

    public int getColorBack() {
        return colorBack;
    }

    public void setColorBack(int colorBackRes) {
        this.colorBack = res.getColor(colorBackRes);
    }

    public int getColorFront() {
        return colorFront;
    }

    public void setColorFront(int colorFrontRes) {
        this.colorFront = res.getColor(colorFrontRes);
    }

}
