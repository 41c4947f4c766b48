/*
 * Shows the questions for one product, named by the string in the intent's "INTENT_DATA" extra, as
 * a paged pull-to-refresh list of 20 per page read from a local page cache. Refresh (type 166)
 * requests page 1 and replaces every cached row under questionType. Load-more (type 167) requests
 * the next page and adds its rows. After either succeeds, ReturnCallBack calls updateData, which
 * reads back nowPage*limit rows and turns load-more on or off by whether that many came back.
 * setActions registers the list handlers and then starts the first refresh, so data is fetched as
 * soon as the screen opens.
 */
package com.norneto.sandeyiliao.activity;

import android.os.Bundle;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.wp.common.common.ToolOfSafe;
import com.wp.common.database.beans.YXQuestionBean;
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
import com.norneto.sandeyiliao.adapter.YXEquipMsgAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class YXEquipMsgActivity extends BaseActivity
		implements View.OnClickListener {
	private UserInterface userInterface;
	
	private UserDbManager userDbManager;
	private SlidListView listView;
	
	private String goodNumber;
	/**
	 * Handed to this screen's ReturnCallBack so both 166 and 167 results are stored under the same key.
	 */
	private String questionType;
	/**
	 * Page size sent with every request and used to size each cache read.
	 */
	private int limit = 20;
	/**
	 * Offset of the cache read; nothing here changes it, so each read starts at the first row.
	 */
	private int start = 0;
	/**
	 * Starts at 1; the head task resets it to 1 and the foot task recomputes it from the cached
	 * row count.
	 */
	private int nowPage=1;

	private YXUserBean userBean;
	private List<BaseResponseBean> listBeans = new ArrayList<BaseResponseBean>();
	private ReturnCallBack callBack = null;
	private int nowCount;

	private YXEquipMsgAdapter messageAdapter;
	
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
		// Refreshes the user so requests made after returning to this screen carry the current
		// user ID.
		userBean=userDbManager.queryLoginBean();
	}

	@Override
	public void findViews() {
		this.listView = (SlidListView) findViewById(R.id.slidViewId);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		goodNumber=getIntent().getStringExtra("INTENT_DATA");
		
		initTitle(this.finishBaseActivity, null, null, null, "我的提问");
		questionType=UserInterface.getInterfaceKey(166, goodNumber);
		
		userInterface = new UserInterface();
		this.userDbManager = UserDbManager.instance(this);
		this.userBean = userDbManager.queryLoginBean();
		this.callBack = new ReturnCallBack(this, userBean, listView);
		this.callBack.questionType = questionType;

		messageAdapter = new YXEquipMsgAdapter(this, goodNumber);
		messageAdapter.setListView(this, listView, R.dimen.towslide_hide_width);
		messageAdapter.setData(listBeans);
		
		listView.setHeadSwitch(true);
		// Load-more starts off; updateData turns it on once a full set of rows is in the cache.
		listView.setFootSwitch(false);
		// Shows whatever questions are already cached, before the first network refresh completes.
		updateData();
	}

	@Override
	public void updateData(Object... objects) {
		super.updateData(objects);
		// With nowPage 2 and limit 20 this asks for 40 rows. 40 back means more may exist, so the
		// footer is enabled; 33 back means the end was reached, so it is disabled.
		int allNum=nowPage*limit;
		listBeans = userDbManager.queryPageDatas(start, allNum, 
				"table0", YXQuestionBean.class, questionType, null);
		messageAdapter.setData(listBeans);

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
			public void onStartHeadTask(Object... params) {
				nowPage = 1;
				BasePostBean baseBean = new BasePostBean();
				baseBean.setPageSize(limit);
				baseBean.setPagePos(nowPage);
				baseBean.setGoodNumber(goodNumber);
				baseBean.setUserId(userBean.getUserId());
				baseBean.setAskPerson(ToolOfSafe.getIMEI(YXEquipMsgActivity.this));
				// A refresh always asks for page 1 and uses type 166 so the callback clears the
				// old cache first.
				userInterface.requestHttp(YXEquipMsgActivity.this,callBack, 166, baseBean);
			}

			@Override
			public void onStartFootTask(Object... params) {
				nowCount = listBeans.size();
				// The next page comes from the cached row count, not from nowPage: 40 rows gives
				// 40/20 = 2, so page 3 is requested; 45 rows also gives 2 by integer division, so
				// page 3 again.
				nowPage = nowCount / limit;
				nowPage++;
				BasePostBean baseBean = new BasePostBean();
				baseBean.setPageSize(limit);
				baseBean.setPagePos(nowPage);
				baseBean.setGoodNumber(goodNumber);
				baseBean.setUserId(userBean.getUserId());
				baseBean.setAskPerson(ToolOfSafe.getIMEI(YXEquipMsgActivity.this));
				userInterface.requestHttp(YXEquipMsgActivity.this, callBack, 167, baseBean);
			}

		});
		// Called after the listener is registered, so opening the screen triggers an immediate
		// refresh.
		listView.startHeadTask();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	private static class ReturnCallBack extends TokenCallBack {

		private ISlideView slideView;
		private UserDbManager userDbManager;
		private String questionType;

		public ReturnCallBack(BaseActivity context, YXUserBean userBean, ISlideView slideView) {
			super(context, userBean);
			this.slideView = slideView;
			userDbManager = UserDbManager.instance(context);
			progressTypes.add(151);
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

		@Override
		public void onBackResult(BaseNetBean baseNetBody,
								 YXUserBean userBean, Object dat, int type) {
			switch (type) {
			case 166:
				if (dat != null && 1 == baseNetBody.getExecuteResult()) {
					JSONObject jsonObject = (JSONObject) dat;
					Type typeDate = new TypeToken<ArrayList<YXQuestionBean>>(){}.getType();
					ResponsePagesData pagesData=new ResponsePagesData();
					pagesData.gsonToBean(jsonObject.toString());
					// The response's "questionList" array becomes YXQuestionBean items inside the
					// page data that is saved.
					pagesData.initItems(jsonObject,"questionList",typeDate);
					// A refresh clears every cached row under questionType before saving page 1,
					// so questions from earlier loads do not linger.
					userDbManager.deleteAllPageDatas("table0",questionType);
					userDbManager.savePageDatas(pagesData,"table0",questionType);
				}
				break;
			case 167:
				if (dat != null && 1 == baseNetBody.getExecuteResult()) {
					JSONObject jsonObject = (JSONObject) dat;
					Type typeDate = new TypeToken<ArrayList<YXQuestionBean>>(){}.getType();
					ResponsePagesData pagesData=new ResponsePagesData();
					pagesData.gsonToBean(jsonObject.toString());
					pagesData.initItems(jsonObject,"questionList",typeDate);
					// Load-more keeps earlier rows and adds this page, so updateData can read all
					// loaded pages back together.
					userDbManager.savePageDatas(pagesData,"table0",questionType);
				}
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
				if (null != slideView) {
					slideView.clearHeader();
					slideView.clearFooter();
				}
			}
		}

		@Override
		public void onFinalResult(BaseNetBean baseNetBean, Object dat, String error, int type, String requestData) {
			switch (type) {
			case 166:
			case 167:
				if (dat != null && 1 == baseNetBean.getExecuteResult()) {
					// Both request types end the same way on success: the static flag is set and
					// the list is reloaded from the cache just written.
					BaseActivity.isFreshAccount = true;
					baseActivity.updateData();
				} else {
					// On a missing body or a result other than 1, the server's execute message is
					// shown and the list keeps its current rows.
					baseActivity.showMgs(baseNetBean.getExecuteMessage());
				}
				break;
			default:
				break;
			}
			// The refresh and load-more indicators are cleared once no request count remains; it
			// is set back to zero if it went negative.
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
