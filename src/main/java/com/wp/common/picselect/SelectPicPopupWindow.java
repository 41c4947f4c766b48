/*
 * Shows a full-screen popup, anchored at the bottom, that offers camera, gallery or cancel, and
 * routes the choice to a PicSelectOperator it owns. showSelect or showCropSelect stores the
 * listener and an optional crop size before showing. A click then starts the operator's matching
 * select method and dismisses the popup. The host activity or fragment must pass its
 * onActivityResult to this window so that the operator can finish and call the listener.
 */
package com.wp.common.picselect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.norneto.sandeyiliao.R;

public class SelectPicPopupWindow extends PopupWindow implements OnClickListener {
	private Activity mContext;
	private PicSelectOperator mPicOpter;
	private View mMenuView;
	private OnSinglePicSelectedListener mListener;
	/**
	 * -1 means no cropping; both values must be set, by showCropSelect, for the crop variants to
	 * be used.
	 */
	private int cropWidth = -1;
	private int cropHeight = -1;

	@SuppressWarnings("deprecation")
	public SelectPicPopupWindow(Activity context) {
		super(context);
		mContext = context;
		mPicOpter = new PicSelectOperator(mContext);
		init();
	}

	@SuppressWarnings("deprecation")
	public SelectPicPopupWindow(Activity context, Fragment mFragment) {
		super(context);
		mContext = context;
		mPicOpter = new PicSelectOperator(mContext, mFragment);
		init();
	}

	private void init() {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.pop_one_pic_select, null);
		mMenuView.findViewById(R.id.tv_cancel).setOnClickListener(this);
		mMenuView.findViewById(R.id.tv_photo).setOnClickListener(this);
		mMenuView.findViewById(R.id.tv_camera).setOnClickListener(this);
		mMenuView.findViewById(R.id.view_empty).setOnClickListener(this);

		this.setContentView(mMenuView);
		// The window fills the screen on a transparent ColorDrawable, so the empty area view_empty
		// can catch taps and close it.
		this.setWidth(RelativeLayout.LayoutParams.FILL_PARENT);
		this.setHeight(RelativeLayout.LayoutParams.FILL_PARENT);
		this.setFocusable(true);
		ColorDrawable dw = new ColorDrawable();
		this.setBackgroundDrawable(dw);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
		case R.id.view_empty:
			dismiss();
			break;
		case R.id.tv_camera:
			// The window is dismissed right after launching, but this object must stay referenced,
			// since its operator holds the listener and file names that the result needs.
			if (cropWidth != -1 && cropHeight != -1) {
				mPicOpter.selectCropPicFromCamera(mListener, cropWidth, cropHeight);
			} else {
				mPicOpter.selectPicFromCamera(mListener);
			}
			dismiss();
			break;
		case R.id.tv_photo:
			if (cropWidth != -1 && cropHeight != -1) {
				mPicOpter.selectCropPicFromPhotos(mListener, cropWidth, cropHeight);
			} else {
				mPicOpter.selectPicFromPhotots(mListener);
			}
			dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * 请在activity中对应位置调用
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mPicOpter != null) {
			mPicOpter.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void showSelect(View parent, OnSinglePicSelectedListener listener) {
		mListener = listener;
		this.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * showSelect does not clear the crop size, so after one call here, later plain shows still
	 * crop.
	 */
	public void showCropSelect(View parent, int cropWidth, int cropHeight, OnSinglePicSelectedListener listener) {
		mListener = listener;
		this.cropWidth = cropWidth;
		this.cropHeight = cropHeight;
		this.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
}
