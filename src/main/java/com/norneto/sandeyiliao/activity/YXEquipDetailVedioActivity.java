/*
 * Shows a product's voice entries in a pull-to-refresh list. The product comes from the intent's
 * "INTENT_DATA" extra, and the screen closes at once if the extra or its goods ID is missing.
 * Whenever updateData runs, cached JSON stored under a key built from request type 6 and the goods
 * ID replaces the intent's bean. A head task sends the type 6 request. ReturnCallBack writes a
 * successful response to that cache key and then calls updateData, so the list is rebuilt from the
 * cache. Voice playback through ManagerOfSpeech is paused in onPause and stopped in onDestroy.
 */
package com.norneto.sandeyiliao.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.wp.common.database.beans.YXGoodBean;
import com.wp.common.database.beans.YXUserBean;
import com.wp.common.database.logics.NormalDbManager;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.BaseNetBean;
import com.wp.common.net.beans.BasePostBean;
import com.wp.common.net.core.http.TokenCallBack;
import com.wp.common.net.interfaces.NormalInterface;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.logics.ManagerOfSpeech;
import com.wp.common.ui.views.slidviews.ISlideView;
import com.wp.common.ui.views.slidviews.SlidListView;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.adapter.YXEquipDetailVoicesAdapter;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class YXEquipDetailVedioActivity extends BaseActivity
		implements View.OnClickListener {
	private NormalInterface normalInterface;
	
	private NormalDbManager normalDbManager;
	private UserDbManager userDbManager;
	
	private SlidListView listView;
	
	/**
	 * Starts as the intent's bean and is replaced by the bean parsed from cached JSON whenever
	 * updateData finds some, so later reads see the cached version.
	 */
	YXGoodBean goodBean;
	private String goodsID;
	/**
	 * Held per instance. The static ReturnCallBack gets its own copy when it is created.
	 */
	private String keyComplete;

	private YXUserBean userBean;
	private List<YXGoodBean> listBeans;
	private ReturnCallBack callBack = null;

	private YXEquipDetailVoicesAdapter voicesAdapter;
	
	private ManagerOfSpeech speechManager;
	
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
	}

	@Override
	protected void onPause() {
		// speechManager stays null when init returns early on a missing bean or goods ID, hence
		// this check and the one in onDestroy.
		if (speechManager != null) {
			speechManager.pauseVoice();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (speechManager != null) {
			speechManager.stopVoice();
		}
		super.onDestroy();
	}

	@Override
	public void findViews() {
		this.listView = (SlidListView) findViewById(R.id.slidViewId);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		initTitle(this.finishBaseActivity, null, null, null, "产品视频");
		Serializable obj = getIntent().getSerializableExtra("INTENT_DATA");
		if(obj==null){
			finish();
			return;
		}
		goodBean = (YXGoodBean) obj;
	
		goodsID = goodBean.getGoodsID();
		if(TextUtils.isEmpty(goodsID)){
			finish();
			return;
		}
		// updateData reads this key and the callback writes it, so both must hold the same value
		// for the list to pick up a fresh response.
		keyComplete = NormalInterface.getInterfaceKey(6, goodsID);
		
		this.normalInterface = new NormalInterface();
		normalDbManager = NormalDbManager.instance(this);
		this.userDbManager = UserDbManager.instance(this);
		this.userBean = userDbManager.queryLoginBean();
		this.callBack = new ReturnCallBack(this, userBean, listView);
		// Set right after construction and before any request can start; onBackResult skips the
		// cache write while this key is empty.
		this.callBack.cacheKey = keyComplete;

		speechManager = new ManagerOfSpeech(this);
		voicesAdapter=new YXEquipDetailVoicesAdapter(this, speechManager);
		voicesAdapter.setData(listBeans);
		listView.setAdapter(voicesAdapter);
		listView.setHeadSwitch(true);
		// The voice list comes from a single bean and has no next page, so only the head refresh
		// is enabled.
		listView.setFootSwitch(false);
		listView.setOnStartTaskListener(new ISlideView.OnStartTaskListener() {

			@Override
			public void onStartHeadTask(Object... params) {
				// The user is re-read on every refresh so the request carries the current user ID.
				// This is the only place the type 6 request is sent; init itself shows only intent
				// or cached data.
				userBean=userDbManager.queryLoginBean();
				
				BasePostBean postBean=new BasePostBean();
				postBean.setUserId(userBean.getUserId());
				postBean.setGoodsID(goodsID);
				normalInterface.requestHttp(YXEquipDetailVedioActivity.this, callBack, 6, postBean);
				
			}

			@Override
			public void onStartFootTask(Object... params) {
				// With the footer switched off there is no next page to load, so the footer is
				// just cleared.
				listView.clearFooter();
			}

		});
		
		// Fills the list before any network call: the cached response if one exists, else the
		// voice list of the intent's bean.
		updateData();
	}

	@Override
	public void updateData(Object... objects) {
		super.updateData(objects);
		String localDat=normalDbManager.querySimpleData(keyComplete);
		// An empty or missing cache entry leaves goodBean unchanged, so the list falls back to the
		// intent's voice list.
		if(!TextUtils.isEmpty(localDat)){
			goodBean=(YXGoodBean) goodBean.gsonToBean(localDat);
		}
		listBeans=goodBean.getVoiceList();
		voicesAdapter.setData(listBeans);
	}

	@Override
	public void setActions() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	/**
	 * baseActivity is inherited from TokenCallBack and is what onFinalResult uses to refresh the
	 * screen.
	 */
	private static class ReturnCallBack extends TokenCallBack {

		private ISlideView slideView;
		private NormalDbManager normalDbManager;
		private String cacheKey;
		
		public ReturnCallBack(BaseActivity context, YXUserBean userBean, ISlideView slideView) {
			super(context, userBean);
			this.slideView = slideView;
			normalDbManager = NormalDbManager.instance(context);
		}

		@Override
		public void onStart(int type) {
			super.onStart(type);
			switch (type) {
			default:
				break;
			}
		}

		@Override
		public void onRestart(int type) {
			switch (type) {
			default:
				break;
			}
		}

		@Override
		public void onLoading(long count, long current, int type) {
			switch (type) {
			default:
				break;
			}
		}

		// 业务逻辑在UI显示之前
		@Override
		public void onBackResult(BaseNetBean baseNetBody,
								 YXUserBean userBean, Object dat, int type) {
			switch (type) {
			case 6:
				// Only a response with a body and execute result 1 touches the cache. The old
				// entry is deleted before the new JSON text is saved, so a failed response leaves
				// the last good copy in place.
				if (dat != null && 1 == baseNetBody.getExecuteResult()&&!TextUtils.isEmpty(cacheKey)) {
					JSONObject jsonObject = (JSONObject) dat;
					String resultDat=jsonObject.toString();
					normalDbManager.deleteSimpleData(cacheKey);
					normalDbManager.saveSimpleData(cacheKey, resultDat);
				}
				break;
			default:
				break;
			}
		}
		
		// UI
		@Override
		public void onFailure(Integer StatusCode, String errorMsg, int type) {
			super.onFailure(StatusCode, errorMsg, type);
			// requestNum is inherited. The header and footer indicators are cleared only when it
			// is at or below zero, and it is set back to zero so a negative count does not carry
			// over.
			if (requestNum <= 0) {
				requestNum = 0;
				if (null != slideView) {
					slideView.clearHeader();
					slideView.clearFooter();
				}
			}
		}

		// UI
		@Override
		public void onFinalResult(BaseNetBean baseNetBean, Object dat, String error,
								  int type, String requestData) {
			switch (type) {
			case 6:
				if (dat != null && 1 == baseNetBean.getExecuteResult()) {
					// onBackResult has already stored the response under cacheKey, so updateData
					// rebuilds the list from that fresh copy.
					baseActivity.updateData();
				}
				break;
			default:
				break;
			}
			// Indicators are cleared here on success, as onFailure does on error, once no request
			// count remains.
			if (requestNum <= 0) {
				requestNum = 0;
				if (null != slideView) {
					slideView.clearHeader();
					slideView.clearFooter();
				}
			}
		}
		
	}

}
