package com.norneto.sandeyiliao.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.wp.common.common.LogActs;
import com.wp.common.database.beans.YXGoodBean;
import com.wp.common.database.beans.YXMessageBean;
import com.wp.common.database.beans.YXUserBean;
import com.wp.common.database.logics.NormalDbManager;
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
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.adapter.YXEquipmentAdapter;
import com.norneto.sandeyiliao.services.AsyncService;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class YXEquipmentActivity extends BaseActivity implements View.OnClickListener {
	private int limit = 10;
	private int start = 0;
	private int nowPage = 1;
	private int nowCount;
	private String keyGoods;
	private String keySelect;
	private String keyPavilions;
	// 选项
	private String upId;
	private String pparentId;
	private String isAttract;

	private SlidLinearLayout slidLinearLayout;
	private ListView listView;
	private YXUserBean userBean;
	private UserInterface userInterface;
	private UserDbManager userDbManager;
	private NormalDbManager normalDbManager;
	private YXEquipmentAdapter equipmentAdapter;
	private List<BaseResponseBean> listBeans = new ArrayList<BaseResponseBean>();
	private View point;
	private ReturnCallBack callBack = null;

	private void showMessagePoint() {
		userDbManager = UserDbManager.instance(this);
		String keyData = UserInterface.getInterfaceKey(123, null);
		String jsonDat = userDbManager.querySimpleData(keyData);
		Type type = new TypeToken<ArrayList<YXMessageBean>>() {
		}.getType();
		ArrayList<BaseResponseBean> itemBeans = BaseResponseBean.gsonToBeans(
				type, jsonDat, null);
		boolean isShow = false;
		if (itemBeans != null) {
			for (int i = 0; i < itemBeans.size(); i++) {
				BaseResponseBean bean = itemBeans.get(i);
				if ("0".equals(((YXMessageBean) bean).getIsRead())) {
					isShow = true;
					break;
				}
			}
		}
		if (isShow) {
			point.setVisibility(View.VISIBLE);
		} else {
			point.setVisibility(View.GONE);
		}
	}

	private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context arg0, Intent intent) {
			if (intent != null) {
				String actionStr = intent.getAction();
				if ("com.norneto.sandeyiliao.ACTION_ASYNC_KEY_QUERY_MESSAGE"
						.equals(actionStr)) {
					showMessagePoint();
				}
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		isYoumeng = false;
		setContentView(R.layout.yx_activity_equipment0);
		findViews();
		init(savedInstanceState);
		setActions();

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.norneto.sandeyiliao.ACTION_ASYNC_KEY_QUERY_MESSAGE");
		registerReceiver(messageReceiver, filter);
		if (toolOfSafe.isLogin(userBean)) {
			Intent intent = new Intent();
			intent.setClass(this, AsyncService.class);
			intent.putExtra("async_key", AsyncService.ASYNC_KEY_QUERY_MESSAGE);
			startService(intent);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(messageReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		userBean = userDbManager.queryLoginBean();
		showMessagePoint();
	}

	@Override
	public void findViews() {
		slidLinearLayout = (SlidLinearLayout) findViewById(R.id.slidLinearLayout);
		listView = (ListView) findViewById(R.id.slidViewId);
		point = findViewById(R.id.point);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		// 头部信息
		Intent intent = getIntent();
		String title = intent.getStringExtra("INTENT_DATA");
		upId = intent.getStringExtra("INTENT_DATA1");// 分类ID
		if (TextUtils.isEmpty(upId)) {
			upId = "1";
		}
		if ("8".equals(upId)) {
			pparentId = "1";
			isAttract = "1";
		} else {
			pparentId = upId;
		}
		String isBack = intent.getStringExtra("INTENT_DATA2");
		if (TextUtils.isEmpty(isBack)) {
			setTitle(finishBaseActivity, this, this,
					R.drawable.title_right_search, R.drawable.title_right_message,
					null, title, null);
		} else {
			setTitle(null, this, this, R.drawable.title_right_search,
					R.drawable.title_right_message, null, title, null);
		}
		// db
		userInterface = new UserInterface();
		userDbManager = UserDbManager.instance(this);
		normalDbManager = NormalDbManager.instance(this);
		userBean = userDbManager.queryLoginBean();
		// 回调
		callBack = new ReturnCallBack(this, userBean, slidLinearLayout);
		equipmentAdapter = new YXEquipmentAdapter(this, listView,
				slidLinearLayout, upId, null);
		equipmentAdapter.setData(listBeans);
		keySelect = UserInterface.getInterfaceKey(177,
				equipmentAdapter.getSelectedPav());
		keyGoods = UserInterface.getInterfaceKey(110,
				equipmentAdapter.getSelectedPav());
		keyPavilions = UserInterface.getInterfaceKey(108, pparentId);
		listView.setAdapter(equipmentAdapter);
		slidLinearLayout.setFootSwitch(true);
		// 启用上下拉更新
		slidLinearLayout
				.setOnStartTaskListener(new ISlideView.OnStartTaskListener() {
					@Override
					public void onStartHeadTask(Object... objects) {
						int step = 1;
						if (objects != null && objects.length >= 1) {
							step = (Integer) objects[0];
						}
						switch (step) {
						case 0:
							callBack = new ReturnCallBack(YXEquipmentActivity.this,
									userBean, slidLinearLayout);
							BasePostBean postBean = new BasePostBean();
							postBean.setParentId(pparentId);
							postBean.setIsAttract(isAttract);
							if ("1".equals(isAttract)) {
								postBean.setType("3");
								userInterface.requestHttp(YXEquipmentActivity.this,
										callBack,
										192,
										postBean);
							}
							
							userInterface.requestHttp(YXEquipmentActivity.this,
									callBack,
									108,
									postBean);
							break;
						case 1:
							String id = equipmentAdapter.getSelectedPav();
							keyGoods = UserInterface.getInterfaceKey(110,
									equipmentAdapter.getSelectedPav());
							keySelect = UserInterface.getInterfaceKey(177,
									equipmentAdapter.getSelectedPav());
							callBack = new ReturnCallBack(YXEquipmentActivity.this,
									userBean, slidLinearLayout);
							nowPage = 1;
							postBean = new BasePostBean();
							postBean.setPageSize(limit);
							postBean.setPagePos(nowPage);
							postBean.setPavilionId(id);
							postBean.setIsAttract(isAttract);
							equipmentAdapter.getSelectInfo(postBean);
							userInterface
									.requestHttp(
											YXEquipmentActivity.this,
											callBack,
											110,
											postBean);
							userInterface
									.requestHttp(
											YXEquipmentActivity.this,
											callBack,
											177,
											postBean);
							break;
						}
					}

					@Override
					public void onStartFootTask(Object... objects) {
						nowCount = listBeans.size();
						nowPage = nowCount / limit;
						nowPage++;
						String id = equipmentAdapter.getSelectedPav();
						keyGoods = UserInterface.getInterfaceKey(110,
								equipmentAdapter.getSelectedPav());
						callBack = new ReturnCallBack(YXEquipmentActivity.this,
								userBean, slidLinearLayout);
						BasePostBean postBean = new BasePostBean();
						postBean.setPageSize(limit);
						postBean.setPagePos(nowPage);
						postBean.setPavilionId(id);
						postBean.setIsAttract(isAttract);
						equipmentAdapter.getSelectInfo(postBean);
						userInterface
								.requestHttp(
										YXEquipmentActivity.this,
										callBack,
										152,
										postBean);
					}
				});
		slidLinearLayout.startHeadTask();
		updateData();
	}

	@Override
	public void updateData(Object... objects) {
		super.updateData(objects);
		userBean = userDbManager.queryLoginBean();
		int updateType = 100;
		if (objects != null && objects.length >= 1) {
			updateType = (Integer) objects[0];
		}
		switch (updateType) {
		case 0:
			slidLinearLayout.startHeadTask(1);
			equipmentAdapter.freshBanner();
			break;
		case 1: {
			int allNum = nowPage * limit;
			LogActs.d("keyGoods-->" + keyGoods);
			listBeans = userDbManager.queryPageDatas(start, allNum,
					"yx_search", YXGoodBean.class, keyGoods, null);
			equipmentAdapter.setData(listBeans);
			// 更新Footer状况
			if (listBeans.size() < allNum) {
				slidLinearLayout.setFootSwitch(false);// 停用加载更多
			} else {
				slidLinearLayout.setFootSwitch(true);// 可能还可以加载更多
			}
			break;
		}
		case 2:
			equipmentAdapter.freshSelect();
			break;
		case 100: {
			equipmentAdapter.freshBanner();
			equipmentAdapter.freshSelect();
			int allNum = nowPage * limit;
			listBeans = userDbManager.queryPageDatas(start, allNum,
					"yx_search", YXGoodBean.class, keyGoods, null);
			equipmentAdapter.setData(listBeans);
			// 更新Footer状况
			if (listBeans.size() < allNum) {
				slidLinearLayout.setFootSwitch(false);// 停用加载更多
			} else {
				slidLinearLayout.setFootSwitch(true);// 可能还可以加载更多
			}
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void setActions() {

	}

	@Override
	public void onClick(View v) {
		userBean = userDbManager.queryLoginBean();
		switch (v.getId()) {
		case R.id.titleRightOut:// 消息
			if (toolOfSafe.isLogin(userBean)) {
				Intent intent2 = new Intent();
				intent2.setClass(this, YXMessageActivity.class);
				startActivity(intent2);
			} else {
				Intent intent2 = new Intent();
				intent2.setClass(this, XBZLoginActivity.class);
				startActivity(intent2);
			}
			break;
		case R.id.titleRightOut0:// search
			String id = equipmentAdapter.getSelectedPav();
			Intent intent1 = new Intent();
			intent1.setClass(this, YXEquipSearchActivity.class);
			intent1.putExtra("INTENT_DATA", id);
			startActivity(intent1);
			break;
		}
	}

	// 回调函数
	private static class ReturnCallBack extends TokenCallBack {
		private NormalDbManager normalDbManager;
		private ISlideView slideView;
		private String keyGoods;
		private String keySelect;
		private String keyPavilions;

		public ReturnCallBack(BaseActivity context, YXUserBean userBean,
				ISlideView slideView) {
			super(context, userBean);
			this.slideView = slideView;
			normalDbManager = NormalDbManager.instance(context);
			YXEquipmentActivity activity = (YXEquipmentActivity) context;
			keyGoods = activity.keyGoods;
			keySelect = activity.keySelect;
			keyPavilions = activity.keyPavilions;
			progressTypes.add(146);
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

		@Override
		public void onBackResult(BaseNetBean baseNetBean, YXUserBean userBean,
				Object dat, int type) {
			switch (type) {
			case 192:
				if (dat != null && 1 == baseNetBean.getExecuteResult()) {
					JSONObject jsonObject = (JSONObject) dat;
					String resultDat = jsonObject.optString("bannerList");
					LogActs.d("resultDat dd--->" + resultDat);
					String keyATBanner = UserInterface.getInterfaceKey(192, "3");
					normalDbManager.saveSimpleData(keyATBanner, resultDat);
				}
				break;
			case 108:
				if (dat != null && 1 == baseNetBean.getExecuteResult()) {
					// 接口保存
					JSONObject jsonObject = (JSONObject) dat;
					String resultDat = BaseResponseBean.jsonGetString(
							jsonObject, "pavilionsList");
					normalDbManager.saveSimpleData(keyPavilions, resultDat);
				}
				break;
			case 110:
				if (!TextUtils.isEmpty(keyGoods) && dat != null
						&& 1 == baseNetBean.getExecuteResult()) {
					JSONObject jsonObject = (JSONObject) dat;
					Type typeDate = new TypeToken<ArrayList<YXGoodBean>>() {
					}.getType();
					ResponsePagesData pagesData = new ResponsePagesData();
					pagesData.gsonToBean(jsonObject.toString());
					pagesData.initItems(jsonObject, "goodsList", typeDate);
					userDbManager.deleteAllPageDatas("yx_search",
							keyGoods);
					userDbManager.savePageDatas(pagesData,
							"yx_search", keyGoods);
				}
				break;
			case 177:
				if (dat != null && 1 == baseNetBean.getExecuteResult()) {
					JSONObject jsonObject = (JSONObject) dat;
					String resultDat = jsonObject.toString();
					normalDbManager.saveSimpleData(keySelect, resultDat);
				}
				break;
			case 152:
				if (!TextUtils.isEmpty(keyGoods) && dat != null
						&& 1 == baseNetBean.getExecuteResult()) {
					JSONObject jsonObject = (JSONObject) dat;
					Type typeDate = new TypeToken<ArrayList<YXGoodBean>>() {
					}.getType();
					ResponsePagesData pagesData = new ResponsePagesData();
					pagesData.gsonToBean(jsonObject.toString());
					pagesData.initItems(jsonObject, "goodsList", typeDate);
					userDbManager.savePageDatas(pagesData,
							"yx_search", keyGoods);
				}
				break;
			default:
				break;
			}
		}

		@Override
		public void onFailure(Integer StatusCode, String errorMsg, int type) {
			super.onFailure(StatusCode, errorMsg, type);
			switch (type) {
			case 192:
				baseActivity.updateData(0);
				break;
			case 108:
				baseActivity.updateData(0);
				break;
			case 110:
			case 152:
				baseActivity.updateData(1);// 更新UI
				break;
			case 177:
				baseActivity.updateData(2);// 更新UI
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

		@Override
		public void onFinalResult(BaseNetBean baseNetBean, Object dat,
				String error, int type, String requestData) {
			switch (type) {
			case 108:
				if (dat != null && 1 == baseNetBean.getExecuteResult()) {
					baseActivity.updateData(0);
				}
				break;
			case 110:
			case 152:
				if (dat != null && 1 == baseNetBean.getExecuteResult()) {
					baseActivity.updateData(1);
				}
				break;
			case 177:
				baseActivity.updateData(2);// 更新UI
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
