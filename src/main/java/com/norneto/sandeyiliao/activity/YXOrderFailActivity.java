/*
 * Shows a failed order's details with its list of failure entries and lets the user send a written
 * reason. The caller passes the order id in INTENT_DATA and a YXOrderBean in INTENT_DATA1; the
 * header fields come from that bean, and the list comes from order JSON cached under keyComplete.
 * Pulling the header sends request 150, and the callback saves the returned JSON before calling
 * updateData(), which runs initInfo again. The bottom button sends request 160 once the user
 * confirms, and success calls updateData(1), which clears the reason and starts a fresh refresh.
 * The argument to updateData selects the branch: none or 0 redraws from the cache, 1 clears and
 * refreshes.
 */
package com.norneto.sandeyiliao.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;
import com.wp.common.common.ToolOfSafe;
import com.wp.common.common.ToolOfViews;
import com.wp.common.database.beans.YXOrderBean;
import com.wp.common.database.beans.YXOrderReason;
import com.wp.common.database.beans.YXUserBean;
import com.wp.common.database.logics.NormalDbManager;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.BaseNetBean;
import com.wp.common.net.beans.BasePostBean;
import com.wp.common.net.core.http.TokenCallBack;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.logics.ManagerOfContact;
import com.wp.common.ui.views.slidviews.ISlideView;
import com.wp.common.ui.views.slidviews.SlidLinearLayout;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.adapter.YXOrderFailAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class YXOrderFailActivity extends BaseActivity implements View.OnClickListener {

	private SlidLinearLayout slidLinearLayout;

	private UserDbManager userDbManager;
	private NormalDbManager normalDbManager;
	private UserInterface userInterface;

	private View headView;
	private ListView listView;

	private TextView baoDanNum;
	private TextView hospitalName;

	private TextView hospitalAreaID;
	private TextView goodsNameId;

	private TextView goodsBrandId;
	private TextView goodsModelId;

	private TextView reason;


	private YXUserBean userBean;


	/**
	 * Each entry is a raw Gson map taken from the failList of the order state whose code is "101".
	 */
	private List<LinkedTreeMap<String, Object>> listBeans = new ArrayList<LinkedTreeMap<String, Object>>();

	private YXOrderFailAdapter adapter;

	/**
	 * The static ReturnCallBack reads it through its activity to cache the order detail under the
	 * key built in init from the user id and order id.
	 */
	private String keyComplete;
	private String orderId;
	private YXOrderBean orderBean;

	private ReturnCallBack callBack = null;
	private View keyBottom;
	/**
	 * Static nested class that reads keyComplete by casting baseActivity to YXOrderFailActivity,
	 * so it must only be built with this activity; it adds 160 to the inherited progressTypes.
	 */
	private static class ReturnCallBack extends TokenCallBack {
		private ISlideView slideView;

		private UserDbManager userDbManager;

		public ReturnCallBack(BaseActivity context, YXUserBean userBean,
                              ISlideView slideView) {
			super(context, userBean);
			this.slideView = slideView;
			userDbManager = UserDbManager.instance(context);
			progressTypes.add(160);
		}

		@Override
		public void onStart(int connectId) {
			super.onStart(connectId);
		}

		@Override
		public void onRestart(int connectId) {

		}
		@Override
		public void onLoading(long count, long current, int connectId) {
		}

		@Override
		public void onBackResult(BaseNetBean baseNetBean,
                                 YXUserBean userBeanR, Object dat, int connectId) {
			switch (connectId) {
				case 150:
					if (null != dat && 1 == baseNetBean.getExecuteResult()) {
						// An empty key skips the save, so the response is still handled in
						// onFinalResult but is not cached.
						String keyComplete = ((YXOrderFailActivity) baseActivity).keyComplete;
						if (!TextUtils.isEmpty(keyComplete)) {
							JSONObject jsonObject = (JSONObject) dat;
							String resultDat = jsonObject.toString();
							userDbManager.deleteSimpleData(keyComplete);
							userDbManager.saveSimpleData(keyComplete, resultDat);
						}
					}
					break;

				default:
					break;
			}
		}

		@Override
		public void onFailure(Integer StatusCode, String errorMsg,
                              int connectId) {
			super.onFailure(StatusCode, errorMsg, connectId);
			if (this.requestNum <= 0) {
				this.requestNum = 0;
				if (null != slideView) {
					slideView.clearHeader();
					slideView.clearFooter();
				}
			}
		}

		@Override
		public void onFinalResult(BaseNetBean baseNetBean, Object dat,
                                  String error, int type, String requestData) {
			switch (type) {
				case 150:
					if (null != dat
							&& 1 == baseNetBean.getExecuteResult()) {
						baseActivity.updateData();
					}
					break;
				// Result of sending the reason: success clears the field and refreshes through
				// updateData(1), and failure shows the server's message.
				case 160:
					if (null != dat
							&& 1 == baseNetBean.getExecuteResult()) {
						baseActivity.updateData(1);
					} else {
						baseActivity.showMgs(baseNetBean.getExecuteMessage());
					}
					break;
				case 164:
					if (null != dat
							&& 1 == baseNetBean.getExecuteResult()) {
						BaseActivity.isFreshAccount = true;
						baseActivity.updateData();
					}else {
						baseActivity.showMgs(baseNetBean.getExecuteMessage());
					}
					break;

				default:
					break;
			}
			if (this.requestNum <= 0) {
				this.requestNum = 0;
				if (null != slideView) {
					slideView.clearHeader();
					slideView.clearFooter();
				}
			}
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yx_activity_orderfail);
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

	@SuppressLint("InflateParams")
	@Override
	public void findViews() {
		slidLinearLayout = (SlidLinearLayout) findViewById(R.id.slidLinearLayout);
		listView = (ListView) findViewById(R.id.listView);

		baoDanNum = (TextView) findViewById(R.id.baoDanNum);
		reason = (TextView) findViewById(R.id.reason);
		keyBottom=findViewById(R.id.keyBottom);
		// The header is inflated with no parent and added here, before init sets the adapter,
		// because older ListView versions accept header views only before setAdapter.
		headView = inflater.inflate(R.layout.yx_item_orderfail_head, null);
		listView.addHeaderView(headView);

		hospitalName = (TextView) headView.findViewById(R.id.hospitalName);
		hospitalAreaID = (TextView) headView.findViewById(R.id.hospitalAreaID);
		goodsNameId = (TextView) headView.findViewById(R.id.goodsNameId);
		goodsBrandId = (TextView) headView.findViewById(R.id.goodsBrandId);
		goodsModelId = (TextView) headView.findViewById(R.id.goodsModelId);


	}

	@Override
	public void init(Bundle savedInstanceState) {
		initTitle(finishBaseActivity, this, R.drawable.tel_help , null , "交易失败申请");

		Intent intent = getIntent();
		orderId = intent.getStringExtra("INTENT_DATA");

		Serializable obj = intent.getSerializableExtra("INTENT_DATA1");

		// Without an order bean the screen closes at once, and the managers, callback and cache
		// key are never set up.
		if (null == obj) {
			finish();
			return;
		} else {

			orderBean = (YXOrderBean) obj;

			userInterface = new UserInterface();

			normalDbManager = NormalDbManager.instance(this);
			userDbManager = UserDbManager.instance(this);
			userBean = userDbManager.queryLoginBean();
			callBack = new ReturnCallBack(this, userBean, slidLinearLayout);

			// Joins the user id and the order id, so each user's copy of each order is cached
			// under its own key.
			keyComplete = UserInterface.getInterfaceKey(150,
					userBean.getUserId() + orderId);


			adapter = new YXOrderFailAdapter(this);
			listView.setAdapter(adapter);

			slidLinearLayout.setHeadSwitch(true);
			slidLinearLayout.setFootSwitch(false);

			updateData();

		}

	}



	@Override
	public void updateData(Object... arrgs) {
		super.updateData(arrgs);

		// num defaults to 0; a first argument is cast to Integer, so callers must pass an Integer
		// there.
		Integer num = 0;

		if (null != arrgs && arrgs.length >= 1) {
			num = (Integer) arrgs[0];
		}

		switch (num) {
			case 0: {
				initInfo();
			}
			break;
			case 1: {
				reason.setText(null);
				slidLinearLayout.startHeadTask();
			}
			break;
			default:
				break;
		}

	}

	private void initInfo(){

		baoDanNum.setText(orderBean.getBaoDanNum());

		String cityId=orderBean.getHospitalCityId();

		String info=cityId;
		// A non-empty city id is turned into a full address string; an empty one is passed on as
		// it is.
		if(!TextUtils.isEmpty(cityId)){
			info=normalDbManager.queryAddressDetailStr(cityId);
		}

		ToolOfViews.setText(hospitalAreaID, info ,View.GONE);

		ToolOfViews.setText(hospitalName, orderBean.getHospitalName() ,View.GONE);

		ToolOfViews.setText(goodsNameId, orderBean.getGoodsName() ,View.GONE);
		ToolOfViews.setText(goodsBrandId, orderBean.getGoodsBrandName() ,View.GONE);
		ToolOfViews.setText(goodsModelId, orderBean.getGoodsModel() ,View.GONE);


		String localDat = userDbManager.querySimpleData(keyComplete);


		// Starts from an empty bean, so when nothing is cached the state list is null and
		// listBeans keeps its previous contents.
		YXOrderBean orderBeanTmp = new YXOrderBean();


		if (!TextUtils.isEmpty(localDat)) {

			orderBeanTmp = (YXOrderBean) orderBeanTmp.gsonToBean(localDat);

		}

		orderBeanTmp.setBaoDanId(orderId);

		ArrayList<YXOrderReason> stateList = orderBeanTmp.getBaodanStateList();

		if (null != stateList && stateList.size() > 0) {

			for (YXOrderReason state : stateList) {

				if (null != state) {
					// Only the first state with code "101" supplies the failure list; if none has
					// it, the adapter gets the earlier list again.
					if ("101".equals(state.getState())) {
						listBeans = state.getFailList();
						break;
					}
				}
			}
		}
		adapter.setData(listBeans);

	}

	@Override
	public void setActions() {
		keyBottom.setOnClickListener(this);
		slidLinearLayout.setOnStartTaskListener(new ISlideView.OnStartTaskListener() {

			public void onStartHeadTask(Object... arrgs) {

				// 网络请求
				// 1.详细报单信息

				BasePostBean postBean = new BasePostBean();
				// The refresh request carries the logged-in user's id and the order id and uses
				// connection 150, whose response the callback caches.
				postBean.setUserId(userBean.getUserId());
				postBean.setBaoDanId(orderId);
				userInterface.requestHttp(YXOrderFailActivity.this, callBack, 150,
						postBean);

			}

			public void onStartFootTask(Object... arrgs) {
				slidLinearLayout.clearFooter();
			}
		});
		slidLinearLayout.startHeadTask();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.keyBottom:{
				// Both baoDanId and orderId get the same order id, and the login is read again so
				// the request uses the current user id.
				BasePostBean postBean = new BasePostBean();
				postBean.setBaoDanId(orderId);
				postBean.setOrderId(orderId);
				postBean.setReviewResult("0");
				userBean = userDbManager.queryLoginBean();
				postBean.setUserId(userBean.getUserId());
				String info=reason.getText().toString().trim();
				postBean.setReason(info);
				// An empty reason only shows a prompt, and nothing is sent.
				if (TextUtils.isEmpty(info)) {
					showEnsureDialog(null , null , "请先输入");
				} else {
					// The request goes out only from the confirm button, after the dialog is
					// closed, and it reuses the post bean built above.
					View.OnClickListener onConfirmClick=new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							dismissInfoDialog();
							userInterface.requestHttp(YXOrderFailActivity.this, callBack,
									160, postBean);
						}
					};
					showComfirmDialog(onConfirmClick, null,  null, "您确定要发送吗");
				}
			}break;
			// The title's right button, which init gives the help icon, opens contact through
			// ManagerOfContact.
			case R.id.titleRightOut:{
				ManagerOfContact.contact(this,null );
			}break;
			default:
				break;
		}

	}
}
