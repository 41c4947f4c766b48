/*
 * Runs the purchase order form: the user picks a hospital area, a hospital, and a product through
 * four levels (pavilion, name, brand, model), enters a quantity, accepts the terms and submits.
 * The form lives in orderBeanTmp, which is saved as a JSON draft in the user database under
 * keyDraft. Every pause and every picker result writes the form into the draft with getData, then
 * reloads it and redraws with getBean and updateData. ReturnCallBack stores network results in the
 * local databases and then calls updateData with a case number that picks how the form is
 * refreshed.
 */
package com.norneto.sandeyiliao.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.wp.common.common.LogActs;
import com.wp.common.common.ToolOfLocation;
import com.wp.common.common.ToolOfSafe;
import com.wp.common.common.ToolOfViews;
import com.wp.common.database.beans.DbXBAddressBean;
import com.wp.common.database.beans.YXGoodBean;
import com.wp.common.database.beans.YXOrderBean;
import com.wp.common.database.beans.YXSelectHospitalBean;
import com.wp.common.database.beans.YXUserBean;
import com.wp.common.database.logics.NormalDbManager;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.BaseNetBean;
import com.wp.common.net.BaseResponseBean;
import com.wp.common.net.beans.BasePostBean;
import com.wp.common.net.core.http.TokenCallBack;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.activitys.AddrChooseActivity;
import com.wp.common.ui.adapters.AutoCompleteAdapter;
import com.wp.common.ui.views.RelativeLayoutKeyboard;
import com.wp.common.ui.views.slidviews.ISlideView;
import com.wp.common.ui.views.slidviews.SlidLinearLayout;
import com.norneto.sandeyiliao.R;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public class YXApplyOrderActivity extends BaseActivity implements View.OnClickListener {

	private UserDbManager userDbManager;
	private YXUserBean userBean;
	private NormalDbManager normalDbManager;
	private UserInterface userInterface;
	/**
	 * The form being edited. getBean replaces it with a fresh copy from the draft, so changes made
	 * directly to it must be saved with getData before the next getBean, or they are lost.
	 */
	private YXOrderBean orderBeanTmp;


	private RelativeLayoutKeyboard keyboardOut;
	private SlidLinearLayout slidLinearLayout;
	private View keyBottom;
	private TextView hospitalAreaID;//医院所在区域
	private TextView hospitalAddress;//医院详细地址
	private AutoCompleteTextView hospitalName;//医院名称
	private TextView pavilionId;//馆别
	private TextView goodsNameId;//商品名称
	private TextView goodsBrandId;//商品品牌
	private TextView goodsModelId;//商品型号
	private TextView equipmentCount;//设备数量
	private ImageView tiaokImg;
	private TextView validDays;//有效天数
	private View hospitalNameOut;
	private View hospitalAreaIDOut;
	private View pavilionIdOut;
	private View goodsNameIdOut;
	private View goodsBrandIdOut;
	private View goodsModelIdOut;
	private String orderID;//订单id
	private String goodsID;//商品id
	/**
	 * When non-empty, onResume skips its login and role checks, the title gets no back action, the
	 * keyboard bottom height is set, and a successful order leaves the page open.
	 */
	private String isback;
	/**
	 * The three keys are static so the static nested ReturnCallBack can read them. They are shared
	 * by every instance of this activity, and the latest init or getBean overwrites them.
	 */
	private static String keyDraft = null;//查询缓存的key

	/**
	 * Null whenever the draft has no hospital city id, which also stops queryHospitals from
	 * sending a request.
	 */
	private static String keyHospital = null;//查询缓存的key

	private static String keyGoods = null;//查询商品缓存的key

	private AutoCompleteAdapter arrayAdapter;
	/**
	 * Backing list for the hospital autocomplete. intiHospital replaces it with the cached
	 * hospital list on each redraw.
	 */
	private ArrayList<BaseResponseBean> hospitals = new ArrayList<>();

	/**
	 * One callback serves every request type, so onFinalResult switches on the type to decide how
	 * to refresh the form.
	 */
	private ReturnCallBack callBack = null;
	/** 下单成功后关闭页面，不再保存草稿 */
	private boolean applied;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yx_activity_applyorder);
		findViews();
		init(savedInstanceState);
		setActions();
	}



	/**
	 * Runs on every return to the page. A user without login, with a user type other than "2", or
	 * with a state other than "1" is sent away. The last case goes to the verification page once
	 * the dialog is dismissed.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		//判断登陆,认证
		userBean = userDbManager.queryLoginBean();
		if (TextUtils.isEmpty(isback)) {
			if (!ToolOfSafe.isLoginSUP(userBean)) {
				showMgs("未登录");
				finish();
			} else if (!"2".equals(userBean.getUserType())) {
				showMgs("您不是创业者");
				finish();
			} else if (!"1".equals(userBean.getState())) {
				showEnsureDialog(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialogInterface) {
						new Intent();
						Intent intent = new Intent(YXApplyOrderActivity.this, YXSettingSalerActivity.class);
						intent.putExtra("My_SAFE_DATA", "My_SAFE_VALUE");
						//认证之后的跳转
						startActivity(intent);
						YXApplyOrderActivity.this.finish();
					}
				}, null, null, "请先通过身份认证");
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the page saves the form as a draft, including before a picker opens, unless
		// the order was sent and the page closes.
		if (!applied) {
			getData();
		}
	}

	@Override
	public void findViews() {
		keyboardOut = (RelativeLayoutKeyboard) findViewById(R.id.keyboardOut);
		slidLinearLayout = (SlidLinearLayout) findViewById(R.id.slidLinearLayout);
		keyBottom = findViewById(R.id.keyBottom);

		hospitalAreaID = (TextView) findViewById(R.id.hospitalAreaID);
		hospitalAddress = (TextView) findViewById(R.id.hospitalAddress);
		hospitalName = (AutoCompleteTextView) findViewById(R.id.hospitalName);
		pavilionId = (TextView) findViewById(R.id.pavilionId);
		goodsNameId = (TextView) findViewById(R.id.goodsNameId);
		goodsBrandId = (TextView) findViewById(R.id.goodsBrandId);
		goodsModelId = (TextView) findViewById(R.id.goodsModelId);
		equipmentCount = (TextView) findViewById(R.id.equipmentCount);
		validDays = (TextView) findViewById(R.id.validDays);
		hospitalNameOut = findViewById(R.id.hospitalNameOut);
		hospitalAreaIDOut = findViewById(R.id.hospitalAreaIDOut);
		pavilionIdOut = findViewById(R.id.pavilionIdOut);
		goodsNameIdOut = findViewById(R.id.goodsNameIdOut);
		goodsBrandIdOut = findViewById(R.id.goodsBrandIdOut);
		goodsModelIdOut = findViewById(R.id.goodsModelIdOut);
		tiaokImg = (ImageView) findViewById(R.id.tiaokImg);

		ToolOfViews.initTiaokuan(this, R.string.tiaoKuanName2, R.string.tiaoKuan2,
				"https://www.medical-app.example/medical/yxyxH5/Pages/AppCommon/yxResule.html?type=0&agreementId=5");

		hospitalName.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Any edit, including a setText from code, drops the selected hospital id. A typed
				// name therefore has no id until a suggestion is picked, and any code that sets
				// both must set the tag after the text.
				hospitalName.setTag(null);
			}
		});
	}

	@Override
	public void init(Bundle savedInstanceState) {
		Intent intent = this.getIntent();
		// Each of the three extras may be absent. An order id turns the page into a reorder, and a
		// goods id prefills the product levels from the server.
		orderID = intent.getStringExtra("INTENT_DATA");
		goodsID = intent.getStringExtra("INTENT_DATA1");
		isback = intent.getStringExtra("INTENT_DATA2");

		if (TextUtils.isEmpty(isback)) {
			initTitle(finishBaseActivity, null, null, "报单/采购");
		} else {
			keyboardOut.setBottomHeight((int) getResources().getDimension(R.dimen.bottom_height));//监听软键盘
			initTitle(null, null, null, "报单/采购");
		}
		userInterface = new UserInterface();
		normalDbManager = NormalDbManager.instance(this);
		userDbManager = UserDbManager.instance(this);
		userBean = userDbManager.queryLoginBean();
		callBack=new ReturnCallBack(this,userBean,slidLinearLayout);
		// Java string concatenation turns a null into "null", so userId "u1" with no order id and
		// goods id "g" uses "u1nullg". Each user, order and goods combination gets its own draft.
		keyDraft = UserInterface.getInterfaceKey(130, userBean.getUserId() + orderID + goodsID);
		keyGoods = UserInterface.getInterfaceKey(143, goodsID);
		slidLinearLayout.setHeadSwitch(false);

		if (!TextUtils.isEmpty(goodsID)) {
			//查询商品信息
			slidLinearLayout.setHeadSwitch(true);
			slidLinearLayout.setOnStartTaskListener(new ISlideView.OnStartTaskListener() {
				@Override
				public void onStartHeadTask(Object... objects) {
					// Saves the current form first, so the draft exists before the goods response
					// is merged into it by updateData(100).
					getData();
					BasePostBean postBean = new BasePostBean();
					postBean.setUserId(userBean.getUserId());
					postBean.setGoodsID(goodsID);
					userInterface.requestHttp(YXApplyOrderActivity.this, callBack, 143, postBean);
				}

				@Override
				public void onStartFootTask(Object... objects) {

				}
			});
			// Starts the fetch right away. ReturnCallBack clears the header once no request is
			// left.
			slidLinearLayout.startHeadTask();
		}

		if (!TextUtils.isEmpty(orderID)) {
			//查询原报单信息
			initTitle(finishBaseActivity, null, null, "再次报单");
			slidLinearLayout.setHeadSwitch(true);
			slidLinearLayout.setOnStartTaskListener(new ISlideView.OnStartTaskListener() {
				@Override
				public void onStartHeadTask(Object... objects) {
					BasePostBean postBean = new BasePostBean();
					postBean.setUserId(userBean.getUserId());
					postBean.setBaoDanId(orderID);
					// The response becomes the new draft in ReturnCallBack, and updateData(100)
					// then rebuilds the product levels from its flat fields.
					userInterface.requestHttp(YXApplyOrderActivity.this, callBack, 130, postBean);
				}

				@Override
				public void onStartFootTask(Object... objects) {

				}
			});
			slidLinearLayout.startHeadTask();
		}

		arrayAdapter = new AutoCompleteAdapter(this, hospitalName);
		arrayAdapter.setData(hospitals);
		hospitalName.setAdapter(arrayAdapter);
		hospitalName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				hospitalName.setText(null);
				hospitalName.setTag(null);
				hospitalAddress.setText(null);
				Object obj = parent.getAdapter().getItem(position);
				if (obj != null) {
					YXSelectHospitalBean hospitalBean = (YXSelectHospitalBean) obj;
					// The text is set before the tag because setText triggers the watcher, which
					// would clear an id set earlier.
					hospitalName.setText(hospitalBean.getHospitalName());
					hospitalName.setTag(hospitalBean.getHospitalId());
					hospitalAddress.setText(hospitalBean.getAddress());
					LogActs.d("onItemClick-->");
					// Checks with the server whether the same order already exists for this
					// hospital. A match comes back as updateData(2).
					checkSame(153);
				}
			}
		});

		// Loads the draft and rebuilds the product levels, so a restored draft shows the prefilled
		// product.
		updateData(100);
		// Requests the hospital list only when nothing is cached for the current city.
		if (hospitals.size() <= 0) {
			queryHospitals();
		}

	}

	@Override
	public void updateData(Object... objects) {
		super.updateData(objects);
		userBean = userDbManager.queryLoginBean();
		//本地查询创业者的下单信息
		getBean();
		//刷新更新数据
		Integer num = 0;
		if (objects != null && objects.length >= 1) {
			// Throws ClassCastException if the first argument is not an Integer.
			num = (Integer) objects[0];
		}
		if (num == 1) {
			// A reorder keeps its draft, and any other order starts the next form empty.
			if (TextUtils.isEmpty(orderID)) {
				//不是再次报单,清空本地缓存
				userDbManager.deleteSimpleData(keyDraft);
				getBean();
			}
			initInfo(false);
			if (TextUtils.isEmpty(isback)) {
				// Set before finish so the onPause that follows does not save the form again as a
				// draft.
				applied = true;
				finish();
			}
		} else if (num == 2) {
			showEnsureDialog(null, null, "已经有相同订单");
			hospitalName.setText(null);
			hospitalName.setTag(null);
			getData();
			this.updateData();
		} else if (num == 3) {
			showEnsureDialog(null, null, "已经有相同订单");
			// Changes orderBeanTmp directly, so getData must save it before updateData reloads the
			// draft.
			orderBeanTmp.setModel(null);
			getData();
			this.updateData();
		} else if (num == 100) {
			initInfo(true);
			// The rebuilt product levels go into the draft, so a later redraw keeps them.
			getData();
		} else {
			initInfo(false);
		}
	}

	/**
	 * Shows the draft in the views. With isFresh true, it first builds the four product level
	 * objects from flat fields, for a reorder from the order itself and for a goods id from the
	 * cached goods JSON.
	 */
	private void initInfo(boolean isFresh) {
		String dt = orderBeanTmp.getHospitalCityId();
		hospitalAreaID.setTag(dt);
		if (!TextUtils.isEmpty(dt)) {
			String info = normalDbManager.queryAddressDetailStr(dt);
			hospitalAreaID.setText(info);
		} else {
			hospitalAreaID.setText(null);
		}

		if (isFresh) {
			if (!TextUtils.isEmpty(orderID)) {
				YXGoodBean model = new YXGoodBean();
				model.setGoodsModel(orderBeanTmp.getGoodsModel());
				model.setGoodsModelId(orderBeanTmp.getGoodsModelId());
				orderBeanTmp.setModel(model);
				YXGoodBean brand = new YXGoodBean();
				brand.setGoodsBrand(orderBeanTmp.getGoodsBrandName());
				brand.setGoodsBrandId(orderBeanTmp.getGoodsBrandId());
				orderBeanTmp.setBrand(brand);
				YXGoodBean name = new YXGoodBean();
				name.setGoodsName(orderBeanTmp.getGoodsName());
				name.setGoodsNameId(orderBeanTmp.getGoodsNameId());
				orderBeanTmp.setName(name);
				YXGoodBean pavilion = new YXGoodBean();
				pavilion.setPavilionId(orderBeanTmp.getPavilionId());
				pavilion.setPavilionName(orderBeanTmp.getPavilionName());
				orderBeanTmp.setPavilion(pavilion);
			} else if (!TextUtils.isEmpty(goodsID)) {
				String localDat = userDbManager.querySimpleData(keyGoods);
				YXGoodBean goodBean = new YXGoodBean();
				if (!TextUtils.isEmpty(localDat)) {
					goodBean = (YXGoodBean) goodBean.gsonToBean(localDat);
				}

				YXGoodBean model = new YXGoodBean();
				model.setGoodsModel(goodBean.getGoodsModel());
				model.setGoodsModelId(goodBean.getGoodsModelId());
				orderBeanTmp.setModel(model);
				YXGoodBean brand = new YXGoodBean();
				brand.setGoodsBrand(goodBean.getGoodsBrandName());
				brand.setGoodsBrandId(goodBean.getGoodsBrandId());
				orderBeanTmp.setBrand(brand);
				YXGoodBean name = new YXGoodBean();
				name.setGoodsName(goodBean.getGoodsName());
				name.setGoodsNameId(goodBean.getGoodsNameId());
				orderBeanTmp.setName(name);
				YXGoodBean pavilion = new YXGoodBean();
				pavilion.setPavilionId(goodBean.getPavilionId());
				pavilion.setPavilionName(goodBean.getPavilionName());
				orderBeanTmp.setPavilion(pavilion);
			}
		}

		// Each level needs the one above. For example, a draft with a pavilion but no name id
		// drops brand and model as well, and leaves those three views empty.
		YXGoodBean gd = orderBeanTmp.getPavilion();
		if (gd != null && !TextUtils.isEmpty(gd.getPavilionId())) {
			pavilionId.setText(gd.getPavilionName());
		} else {
			orderBeanTmp.setName(null);
			orderBeanTmp.setBrand(null);
			orderBeanTmp.setModel(null);
			pavilionId.setText(null);
		}
		gd = orderBeanTmp.getName();
		if (gd != null && !TextUtils.isEmpty(gd.getGoodsNameId())) {
			goodsNameId.setText(gd.getGoodsName());
		} else {
			orderBeanTmp.setBrand(null);
			orderBeanTmp.setModel(null);
			goodsNameId.setText(null);
		}
		gd = orderBeanTmp.getBrand();
		if (gd != null && !TextUtils.isEmpty(gd.getGoodsBrandId())) {
			goodsBrandId.setText(gd.getGoodsBrand());
		} else {
			orderBeanTmp.setModel(null);
			goodsBrandId.setText(null);
		}
		gd = orderBeanTmp.getModel();
		if (gd != null && !TextUtils.isEmpty(gd.getGoodsModelId())) {
			goodsModelId.setText(gd.getGoodsModel());

			// The validity note appears only when the chosen model carries a valid-days value.
			validDays.setVisibility(View.VISIBLE);
			if (TextUtils.isEmpty(gd.getValidDays())) {
				validDays.setVisibility(View.GONE);
			} else {
				validDays.setText("(该产品订单有效期" + gd.getValidDays() + "天)");
			}
		} else {
			goodsModelId.setText(null);
			validDays.setVisibility(View.GONE);
		}
		equipmentCount.setText(orderBeanTmp.getEquipmentCount());

		intiHospital();

	}

	/**
	 * Restores the hospital name and id from the draft and hides the suggestion list. It then
	 * loads the cached hospital list for the current city into the adapter.
	 */
	private void intiHospital() {
		hospitalAddress.setText(orderBeanTmp.getHospitalAddress());
		hospitalName.setText(orderBeanTmp.getHospitalName());
		hospitalName.setTag(orderBeanTmp.getHospitalId());
		hospitalName.dismissDropDown();

		String localData = normalDbManager.querySimpleData(keyHospital);
		hospitals = YXGoodBean.gsonToBeans(new TypeToken<ArrayList<YXSelectHospitalBean>>() {
		}.getType(), localData, null);
		arrayAdapter.setData(hospitals);
	}

	/**
	 * Asks the server for hospitals in the draft's province and city. getBean must have set
	 * keyHospital first, or nothing is sent. The response is cached and shown through updateData.
	 */
	private void queryHospitals() {
		//查询医院
		String dt = orderBeanTmp.getHospitalCityId();
		if (!TextUtils.isEmpty(keyHospital)) {
			getAddress(dt);
			BasePostBean postBean = new BasePostBean();
			postBean.setProvinceId(orderBeanTmp.getHospitalProvinceId());
			postBean.setCityId(orderBeanTmp.getHospitalCityId());
			userInterface.requestHttp(this, callBack, 121, postBean);
		}
	}

	/**
	 * Replaces orderBeanTmp with the saved draft, or with an empty bean if there is none. It also
	 * resolves province and city ids and derives keyHospital from the city id.
	 */
	private void getBean() {
		String localDat = userDbManager.querySimpleData(keyDraft);
		orderBeanTmp = new YXOrderBean();
		if (!TextUtils.isEmpty(localDat)) {
			orderBeanTmp = (YXOrderBean) orderBeanTmp.gsonToBean(localDat);
		}
		String dt = orderBeanTmp.getHospitalCityId();
		if (!TextUtils.isEmpty(dt)) {
			getAddress(dt);
			keyHospital = UserInterface.getInterfaceKey(121, orderBeanTmp.getHospitalCityId());
		} else {
			keyHospital = null;
		}
	}


	/**
	 * Sends a duplicate check of the given type only when the name, brand and model ids and the
	 * hospital id are all present. Otherwise it stays silent, because result is never shown.
	 */
	public void checkSame(int type) {
		String result = null;
		YXGoodBean gd = orderBeanTmp.getModel();
		if (gd != null && !TextUtils.isEmpty(gd.getGoodsModelId())) {
			orderBeanTmp.setGoodsModelId(gd.getGoodsModelId());
		} else {
			result = "请选择产品型号";
		}
		gd = orderBeanTmp.getBrand();
		if (gd != null && !TextUtils.isEmpty(gd.getGoodsBrandId())) {
			orderBeanTmp.setGoodsBrandId(gd.getGoodsBrandId());
		} else {
			result = "请选择产品品牌";
		}
		gd = orderBeanTmp.getName();
		if (gd != null && !TextUtils.isEmpty(gd.getGoodsNameId())) {
			orderBeanTmp.setGoodsNameId(gd.getGoodsNameId());
		} else {
			result = "请选择产品名称";
		}
		// The hospital id comes only from the tag that a suggestion pick sets, never from typed
		// text.
		Object obj = hospitalName.getTag();
		String dt = null;
		if (obj != null) {
			dt = (String) obj;
		}
		orderBeanTmp.setHospitalId(dt);
		if (TextUtils.isEmpty(orderBeanTmp.getHospitalId())) {
			result = "没有医院ID";
		}
		if (TextUtils.isEmpty(result)) {
			userInterface.requestHttp(this, callBack, type, orderBeanTmp);
		}
	}

	/**
	 * 保存本地数据对象
	 *
	 * @return 校验失败时的提示信息，校验通过时为null
	 */
	public String getData() {
		// Loads the draft first when the form has never been loaded.
		if (orderBeanTmp == null) {
			getBean();
		}

		orderBeanTmp.setUserId(userBean.getUserId());
		// Each failed check overwrites result, so the message returned is from the last failing
		// check. For example, an empty quantity together with no area returns the area message.
		String result = null;

		String dt = equipmentCount.getText().toString().trim();
		orderBeanTmp.setEquipmentCount(dt);
		if (TextUtils.isEmpty(dt)) {
			result = "请输入购买数量";
		} else {
			// For example, "0" gives the greater-than-zero message, and "abc" throws
			// NumberFormatException and gives the enter-quantity message.
			try {
				Integer cnt = Integer.parseInt(dt);
				if (cnt <= 0) {
					result = "购买数量必须大于0";
				}
			} catch (Exception e) {
				e.printStackTrace();
				result = "请输入购买数量";
			}
		}

		YXGoodBean gd = orderBeanTmp.getModel();
		if (gd != null && !TextUtils.isEmpty(gd.getGoodsModelId())) {
			orderBeanTmp.setGoodsModelId(gd.getGoodsModelId());
		} else {
			result = "请选择产品型号";
		}
		gd = orderBeanTmp.getBrand();
		if (gd != null && !TextUtils.isEmpty(gd.getGoodsBrandId())) {
			orderBeanTmp.setGoodsBrandId(gd.getGoodsBrandId());
		} else {
			result = "请选择产品品牌";
		}
		gd = orderBeanTmp.getName();
		if (gd != null && !TextUtils.isEmpty(gd.getGoodsNameId())) {
			orderBeanTmp.setGoodsNameId(gd.getGoodsNameId());
		} else {
			result = "请选择产品名称";
		}

		dt = hospitalAddress.getText().toString().trim();
		orderBeanTmp.setHospitalAddress(dt);
		if (TextUtils.isEmpty(dt)) {
			result = "请输入医院详细地址";
		}
		dt = hospitalName.getText().toString().trim();
		orderBeanTmp.setHospitalName(dt);
		if (TextUtils.isEmpty(dt)) {
			result = "请输入医院名称";
		}
		// The hospital id is saved but not validated here, so a typed name without a picked
		// suggestion passes with a null id.
		Object obj = hospitalName.getTag();
		dt = null;
		if (obj != null) {
			dt = (String) obj;
		}
		orderBeanTmp.setHospitalId(dt);

		dt = orderBeanTmp.getHospitalCityId();
		if (TextUtils.isEmpty(dt)) {
			result = "请选择医院所在区域";
		}
		//把省，市的id分别查询出来
		getAddress(dt);

		// The draft is saved even when validation fails, so partly filled forms survive.
		String str = orderBeanTmp.beanToGson();
		userDbManager.saveSimpleData(keyDraft, str);

		return result;
	}

	/**
	 * Fills the province id from level 1 rows and the city id from level 2 rows returned for the
	 * area id. When no city id results, it uses the province id, so a province-only area yields
	 * equal province and city ids.
	 */
	private void getAddress(String areaId) {
		ArrayList<DbXBAddressBean> data = normalDbManager.queryAddressAllId(areaId);
		for (DbXBAddressBean addressBean : data) {
			switch (addressBean.getLevel()) {
				case 1://省
					orderBeanTmp.setHospitalProvinceId(addressBean.getAddressID() + "");
					break;
				case 2://市
					orderBeanTmp.setHospitalCityId(addressBean.getAddressID() + "");
					break;
			}
		}
		if (TextUtils.isEmpty(orderBeanTmp.getHospitalCityId())) {
			orderBeanTmp.setHospitalCityId(orderBeanTmp.getHospitalProvinceId());
		}
	}

	@Override
	public void setActions() {
		keyBottom.setOnClickListener(this);
		hospitalAreaID.setEnabled(true);
		hospitalAddress.setEnabled(true);
		hospitalName.setEnabled(true);
		pavilionId.setEnabled(true);
		goodsNameId.setEnabled(true);
		goodsBrandId.setEnabled(true);
		goodsModelId.setEnabled(true);
		equipmentCount.setEnabled(true);
		validDays.setEnabled(true);
		hospitalAreaIDOut.setOnClickListener(this);
		pavilionIdOut.setOnClickListener(this);
		goodsNameIdOut.setOnClickListener(this);
		goodsBrandIdOut.setOnClickListener(this);
		goodsModelIdOut.setOnClickListener(this);
		hospitalNameOut.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// keyBottom submits the form. Each of the other buttons opens a picker with its own
		// request code, which onActivityResult uses to apply the choice.
		switch (view.getId()) {
			case R.id.keyBottom:
				String result = getData();
				if (!TextUtils.isEmpty(result)) {
					showEnsureDialog(null, null, result);
				} else {
					// The terms checkbox state is read from the image tag, which must equal
					// "check".
					Object isCheck = tiaokImg.getTag();
					if (!"check".equals(isCheck)) {
						showEnsureDialog(null, null, R.string.read_rule);
					} else {
						//下单
						String[] loaclAddress = ToolOfLocation.cityAddress;
						ArrayList<DbXBAddressBean> data = normalDbManager.queryAddressByname(loaclAddress);
						for (DbXBAddressBean addressBean : data) {
							switch (addressBean.getLevel()) {
								case 1://省
									orderBeanTmp.setRealityPrivince(addressBean.getAddressID() + "");
									break;
								case 2://市
									orderBeanTmp.setRealityCity(addressBean.getAddressID() + "");
									break;
								case 3://区
									orderBeanTmp.setRealityArea(addressBean.getAddressID() + "");
									break;
							}
						}
						if (TextUtils.isEmpty(orderBeanTmp.getRealityArea())) {
							orderBeanTmp.setRealityArea(orderBeanTmp.getRealityPrivince());
						}
						if (TextUtils.isEmpty(orderBeanTmp.getRealityCity())) {
							orderBeanTmp.setRealityCity(orderBeanTmp.getRealityPrivince());
						}
						userInterface.requestHttp(this, callBack, 114, orderBeanTmp);
					}
				}
				break;
			// Request code 1 opens the area picker. The pickers use codes 5, 2, 3 and 4 for
			// pavilion, name, brand and model, and each code needs the level above it to be set.
			case R.id.hospitalAreaIDOut:
				Intent intent = new Intent();
				intent.setClass(this, AddrChooseActivity.class);
				intent.putExtra("INTENT_DATA2", "isShi");
				startActivityForResult(intent, 1);
				break;
			case R.id.pavilionIdOut:
				intent = new Intent();
				intent.setClass(this, YXSelectListActivity.class);
				intent.putExtra("INTENT_DATA", "INTENT_DATA4");
				startActivityForResult(intent, 5);
				break;
			case R.id.goodsNameIdOut:
				YXGoodBean good = orderBeanTmp.getPavilion();
				if (good != null && !TextUtils.isEmpty(good.getPavilionId())) {
					intent = new Intent();
					intent.setClass(this, YXSelectListActivity.class);
					intent.putExtra("INTENT_DATA", "INTENT_DATA1");
					intent.putExtra("INTENT_DATA1", good.getPavilionId());
					startActivityForResult(intent, 2);
				} else {
					showEnsureDialog(null, null, "请先选择上面一项");
				}
				break;
			case R.id.goodsBrandIdOut:
				good = orderBeanTmp.getName();
				if (good != null && !TextUtils.isEmpty(good.getGoodsNameId())) {
					intent = new Intent();
					intent.setClass(this, YXSelectListActivity.class);
					intent.putExtra("INTENT_DATA", "INTENT_DATA2");
					intent.putExtra("INTENT_DATA1", good.getGoodsNameId());
					startActivityForResult(intent, 3);
				} else {
					showEnsureDialog(null, null, "请先选择上面一项");
				}
				break;
			// The brand id and the name id are both passed to the model list.
			case R.id.goodsModelIdOut:
				YXGoodBean name = orderBeanTmp.getName();
				good = orderBeanTmp.getBrand();
				if (good != null && !TextUtils.isEmpty(good.getGoodsBrandId())) {
					intent = new Intent();
					intent.setClass(this, YXSelectListActivity.class);
					intent.putExtra("INTENT_DATA", "INTENT_DATA3");
					intent.putExtra("INTENT_DATA1", good.getGoodsBrandId());
					intent.putExtra("INTENT_DATA2", name.getGoodsNameId());
					startActivityForResult(intent, 4);
				} else {
					showEnsureDialog(null, null, "请先选择上面两项");
				}
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogActs.d("onActivityResult-->" + requestCode);

		// Reloads the draft that onPause saved when the picker opened, so the choice is applied to
		// the latest form.
		getBean();
		switch (requestCode) {
			case 1://地址

				if (resultCode == 10) {
					// Only result code 10 counts as a choice. A missing extra reads as -3 and is
					// ignored, and any larger value is taken as the area id.
					int addr = data.getIntExtra("RESULT_DATA", -3);
					if (addr > -3) {
						String dt = addr + "";
						orderBeanTmp.setHospitalCityId(dt);
						hospitalName.setText(null);
						hospitalAddress.setText(null);
						getData();
						// Saves the new city id and reloads it, which also sets keyHospital for
						// that city before queryHospitals runs.
						this.updateData();
						queryHospitals();
					}
				}

				break;
			case 2:
				if (resultCode == 10) {
					Serializable result = data.getSerializableExtra("RESULT_DATA");
					if (result != null && result instanceof YXGoodBean) {
						YXGoodBean good = (YXGoodBean) result;
						// A new name invalidates the brand and model chosen under the old one.
						orderBeanTmp.setName(good);

						orderBeanTmp.setBrand(null);
						orderBeanTmp.setModel(null);
					}
					getData();
					this.updateData();
				}
				break;
			case 3:
				if (resultCode == 10) {
					Serializable result = data.getSerializableExtra("RESULT_DATA");
					if (result != null && result instanceof YXGoodBean) {
						YXGoodBean good = (YXGoodBean) result;
						orderBeanTmp.setBrand(good);
						orderBeanTmp.setModel(null);
					}


					getData();
					this.updateData();
				}

				break;
			case 4:
				if (resultCode == 10) {
					Serializable result = data.getSerializableExtra("RESULT_DATA");
					if (result != null && result instanceof YXGoodBean) {
						YXGoodBean good = (YXGoodBean) result;
						orderBeanTmp.setModel(good);
					}

					getData();
					this.updateData();
					// After a model is picked, checks for an existing identical order. A match
					// comes back as updateData(3), which clears the model.
					checkSame(154);
				}


				break;
			case 5:
				if (resultCode == 10) {
					Serializable result = data.getSerializableExtra("RESULT_DATA");
					if (result != null && result instanceof YXGoodBean) {
						YXGoodBean good = (YXGoodBean) result;
						orderBeanTmp.setPavilion(good);

						orderBeanTmp.setName(null);
						orderBeanTmp.setBrand(null);
						orderBeanTmp.setModel(null);
					}
					getData();
					this.updateData();
				}
				break;
		}
	}

	/**
	 * Handles results for these request types: 114 is submit, 121 is the hospital list, 130 is the
	 * earlier order, 143 is the goods info, and 153 and 154 are the duplicate checks. It first
	 * stores fetched data, then drives the activity through updateData.
	 */
	private static class ReturnCallBack extends TokenCallBack {
		private ISlideView slideView;
		private NormalDbManager normalDbManager;

		public ReturnCallBack(BaseActivity context, YXUserBean userBean, ISlideView slideView) {
			super(context, userBean);
			this.slideView = slideView;
			normalDbManager = NormalDbManager.instance(context);

			// Adds the submit and hospital-list types to the inherited progressTypes collection.
			progressTypes.add(114);
			progressTypes.add(121);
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
		public void onBackResult(BaseNetBean baseNetBean, YXUserBean userBean, Object dat, int type) {
			// Only successful responses are cached, and only when the target key is set. Failures
			// leave the earlier cache in place.
			switch (type) {
				case 121:
					if (dat != null && 1 == baseNetBean.getExecuteResult() && !TextUtils.isEmpty(keyHospital)) {
						String resultDat = BaseResponseBean.jsonGetString((JSONObject) dat, "hospitalList");
						normalDbManager.saveSimpleData(keyHospital, resultDat);
					}
					break;
				case 130:
					// The earlier order's JSON replaces the draft, so updateData(100) later reads
					// its flat product fields.
					if (dat != null && 1 == baseNetBean.getExecuteResult() && !TextUtils.isEmpty(keyDraft)) {
						JSONObject jsonObject = (JSONObject) dat;
						String resultDat = jsonObject.toString();
						userDbManager.saveSimpleData(keyDraft, resultDat);
					}
					break;
				case 143:
					if (dat != null && 1 == baseNetBean.getExecuteResult() && !TextUtils.isEmpty(keyGoods)) {
						JSONObject jsonObject = (JSONObject) dat;
						String resultDat = jsonObject.toString();
						userDbManager.saveSimpleData(keyGoods, resultDat);
					}

					break;
			}
		}

		@Override
		public void onFailure(Integer StatusCode, String errorMsg, int type) {
			super.onFailure(StatusCode, errorMsg, type);
			// Once no request is pending, the counter is reset to 0 and the pull-down header is
			// closed.
			if (requestNum <= 0) {
				requestNum = 0;
				if (slideView != null) {
					slideView.clearHeader();
				}
			}
		}

		@Override
		public void onFinalResult(BaseNetBean baseNetBean, Object dat, String error, int type, String requestData) {
			// Turns results into form updates. A submit success reaches updateData(1), a failed
			// submit shows the server message, and the fetch types redraw from the cache. A
			// duplicate-check reply leads to updateData(2) or updateData(3) only when it reports
			// isSame as "1".
			switch (type) {
				case 114:
					if (dat != null && 1 == baseNetBean.getExecuteResult()) {

						isFreshOrders = true;
						isFreshAccount = true;
						baseActivity.showEnsureDialog(null, null, "下单成功，可到‘我的’中查看");
						baseActivity.updateData(1);
					} else {
						baseActivity.showEnsureDialog(null, null, baseNetBean.getExecuteMessage());
					}
					break;
				case 121:
					if (dat != null && 1 == baseNetBean.getExecuteResult()) {
						baseActivity.updateData();
					}
					break;
				case 130:
					if (dat != null && 1 == baseNetBean.getExecuteResult()) {
						baseActivity.updateData(100);
					}
					break;
				case 143:
					if (dat != null && 1 == baseNetBean.getExecuteResult()) {

						baseActivity.updateData(100);
					}
					break;
				case 153:
					if (dat != null && 1 == baseNetBean.getExecuteResult()&&"1".equals(baseNetBean.getIsSame())){
						baseActivity.updateData(2);
					}
					break;
				case 154:
					if (dat != null && 1 == baseNetBean.getExecuteResult()&&"1".equals(baseNetBean.getIsSame())){
						baseActivity.updateData(3);
					}
					break;
			}
			// The same cleanup as onFailure, so the header closes whether the last request
			// succeeds or fails.
			if (requestNum <= 0) {
				requestNum = 0;
				if (slideView != null) {
					slideView.clearHeader();
				}
			}
		}
	}

}
