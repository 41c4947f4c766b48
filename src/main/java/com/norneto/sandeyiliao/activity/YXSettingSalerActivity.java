/*
 * Runs the ID-card verification screen for the logged-in user: it shows the card number and the
 * front and back card photos, uploads newly picked photos, and submits the data. On start, the
 * slide header task sends request 104, and ReturnCallBack stores its response under keyAccount,
 * then calls updateData() to redraw. A picked photo comes back as updateData(bitmap, path, view)
 * and is uploaded with type 2114 (front) or 2110 (back). The returned URL comes back as
 * updateData(0 or 1, url) and is written into userBeanTmp. getData saves userBeanTmp as a draft
 * under keyDraft on every pause, upload result and submit (156); getBean merges that draft back in
 * according to the user's state.
 */
package com.norneto.sandeyiliao.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wp.common.common.ToolOfSafe;
import com.wp.common.database.beans.YXUserBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.BaseNetBean;
import com.wp.common.net.beans.BasePostBean;
import com.wp.common.net.core.async.SyncBitmap;
import com.wp.common.net.core.http.TokenCallBack;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.activitys.MultipointActicity;
import com.wp.common.ui.logics.ManagerOfPicture;
import com.wp.common.ui.views.slidviews.ISlideView;
import com.wp.common.ui.views.slidviews.SlidLinearLayout;
import com.norneto.sandeyiliao.R;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 设置
 */
public class YXSettingSalerActivity extends BaseActivity implements View.OnClickListener {

	private SlidLinearLayout slidLinearLayout;
	/**
	 * Static because the static ReturnCallBack reads it directly when it saves the 104 response.
	 */
	private static String keyAccount;
	/**
	 * Holds the bean being edited and shown; getBean may point it at the same object as userBean,
	 * so setters on it can change userBean too.
	 */
	private YXUserBean userBeanTmp = new YXUserBean();
	private TextView keyBottom;
	private View itemTop, hide, cardPhotoFrontUrl0, cardPhotoBackUrl0;
	private TextView userCardInfo, userCardNum;
	private ImageView cardPhotoFrontUrl, cardPhotoBackUrl;
	/**
	 * Per-user draft key, built from the user id with a "B" suffix, so each account keeps its own
	 * unfinished card data.
	 */
	private String keyDraft;
	private ManagerOfPicture managerOfPicture;
	private YXUserBean userBean;
	private UserInterface userInterface;
	private SyncBitmap syncBitmap;
	private UserDbManager userDbManager;
	private ReturnCallBack callBack = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isYoumeng = false;
		setContentView(R.layout.yx_activity_settingsaler);
		findViews();
		init(savedInstanceState);
		setActions();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Saves whatever has been entered as a draft, so it survives leaving the screen.
		getData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		userBean = userDbManager.queryLoginBean();
		// Leaves the screen if the stored login bean no longer passes the login check.
		if (!ToolOfSafe.isLoginSUP(userBean)) {
			showMgs("未登录");
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void findViews() {
		slidLinearLayout = (SlidLinearLayout) findViewById(R.id.slidLinearLayout);
		keyBottom = (TextView) findViewById(R.id.keyBottom);
		itemTop = findViewById(R.id.itemTop);
		hide = findViewById(R.id.hide);
		cardPhotoFrontUrl0 = findViewById(R.id.cardPhotoFrontUrl0);
		cardPhotoBackUrl0 = findViewById(R.id.cardPhotoBackUrl0);
		userCardInfo = (TextView) findViewById(R.id.userCardInfo);
		userCardNum = (TextView) findViewById(R.id.userCardNum);
		cardPhotoFrontUrl = (ImageView) findViewById(R.id.cardPhotoFrontUrl);
		cardPhotoBackUrl = (ImageView) findViewById(R.id.cardPhotoBackUrl);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		initTitle(finishBaseActivity, null, null, "身份认证");
		syncBitmap = SyncBitmap.create(this);
		userDbManager = UserDbManager.instance(this);
		userBean = userDbManager.queryLoginBean();
		callBack = new ReturnCallBack(this, userBean, slidLinearLayout);
		managerOfPicture = new ManagerOfPicture(this);
		userInterface = new UserInterface();
		syncBitmap = SyncBitmap.create(this);
		keyAccount = UserInterface.getInterfaceKey(104, null);
		// Reads userBean.getUserId(), so a login bean must already be stored when init runs.
		keyDraft = UserInterface.getInterfaceKey(104, userBean.getUserId() + "B");
		slidLinearLayout.setOnStartTaskListener(new ISlideView.OnStartTaskListener() {
			@Override
			public void onStartHeadTask(Object... obj) {
				userBean = userDbManager.queryLoginBean();
				if (toolOfSafe.isLogin(userBean)) {
					Integer type = 0;
					if (obj != null && obj.length >= 1) {
						// The first argument of startHeadTask selects the request; with no
						// arguments it defaults to 0.
						type = (Integer) obj[0];
					}
					BasePostBean parameter = null;
					switch (type) {
					case 0:
						parameter = new BasePostBean();
						parameter.setUserId(userBean.getUserId());
						// Only type 0 sends a request (user info, 104); other types do nothing and
						// leave the header showing.
						userInterface.requestHttp(YXSettingSalerActivity.this, callBack, 104, parameter);
						break;
					default:
						break;
					}
				} else {
					slidLinearLayout.clearHeader();
					showMgs("未登录");
					finish();
				}
			}

			@Override
			public void onStartFootTask(Object... obj) {
			}

		});
		// Starts the server fetch right away, while the next line draws at once from local data.
		slidLinearLayout.startHeadTask(0);
		updateData();
	}

	@Override
	public void updateData(final Object... obj) {
		super.updateData(obj);
		// A call with no arguments passes an empty array, not null, so it reaches the final else;
		// both paths end in initInfo.
		if (obj == null) {
			initInfo();
			return;
		}
		// The three-element form is a picked image: a Bitmap, its file path and the tapped view;
		// the view id picks the upload type.
		if (obj.length == 3) {
			Object obj0 = obj[0];
			Object obj1 = obj[1];
			Object obj2 = obj[2];
			if (obj0 instanceof Bitmap) {
				if (obj1 instanceof String && obj2 instanceof View) {
					String uri = (String) obj1;
					View view = (View) obj2;
					BasePostBean parameter = new BasePostBean();
					parameter.setFile(uri);
					HashMap<String, String> hashMap = new HashMap<String, String>();
					hashMap.put("file", uri);
					switch (view.getId()) {
					case R.id.cardPhotoFrontUrl:
						userInterface.requestHttp(YXSettingSalerActivity.this, callBack, 2114, parameter, hashMap);
						break;
					case R.id.cardPhotoBackUrl:
						userInterface.requestHttp(YXSettingSalerActivity.this, callBack, 2110, parameter, hashMap);
						break;
					default:
						break;
					}
				}
			}
		} else if (obj.length == 2) {
			Object obj0 = obj[0];
			Object obj1 = obj[1];
			if (obj0 instanceof Integer) {
				if (obj1 instanceof String) {
					Integer type = (Integer) obj0;
					String fileUrl = (String) obj1;
					switch (type) {
					case 0:
						// The tag keeps the URL as a fallback that getData reads if the bean field
						// is empty.
						cardPhotoFrontUrl.setTag(fileUrl);
						userBeanTmp.setCardPhotoFrontUrl(fileUrl);
						// getData must save the draft before initInfo runs, because getBean
						// re-reads the draft and would otherwise overwrite the new URL.
						getData();
						initInfo();
						break;
					case 1:
						cardPhotoBackUrl.setTag(fileUrl);
						userBeanTmp.setCardPhotoBackUrl(fileUrl);
						getData();
						initInfo();
						break;
					default:
						break;
					}
				}
			}
		} else {
			initInfo();
		}
	}

	/**
	 * Static so it holds no implicit reference to the outer activity; it opens the image viewer
	 * for one URL with request code 8 and does nothing when the URL is empty.
	 */
	private static class ShowPicListener implements View.OnClickListener {
		BaseActivity activity;
		String uri;

		public ShowPicListener(BaseActivity activity, String uri) {
			this.activity = activity;
			this.uri = uri;
		}

		@Override
		public void onClick(View v) {
			if (!TextUtils.isEmpty(uri)) {
				Intent intent = new Intent();
				intent.setClass(activity, MultipointActicity.class);
				intent.putExtra("INTENT_DATA", uri);
				activity.startActivityForResult(intent, 8);
			}
		}
	}

	/**
	 * Chooses the data to show. For state "2" it uses the server bean with any non-empty draft
	 * fields laid over it. For "0" it uses the draft alone, or an empty bean if there is none. For
	 * any other state it uses the server bean.
	 */
	private void getBean() {
		userBean = userDbManager.queryLoginBean();
		String localDat = userDbManager.querySimpleData(keyDraft);
		YXUserBean accountTmp = new YXUserBean();
		if (!TextUtils.isEmpty(localDat)) {
			accountTmp = (YXUserBean) accountTmp.gsonToBean(localDat);
		}
		String state = userBean.getState();
		// Example: in state "2", with a server card number and a draft holding only a front URL,
		// the number stays the server's and the front photo comes from the draft.
		if ("2".equals(state)) {
			userBeanTmp = userBean;
			if (!TextUtils.isEmpty(accountTmp.getCardPhotoFrontUrl())) {
				userBeanTmp.setCardPhotoFrontUrl(accountTmp.getCardPhotoFrontUrl());
			}
			if (!TextUtils.isEmpty(accountTmp.getCardPhotoBackUrl())) {
				userBeanTmp.setCardPhotoBackUrl(accountTmp.getCardPhotoBackUrl());
			}
			if (!TextUtils.isEmpty(accountTmp.getUserCardNum())) {
				userBeanTmp.setUserCardNum(accountTmp.getUserCardNum());
			}
		} else if ("0".equals(state)) {
			userBeanTmp = accountTmp;
		} else {
			userBeanTmp = userBean;
		}
	}

	/**
	 * Only state "2" (rejected) makes the photos tappable for re-picking and shows the submit
	 * button. States "0", "1" and unknown show the form read-only, and tapping a photo opens the
	 * viewer.
	 */
	private void initInfo() {
		getBean();
		ShowPicListener showPicListenerF = new ShowPicListener(this, userBeanTmp.getCardPhotoFrontUrl());
		ShowPicListener showPicListenerB = new ShowPicListener(this, userBeanTmp.getCardPhotoBackUrl());
		String dt = "";
		dt = userBean.getState();
		if ("0".equals(dt)) {
			cardPhotoFrontUrl.setOnClickListener(showPicListenerF);
			cardPhotoBackUrl.setOnClickListener(showPicListenerB);
			keyBottom.setVisibility(View.GONE);
			hide.setVisibility(View.GONE);
			itemTop.setVisibility(View.VISIBLE);
			userCardInfo.setText("审核中...");
		} else if ("1".equals(dt)) {
			cardPhotoFrontUrl.setOnClickListener(showPicListenerF);
			cardPhotoBackUrl.setOnClickListener(showPicListenerB);
			keyBottom.setVisibility(View.GONE);
			hide.setVisibility(View.GONE);
			itemTop.setVisibility(View.VISIBLE);
			userCardInfo.setText("已认证");
		} else if ("2".equals(dt)) {
			cardPhotoFrontUrl.setOnClickListener(this);
			cardPhotoBackUrl.setOnClickListener(this);
			keyBottom.setVisibility(View.VISIBLE);
			hide.setVisibility(View.VISIBLE);
			itemTop.setVisibility(View.GONE);
			userCardInfo.setText("认证驳回");
		} else {
			cardPhotoFrontUrl.setOnClickListener(showPicListenerF);
			cardPhotoBackUrl.setOnClickListener(showPicListenerB);
			keyBottom.setVisibility(View.GONE);
			hide.setVisibility(View.GONE);
			itemTop.setVisibility(View.VISIBLE);
			userCardInfo.setText("未知状态");
		}
		userCardNum.setText(userBeanTmp.getUserCardNum());
		dt = userBeanTmp.getCardPhotoFrontUrl();
		// An empty URL shows the placeholder view and clears any old image so a stale photo is not
		// left behind.
		if (TextUtils.isEmpty(dt)) {
			cardPhotoFrontUrl0.setVisibility(View.VISIBLE);
			cardPhotoFrontUrl.setImageBitmap(null);
		} else {
			cardPhotoFrontUrl0.setVisibility(View.INVISIBLE);
			cardPhotoFrontUrl.setVisibility(View.VISIBLE);
			syncBitmap.display(cardPhotoFrontUrl, dt);
		}
		dt = userBeanTmp.getCardPhotoBackUrl();
		if (TextUtils.isEmpty(dt)) {
			cardPhotoBackUrl0.setVisibility(View.VISIBLE);
			cardPhotoBackUrl.setImageBitmap(null);
		} else {
			cardPhotoBackUrl0.setVisibility(View.INVISIBLE);
			cardPhotoBackUrl.setVisibility(View.VISIBLE);
			syncBitmap.display(cardPhotoBackUrl, dt);
		}
	}

	/**
	 * 将用户输入的信息放到bean
	 */
	public String getData() {
		// Checks run back photo, front photo, then card number, and each one overwrites result, so
		// the last failure wins. For example, if both photos are missing and a number is entered,
		// the message asks for the front photo. A null return means every field is filled.
		userBeanTmp.setUserId(userBean.getUserId());
		String result = null, dt = null;
		dt = userBeanTmp.getCardPhotoBackUrl();
		if (TextUtils.isEmpty(dt)) {
			// Falls back to the URL kept on the view tag by updateData when the bean has none.
			Object object = cardPhotoBackUrl.getTag();
			if (object != null) {
				dt = (String) object;
				userBeanTmp.setCardPhotoBackUrl(dt);
			}
		}
		if (TextUtils.isEmpty(dt)) {
			result = "请选身份证反面照";
		}
		dt = userBeanTmp.getCardPhotoFrontUrl();
		if (TextUtils.isEmpty(dt)) {
			Object object = cardPhotoFrontUrl.getTag();
			if (object != null) {
				dt = (String) object;
				userBeanTmp.setCardPhotoFrontUrl(dt);
			}
		}
		if (TextUtils.isEmpty(dt)) {
			result = "请选身份证正面照";
		}
		dt = userCardNum.getText().toString().trim();
		userBeanTmp.setUserCardNum(dt);
		if (TextUtils.isEmpty(dt)) {
			result = "请输入身份证号";
		}
		String gson = userBeanTmp.beanToGson();
		// The draft is saved even when validation fails, so partial input is kept.
		userDbManager.deleteSimpleData(keyDraft);
		userDbManager.saveSimpleData(keyDraft, gson);
		return result;
	}

	@Override
	public void setActions() {
		keyBottom.setOnClickListener(this);
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes results on to ManagerOfPicture, which handles the picture requests it starts.
		managerOfPicture.picOnActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.keyBottom:
			String result = getData();
			// A validation message stops the submit and is shown in a dialog instead.
			if (!TextUtils.isEmpty(result)) {
				showEnsureDialog(null, null, result);
				return;
			}
			YXUserBean parameter = userBeanTmp.clone();
			// Submits a clone of the edited bean as request 156.
			userInterface.requestHttp(this, callBack, 156, parameter);
			break;
		case R.id.cardPhotoFrontUrl:
		case R.id.cardPhotoBackUrl:
			// Photo taps reach here only in state "2", where initInfo set this activity as the
			// listener.
			System.out.println("picOnclick-->");
			managerOfPicture.picOnclick(v);
			break;
		default:
			break;
		}
	}

	/**
	 * Static callback that receives every request made by this screen; after each request it hides
	 * the refresh header once no requests remain.
	 */
	private static class ReturnCallBack extends TokenCallBack {
		private ISlideView slideView;
		private UserDbManager userDbManager;

		public ReturnCallBack(final BaseActivity context, YXUserBean userBean, ISlideView slideView) {
			super(context, userBean);
			this.slideView = slideView;
			userDbManager = UserDbManager.instance(context);
			// Adds the two uploads and the submit to the inherited progressTypes; the user-info
			// request 104 is not added.
			progressTypes.add(Integer.valueOf(2114));
			progressTypes.add(Integer.valueOf(2110));
			progressTypes.add(Integer.valueOf(156));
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
		public void onBackResult(BaseNetBean baseNetBean, YXUserBean userBean, Object dat, int type) {
			switch (type) {
			case 104:// 获得用户信息
				// Stores the raw successful user-info JSON under the shared account key, replacing
				// any earlier copy.
				if (dat != null && 1 == baseNetBean.getExecuteResult()) {
					JSONObject jsonObject = (JSONObject) dat;
					String resultDat = jsonObject.toString();
					userDbManager.deleteSimpleData(keyAccount);
					userDbManager.saveSimpleData(keyAccount, resultDat);
				}
				break;
			default:
				break;
			}
		}

		@Override
		public void onFailure(Integer StatusCode, String errorMsg, int type) {
			super.onFailure(StatusCode, errorMsg, type);
			// Once the inherited request counter is at or below zero, it is clamped to zero and
			// the header is hidden.
			if (requestNum <= 0) {
				requestNum = 0;
				// 隐藏刷新
				if (slideView != null) {
					slideView.clearHeader();
				}
			}
		}

		@Override
		public void onFinalResult(BaseNetBean baseNetBean, Object dat, String error, int type, String requestData) {
			switch (type) {
			case 104:// 获得用户信息
				if (dat != null && 1 == baseNetBean.getExecuteResult()) {
					// With no arguments, this redraws the screen from the newly stored data.
					baseActivity.updateData();
				} else {
					baseActivity.showMgs(baseNetBean.getExecuteMessage());
				}
				break;
			case 2114:// 图片
				if (dat != null && 1 == baseNetBean.getExecuteResult()) {
					// Type 0 tells updateData the returned URL belongs to the front photo.
					baseActivity.updateData(0, baseNetBean.getFileUrl());
				} else {
					baseActivity.showMgs(baseNetBean.getExecuteMessage());
				}
				break;
			case 2110:// 图片
				if (dat != null && 1 == baseNetBean.getExecuteResult()) {
					// Type 1 routes the returned URL to the back photo.
					baseActivity.updateData(1, baseNetBean.getFileUrl());
				} else {
					baseActivity.showMgs(baseNetBean.getExecuteMessage());
				}
				break;
			case 156:
				if (dat != null && 1 == baseNetBean.getExecuteResult()) {
					// On a successful submit, this sets the shared flag and restarts header task
					// 0, so the new state is fetched and the form redraws read-only.
					BaseActivity.isFreshAccount = true;
					baseActivity.showMgs("提交成功");
					slideView.startHeadTask(0);
				} else {
					baseActivity.showEnsureDialog(null, null, baseNetBean.getExecuteMessage());
				}
				break;
			default:
				break;
			}
			// Runs for every result type, matching the same clean-up done in onFailure.
			if (requestNum <= 0) {
				requestNum = 0;
				// 隐藏刷新
				if (slideView != null) {
					slideView.clearHeader();
				}
			}
		}
	}
}
