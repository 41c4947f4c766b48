/*
 * Shows the logged-in user's account profile and keeps it in step with the server. A
 * pull-to-refresh header task sends request 104 (account detail) or 107 (salesperson lookup)
 * through UserInterface. ReturnCallBack caches each successful JSON reply in UserDbManager, then
 * calls updateData, which re-reads the login bean and fills the views. A picked head photo reaches
 * updateData as a Bitmap, path and view; it is rounded, shown and uploaded (2114). The returned
 * file URL comes back as two arguments and is saved by request 144, and success on 144 restarts
 * the header task. userBean is re-queried from the database at most entry points, so the views
 * follow the stored login record.
 */
package com.norneto.sandeyiliao.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wp.common.common.ToolOfBitmap;
import com.wp.common.common.ToolOfSafe;
import com.wp.common.common.ToolOfString;
import com.wp.common.common.ToolOfViews;
import com.wp.common.database.beans.YXUserBean;
import com.wp.common.database.logics.NormalDbManager;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.BaseNetBean;
import com.wp.common.net.beans.BasePostBean;
import com.wp.common.net.core.async.SyncBitmap;
import com.wp.common.net.core.http.TokenCallBack;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.logics.ManagerOfPicture;
import com.wp.common.ui.views.slidviews.ISlideView;
import com.wp.common.ui.views.slidviews.SlidLinearLayout;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.adapter.YXAccountAdapter;

import java.util.HashMap;

import org.json.JSONObject;

public class YXSettingPersonalActivity extends BaseActivity implements View.OnClickListener {

	private
	SlidLinearLayout slidLinearLayout;

	private
	SyncBitmap syncBitmap;

	private
	UserDbManager userDbManager;

	private
	NormalDbManager normalDbManager;

	private
	YXUserBean userBean;

	private
	UserInterface userInterface;

	private
	ManagerOfPicture managerOfPicture;

	private TextView failReason;
	private View hide ;
	private View setOut2Line ;
	private
	TextView phone;
	private
	ImageView userHeadPhotoUrl;
	private
	TextView userName;
	private
	TextView userType;
	private
	TextView areaId;
	private
	TextView soldGoods;
	private
	TextView pavilionList;
	private
	TextView agency;
	private
	TextView userCardNum;
	private View agencyLine;
	private View logOut;
	private
	TextView nameLable,nameLable1;
	private View setOut0,setOut1,setOut2,setOut2_1,setOut3,setOut4,setOut5,setOut6,setOut7;
	private TextView workYears;

	private
	TextView userCardInfo;

	private
	ReturnCallBack callBack = null;

	/**
	 * Static so that the static ReturnCallBack can reach them. They are set in init, and keySaler
	 * embeds the current user id.
	 */
	private
	static String keyAccount, keySaler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isYoumeng=false;
		setContentView(R.layout.yx_activity_setperson);
		findViews();
		init(savedInstanceState);
		setActions();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-reads the login record on every resume, since other screens may change it; if
		// isLoginSUP rejects it, the screen closes.
		userBean = userDbManager.queryLoginBean();
		if(!ToolOfSafe.isLoginSUP(userBean)){
			showMgs("未登录");
			finish();
		}else{
			if(isFreshAccount){
				// Runs only while isFreshAccount is set and then clears the flag, so one account
				// refresh happens per flag set.
				slidLinearLayout.startHeadTask(0);
				isFreshAccount = false;
			}
		}
	}

	@Override
	public void findViews() {
		slidLinearLayout =(SlidLinearLayout)findViewById(R.id.slidLinearLayout);
		failReason = (TextView) findViewById(R.id.failReason);
		userName = (TextView) findViewById(R.id.userName);
		phone = (TextView) findViewById(R.id.phone);
		userType = (TextView) findViewById(R.id.userType);
		nameLable = (TextView) findViewById(R.id.nameLable);
		nameLable1 = (TextView) findViewById(R.id.nameLable1);
		userHeadPhotoUrl = (ImageView) findViewById(R.id.userHeadPhotoUrl);
		hide = findViewById(R.id.hide);
		setOut2Line = findViewById(R.id.setOut2Line);
		userCardNum = (TextView) findViewById(R.id.userCardNum);
		areaId = (TextView) findViewById(R.id.areaId);
		soldGoods = (TextView) findViewById(R.id.soldGoods);
		workYears = (TextView) findViewById(R.id.workYears);
		pavilionList = (TextView) findViewById(R.id.pavilionList);
		agency = (TextView) findViewById(R.id.agency);
		agencyLine = findViewById(R.id.agencyLine);
		logOut = findViewById(R.id.logOut);
		setOut0 = findViewById(R.id.setOut0);
		setOut1 = findViewById(R.id.setOut1);
		setOut2= findViewById(R.id.setOut2);
		setOut3= findViewById(R.id.setOut3);
		setOut4= findViewById(R.id.setOut4);
		setOut5= findViewById(R.id.setOut5);
		setOut6= findViewById(R.id.setOut6);
		setOut7= findViewById(R.id.setOut7);
		userCardInfo = (TextView) findViewById(R.id.userCardInfo);
		setOut2_1 = findViewById(R.id.setOut2_1);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		initTitle(finishBaseActivity, null, null, null, "帐号资料");
		syncBitmap = SyncBitmap.create(this);
		userDbManager = UserDbManager.instance(this);
		normalDbManager = NormalDbManager.instance(this);
		userBean = userDbManager.queryLoginBean();
		// The callback gets the userBean read just above and the slide view, so findViews must run
		// before init, as onCreate does.
		callBack = new ReturnCallBack(this, userBean, slidLinearLayout);
		managerOfPicture = new ManagerOfPicture(this);
		userInterface = new UserInterface();
		keyAccount=UserInterface.getInterfaceKey(104, null);
		// Uses userBean.getUserId(), so a login record must exist by this point; keySaler changes
		// with each user.
		keySaler=UserInterface.getInterfaceKey(107, userBean.getUserId() + "");
		slidLinearLayout.setOnStartTaskListener(new ISlideView.OnStartTaskListener() {
			@Override
			public void onStartHeadTask(Object... paramArgs) {
				userBean = userDbManager.queryLoginBean();
				if (toolOfSafe.isLogin(userBean)) {
					// With no arguments, requestKind stays 0, so the account detail is queried. A
					// first argument must be an Integer, and a null one fails when the switch
					// unboxes it.
					Integer requestKind=0;
					// With no arguments, requestKind stays 0, so the account detail is queried. A
					// first argument must be an Integer, and a null one fails when the switch
					// unboxes it.
					if(paramArgs!=null&&paramArgs.length>=1){
						requestKind=(Integer) paramArgs[0];
					}
					// Kinds other than 0 and 1 send nothing.
					switch (requestKind) {
						case 0:
						{
							// 1.查询账户详情
							BasePostBean postBean = new BasePostBean();
							postBean.setUserId(userBean.getUserId());
							userInterface.requestHttp(YXSettingPersonalActivity.this, callBack, 104, postBean);
						}
						break;
						case 1:
						{
							// 2.业务人员对照详情
							BasePostBean postBean = new BasePostBean();
							postBean.setUserId(userBean.getUserId());
							// Unlike request 104, the salesperson request also carries the access
							// token.
							postBean.setAccessToken(userBean.getAccessToken());
							userInterface.requestHttp(YXSettingPersonalActivity.this, callBack, 107, postBean);
						}
						break;
					}
				} else {
					// Clears the refresh header before closing.
					slidLinearLayout.clearHeader();
					showMgs("未登录");
					finish();
				}
			}

			@Override
			public void onStartFootTask(Object... paramArgs) {
			}
		});
		// Starts the first server load of the account detail (kind 0).
		slidLinearLayout.startHeadTask(0);

		// Called with no arguments, paramArgs is an empty array rather than null, so the length
		// checks fall through to initInfo; the views show database values until the reply arrives.
		updateData();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		managerOfPicture.picOnActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 更新界面数据(updateData   主要用于刷新数据)
	 *
	 * @param paramArgs 存放着各种"信号值"如果无特殊情况可不传
	 */
	@Override
	public void updateData(Object... paramArgs) {
		super.updateData(paramArgs);
		// Dispatches on argument count: three means a picked image, two means an upload result,
		// and any other count, or null, refreshes the views from the database.
		if (paramArgs != null) {
			if (paramArgs.length == 3) {
				Object param0 = paramArgs[0];
				Object param1 = paramArgs[1];
				Object param2 = paramArgs[2];
				if (param0 instanceof Bitmap && param1 instanceof String && param2 instanceof android.view.View) {
					String imagePath = (String) param1;
					android.view.View param2View = (android.view.View) param2;
					// 创建接口数据上传模型
					BasePostBean postBean = new BasePostBean();
					postBean.setFile(imagePath);

					HashMap<String, String> hashMap = new HashMap<String, String>();
					hashMap.put("file", imagePath);

					// Only the head photo view is handled; images for other views are dropped
					// without an upload.
					switch (param2View.getId()) {
						case R.id.userHeadPhotoUrl:
							Bitmap bmp=((Bitmap)param0);
							Bitmap roundBitmap=ToolOfBitmap.getRoundBitmap(bmp);
							// The source bitmap is recycled once the round copy exists, so only
							// roundBitmap may be used after this.
							bmp.recycle();
							userHeadPhotoUrl.setImageBitmap(roundBitmap);
							// 上传头像
							userInterface.requestHttp(this, callBack, 2114, postBean, hashMap);
							break;
					}
				}
			} else if(paramArgs.length == 2){
				Object param0 = paramArgs[0];
				Object param1 = paramArgs[1];
				if(param0 instanceof Integer&&param1 instanceof String){
					Integer flag=(Integer) param0;
					String fileUrl=(String) param1;
					switch (flag) {
						// Flag 0 is what ReturnCallBack passes after a successful 2114 upload,
						// with the server file URL.
						case 0:
							// 上传头像成功
							YXUserBean photoUpdate=new YXUserBean();
							photoUpdate.setUserHeadPhotoUrl(fileUrl);
							photoUpdate.setUserHeadPhoto(fileUrl);
							photoUpdate.setUserId(this.userBean.getUserId());
							userInterface.requestHttp(this, callBack, 144, photoUpdate);
							break;

						default:
							break;
					}
				}
			}else {
				initInfo();
			}
		} else {
			initInfo();
		}
	}

	private void initInfo() {
		userBean = userDbManager.queryLoginBean();
		ToolOfViews.setText(failReason, userBean.getRemark(), View.GONE);
		phone.setText(ToolOfString.getShowPhone(userBean.getPhone()));
		userName.setText(userBean.getNickName());
		syncBitmap.display(userHeadPhotoUrl, userBean.getUserHeadPhotoUrl(), true);
		// Default labels; only applyType "2" or "4" changes them below.
		String title1="单位名称",title2="身份认证";
		String designation=null;
		// Agency and its divider start hidden; only applyType "2" shows them.
		ToolOfViews.setText(agency, null, View.GONE,agencyLine);
		// Without isLoginSUP the detail fields stay as they were and designation stays null, which
		// clears userType.
		if(ToolOfSafe.isLoginSUP(userBean)){
			hide.setVisibility(View.VISIBLE);
			soldGoods.setText(userBean.getSoldGoods());
			workYears.setText(userBean.getWorkYears());
			userCardNum.setText(userBean.getUserCardNum());
			pavilionList.setText(userBean.getSalerPavilions());
			String areaId=userBean.getAreaId();
			String areaIdStr=areaId;
			// A non-empty area code is shown as its address text from normalDbManager, while the
			// raw code is kept in the view's tag. An empty code is shown as is.
			if(!TextUtils.isEmpty(areaId)){
				areaIdStr=normalDbManager.queryAddressDetailStr(areaId);
			}
			this.areaId.setText(areaIdStr);
			this.areaId.setTag(areaId);
			int verifiedColor=getResources().getColor(R.color.text_gray3);
			String state=userBean.getState();
			// State "-1", "0" and "2" show red pending or rejected text and "1" shows gray
			// verified text. Any other value clears the text but leaves the last color set.
			if("-1".equals(state)){
				userCardInfo.setTextColor(Color.RED);
				userCardInfo.setText("审核中");
			}else if("0".equals(state)){
				userCardInfo.setTextColor(Color.RED);
				userCardInfo.setText("变更审核中");
			}else if("1".equals(state)){
				userCardInfo.setTextColor(verifiedColor);
				userCardInfo.setText("已认证");
			}else if("2".equals(state)){
				userCardInfo.setTextColor(Color.RED);
				userCardInfo.setText("认证驳回");
			}else{
				userCardInfo.setText(null);
			}


			// applyType "2" and "4" both show 经销商, but only "2" changes the name label and shows
			// the agency; "3" and "1" only set the designation.
			if ("2".equals(userBean.getApplyType())) {
				designation = "经销商";
				title1="姓名";
				title2="个人资料";
				ToolOfViews.setText(agency, userBean.getAgency(), View.VISIBLE,agencyLine);
			} else if ("4".equals(userBean.getApplyType())) {
				designation = "经销商";
				title2="单位资料";
			} else if ("3".equals(userBean.getApplyType())) {
				designation = "供应商";
			} else if ("1".equals(userBean.getApplyType())) {
				designation = "医院";
			}
		}

		nameLable.setText(title1);
		nameLable1.setText(title2);

		userType.setText(designation);
	}


	/**
	 * 设置事件处理
	 */
	@Override
	public void setActions() {
		// setOut1 and the head photo share the picture action in onClick; setOut0 and the other
		// setOut views get no listener here.
		userHeadPhotoUrl.setOnClickListener(this);
		setOut1.setOnClickListener(this);
		setOut3.setOnClickListener(this);
		setOut2_1.setOnClickListener(this);
	}

	/**
	 * 自定义一个CallBack用于处理请求服务端后返回的数据,用于改变UI界面
	 */
	private static class ReturnCallBack extends TokenCallBack {

		private ISlideView slideView;
		private UserDbManager userDbManager;

		public ReturnCallBack(BaseActivity bActivity, YXUserBean userBean, ISlideView slideView) {
			super(bActivity, userBean);
			this.slideView = slideView;
			userDbManager = UserDbManager.instance(bActivity);
			// Adds the two upload types, 2114 and 144, to progressTypes, which comes from
			// TokenCallBack.
			progressTypes.add(2114);
			progressTypes.add(144);
		}

		@Override
		public void onStart(int typ) {
			super.onStart(typ);
		}

		@Override
		public void onRestart(int typ) {
		}

		@Override
		public void onLoading(long count, long current, int typ) {
		}

		@Override
		public void onBackResult(BaseNetBean baseNetBean, YXUserBean userBean, Object obj, int typ) {
			switch (typ) {
				case 104:
					// Only a successful reply with a body is cached; deleting first keeps a single
					// entry per key, replacing the old one.
					if(obj!=null && 1 == baseNetBean.getExecuteResult()){
						JSONObject jsonObject=(JSONObject) obj;
						String resultDat=jsonObject.toString();
						//缓存访问数据
						userDbManager.deleteSimpleData(keyAccount);
						userDbManager.saveSimpleData(keyAccount, resultDat);
					}break;
				case 107:
					// Same as 104, but stored under keySaler, which is tied to the user id read in
					// init.
					if(obj!=null && 1 == baseNetBean.getExecuteResult()){
						JSONObject jsonObject=(JSONObject) obj;
						String resultDat=jsonObject.toString();
						//缓存访问数据
						userDbManager.deleteSimpleData(keySaler);
						userDbManager.saveSimpleData(keySaler, resultDat);
					}break;
			}
		}

		@Override
		public void onFailure(Integer StatusCode, String errorMsg, int typ) {
			super.onFailure(StatusCode, errorMsg, typ);
			// requestNum comes from the base callback. When no requests remain, it is clamped at
			// zero and both refresh indicators are stopped, so a failure never leaves the spinner
			// running.
			if (requestNum <= 0) {
				requestNum = 0;
				if (slideView != null) {
					slideView.clearHeader();
					slideView.clearFooter();
				}
			}
		}

		@Override
		public void onFinalResult(BaseNetBean baseNetBean, Object obj, String error, int typ, String requestData) {
			// 104 and 107 only refresh the views from the database; the two upload types chain
			// forward, 2114 to 144, then 144 to a header reload.
			switch (typ) {
				case 104: // 查询账户详情
					if (obj != null && 1 == baseNetBean.getExecuteResult()) {
						baseActivity.updateData();
					} else {
						baseActivity.showMgs(baseNetBean.getExecuteMessage());
					}
					break;
				case 107:  // 查询对照业务人员详细内容
					if (obj != null && 1 == baseNetBean.getExecuteResult()) {
						baseActivity.updateData();
					} else {
						baseActivity.showMgs(baseNetBean.getExecuteMessage());
					}
					break;
				case 2114: // 上传头像
					if (obj != null && 1 == baseNetBean.getExecuteResult()) {
						String fileUrl=baseNetBean.getFileUrl();
						// Sends (0, url) back into updateData's two-argument branch, which starts
						// request 144.
						baseActivity.updateData(0,fileUrl);
					} else {
						baseActivity.showEnsureDialog(null, null, baseNetBean.getExecuteMessage());
					}
					break;
				case 144:
					if (obj != null && 1 == baseNetBean.getExecuteResult()) {
						// Called with no arguments, so the listener gets kind 0 only if none is
						// passed on; the account detail is then fetched again to pick up the new
						// photo URL.
						slideView.startHeadTask();
					} else {
						baseActivity.showEnsureDialog(null, null, baseNetBean.getExecuteMessage());
					}break;

			}
			// Same indicator cleanup as onFailure, done after each final result.
			if (requestNum <= 0) {
				requestNum = 0;
				if (slideView != null) {
					slideView.clearHeader();
					slideView.clearFooter();
				}
			}
		}
	}

	/**
	 * view事件处理
	 */
	@Override
	public void onClick(View v) {
		// Re-reads the login record so each click sees the current apply type and login state.
		userBean = userDbManager.queryLoginBean();
		switch (v.getId()) {
			case R.id.setOut1:
			case R.id.userHeadPhotoUrl:
				managerOfPicture.picOnclick(userHeadPhotoUrl, true);
				break;
			case R.id.setOut2_1:
				String applyType=userBean.getApplyType();
				// applyType "0" opens the account type selection; any other value, null included,
				// opens the apply detail through YXAccountAdapter.
				if("0".equals(applyType)){
					Intent intent  = new Intent();
					intent.setClass(YXSettingPersonalActivity.this, YXAcountSelectActivity.class);
					startActivity(intent);
				}else{
					YXAccountAdapter.gotoApplyDetail(this,userBean);
				}
				break;

			case R.id.setOut3:
				// A logged-in user goes to the phone change screen with the current phone in
				// INTENT_DATA; otherwise the login screen opens.
				if(toolOfSafe.isLogin(userBean)){
					Intent intent=new Intent();
					intent.setClass(this, XBZSetPhoneActivity.class);
					intent.putExtra("INTENT_DATA", userBean.getPhone());
					startActivity(intent);
				}else{
					Intent intent=new Intent();
					intent.setClass(this,XBZLoginActivity.class);
					startActivity(intent);
				}
				break;
		}

	}

}
