/*
 * Shows the tracking steps of one delivery and refreshes them from the server on pull-down. init
 * reads the delivery from INTENT_DATA and finishes at once when it has no express number;
 * otherwise it builds a cache key from request type 165 and that number. setActions registers a
 * head task that sends request 165. On success, ReturnCallBack stores the response's data string
 * under the key, and onFinalResult calls updateData, which parses the cached JSON into the list
 * adapter and fills the company, number and phone fields. updateData also runs once at start, so
 * cached steps can appear before the response arrives.
 */
package com.norneto.sandeyiliao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.wp.common.common.LogActs;
import com.wp.common.database.beans.YXOrderDiliverBean;
import com.wp.common.database.beans.YXUserBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.BaseNetBean;
import com.wp.common.net.BaseResponseBean;
import com.wp.common.net.beans.BasePostBean;
import com.wp.common.net.core.http.TokenCallBack;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.views.slidviews.ISlideView;
import com.wp.common.ui.views.slidviews.SlidListView;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.adapter.YXOrderLogisticsAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class YXOrderLogistics extends BaseActivity implements View.OnClickListener {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yx_activity_orderlogistics);
		findViews();
		init(savedInstanceState);
		setActions();
	} 
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void findViews() {
		this.listView = (SlidListView) this.findViewById(R.id.slidViewId);
		
		this.companyName = (TextView) this.findViewById(R.id.companyName);
		this.deliveryNum = (TextView) this.findViewById(R.id.deliveryNum);
		this.phoneNumber = (TextView) this.findViewById(R.id.phoneNumber);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		this.initTitle(finishBaseActivity, null, null, null, "物流");

		Intent intent = this.getIntent();
		Serializable obj = intent.getSerializableExtra("INTENT_DATA");
		if (obj != null) {
			this.delivery = (YXOrderDiliverBean) obj;
		}
		
		// delivery starts as an empty bean, so these getters still run without the extra, and a
		// null or empty number leads to finish(). finish() does not stop onCreate, so setActions
		// runs afterwards and checks the number again.
		this.kuaidiDanHao = this.delivery.getExpressNumber();
		this.companyCode = this.delivery.getCompanyCode();
		if (TextUtils.isEmpty(this.kuaidiDanHao)) {
			finish(); 
		} else {
			// 网络
			this.userInterface = new UserInterface();

			// 数据库
			this.userDbManager = UserDbManager.instance(this);
			this.userBean = this.userDbManager.queryLoginBean();

			// The callback writes the cache and updateData reads it under this same key. The key
			// must be set before ReturnCallBack is built below, because its constructor copies the
			// value from the activity.
			keyUpdateDeliver = UserInterface.getInterfaceKey(165, this.kuaidiDanHao);
			
			// 初始化回调
			this.callBack = new ReturnCallBack(this, this.userBean, this.listView); 
			// 物流列表
			this.logisticsAdapter = new YXOrderLogisticsAdapter(this); 
			// listBeans is still the empty initial list here; the real steps arrive through
			// updateData.
			this.logisticsAdapter.setData(this.listBeans);
			this.listView.setAdapter(this.logisticsAdapter);

			// 关闭上拉加载
			this.listView.setFootSwitch(false);
		}
	}
	
	@Override
	public void updateData(Object... object) {
		// Reads the JSON that ReturnCallBack saved under keyUpdateDeliver and parses it into a
		// list for the adapter.
		String trackingJson = this.userDbManager.querySimpleData(keyUpdateDeliver);
		this.listBeans = YXOrderDiliverBean.gsonToBeans(
				new TypeToken<ArrayList<YXOrderDiliverBean>>(){}.getType(), trackingJson, null);
		
		if (this.delivery != null) {
			this.companyName.setText(this.delivery.getCompanyName());
			this.deliveryNum.setText(this.delivery.getExpressNumber());
			this.phoneNumber.setText(this.delivery.getPhoneNumber());
		}
		
		this.logisticsAdapter.setData(listBeans);
	}

	@Override
	public void setActions() {
		// 没有快递单号时页面已关闭，不再加载
		if (TextUtils.isEmpty(this.kuaidiDanHao)) {
			return;
		}
		// 下拉刷新时请求物流信息
		this.listView.setOnStartTaskListener(new ISlideView.OnStartTaskListener() {
			@Override
			public void onStartHeadTask(Object... object) {
				BasePostBean postBean = new BasePostBean();
				// The tracking number goes in as both the record ID and kuaidiDanHao, together
				// with the carrier code.
				postBean.setRecordID(kuaidiDanHao);
				postBean.setCompanyCode(companyCode);
				postBean.setKuaidiDanHao(kuaidiDanHao);
				LogActs.d("userInterface-->" + userInterface);
				
				userInterface.requestHttp(YXOrderLogistics.this, 
						callBack, 165, postBean);
			}

			@Override
			public void onStartFootTask(Object... object) {
				// Loading more is switched off in init, so a foot task is closed as soon as it
				// starts.
				listView.clearFooter();
			}
		});

		listView.startHeadTask();
		// 显示本地缓存的物流信息
		updateData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	/**
	 * A static nested class, so it keeps its own copy of the activity's keyUpdateDeliver, taken
	 * when it is created.
	 */
	private static class ReturnCallBack extends TokenCallBack {
		public ReturnCallBack(BaseActivity context, YXUserBean userBean,
				SlidListView listView) {
			super(context, userBean);
			this.listView = listView; 
			userDbManager = UserDbManager.instance(context);
			// The cast requires the context to be a YXOrderLogistics, and keyUpdateDeliver must
			// already be set by init at this point.
			this.keyUpdateDeliver = ((YXOrderLogistics) context).keyUpdateDeliver;
		}

		private SlidListView listView;
		private UserDbManager userDbManager;
		private String keyUpdateDeliver;

		@Override
		public void onStart(int type) {
			super.onStart(type);
		}

		@Override
		public void onRestart(int type) {

		}

		@Override
		public void onLoading(long maxLength, long progress, int type) {

		}

		@Override
		public void onBackResult(BaseNetBean responseBean, YXUserBean userBean,
				Object object, int type) {
			switch (type) {
			case 165:
				// Only a non-null body with execute result 1 replaces the cache. The old entry is
				// deleted and the response's data string is saved under the same key; a failed
				// call leaves the previous steps in place.
				if (object != null && 1 == responseBean.getExecuteResult()) {
					String data = BaseResponseBean.jsonGetString((JSONObject) object,
							"data");
					userDbManager.deleteSimpleData(keyUpdateDeliver);
					userDbManager.saveSimpleData(keyUpdateDeliver, data);
				}
				break;
			default:
				break;
			}
		}

		@Override
		public void onFailure(Integer statusCode, String errorMsg, int type) {
			super.onFailure(statusCode, errorMsg, type);
			
			// requestNum belongs to TokenCallBack. Once it is zero or below, it is clamped to zero
			// and the list's header and footer are closed, so the pull-down indicator stops.
			if (requestNum <= 0) {
				requestNum = 0;
				if (listView != null) {
					listView.clearHeader();
					listView.clearFooter();
				}
			}
		}

		@Override
		public void onFinalResult(BaseNetBean responseBean, Object object,
				String error, int type, String requestData) {
			switch (type) {
			case 165:
				if (object != null && 1 == responseBean.getExecuteResult()) { 
					// On success, updateData reads back the cache that onBackResult fills;
					// otherwise the server's execute message is shown.
					baseActivity.updateData();
				} else { 
					baseActivity.showMgs(responseBean.getExecuteMessage());
				}

				break;
			default:
				break;
			}

			// This is the same closing step as in onFailure, so the indicator stops after a
			// response as well as after an error.
			if (requestNum <= 0) {
				requestNum = 0;
				if (listView != null) {
					listView.clearHeader();
					listView.clearFooter();
				}
			}
		}
	}

	private UserInterface userInterface;
	private YXUserBean userBean;
	private UserDbManager userDbManager;
	/**
	 * ReturnCallBack copies this value when it is created.
	 */
	private String keyUpdateDeliver;

	private String kuaidiDanHao;
	private String companyCode;

	private ReturnCallBack callBack = null;
	private YXOrderDiliverBean delivery = new YXOrderDiliverBean();

	private TextView companyName; 
	private TextView deliveryNum; 
	private TextView phoneNumber; 
	
	private SlidListView listView;
	
	private YXOrderLogisticsAdapter logisticsAdapter;

	private List<BaseResponseBean> listBeans = new ArrayList<BaseResponseBean>();
}
