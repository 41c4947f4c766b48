/*
 * Builds, caches and shows the pop-up windows for one BaseActivity: confirm and ensure dialogs, a
 * confirm dialog with a radio choice, bottom sheets for a grid, a photo source and a check list, a
 * reward dialog, an image-backed message dialog, and two PopupWindows. Each show method keeps its
 * Dialog or PopupWindow in a field. The first call inflates the layout, and later calls look the
 * views up again through the window to rebind text, visibility and listeners before showing. Every
 * show method first checks whether the activity is finishing; if so it clears its field and
 * returns null, so callers must accept a null result. Sizes come from the screen width read once
 * in the constructor, and dismissDialog closes every cached window at once.
 */
package com.wp.common.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface.OnDismissListener;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.wp.common.net.core.async.SyncBitmap;
import com.wp.common.net.core.async.SyncBitmap.OnGetBitmapListener;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.adapters.DialogCheckListAdapter;
import com.norneto.sandeyiliao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * InflateParams is suppressed because every layout here is inflated with a null root and then
 * given explicit LayoutParams or set directly as a content view.
 */
@SuppressLint("InflateParams")
public class ToolOfDialog {

    /**
     * Shared by both showEnsureDialog variants; ensureLayoutId records which layout it currently
     * holds, so a call that needs another layout dismisses it and builds a new one.
     */
    private Dialog ensureDialog = null;

    /**
     * Layout resource last inflated into ensureDialog. On the first call ensureDialog is null, so
     * the build branch runs whatever this value is.
     */
    private int ensureLayoutId = 0;

    /**
     * Each dialog field is created lazily by its show method and kept for reuse. dismissDialog
     * hides the dialogs but never clears the fields, so a later show call rebinds and reshows the
     * same instance.
     */
    private Dialog confirmDialog = null;

    private Dialog confirmCheckDialog = null;

    private Dialog checkImageDialog = null;

    private Dialog checkListDialog = null;

    private Dialog messageDialog = null;

    private Dialog shareDialog;

    private Dialog rewardDialog = null;

    /**
     * Created on the first show call and afterwards only refilled; each is dropped only when a
     * show call finds the activity finishing.
     */
    private PopupWindow listPop, remainPop;

    /**
     * Radio group of the most recently built or reused check dialog. getCheckId reads it, and
     * showComfirmCheckDialog clears its selection before each showing.
     */
    private RadioGroup radioGroup;

    private LayoutInflater inflater;

    private BaseActivity baseActivity;

    /**
     * Three quarters of the screen width, used as the width of the centred dialogs. It is static
     * so that the static OnImageResult can read it, and each new ToolOfDialog overwrites it for
     * all instances.
     */
    private static int width;

    /**
     * Content padding in pixels from the text_20 dimension. When the image view is shown, the top
     * padding is reduced to two thirds of this value.
     */
    private int padding;

    /**
     * Full screen width, used as the minimum width of the bottom sheets.
     */
    private int widthFull;

    private int heightFull;

    private SyncBitmap syncBitmap;

    /**
     * Sizes are computed here once, and every dialog built later uses them even if the display
     * size changes. For example, a 1080 by 1920 display gives widthFull 1080, width 810 and
     * heightFull 1920.
     */
    public ToolOfDialog(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
        this.syncBitmap = SyncBitmap.create(baseActivity);
        this.inflater = (LayoutInflater) baseActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        WindowManager wm = (WindowManager) baseActivity.getSystemService(Context.WINDOW_SERVICE);
        widthFull = wm.getDefaultDisplay().getWidth();
        // Multiplying before dividing keeps integer precision: 1080 * 3 / 4 = 810, and an odd
        // width such as 1081 gives 3243 / 4 = 810.
        width = widthFull * 3 / 4;
        heightFull = wm.getDefaultDisplay().getHeight();
        // getDimension returns pixels as a float, and the cast drops the fraction, so 30.75
        // becomes 30.
        padding = (int) baseActivity.getResources().getDimension(R.dimen.text_20);
    }

    /**
     * Hides every cached dialog and popup that is currently showing, ending with the reward
     * dialog. References stay set, so the next show call reuses the same objects. The reward
     * dialog's close view calls this method, so closing it also closes any other open window of
     * this instance.
     */
    public void dismissDialog() {
        if (ensureDialog != null && ensureDialog.isShowing()) {
            ensureDialog.dismiss();
        }
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        if (confirmCheckDialog != null && confirmCheckDialog.isShowing()) {
            confirmCheckDialog.dismiss();
        }
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        if (checkImageDialog != null && checkImageDialog.isShowing()) {
            checkImageDialog.dismiss();
        }
        if (checkListDialog != null && checkListDialog.isShowing()) {
            checkListDialog.dismiss();
        }
        if (messageDialog != null && messageDialog.isShowing()) {
            messageDialog.dismiss();
        }
        if (listPop != null && listPop.isShowing()) {
            listPop.dismiss();
        }
        if (remainPop != null && remainPop.isShowing()) {
            remainPop.dismiss();
        }

        dismissRewardDialog();
    }

    /**
     * Closes only the reward dialog and leaves the others showing.
     */
    public void dismissRewardDialog() {
        if (rewardDialog != null && rewardDialog.isShowing()) {
            rewardDialog.dismiss();
        }
    }

    /**
     * Dropdown lists
     */
    public PopupWindow showListPop(View view, ListAdapter adapter, OnItemClickListener itemClickListener) {
        // On a finishing activity the popup reference is dropped and null is returned, instead of
        // showing over a closing window.
        if (baseActivity.isFinishing()) {
            listPop = null;
        } else {
            ListView list;
            // The first call builds the popup with a transparent background, full width and
            // wrapped height. Later calls only find the ListView again inside the existing content
            // view.
            if (listPop == null) {
                listPop = new PopupWindow(baseActivity);
                listPop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                listPop.setWidth(LayoutParams.MATCH_PARENT);
                listPop.setHeight(LayoutParams.WRAP_CONTENT);
                LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.alert_pop_list_layout, null);
                listPop.setContentView(layout);
                list = (ListView) layout.findViewById(R.id.content_list);
            } else {
                View layout = listPop.getContentView();
                list = (ListView) layout.findViewById(R.id.content_list);
            }
            // The adapter and item listener are replaced on every call, so the popup shows only
            // the latest caller's data and click handling.
            list.setAdapter(adapter);
            list.setOnItemClickListener(itemClickListener);
            // Touch, focus and outside-touch flags are reapplied before each showing. This list
            // allows outside touches, unlike the prompt popup.
            listPop.setTouchable(true);
            listPop.setFocusable(true);
            listPop.setOutsideTouchable(true);
            // Anchored directly below the given view.
            listPop.showAsDropDown(view);
            return listPop;
        }
        return null;
    }

    /**
     * Prompt box
     */
    public PopupWindow showRemaintPop(View view, String info) {
        if (baseActivity.isFinishing()) {
            remainPop = null;
        } else {
            TextView textView;
            // The content is a plain TextView created in code rather than inflated, so on reuse
            // the content view itself is cast back to TextView.
            if (remainPop == null) {
                remainPop = new PopupWindow(baseActivity);
                remainPop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                remainPop.setWidth(LayoutParams.MATCH_PARENT);
                remainPop.setHeight(LayoutParams.WRAP_CONTENT);
                textView = new TextView(baseActivity);
                remainPop.setContentView(textView);
            } else {
                textView = (TextView) remainPop.getContentView();
            }
            // The background is set on every call, including on reuse, before the new text.
            textView.setBackgroundResource(R.drawable.xb_bg_corner3_blue0);
            textView.setText(info);
            remainPop.setTouchable(true);
            remainPop.setFocusable(true);
            // Outside touches are turned off here, unlike in the list popup.
            remainPop.setOutsideTouchable(false);
            // Placed at the bottom of the window that holds the given view, with no offset.
            remainPop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
            return remainPop;
        }

        return null;
    }

    /**
     * Confirm dialog without a dismiss listener, no image and the layout's default button labels;
     * it delegates down to the eight-argument form.
     */
    public Dialog showComfirmDialog(OnClickListener onConfirmClick, OnClickListener onCancelClick, String title, CharSequence content) {
        return showComfirmDialog(null, onConfirmClick, onCancelClick, title, content);
    }

    public Dialog showComfirmDialog(OnDismissListener listener, OnClickListener onConfirmClick, OnClickListener onCancelClick, String title,
                                    CharSequence content) {
        return showComfirmDialog(listener, onConfirmClick, onCancelClick, title, content, false);
    }

    public Dialog showComfirmDialog(OnDismissListener listener, OnClickListener onConfirmClick, OnClickListener onCancelClick, String title,
                                    CharSequence content, boolean isShowImage) {
        // Null labels mean both buttons keep their current texts.
        return showComfirmDialog(listener, onConfirmClick, onCancelClick, title, content, null, null, isShowImage);
    }

    /**
     * Shows the shared two-button confirm dialog. On first use it inflates
     * alert_dialog_comfirm_layout at width by wrap-content; afterwards it looks each view up
     * through the dialog window and rebinds it. Both branches apply the same title, content,
     * image, padding, listener and label rules, so a change to one branch must be mirrored in the
     * other.
     */
    public Dialog showComfirmDialog(OnDismissListener listener, OnClickListener onConfirmClick, OnClickListener onCancelClick, String title,
                                    CharSequence content, String leftInfo, String rightInfo, boolean isShowImage) {
        if (baseActivity.isFinishing()) {
            confirmDialog = null;
        } else {
            if (confirmDialog != null) {
                // The dismiss listener is replaced on each call, so passing null removes one that
                // an earlier caller set on this same dialog.
                confirmDialog.setOnDismissListener(listener);
                Window wind = confirmDialog.getWindow();
                // In this layout the title lookup uses dialogTitle for both the hidden view and
                // the text view, so the title view itself is hidden when the title is null or
                // empty.
                View titleOut = wind.findViewById(R.id.dialogTitle);
                if (TextUtils.isEmpty(title)) {
                    titleOut.setVisibility(View.GONE);
                } else {
                    titleOut.setVisibility(View.VISIBLE);
                    TextView dialogTitle = (TextView) wind.findViewById(R.id.dialogTitle);
                    dialogTitle.setText(title);
                }
                TextView dialogContent = (TextView) wind.findViewById(R.id.dialogContent);
                dialogContent.setText(content);
                LinearLayout contentOut = (LinearLayout) wind.findViewById(R.id.contentOut);
                TextView dialogImage = (TextView) wind.findViewById(R.id.dialogImage);
                // With the image shown, the top padding drops to two thirds of the side padding:
                // padding 30 gives a top of 20 and 30 elsewhere. Without the image, all four sides
                // are padding.
                if (isShowImage) {
                    contentOut.setPadding(padding, padding * 2 / 3, padding, padding);
                    dialogImage.setVisibility(View.VISIBLE);
                } else {
                    dialogImage.setVisibility(View.GONE);
                    contentOut.setPadding(padding, padding, padding, padding);
                }
                Button dialogEnsure = (Button) wind.findViewById(R.id.dialogEnsure);
                dialogEnsure.setOnClickListener(onConfirmClick);
                Button dialogCancel = (Button) wind.findViewById(R.id.dialogCancel);
                dialogCancel.setOnClickListener(onCancelClick);
                // An empty or null label skips setText, so on reuse the button keeps whatever
                // label an earlier call set rather than returning to the layout text.
                if (!TextUtils.isEmpty(rightInfo)) {
                    dialogCancel.setText(rightInfo);
                }
                if (!TextUtils.isEmpty(leftInfo)) {
                    dialogEnsure.setText(leftInfo);
                }
            } else {
                // Touches outside do not cancel this dialog, so it closes through its buttons, the
                // back key or dismissDialog.
                confirmDialog = new Dialog(baseActivity, R.style.MMTheme_DataSheet1);
                confirmDialog.setOnDismissListener(listener);
                confirmDialog.setCanceledOnTouchOutside(false);
                LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.alert_dialog_comfirm_layout, null);
                View titleOut = layout.findViewById(R.id.dialogTitle);
                if (TextUtils.isEmpty(title)) {
                    titleOut.setVisibility(View.GONE);
                } else {
                    titleOut.setVisibility(View.VISIBLE);
                    TextView dialogTitle = (TextView) layout.findViewById(R.id.dialogTitle);
                    dialogTitle.setText(title);
                }
                TextView dialogContent = (TextView) layout.findViewById(R.id.dialogContent);
                dialogContent.setText(content);
                Button dialogEnsure = (Button) layout.findViewById(R.id.dialogEnsure);
                dialogEnsure.setOnClickListener(onConfirmClick);
                Button dialogCancel = (Button) layout.findViewById(R.id.dialogCancel);
                dialogCancel.setOnClickListener(onCancelClick);
                if (!TextUtils.isEmpty(rightInfo)) {
                    dialogCancel.setText(rightInfo);
                }
                if (!TextUtils.isEmpty(leftInfo)) {
                    dialogEnsure.setText(leftInfo);
                }
                LinearLayout contentOut = (LinearLayout) layout.findViewById(R.id.contentOut);
                TextView dialogImage = (TextView) layout.findViewById(R.id.dialogImage);
                if (isShowImage) {
                    contentOut.setPadding(padding, padding * 2 / 3, padding, padding);
                    dialogImage.setVisibility(View.VISIBLE);
                } else {
                    dialogImage.setVisibility(View.GONE);
                    contentOut.setPadding(padding, padding, padding, padding);
                }
                // Width is three quarters of the screen and height wraps the content.
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                confirmDialog.setContentView(layout, params);
            }
            confirmDialog.show();
            return confirmDialog;
        }

        return null;
    }

    /**
     * Returns the checked radio button id from the last check dialog. It returns -1 when no check
     * dialog has been built yet, or, as RadioGroup does, when nothing is checked. The selection is
     * cleared only when the dialog is shown again, so after dismissal this still reports the last
     * choice.
     */
    public int getCheckId() {
        if (radioGroup != null) {
            return radioGroup.getCheckedRadioButtonId();
        }
        return -1;
    }

    /**
     * Works like the confirm dialog, but is inflated from alert_dialog_comfirm_check, which holds
     * a radio group read later through getCheckId. Here rightInfo labels the ensure button and
     * leftInfo the cancel button, the reverse of showComfirmDialog.
     */
    public Dialog showComfirmCheckDialog(OnDismissListener listener, OnClickListener onConfirmClick, OnClickListener onCancelClick, String title,
                                         CharSequence content, String leftInfo, String rightInfo, boolean isShowImage) {
        if (baseActivity.isFinishing()) {
            confirmCheckDialog = null;
        } else {
            // Clears the previous selection before showing, so getCheckId reports only a choice
            // made during this showing. On the very first call the group is still null and this
            // step is skipped.
            if (radioGroup != null) {
                radioGroup.clearCheck();
            }
            if (confirmCheckDialog != null) {
                confirmCheckDialog.setOnDismissListener(listener);
                Window wind = confirmCheckDialog.getWindow();
                View titleOut = wind.findViewById(R.id.dialogTitle);
                if (TextUtils.isEmpty(title)) {
                    titleOut.setVisibility(View.GONE);
                } else {
                    titleOut.setVisibility(View.VISIBLE);
                    TextView dialogTitle = (TextView) wind.findViewById(R.id.dialogTitle);
                    dialogTitle.setText(title);
                }
                // Fetched again from the window so radioGroup refers to the group inside the
                // dialog being shown.
                radioGroup = (RadioGroup) wind.findViewById(R.id.olddevicerecover);
                TextView dialogContent = (TextView) wind.findViewById(R.id.dialogContent);
                dialogContent.setText(content);
                LinearLayout contentOut = (LinearLayout) wind.findViewById(R.id.contentOut);
                TextView dialogImage = (TextView) wind.findViewById(R.id.dialogImage);
                if (isShowImage) {
                    contentOut.setPadding(padding, padding * 2 / 3, padding, padding);
                    dialogImage.setVisibility(View.VISIBLE);
                } else {
                    dialogImage.setVisibility(View.GONE);
                    contentOut.setPadding(padding, padding, padding, padding);
                }
                Button dialogEnsure = (Button) wind.findViewById(R.id.dialogEnsure);
                dialogEnsure.setOnClickListener(onConfirmClick);
                Button dialogCancel = (Button) wind.findViewById(R.id.dialogCancel);
                dialogCancel.setOnClickListener(onCancelClick);
                if (!TextUtils.isEmpty(rightInfo)) {
                    dialogEnsure.setText(rightInfo);
                }
                if (!TextUtils.isEmpty(leftInfo)) {
                    dialogCancel.setText(leftInfo);
                }
            } else {
                confirmCheckDialog = new Dialog(baseActivity, R.style.MMTheme_DataSheet1);
                confirmCheckDialog.setOnDismissListener(listener);
                confirmCheckDialog.setCanceledOnTouchOutside(false);
                LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.alert_dialog_comfirm_check, null);
                // Stored right after inflating so getCheckId can read it once the dialog is up.
                radioGroup = (RadioGroup) layout.findViewById(R.id.olddevicerecover);
                View titleOut = layout.findViewById(R.id.dialogTitle);
                if (TextUtils.isEmpty(title)) {
                    titleOut.setVisibility(View.GONE);
                } else {
                    titleOut.setVisibility(View.VISIBLE);
                    TextView dialogTitle = (TextView) layout.findViewById(R.id.dialogTitle);
                    dialogTitle.setText(title);
                }
                TextView dialogContent = (TextView) layout.findViewById(R.id.dialogContent);
                dialogContent.setText(content);
                Button dialogEnsure = (Button) layout.findViewById(R.id.dialogEnsure);
                dialogEnsure.setOnClickListener(onConfirmClick);
                Button dialogCancel = (Button) layout.findViewById(R.id.dialogCancel);
                dialogCancel.setOnClickListener(onCancelClick);
                if (!TextUtils.isEmpty(rightInfo)) {
                    dialogEnsure.setText(rightInfo);
                }
                if (!TextUtils.isEmpty(leftInfo)) {
                    dialogCancel.setText(leftInfo);
                }
                LinearLayout contentOut = (LinearLayout) layout.findViewById(R.id.contentOut);
                TextView dialogImage = (TextView) layout.findViewById(R.id.dialogImage);
                if (isShowImage) {
                    contentOut.setPadding(padding, padding * 2 / 3, padding, padding);
                    dialogImage.setVisibility(View.VISIBLE);
                } else {
                    dialogImage.setVisibility(View.GONE);
                    contentOut.setPadding(padding, padding, padding, padding);
                }
                // Same sizing as the confirm dialog: three quarters of the screen wide, height
                // wrapping the content.
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                confirmCheckDialog.setContentView(layout, params);
            }
            confirmCheckDialog.show();
            return confirmCheckDialog;
        }

        return null;
    }

    /**
     * Single-button dialog with no dismiss listener and no image.
     */
    public Dialog showEnsureDialog(OnClickListener onEnsureClick, String title, String content) {
        return showEnsureDialog(null, onEnsureClick, title, content);
    }

    public Dialog showEnsureDialog(OnDismissListener listener, OnClickListener onEnsureClick, String title, String content) {
        return showEnsureDialog(listener, onEnsureClick, title, content, false);
    }

    /**
     * Reuses ensureDialog only when it was built from alert_dialog_ensure_layout. If it holds a
     * layout from the resource-id overload, that dialog is dismissed and a new one is inflated.
     * Unlike the confirm dialogs, the title here is hidden through its titleOut container rather
     * than the title text view.
     */
    public Dialog showEnsureDialog(OnDismissListener listener, OnClickListener onEnsureClick, String title, String content, boolean isShowImage) {
        if (baseActivity.isFinishing()) {
            ensureDialog = null;
        } else {
            if (ensureDialog != null && ensureLayoutId == R.layout.alert_dialog_ensure_layout) {
                ensureDialog.setOnDismissListener(listener);
                Window wind = ensureDialog.getWindow();
                View titleOut = wind.findViewById(R.id.titleOut);
                if (TextUtils.isEmpty(title)) {
                    titleOut.setVisibility(View.GONE);
                } else {
                    titleOut.setVisibility(View.VISIBLE);
                    TextView dialogTitle = (TextView) wind.findViewById(R.id.dialogTitle);
                    dialogTitle.setText(title);
                }
                TextView dialogContent = (TextView) wind.findViewById(R.id.dialogContent);
                dialogContent.setText(content);
                LinearLayout contentOut = (LinearLayout) wind.findViewById(R.id.contentOut);
                TextView dialogImage = (TextView) wind.findViewById(R.id.dialogImage);
                if (isShowImage) {
                    contentOut.setPadding(padding, padding * 2 / 3, padding, padding);
                    dialogImage.setVisibility(View.VISIBLE);
                } else {
                    dialogImage.setVisibility(View.GONE);
                    contentOut.setPadding(padding, padding, padding, padding);
                }
                Button dialogEnsure = (Button) wind.findViewById(R.id.dialogEnsure);
                dialogEnsure.setOnClickListener(onEnsureClick);
            } else {
                // Dismissing before replacing the field keeps the old dialog from staying on
                // screen once nothing refers to it any more.
                if (ensureDialog != null) {
                    ensureDialog.dismiss();
                }
                ensureDialog = new Dialog(baseActivity, R.style.MMTheme_DataSheet1);
                // Recording the layout lets the next call choose between reuse and rebuild.
                ensureLayoutId = R.layout.alert_dialog_ensure_layout;
                ensureDialog.setOnDismissListener(listener);
                ensureDialog.setCanceledOnTouchOutside(false);
                LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.alert_dialog_ensure_layout, null);
                View titleOut = layout.findViewById(R.id.titleOut);
                if (TextUtils.isEmpty(title)) {
                    titleOut.setVisibility(View.GONE);
                } else {
                    titleOut.setVisibility(View.VISIBLE);
                    TextView dialogTitle = (TextView) layout.findViewById(R.id.dialogTitle);
                    dialogTitle.setText(title);
                }
                TextView dialogContent = (TextView) layout.findViewById(R.id.dialogContent);
                dialogContent.setText(content);
                Button dialogEnsure = (Button) layout.findViewById(R.id.dialogEnsure);
                dialogEnsure.setOnClickListener(onEnsureClick);
                LinearLayout contentOut = (LinearLayout) layout.findViewById(R.id.contentOut);
                TextView dialogImage = (TextView) layout.findViewById(R.id.dialogImage);
                if (isShowImage) {
                    contentOut.setPadding(padding, padding * 2 / 3, padding, padding);
                    dialogImage.setVisibility(View.VISIBLE);
                } else {
                    dialogImage.setVisibility(View.GONE);
                    contentOut.setPadding(padding, padding, padding, padding);
                }
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                ensureDialog.setContentView(layout, params);
            }
            ensureDialog.show();
            return ensureDialog;
        }

        return null;
    }

    /**
     * Ensure dialog built from the given layout resource
     */
    public Dialog showEnsureDialog(OnClickListener onEnsureClick, int resId) {
        if (baseActivity.isFinishing()) {
            ensureDialog = null;
        } else {
            // Same resource as last time, so only the click listener is rebound.
            if (ensureDialog != null && ensureLayoutId == resId) {
                Window wind = ensureDialog.getWindow();
                Button dialogEnsure = (Button) wind.findViewById(R.id.dialogEnsure);
                dialogEnsure.setOnClickListener(onEnsureClick);
            } else {
                if (ensureDialog != null) {
                    ensureDialog.dismiss();
                }
                ensureDialog = new Dialog(baseActivity, R.style.MMTheme_DataSheet1);
                // Recorded so the next call with the same resource reuses this dialog, while the
                // text overload rebuilds it unless this was alert_dialog_ensure_layout.
                ensureLayoutId = resId;
                ensureDialog.setCanceledOnTouchOutside(false);
                LinearLayout layout = (LinearLayout) inflater.inflate(resId, null);
                Button dialogEnsure = (Button) layout.findViewById(R.id.dialogEnsure);
                dialogEnsure.setOnClickListener(onEnsureClick);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                ensureDialog.setContentView(layout, params);
            }
            ensureDialog.show();
            return ensureDialog;
        }

        return null;
    }

    /**
     * Bottom sheet with a title, a grid of items and a cancel button. The Dialog is created with
     * the passed context rather than baseActivity, while the views come from the activity's
     * inflater.
     */
    public Dialog showGridAlert(Context context, ListAdapter adapter, OnItemClickListener onItemClickListener, String title) {
        if (baseActivity.isFinishing()) {
            shareDialog = null;
        } else {
            TextView titleText;
            TextView cancelBtn;
            GridView list;
            if (shareDialog == null) {
                shareDialog = new Dialog(context, R.style.MMTheme_DataSheet);
                LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.alert_dialog_menu_layout, null);
                layout.setMinimumWidth(10000);
                Window w = shareDialog.getWindow();
                // Window attributes are set to bottom gravity with x 0 and applied through
                // onWindowAttributesChanged before the content view is set.
                WindowManager.LayoutParams lp = w.getAttributes();
                lp.x = 0;
                lp.y = -1000;
                lp.gravity = Gravity.BOTTOM;
                shareDialog.onWindowAttributesChanged(lp);
                // Unlike the confirm dialogs, tapping outside closes this sheet.
                shareDialog.setCanceledOnTouchOutside(true);
                shareDialog.setContentView(layout);
                titleText = (TextView) layout.findViewById(R.id.dialogTitle);
                cancelBtn = (TextView) layout.findViewById(R.id.dialogCancel);
                list = (GridView) layout.findViewById(R.id.content_list);
            } else {
                Window window = shareDialog.getWindow();
                titleText = (TextView) window.findViewById(R.id.dialogTitle);
                cancelBtn = (TextView) window.findViewById(R.id.dialogCancel);
                list = (GridView) window.findViewById(R.id.content_list);
            }
            titleText.setText(title);
            // A new cancel listener is attached on every call; it dismisses whatever the
            // shareDialog field holds when clicked.
            cancelBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    shareDialog.dismiss();
                }
            });
            // The adapter and item listener are replaced each call, so only the latest caller's
            // items and handler apply.
            list.setAdapter(adapter);
            list.setOnItemClickListener(onItemClickListener);
            shareDialog.show();
            return shareDialog;
        }

        return null;
    }

    /**
     * Bottom sheet with two items, wired to the take-photo and pick-album callbacks, and a cancel
     * row. It spans widthFull, sits at the bottom gravity and closes on an outside tap.
     */
    public Dialog showCheckImage(OnDismissListener listener, OnClickListener onTakePhotoClick, OnClickListener onPickAlbumClick) {
        if (baseActivity.isFinishing()) {
            checkImageDialog = null;
        } else {
            if (checkImageDialog != null) {
                // On reuse only the dismiss listener and the two item listeners are rebound; the
                // cancel handler attached at build time stays.
                checkImageDialog.setOnDismissListener(listener);
                Window wind = checkImageDialog.getWindow();
                View item1 = wind.findViewById(R.id.item1);
                View item2 = wind.findViewById(R.id.item2);
                item1.setOnClickListener(onTakePhotoClick);
                item2.setOnClickListener(onPickAlbumClick);
            } else {
                checkImageDialog = new Dialog(baseActivity, R.style.MMTheme_DataSheet);
                checkImageDialog.setCanceledOnTouchOutside(true);
                checkImageDialog.setOnDismissListener(listener);
                LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.alert_dialog_checkimage, null);
                // widthFull as the minimum width makes the sheet span the whole screen width.
                layout.setMinimumWidth(widthFull);
                Window w = checkImageDialog.getWindow();
                WindowManager.LayoutParams lp = w.getAttributes();
                lp.x = 0;
                lp.y = -1000;
                lp.gravity = Gravity.BOTTOM;
                checkImageDialog.onWindowAttributesChanged(lp);
                View cancel = layout.findViewById(R.id.cancel);
                cancel.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // Reads the field at click time, so it dismisses whatever dialog the field
                        // holds then.
                        if (checkImageDialog != null) {
                            checkImageDialog.dismiss();
                        }
                    }
                });
                View item1 = layout.findViewById(R.id.item1);
                View item2 = layout.findViewById(R.id.item2);
                item1.setOnClickListener(onTakePhotoClick);
                item2.setOnClickListener(onPickAlbumClick);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                checkImageDialog.setContentView(layout, params);
            }
            checkImageDialog.show();
            return checkImageDialog;
        }

        return null;
    }

    /**
     * Check list with no preselected entries and no OK button.
     */
    public Dialog showCheckList(List<?> listBeans, AdapterView.OnItemClickListener itemListener) {
        return showCheckList(listBeans, itemListener, null);
    }

    public Dialog showCheckList(List<?> listBeans, AdapterView.OnItemClickListener itemListener, ArrayList<String> selectedS) {
        return showCheckList(listBeans, itemListener, selectedS, null);
    }

    /**
     * Bottom sheet with a ListView backed by a new DialogCheckListAdapter on every call, filled
     * with listBeans and marked from the selectedS strings. The OK row is shown and wired only
     * when okClick is non-null, and hidden otherwise.
     */
    public Dialog showCheckList(List<?> listBeans, AdapterView.OnItemClickListener itemListener, ArrayList<String> selectedS, OnClickListener okClick) {
        if (baseActivity.isFinishing()) {
            checkListDialog = null;
        } else {
            if (checkListDialog != null) {
                Window wind = checkListDialog.getWindow();
                View okOut = wind.findViewById(R.id.okOut);
                if (okClick != null) {
                    okOut.setVisibility(View.VISIBLE);
                    View okBtn = wind.findViewById(R.id.ok);
                    okBtn.setOnClickListener(okClick);
                } else {
                    okOut.setVisibility(View.GONE);
                }
                ListView listView = (ListView) wind.findViewById(R.id.listView);
                // A fresh adapter per call means no adapter state from an earlier showing carries
                // over beyond what selectedS passes in.
                DialogCheckListAdapter adapter = new DialogCheckListAdapter(baseActivity);
                adapter.setSelectedS(selectedS);
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(itemListener);
                // setData comes after the adapter is attached and its selection is set, in both
                // branches.
                adapter.setData(listBeans);
            } else {
                checkListDialog = new Dialog(baseActivity, R.style.MMTheme_DataSheet);
                checkListDialog.setCanceledOnTouchOutside(true);
                LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.alert_dialog_checklist, null);
                View okOut = layout.findViewById(R.id.okOut);
                if (okClick != null) {
                    okOut.setVisibility(View.VISIBLE);
                    View okBtn = layout.findViewById(R.id.ok);
                    okBtn.setOnClickListener(okClick);
                } else {
                    okOut.setVisibility(View.GONE);
                }
                layout.setMinimumWidth(widthFull);
                // Bottom gravity with x 0 is applied through onWindowAttributesChanged, along with
                // a window height of 100, before the content view is added at match-parent by
                // wrap-content.
                Window w = checkListDialog.getWindow();
                WindowManager.LayoutParams lp = w.getAttributes();
                lp.x = 0;
                lp.y = -1000;
                lp.height = 100;
                lp.gravity = Gravity.BOTTOM;
                checkListDialog.onWindowAttributesChanged(lp);
                ListView listView = (ListView) layout.findViewById(R.id.listView);
                DialogCheckListAdapter adapter = new DialogCheckListAdapter(baseActivity);
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(itemListener);
                adapter.setSelectedS(selectedS);
                adapter.setData(listBeans);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                checkListDialog.setContentView(layout, params);
            }
            checkListDialog.show();
            return checkListDialog;
        }

        return null;
    }

    /**
     * Reward dialog whose two action buttons appear only when their listeners are non-null, and
     * whose info line appears only when its text is non-empty. The close view calls dismissDialog,
     * which closes every window this instance manages, not only this one.
     */
    public Dialog showRewardDialog(final OnDismissListener listener, final OnClickListener onVerifyClick, final OnClickListener onEnsureClick,
                                   String dialogContentStr, String dialogYenStr, String dialogInfoStr) {
        if (baseActivity.isFinishing()) {
            rewardDialog = null;
        } else {
            // A fresh close listener is created each call, but it does the same thing every time.
            OnClickListener rewardCloseClick = new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    dismissDialog();
                }
            };
            TextView dialogContent;
            TextView dialogYen;
            TextView dialogInfo;
            Button dialogEnsure;
            Button toVerify;
            View rewardClose;
            // On reuse the views are found through the window; otherwise alert_dialog_reward is
            // inflated with its own wrap size, not the three-quarter width.
            if (rewardDialog != null) {
                rewardDialog.setOnDismissListener(listener);
                Window window = rewardDialog.getWindow();
                dialogContent = (TextView) window.findViewById(R.id.dialogContent);
                dialogYen = (TextView) window.findViewById(R.id.dialogYen);
                dialogInfo = (TextView) window.findViewById(R.id.dialogInfo);
                dialogEnsure = (Button) window.findViewById(R.id.dialogEnsure);
                toVerify = (Button) window.findViewById(R.id.toVerify);
                rewardClose = window.findViewById(R.id.rewardClose);
            } else {
                rewardDialog = new Dialog(baseActivity, R.style.MMTheme_DataSheet2);
                rewardDialog.setOnDismissListener(listener);
                rewardDialog.setCanceledOnTouchOutside(false);
                LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.alert_dialog_reward, null);
                dialogContent = (TextView) layout.findViewById(R.id.dialogContent);
                dialogYen = (TextView) layout.findViewById(R.id.dialogYen);
                dialogInfo = (TextView) layout.findViewById(R.id.dialogInfo);
                dialogEnsure = (Button) layout.findViewById(R.id.dialogEnsure);
                toVerify = (Button) layout.findViewById(R.id.toVerify);
                rewardClose = layout.findViewById(R.id.rewardClose);
                rewardDialog.setContentView(layout);
            }
            // Fake bold is set on the paint of the content and amount views on every call, and
            // nothing here turns it off.
            dialogContent.getPaint().setFakeBoldText(true);
            dialogContent.setText(dialogContentStr);
            dialogYen.getPaint().setFakeBoldText(true);
            dialogYen.setText(dialogYenStr);
            dialogInfo.setText(dialogInfoStr);
            // A null or empty info string hides the info line, so no blank row is left.
            if (TextUtils.isEmpty(dialogInfoStr)) {
                dialogInfo.setVisibility(View.GONE);
            } else {
                dialogInfo.setVisibility(View.VISIBLE);
            }
            // The listener is set before the visibility check, so a null listener both clears the
            // old click handler and hides the button.
            dialogEnsure.setOnClickListener(onEnsureClick);
            if (onEnsureClick == null) {
                dialogEnsure.setVisibility(View.GONE);
            } else {
                dialogEnsure.setVisibility(View.VISIBLE);
            }
            toVerify.setOnClickListener(onVerifyClick);
            if (onVerifyClick == null) {
                toVerify.setVisibility(View.GONE);
            } else {
                toVerify.setVisibility(View.VISIBLE);
            }
            rewardClose.setOnClickListener(rewardCloseClick);
            rewardDialog.show();
            return rewardDialog;
        }

        return null;
    }

    /**
     * Message dialog sized width by width * 500 / 546; with width 810 the initial height is 405000
     * / 546 = 741. Its background is loaded from url through syncBitmap, and the OnImageResult
     * callback then resizes the window to the image's aspect ratio. An outside tap closes it.
     */
    public Dialog showMessageDialog(final OnDismissListener listener, OnClickListener onEnsureClick, String url) {
        if (baseActivity.isFinishing()) {
            messageDialog = null;
        } else {
            LinearLayout bgOut;
            LinearLayout devOut;
            if (messageDialog != null) {
                messageDialog.setOnDismissListener(listener);
                Window wind = messageDialog.getWindow();
                bgOut = (LinearLayout) wind.findViewById(R.id.bgOut);
                devOut = (LinearLayout) wind.findViewById(R.id.devOut);
                Button dialogEnsure = (Button) wind.findViewById(R.id.dialogEnsure);
                dialogEnsure.setOnClickListener(onEnsureClick);
            } else {
                messageDialog = new Dialog(baseActivity, R.style.MMTheme_DataSheet2);
                messageDialog.setOnDismissListener(listener);
                messageDialog.setCanceledOnTouchOutside(true);
                LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.alert_dialog_message, null);
                bgOut = (LinearLayout) layout.findViewById(R.id.bgOut);
                devOut = (LinearLayout) layout.findViewById(R.id.devOut);
                Button dialogEnsure = (Button) layout.findViewById(R.id.dialogEnsure);
                dialogEnsure.setOnClickListener(onEnsureClick);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, width * 500 / 546);
                messageDialog.setContentView(layout, params);
            }
            // A new callback per call captures this dialog's views. It is created after the
            // if/else because the views come from whichever branch ran.
            OnGetBitmapListener getBitmapListener = new OnImageResult(devOut, bgOut, baseActivity, messageDialog);
            // The request is made before show(); whenever onGetBitmap runs, it resizes this
            // dialog's window and sets its background.
            syncBitmap.getBitmap(url, getBitmapListener);
            messageDialog.show();
            return messageDialog;
        }

        return null;
    }

    /**
     * Bitmap callback for showMessageDialog. As a static class it cannot reach instance fields, so
     * it reads the static width and holds its own references to the views, activity and dialog.
     */
    private static class OnImageResult implements OnGetBitmapListener {

        private LinearLayout bgOut;
        private LinearLayout devOut;
        private Activity activity;
        private Dialog dialog;

        public OnImageResult(LinearLayout devOut, LinearLayout bgOut, Activity activity, Dialog dialog) {
            this.bgOut = bgOut;
            this.activity = activity;
            this.dialog = dialog;
            this.devOut = devOut;
        }

        @Override
        public void onGetBitmap(Bitmap bitmap) {
            // Does nothing once the activity is finishing or when bgOut or the activity is
            // missing.
            if (bgOut != null && activity != null && !activity.isFinishing()) {
                if (bitmap != null) {
                    float bW = bitmap.getWidth();
                    float bH = bitmap.getHeight();
                    // Fallback height when the bitmap reports no size; with width 810 it is 741.
                    int windH = ToolOfDialog.width * 500 / 546;
                    if (bW > 0 && bH > 0) {
                        // Height follows the image's height-to-width ratio: a 600 by 400 bitmap
                        // gives a rate of 0.667, so the height is 810 * 0.667 = 540.
                        float rate = (bH) / (bW);
                        windH = (int) (ToolOfDialog.width * rate);
                    }
                    if (dialog != null) {
                        Window dialogWindow = dialog.getWindow();
                        // The window and the devOut container both get width by windH so the
                        // content matches the resized window. requestLayout makes devOut pick up
                        // its changed params.
                        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                        lp.width = ToolOfDialog.width;// the width of layer
                        lp.height = windH; // the height of layer
                        dialogWindow.setAttributes(lp);
                        ViewGroup.LayoutParams params = devOut.getLayoutParams();
                        params.height = windH;
                        params.width = ToolOfDialog.width;
                        devOut.requestLayout();
                    }
                    // The bitmap becomes bgOut's background and is stretched to its bounds.
                    bgOut.setBackgroundDrawable(new BitmapDrawable(bitmap));
                } else {
                    // A null bitmap falls back to the dialog_message drawable, and the window
                    // keeps its current size.
                    bgOut.setBackgroundResource(R.drawable.dialog_message);
                }
            }
        }

        @Override
        public void onStart() {
        }

        @Override
        public Bitmap onDoing(Bitmap bitmap) {
            return null;
        }

    }

}
