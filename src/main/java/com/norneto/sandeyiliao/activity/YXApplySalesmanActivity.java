/*
 * Runs the screen where a logged-in user fills in a salesperson application: name, contact phone,
 * area, ID number and validity, front and back ID photos, and up to three chosen pavilions.
 * Account data fetched with request type 104 is cached under keyAccount. The form draft is written
 * under keyLocal by getData on pause, after each picker or upload result, and before submitting.
 * getBean merges the cache and the draft into userBeanTmp, which initInfo then renders. ID photos
 * are uploaded as soon as they are picked, and ReturnCallBack sends the returned URLs back into
 * updateData; submission uses request type 109.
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
import com.wp.common.common.ToolOfViews;
import com.wp.common.database.beans.DbXBAddressBean;
import com.wp.common.database.beans.YXPavilion;
import com.wp.common.database.beans.YXUserBean;
import com.wp.common.database.logics.NormalDbManager;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.BaseNetBean;
import com.wp.common.net.beans.BasePostBean;
import com.wp.common.net.core.async.SyncBitmap;
import com.wp.common.net.core.http.TokenCallBack;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.activitys.AddrChooseActivity;
import com.wp.common.ui.logics.ManagerOfPicture;
import com.wp.common.ui.views.slidviews.ISlideView;
import com.wp.common.ui.views.slidviews.SlidLinearLayout;
import com.norneto.sandeyiliao.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 申请业务员个人资料
 **/

public class YXApplySalesmanActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Shared handler for every request this screen sends. It is given the refresh layout so it can
	 * clear the pull-down header when requests finish.
	 */
	private ReturnCallBack callBack = null;
	
	/** 刷新控件 */
	private SlidLinearLayout slidLinearLayout;
	
	/**
	 * Bottom submit button; initInfo hides it when the login state is "0" or "1".
	 */
	private TextView keyBottom;
	/**
	 * Step indicators; initInfo always shows step 1 in colorYes and steps 2 and 3 in colorNo.
	 */
	private TextView step1, step2, step3;
	private ImageView num1Img, num2Img, num3Img;
	
	private TextView userName, areaId, soldGoods, workYears;
	/**
	 * Placeholder prompt shown while no pavilion is chosen; initInfo hides it as soon as the list
	 * has at least one entry.
	 */
	private TextView pavilionList;
	private TextView contactPhone;
	/**
	 * Three fixed slots, so initInfo shows at most the first three pavilions and ignores any
	 * further entries.
	 */
	private View pavilionList0;
	private TextView pavilionImgUrl0;
	private TextView pavilionName0;
	private View pavilionList1;
	private TextView pavilionImgUrl1;
	private TextView pavilionName1;
	private View pavilionList2;
	private TextView pavilionImgUrl2;
	private TextView pavilionName2;
	
	private TextView idCardValidity;
	private TextView userCardNum;
	
	/**
	 * Besides the image, each view's tag holds the URL of its last finished upload, which getData
	 * falls back to when the bean has no URL.
	 */
	private ImageView cardPhotoFrontUrl, cardPhotoBackUrl;
	/**
	 * Placeholder overlays: visible while the matching photo URL is empty, made invisible once a
	 * URL exists.
	 */
	private View cardPhotoFrontUrl0, cardPhotoBackUrl0;
	private View num1, step1Out, step2Out, step2Info, step3Out, topWihte;
	
	/** 地区选择、样品馆选择 */
	private View areaOut, select;
	/**
	 * Loads remote images into the ID photo views and the pavilion slots.
	 */
	private SyncBitmap syncBitmap;
	private NormalDbManager normalDbManager;
	private UserDbManager userDbManager;
	private UserInterface userInterface;
	private ManagerOfPicture managerOfPicture;
	private int colorYes;
	private int colorNo;
	/** 开户相关 */
	private YXUserBean userBean;
	/**
	 * Working copy of the form, rebuilt by getBean and filled from the screen by getData. It is
	 * null until the first getBean call, which happens in init through updateData, so getData must
	 * not run before that.
	 */
	private YXUserBean userBeanTmp;
	/**
	 * Storage key for the cached account JSON. The static nested ReturnCallBack writes under this
	 * key, and it can reach it only because the field is static.
	 */
	private static String keyAccount;
	/**
	 * Storage key for the local draft. It includes the user id, so it can only be computed in init
	 * after userBean is loaded.
	 */
	private String keyLocal;
	
	/** 条款勾选 */
	private ImageView tiaokImg;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isYoumeng = false;
		setContentView(R.layout.yx_activity_applysalesman);
		// Order matters: init uses slidLinearLayout and starts the first fetch, and setActions
		// attaches listeners, so both need the views that findViews looks up first.
		findViews();
		init(savedInstanceState);
		setActions();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The login bean is re-read on every return to the screen; a user who fails isLoginSUP is
		// told and the screen closes.
		userBean = userDbManager.queryLoginBean();
		if(!ToolOfSafe.isLoginSUP(userBean)) {
			showMgs("未登录");
			finish();
			return;
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Saves the current form as the draft whenever the screen loses focus, so edits survive a
		// trip to a picker. The returned validation message is ignored here.
		getData();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void findViews() {
		slidLinearLayout = (SlidLinearLayout) findViewById(R.id.slidLinearLayout);
		
		keyBottom = (TextView) findViewById(R.id.keyBottom);
		userName = (TextView) findViewById(R.id.userName);
		
		areaId = (TextView) findViewById(R.id.areaId);
		soldGoods = (TextView) findViewById(R.id.soldGoods);
		workYears = (TextView) findViewById(R.id.workYears);
		pavilionList = (TextView) findViewById(R.id.pavilionList);
		
		contactPhone = (TextView) findViewById(R.id.contactPhone);
		pavilionList0 = findViewById(R.id.pavilionList0);
		pavilionImgUrl0 = (TextView) findViewById(R.id.pavilionImgUrl0);
		pavilionName0 = (TextView) findViewById(R.id.pavilionName0);
		pavilionList1 = findViewById(R.id.pavilionList1);
		pavilionImgUrl1 = (TextView) findViewById(R.id.pavilionImgUrl1);
		pavilionName1 = (TextView) findViewById(R.id.pavilionName1);
		pavilionList2 = findViewById(R.id.pavilionList2);
		pavilionImgUrl2 = (TextView) findViewById(R.id.pavilionImgUrl2);
		pavilionName2 = (TextView) findViewById(R.id.pavilionName2);
		num1Img = (ImageView) findViewById(R.id.num1Img);
		step1 = (TextView) findViewById(R.id.step1);
		num2Img = (ImageView) findViewById(R.id.num2Img);
		step2 = (TextView) findViewById(R.id.step2);
		num3Img = (ImageView) findViewById(R.id.num3Img);
		step3 = (TextView) findViewById(R.id.step3);
		
		idCardValidity = (TextView) findViewById(R.id.idCardValidity);
		
		userCardNum = (TextView) findViewById(R.id.userCardNum);
		
		cardPhotoFrontUrl = (ImageView) findViewById(R.id.cardPhotoFrontUrl);
		cardPhotoBackUrl = (ImageView) findViewById(R.id.cardPhotoBackUrl);
		cardPhotoFrontUrl0 = findViewById(R.id.cardPhotoFrontUrl0);
		cardPhotoBackUrl0 = findViewById(R.id.cardPhotoBackUrl0);
		num1 = findViewById(R.id.num1);
		step1Out = findViewById(R.id.step1Out);
		step2Out = findViewById(R.id.step2Out);
		step2Info = findViewById(R.id.step2Info);
		step3Out = findViewById(R.id.step3Out);
		topWihte = findViewById(R.id.topWihte);
		select = findViewById(R.id.select);
		areaOut = findViewById(R.id.areaOut);
		
		tiaokImg = (ImageView) findViewById(R.id.tiaokImg);
		// The terms check state is read later from tiaokImg's tag in onClick.
		ToolOfViews.initTiaokuan(this, R.string.tiaoKuanName3, R.string.tiaoKuan3,
				"https://www.medical-portal.example/medical/yxyxH5/Pages/AppCommon/yxServeRules/salesPersonRules.html?type=0");
	}
	
	@Override
	public void init(Bundle savedInstanceState) {
		initTitle(finishBaseActivity, null, null, "个人资料");
		userDbManager = UserDbManager.instance(this);
		userBean = userDbManager.queryLoginBean();
		colorYes = getResources().getColor(R.color.text_gray3);
		colorNo = getResources().getColor(R.color.text_gray5);
		// Must be created before the refresh listener and startHeadTask below, which send requests
		// through it.
		callBack = new ReturnCallBack(this, userBean, slidLinearLayout);
		managerOfPicture = new ManagerOfPicture(YXApplySalesmanActivity.this);
		userInterface = new UserInterface();
		normalDbManager = NormalDbManager.instance(this);
		syncBitmap = SyncBitmap.create(this);
		//本地信息获取
		keyAccount = UserInterface.getInterfaceKey(104, null);
		// Both keys use request type 104; the local key adds the user id plus a fixed suffix, so
		// it differs from the account key.
		keyLocal = UserInterface.getInterfaceKey(104, userBean.getUserId() + "A1");
		//slid点击刷新
		slidLinearLayout.setOnStartTaskListener(new ISlideView.OnStartTaskListener() {
			@Override
			public void onStartHeadTask(Object... objects) {
				userBean = userDbManager.queryLoginBean();
				if(toolOfSafe.isLogin(userBean)) {
					// Defaults to 0 when no argument is passed, so a plain head task still
					// triggers the fetch. When an argument is given, it must be an Integer or the
					// cast throws.
					Integer headType = 0;
					if(objects != null && objects.length >= 1) {
						headType = (Integer) objects[0];
					}
					switch (headType) {
						case 0:
							//账号信息
							BasePostBean postBean = new BasePostBean();
							postBean.setUserId(userBean.getUserId());
							userInterface.requestHttp(YXApplySalesmanActivity.this, callBack, 104, postBean);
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
			public void onStartFootTask(Object... objects) {
			}
		});
		// Starts the first fetch, then renders at once from whatever is already cached; a
		// successful fetch calls updateData again to re-render with fresh data.
		slidLinearLayout.startHeadTask(0);
		updateData();
	}
	
	@Override
	public void updateData(Object... objects) {
		super.updateData(objects);
		if(objects != null && objects.length == 3) {
			Object obj0 = objects[0];
			Object obj1 = objects[1];
			Object obj2 = objects[2];
			if(obj0 instanceof Bitmap && obj1 instanceof String && obj2 instanceof View) {
				String picPath = (String) obj1;
				View view = (View) obj2;
				BasePostBean postBean = new BasePostBean();
				postBean.setFile(picPath);
				HashMap<String, String> params = new HashMap<>();
				params.put("file", picPath);
				// The view id selects the upload request: 2114 for the front photo and 2110 for
				// the back. Any other view sends nothing.
				switch (view.getId()) {
					case R.id.cardPhotoFrontUrl:
						//身份证正面照
						userInterface.requestHttp(YXApplySalesmanActivity.this, callBack, 2114, postBean, params);
						break;
					case R.id.cardPhotoBackUrl:
						//身份证背面照
						userInterface.requestHttp(YXApplySalesmanActivity.this, callBack, 2110, postBean, params);
						break;
					default:
						break;
				}
			}
		} else if(objects != null && objects.length == 2) {
			Object obj0 = objects[0];
			Object obj1 = objects[1];
			if(obj0 instanceof Integer && obj1 instanceof String) {
				Integer index = (Integer) obj0;
				String fileUrl = (String) obj1;
				// Index 0 comes from a finished front upload and 1 from a back upload (see
				// onFinalResult). The URL is kept in both the view tag and the bean.
				switch (index) {
					case 0:
						cardPhotoFrontUrl.setTag(fileUrl);
						userBeanTmp.setCardPhotoFrontUrl(fileUrl);
						// getData must save the draft before initInfo runs, because initInfo
						// rebuilds userBeanTmp from storage through getBean; skip the save and the
						// rebuilt bean can lose the new URL.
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
		} else {
			initInfo();
		}
	}
	
	/**
	 * Rebuilds userBeanTmp through getBean and redraws the whole form from it. A user who fails
	 * isLoginSUP sets isFreshAccount and the screen closes.
	 */
	private void initInfo() {
		getBean();
		if(!ToolOfSafe.isLoginSUP(userBean)) {
			isFreshAccount = true;
			finish();
			return;
		}
		// Step 1 is always drawn as current; the step 2 and 3 panels and the top view are hidden.
		num1Img.setBackgroundResource(R.drawable.yx_num1);
		step1.setTextColor(colorYes);
		num2Img.setBackgroundResource(R.drawable.yx_num2p);
		step2.setTextColor(colorNo);
		num3Img.setBackgroundResource(R.drawable.yx_num3p);
		step3.setTextColor(colorNo);
		step1Out.setVisibility(View.VISIBLE);
		step2Out.setVisibility(View.GONE);
		step2Info.setVisibility(View.GONE);
		step3Out.setVisibility(View.GONE);
		topWihte.setVisibility(View.GONE);
		// States "0", "1" and "2" give the titles under review, certified and rejected; any other
		// state gives no title.
		String title = userBean.getState();
		if("0".equals(title)) {
			title = "审核中";
		} else if("1".equals(title)) {
			title = "已认证";
		} else if("2".equals(title)) {
			title = "认证驳回";
		} else {
			title = null;
		}
		// Passed to ToolOfViews.setText for the validity and phone fields; it is set to GONE in
		// the locked states.
		int visible = View.VISIBLE;
		if("0".equals(userBean.getState()) || "1".equals(userBean.getState())) {// 审核中已认证不能修改
			// With the listeners removed, the photo, pavilion and area pickers cannot open; the
			// bottom button is hidden, and the title gets no listener.
			cardPhotoFrontUrl.setOnClickListener(null);
			cardPhotoBackUrl.setOnClickListener(null);
			select.setOnClickListener(null);
			areaOut.setOnClickListener(null);
			userName.setEnabled(false);
			soldGoods.setEnabled(false);
			workYears.setEnabled(false);
			userCardNum.setEnabled(false);
			idCardValidity.setEnabled(false);
			contactPhone.setEnabled(false);
			keyBottom.setVisibility(View.GONE);
			initTitle(finishBaseActivity, null, null, title, "个人资料");
			visible = View.GONE;
		} else {
			// In the editable branch the title is given this activity as its listener and the text
			// 提交 (submit), which fits the titleRightOut case in onClick.
			cardPhotoFrontUrl.setOnClickListener(this);
			cardPhotoBackUrl.setOnClickListener(this);
			select.setOnClickListener(this);
			areaOut.setOnClickListener(this);
			userName.setEnabled(true);
			soldGoods.setEnabled(true);
			workYears.setEnabled(true);
			userCardNum.setEnabled(true);
			idCardValidity.setEnabled(true);
			contactPhone.setEnabled(true);
			initTitle(finishBaseActivity, this, null, "提交", "个人资料");
		}
		userName.setText(userBeanTmp.getUserName());
		soldGoods.setText(userBeanTmp.getSoldGoods());
		workYears.setText(userBeanTmp.getWorkYears());
		userCardNum.setText(userBeanTmp.getUserCardNum());
		ToolOfViews.setText(idCardValidity, userBeanTmp.getIdCardValidity(), visible, null, 3);
		ToolOfViews.setText(contactPhone, userBeanTmp.getContactPhone(), visible, null, 3);
		// The area text prefers the stored address string. Without one, it looks up a readable
		// address for the area id, and an empty id leaves the text empty. The tag always holds the
		// raw area id, which getData reads back.
		String simpleValue = userBeanTmp.getUserAdress();
		if(TextUtils.isEmpty(simpleValue)) {
			simpleValue = userBeanTmp.getAreaId();
			String simpleValue2 = simpleValue;
			if(!TextUtils.isEmpty(simpleValue)) {
				simpleValue2 = normalDbManager.queryAddressDetailStr(simpleValue);
			}
			areaId.setText(simpleValue2);
			areaId.setTag(userBeanTmp.getAreaId());
		} else {
			areaId.setText(simpleValue);
			areaId.setTag(userBeanTmp.getAreaId());
		}
		// An empty URL clears the image and shows the placeholder; otherwise the photo is loaded
		// from the URL.
		simpleValue = userBeanTmp.getCardPhotoFrontUrl();
		if(TextUtils.isEmpty(simpleValue)) {
			cardPhotoFrontUrl0.setVisibility(View.VISIBLE);
			cardPhotoFrontUrl.setImageBitmap(null);
		} else {
			cardPhotoFrontUrl0.setVisibility(View.INVISIBLE);
			cardPhotoFrontUrl.setVisibility(View.VISIBLE);
			syncBitmap.display(cardPhotoFrontUrl, simpleValue);
		}
		simpleValue = userBeanTmp.getCardPhotoBackUrl();
		if(TextUtils.isEmpty(simpleValue)) {
			cardPhotoBackUrl0.setVisibility(View.VISIBLE);
			cardPhotoBackUrl.setImageBitmap(null);
		} else {
			cardPhotoBackUrl0.setVisibility(View.INVISIBLE);
			cardPhotoBackUrl.setVisibility(View.VISIBLE);
			syncBitmap.display(cardPhotoBackUrl, simpleValue);
		}
		// A null or empty list leaves only the placeholder prompt visible. For example, two
		// pavilions fill slots 0 and 1 and keep slot 2 hidden.
		ArrayList<YXPavilion> pavilions = userBeanTmp.getPavilionsBean(this);
		pavilionList.setVisibility(View.VISIBLE);
		pavilionList0.setVisibility(View.GONE);
		pavilionList1.setVisibility(View.GONE);
		pavilionList2.setVisibility(View.GONE);
		if(pavilions != null && pavilions.size() >= 1) {
			pavilionList.setVisibility(View.GONE);
			if(pavilions.size() >= 1) {
				YXPavilion bean0 = pavilions.get(0);
				pavilionList0.setVisibility(View.VISIBLE);
				syncBitmap.display(pavilionImgUrl0, bean0.getPavilionImgUrl());
				pavilionName0.setText(bean0.getPavilionName());
			}
			if(pavilions.size() >= 2) {
				YXPavilion bean1 = pavilions.get(1);
				pavilionList1.setVisibility(View.VISIBLE);
				syncBitmap.display(pavilionImgUrl1, bean1.getPavilionImgUrl());
				pavilionName1.setText(bean1.getPavilionName());
			}
			if(pavilions.size() >= 3) {
				YXPavilion bean2 = pavilions.get(2);
				pavilionList2.setVisibility(View.VISIBLE);
				syncBitmap.display(pavilionImgUrl2, bean2.getPavilionImgUrl());
				pavilionName2.setText(bean2.getPavilionName());
			}
		}
	}
	
	/**
	 * Merges the server copy (keyAccount) with the local draft (keyLocal). In state "2", each
	 * non-empty draft field overrides the server value. In states "0" and "1", or when no draft
	 * exists, the server copy is used if it has a user name; otherwise the draft is. A server user name that is empty falls back
	 * to the nick name.
	 */
	private void getBean() {
		// The login bean is reloaded first because its state decides how the two copies are
		// merged.
		userBean = userDbManager.queryLoginBean();
		YXUserBean freshBean = new YXUserBean();
		// An empty cache leaves freshBean as a blank bean, so the merge below always has an object
		// to work on.
		String freshDat = userDbManager.querySimpleData(keyAccount);
		if(!TextUtils.isEmpty(freshDat)) {
			freshBean = (YXUserBean) freshBean.gsonToBean(freshDat);
			if(TextUtils.isEmpty(freshBean.getUserName())) {
				freshBean.setUserName(freshBean.getNickName());
			}
		}
		YXUserBean localBean = new YXUserBean();
		String localData = userDbManager.querySimpleData(keyLocal);
		if(!TextUtils.isEmpty(localData)) {
			localBean = (YXUserBean) localBean.gsonToBean(localData);
		}
		String state = userBean.getState();
		// Example: in state "2", a server copy with a phone number merged with a draft holding
		// only a new name gives the draft name plus the server phone and all other server fields.
		if("2".equals(state)) {
			if(!TextUtils.isEmpty(localBean.getUserName())) {
				freshBean.setUserName(localBean.getUserName());
			}
			if(!TextUtils.isEmpty(localBean.getContactPhone())) {
				freshBean.setContactPhone(localBean.getContactPhone());
			}
			if(!TextUtils.isEmpty(localBean.getSoldGoods())) {
				freshBean.setSoldGoods(localBean.getSoldGoods());
			}
			if(!TextUtils.isEmpty(localBean.getWorkYears())) {
				freshBean.setWorkYears(localBean.getWorkYears());
			}
			if(!TextUtils.isEmpty(localBean.getUserCardNum())) {
				freshBean.setUserCardNum(localBean.getUserCardNum());
			}
			if(!TextUtils.isEmpty(localBean.getIdCardValidity())) {
				freshBean.setIdCardValidity(localBean.getIdCardValidity());
			}
			if(!TextUtils.isEmpty(localBean.getAreaId())) {
				freshBean.setAreaId(localBean.getAreaId());
			}
			if(!TextUtils.isEmpty(localBean.getCardPhotoFrontUrl())) {
				freshBean.setCardPhotoFrontUrl(localBean.getCardPhotoFrontUrl());
			}
			if(!TextUtils.isEmpty(localBean.getCardPhotoBackUrl())) {
				freshBean.setCardPhotoBackUrl(localBean.getCardPhotoBackUrl());
			}
			if(localBean.getPavilionList() != null && !localBean.getPavilionList().isEmpty()) {
				freshBean.setPavilionList(localBean.getPavilionList());
			}
			localBean = freshBean;
		} else if(("0".equals(state) || "1".equals(state) || TextUtils.isEmpty(localData))
				&& !TextUtils.isEmpty(freshBean.getUserName())) {
			localBean = freshBean;
		}
		// Whichever copy is chosen, its id, token and password are overwritten from the current
		// login bean.
		localBean.setUserId(userBean.getUserId());
		localBean.setAccessToken(userBean.getAccessToken());
		localBean.setPassWord(userBean.getPassWord());
		userBeanTmp = localBean;
	}
	
	/** 收集表单数据并保存到本地，返回错误提示 */
	public String getData() {
		String errorMgs = null;
		//获取值
		String simpleValue = userBeanTmp.getCardPhotoBackUrl();
		if(TextUtils.isEmpty(simpleValue)) {
			Object tagObj = cardPhotoBackUrl.getTag();
			if(tagObj != null) {
				simpleValue = (String) tagObj;
				userBeanTmp.setCardPhotoBackUrl(simpleValue);
			}
		}
		if(TextUtils.isEmpty(simpleValue)) {
			errorMgs = "请选身份证反面照";
		}
		simpleValue = userBeanTmp.getCardPhotoFrontUrl();
		if(TextUtils.isEmpty(simpleValue)) {
			Object tagObj = cardPhotoFrontUrl.getTag();
			if(tagObj != null) {
				simpleValue = (String) tagObj;
				userBeanTmp.setCardPhotoFrontUrl(simpleValue);
			}
		}
		if(TextUtils.isEmpty(simpleValue)) {
			errorMgs = "请选身份证正面照";
		}
		Object tagObj = areaId.getTag();
		String areaIdV = "";
		if(tagObj != null) {
			areaIdV = (String) tagObj;
		}
		if(TextUtils.isEmpty(areaIdV)) {
			errorMgs = "请选择所在地省市区";
		}
		// Province and city are cleared and rebuilt from the address chain of the selected id, so
		// a changed area never keeps an old province or city.
		userBeanTmp.setProvinceId(null);
		userBeanTmp.setCityId(null);
		ArrayList<DbXBAddressBean> addressBeans = normalDbManager.queryAddressAllId(areaIdV);
		for(DbXBAddressBean addressBean : addressBeans) {
			switch (addressBean.getLevel()) {
				case 1:
					//省
					userBeanTmp.setProvinceId(addressBean.getAddressID() + "");
					break;
				case 2:
					//市
					userBeanTmp.setCityId(addressBean.getAddressID() + "");
					break;
				case 3:
					//区
					userBeanTmp.setAreaId(addressBean.getAddressID() + "");
					break;
				default:
					break;
			}
		}
		// Without a level-3 entry the area falls back to the province, and a missing city does the
		// same. For example, when only a province is chosen, province, city and area all end up as
		// that id.
		if(TextUtils.isEmpty(userBeanTmp.getAreaId())) {
			userBeanTmp.setAreaId(userBeanTmp.getProvinceId());
		}
		if(TextUtils.isEmpty(userBeanTmp.getCityId())) {
			userBeanTmp.setCityId(userBeanTmp.getProvinceId());
		}
		simpleValue = idCardValidity.getText().toString().trim();
		userBeanTmp.setIdCardValidity(simpleValue);
		if(TextUtils.isEmpty(simpleValue)) {
			errorMgs = "请输入身份证有效期";
		}
		simpleValue = userCardNum.getText().toString().trim();
		userBeanTmp.setUserCardNum(simpleValue);
		if(TextUtils.isEmpty(simpleValue)) {
			errorMgs = "请输入身份证号";
		}
		//联系电话
		simpleValue = contactPhone.getText().toString().trim();
		userBeanTmp.setContactPhone(simpleValue);
		if(TextUtils.isEmpty(simpleValue)) {
			errorMgs = "请输入联系电话";
		}
		//姓名
		simpleValue = userName.getText().toString().trim();
		userBeanTmp.setUserName(simpleValue);
		if(TextUtils.isEmpty(simpleValue)) {
			errorMgs = "请输入您的姓名";
		}
		//从业年限
		simpleValue = workYears.getText().toString().trim();
		userBeanTmp.setWorkYears(simpleValue);
		//销售产品
		simpleValue = soldGoods.getText().toString().trim();
		userBeanTmp.setSoldGoods(simpleValue);
		String stringValue = userBeanTmp.beanToGson();
		// The old draft is deleted before the new JSON is saved under the same key.
		userDbManager.deleteSimpleData(keyLocal);
		userDbManager.saveSimpleData(keyLocal, stringValue);
		return errorMgs;
	}
	
	@Override
	public void setActions() {
		num1.setOnClickListener(this);
		keyBottom.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Submit, from the bottom button or the title button. Validation errors are shown
			// first, then the terms check is made; only then is a clone with sales type "1" sent
			// as request type 109.
			case R.id.keyBottom:
			case R.id.titleRightOut:
				String errorMgs = getData();
				if(!TextUtils.isEmpty(errorMgs)) {
					showEnsureDialog(null, null, errorMgs);
				} else {
					Object tag = tiaokImg.getTag();
					if(!"check".equals(tag)) {
						showEnsureDialog(null, null, R.string.read_rule);
					} else {
						userBeanTmp.setSalesType("1");
						YXUserBean postBean = userBeanTmp.clone();
						userInterface.requestHttp(YXApplySalesmanActivity.this, callBack, 109, postBean);
					}
				}
				break;
			case R.id.num1:
				// Redraws from storage through getBean, so on-screen edits not yet saved by
				// getData are replaced.
				updateData();
				break;
			case R.id.areaOut:
				Intent intent = new Intent();
				intent.setClass(this, AddrChooseActivity.class);
				// Request code 1 is handled by the area case in onActivityResult.
				startActivityForResult(intent, 1);
				break;
			case R.id.cardPhotoFrontUrl:
			case R.id.cardPhotoBackUrl:
				// The picture choice is handed to ManagerOfPicture; its result comes back through
				// picOnActivityResult at the end of onActivityResult.
				managerOfPicture.picOnclick(v);
				break;
			case R.id.select:
			case R.id.pavilionList:
				intent = new Intent();
				intent.setClass(this, YXSelectDepartmentActivity.class);
				// Request code 2 is handled by the pavilion case in onActivityResult.
				startActivityForResult(intent, 2);
				break;
			default:
				break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 1:
				//选择地区
				if(resultCode == 10) {
					// -3 is the default when the extra is missing, and only larger values are
					// accepted.
					int addr = data.getIntExtra("RESULT_DATA", -3);
					if(addr > -3) {
						String addrStr = addr + "";
						if(!TextUtils.isEmpty(addrStr)) {
							addrStr = normalDbManager.queryAddressDetailStr(addrStr);
						}
						userBeanTmp.setAreaId(addr + "");
						areaId.setText(addrStr);
						areaId.setTag(addr + "");
					}
					// Saves the draft at once, so the chosen area survives the getBean rebuild on
					// the next redraw.
					getData();
				}
				break;
			case 2:
				//选择开馆展馆
				if(resultCode == 10) {
					// getBean reloads userBeanTmp first, so the new pavilion list is applied to
					// the latest merge, then saved by getData and shown by updateData.
					getBean();
					Object obj = data.getSerializableExtra("INTENT_DATA1");
					if(obj != null) {
						// The extra must be an ArrayList of strings; a null extra keeps the
						// previous list.
						ArrayList<String> listData = (ArrayList<String>) obj;
						userBeanTmp.setPavilionList(listData);
					}
					getData();
					updateData();
				}
				break;
			default:
				break;
		}
		// Runs for every request code after the cases above, so the picture manager also gets its
		// own results.
		managerOfPicture.picOnActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Handles responses for this screen. A 104 success caches the account JSON and triggers a
	 * redraw, 109 reports the submission and refetches, and 2114 and 2110 pass the uploaded URL
	 * back to updateData as index 0 or 1.
	 */
	private static class ReturnCallBack extends TokenCallBack {
		
		private ISlideView slideView;
		private UserDbManager userDbManager;
		
		public ReturnCallBack(BaseActivity context, YXUserBean userBean, ISlideView slideView) {
			super(context, userBean);
			this.slideView = slideView;
			userDbManager = UserDbManager.instance(context);
			progressTypes.add(109);
			progressTypes.add(2114);
			progressTypes.add(2110);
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
		public void onBackResult(BaseNetBean baseNetBean, YXUserBean userBeanR, Object bodyData, int type) {
			switch (type) {
				case 104:
					// Only a successful response with a body replaces the cache; onFinalResult's
					// redraw reads it through getBean.
					if((bodyData != null) && ((1 == baseNetBean.getExecuteResult()))) {
						JSONObject accountInfo = (JSONObject) bodyData;
						String bodyString = accountInfo.toString();
						userDbManager.deleteSimpleData(keyAccount);
						userDbManager.saveSimpleData(keyAccount, bodyString);
					}
					break;
				default:
					break;
			}
		}
		
		@Override
		public void onFailure(Integer StatusCode, String errorMsg, int type) {
			super.onFailure(StatusCode, errorMsg, type);
			// Once the inherited requestNum counter is zero or below, it is reset to 0 and the
			// pull header is cleared.
			if(requestNum <= 0) {
				requestNum = 0;
				if(slideView != null) {
					slideView.clearHeader();
				}
			}
		}
		
		@Override
		public void onFinalResult(BaseNetBean baseNetBean, Object bodyData, String error, int type, String requestData) {
			switch (type) {
				case 104:
					if((bodyData != null) && ((1 == baseNetBean.getExecuteResult()))) {
						baseActivity.updateData();
					} else {
						baseActivity.showMgs(baseNetBean.getExecuteMessage());
					}
					break;
				case 109:
					if((bodyData != null) && ((1 == baseNetBean.getExecuteResult()))) {
						BaseActivity.isFreshAccount = true;
						baseActivity.showEnsureDialog(null, null, R.string.act_applysuccess);
						// After a successful submit, the head task refetches account data, which
						// leads to a redraw that reflects the new state.
						slideView.startHeadTask(0);
					} else {
						baseActivity.showEnsureDialog(null, null, baseNetBean.getExecuteMessage());
					}
					break;
				case 2114:
					if((bodyData != null) && ((1 == baseNetBean.getExecuteResult()))) {
						// Index 0 tells updateData this is the front photo URL.
						baseActivity.updateData(0, baseNetBean.getFileUrl());
					} else {
						baseActivity.showMgs(baseNetBean.getExecuteMessage());
					}
					break;
				case 2110:
					if((bodyData != null) && ((1 == baseNetBean.getExecuteResult()))) {
						baseActivity.updateData(1, baseNetBean.getFileUrl());
					} else {
						baseActivity.showMgs(baseNetBean.getExecuteMessage());
					}
					break;
				default:
					break;
			}
			if(requestNum <= 0) {
				requestNum = 0;
				if(slideView != null) {
					slideView.clearHeader();
				}
			}
		}
	}
}
