/*
 * Shows a paged list of reward records together with a money summary, and every network result
 * passes through the local database before it reaches the screen. A pull at the head sends request
 * 180 for page 1, and a pull at the foot sends request 181 for the next page. ReturnCallBack saves
 * each successful response as page rows under keyRecords and as raw JSON under keyMoney. After a
 * success, or after any failure of those two requests, the callback calls updateData, which
 * rebuilds the adapter from the cache for pages 1 through nowPage and decides whether more pages
 * can be loaded.
 */
package com.norneto.sandeyiliao.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.wp.common.database.beans.YXCouponBean;
import com.wp.common.database.beans.YXUserBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.BaseNetBean;
import com.wp.common.net.BaseResponseBean;
import com.wp.common.net.beans.BasePostBean;
import com.wp.common.net.beans.ResponsePagesData;
import com.wp.common.net.core.http.TokenCallBack;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.activitys.WebNormalActivity;
import com.wp.common.ui.views.slidviews.ISlideView;
import com.wp.common.ui.views.slidviews.SlidLinearLayout;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.adapter.YXIntegralAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class YXIntegralMoneyActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Page size sent with each request; it is also used to turn a cached row count back into a
	 * page number.
	 */
	private int limit = 10;
	/**
	 * Offset of the first cached row read by updateData; it is not changed in this class, so every
	 * reload reads from page 1 onward.
	 */
	private int start = 0;
	/**
	 * Last page requested; updateData reads nowPage * limit cached rows, so this must be set
	 * before a request's result is shown.
	 */
	private int nowPage = 1;
	private int nowCount;

	/**
	 * Static so the static ReturnCallBack can read them; the callback skips saving while
	 * keyRecords is empty.
	 */
	private static String keyRecords;
	private static String keyMoney;

	private UserInterface userInterface;
	private UserDbManager userDbManager;
	private YXUserBean userBean;

	private YXIntegralAdapter integralAdapter;
	private SlidLinearLayout slidLinearLayout;
	private ListView listView;

	private List<BaseResponseBean> listBeans = new ArrayList<>();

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
		// Reloads the login on every resume so later requests carry the current user id.
		userBean = userDbManager.queryLoginBean();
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
		setTitle(finishBaseActivity, this, this, null, null, "奖励说明", "注册奖励", null);
		userInterface = new UserInterface();
		userDbManager = UserDbManager.instance(this);
		userBean = userDbManager.queryLoginBean();

		callBack = new ReturnCallBack(this, userBean, slidLinearLayout);
		integralAdapter = new YXIntegralAdapter(this, listView, slidLinearLayout, 1);
		integralAdapter.setData(listBeans);

		// Both keys come from request type 180 and the user id, so each user gets a separate
		// cache; the different suffixes keep the record rows apart from the summary JSON.
		keyRecords = UserInterface.getInterfaceKey(180, userBean.getUserId() + "x");
		keyMoney = UserInterface.getInterfaceKey(180, userBean.getUserId() + "Ax");

		listView.setAdapter(integralAdapter);
		slidLinearLayout.setFootSwitch(true);
		slidLinearLayout.setOnStartTaskListener(new ISlideView.OnStartTaskListener() {
			@Override
			public void onStartHeadTask(Object... objects) {
				// A refresh always starts again at page 1, so the following updateData shows only
				// the first limit rows.
				nowPage = 1;
				BasePostBean postBean = new BasePostBean();
				postBean.setPageSize(limit);
				postBean.setPagePos(nowPage);
				postBean.setIntegType("3");
				postBean.setUserId(userBean.getUserId());
				userInterface.requestHttp(YXIntegralMoneyActivity.this, callBack, 180, postBean);
			}

			@Override
			public void onStartFootTask(Object... objects) {
				// The next page comes from how many rows are already shown: 20 rows with limit 10
				// gives 20 / 10 + 1 = page 3.
				nowCount = listBeans.size();
				nowPage = nowCount / limit;
				nowPage++;
				BasePostBean postBean = new BasePostBean();
				postBean.setPageSize(limit);
				postBean.setPagePos(nowPage);
				postBean.setIntegType("3");
				postBean.setUserId(userBean.getUserId());
				userInterface.requestHttp(YXIntegralMoneyActivity.this, callBack, 181, postBean);
			}
		});
		// The first refresh is started here, after the keys and the callback exist.
		slidLinearLayout.startHeadTask();

		// Shows whatever was cached on an earlier visit straight away; this may turn the footer
		// off again if too few rows are cached.
		updateData();
	}

	@Override
	public void updateData(Object... objects) {
		super.updateData(objects);
		userBean = userDbManager.queryLoginBean();

		String mainInfo = userDbManager.querySimpleData(keyMoney);
		YXCouponBean mainBean = new YXCouponBean();
		// The summary is parsed from the whole saved response JSON, not from one field of it.
		mainBean = (YXCouponBean) mainBean.gsonToBean(mainInfo);
		integralAdapter.setMoney(mainBean);

		// Example: nowPage 2 with limit 10 asks the cache for up to 20 rows starting at start.
		int allNum = nowPage * limit;
		listBeans = userDbManager.queryPageDatas(start, allNum, "yx_search", YXCouponBean.class, keyRecords, null);
		integralAdapter.setData(listBeans);
		// Fewer rows than requested means the server has no further page, so the foot pull is
		// disabled; a full result leaves it on.
		if (listBeans.size() < allNum) {
			slidLinearLayout.setFootSwitch(false);
		} else {
			slidLinearLayout.setFootSwitch(true);
		}
	}

	@Override
	public void setActions() {
	}

	@Override
	public void onClick(View v) {
		userBean = userDbManager.queryLoginBean();
		switch (v.getId()) {
		// The title's right button opens a web page that explains the rewards.
		case R.id.titleRightOut:
			Intent intent = new Intent();
			intent.setClass(this, WebNormalActivity.class);
			intent.putExtra("INTENT_DATA",
					"https://www.medical-app.example/medical/yxyxH5/Pages/AppCommon/myFundIntroductions.html?type=0");
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Static nested class, so it reaches the activity only through the inherited baseActivity and
	 * the static keys.
	 */
	private static class ReturnCallBack extends TokenCallBack {
		private ISlideView slideView;

		public ReturnCallBack(BaseActivity context, YXUserBean userBean, ISlideView slideView) {
			super(context, userBean);
			this.slideView = slideView;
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
		public void onBackResult(BaseNetBean baseNetBean, YXUserBean resultUserBean, Object data, int type) {
			switch (type) {
			case 180:
				// Only a successful reply with data is cached, and only once keyRecords has been
				// set.
				if (!TextUtils.isEmpty(keyRecords) && data != null && 1 == baseNetBean.getExecuteResult()) {
					JSONObject jsonObject = (JSONObject) data;
					String jsonString = jsonObject.toString();
					Type typeDate = new TypeToken<ArrayList<YXCouponBean>>() {
					}.getType();
					ResponsePagesData pagesData = new ResponsePagesData();
					pagesData.gsonToBean(jsonString);
					pagesData.initItems(jsonObject, "integRecordList", typeDate);

					// A refresh replaces the cached pages, so old rows are deleted before page 1
					// is saved.
					userDbManager.deleteAllPageDatas("yx_search", keyRecords);
					userDbManager.savePageDatas(pagesData, "yx_search", keyRecords);
					userDbManager.saveSimpleData(keyMoney, jsonString);
				}
				break;
			case 181:
				if (!TextUtils.isEmpty(keyRecords) && data != null && 1 == baseNetBean.getExecuteResult()) {
					JSONObject jsonObject = (JSONObject) data;
					String jsonString = jsonObject.toString();
					Type typeDate = new TypeToken<ArrayList<YXCouponBean>>() {
					}.getType();
					ResponsePagesData pagesData = new ResponsePagesData();
					pagesData.gsonToBean(jsonString);
					pagesData.initItems(jsonObject, "integRecordList", typeDate);

					// Loading more appends to the cached pages without deleting earlier ones.
					userDbManager.savePageDatas(pagesData, "yx_search", keyRecords);
					userDbManager.saveSimpleData(keyMoney, jsonString);
				}
				break;
			}
		}

		@Override
		public void onFailure(Integer statusCode, String errorMsg, int type) {
			super.onFailure(statusCode, errorMsg, type);
			switch (type) {
			case 180:
			case 181:
				// On failure the screen still falls back to the cached data.
				baseActivity.updateData();
				break;
			}
			// The header and footer indicators are cleared once the inherited requestNum counter
			// is no longer positive, and the counter is reset to 0.
			if (requestNum <= 0) {
				requestNum = 0;
				if (slideView != null) {
					slideView.clearHeader();
					slideView.clearFooter();
				}
			}
		}

		@Override
		public void onFinalResult(BaseNetBean baseNetBean, Object data, String error, int type, String requestData) {
			switch (type) {
			case 180:
			case 181:
				// Only a successful reply triggers the reload here, because onFailure already
				// reloads on errors.
				if (data != null && 1 == baseNetBean.getExecuteResult()) {
					baseActivity.updateData();
				}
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
