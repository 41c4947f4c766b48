/*
 * Holds fields with no behaviour beyond getters, setters and a shallow clone. WebActivity builds
 * it from the page's JSON with gsonToBean, then completes shareUrl through setShareUrl before
 * handing it to the share dialog.
 */
package com.wp.common.ui;

import android.view.View;

import com.wp.common.net.BaseResponseBean;

/**
 * 分享内容，也用作统计事件（type、goodsID、userId、bannerId）和网页传来的商品操作
 * （actionType、number、zbz、ifclzbz、goodsId、shpchd、imageSrc）。Gson fills it from the page JSON.
 * As WebActivity's shareBeanRight it also keeps the title's right-button action, which is
 * transient, so it is neither posted nor serialized.
 */
public class ShareBean extends BaseResponseBean implements Cloneable {
	/**
	 * A fixed serialVersionUID keeps Java serialization of this class stable when its fields
	 * change.
	 */
	private static final long serialVersionUID = 2817362547012763358L;

	public String title;
	public String content;
	private String shareUrl;
	private String imageUrl;
	private String type;
	/**
	 * goodsID and goodsId are separate fields. Gson matches JSON keys by exact name, so each key
	 * fills only the field that has the same case.
	 */
	private String goodsID;
	private String goodsId;
	private String userId;
	private String bannerId;
	private String actionType;
	private String number;
	private String zbz;
	private String ifclzbz;
	private String shpchd;
	private String imageSrc;
	private transient View.OnClickListener clickListener;

	/** 浅拷贝，失败时返回null */
	@Override
	public ShareBean clone() {
		try {
			// The clone shares every field object with the original, including the click listener.
			// Calling a setter on the clone replaces only the clone's reference.
			return (ShareBean) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			return null;
		}
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getGoodsID() {
		return goodsID;
	}

	public void setGoodsID(String goodsID) {
		this.goodsID = goodsID;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setBannerId(String bannerId) {
		this.bannerId = bannerId;
	}

	public String getActionType() {
		return actionType;
	}

	public String getNumber() {
		return number;
	}

	public String getZbz() {
		return zbz;
	}

	public String getIfclzbz() {
		return ifclzbz;
	}

	public String getShpchd() {
		return shpchd;
	}

	public String getImageSrc() {
		return imageSrc;
	}

	public void setClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}
}
