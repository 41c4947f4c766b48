/*
 * Lists the logged-in user's withdrawal records with pull-to-refresh and load-more paging, drawing
 * rows only from the local "yx_wallet" page cache. A head task posts request 127 for page 1, and a
 * foot task posts request 128 for the next page. ReturnCallBack replaces the cache on 127 and
 * appends to it on 128, then calls updateData. updateData reads back the first nowPage × limit
 * rows and turns load-more on or off depending on whether the cache filled that many.
 */
package com.norneto.sandeyiliao.activity;

import android.os.Bundle;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.wp.common.common.ToolOfSafe;
import com.wp.common.database.beans.YXUserBean;
import com.wp.common.database.beans.YXWalletBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.BaseNetBean;
import com.wp.common.net.BaseResponseBean;
import com.wp.common.net.beans.BasePostBean;
import com.wp.common.net.beans.ResponsePagesData;
import com.wp.common.net.core.http.TokenCallBack;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.views.slidviews.ISlideView;
import com.wp.common.ui.views.slidviews.SlidListView;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.adapter.YXWalletListAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class YXWalletListActivity extends BaseActivity implements
		View.OnClickListener {

	private SlidListView listView;

	/**
	 * Page size sent to the server; it also sizes the cache reads.
	 */
	private int limit = 20;

	/**
	 * Cache read offset; it is never changed, so every read starts at the first row.
	 */
	private int start = 0;

	/**
	 * One-based page number; updateData reads nowPage × limit rows.
	 */
	private int nowPage = 1;

	private int nowCount;

	private YXWalletListAdapter walletAdapter;

	private List<BaseResponseBean> listBeans = new ArrayList<BaseResponseBean>();

	private ReturnCallBack callBack = null;

	private YXUserBean userBean;

	private UserInterface userInterface;

	private UserDbManager userDbManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yx_activity_e1list);

		findViews();
		init(savedInstanceState);
		setActions();
	}

	@Override
	protected void onResume() {
		super.onResume();
		userBean = userDbManager.queryLoginBean();
		if (!ToolOfSafe.isLoginSUP(userBean)) {
			finish();
		}
	}

	@Override
	public void findViews() {
		listView = (SlidListView) this.findViewById(R.id.slidViewId);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		initTitle(finishBaseActivity, null, null, null, "提现记录");

		userInterface = new UserInterface();
		userDbManager = UserDbManager.instance(this);
		userBean = userDbManager.queryLoginBean();
		callBack = new ReturnCallBack(this, userBean, listView);
		walletAdapter = new YXWalletListAdapter(this);
		walletAdapter.setData(listBeans);
		listView.setAdapter(walletAdapter);
		// Pull-down refresh is on, while load-more stays off until updateData finds enough rows in
		// the cache.
		listView.setHeadSwitch(true);
		listView.setFootSwitch(false);

		// Cached rows show at once, before the refresh started in setActions returns.
		updateData();
	}

	@Override
	public void updateData(Object... os) {
		super.updateData(os);

		// Example: with nowPage 2 and limit 20, up to 40 rows are read; if 33 come back, that is
		// fewer than 40, so load-more is switched off.
		int allNum = nowPage * limit;
		listBeans = userDbManager.queryPageDatas(start, allNum,
				"yx_wallet", YXWalletBean.class);

		// listBeans is replaced by the query result, so the adapter must be handed the new list.
		walletAdapter.setData(listBeans);

		if (listBeans.size() < allNum) {
			listView.setFootSwitch(false);
		} else {
			listView.setFootSwitch(true);
		}

	}

	@Override
	public void setActions() {
		listView.setOnStartTaskListener(new ISlideView.OnStartTaskListener() {

			@Override
			public void onStartHeadTask(Object... obj) {
				// A refresh resets to page 1, so the updateData that follows reads only the first
				// limit rows.
				nowPage = 1;
				BasePostBean basePostBean = new BasePostBean();
				basePostBean.setPageSize(limit);
				basePostBean.setPagePos(nowPage);
				basePostBean.setUserId(userBean.getUserId());
				userInterface.requestHttp(YXWalletListActivity.this, callBack,
						127, basePostBean);
			}

			@Override
			public void onStartFootTask(Object... obj) {
				nowCount = listBeans.size();
				// The next page comes from the cached row count: 40 rows gives 40 / 20 = 2, so
				// page 3 is requested. Because of integer division, 45 rows also gives page 3.
				nowPage = nowCount / limit;

				nowPage++;
				BasePostBean basePostBean = new BasePostBean();
				basePostBean.setPageSize(limit);
				basePostBean.setPagePos(nowPage);
				basePostBean.setUserId(userBean.getUserId());
				userInterface.requestHttp(YXWalletListActivity.this, callBack,
						128, basePostBean);
			}
		});

		// The first refresh starts only after the listener is installed, so request 127 is
		// actually posted.
		listView.startHeadTask();
	}

	@Override
	public void onClick(View v) {

	}

	private static class ReturnCallBack extends TokenCallBack {

		private ISlideView slideView;

		private UserDbManager userDbManager;

		public ReturnCallBack(BaseActivity baseActivity, YXUserBean userBean,
				ISlideView slideView) {
			super(baseActivity, userBean);
			this.slideView = slideView;
			userDbManager = UserDbManager.instance(baseActivity);
		}

		@Override
		public void onStart(int type) {
			super.onStart(type);
		}

		@Override
		public void onRestart(int type) {

		}

		@Override
		public void onLoading(long count, long current, int type) {

		}

		@SuppressWarnings("unchecked")
		@Override
		public void onBackResult(BaseNetBean result, YXUserBean userBean,
				Object objResult, int type) {
			switch (type) {
			case 127:
				if (objResult == null
						|| 1 != result.getExecuteResult()) {
					break;
				}
				JSONObject json = (JSONObject) objResult;
				Type typeDate = new TypeToken<ArrayList<YXWalletBean>>() {
				}.getType();
				ResponsePagesData pagesData = new ResponsePagesData();
				pagesData.gsonToBean(json.toString());
				pagesData.initItems(json, "tixianList", typeDate);
				// A refresh discards every cached withdrawal row before saving the new page, so
				// earlier records do not remain.
				userDbManager.deleteAllPageDatas("yx_wallet");
				userDbManager.savePageDatas(pagesData, "yx_wallet",
						null);

				break;
			case 128:
				if (objResult == null
						|| 1 != result.getExecuteResult()) {
					break;
				}
				json = (JSONObject) objResult;
				typeDate = new TypeToken<ArrayList<YXWalletBean>>() {
				}.getType();
				pagesData = new ResponsePagesData();
				pagesData.gsonToBean(json.toString());
				pagesData.initItems(json, "tixianList", typeDate);
				// Load-more appends without deleting, growing the cache that updateData reads.
				userDbManager.savePageDatas(pagesData, "yx_wallet",
						null);

				break;
			default:
				break;
			}
		}

		@Override
		public void onFailure(Integer StatusCode, String errorMsg, int type) {
			super.onFailure(StatusCode, errorMsg, type);

			if (requestNum <= 0) {
				requestNum = 0;
				if (slideView != null) {
					slideView.clearHeader();
					slideView.clearFooter();
				}

			}
		}

		@Override
		public void onFinalResult(BaseNetBean result, Object objResult,
				String error, int type, String requestData) {
			switch (type) {
			case 127:
			case 128:
				if (objResult == null
						|| 1 != result.getExecuteResult()) {
					baseActivity.showMgs(result.getExecuteMessage());
					break;
				}
				// updateData reads the cache again; after a load-more, nowPage was already
				// incremented, so the new rows fall within nowPage × limit.
				baseActivity.updateData();
				break;
			}
			// This uses the same inherited open-request count as onFailure, so the indicators
			// clear only once no requests remain.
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
