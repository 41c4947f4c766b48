/*
 * Picks one image from the gallery or the camera, optionally followed by the system crop activity,
 * and hands the resulting file path to an OnSinglePicSelectedListener. Each select method stores
 * the listener and crop size, then starts an activity with one of the request codes. The host must
 * forward its onActivityResult here, and this method dispatches on that code. Camera and crop
 * outputs are files in dirPath whose names are kept in mPicName and cutFileName, so the same
 * instance must receive the result for the launch it made.
 */
package com.wp.common.picselect;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class PicSelectOperator implements PicSelectInterface {

	/**
	 * These are the request codes onActivityResult switches on. The camera pair and the gallery
	 * pair differ only in whether a crop step follows, and REQUEST_CODE_CUT marks the crop
	 * activity's own result.
	 */
	public static final int REQ_TO_CAMERA = 2010;
	public static final int REQ_TO_CAMERA_CUT = 2011;
	public static final int REQ_TO_PHOTOS = 2012;
	public static final int REQ_TO_PHOTOS_CUT = 2013;
	public static final int REQUEST_CODE_CUT = 2014;

	private Activity mCont;
	private Fragment mfrag;
	private String dirPath = Environment.getExternalStorageDirectory()
			.getPath() + "/download//cache/";
	/**
	 * 拍照图片的文件名，格式为yyyyMMddHHmmss.jpg
	 */

	public String mPicName = "";
	private String mPicPath = "";
	private OnSinglePicSelectedListener mListener;
	/**
	 * Used as both crop aspect and output size by gotoPictureCutting; the crop select methods
	 * overwrite them before each launch.
	 */
	private int mCutPicWidth = 1;
	private int mCutPicHeight = 1;
	/**
	 * Name of the file the crop activity was told to write, read back when REQUEST_CODE_CUT
	 * returns.
	 */
	private String cutFileName = "";

	public PicSelectOperator(Activity context) {
		mCont = context;
		if (!new File(dirPath).exists()) {
			new File(dirPath).mkdirs();
		}
	}

	public PicSelectOperator(Activity context, Fragment mFragment) {
		mCont = context;
		mfrag = mFragment;
		if (!new File(dirPath).exists()) {
			new File(dirPath).mkdirs();
		}
	}

	@Override
	public void selectPicFromPhotots(OnSinglePicSelectedListener mListener) {
		this.mListener = mListener;
		chooseFromPhotos(REQ_TO_PHOTOS);
	}

	@Override
	public void selectCropPicFromPhotos(OnSinglePicSelectedListener mListener,
			int picWidth, int picHeight) {
		this.mListener = mListener;
		mCutPicWidth = picWidth;
		mCutPicHeight = picHeight;
		chooseFromPhotos(REQ_TO_PHOTOS_CUT);
	}

	@Override
	public void selectPicFromCamera(OnSinglePicSelectedListener mListener) {
		this.mListener = mListener;
		chooseFromCamera(REQ_TO_CAMERA);
	}

	@Override
	public void selectCropPicFromCamera(OnSinglePicSelectedListener mListener,
			int picWidth, int picHeight) {
		this.mListener = mListener;
		mCutPicWidth = picWidth;
		mCutPicHeight = picHeight;
		chooseFromCamera(REQ_TO_CAMERA_CUT);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other result code, such as the user backing out, falls through without calling the
		// listener.
		if (resultCode == mCont.RESULT_OK) {
			switch (requestCode) {
			case REQ_TO_CAMERA:
				try {
					// mPicName was set by chooseFromCamera just before launch, and the camera was
					// asked to write to dirPath plus that name.
					if (mPicName != null && !"".equals(mPicName)) {
						String filePath = dirPath + mPicName;
						// amendRotatePhoto rewrites the photo in place and returns the same path.
						filePath = DealPicRotateUtil.amendRotatePhoto(filePath,
								mCont);
						File tempFile = new File(filePath);
						if (tempFile != null && tempFile.exists()
								&& mListener != null) {
							mListener.chooseSelect(filePath);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(mCont, "设备原因未获取到图片!", Toast.LENGTH_SHORT).show();
				}
				break;
			// The full-size shot is not reported here; its file URI goes on to the crop activity,
			// whose result returns as REQUEST_CODE_CUT.
			case REQ_TO_CAMERA_CUT:
				try {
					File tempFile = new File(new File(dirPath), mPicName);
					Uri originalUri = Uri.fromFile(tempFile);
					gotoPictureCutting(originalUri);
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(mCont, "设备原因未获取到图片!", Toast.LENGTH_SHORT).show();
				}

				break;
			case REQ_TO_PHOTOS:
				if (data != null) {
					try {
						Uri thisUri = data.getData();
						// filtPath returns an empty string for non-images, and a File with that
						// path does not exist, so the listener is skipped.
						mPicPath = filtPath(thisUri);
						File file = new File(mPicPath);
						if (file != null && file.exists() && mListener != null)
							mListener.chooseSelect(mPicPath);
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(mCont, "设备原因未获取到图片!", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case REQ_TO_PHOTOS_CUT:
				if (data != null) {
					gotoPictureCutting(data.getData());
				}
				break;
			case REQUEST_CODE_CUT:
				// No existence check is made here; the listener receives the path that was passed
				// to the crop intent as EXTRA_OUTPUT.
				File f = new File(new File(dirPath), cutFileName);
				if (mListener != null) {
					mListener.chooseSelect(f.getPath());
				}
				break;
			default:
				break;
			}
		}

	}

	// 调用系统相册
	private void chooseFromPhotos(int reqCode) {
		Intent getAlbum = new Intent(Intent.ACTION_PICK, null);
		getAlbum.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		// When a fragment was supplied, the fragment launches the picker, so the result arrives in
		// that fragment's onActivityResult and must be forwarded from there.
		if (mfrag == null)
			mCont.startActivityForResult(getAlbum, reqCode);
		else
			mfrag.startActivityForResult(getAlbum, reqCode);
	}

	// 调用系统相机
	private void chooseFromCamera(int reqCode) {
		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"yyyyMMddHHmmss", Locale.CHINA);

			// Without mounted external storage the camera is not started and only a toast is
			// shown, and mPicName keeps its earlier value.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				creatSDDir(dirPath);
				// The name is a fourteen-digit timestamp to the second plus .jpg, so two shots
				// taken in the same second share one file name.
				mPicName = dateFormat.format(new java.util.Date()) + ".jpg";

				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);// "android.media.action.IMAGE_CAPTURE"
				intent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(dirPath, mPicName)));
				if (mfrag == null)
					mCont.startActivityForResult(intent, reqCode);
				else
					mfrag.startActivityForResult(intent, reqCode);
			} else {
				Toast.makeText(mCont, "SD卡不可用", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			// Any failure while building or starting the intent, for example when no app handles
			// it, ends here with a toast and no callback.
			Toast.makeText(mCont, "相机不可用", Toast.LENGTH_SHORT).show();
		}

	}

	// 在SD卡上创建文件夹
	private File creatSDDir(String dirName) {
		File dir = new File(dirName);
		if (!dir.exists()) {
			dir.mkdir();
		}
		return dir;
	}

	/**
	 * Content URIs and other URIs go to different PicUtils helpers, and an empty result falls back
	 * to a MediaStore query. The extension is then checked: a path ending in .jpg gives jpg to
	 * MediaUtils, and any type other than photo yields an empty string.
	 */
	private String filtPath(Uri thisUri) {
		String thePath;
		String retPath;
		if (thisUri.toString().startsWith("content://")) {
			thePath = PicUtils.getAbsoluteImagePathAPIabove19(thisUri, mCont);
		} else {
			thePath = PicUtils.getAbsolutePathFromNoStandardUri(thisUri);
		}
		if (TextUtils.isEmpty(thePath)) {
			retPath = getAbsoluteImagePath(thisUri, mCont);
		} else {
			retPath = thePath;
		}
		String type = MediaUtils.getContentType(getFileFormat(retPath));
		if (!"photo".equals(type)) {
			Toast.makeText(mCont, "请选择图片文件！", Toast.LENGTH_SHORT).show();
			retPath = "";
		}

		return retPath;
	}

	// 调用系统相册得到的Uri转成绝对路径
	private String getAbsoluteImagePath(Uri uri, Activity activity) {
		String path = "";
		String[] proj = { MediaStore.Images.Media.DATA };

		@SuppressWarnings("deprecation")
		Cursor cursor = activity.managedQuery(uri, proj, null, null, null);
		if (cursor != null) {
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			if (cursor.getCount() > 0 && cursor.moveToFirst()) {
				path = cursor.getString(column_index);
			}
		}
		return path;
	}

	// 裁剪图片
	private void gotoPictureCutting(Uri uriData) {

		Log.d("crop_url", uriData.toString());

		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss",
				Locale.CHINA);
		// A fresh name is made for each crop, and onActivityResult rebuilds the output file from
		// this field.
		cutFileName = dateFormat.format(new java.util.Date()) + ".jpg";
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uriData, "image/*");
		intent.putExtra("crop", "true");
		// For example, 200 and 100 request a 2:1 box and a 200 by 100 image.
		intent.putExtra("aspectX", mCutPicWidth); // 裁剪宽高比
		intent.putExtra("aspectY", mCutPicHeight);

		intent.putExtra("outputX", mCutPicWidth); // 输出图片尺寸
		intent.putExtra("outputY", mCutPicHeight);

		intent.putExtra("scaleUpIfNeeded", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(new File(dirPath), cutFileName)));
		if (mfrag == null) {
			mCont.startActivityForResult(intent, REQUEST_CODE_CUT);
		} else {
			mfrag.startActivityForResult(intent, REQUEST_CODE_CUT);
		}
	}

	/**
	 * 获取文件格式
	 * 
	 * @param fileName
	 * @return
	 */
	public static String getFileFormat(String fileName) {
		String result = "";
		if (TextUtils.isEmpty(fileName))
			return result;
		// With no dot, lastIndexOf gives -1 and substring(0) returns the whole name; for photo.JPG
		// the result is JPG, with case unchanged.
		int i = fileName.lastIndexOf('.');
		result = fileName.substring(i + 1);
		return result;
	}

}
