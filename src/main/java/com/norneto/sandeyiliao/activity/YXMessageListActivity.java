/*
 * Shows one category of messages for the logged-in user from a local database cache, which is
 * refreshed from the server page by page. Pulling the head requests page 1 (type 124), pulling the
 * foot requests the next page (type 125), and clearing or deleting uses type 151. ReturnCallBack
 * saves each successful page into the "yx_message" table in onBackResult. Its onFinalResult then
 * makes the activity call updateData, which re-reads the table and rebinds the adapter. A
 * successful 151 restarts the head task so the list is fetched again.
 */
package com.norneto.sandeyiliao.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.google.gson.reflect.TypeToken;
import com.wp.common.common.ToolOfSafe;
import com.wp.common.database.beans.YXMessageBean;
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
import com.norneto.sandeyiliao.adapter.YXMessageListAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * @ClassName: YXMessageListActivity
 * @Description: 消息列表
 */
public class YXMessageListActivity extends BaseActivity implements OnClickListener {
	/**
	 * Static so that the static nested ReturnCallBack can read it when deleting cached rows. It is
	 * also the filter for every database query and every request.
	 */
	private static String messageType;// 1系统消息/2订单消息/3提现消息/4客服消息
	private SlidListView listView;// 滑动列表
	// ****************
	private YXMessageListAdapter messageAdapter;// 消息列表适配器
	/**
	 * Also the page size sent to the server, so local paging and server paging stay in step.
	 */
	private int limit = 20;// 每页条数
	private int start = 0;// 查询起始下标
	private int nowPage = 1;// 当前请求第几页
	private int nowCount;// 当前有多少数据
	private List<BaseResponseBean> listBeans = new ArrayList<BaseResponseBean>();
	// ***************
	private UserInterface userInterface;// 网络请求类
	private ReturnCallBack callBack = null;// 接口返回
	// ***************
	private UserDbManager userDbManager;// 数据库管理
	private YXUserBean userBean;// 登录的用户数据类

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
		// 防止被拉黑或不存在
		userBean = userDbManager.queryLoginBean();
		if (!ToolOfSafe.isLoginSUP(userBean)) {
			finish();// 关闭当前页面
		}
	}

	@Override
	public void findViews() {
		// *****************
		listView = (SlidListView) findViewById(R.id.slidViewId);// 滑动列表
	}

	@Override
	public void init(Bundle savedInstanceState) {
		// ****************
		messageType = getIntent().getStringExtra("INTENT_DATA");// activity跳转传过来的值
		// Only "3", "2" and "4" get their own titles; any other value, including null, falls back
		// to the system-message title.
		if ("3".equals(messageType)) {
			initTitle(finishBaseActivity, this, null, "清空", "提现消息");
		} else if ("2".equals(messageType)) {
			initTitle(finishBaseActivity, this, null, "清空", "订单消息");
		} else if ("4".equals(messageType)) {
			initTitle(finishBaseActivity, this, null, "清空", "客服消息");
		} else {
			initTitle(finishBaseActivity, this, null, "清空", "系统消息");
		}
		// ****************
		// 网络请求
		userInterface = new UserInterface();
		// 初始化数据库
		userDbManager = UserDbManager.instance(this);
		userBean = userDbManager.queryLoginBean();
		// *****************
		callBack = new ReturnCallBack(this, userBean, listView);
		// 设置消息列表适配器
		messageAdapter = new YXMessageListAdapter(this);
		messageAdapter.setListView(this, listView, R.dimen.towslide_hide_width);
		// Binds the empty list first; updateData then swaps in the cached rows.
		messageAdapter.setData(listBeans);// 注入数据显示页面
		// 列表数据
		listView.setHeadSwitch(true);
		// Locked until updateData finds a full page, so a short list offers no load-more.
		listView.setFootSwitch(false);// 首先设置底部固定
		// Shows what is already cached before the head task below fetches from the network.
		updateData();// 刷新数据
	}

	/** 刷新数据库中的数据 */
	public void updateData(@SuppressWarnings("unused") Object... objects) {
		super.updateData(objects);
		// ***************数据库中数据
		int allNum = nowPage * limit;
		// start stays 0, so each call reloads every page shown so far, up to nowPage * limit rows.
		listBeans = userDbManager.queryPageDatas(start, allNum, "yx_message", YXMessageBean.class, messageType, null);
		messageAdapter.setData(listBeans);
		// 固定或滑动
		if (listBeans.size() < allNum) {
			listView.setFootSwitch(false);
		} else {
			listView.setFootSwitch(true);
		}
	}

	@Override
	@SuppressWarnings("deprecation")
	public void setActions() {
		// ***************数据监听器
		listView.setOnStartTaskListener(new ISlideView.OnStartTaskListener() {
			@Override
			public void onStartHeadTask(@SuppressWarnings("unused") Object... objects) {
				// *************顶部刷新
				nowPage = 1;
				BasePostBean postBean = new BasePostBean();
				postBean.setPageSize(limit);// 每页最大条数不可修改
				postBean.setPagePos(nowPage);
				postBean.setMessageType(messageType);
				postBean.setUserId(userBean.getUserId());
				userInterface.requestHttp(YXMessageListActivity.this, callBack, 124, postBean);
			}

			@Override
			public void onStartFootTask(@SuppressWarnings("unused") Object... objects) {
				// *************底部刷新
				nowCount = listBeans.size();
				// The next page is derived from the rows held, for example 45 rows / 20 = 2 by
				// integer division, then 3.
				nowPage = nowCount / limit;
				nowPage++;
				BasePostBean postBean = new BasePostBean();
				postBean.setPageSize(limit);// 每页最大条数不可修改
				postBean.setPagePos(nowPage);
				postBean.setMessageType(messageType);
				postBean.setUserId(userBean.getUserId());
				userInterface.requestHttp(YXMessageListActivity.this, callBack, 125, postBean);
			}
		});
		// Starts a head refresh as soon as the listener is in place, so opening the screen fetches
		// page 1.
		listView.startHeadTask();
	}

	/**
	 * @ClassName: ReturnCallBack
	 * @Description: 网络访问接口类
	 */
	private static class ReturnCallBack extends TokenCallBack {
		private ISlideView slideView;
		private UserDbManager userDbManager;// 数据库管理

		public ReturnCallBack(BaseActivity context, YXUserBean userBean, ISlideView slideView) {
			super(context, userBean);
			this.slideView = slideView;
			// ******************
			userDbManager = UserDbManager.instance(context);
			// ******************
			progressTypes.add(151);// 进度框
		}

		@Override
		public void onStart(int type) {
			super.onStart(type);
		}

		@Override
		public void onRestart(@SuppressWarnings("unused") int type) {
		}

		@Override
		public void onLoading(@SuppressWarnings("unused") long count, @SuppressWarnings("unused") long current, @SuppressWarnings("unused") int type) {
		}

		@Override
		public void onBackResult(BaseNetBean baseNetBean, @SuppressWarnings("unused") YXUserBean userBeanR, Object dat, int type) {
			switch (type) {
			// ***************消息列表
			case 124:
				if (null != dat) {
					// Saving happens only when data is present and executeResult is 1; anything
					// else leaves the cache untouched.
					if (1 == baseNetBean.getExecuteResult()) {
						JSONObject jsonObject = (JSONObject) dat;
						Type typeDate = new TypeToken<ArrayList<YXMessageBean>>() {
						}.getType();
						ResponsePagesData pagesData = new ResponsePagesData();
						pagesData.gsonToBean(jsonObject.toString());
						pagesData.initItems(jsonObject, "messageList", typeDate);
						// 保存网络请求到本地数据库
						userDbManager.deleteAllPageDatas("yx_message", messageType);
						userDbManager.savePageDatas(pagesData, "yx_message", null);
					}
				}
				break;
			case 125:
				if (null != dat) {
					if (1 == baseNetBean.getExecuteResult()) {
						JSONObject jsonObject = (JSONObject) dat;
						Type typeDate = new TypeToken<ArrayList<YXMessageBean>>() {
						}.getType();
						ResponsePagesData pagesData = new ResponsePagesData();
						pagesData.gsonToBean(jsonObject.toString());
						pagesData.initItems(jsonObject, "messageList", typeDate);
						userDbManager.savePageDatas(pagesData, "yx_message", null);
					}
				}
				break;
			}
		}

		@Override
		public void onFailure(Integer StatusCode, String errorMsg, int type) {
			super.onFailure(StatusCode, errorMsg, type);
			// ****************
			if (requestNum <= 0) {
				requestNum = 0;
				if (slideView != null) {
					slideView.clearHeader();
					slideView.clearFooter();
				}
			}
		}

		@Override
		public void onFinalResult(BaseNetBean baseNetBean, Object dat, @SuppressWarnings("unused") String error, int type, @SuppressWarnings("unused") String requestData) {
			switch (type) {
			case 124:
				if (null != dat && 1 == baseNetBean.getExecuteResult()) {
					isFreshAccount = true;
					// Re-reads the table that onBackResult has just written, rebinding the adapter
					// and the footer state.
					baseActivity.updateData();
				} else {
					baseActivity.showMgs(baseNetBean.getExecuteMessage());
				}
				break;
			case 125:
				if (null != dat && 1 == baseNetBean.getExecuteResult()) {
					isFreshAccount = true;
					baseActivity.updateData();
				} else {
					baseActivity.showMgs(baseNetBean.getExecuteMessage());
				}
				break;
			case 151:
				if (null != dat && 1 == baseNetBean.getExecuteResult()) {
					isFreshAccount = true;
					// After a clear or delete succeeds, page 1 is fetched again, and its case-124
					// handling replaces the cached rows.
					slideView.startHeadTask();
				} else {
					baseActivity.showMgs(baseNetBean.getExecuteMessage());
				}
				break;
			}
			// ****************
			if (requestNum <= 0) {
				requestNum = 0;
				if (slideView != null) {
					slideView.clearHeader();
					slideView.clearFooter();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleRightOut:
			// The request is only sent after the user confirms the dialog.
			OnClickListener ensure = new OnClickListener() {// 确定
						@Override
						public void onClick(View v) {
							YXMessageListActivity.this.dismissInfoDialog();
							BasePostBean msgBean = new BasePostBean();
							// "1" asks the server to empty this whole message type. deleteMessage
							// sends "0" with a single id.
							msgBean.setIsEmpty("1");// 清空
							msgBean.setMessageType(messageType);
							msgBean.setUserId(userBean.getUserId());
							userInterface.requestHttp(YXMessageListActivity.this, callBack, 151, msgBean);
						}
					};
			showComfirmDialog(ensure, null, null, "您确定要清空消息吗？");
			break;

		default:
			break;
		}
	}

	/** 删除消息 */
	public void deleteMessage(String messageId) {
		// Shares type 151 with clear-all, so success likewise triggers a head refresh.
		BasePostBean postBean = new BasePostBean();
		postBean.setMessageId(messageId);
		postBean.setIsEmpty("0");
		postBean.setMessageType(messageType);
		postBean.setUserId(userBean.getUserId());
		userInterface.requestHttp(YXMessageListActivity.this, callBack, 151, postBean);
	}

}
