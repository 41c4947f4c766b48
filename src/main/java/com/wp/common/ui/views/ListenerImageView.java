/*
 * Makes an ImageView's height follow the aspect ratio of its bitmap. setImageBitmap, and
 * setBackgroundDrawable with a BitmapDrawable, store the bitmap's size, but only when the view was
 * created with a BaseActivity context. onMeasure then derives the height from the width.
 * setBackgroundResource also notifies an OnBackgroundChange listener when one is set.
 */
package com.wp.common.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.wp.common.ui.BaseActivity;

/**
 * 带有监听的imageview
 */

public class ListenerImageView extends ImageView {

    /** 上下文 */
    private BaseActivity activity;

    /** 图片的宽高 */
    private int imgWidth , imgHeight;

    /** 宽的长度 */
    private int width;

    private OnBackgroundChange backgroundChange;

    public ListenerImageView(Context context) {
        super(context);
        init(context);
    }

    public ListenerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * 初始化
     *
     * @param context
     */
    private void init(Context context) {
        // With any other context, activity stays null and image sizes are never stored, so
        // onMeasure keeps the height from the parent spec.
        if(context instanceof BaseActivity)
            this.activity = (BaseActivity) context;
    }

    /**
     * 按图片比例计算高度
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        width = MeasureSpec.getSize(widthMeasureSpec);

        int height;

        // Integer arithmetic: width 1080 with a 600x400 image gives 1080 * 400 / 600 = 720. Until
        // a size is stored, imgWidth is 0 and the height spec size is used instead.
        if (imgWidth > 0)
            height = width * imgHeight / imgWidth;
        else height = MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension(width, height);

        setMeasuredDimension(width, height);
    }


    @Override
    public void setBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background);

        if(activity != null && background instanceof BitmapDrawable) {
            BitmapDrawable bd = (BitmapDrawable) background;
            Bitmap cntBg = bd.getBitmap();
            imgHeight = cntBg.getHeight();
            imgWidth = cntBg.getWidth();

            /**
             * 如果宽度以确定，就改变高度
             */
            if (width > 0) {
                int height = width * imgHeight / imgWidth;
                // This sets the measured size at once without requesting layout; the next
                // onMeasure reaches the same height from the stored image size.
                setMeasuredDimension(width, height);
                // 改变高度
            }
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        
        // A null bitmap leaves the previously stored image size in place.
        if(activity != null && bm != null){
            imgHeight = bm.getHeight();
            imgWidth = bm.getWidth();

            /**
             * 如果宽度以确定，就改变高度
             */
            if (width > 0) {
                int height = width * imgHeight / imgWidth;
                setMeasuredDimension(width, height);
                // 改变高度
            }
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        if(backgroundChange != null) {}
    }

    @Override
    public void setBackgroundResource(int resid) {
        super.setBackgroundResource(resid);
        // Only a resource id is known here, so the listener receives null for the bitmap.
        if(backgroundChange != null)
            backgroundChange.onBackChange(this , null);
    }

    public OnBackgroundChange getBackgroundChange() {
        return backgroundChange;
    }

    public void setBackgroundChange(OnBackgroundChange backgroundChange) {
        this.backgroundChange = backgroundChange;
    }

    /**
     * 设置背景颜色的监听
     */
    public interface OnBackgroundChange{
        void onMeasure(View v);
        void onBackChange(View v , Bitmap bitmap);
    }

}
