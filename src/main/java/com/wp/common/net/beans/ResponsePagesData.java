/*
 * Holds one page of a paged query result: the total count, current page, total pages, the raw JSON
 * text of the item array and the beans parsed from it. initItems reads the array text under a
 * caller-given key with jsonGetString, then initDatas turns it into beans of the given element
 * type with gsonToBeans. beanToJson writes back only the three paging fields.
 */
package com.wp.common.net.beans;

import android.text.TextUtils;

import com.wp.common.net.BaseResponseBean;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于分页查询结果数据的封装
 */
public class ResponsePagesData<T> extends BaseResponseBean {
	private static final long serialVersionUID = -5976560148312818164L;
	/**当前总数量*/
	private String count;
	/** 当前页码 */
	private Integer currentPage;
	/** 总页数 */
	private Integer totalPages;
	/**
	 * Raw JSON text of the item array, filled by initItems and parsed into datas.
	 */
	private String itemDatas;
	private ArrayList<BaseResponseBean> datas;
	
	
	@Override
	public String beanToJson() {
		JSONObject jsonObject = new JSONObject();
		try {
			// Only count, currentPage and totalPages are written; itemDatas and datas are left out
			// of the output.
			jsonObject.put("count", count);
			jsonObject.put("currentPage", currentPage);
			jsonObject.put("totalPages", totalPages);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	public String getItemDatas() {
		return itemDatas;
	}

	public void setItemDatas(String itemDatas) {
		this.itemDatas = itemDatas;
	}

	public Integer getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(Integer currentPage) {
		this.currentPage = currentPage;
	}

	public Integer getTotalPages() {
		return totalPages;
	}

	public void setTotalPages(Integer totalPages) {
		this.totalPages = totalPages;
	}

	/**
	 * 初始化分页数据项目内容
	 * @param jsonObject 当前的JSONObject
	 * @param key JSONArray的key
	 * @param typeDate JSONArray里面item的数据类型
	 */
	public void initItems(JSONObject jsonObject,String key,Type typeDate) {
		try {
			// Any exception from reading or parsing is printed and swallowed, so itemDatas may
			// already be set while datas is not.
			itemDatas =  jsonGetString(jsonObject, key);
			initDatas(typeDate);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public ArrayList<BaseResponseBean> getDatas() {
		return datas;
	}

	public void setDatas(ArrayList<BaseResponseBean> datas) {
		this.datas = datas;
	}

	//初始化分页查询中的itemDatas
	private void initDatas(Type typeDate) {
		// A null or empty item string leaves datas as it was, which is null if it was never set.
		if(!TextUtils.isEmpty(itemDatas)){
			datas = BaseResponseBean.gsonToBeans(typeDate, itemDatas,null);
		}
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}
	
}
