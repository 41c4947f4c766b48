/*
 * Shows one question thread as a list read from the local page cache and lets the user post
 * follow-up text. Requests go through UserInterface with ReturnCallBack: type 168 fetches page 1
 * and replaces every cached row under questionType, 169 fetches a later page and adds its rows,
 * and 170 posts a new message. After each reply the callback calls updateData, whose integer
 * argument picks between reloading and scrolling to the end, reloading only, or clearing the input
 * and fetching page 1 again. The list is filled only from the database by getData, never straight
 * from a response, so the cache key set in init must be in place before the first request.
 */
package com.norneto.sandeyiliao.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.wp.common.common.LogActs;
import com.wp.common.common.ToolOfSafe;
import com.wp.common.database.beans.YXQuestionBean;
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
import com.wp.common.ui.logics.ManagerOfContact;
import com.wp.common.ui.views.slidviews.ISlideView;
import com.wp.common.ui.views.slidviews.SlidLinearLayout;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.adapter.YXEquipMsgDetailAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@SuppressWarnings("unchecked")
public class YXEquipMsgDetailActivity extends BaseActivity implements View.OnClickListener {

	private UserDbManager userDbManager;
	private UserInterface userInterface;
	private NormalDbManager normalDbManager;

	private SlidLinearLayout slidLinearLayout;

	private ListView listView;
	private TextView questionInput;
	private View keyBottom;

	private YXEquipMsgDetailAdapter adapter;

	private YXUserBean userBean;
	private String goodNumber;		//条码
	private String questionsRelateID;
	/**
	 * Cache key for this screen's item. init also hands it to the ReturnCallBack.
	 */
	private String questionType;

	/**
	 * Static nested class; besides the slide view it holds its own UserDbManager and the cache key
	 * that init assigns after construction.
	 */
	private static class ReturnCallBack extends TokenCallBack {

		private ISlideView slideView;
		private UserDbManager userDbManager;
		private String questionType;

		public ReturnCallBack(BaseActivity context, YXUserBean userBean, ISlideView slideView) {
			super(context, userBean);
			this.slideView = slideView;
			userDbManager = UserDbManager.instance(context);
			// Types 170 and 168 go into the inherited progressTypes list; 169 does not.
			progressTypes.add(170);
			progressTypes.add(168);
		}

		@Override
		public void onStart(int type) {
			super.onStart(type);
		}

		@Override
		public void onRestart(int type) {

		}

		@Override
		public void onLoading(long total, long current, int type) {
			
		}

		@Override
		public void onBackResult(BaseNetBean netBean, YXUserBean userBean,
								 Object object, int type) {
			// Both page types parse the JSON object into a ResponsePagesData whose items come from
			// the questionDetailList array as YXQuestionBean; a null payload or an execute result
			// other than 1 leaves the cache untouched.
			switch (type) {
				case 168: {
					if (object == null || netBean.getExecuteResult() != 1) {
						break;
					}
					JSONObject data = (JSONObject) object;
					Type typeDate = new TypeToken<ArrayList<YXQuestionBean>>() {
					}.getType();
					ResponsePagesData pagesData = new ResponsePagesData<YXQuestionBean>();
					pagesData.gsonToBean(data.toString());
					pagesData.initItems(data, "questionDetailList", typeDate);
					// Page 1 replaces the cache: all rows under questionType in table0 are deleted
					// first, so rows missing from the fresh first page do not linger.
					userDbManager.deleteAllPageDatas("table0", questionType);
					userDbManager.savePageDatas(pagesData, "table0", questionType);
				}
				break;
				case 169: {
					if (object == null || netBean.getExecuteResult() != 1) {
						break;
					}
					JSONObject data = (JSONObject) object;
					Type typeDate = new TypeToken<ArrayList<YXQuestionBean>>() {
					}.getType();
					ResponsePagesData pagesData = new ResponsePagesData<YXQuestionBean>();
					pagesData.gsonToBean(data.toString());
					pagesData.initItems(data, "questionDetailList", typeDate);
					// Later pages are saved without deleting, so earlier pages stay cached and
					// getData can return them together.
					userDbManager.savePageDatas(pagesData, "table0", questionType);
				}
				break;
			}
		}

		@Override
		public void onFailure(Integer StatusCode, String content, int type) {
			super.onFailure(StatusCode, content, type);

			// Here slideView is the activity's SlidLinearLayout, so a failed request also ends the
			// pull header and footer once the counter is not positive.
			if(requestNum <= 0) {
				requestNum = 0;
				if(slideView != null) {
					slideView.clearHeader();
					slideView.clearFooter();
				}
			}
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onFinalResult(BaseNetBean netBean, Object obj, String error,
								  int type, String requestData) {
			switch (type) {
				case 168: {
					if (obj == null || netBean.getExecuteResult() != 1) {
						baseActivity.showMgs(netBean.getExecuteMessage());
						break;
					}
					// Page 1 arrived: updateData with no argument reloads from the cache and
					// scrolls to the last row.
					baseActivity.updateData();
				}
				break;
				case 169: {
					if (obj == null || netBean.getExecuteResult() != 1) {
						baseActivity.showMgs(netBean.getExecuteMessage());
						break;
					}
					// A later page arrived: updateData(2) reloads the list without calling
					// setSelection.
					baseActivity.updateData(2);
				}
				break;
				case 170: {
					if (obj == null || netBean.getExecuteResult() != 1) {
						baseActivity.showEnsureDialog(null, null, netBean.getExecuteMessage());
						break;
					}
					// A sent message leads to updateData(1), which clears the input and starts the
					// foot task to fetch page 1 again; this runs only when the callback was given
					// a slide view.
					if(slideView != null) {
						baseActivity.updateData(1);
					}
				}
				break;
			}

			if(requestNum <= 0) {
				requestNum = 0;
				if(slideView != null) {
					slideView.clearHeader();
					slideView.clearFooter();
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yx_activity_equipmsgdetail);
		findViews();
		init(savedInstanceState);
		setActions();
	}

	@Override
	protected void onResume() {
		super.onResume();
		userBean = userDbManager.queryLoginBean();
	}

	@SuppressLint("InflateParams")
	@Override
	public void findViews() {
		slidLinearLayout = (SlidLinearLayout) findViewById(R.id.slidLinearLayout);

		listView = (ListView) findViewById(R.id.listView);
		questionInput = (TextView) findViewById(R.id.reason);
		keyBottom = findViewById(R.id.keyBottom);

	}

	@Override
	public void init(Bundle savedInstanceState) {
		initTitle(finishBaseActivity, null, null, null, "详情");
		Intent intent = getIntent();
		goodNumber = intent.getStringExtra("INTENT_DATA");
		questionsRelateID = intent.getStringExtra("INTENT_DATA1");
		intent.getSerializableExtra("INTENT_DATA1");

		userInterface = new UserInterface();
		normalDbManager = NormalDbManager.instance(this);
		userDbManager = UserDbManager.instance(this);
		userBean = userDbManager.queryLoginBean();

		callBack = new ReturnCallBack(this, userBean, slidLinearLayout);

		// key under which this question's history pages are cached
		questionType = UserInterface.getInterfaceKey(168, goodNumber + questionsRelateID);
		// Must be set before the first request, because onBackResult uses this field as the key
		// when deleting and saving rows.
		callBack.questionType = questionType;

		adapter = new YXEquipMsgDetailAdapter(this);
		listView.setAdapter(adapter);

		slidLinearLayout.setHeadSwitch(true);
		slidLinearLayout.setFootSwitch(false);
		slidLinearLayout.setLoadInfo("更多信息", "上拉刷新");
		// Fills the list from whatever is already cached, with nowPage still 1, before setActions
		// starts the network refresh.
		updateData();
	}

	@Override
	public void updateData(Object... obj) {
		super.updateData(obj);

		Integer index = 0;
		// No argument means index 0; any argument is cast to Integer, so callers must pass an
		// Integer first.
		if(obj != null && obj.length >= 1) {
			index = (Integer)obj[0];
		}
		switch (index) {
			case 0: {
				getData();
				LogActs.d("setSelection-->" + listView.getBottom());
				// Jumps to the last adapter row; rows are queried in "desc" order, so this is the
				// end of that ordering.
				listView.setSelection(adapter.getCount());
			}
			break;
			case 1: {
				questionInput.setText(null);
				slidLinearLayout.startFootTask();
			}
			break;
			case 2: {
				getData();
			}
			break;
		}
	}

	private List<BaseResponseBean> listBeans = new ArrayList<BaseResponseBean>();
	private void getData() {
		// Covers every page loaded so far: for example, nowPage 3 with limit 20 gives 60, passed
		// along with start 0.
		int allNum = nowPage * limit;
		listBeans = userDbManager.queryPageDatas(start, allNum, "table0",
				YXQuestionBean.class, questionType, "desc");
		// The footer switch is turned on only when more than 6 rows are cached; 6 or fewer rows
		// leave it off.
		if(listBeans.size() > 6) {
			slidLinearLayout.setFootSwitch(true);
		}
		else {
			slidLinearLayout.setFootSwitch(false);
		}
		adapter.setData(listBeans);
	}

	@Override
	public void setActions() {
		keyBottom.setOnClickListener(this);

		slidLinearLayout.setOnStartTaskListener(new ISlideView.OnStartTaskListener() {
			@Override
			public void onStartHeadTask(Object... objs) {
				// The next page is derived from the rows already loaded, using integer division.
				// For example, 40 rows gives 40/20 = 2, so page 3 is requested; 15 rows gives page
				// 1. 45 rows end on a partial page, so there is no further page to request.
				nowCount = listBeans.size();
				if (nowCount > limit && nowCount % limit != 0) {
					slidLinearLayout.clearHeader();
					return;
				}
				nowPage = nowCount / limit;
				nowPage ++;
				BasePostBean postBean = new BasePostBean();
				postBean.setPageSize(limit);
				postBean.setPagePos(nowPage);
				postBean.setQuestionsRelateID(questionsRelateID);
				postBean.setGoodNumber(goodNumber);
				postBean.setUserId(userBean.getUserId());
				postBean.setAskPerson(ToolOfSafe.getIMEI(YXEquipMsgDetailActivity.this));

				// Page 1 uses type 168, which replaces the cache, and clears the footer; any later
				// page uses 169, which adds to it.
				if(nowPage == 1) {
					userInterface.requestHttp(YXEquipMsgDetailActivity.this, callBack,
							168, postBean);
					slidLinearLayout.clearFooter();
				}
				else {
					userInterface.requestHttp(YXEquipMsgDetailActivity.this, callBack,
							169, postBean);
				}
			}
			@Override
			public void onStartFootTask(Object... objs) {
				// The foot task always restarts from page 1; resetting nowPage also shrinks
				// getData's range back to limit rows, for example 20.
				nowPage = 1;
				BasePostBean postBean = new BasePostBean();
				postBean.setPageSize(limit);
				postBean.setPagePos(nowPage);
				postBean.setQuestionsRelateID(questionsRelateID);
				postBean.setGoodNumber(goodNumber);
				postBean.setUserId(userBean.getUserId());
				postBean.setAskPerson(ToolOfSafe.getIMEI(YXEquipMsgDetailActivity.this));
				userInterface.requestHttp(YXEquipMsgDetailActivity.this, callBack,
						168, postBean);
				slidLinearLayout.clearFooter();
			}
		});
		// Calls startFootTask only after the listener above has been set.
		slidLinearLayout.startFootTask();
	}

	/**
	 * limit is both the page size sent to the server and the divisor in the page arithmetic;
	 * nowPage also sizes the cache query in getData.
	 */
	private int limit = 20;
	private int start = 0;
	private int nowCount;
	private int nowPage = 1;

	private ReturnCallBack callBack = null;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.keyBottom: {
				userBean = userDbManager.queryLoginBean();
				final BasePostBean postBean = new BasePostBean();
				postBean.setGoodNumber(goodNumber);
				postBean.setUserId(userBean.getUserId());
				postBean.setQuestionsRelateID(questionsRelateID);
				postBean.setAskPerson(ToolOfSafe.getIMEI(this));
				String question = questionInput.getText().toString().trim();
				// Blank input is refused before any confirmation dialog is shown.
				if(TextUtils.isEmpty(question)) {
					showEnsureDialog(null, null, "请填写你的问题");
					break;
				}
				postBean.setQuestionsAsk(question);
				// The request is sent only from the confirmation dialog's click listener; postBean
				// is final so this listener can capture it.
				View.OnClickListener clickListener = new View.OnClickListener() {
					@Override
					public void onClick(View view2) {
						dismissInfoDialog();
						userInterface.requestHttp(YXEquipMsgDetailActivity.this, callBack,
								170, postBean);
					}
				};
				showComfirmDialog(clickListener, null, null, "您确定要发送吗");
			}
			break;
			case R.id.titleRightOut: {
				ManagerOfContact.contact(this, null);
			}
			break;
		}
	}
}
