/*
 * Presents and submits one application form for becoming a seller, for the sales type passed in
 * the INTENT_DATA extra; type "1" hides the business license block. On start, a pull-to-refresh
 * head task chains two requests: 104 stores account data and, on success, triggers 107, whose
 * reply is cached under keyFresh and then redrawn through updateData and initInfo. getData keeps
 * the form as a draft under keyLocal on every pause and destroy, and getBean merges that draft
 * with the server copy before each redraw. Picking a license image uploads it as request 2114,
 * whose returned URL re-enters updateData; the title button validates the form and posts request
 * 109.
 */
package com.norneto.sandeyiliao.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wp.common.common.LogActs;
import com.wp.common.common.ToolOfSafe;
import com.wp.common.database.beans.YXUserBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.BaseNetBean;
import com.wp.common.net.beans.BasePostBean;
import com.wp.common.net.core.async.SyncBitmap;
import com.wp.common.net.core.http.TokenCallBack;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.logics.ManagerOfContact;
import com.wp.common.ui.logics.ManagerOfPicture;
import com.wp.common.ui.views.slidviews.ISlideView;
import com.wp.common.ui.views.slidviews.SlidLinearLayout;
import com.norneto.sandeyiliao.R;

import java.util.HashMap;

import org.json.JSONObject;

public class YXApplySaleCMActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Static, so every instance shares it and the static ReturnCallBack can read it when it saves
	 * the 104 reply under it.
	 */
	private static String keyAccount;
	private String keyFresh;//用户信息的key
	private String keyLocal;//用户草稿信息的key
	private UserInterface userInterface;
	private SyncBitmap syncBitmap;
	private UserDbManager userDbManager;
	private ManagerOfPicture managerOfPicture;
	private YXUserBean userBean;
	/**
	 * Working copy of the form, built by getBean. getData writes the screen into it, and it is the
	 * body posted on submit, so initInfo must have run before getData.
	 */
	private YXUserBean userBeanTmp;
	private SlidLinearLayout slidLinearLayout;

	private TextView userName;
	private ImageView businessLicenseImage;
	private View picOut;
	private View businessLicenseImage0;
	/**
	 * Sales type from the INTENT_DATA extra; the pager passes "1" or "3". It is part of both
	 * storage keys, so each type keeps its own cached data and draft.
	 */
	private String salesType;

	private ReturnCallBack callBack = null;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isYoumeng = false;
		setContentView(R.layout.yx_activity_applysalecm);
		findViews();
		init(savedInstanceState);
		setActions();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-reads the login every time the page returns, and closes the page if the stored user
		// no longer passes isLoginSUP.
		userBean = userDbManager.queryLoginBean();
		if (!ToolOfSafe.isLoginSUP(userBean)) {
			showMgs("未登录");
			this.finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Saves the current form as a draft under keyLocal; the returned validation message is
		// ignored here.
		getData();
		LogActs.d("onPause nn-->" + keyLocal);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Saves again on destroy; the pager also calls this method directly for each hosted page,
		// so the draft is written before the pages go away.
		getData();
		LogActs.d("onDestroy nn-->" + keyLocal);
	}

	public void findViews() {
		slidLinearLayout = (SlidLinearLayout) findViewById(R.id.slidLinearLayout);
		userName = (TextView) findViewById(R.id.userName);
		businessLicenseImage = (ImageView) findViewById(R.id.businessLicenseImage);
		businessLicenseImage0 = findViewById(R.id.businessLicenseImage0);
		picOut = findViewById(R.id.picOut);
		TextView contact = (TextView) findViewById(R.id.contact);
		ManagerOfContact.initContact(this, contact, null);
	}
	public void init(Bundle savedInstanceState) {
		initTitle(finishBaseActivity, null, null, "申请成为创业者");
		topTitle.setVisibility(View.GONE);
		salesType = getIntent().getStringExtra("INTENT_DATA");
		// Type "1" has no license to upload, so the picture area is hidden and getData skips the
		// license check for it.
		if ("1".equals(salesType)) {
			picOut.setVisibility(View.GONE);
		} else {
			picOut.setVisibility(View.VISIBLE);
		}

		userDbManager = UserDbManager.instance(this);
		userBean = userDbManager.queryLoginBean();
		callBack = new ReturnCallBack(this,userBean,slidLinearLayout);
		managerOfPicture = new ManagerOfPicture(this);
		userInterface = new UserInterface();
		syncBitmap = SyncBitmap.create(this);
		// Keys are derived from request numbers. The two 107 keys differ only by the "A1" suffix,
		// so for user id "42" and type "3" the server copy uses "423" and the draft uses "423A1",
		// and neither overwrites the other.
		keyAccount = UserInterface.getInterfaceKey(104, null);
		keyFresh = UserInterface.getInterfaceKey(107,userBean.getUserId() + salesType);
		keyLocal = UserInterface.getInterfaceKey(107, userBean.getUserId() + salesType +"A1");
		// callBack needs keyFresh before any 107 reply arrives, because onBackResult saves under
		// it.
		callBack.setKeyFresh(keyFresh);
		
		// 当启动刷新操作的时候触发此监听器
		slidLinearLayout.setOnStartTaskListener(new ISlideView.OnStartTaskListener() {
			@Override
			public void onStartHeadTask(Object... objs) {
				userBean = userDbManager.queryLoginBean();
				if (toolOfSafe.isLogin(userBean)) {
					int fresh = 0;
					if (objs != null && objs.length >= 1) {
						// The head task argument selects the request: 0 is passed on start and 1
						// after a successful 104 reply, so a refresh sends 104 first and then 107.
						fresh = (Integer) objs[0];
					}
					switch (fresh) {
					case 0:// 验证
						BasePostBean postBean = new BasePostBean();
						postBean.setUserId(userBean.getUserId());
						userInterface.requestHttp(YXApplySaleCMActivity.this, callBack, 104, postBean);// 调用网络访问
						break;
					case 1:// 刷新
						postBean = new BasePostBean();
						postBean.setUserId(userBean.getUserId());
						postBean.setAccessToken(userBean.getAccessToken());
						userInterface.requestHttp(YXApplySaleCMActivity.this, callBack, 107, postBean);// 调用网络访问
						break;
					}
				} else {// 如果用户未登录
					slidLinearLayout.clearHeader();
					showMgs("未登录");
					finish();
				}
			}

			@Override
			public void onStartFootTask(Object... objs) {
			}
		});

		// Draws the form from whatever is already stored, before any network reply, so cached data
		// and the draft appear at once.
		updateData();
		// 开始进行刷新
		slidLinearLayout.startHeadTask(0);
	}

	/**
	 * Dispatches on the shape of its arguments. Three values (bitmap, file path, source view)
	 * start an upload; two values (slot number, URL) store an uploaded file's address; anything
	 * else, including no arguments, just redraws the form.
	 */
	public void updateData(Object... objs) {
		super.updateData(objs);
		if (objs != null && objs.length == 3) {
			Object object0 = objs[0];
			Object object1 = objs[1];
			Object object2 = objs[2];
			if (object0 instanceof Bitmap) {
				if (object1 instanceof String && object2 instanceof View) {
					String path = (String) object1;
					View view = (View) object2;
					// The path goes both into the bean and into the file map under the "file" key.
					// Only the business license view starts an upload; views with other ids are
					// ignored.
					BasePostBean basePostBean = new BasePostBean();
					basePostBean.setFile(path);
					HashMap<String, String> fileMap = new HashMap<String, String>();
					fileMap.put("file", path);
					LogActs.d("path-->"+path);
					LogActs.d("view-->"+view);
					switch (view.getId()) {
					case R.id.businessLicenseImage:// 营业执照
						LogActs.d("businessLicenseImage-->");
						userInterface.requestHttp(YXApplySaleCMActivity.this, callBack, 2114, basePostBean, fileMap);// 调用网络访问
						break;
					}
				}
			}
		} else if (objs != null && objs.length == 2) {
			Object object0 = objs[0];
			Object object1 = objs[1];
			if (object0 instanceof Integer) {
				if (object1 instanceof String) {
					Integer what = (Integer) object0;
					String str = (String) object1;
					switch (what) {
					case 0:// 营业执照
						// Slot 0 is the license. getData runs before initInfo so the URL is
						// already in the draft that getBean reloads, and the view tag is the
						// fallback getData uses when a rebuilt copy has no license.
						businessLicenseImage.setTag(str);
						userBeanTmp.setBusinessLicenseImage(str);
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
	 * Rebuilds the working copy, then maps the login state to title text and edit mode: "0" (under
	 * review) and "1" (certified) lock the form, while "2" (rejected) and any other value allow
	 * editing and wire the submit button to this listener. The parent pager's title is changed
	 * only when this page's sales type is the one its tab bar has selected, so a hidden page does
	 * not overwrite it.
	 */
	private void initInfo(){
		getBean();
		if (!ToolOfSafe.isLoginSUP(userBean)) {
			isFreshAccount = true;
			finish();
		} else {
			String stateText = userBean.getState();
			if ("0".equals(stateText)) {
				stateText = "审核中";
			} else if ("1".equals(stateText)) {
				stateText = "已认证";
			} else if ("2".equals(stateText)) {
				stateText = "认证驳回";
			} else {
				stateText = "填写资料";
			}

			Activity parent = getParent();
			YXApplySalerPager applySalerPager = null;
			if (parent != null && parent instanceof YXApplySalerPager) {
				applySalerPager = (YXApplySalerPager) parent;
			}
			if (!"0".equals(userBean.getState()) && !"1".equals(userBean.getState())) {
				businessLicenseImage.setOnClickListener(this);
				userName.setEnabled(true);
				initTitle(finishBaseActivity, this, null, "提交", stateText);
				if (applySalerPager != null && applySalerPager.getSelectedType().equals(salesType)) {
					applySalerPager.initTitle(finishBaseActivity, this, null, "提交", stateText);
				}
			} else {// 不可编辑
				businessLicenseImage.setOnClickListener(null);
				userName.setEnabled(false);
				initTitle(finishBaseActivity, null, null, null, stateText);
				if(applySalerPager != null && applySalerPager.getSelectedType().equals(salesType)){
					applySalerPager.initTitle(finishBaseActivity, null, null, null, stateText);
				}
			}
			// The fields are filled from the working copy, not from the login record.
			userName.setText(userBeanTmp.getUserName());
			String licenseUrl = userBeanTmp.getBusinessLicenseImage();
			// With a URL, the placeholder is made INVISIBLE (keeping its space) and the image is
			// loaded; without one, the placeholder shows and the old bitmap is cleared.
			if (!TextUtils.isEmpty(licenseUrl)) {
				businessLicenseImage0.setVisibility(View.INVISIBLE);
				businessLicenseImage.setVisibility(View.VISIBLE);
				syncBitmap.display(businessLicenseImage, licenseUrl);
			} else {
				businessLicenseImage0.setVisibility(View.VISIBLE);
				businessLicenseImage.setImageBitmap(null);
			}
		}
	}
	/**
	 * Chooses between the server copy under keyFresh and the draft under keyLocal. In state "2"
	 * the server copy is used, but each non-empty draft field overrides it, so corrections survive
	 * a refresh; in any other state the server copy wins once it has a user name. For example,
	 * server name "A" and draft name "B" give "B" in state "2" and "A" in state "0". Id, token and
	 * password always come from the login record.
	 */
	private void getBean(){
		userBean = userDbManager.queryLoginBean();
		String freshDat = userDbManager.querySimpleData(keyFresh);
		YXUserBean freshBean = new YXUserBean();
		if(!TextUtils.isEmpty(freshDat)){
			freshBean = (YXUserBean) freshBean.gsonToBean(freshDat);
		}
		YXUserBean localBean = new YXUserBean();
		LogActs.d("load nn-->" + keyLocal);
		String localDat = userDbManager.querySimpleData(keyLocal);
		if(!TextUtils.isEmpty(localDat)){
			localBean = (YXUserBean) localBean.gsonToBean(localDat);
		}
		String state = userBean.getState();
		if("2".equals(state)){
			if(!TextUtils.isEmpty(localBean.getUserName())){
				freshBean.setUserName(localBean.getUserName());
			}
			if(!TextUtils.isEmpty(localBean.getBusinessLicenseImage())){
				freshBean.setBusinessLicenseImage(localBean.getBusinessLicenseImage());
			}
			localBean = freshBean;
		}else if(!TextUtils.isEmpty(freshBean.getUserName())){
			localBean = freshBean;
		}
		localBean.setUserId(userBean.getUserId());
		localBean.setAccessToken(userBean.getAccessToken());
		localBean.setPassWord(userBean.getPassWord());
		userBeanTmp = localBean;
	}
	/**
	 * Returns null when the form is valid. The name check runs last, so when both the license and
	 * the name are missing, the name message is returned. The draft is saved even when the form is
	 * invalid.
	 */
	public String getData() {
		String error = null;
		if (!"1".equals(salesType)) {
			String businessLicenseImage = userBeanTmp.getBusinessLicenseImage();
			if(TextUtils.isEmpty(businessLicenseImage)){
				// Falls back to the tag set after an upload, in case the rebuilt working copy has
				// lost the URL.
				Object tag = this.businessLicenseImage.getTag();
				if(tag != null){
					businessLicenseImage = (String) tag;
					userBeanTmp.setBusinessLicenseImage(businessLicenseImage);
				}
			}

			if (TextUtils.isEmpty(businessLicenseImage)) {
				error = "请选营业执照";
			}
		}
		String userName = this.userName.getText().toString().trim();
		userBeanTmp.setUserName(userName);
		if (TextUtils.isEmpty(userName)) {
			error = "请输入您的姓名";
		}
		String userBeanStr = userBeanTmp.beanToGson();
		// The old draft is deleted before saving, so the key holds a single entry.
		userDbManager.deleteSimpleData(keyLocal);
		LogActs.d("save nn-->" + keyLocal);
		userDbManager.saveSimpleData(keyLocal, userBeanStr);
		return error;
	}

	public void setActions() {

	}

	public void onClick(View v) {
		switch (v.getId()) {
		// The title's right button, which initInfo wires to this listener only in editable states.
		case R.id.titleRightOut:
			String error = getData();
			if (!TextUtils.isEmpty(error)) {
				showEnsureDialog(null, null, error);
			} else {
				// The sales type is stamped on the working copy before it is cloned, so the posted
				// bean carries it.
				userBeanTmp.setSalesType(salesType);
				YXUserBean postBean = userBeanTmp.clone();
				userInterface.requestHttp(YXApplySaleCMActivity.this, callBack, 109,postBean);
			}
			break;
		case R.id.businessLicenseImage:
			managerOfPicture.picOnclick(v);
			break;
		}
	}

	/*
	 * 回调函数
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		switch (requestCode) {
		default:
			// Every request code is handed to the picture manager.
			managerOfPicture.picOnActivityResult(requestCode, resultCode, intent);
			break;
		}
	}

	/**
	 * Static nested callback that reaches the activity only through the inherited baseActivity.
	 * onBackResult caches successful 104 and 107 replies in the database, and onFinalResult then
	 * moves the flow on: 104 starts the 107 refresh, 107 redraws, 2114 hands the uploaded URL
	 * back, and 109 closes the page.
	 */
	private static class ReturnCallBack extends TokenCallBack {
		private String keyFresh;
		private ISlideView slideView;
		private UserDbManager userDbManager;
		public void setKeyFresh(String keyFresh) {
			this.keyFresh = keyFresh;
		}
		public ReturnCallBack(BaseActivity context,YXUserBean userBean,ISlideView slideView) {
			super(context,userBean);
			this.slideView = slideView;
			this.userDbManager = UserDbManager.instance(context);
			// Registers the submit (109) and upload (2114) types, plus 2110, in the inherited
			// progressTypes collection.
			progressTypes.add(109);
			progressTypes.add(2114);
			progressTypes.add(2110);
		}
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
		public void onBackResult(BaseNetBean baseNetBean,YXUserBean userBean, Object data,int type) {
			switch (type) {
			case 107:
				if (data != null
						&& 1 == baseNetBean
								.getExecuteResult()) {
					JSONObject jsonObject = (JSONObject) data;
					String newData = jsonObject.toString();
					// Replaces the cached server copy that getBean reads on the next redraw.
					userDbManager.deleteSimpleData(keyFresh);
					userDbManager.saveSimpleData(keyFresh, newData);
				}
				break;
			case 104:
				if (data != null
						&& 1 == baseNetBean
								.getExecuteResult()) {
					JSONObject jsonObject = (JSONObject) data;
					String newData = jsonObject.toString();
					userDbManager.deleteSimpleData(keyAccount);
					userDbManager.saveSimpleData(keyAccount, newData);
				}
				break;
			}
		}
		@Override
		public void onFailure(Integer errorNo, String strMsg, int type) {
			super.onFailure(errorNo, strMsg, type);
			// When the inherited requestNum counter is at or below zero, it is reset to zero and
			// the refresh header is closed, so a failure does not leave the header open.
			if (requestNum <= 0) {
				requestNum = 0;
				if(slideView != null){
					slideView.clearHeader();
				}
			}
		}
		public void onFinalResult(BaseNetBean baseNetBean,
				Object data, String error, int type, String requestData) {
			switch (type) {
			case 2114:
				if (data != null
						&& 1 == baseNetBean
								.getExecuteResult()) {
					// Passes slot 0 and the returned URL; the two-argument branch of updateData
					// stores it as the license.
					baseActivity.updateData(0,baseNetBean.getFileUrl());
				} else {
					baseActivity.showMgs(baseNetBean.getExecuteMessage());
				}
				break;
			case 104:
				if (data != null
						&& 1 == baseNetBean
								.getExecuteResult()) {
					// Continues the chain with head task 1, which sends 107.
					slideView.startHeadTask(1);
				} else {
					baseActivity.showMgs(baseNetBean.getExecuteMessage());
				}
				break;
			case 107:
				if (data != null
						&& 1 == baseNetBean
								.getExecuteResult()) {
					baseActivity.updateData();
				} else {
					baseActivity.showMgs(baseNetBean.getExecuteMessage());
				}
				break;
			case 109:
				if (data != null
						&& 1 == baseNetBean
								.getExecuteResult()) {
					// Sets the static account-refresh flag on BaseActivity before the page closes.
					BaseActivity.isFreshAccount = true;
					baseActivity.showEnsureDialog(null, null, R.string.act_applysuccess);
					baseActivity.finish();
				} else {
					baseActivity.showEnsureDialog(null, null, baseNetBean.getExecuteMessage());
				}
				break;
			}
			// Runs after every result, so the header closes once the request counter has dropped
			// to zero.
			if (requestNum <= 0) {
				requestNum = 0;
				if(slideView != null){
					slideView.clearHeader();
				}
			}
		}
	}
	
}
