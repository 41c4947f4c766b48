/*
 * Shows a paged, database-backed order list filtered by an order-type code, using request codes
 * 188 (refresh) and 189 (next page) and reading items from "orderList". The code is sent as the
 * post's order type. The database key is that code with "JC" appended, so these rows sit in the
 * "yx_order" table under keys apart from the other fragment's state keys. The list listener sends
 * the request; the callback writes the reply rows to the database and then calls updateData, which
 * reads the first nowPage*limit rows back into the adapter and sets the footer. onCreate must run
 * before onCreateView, which links the list to the callback, shows cached rows and starts a
 * refresh.
 */
package com.norneto.sandeyiliao.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.reflect.TypeToken;
import com.wp.common.common.LogActs;
import com.wp.common.database.beans.YXOrderBean;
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
import com.wp.common.ui.views.slidviews.SlidListView;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.activity.YXOrdersJCActivity;
import com.norneto.sandeyiliao.adapter.YXOrdersJcAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

@SuppressLint("InflateParams")
public class OrdersJCFragment extends BaseFragment {
	/**
	 * Order-type codes sent as the post's order type. A code may hold several values separated by
	 * commas, and type0 is null.
	 */
	public interface OrderJCType {
		String type0 = null;
		String type1 = "8";
		String type2 = "2,3,4,5,7";
		String type3 = "6";
		String type4 = "9";
		String type5 = "1";
	}

	private YXOrdersJCActivity activity;
	private UserInterface userInterface;

	// 用户对象
	private YXUserBean userBean;

	// 数据库管理类
	private UserDbManager userDbManager;

	// 列表数据
	private ArrayList<BaseResponseBean> listBeans = new ArrayList<BaseResponseBean>();
	private YXOrdersJcAdapter adapter;

	// 列表控件
	private SlidListView slidListView;

	// 每页最大数量
	private int limit = 20;
	// 起始数量
	private int start = 0;
	// 当前分页
	private int nowPage = 1;
	// 当前数量
	private int nowCount;
	/**
	 * Starts at type0 (null). String concatenation turns it into "nullJC" for the key, so the
	 * default tab still gets a non-null key.
	 */
	private String orderJCType = OrderJCType.type0;
	private String keyUpdate = orderJCType + "JC";

	// 下拉监听
	private ISlideView.OnStartTaskListener onStartTaskListener = new ISlideView.OnStartTaskListener() {
		@Override
		public void onStartHeadTask(Object... objects) {// 下拉刷新从第一页开始
			nowPage = 1;
			// The key is copied into the callback before each request, so the reply is stored
			// under the tab shown when it was sent.
			callBack.setKeyUpdate(keyUpdate);
			BasePostBean postBean = new BasePostBean();
			postBean.setUserId(userBean.getUserId());
			postBean.setPagePos(nowPage);
			postBean.setPageSize(limit);
			postBean.setOrderType(orderJCType);
			userInterface.requestHttp(activity, callBack, 188, postBean);
		}

		// 上拉加载下一页
		@Override
		public void onStartFootTask(Object... objects) {
			nowCount = listBeans.size();
			// Next page from the rows held: 20 rows gives 20/20 = 1, then page 2. With 39 rows it
			// is also page 2, because integer division drops the remainder.
			nowPage = (nowCount / limit);// 当前页
			nowPage++;

			// 发起新请求是下一个分页加入
			callBack.setKeyUpdate(keyUpdate);
			BasePostBean postBean = new BasePostBean();
			postBean.setUserId(userBean.getUserId());
			postBean.setPagePos(nowPage);
			postBean.setPageSize(limit);
			postBean.setOrderType(orderJCType);
			userInterface.requestHttp(activity, callBack, 189, postBean);
		}
	};

	// 请求回调
	private ReturnCallBack callBack = null;

	/**
	 * Handles replies for codes 188 and 189. onBackResult stores the reply rows, and onFinalResult
	 * redraws the fragment and clears the list's header and footer.
	 */
	private static class ReturnCallBack extends TokenCallBack {
		private ISlideView slideView;
		private BaseFragment baseFragment;
		private UserDbManager userDbManager;

		private String keyUpdate;

		public ReturnCallBack(BaseActivity context, BaseFragment baseFragment, YXUserBean userBean,
				ISlideView slideView) {
			super(context, userBean);
			this.setSlideView(slideView);
			this.baseFragment = baseFragment;
			this.userDbManager = UserDbManager.instance(context);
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
		public void onBackResult(BaseNetBean baseNetBean, YXUserBean userBeanR, Object dat, int type) {
			// Only a non-null dat with execute result 1 is stored. A refresh deletes every cached
			// row for the key before saving the new first page, while a next page is appended to
			// them.
			switch (type) {
			// 刷新数据
			case 188:
				if (dat != null) {
					if (1 == baseNetBean.getExecuteResult()) {
						JSONObject jsonObject = (JSONObject) dat;

						Type typeDate = new TypeToken<ArrayList<YXOrderBean>>() {
						}.getType();

						ResponsePagesData pagesData = new ResponsePagesData();
						pagesData.gsonToBean(jsonObject.toString());
						// Items come from the reply's "orderList" array, parsed as YXOrderBean
						// objects.
						pagesData.initItems(jsonObject, "orderList", typeDate);

						// 更新数据库
						userDbManager.deleteAllPageDatas("yx_order", keyUpdate);
						userDbManager.savePageDatas(pagesData, "yx_order", keyUpdate);
					}
				}
				break;
			// 加载更多
			case 189:
				if (dat != null) {
					if (1 == baseNetBean.getExecuteResult()) {
						JSONObject jsonObject = (JSONObject) dat;

						Type typeDate = new TypeToken<ArrayList<YXOrderBean>>() {
						}.getType();

						ResponsePagesData pagesData = new ResponsePagesData();
						pagesData.gsonToBean(jsonObject.toString());
						pagesData.initItems(jsonObject, "orderList", typeDate);

						// 更新数据库
						userDbManager.savePageDatas(pagesData, "yx_order", keyUpdate);
					}
				}
				break;
			}
		}

		@Override
		public void onFailure(Integer StatusCode, String errorMsg, int type) {
			super.onFailure(StatusCode, errorMsg, type);
			// The header and footer are cleared only once the inherited requestNum counter is zero
			// or below. It is reset to zero so a negative count does not carry over.
			if (requestNum <= 0) {
				requestNum = 0;
				if (getSlideView() != null) {
					getSlideView().clearHeader();
					getSlideView().clearFooter();
				}
			}
		}

		@Override
		public void onFinalResult(BaseNetBean baseNetBean, Object dat, String error, int type, String requestData) {
			// Called after onBackResult for the same code. Success re-reads the database into the
			// list; failure shows the server's execute message.
			switch (type) {
			// 刷新数据
			case 188:
				if (dat != null && 1 == baseNetBean.getExecuteResult()) {
					baseFragment.updateData();
				} else {
					baseActivity.showMgs(baseNetBean.getExecuteMessage());
				}
				break;
			// 加载更多
			case 189:
				if (dat != null && 1 == baseNetBean.getExecuteResult()) {
					baseFragment.updateData();

				} else {
					baseActivity.showMgs(baseNetBean.getExecuteMessage());
				}
				break;
			}

			if (requestNum <= 0) {
				requestNum = 0;
				if (getSlideView() != null) {
					getSlideView().clearHeader();
					getSlideView().clearFooter();
				}
			}
		}

		public ISlideView getSlideView() {
			return slideView;
		}

		public void setSlideView(ISlideView slideView) {
			this.slideView = slideView;
		}

		public void setKeyUpdate(String keyUpdate) {
			this.keyUpdate = keyUpdate;
		}
	}

	/**
	 * Changes the order-type tab and rebuilds its key from the new code. It then redraws from the
	 * rows cached under that key without sending a request. The callback is only replaced after
	 * onCreate has made one.
	 */
	public void setTypeTab(String type) {
		orderJCType = type;
		keyUpdate = orderJCType + "JC";
		LogActs.d("keyUpdate-->" + keyUpdate);
		if (callBack != null) {
			// A new callback lets a pending reply keep the key of the tab that sent it.
			callBack = new ReturnCallBack(activity, this, userBean, callBack.getSlideView());
			callBack.setKeyUpdate(keyUpdate);
		}
		updateData();
	}

	/**
	 * Starts the list's head task, as onCreateView does. It does nothing before the view exists.
	 */
	public void freshData() {
		if (slidListView != null)
			slidListView.startHeadTask();
	}

	@Override
	public void updateData() {
		LogActs.d("updateData-->" + userDbManager);
		// userDbManager is null until onCreate runs, so earlier calls do nothing.
		if (userDbManager != null) {
			LogActs.d("start-->" + start);
			// 设置数据
			int allNum = nowPage * limit;
			listBeans = userDbManager.queryPageDatas(start, allNum, "yx_order", YXOrderBean.class,
					keyUpdate, null);
			adapter.setData(listBeans);

			if (listBeans.size() < allNum) {
				slidListView.setFootSwitch(false);
			} else {
				slidListView.setFootSwitch(true);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (YXOrdersJCActivity) getActivity();
		userInterface = new UserInterface();
		userDbManager = UserDbManager.instance(activity);
		userBean = userDbManager.queryLoginBean();
		// There is no list yet at this point, so the slide view stays null until onCreateView sets
		// it.
		callBack = new ReturnCallBack(activity, this, userBean, null);
		callBack.setKeyUpdate(keyUpdate);
		adapter = new YXOrdersJcAdapter(activity, this);
		adapter.setData(listBeans);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.yx_fragment_coupons, null);
		slidListView = (SlidListView) root.findViewById(R.id.slidListView);
		slidListView.setAdapter(adapter);
		callBack.setSlideView(slidListView);
		// Cached rows for the current key appear before startHeadTask begins the refresh.
		updateData();
		slidListView.setOnStartTaskListener(onStartTaskListener);
		slidListView.startHeadTask();
		return root;
	}

	@Override
	public SlidListView getSlidListView() {
		return slidListView;
	}

	/**
	 * Replaces the list reference used by updateData and freshData; the callback keeps its own.
	 */
	public void setSlidListView(SlidListView slidListView) {
		this.slidListView = slidListView;
	}

}
