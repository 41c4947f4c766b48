/*
 * Draws a circular progress ring: a back-coloured disc, a front-coloured wedge from 12 o'clock
 * whose angle follows rate out of 100, and a hole punched in the middle so only a ring cirWidth
 * pixels thick remains. The view is square, its side taken from the smaller measured dimension or
 * from setLayWidth. Setters take resource ids and resolve them to pixels or colours, so init must
 * have stored resource first. Animations use CirclProgressAnimation with the current rate.
 */
package com.wp.common.ui.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;

import com.wp.common.common.LogActs;
import com.wp.common.ui.views.animations.CirclProgressAnimation;

public class CircleProgress extends View{
    
    private int width;
    private int cirWidth = 5;
    private int colorBack = Color.BLUE;
    private int colorFront = Color.WHITE;
    private long rate = 0l;
    private float sweep = 0;
    /**
     * Counts consecutive draws skipped for bad sizes; after the count passes 3, no further redraw
     * is requested.
     */
    int invalidNum = 0;
    
    private Context context;
    private Resources resource;
    
    public CircleProgress(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        getAttr(attrs);
        init(context);
    }

    public CircleProgress(Context context, AttributeSet attrs){
        super(context, attrs);
        getAttr(attrs);
        init(context);
    }

    public CircleProgress(Context context){
        super(context);
        init(context);
    }
    
    private void init(Context context) {
        resource = context.getResources();
    }

    private void getAttr(AttributeSet attrs) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec,int heightMeasureSpec){
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Once a width is known it is reused on later passes, so the size is fixed after the first
        // measure with a positive height, e.g. 300x200 gives a 200x200 square.
        if(width>0){
            setMeasuredDimension(width, width);
        }else{
            width = View.MeasureSpec.getSize(widthMeasureSpec);
            int height = View.MeasureSpec.getSize(heightMeasureSpec);
            if(height>0) {
                if (width == 0) {
                    width = height;
                } else {
                    width = Math.min(width, height);
                }
                setMeasuredDimension(width,width);
            }
        }
    }
    /**
     * Takes a dimension resource id and converts it to pixels.
     */
    public void setLayWidth(int widthRes) {
        this.width = (int) resource.getDimension(widthRes);
        setMeasuredDimension(this.width,this.width);
        invalidate();
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int wCircle = width/2;
        // Inner hole diameter, e.g. width 100 and cirWidth 5 gives 90, drawn at offset (5,5).
        int wIn = width-getCirWidth()*2;
        if(width>0 && wIn>=0){
            invalidNum = 0;
            
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            
            paint.setColor(0xff00ff00);
            Bitmap bmp1 = Bitmap.createBitmap(wIn, wIn, Bitmap.Config.ARGB_8888);
            Canvas canvas_1 = new Canvas(bmp1);
            canvas_1.drawCircle(wIn/2, wIn/2, wIn/2, paint);
            
            paint.setColor(colorBack);
            Bitmap bmp2 = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
            Canvas canvas_2 = new Canvas(bmp2);
            canvas_2.drawCircle(wCircle, wCircle, wCircle, paint);
            paint.setColor(colorFront);
            RectF oval2 = new RectF(0, 0, width, width);
            
            // Starting at -90 degrees begins at 12 o'clock; useCenter makes a pie wedge that the
            // hole below turns into an arc of the ring.
            canvas_2.drawArc(oval2, -90, sweep, true, paint);
            
            // punch out the inner circle so only the ring remains
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            // DST_OUT removes the ring bitmap wherever the inner disc is opaque; only its alpha
            // matters, not its colour.
            canvas_2.drawBitmap(bmp1, getCirWidth(), getCirWidth(), paint);
            
            canvas.drawBitmap(bmp2, 0, 0, null);
        }else{
            LogActs.i("scroll return-->"+width+"-widthIn->"+wIn);
            LogActs.i("getCirWidth()-->"+getCirWidth());
            // Four re-invalidations are tried (counts 0 to 3) before giving up until the next
            // external redraw.
            if(invalidNum<=3){
                invalidate();
            }
            invalidNum++;
        }
    }

    public void setRate(long rate) {
        setData(rate);
        invalidate();
    }
    /**
     * Updates rate and angle without redrawing; integer math truncates, e.g. 33 gives 11880/100 =
     * 118 degrees, and 100 gives a full 360.
     */
    public void setData(long rate) {
        this.rate = rate;
        sweep = 360l*rate/100l;
    }
    public long getRate() {
        return rate;
    }
    
    /**
     * Nothing is animated when rate is 0 or less.
     */
    public void startProgressAnimation() {
        if(rate>0){
            CirclProgressAnimation progressAnimation = new CirclProgressAnimation(this, rate);
            startAnimation(progressAnimation);
        }
    }
    
    public void stopProgressAnimation() {
        Animation anim = getAnimation();
        if(anim!=null){
            // Any running animation is taken to be a CirclProgressAnimation; it is given
            // setValue(rate) before being cleared.
            CirclProgressAnimation cAnim = (CirclProgressAnimation)anim;
            cAnim.setValue(rate);
        }
        clearAnimation();
    }

    public int getCirWidth() {
        return cirWidth;
    }
    public void setCirWidth(int cirWidthRes) {
        this.cirWidth = (int) resource.getDimension(cirWidthRes);
    }

    public int getColorBack() {
        return colorBack;
    }
    public void setColorBack(int colorBackRes) {
        this.colorBack = resource.getColor(colorBackRes);
    }

    public int getColorFront() {
        return colorFront;
    }
    public void setColorFront(int colorFrontRes) {
        this.colorFront = resource.getColor(colorFrontRes);
    }
    
}
