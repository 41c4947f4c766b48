/*
 * Reports size and background changes of a TextView to an OnBackgroundChange listener. onMeasure
 * calls the listener's onMeasure once the width spec is positive. Each background setter passes
 * the new colour where one is known, or null where it is not.
 */
package com.wp.common.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * TextView带有监听
 */
public class ListenerTextView extends TextView {

    private OnBackgroundChange backgroundChange;

    // 构造器
    public ListenerTextView(Context context) {
        super(context);
    }

    public ListenerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListenerTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The WrongCall lint check flags calls to methods named onMeasure; the call below goes to the
     * listener's own onMeasure, not to a View.
     */
    @SuppressLint("WrongCall")
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);

        /**
         * 如果宽度已确定，就通知监听
         */
        if(width > 0){
            // This runs on every measure pass with a positive width, so the listener can be called
            // many times.
            if(backgroundChange != null)
                backgroundChange.onMeasure(this);
        }
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background);

        if(backgroundChange != null){
            Integer color = null;
            if(background instanceof BitmapDrawable){
                BitmapDrawable bitmapDrawable = (BitmapDrawable)background;
                Bitmap bitmap = bitmapDrawable.getBitmap();
                if(bitmap != null){
                    // Only the top-left pixel is sampled, as the colour of the whole bitmap; other
                    // drawable types report null.
                    color = bitmap.getPixel(0, 0);
                }
            }
            backgroundChange.onBackChange(this , color);
        }
    }

    @Override
    public void setBackgroundResource(int resid) {
        super.setBackgroundResource(resid);
        // A resource id carries no colour value here, so null is passed.
        if(backgroundChange != null)
            backgroundChange.onBackChange(this , null);
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        if(backgroundChange != null)
            backgroundChange.onBackChange(this , color);
    }

    public ListenerTextView.OnBackgroundChange getBackgroundChange() {
        return backgroundChange;
    }

    public void setBackgroundChange(ListenerTextView.OnBackgroundChange backgroundChange) {
        this.backgroundChange = backgroundChange;
    }

    public interface OnBackgroundChange{
        void onMeasure(View v);
        void onBackChange(View v , Integer color);
    }
}
