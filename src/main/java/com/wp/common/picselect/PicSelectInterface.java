package com.wp.common.picselect;

import android.content.Intent;

/**
 * Each select call only launches a system activity. The host must forward its onActivityResult
 * here, because the resulting path arrives only through that callback.
 */
public interface PicSelectInterface {
	/**
	 * 从系统相册选取照片，返回原图路径
	 * 
	 * @param listener
	 */
	public void selectPicFromPhotots(OnSinglePicSelectedListener listener);

	/**
	 * 从系统相册选取照片，返回裁切图路径（可设置宽高，默认为1:1）
	 * 
	 * @param listener
	 * @param picWidth
	 * @param picHeight
	 */
	public void selectCropPicFromPhotos(OnSinglePicSelectedListener listener, int picWidth, int picHeight);

	/**
	 * 从系统相机中选择图片，返回原图
	 * 
	 * @param listener
	 */
	public void selectPicFromCamera(OnSinglePicSelectedListener listener);

	/**
	 * 从系统相机中选择图片，返回剪裁图
	 * 
	 * @param listener
	 * @param picWidth
	 * @param picHeight
	 */
	public void selectCropPicFromCamera(OnSinglePicSelectedListener listener, int picWidth, int picHeight);

	/**
	 * 选择的activity回调
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data);

}
