/*
 * Handler bound to the main looper that shows or dismisses one progress dialog in response to
 * messages. The dialog is created lazily, reused while showing, and discarded on dismiss, so the
 * next show builds a new one. Cancelling it is forwarded to the listener only when cancelable is
 * true.
 */
package com.wp.common.networkrequest.handler;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.wp.common.networkrequest.listener.ProgressCancelListener;

/**
 * 请求进度框：SHOW_PROGRESS_DIALOG显示，DISMISS_PROGRESS_DIALOG关闭；可取消时取消即停止请求
 */
public class ProgressDialogHandler extends Handler {

    public static final int SHOW_PROGRESS_DIALOG = 1;
    public static final int DISMISS_PROGRESS_DIALOG = 2;

    private ProgressDialog dialog;
    private Context context;
    private boolean cancelable;
    private ProgressCancelListener listener;

    public ProgressDialogHandler(Context context, ProgressCancelListener listener, boolean cancelable) {
        // The main looper lets any thread send the show or dismiss messages while the dialog work
        // stays on the UI thread.
        super(Looper.getMainLooper());
        this.context = context;
        this.listener = listener;
        this.cancelable = cancelable;
    }

    private void showProgressDialog() {
        // 只有界面能显示对话框，且界面未关闭
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        if (dialog == null) {
            dialog = new ProgressDialog(context);
            dialog.setMessage("加载中...");
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(false);
            // The cancel listener is attached only here; a non-cancelable dialog never calls the
            // listener.
            if (cancelable) {
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        listener.onCancelProgress();
                    }
                });
            }
        }
        // Repeated show messages do not stack dialogs.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    private void dismissProgressDialog() {
        if (dialog != null) {
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (IllegalArgumentException e) {
                // 界面已销毁，窗口已不在
                e.printStackTrace();
            }
            // Dropped even when dismissing failed, so the next show starts a fresh dialog.
            dialog = null;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Any other message code is ignored.
        switch (msg.what) {
            case SHOW_PROGRESS_DIALOG:
                showProgressDialog();
                break;
            case DISMISS_PROGRESS_DIALOG:
                dismissProgressDialog();
                break;
        }
    }
}
