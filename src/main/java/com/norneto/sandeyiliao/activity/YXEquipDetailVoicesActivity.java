/*
 * Shows a product's voice entries in a pull-to-refresh list. The product comes from the intent's
 * "INTENT_DATA" extra, and the screen closes if it or its goods ID is missing. The cache key is a
 * static field shared by every instance. init sets it, each head task sets it again, and the
 * static ReturnCallBack reads it directly when a type 6 response arrives rather than keeping its
 * own copy. A successful response is saved under that key. updateData then reloads the bean from
 * the cache and hands its voice list to the adapter. Speech playback pauses with the activity and
 * stops when it is destroyed.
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

public class YXEquipDetailVoicesActivity extends BaseActivity
		implements View.OnClickListener {
	private NormalInterface normalInterface;
	
	private NormalDbManager normalDbManager;
	private UserDbManager userDbManager;
	
	private SlidListView listView;
	
	/**
	 * Replaced by the bean parsed from cached JSON whenever updateData finds some; otherwise it
	 * stays the intent's bean.
	 */
	YXGoodBean goodBean;
	private String goodsID;
	/**
	 * Static so the static ReturnCallBack can read it. Each newly opened instance overwrites it,
	 * and each refresh sets it again for its own product.
	 */
	private static String keyComplete;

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
		// Null when init returned early, so each lifecycle use is guarded.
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
		initTitle(this.finishBaseActivity, null, null, null, "语音介绍");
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
		// Overwrites any key left by another instance, so this screen's first cache read targets
		// its own product.
		keyComplete = NormalInterface.getInterfaceKey(6, goodsID);
		
		this.normalInterface = new NormalInterface();
		normalDbManager = NormalDbManager.instance(this);
		this.userDbManager = UserDbManager.instance(this);
		this.userBean = userDbManager.queryLoginBean();
		// No key is passed in; the callback reads the static keyComplete at the moment a response
		// arrives.
		this.callBack = new ReturnCallBack(this, userBean, listView);

		speechManager = new ManagerOfSpeech(this);
		voicesAdapter=new YXEquipDetailVoicesAdapter(this, speechManager);
		voicesAdapter.setData(listBeans);
		listView.setAdapter(voicesAdapter);
		listView.setHeadSwitch(true);
		// The voice list has no further pages, so only pull-down refresh is offered.
		listView.setFootSwitch(false);
		listView.setOnStartTaskListener(new ISlideView.OnStartTaskListener() {

			@Override
			public void onStartHeadTask(Object... params) {
				// Re-reads the logged-in user so each refresh sends the current user ID.
				userBean=userDbManager.queryLoginBean();
				// Reset just before sending, so the save in onBackResult lands under this
				// product's key even if another instance changed it meanwhile.
				keyComplete = NormalInterface.getInterfaceKey(6, goodsID);
				
				BasePostBean postBean=new BasePostBean();
				postBean.setUserId(userBean.getUserId());
				postBean.setGoodsID(goodsID);
				normalInterface.requestHttp(YXEquipDetailVoicesActivity.this, callBack, 6, postBean);
				
			}

			@Override
			public void onStartFootTask(Object... params) {
				// No next page exists, so the footer is simply cleared.
				listView.clearFooter();
			}

		});
		
		// Shows cached data if present, else the intent's own voice list, before any request is
		// made.
		updateData();
	}

	@Override
	public void updateData(Object... objects) {
		super.updateData(objects);
		// Reads whatever the static key holds now, so it reads whichever product's key was set
		// last.
		String localDat=normalDbManager.querySimpleData(keyComplete);
		if(!TextUtils.isEmpty(localDat)){
			// Empty or missing cache keeps goodBean as it was.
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
	 * Reaches the screen through the inherited baseActivity; the list view is passed in for
	 * clearing its indicators.
	 */
	private static class ReturnCallBack extends TokenCallBack {

		private ISlideView slideView;
		private NormalDbManager normalDbManager;
		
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
				// Saves only when the body exists, execute result is 1 and a key is set. The
				// delete then save replaces the old entry, and any other outcome keeps the
				// previous copy.
				if (dat != null && 1 == baseNetBody.getExecuteResult()&&!TextUtils.isEmpty(keyComplete)) {
					JSONObject jsonObject = (JSONObject) dat;
					String resultDat=jsonObject.toString();
					normalDbManager.deleteSimpleData(keyComplete);
					normalDbManager.saveSimpleData(keyComplete, resultDat);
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
			// requestNum is inherited. Indicators clear only at zero or below, and the count is
			// set back to zero.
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
					// The response was stored in onBackResult, so this reload shows the new voice
					// list.
					baseActivity.updateData();
				}
				break;
			default:
				break;
			}
			// Same clearing as in onFailure, so the refresh indicator ends on success too.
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
