/*
 * Lists the user's points records with paging and a points summary, serving both from a local
 * database cache that network replies refresh. Request 180 loads page 1 when the screen resumes
 * and on pull-down, and request 181 loads the next page on pull-up. ReturnCallBack writes each
 * successful reply into the cache, replacing the pages for 180 and adding to them for 181, and
 * stores the raw JSON for the summary. It then calls updateData, which reads the cache back into
 * the adapter and turns the footer switch on or off.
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
import com.wp.common.ui.views.slidviews.ISlideView;
import com.wp.common.ui.views.slidviews.SlidLinearLayout;
import com.wp.common.util.LogUtils;
import com.wp.common.x5webview.X5WebViewActivity;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.adapter.YXIntegralAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class  YXIntegralActivity extends BaseActivity  implements View.OnClickListener{
	private ListView listView;
	private SlidLinearLayout slidLinearLayout;
	/**
	 * limit is the page size; start stays 0, so every cache read begins at the first row.
	 */
	private int limit = 10, start = 0;
	/**
	 * nowPage is how many pages the list shows; nowCount is the row count when the last pull-up
	 * began.
	 */
	private int nowPage = 1, nowCount;
	private List<BaseResponseBean> listBeans = new ArrayList<BaseResponseBean>();
	private YXIntegralAdapter integralAdapter;
	private YXUserBean userBean;
	private UserDbManager userDbManager;
	private UserInterface userInterface;
	/**
	 * Static so the static ReturnCallBack can read them.
	 */
	private static String keyRecords;
	private static String keyMoney;
	private ReturnCallBack callBack = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isYoumeng=false;
		setContentView(R.layout.yx_activity_equipment);
		
		findViews();
		init(savedInstanceState);
		setActions();
	}

	@Override
	protected void onResume() { 
		super.onResume();
		// The user is re-read and page 1 is refetched every time the screen comes to the front,
		// which also resets the list to ten rows.
		userBean=userDbManager.queryLoginBean();
		nowPage = 1;
		BasePostBean postBean = new BasePostBean();
		postBean.setPageSize(limit);
		postBean.setPagePos(nowPage);
		postBean.setUserId(userBean.getUserId());
		/***180 查询积分兑换记录*/
		userInterface.requestHttp(this, callBack, 180, postBean);
	}
	
	@Override
	public void findViews() {
		slidLinearLayout=(SlidLinearLayout) findViewById(R.id.slidLinearLayout);
		listView=(ListView) findViewById(R.id.slidViewId);
		findViewById(R.id.emptyImg).setVisibility(View.INVISIBLE);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
	}
	@Override
	public void init(Bundle savedInstanceState) {
		
		setTitle(finishBaseActivity, this, this, null, null,"积分说明", "我的积分", null);
		userInterface =new UserInterface();
		userDbManager=UserDbManager.instance(this);
		userBean=userDbManager.queryLoginBean();
		callBack = new ReturnCallBack(this, userBean, slidLinearLayout);
		integralAdapter=new YXIntegralAdapter(this, listView,slidLinearLayout, 0);
		integralAdapter.setData(listBeans);
		// Both keys come from request type 180. keyRecords holds the cached list pages. keyMoney
		// (user id plus "A") holds the raw response used for the summary.
		keyRecords =userInterface.getInterfaceKey(180, userBean.getUserId());
		keyMoney =userInterface.getInterfaceKey(180, userBean.getUserId()+"A");
		listView.setAdapter(integralAdapter);
		
		slidLinearLayout.setFootSwitch(true);
		slidLinearLayout.setOnStartTaskListener(new ISlideView.OnStartTaskListener() {
			
			@Override
			public void onStartHeadTask(Object... objects) {
				// Pull-down restarts from page 1, and its 180 reply replaces the cached pages.
				nowPage = 1;
				BasePostBean postBean = new BasePostBean();
				postBean.setPageSize(limit);
				postBean.setPagePos(nowPage);
				postBean.setUserId(userBean.getUserId());
				/***180 查询积分兑换记录*/
				userInterface.requestHttp(YXIntegralActivity.this, callBack, 180, postBean);
				
			}
			
			@Override
			public void onStartFootTask(Object... objects) {
				nowCount = listBeans.size();
				// Next page from the rows already shown: 25 rows with limit 10 gives 25/10 = 2,
				// then 3 is requested; 20 rows gives page 3 as well.
				nowPage = nowCount/limit;
				++ nowPage;
				BasePostBean postBean = new BasePostBean();
				postBean.setPageSize(limit);
				postBean.setPagePos(nowPage);
				postBean.setUserId(userBean.getUserId());
				/***181 查询积分兑换记录*/
				userInterface.requestHttp(YXIntegralActivity.this, callBack, 181, postBean);
				
			}
		});
		
		// Fills the list from the cache right away, before any request has returned.
		updateData();
	}
	
	@Override
	public void updateData(Object... objects) {
		super.updateData(objects);
		userBean=userDbManager.queryLoginBean();
		
		// The summary comes from the whole raw JSON saved under keyMoney by the last successful
		// reply.
		String mainInfo = userDbManager.querySimpleData(keyMoney);
		YXCouponBean mainBean = new YXCouponBean();
		YXCouponBean mainBean1 = (YXCouponBean) mainBean.gsonToBean(mainInfo);
		integralAdapter.setMoney(mainBean1);
		
		// Rows the list may show, e.g. nowPage 2 gives 20.
		int allNum = nowPage*limit;
		listBeans = userDbManager.queryPageDatas(start,allNum,"yx_search",YXCouponBean.class,keyRecords,null);
		integralAdapter.setData(listBeans);
		// Fewer rows than asked for, say 15 of 20, means there is no further page, so pull-up is
		// disabled.
		if(listBeans.size() < allNum){
			slidLinearLayout.setFootSwitch(false);
		}else{
			slidLinearLayout.setFootSwitch(true);
		}
		
	}
	@Override
	public void setActions() {
		
	}
	
	@Override
	public void onClick(View view) {
		userBean=userDbManager.queryLoginBean();
		switch(view.getId()) {
		case R.id.titleRightOut:
			String url="https://www.clinic-portal.example/medical/yxyxH5/Pages/"
					+ "AppCommon/myintegralIntroductions.html?type=0";
			Intent  intent = new Intent(this,X5WebViewActivity.class);
			intent.putExtra("normalurl", url);
			intent.putExtra("title", "积分说明");
			intent.putExtra("from","17");
			startActivity(intent);
			break;
		}
	}
	

	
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
		public void onBackResult(BaseNetBean baseNetBean, YXUserBean userBeanR, Object dat, int type) {
			switch (type) {
			/***180 查询积分兑换记录*/
			case 180:
				// 180 loads page 1, so earlier cached pages for this key are deleted before the
				// new items from integRecordList are saved.
				if(!TextUtils.isEmpty(keyRecords) && dat != null && 1 == baseNetBean.getExecuteResult()) {
					JSONObject jsonObject = (JSONObject) dat;
					String str=jsonObject.toString();
					LogUtils.e(str);
					Type typeDate = new TypeToken<ArrayList<YXCouponBean>>(){}.getType();
					ResponsePagesData pagesData = new ResponsePagesData();
					pagesData.gsonToBean(str);
					pagesData.initItems(jsonObject, "integRecordList", typeDate);
					userDbManager.deleteAllPageDatas("yx_search",keyRecords);
					userDbManager.savePageDatas(pagesData,"yx_search",keyRecords);
					userDbManager.saveSimpleData(keyMoney,str);
				}
				break;
			/***181 查询积分兑换记录*/
			case 181:
				if(!TextUtils.isEmpty(keyRecords) && dat != null && 1 == baseNetBean.getExecuteResult()) {
					JSONObject jsonObject = (JSONObject) dat;
					String str=jsonObject.toString();
					Type typeDate = new TypeToken<ArrayList<YXCouponBean>>(){}.getType();
					ResponsePagesData pagesData = new ResponsePagesData();
					pagesData.gsonToBean(str);
					pagesData.initItems(jsonObject, "integRecordList", typeDate);
					// 181 adds its page to the pages already cached, without deleting them.
					userDbManager.savePageDatas(pagesData,"yx_search",keyRecords);
					userDbManager.saveSimpleData(keyMoney,str);
				}
				break;
			}
		}
		
		
		
		@Override
		public void onFailure(Integer StatusCode, String errorMsg, int type) {
			super.onFailure(StatusCode, errorMsg, type);
			switch (type) {
		      /***180 查询积分兑换记录*/
			case 180:
		    /***181 查询积分兑换记录*/
			case 181:
				// On failure the list is still refreshed, so the cached rows stay on screen.
				baseActivity.updateData();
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
		
		@Override
		public void onFinalResult(BaseNetBean baseNetBean, Object dat, String error, int type, String requestData) {
			switch (type) {
		      /***180 查询积分兑换记录*/
			case 180:
		    /***181 查询积分兑换记录*/
			case 181:
				// A successful reply has already been cached by onBackResult, so updateData shows
				// the new rows.
				if(dat != null && 1 == baseNetBean.getExecuteResult()) {
					baseActivity.updateData();
				}
				break;
			}
			
			// When no requests remain, the pull header and footer are cleared and the count is
			// held at zero.
			if(requestNum <= 0) {
				requestNum = 0;
				if(slideView != null) {
					slideView.clearHeader();
					slideView.clearFooter();
				}
			}
		}
		
	}
	
}
