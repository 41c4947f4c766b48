/*
 * Lists the logged-in user's collected goods page by page. The list is kept in the local database
 * table "yx_collect" and redrawn from there. A pull at the head requests page 1 with task flag
 * 138, and a pull at the foot requests the next page with flag 139; both requests go through
 * ReturnCallBack. On a successful response the callback writes the items to the database
 * (replacing the table for 138, adding to it for 139) and calls updateData. updateData reloads
 * rows 0 to nowPage*limit and switches the foot off when fewer rows came back, so nowPage is
 * shared between the slide listener and updateData.
 */
package com.norneto.sandeyiliao.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.wp.common.common.ToolOfSafe;
import com.wp.common.database.beans.YXGoodBean;
import com.wp.common.database.beans.YXUserBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.BaseNetBean;
import com.wp.common.net.BaseResponseBean;
import com.wp.common.net.beans.BasePostBean;
import com.wp.common.net.beans.ResponsePagesData;
import com.wp.common.net.core.http.TokenCallBack;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.views.slidviews.ISlideView;
import com.wp.common.ui.views.slidviews.SlidLinearLayout;
import com.norneto.sandeyiliao.InitApplication;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.adapter.YXEquipmentAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class YXEquipCollectActivity extends BaseActivity implements View.OnClickListener {
	private SlidLinearLayout slidLinearLayout;
	private ListView listView;
	private YXEquipmentAdapter equipmentAdapter;
	/**
	 * Page size sent with every request, and also used to turn the number of loaded rows into a
	 * page number.
	 */
	private int limit = 20;    
	/**
	 * Offset of the first database row that updateData reads; it stays 0, so the whole loaded
	 * range is read again each time.
	 */
	private int start = 0;
	/**
	 * 1-based page last requested; a head pull resets it to 1 and a foot pull advances it before
	 * the request goes out, so updateData reads up to that page.
	 */
	private int nowPage = 1;
	private int nowCount;

	/**
	 * Rows shown by the adapter; updateData replaces this list with its database query, and its
	 * size drives the page calculation for a foot pull.
	 */
	private List<BaseResponseBean> listBeans = new ArrayList<BaseResponseBean>();

	private YXUserBean userBean;
	private UserDbManager userDbManager;

	private UserInterface userInterface;
	private ReturnCallBack callBack = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isYoumeng = false;
		setContentView(R.layout.yx_activity_equipment);
		findViews();
		init(savedInstanceState);
		setActions();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Login is checked again on every resume, and the screen closes when no logged-in user is
		// found, since both requests send the user id.
		userBean = userDbManager.queryLoginBean();
		if (!ToolOfSafe.isLoginSUP(userBean)) {
			showMgs("未登录");
			this.finish();
		}
	}

	@Override
	public void findViews() {
		slidLinearLayout = (SlidLinearLayout) findViewById(R.id.slidLinearLayout);
		listView = (ListView) findViewById(R.id.slidViewId);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void init(Bundle savedInstanceState) {
		initTitle(finishBaseActivity, "我的收藏");

		userInterface = new UserInterface();
		userDbManager = UserDbManager.instance(this);
		userBean = userDbManager.queryLoginBean();

		// One callback instance serves both flags; it holds the slide layout so it can close the
		// header and footer once no requests remain.
		callBack = new ReturnCallBack(this, userBean, slidLinearLayout);

		equipmentAdapter = new YXEquipmentAdapter(this, null, slidLinearLayout, null, null);
		equipmentAdapter.setShowFlag(true);
		equipmentAdapter.setData(listBeans);
		listView.setAdapter(equipmentAdapter);

		slidLinearLayout.setFootSwitch(true);
		slidLinearLayout.setOnStartTaskListener(new ISlideView.OnStartTaskListener() {
			@Override
			public void onStartHeadTask(Object... args) {
				// A head pull always starts over from page 1; the response for flag 138 replaces
				// the stored list.
				nowPage = 1;
				userBean = userDbManager.queryLoginBean();
				BasePostBean postBean = new BasePostBean();
				postBean.setPageSize(limit);
				postBean.setPagePos(nowPage);
				postBean.setUserId(userBean.getUserId());
				postBean.accesstoken = InitApplication.instance.getYxUserBean().getAccessToken();
				userInterface.requestHttp(YXEquipCollectActivity.this, callBack, 138, postBean);
			}

			@Override
			public void onStartFootTask(Object... args) {
				// The next page comes from the rows already loaded, using integer division: 40
				// rows at 20 per page give 40/20 = 2, so page 3 is requested; 25 rows give 1, so
				// page 2 is requested again.
				nowCount = listBeans.size();
				nowPage = nowCount/limit;
				nowPage ++;
				
				BasePostBean postBean = new BasePostBean();
				postBean.setPageSize(limit);
				postBean.setPagePos(nowPage);
				postBean.setUserId(userBean.getUserId());
				postBean.accesstoken = InitApplication.instance.getYxUserBean().getAccessToken();
				userInterface.requestHttp(YXEquipCollectActivity.this, callBack, 139, postBean);
			}
		});
		
		// Starts the network refresh, then shows whatever is already stored.
		slidLinearLayout.startHeadTask();
		updateData();
	}

	@Override
	public void updateData(Object... args) {
		super.updateData(args);
		userBean = userDbManager.queryLoginBean();
		// Upper bound of rows to show: with nowPage 3 and limit 20, up to 60 stored rows are read.
		int allNum = nowPage * limit;
		listBeans = userDbManager.queryPageDatas(start, allNum, "yx_collect", YXGoodBean.class);
		equipmentAdapter.setData(listBeans);
		
		// A short read means no further page is stored, so the load-more footer is disabled; a
		// full read keeps it enabled.
		if(listBeans.size() < allNum) {
			slidLinearLayout.setFootSwitch(false);
		}else {
			slidLinearLayout.setFootSwitch(true);
		}
	}

	@Override
	public void setActions() {
	}

	@Override
	public void onClick(View view) {
		userBean = userDbManager.queryLoginBean();
		switch (view.getId()) {
		default:
			break;
		}
	}

	/**
	 * Handles the responses for flags 138 and 139: onBackResult stores the decoded items, and
	 * onFinalResult redraws the activity and clears the slide indicators. requestNum, baseActivity
	 * and userDbManager are inherited.
	 */
	private static class ReturnCallBack extends TokenCallBack {
		private ISlideView slideView;

		public ReturnCallBack(BaseActivity context, YXUserBean userBean, 
				ISlideView slideView) {
			super(context, userBean);
			this.slideView = slideView;
			this.userDbManager = UserDbManager.instance(context);
		}

		@Override
		public void onStart(int taskFlag) {
			super.onStart(taskFlag);
		}

		@Override
		public void onRestart(int taskFlag) {
		}

		@Override
		public void onLoading(long count, long current, int taskFlag) {
		}

		@Override
		public void onBackResult(BaseNetBean netBean, YXUserBean userBeanR, Object result, int taskFlag) {
			switch (taskFlag) {
			case 138: // 我的收藏列表
				// Only a non-null result with execute result 1 is stored; the items are read from
				// the "collectionIdList" array of the response JSON as YXGoodBean.
				if (result != null && 1 == netBean.getExecuteResult()) {
					JSONObject object = (JSONObject) result;
					Type typeDate = new TypeToken<ArrayList<YXGoodBean>>() {
					}.getType();
					ResponsePagesData pagesData = new ResponsePagesData();
					pagesData.gsonToBean(object.toString());
					pagesData.initItems(object, "collectionIdList", typeDate);
					
					// Old rows are deleted first, so after a refresh the table holds only the
					// items from page 1.
					userDbManager.deleteAllPageDatas("yx_collect", null);
					userDbManager.savePageDatas(pagesData, "yx_collect", null);
				}
				break;
			case 139: // 我的收藏列表
				if (result != null && 1 == netBean.getExecuteResult()){
					JSONObject object = (JSONObject) result;
					Type typeDate = new TypeToken<ArrayList<YXGoodBean>>() {
					}.getType();
					ResponsePagesData pagesData = new ResponsePagesData();
					pagesData.gsonToBean(object.toString());
					pagesData.initItems(object, "collectionIdList", typeDate);
					
					// No delete here: the next page is added to the rows already stored.
					userDbManager.savePageDatas(pagesData, "yx_collect", null);
				}
				break;

			default:
				break;
			}

		}

		@Override
		public void onFailure(Integer StatusCode, String errorString,
				int taskFlag) {
			super.onFailure(StatusCode, errorString, taskFlag);
			// When no requests remain pending, the counter is clamped to 0 and the pull indicators
			// are closed.
			if (requestNum <= 0) {
				requestNum = 0;
				if (slideView != null) {
					slideView.clearHeader();
					slideView.clearFooter();
				}
			}
		}

		@Override
		public void onFinalResult(BaseNetBean netBean, Object result,
				String error, int taskFlag, String requestData) {
			switch (taskFlag) {
			case 138: // 我的收藏列表
			case 139: // 我的收藏列表
				// The list is redrawn from the database only after a successful response;
				// onBackResult does the storing.
				if (result != null && 1 == netBean.getExecuteResult()) {
					baseActivity.updateData();
				}
				break;

			default:
				break;
			}

			if (requestNum <= 0) {
				requestNum = 0;
				if (slideView != null) {
					slideView.clearHeader();
					slideView.clearFooter();
				}
			}

		}
	}

}
