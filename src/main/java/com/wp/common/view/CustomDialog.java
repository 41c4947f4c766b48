/*
 * Dialog whose layout, theme, gravity, size and outside-touch cancel are collected by a Builder
 * and applied in the private constructor. The constructor writes gravity and size into the
 * window's layout parameters. Builder methods chain. view must be called before addViewOnclick and
 * before build, because the constructor sets builder.view as the content.
 */
package com.wp.common.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 自定义布局的对话框，由Builder配置样式、位置、宽高和子控件点击事件。
 */
public class CustomDialog extends Dialog {

    private CustomDialog(Builder builder) {
        super(builder.context, builder.style);
        setContentView(builder.view);
        setCanceledOnTouchOutside(builder.cancelTouchout);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = builder.gravity;
        lp.width = builder.width;
        lp.height = builder.height;
        // Setting the attributes back makes the window apply the new gravity and size.
        window.setAttributes(lp);
    }

    public static class Builder {
        private Context context;
        /**
         * Stays 0 unless style is called, and 0 makes Dialog use the default dialog theme.
         */
        private int style;
        private int gravity = Gravity.CENTER;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private boolean cancelTouchout = true;
        private View view;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder style(int resStyle) {
            this.style = resStyle;
            return this;
        }

        public Builder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder wrapContentHeight() {
            this.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            return this;
        }

        public Builder widthDimenRes(int dimenRes) {
            // Converts the dimension resource to whole pixels, dropping any fraction.
            this.width = context.getResources().getDimensionPixelOffset(dimenRes);
            return this;
        }

        public Builder cancelTouchout(boolean val) {
            this.cancelTouchout = val;
            return this;
        }

        public Builder view(int resView) {
            // Inflated without a parent, so the layout_ size attributes on the layout's root view
            // are not applied.
            this.view = View.inflate(context, resView, null);
            return this;
        }

        /** view(int) 必须先调用 */
        public Builder addViewOnclick(int viewRes, View.OnClickListener listener) {
            // Finds the child in the inflated layout; the id must exist there.
            view.findViewById(viewRes).setOnClickListener(listener);
            return this;
        }

        public CustomDialog build() {
            return new CustomDialog(this);
        }
    }
}
