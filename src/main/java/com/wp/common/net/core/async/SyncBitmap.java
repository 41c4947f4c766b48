/*
 * Loads network images through Glide into any View. display() cancels the view's previous load,
 * starts a Bitmap request sized to the view, and show() puts the result in the place that fits the
 * view type. getBitmap() fetches an original-size bitmap on a pool thread, lets the caller process
 * it there, and returns it on the main thread. All Glide calls use the Context given to create().
 */
package com.wp.common.net.core.async;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.wp.common.ui.views.GlideCircleTransform;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络图片加载（经由Glide缓存）。ImageView显示为图片，其他控件显示为背景；
 * 给出bounds时TextView、Button显示为上方的图标
 */
public class SyncBitmap {

    /**
     * Unbounded cached pool: each concurrent getBitmap call may add a thread, and idle threads are
     * reused.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    /**
     * Posts results back to the main thread, whatever thread the work ran on.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private final Context context;
    /** 每个控件当前的加载，新的加载开始时取消旧的（列表复用控件） */
    private final Map<View, Target<Bitmap>> targets = new WeakHashMap<>();

    private SyncBitmap(Context context) {
        this.context = context;
    }

    public static SyncBitmap create(Context context) {
        return new SyncBitmap(context);
    }

    public void display(View view, String url) {
        display(view, url, null, null, null, false);
    }

    /**
     * round为true时裁成圆形（头像）
     */
    public void display(View view, String url, boolean round) {
        display(view, url, null, null, null, round);
    }

    public void display(View view, String url, Bitmap loadingBitmap, Drawable failDrawable, Rect bounds) {
        display(view, url, loadingBitmap, failDrawable, bounds, false);
    }

    private void display(final View view, String url, final Bitmap loadingBitmap, final Drawable failDrawable,
                         final Rect bounds, boolean round) {
        // A null view is ignored and no request starts.
        if (view == null) {
            return;
        }
        // Clearing the old target first stops a recycled list row from later showing the image of
        // its previous url.
        Target<Bitmap> old = targets.remove(view);
        if (old != null) {
            Glide.clear(old);
        }
        BitmapRequestBuilder<String, Bitmap> builder = Glide.with(context).load(url).asBitmap();
        if (round) {
            builder = builder.transform(new GlideCircleTransform(context));
        }
        // Before layout the view reports 0, so the original size is requested instead; e.g. a 0x0
        // view loads at full resolution.
        int width = view.getWidth() > 0 ? view.getWidth() : Target.SIZE_ORIGINAL;
        int height = view.getHeight() > 0 ? view.getHeight() : Target.SIZE_ORIGINAL;
        Target<Bitmap> target = builder.into(new SimpleTarget<Bitmap>(width, height) {
            @Override
            public void onLoadStarted(Drawable placeholder) {
                if (loadingBitmap != null) {
                    // Without a loadingBitmap, the view keeps whatever it showed before until the
                    // load ends.
                    show(view, new BitmapDrawable(view.getResources(), loadingBitmap), bounds);
                }
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                if (failDrawable != null) {
                    show(view, failDrawable, bounds);
                }
            }

            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                show(view, new BitmapDrawable(view.getResources(), resource), bounds);
            }
        });
        // The stored target lets the next display() on the same view cancel this load.
        targets.put(view, target);
    }

    @SuppressWarnings("deprecation")
    private static void show(View view, Drawable drawable, Rect bounds) {
        // Checked before ImageView; Button is a TextView subclass, and a TextView without bounds
        // falls through to the background branch.
        if (bounds != null && view instanceof TextView) {
            // setCompoundDrawables draws by the drawable's own bounds, so they must be set first
            // or the icon stays empty.
            drawable.setBounds(bounds);
            ((TextView) view).setCompoundDrawables(null, drawable, null, null);
        } else if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(drawable);
        } else {
            // Deprecated call kept for older API levels, hence the suppression.
            view.setBackgroundDrawable(drawable);
        }
    }

    /**
     * 列表快速滑动时暂停加载
     */
    public void pauseWork(boolean pause) {
        if (pause) {
            // Pauses or resumes every request of Glide's request manager for this context, not
            // just those started here.
            Glide.with(context).pauseRequests();
        } else {
            Glide.with(context).resumeRequests();
        }
    }

    /**
     * 取得原图：onStart在调用线程，onDoing在子线程加工图片，onGetBitmap在主线程（失败为null）
     */
    public void getBitmap(final String url, final OnGetBitmapListener listener) {
        // Runs synchronously on the caller's thread before any work is queued.
        listener.onStart();
        // The application context keeps the background request from being tied to an activity's
        // lifecycle.
        final Context appContext = context.getApplicationContext();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    // get() blocks this pool thread until Glide delivers the full-size bitmap or
                    // fails.
                    bitmap = Glide.with(appContext).load(url).asBitmap()
                            .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                    if (bitmap != null) {
                        bitmap = listener.onDoing(bitmap);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    bitmap = null;
                }
                final Bitmap result = bitmap;
                HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onGetBitmap(result);
                    }
                });
            }
        });
    }

    /**
     * Glide requires clearMemory to be called on the main thread.
     */
    public void clearMemoryCache() {
        Glide.get(context).clearMemory();
    }

    public interface OnGetBitmapListener {

        void onStart();

        /** 子线程中加工图片，返回要显示的图片 */
        Bitmap onDoing(Bitmap bitmap);

        /** 主线程，失败时为null */
        void onGetBitmap(Bitmap bitmap);
    }
}
