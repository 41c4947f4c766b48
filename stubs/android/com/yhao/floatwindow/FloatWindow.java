// Replacement for the FloatWindow library, written for this app: one app-wide overlay window holding the given view,
// sized and placed as fractions of the screen; with move type 1 it can be dragged and stays where it is dropped.
package com.yhao.floatwindow;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class FloatWindow {
    /**
     * Only one window is kept, unlike the library's windows keyed by tag, so a second build()
     * removes the first.
     */
    private static FrameLayout sWindow;
    private static ViewStateListener sListener;

    /** Removes the window built last, if any. */
    public static void destroy() {
        if (sWindow == null) return;
        WindowManager wm = (WindowManager) sWindow.getContext().getSystemService(Context.WINDOW_SERVICE);
        if (sWindow.isAttachedToWindow()) wm.removeView(sWindow);
        sWindow.removeAllViews();
        sWindow = null;
        if (sListener != null) sListener.onDismiss();
        sListener = null;
    }

    public static B with(Context context) {
        return new B(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    /** Builder; screen type 0 means a fraction of the screen width, 1 of its height. */
    public static class B {
        private final Context context;
        private View view;
        private float width = -1;
        private int widthType, xType, yType, moveType;
        private float x, y;
        private ViewStateListener viewStateListener;
        private PermissionListener permissionListener;

        B(Context context) {
            this.context = context;
        }

        public B setView(View view) {
            this.view = view;
            return this;
        }

        public B setWidth(int screenType, float ratio) {
            widthType = screenType;
            width = ratio;
            return this;
        }

        public B setX(int screenType, float ratio) {
            xType = screenType;
            x = ratio;
            return this;
        }

        public B setY(int screenType, float ratio) {
            yType = screenType;
            y = ratio;
            return this;
        }

        public B setMoveType(int moveType) {
            this.moveType = moveType;
            return this;
        }

        public B setViewStateListener(ViewStateListener listener) {
            viewStateListener = listener;
            return this;
        }

        public B setPermissionListener(PermissionListener listener) {
            permissionListener = listener;
            return this;
        }

        private int size(int type, float ratio) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            return (int) ((type == 0 ? dm.widthPixels : dm.heightPixels) * ratio);
        }

        public void build() {
            destroy();
            // Without overlay permission the stub only calls onFail and shows nothing, whereas the
            // library opens a screen to ask for the permission itself.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context)) {
                if (permissionListener != null) permissionListener.onFail();
                return;
            }
            final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            final WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                    width < 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : size(widthType, width), ViewGroup.LayoutParams.WRAP_CONTENT,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    PixelFormat.TRANSLUCENT);
            lp.gravity = Gravity.TOP | Gravity.START;
            lp.x = size(xType, x);
            lp.y = size(yType, y);
            final int slop = ViewConfiguration.get(context).getScaledTouchSlop();
            final ViewStateListener listener = viewStateListener;
            FrameLayout window = new FrameLayout(context) {
                private float downX, downY;
                private int startX, startY;

                @Override
                public boolean onInterceptTouchEvent(MotionEvent ev) {
                    // Any nonzero move type drags freely and the window stays where it is dropped.
                    // There is no slide or snap animation, unlike the library's move types. So
                    // onMoveAnimStart and onMoveAnimEnd are never called, and neither are onHide
                    // or onBackToDesktop.
                    if (moveType == 0) return false;
                    if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                        downX = ev.getRawX();
                        downY = ev.getRawY();
                        startX = lp.x;
                        startY = lp.y;
                    }
                    return ev.getActionMasked() == MotionEvent.ACTION_MOVE
                            && Math.hypot(ev.getRawX() - downX, ev.getRawY() - downY) > slop;
                }

                @Override
                public boolean onTouchEvent(MotionEvent ev) {
                    if (moveType == 0) return false;
                    if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && isAttachedToWindow()) {
                        lp.x = startX + (int) (ev.getRawX() - downX);
                        lp.y = startY + (int) (ev.getRawY() - downY);
                        wm.updateViewLayout(this, lp);
                        if (listener != null) listener.onPositionUpdate(lp.x, lp.y);
                    }
                    return true;
                }
            };
            if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
            window.addView(view);
            wm.addView(window, lp);
            sWindow = window;
            sListener = listener;
            if (permissionListener != null) permissionListener.onSuccess();
            if (listener != null) listener.onShow();
        }
    }
}
