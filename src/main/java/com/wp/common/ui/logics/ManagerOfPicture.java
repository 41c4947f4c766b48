/*
 * Lets the user set a picture from the camera or the gallery, then hands the result to the hosting
 * BaseActivity. picOnclick records the target view and the crop flag, then shows a choice dialog
 * whose listeners launch the camera (request 7) or the gallery (request 6). The activity must
 * forward its onActivityResult calls to picOnActivityResult. That method passes the URI to
 * clipPhoto, and clipPhoto either returns the URI, opens MultiCutActivity (request 8), or decodes
 * and saves the bitmap. myIcon, isCut and isUri are set before the dialog opens and read when the
 * results come back, so they must not change in between.
 */
package com.wp.common.ui.logics;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.wp.common.common.ToolOfBitmap;
import com.wp.common.common.ToolOfDialog;
import com.wp.common.common.ToolOfSDCard;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.BitmapTemp;
import com.wp.common.ui.activitys.MultiCutActivity;

import java.io.File;
import java.io.IOException;
import java.util.Date;

public class ManagerOfPicture {
	private BaseActivity baseActivity;

	private View myIcon;
	private DialogInterface.OnDismissListener dismiss;
	private boolean isCut = false;
	private boolean isUri = false;
	/**
	 * One dialog helper is shared with the activity. The constructor creates it on the activity if
	 * none exists yet, so later users reuse the same instance.
	 */
	private ToolOfDialog toolOfDialogSuper;
	/**
	 * Optional hooks: onStart runs before the dialog is shown, and onNext runs after a camera or
	 * gallery screen is launched.
	 */
	private OnLife onLife;

	public ManagerOfPicture(BaseActivity baseActivity) {
		super();
		this.baseActivity = baseActivity;
		if (baseActivity.toolOfDialogSuper == null) {
			baseActivity.toolOfDialogSuper = new ToolOfDialog(baseActivity);
		}
		this.toolOfDialogSuper = baseActivity.toolOfDialogSuper;

	}

	public void picOnclick(View icon) {
		picOnclick(icon, false);
	}

	/**
	 * isCut chooses between opening the crop screen and saving the image directly. isUri, set
	 * separately through setUri, takes priority over both.
	 */
	public void picOnclick(View icon, final boolean isCut) {
		this.myIcon = icon;
		this.isCut = isCut;
		View.OnClickListener camera = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String path = ToolOfSDCard.getUserIconPath();
				if (TextUtils.isEmpty(path)) {
					baseActivity.showMgs("手机SD卡不可用");
				} else {
					Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// The old file is deleted and an empty one created, so the camera writes to a
					// fresh file at the path that picOnActivityResult reads back.
					File pre = new File(path);
					if (pre.exists()) {
						pre.delete();
					}
					try {
						pre.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
					Uri uri = Uri.fromFile(pre);
					cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
					baseActivity.startActivityForResult(cameraIntent, 7);
					if (onLife != null) {
						onLife.onNext();
					}
				}
				// The dialog is dismissed even when the storage path is missing and the camera is
				// not launched.
				toolOfDialogSuper.dismissDialog();
			}
		};
		View.OnClickListener check = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				/* 开启Pictures画面Type设定为image */
				intent.setType("image/*");
				/* 使用Intent.ACTION_GET_CONTENT这个Action */
				intent.setAction(Intent.ACTION_GET_CONTENT);
				/* 取得相片后返回本画面 */
				baseActivity.startActivityForResult(intent, 6);
				if (onLife != null) {
					onLife.onNext();
				}
				toolOfDialogSuper.dismissDialog();
			}
		};
		if (onLife != null) {
			onLife.onStart();
		}
		toolOfDialogSuper.showCheckImage(this.dismiss, camera, check);
	}

	/**
	 * Request codes match the launches in this class: 7 camera, 6 gallery, 8 crop screen.
	 */
	public void picOnActivityResult(int requestCode, int resultCode, Intent data) {
		Uri uri;
		switch (requestCode) {
		// 相机数据
		case 7:
			if (baseActivity.RESULT_OK == resultCode) {
				String path = ToolOfSDCard.getUserIconPath();
				if (!TextUtils.isEmpty(path)) {
					File pre = new File(path);
					if (pre.exists()) {
						// The camera returns no data for an EXTRA_OUTPUT capture, so the image is
						// read from the same file path.
						uri = Uri.fromFile(pre);
						clipPhoto(uri);
					}
				}

			}
			break;
		// 手机相册
		case 6:
			if (baseActivity.RESULT_OK == resultCode) {
				uri = data.getData();
				clipPhoto(uri);
			}
			break;
		// 切图后结果
		case 8:

			// Only result code 10 from the crop screen is handled. It hands the cropped bitmap
			// over through the static BitmapTemp holder, not through the Intent.
			if (10 == resultCode) {
				Bitmap bitmap = BitmapTemp.getmInsertPicture();
				if (bitmap != null) {
					// The file name is the current epoch milliseconds, saved as .png here and as
					// .jpg in clipPhoto.
					String path = ToolOfSDCard.getFilePath(new Date().getTime() + ".png");
					ToolOfBitmap.saveBitmap(bitmap, path);
					// An ImageView shows the bitmap as its image content. Any other view gets it
					// as a background drawable.
					if (myIcon != null) {
						if (myIcon instanceof ImageView) {
							((ImageView) myIcon).setImageBitmap(bitmap);
						} else {
							myIcon.setBackgroundDrawable(new BitmapDrawable(bitmap));
						}

					}
					// The bitmap is passed on even if it could not be saved, since saveBitmap's
					// outcome is not checked here.
					baseActivity.updateData(bitmap, path, myIcon);

				} else {
					baseActivity.showEnsureDialog(null, null, "您的手机切图出现问题");
				}
			}
			break;
		}

	}

	public void clipPhoto(Uri uri) {
		try {
			// isUri takes priority and passes the raw uri on; otherwise isCut opens the crop
			// screen; otherwise the image is decoded and saved as a .jpg. Any exception is logged
			// and the user is told.
			if (isUri) {
				baseActivity.updateData(uri);
			} else if (isCut) {
				Intent intent = new Intent();
				intent.setClass(baseActivity, MultiCutActivity.class);
				intent.putExtra("INTENT_DATA2", uri.toString());
				baseActivity.startActivityForResult(intent, 8);

			} else {

				Bitmap bitmap = ToolOfBitmap.getBitmapFormUri(baseActivity, uri);

				String path = ToolOfSDCard.getFilePath(new Date().getTime() + ".jpg");
				ToolOfBitmap.saveBitmap(bitmap, path);
				if (myIcon != null) {
					if (myIcon instanceof ImageView) {
						((ImageView) myIcon).setImageBitmap(bitmap);
					} else {
						myIcon.setBackgroundDrawable(new BitmapDrawable(bitmap));
					}
				}
				baseActivity.updateData(bitmap, path, myIcon);

			}

		} catch (Exception e) {
			e.printStackTrace();
			baseActivity.showMgs("图片处理出现问题");
		}
	}

	/**
	 * @return isUri
	 */
	public boolean isUri() {
		return isUri;
	}

	/**
	 * @return dismiss
	 */
	public DialogInterface.OnDismissListener getDismiss() {
		return dismiss;
	}

	/**
	 * @param dismiss
	 *            要设置的 dismiss
	 */
	public void setDismiss(DialogInterface.OnDismissListener dismiss) {
		this.dismiss = dismiss;
	}

	public OnLife getOnLife() {
		return onLife;
	}

	public void setOnLife(OnLife onLife) {
		this.onLife = onLife;
	}

	public interface OnLife {
		public void onStart();

		public void onNext();

	}

	/**
	 * @param isUri
	 *            要设置的 isUri
	 */
	public void setUri(boolean isUri) {
		this.isUri = isUri;
	}

}
