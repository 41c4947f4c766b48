/*
 * Static helpers that start Glide image loads. Every ImageView variant goes through load(), which
 * adds the placeholder and error image, then applies an optional transform. The blur variant
 * instead loads a Bitmap into a SimpleTarget and sets it as a View background. RoundTransform and
 * BlurTransform are private BitmapTransformations, and their ids keep Glide's cached results
 * apart.
 */
package com.wp.common.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.wp.common.ui.views.GlideCircleTransform;

/**
 * Glide加载网络图片，placeholderRes为0时不设占位图
 */
public class GlideUtil {

    public static void showImageView(Context context, int placeholderRes, String url, ImageView imageView) {
        load(context, placeholderRes, url).into(imageView);
    }

    public static void showImageViewToCircle(Context context, int placeholderRes, String url, ImageView imageView) {
        load(context, placeholderRes, url).transform(new GlideCircleTransform(context)).into(imageView);
    }

    /**
     * radius为圆角半径（dp）
     */
    public static void showImageViewToRoundedCorners(Context context, int placeholderRes, String url, int radius, ImageView imageView) {
        // Converts dp to pixels by the screen density, e.g. radius 8 at density 2.0 gives 16f px.
        float px = radius * context.getResources().getDisplayMetrics().density;
        // CenterCrop runs first, so the corners are cut on the already cropped bitmap that fills
        // the view.
        load(context, placeholderRes, url).transform(new CenterCrop(context), new RoundTransform(context, px)).into(imageView);
    }

    /**
     * 模糊后的图片作为控件背景
     */
    public static void showImageViewBlur(Context context, final int placeholderRes, String url, final View target) {
        // asBitmap is needed because BlurTransform works on bitmaps; a SimpleTarget is used
        // because the result goes to any View's background, not an ImageView.
        Glide.with(context).load(url).asBitmap().transform(new BlurTransform(context)).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onLoadStarted(Drawable placeholder) {
                // Leaves the current background alone when no placeholder is given.
                if (placeholderRes != 0) {
                    target.setBackgroundResource(placeholderRes);
                }
            }

            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                target.setBackground(new BitmapDrawable(target.getResources(), resource));
            }
        });
    }

    private static DrawableRequestBuilder<String> load(Context context, int placeholderRes, String url) {
        DrawableRequestBuilder<String> builder = Glide.with(context).load(url);
        if (placeholderRes != 0) {
            // The placeholder also serves as the error image, so a failed load keeps showing it.
            builder = builder.placeholder(placeholderRes).error(placeholderRes);
        }
        return builder;
    }

    /** 圆角 */
    private static class RoundTransform extends BitmapTransformation {
        private final float radius;

        RoundTransform(Context context, float radius) {
            super(context);
            this.radius = radius;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // The output has the input's size; outWidth and outHeight are not used here.
            Bitmap result = Bitmap.createBitmap(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // The shader fills the rounded rectangle with the source pixels, so everything outside
            // the corners stays transparent in the ARGB_8888 result.
            paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            new Canvas(result).drawRoundRect(new RectF(0, 0, result.getWidth(), result.getHeight()), radius, radius, paint);
            return result;
        }

        @Override
        public String getId() {
            // The radius is part of the id, so images with different corner radii get separate
            // cache entries.
            return "GlideUtil.RoundTransform" + radius;
        }
    }

    /** 模糊：缩小后均值模糊，显示时再放大 */
    private static class BlurTransform extends BitmapTransformation {
        /**
         * SCALE shrinks each side by 8 before blurring; RADIUS 2 gives a 5x5 averaging box. On the
         * small bitmap that box covers about 40x40 original pixels.
         */
        private static final int SCALE = 8;
        private static final int RADIUS = 2;

        BlurTransform(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // Integer division with a floor of 1, e.g. 800x600 becomes 100x75, and a 7 px side
            // becomes 0, which is lifted to 1.
            int w = Math.max(1, toTransform.getWidth() / SCALE);
            int h = Math.max(1, toTransform.getHeight() / SCALE);
            // The copy gives a mutable ARGB_8888 bitmap, which setPixels below needs; src keeps
            // the unblurred pixels so every average reads original values.
            Bitmap small = Bitmap.createScaledBitmap(toTransform, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
            int[] src = new int[w * h];
            int[] dst = new int[w * h];
            small.getPixels(src, 0, w, 0, 0, w, h);
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    int a = 0, r = 0, g = 0, b = 0, n = 0;
                    for (int dy = -RADIUS; dy <= RADIUS; dy++) {
                        for (int dx = -RADIUS; dx <= RADIUS; dx++) {
                            // Edge pixels are clamped and counted again, so n is always 25 and
                            // border pixels are not darkened.
                            int xx = Math.min(w - 1, Math.max(0, x + dx));
                            int yy = Math.min(h - 1, Math.max(0, y + dy));
                            int c = src[yy * w + xx];
                            // The unsigned shift keeps alpha in 0..255; a signed shift would turn
                            // alpha above 127 negative.
                            a += c >>> 24;
                            r += (c >> 16) & 0xff;
                            g += (c >> 8) & 0xff;
                            b += c & 0xff;
                            n++;
                        }
                    }
                    // Each channel is an integer mean, e.g. red sums of 1000 over 25 samples give
                    // 40; the channels are then packed back into one ARGB int.
                    dst[y * w + x] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
                }
            }
            small.setPixels(dst, 0, w, 0, 0, w, h);
            return small;
        }

        @Override
        public String getId() {
            // Fixed id, since the blur has no parameters.
            return "GlideUtil.BlurTransform";
        }
    }
}
