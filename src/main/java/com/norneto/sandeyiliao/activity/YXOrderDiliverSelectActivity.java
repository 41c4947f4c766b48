/*
 * Lets the user pick a courier company from a list cached on the device and returns the choice to
 * the calling screen. Pulling the list header sends request 164, and the static callback saves the
 * "kuaiDiMsg" string it gets back in the user database under keyDilivers. It then calls
 * updateData, which rereads that cache, parses it into beans and, if the search box has text,
 * keeps only the company names that contain the typed characters in order. Tapping a row returns
 * result code 10 with the caller's position, the row index and the bean, then closes the screen.
 */
package com.norneto.sandeyiliao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.wp.common.common.LogActs;
import com.wp.common.common.ToolOfSafe;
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
import com.norneto.sandeyiliao.adapter.YXOrderDiliverAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class YXOrderDiliverSelectActivity extends BaseActivity
		implements View.OnClickListener {

	private YXOrderDiliverAdapter diliverAdapter;

	private SlidListView listView;

	private EditText seachEdit;
	private View toSeach;

	private YXUserBean userBean;

	private UserDbManager userDbManager;
	private UserInterface userInterface;

	private List<BaseResponseBean> listBeans = new ArrayList<BaseResponseBean>();

	/**
	 * Static so that the static callback can read it without an activity reference; init sets it
	 * from interface key 164 each time the screen is created.
	 */
	private static String keyDilivers;
	private ReturnCallBack callBack = null;

	/**
	 * Static nested class, so it holds no hidden reference to the activity; it reaches the screen
	 * only through the inherited baseActivity and the list passed in.
	 */
	private static class ReturnCallBack extends TokenCallBack {
		private ISlideView slideView;

		private UserDbManager userDbManager;

		public ReturnCallBack(BaseActivity context, YXUserBean userBean, ISlideView slideView) {
			super(context, userBean);
			this.slideView = slideView;
			userDbManager = UserDbManager.instance(context);
			progressTypes.add(151);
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
		public void onBackResult(BaseNetBean baseNetBean, YXUserBean userBeanR, Object dat, int connectId) {
			switch (connectId) {
				case 164:
					// The cache is replaced only when data came back and the execute result is 1;
					// on failure the old list stays in the database.
					if (null != dat && 1 == baseNetBean.getExecuteResult()) {
						String resultDat = BaseResponseBean.jsonGetString((JSONObject) dat, "kuaiDiMsg");
						userDbManager.deleteSimpleData(keyDilivers);
						userDbManager.saveSimpleData(keyDilivers, resultDat);
					}
					break;

				default:
					break;
			}
		}

		@Override
		public void onFailure(Integer StatusCode, String errorMsg, int connectId) {
			super.onFailure(StatusCode, errorMsg, connectId);
			// requestNum is the inherited count of open requests; once it reaches zero or less it
			// is set back to 0 and the refresh indicators are cleared, the same as at the end of
			// onFinalResult.
			if (this.requestNum <= 0) {
				this.requestNum = 0;
				if (null != slideView) {
					slideView.clearHeader();
					slideView.clearFooter();
				}
			}
		}

		@Override
		public void onFinalResult(BaseNetBean baseNetBean, Object dat, String error, int type, String requestData) {
			switch (type) {
				case 164:
					if (dat == null || 1 != baseNetBean.getExecuteResult()) {
						baseActivity.showMgs(baseNetBean.getExecuteMessage());
					} else {
						// On success the shared isFreshAccount flag is raised and the list is
						// rebuilt from the cache saved moments earlier in onBackResult.
						BaseActivity.isFreshAccount = true;
						baseActivity.updateData();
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

	/**
	 * Read from INTENT_DATA, with a default of -1, and passed back unchanged with the result so
	 * the caller can match the choice to its own row.
	 */
	private int positionGet;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yx_activity_orderdiliver);
		findViews();
		init(savedInstanceState);
		setActions();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The login is read again on every resume, and the screen closes if the stored user no
		// longer passes the login check.
		userBean = userDbManager.queryLoginBean();
		if (!ToolOfSafe.isLoginSUP(userBean)) {
			finish();
		}
	}

	@Override
	public void findViews() {
		listView = (SlidListView) findViewById(R.id.slidViewId);
		seachEdit = (EditText) findViewById(R.id.seachEdit);
		toSeach=findViewById(R.id.toSeach);

	}

	@Override
	public void init(Bundle savedInstanceState) {
		initTitle(finishBaseActivity, this, null, null , "物流公司");

		positionGet = getIntent().getIntExtra("INTENT_DATA", -1);
		userInterface = new UserInterface();
		userDbManager = UserDbManager.instance(this);
		userBean = userDbManager.queryLoginBean();
		callBack = new ReturnCallBack(this, userBean, listView);
		keyDilivers = UserInterface.getInterfaceKey(164, null);

		diliverAdapter = new YXOrderDiliverAdapter(this);
		diliverAdapter.setListView(this, listView, R.dimen.towslide_hide_width);

		listView.setHeadSwitch(true);
		listView.setFootSwitch(false);

		// Fills the list straight from the cache before any request, so the last saved companies
		// show at once.
		updateData();
	}

	@Override
	public void updateData(Object... arrgs) {
		super.updateData(arrgs);

		String seachInfo=seachEdit.getText().toString().trim();
		LogActs.d("updateData-->"+seachInfo);

		String companiesJson = userDbManager.querySimpleData(keyDilivers);
		Type collectionType = new TypeToken<ArrayList<YXOrderDiliverBean>>() {}.getType();
		List<BaseResponseBean> result = YXOrderDiliverBean.gsonToBeans(collectionType, companiesJson, null);

		if (TextUtils.isEmpty(seachInfo)){
			listBeans = result;
			diliverAdapter.setData(listBeans);
		}else {
			// fuzzy match: the typed characters in order, anything in between
			StringBuilder sb = new StringBuilder("(.*)");
			// Example: typing "sf" builds "(.*)\Qs\E(.*)\Qf\E(.*)"; Pattern.quote keeps characters
			// such as "." literal, and the outer wildcards let String.matches, which must match
			// the whole name, accept any prefix and suffix. The match is case-sensitive.
			for (int i = 0; i < seachInfo.length(); i++){
				sb.append(Pattern.quote(String.valueOf(seachInfo.charAt(i))) + "(.*)");
			}
			seachInfo= sb.toString();
			LogActs.d("seachInfo-->"+seachInfo);

			List<BaseResponseBean> seachBeans = new ArrayList<BaseResponseBean>();

			if (result != null) {
				for (BaseResponseBean baseBean : result) {
					// Null entries are skipped, and every other entry is cast to the courier bean
					// type that the cache was parsed into.
					if (baseBean != null) {
						YXOrderDiliverBean diliverBean = (YXOrderDiliverBean) baseBean;
						String companyName = diliverBean.getCompanyName();
						if (companyName.matches(seachInfo)){
							seachBeans.add(diliverBean);
						}
					}
				}
			}

			listBeans = seachBeans;
			diliverAdapter.setData(listBeans);
		}
	}

	@Override
	public void setActions() {
		toSeach.setOnClickListener(this);
		// Any editor action, such as the keyboard's enter or search key, reruns the filter;
		// returning true consumes the event.
		seachEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				updateData();
 				return true;
			}
		});
		listView.setOnStartTaskListener(new ISlideView.OnStartTaskListener() {

			public void onStartHeadTask(Object... arrgs) {
				BasePostBean postBean = new BasePostBean();
				userInterface.requestHttp(YXOrderDiliverSelectActivity.this, callBack, 164, postBean);
			}

			// The footer is turned off and there is no paging, so a footer task is just cleared.
			public void onStartFootTask(Object... arrgs) {
				listView.clearFooter();
			}
		});
		// Starts a header refresh right away, so the cached list is updated each time the screen
		// opens.
		listView.startHeadTask();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
									int position, long arg3) {

				// The list's positions are one ahead of the adapter's indexes, so both the lookup
				// and the returned INTENT_DATA1 subtract one; a null item ends the tap without any
				// result.
				Object obj = diliverAdapter.getItem(position - 1);

				if (null != obj) {
					YXOrderDiliverBean bean = (YXOrderDiliverBean) obj;

					Intent data = new Intent();
					data.putExtra("INTENT_DATA",positionGet);
					data.putExtra("INTENT_DATA1",position-1);
					data.putExtra("INTENT_DATA2", bean);
					setResult(10, data);
					finish();
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.toSeach:{
				updateData();
			}break;
			default:
				break;
		}

	}


}
