/*
 * Drives the label and frame animation of one loading row, either header or footer. setImageView
 * takes the view's background as an AnimationDrawable and, when the view has a parent, uses Glide
 * to load a GIF into a sibling with id gifView. The start and stop methods then swap the label and
 * run or reset the animation, and custom headInfo or footInfo text replaces the default string
 * resources. setTextView must be called before any start or stop method, since those write to
 * textView without a null check.
 */
package com.wp.common.ui.views.slidviews;

import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.norneto.sandeyiliao.R;

public class ViewHolder {

	private View imageView = null;

	private TextView textView = null;

	private AnimationDrawable freshAnimation;

	private DrawableTypeRequest<Integer> drawable;

	private ImageView gifView;

	private String headInfo;

	private String footInfo;

	public View getImageView() {
		return imageView;
	}

	public void setImageView(View imageView) {
		if (imageView != null) {
			// The background must be an AnimationDrawable or null for this cast to hold.
			freshAnimation = (AnimationDrawable) imageView.getBackground();
			ViewParent parent = imageView.getParent();
			if (parent != null) {
				ViewGroup parentGroup = (ViewGroup) parent;
				// Searched within the image view's parent group, so the GIF view has to be a
				// descendant of that same group.
				gifView = (ImageView) parentGroup.findViewById(R.id.gifView);

				RequestManager glide = Glide
						.with(parentGroup.getContext());

				// The GIF resource is loaded once, at the moment the image view is assigned.
				drawable = glide.load(R.drawable.loading);
				if (gifView != null && drawable != null) {
					drawable.asGif().into(gifView);
				}

				hideGif();
			}
		}
		this.imageView = imageView;
	}

	private void hideGif() {
	}

	private void showGif() {
	}

	public TextView getTextView() {
		return textView;
	}

	public void setTextView(TextView textView) {
		this.textView = textView;
	}

	public void startHeadFresh() {
		if (!TextUtils.isEmpty(getHeadInfo())) {
			textView.setText(getHeadInfo() + "...");
		} else {
			textView.setText(R.string.slid_head_freshing);
		}
		if (freshAnimation != null) {
			freshAnimation.start();
		}
		showGif();
	}

	public void stopHeadFresh() {
		if (!TextUtils.isEmpty(getHeadInfo())) {
			textView.setText(getHeadInfo());
		} else {
			textView.setText(R.string.slid_head_tofresh);
		}

		if (freshAnimation != null) {
			freshAnimation.stop();
			// Returning to frame 0 leaves the idle row showing a still first image.
			freshAnimation.selectDrawable(0);
		}

		hideGif();
	}

	public void startFootFresh() {
		if (!TextUtils.isEmpty(getFootInfo())) {
			textView.setText(getFootInfo());
		} else {
			textView.setText(R.string.slid_foot_adding);
		}
		if (freshAnimation != null) {
			freshAnimation.start();
		}
	}

	public void stopFootFresh() {
		if (!TextUtils.isEmpty(getFootInfo())) {
			textView.setText(getFootInfo() + "...");
		} else {
			textView.setText(R.string.slid_foot_toadd);
		}

		if (freshAnimation != null) {
			freshAnimation.stop();
			freshAnimation.selectDrawable(0);
		}
	}

	public String getHeadInfo() {
		return headInfo;
	}

	public void setHeadInfo(String headInfo) {
		this.headInfo = headInfo;
	}

	public String getFootInfo() {
		return footInfo;
	}

	public void setFootInfo(String footInfo) {
		this.footInfo = footInfo;
	}

}
