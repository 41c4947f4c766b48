/*
 * Callback that receives the file path of one picked or cropped image.
 */
package com.wp.common.picselect;

public interface OnSinglePicSelectedListener {
	/**
	 * 选择到的图片路径
	 * 
	 * @param path
	 */
	public void chooseSelect(String path);
}
