/*
 * Shows the detail of a single order whose id arrives as the "INTENT_DATA" string extra, and lets
 * the user send a reminder for it. Pulling the slide header posts request 150; on success
 * ReturnCallBack stores the response JSON under keyComplete and then calls updateData. updateData
 * rebuilds orderBeanTmp from that cached JSON through getBean, and initInfo renders it into the
 * views. Views must be bound in findViews before init runs, because init already toggles section
 * views and starts the first load. Section headers collapse and expand their bodies in onClick,
 * and the reminder button posts request 155, which reloads the detail when it succeeds.
 */
package com.norneto.sandeyiliao.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wp.common.common.LogActs;
import com.wp.common.common.ToolOfOrder;
import com.wp.common.common.ToolOfPrice;
import com.wp.common.common.ToolOfSafe;
import com.wp.common.common.ToolOfString;
import com.wp.common.common.ToolOfViews;
import com.wp.common.database.beans.YXGoodBean;
import com.wp.common.database.beans.YXOrderBean;
import com.wp.common.database.beans.YXOrderDiliverBean;
import com.wp.common.database.beans.YXOrderReason;
import com.wp.common.database.beans.YXUserBean;
import com.wp.common.database.logics.NormalDbManager;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.BaseNetBean;
import com.wp.common.net.beans.BasePostBean;
import com.wp.common.net.core.async.task.Arrays;
import com.wp.common.net.core.http.TokenCallBack;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.activitys.AddrChooseActivity;
import com.wp.common.ui.views.RelativeLayoutKeyboard;
import com.wp.common.ui.views.slidviews.ISlideView;
import com.wp.common.ui.views.slidviews.SlidLinearLayout;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.adapter.OrderHolder;
import com.norneto.sandeyiliao.adapter.YXImgAdapter;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * All displayed data comes from orderBeanTmp, and every updateData call rebuilds that object from
 * the local cache. The view fields are bound once in findViews and then rewritten by initInfo on
 * each render.
 */
public class YXOrderDetailActivity extends IOrdersActivity implements
		View.OnClickListener {

	private UserInterface userInterface;
	private UserDbManager userDbManager;
	private NormalDbManager normalDbManager;
	/**
	 * Cache key for this user's copy of this order's detail response, set in init. The callback
	 * reads it to store request 150's JSON, and getBean reads it to load that JSON back; when it
	 * is empty the callback stores nothing.
	 */
	private String keyComplete;

	private RelativeLayoutKeyboard keyboardOut;
	/**
	 * Refresh entry point: startHeadTask leads to the listener's onStartHeadTask set in init,
	 * which posts request 150; the callback clears the header once no request is outstanding.
	 */
	private SlidLinearLayout slidLinearLayout;

	/**
	 * Banner that holds failReason and isRemind; initInfo shows it only when one of them has
	 * something to display.
	 */
	private View showTop;
	private TextView failReason;
	private TextView isRemind;
	private TextView baoDanNum;
	private TextView hospitalName;/* 院区 */
	private TextView hospitalAreaID;

	private TextView goodsNameId;
	private TextView goodsBrandId;
	private TextView goodsModelId;
	private TextView saleFactory;
	private TextView needHomeInstallation;
	private TextView havaSupplies;

	private TextView uaranteePeriod;
	private TextView payType;
	private TextView deliveryDate;
	private TextView fuJiaTiaoJian;

	private TextView dealPriceSmall;// 成交价 (￥)
	private TextView dealPriceBig;
	private TextView dealNum;// 成交数量
	private TextView baodanPriceSmall;// 报单价 （￥）
	private TextView baodanPriceBig;
	private TextView freeGoodsInfo;
	private TextView remark;

	private TextView consignee;
	private TextView consigneePhone;
	private TextView consigneeArea;
	private TextView consigneeAddress;
	private TextView postalCode;
	private GridView picGrid;

	private YXUserBean userBean;
	/**
	 * Carries the status text and bottom action views found in findViews; toolOfOrder.initButtons
	 * fills it from the current order on every render.
	 */
	private OrderHolder holder;
	/**
	 * Container for one inflated row per delivery record; initInfo empties and refills it on each
	 * render.
	 */
	private LinearLayout kuaidiList;

	private TextView ticketName;
	private TextView taxpayerIdentifyNum;
	private TextView bankName;
	private TextView bankAccount;
	private TextView ticketPhone;
	private TextView ticketArea;
	private TextView ticketAddress;

	/**
	 * Header icons for the collapsible sections: yx_order_cp3 is set while the matching body is
	 * visible and yx_order_cp2 while it is gone.
	 */
	private View item0Img;
	private View item1Img;
	private View item2Img;
	private View consigneeAreaOut;

	private View item1Line;
	private View item2Line;
	/**
	 * Collapsible section bodies: hide1 and hide2 fold together under item0, hide3 under item1 and
	 * hide4 under item2.
	 */
	private View hide1;
	private View hide2;
	private View hide3;
	private View hide4;

	/**
	 * Clickable section headers; setActions registers this activity as their click listener.
	 */
	private View item0;
	private View item1;
	private View item2;

	/**
	 * Order id from the launching intent; it is sent as BaoDanId in both requests and stamped onto
	 * orderBeanTmp by getBean.
	 */
	private String orderID;

	/**
	 * Handles the responses for this screen: 150 loads the order detail and 155 sends the
	 * reminder. Because the class is static, it reaches the activity only through the inherited
	 * baseActivity reference, which it casts when it needs keyComplete.
	 */
	private static class ReturnCallBack extends TokenCallBack {

		private ISlideView slideView;

		public ReturnCallBack(BaseActivity context, YXUserBean userBean,
				ISlideView slideView) {
			super(context, userBean);
			this.slideView = slideView;
			// Assigns the callback's own inherited userDbManager, not the activity's field,
			// because a static nested class has no outer instance.
			userDbManager = UserDbManager.instance(context);
			// Adds request 155 to the inherited progressTypes list; request 150 is not added.
			progressTypes.add(155);
		}

		@Override
		public void onStart(int whichRequest) {
			super.onStart(whichRequest);
		}

		@Override
		public void onRestart(int whichRequest) {
		}

		@Override
		public void onLoading(long count, long current, int whichRequest) {
		}

		@Override
		public void onBackResult(BaseNetBean result, YXUserBean userBean,
				Object data, int whichRequest) {
			switch (whichRequest) {
			// A successful detail response is cached as JSON under this screen's keyComplete,
			// replacing any earlier copy. getBean reads this copy back, so the screen shows the last
			// good response. If keyComplete is empty, nothing is stored.
			case 150:
				if (null != data && 1 == result.getExecuteResult()) {
					// Read through a cast of baseActivity, so this callback must only be
					// constructed with a YXOrderDetailActivity, as init does.
					String keyComplete = ((YXOrderDetailActivity) baseActivity).keyComplete;
					if (!TextUtils.isEmpty(keyComplete)) {
						JSONObject jsonObject = (JSONObject) data;
						String resultDat = jsonObject.toString();
						userDbManager.deleteSimpleData(keyComplete);
						userDbManager.saveSimpleData(keyComplete, resultDat);
					}
				}
				break;
			default:
				break;
			}
		}

		/**
		 * requestNum is an inherited counter of outstanding requests. Once it drops to zero or
		 * below, it is clamped back to 0 and the slide header is reset so the pull indicator
		 * stops.
		 */
		@Override
		public void onFailure(Integer StatusCode, String errorMsg,
				int whichRequest) {
			super.onFailure(StatusCode, errorMsg, whichRequest);
			if (requestNum <= 0) {
				requestNum = 0;
				if (null != slideView) {
					slideView.clearHeader();
				}
			}
		}

		/**
		 * Runs the screen-level follow-up for each request; onBackResult has already stored the
		 * detail JSON when request 150 succeeds.
		 */
		@Override
		public void onFinalResult(BaseNetBean result, Object data,
				String message, int whichRequest, String requestData) {
			switch (whichRequest) {
			case 150:
				// updateData with no arguments leaves the flag at 0, so it rereads the cache and
				// calls initInfo to render the stored copy.
				if (null != data && 1 == result.getExecuteResult()) {
					baseActivity.updateData();
				}
				break;
			// After a successful reminder, the static isFreshOrders flag is raised for other order
			// screens, a "提交成功" message is shown, and the head task reloads this detail. On
			// failure, the server's execute message is shown in a dialog.
			case 155:
				if (null != data && 1 == result.getExecuteResult()) {
					BaseActivity.isFreshOrders = true;
					baseActivity.showMgs("提交成功");
					slideView.startHeadTask();
				} else {
					baseActivity.showEnsureDialog(null, null,
							result.getExecuteMessage());
				}
				break;
			}
			// Same header cleanup as onFailure, done after each final result so the indicator
			// stops once the last outstanding request finishes.
			if (requestNum <= 0) {
				requestNum = 0;
				if (null != slideView) {
					slideView.clearHeader();
				}
			}
		}
	}

	/**
	 * Builds a fresh orderBeanTmp on each call. With cached JSON it is parsed with gsonToBean;
	 * with none it stays an empty bean. Either way BaoDanId is set to orderID, so the order id is
	 * present even before the first response arrives.
	 */
	private void getBean() {
		String localDat = userDbManager
				.querySimpleData(keyComplete);
		orderBeanTmp = new YXOrderBean();
		if (!TextUtils.isEmpty(localDat)) {
			orderBeanTmp = (YXOrderBean) orderBeanTmp.gsonToBean(localDat);
		}
		orderBeanTmp.setBaoDanId(orderID);
	}

	/**
	 * Created in init only when an order id is present; both requests share it.
	 */
	private ReturnCallBack callBack = null;
	/**
	 * Grid adapter for the contract images that initInfo splits out of the order.
	 */
	private YXImgAdapter imgAdapter;
	private View hidePic;
	private View itemPicImg;
	private View picItem;
	private View picLine;

	/**
	 * Fills the OrderHolder's status and action views from the order on each render.
	 */
	private ToolOfOrder toolOfOrder;

	/**
	 * Rereads the logged-in user on each resume and closes the screen with "未登录" if the login
	 * check fails.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		userBean = userDbManager.queryLoginBean();
		if (!ToolOfSafe.isLoginSUP(userBean)) {
			showMgs("未登录");
			finish();
		} else {
			// isFreshOrderDetail is an inherited flag that another screen can raise; it is cleared
			// here before the reload, so each raise causes a single refresh.
			if (isFreshOrderDetail) {
				isFreshOrderDetail = false;
				slidLinearLayout.startHeadTask();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		getData();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yx_activity_orderdetail);
		// findViews must run before init, because init changes section views and attaches the
		// slide listener to views bound here.
		findViews();
		init(savedInstanceState);
		setActions();
	}

	@Override
	public void findViews() {
		keyboardOut = (RelativeLayoutKeyboard) findViewById(R.id.keyboardOut);
		slidLinearLayout = (SlidLinearLayout) findViewById(R.id.slidLinearLayout);
		showTop = findViewById(R.id.showTop);

		item1Line = findViewById(R.id.item1Line);
		item2Line = findViewById(R.id.item2Line);
		item0 = findViewById(R.id.item0);
		item1 = findViewById(R.id.item1);
		item2 = findViewById(R.id.item2);
		hide1 = findViewById(R.id.hide1);
		hide2 = findViewById(R.id.hide2);
		hide3 = findViewById(R.id.hide3);
		hide4 = findViewById(R.id.hide4);

		item0Img = findViewById(R.id.item0Img);
		item1Img = findViewById(R.id.item1Img);
		item2Img = findViewById(R.id.item2Img);
		consigneeAreaOut = findViewById(R.id.consigneeAreaOut);

		failReason = (TextView) findViewById(R.id.failReason);
		isRemind = (TextView) findViewById(R.id.isRemind);
		baoDanNum = (TextView) findViewById(R.id.baoDanNum);
		hospitalName = (TextView) findViewById(R.id.hospitalName);
		hospitalAreaID = (TextView) findViewById(R.id.hospitalAreaID);

		goodsNameId = (TextView) findViewById(R.id.goodsNameId);
		goodsBrandId = (TextView) findViewById(R.id.goodsBrandId);
		goodsModelId = (TextView) findViewById(R.id.goodsModelId);
		saleFactory = (TextView) findViewById(R.id.saleFactory);
		needHomeInstallation = (TextView) findViewById(R.id.needHomeInstallation);
		havaSupplies = (TextView) findViewById(R.id.havaSupplies);

		uaranteePeriod = (TextView) findViewById(R.id.uaranteePeriod);
		payType = (TextView) findViewById(R.id.payType);
		deliveryDate = (TextView) findViewById(R.id.deliveryDate);
		fuJiaTiaoJian = (TextView) findViewById(R.id.fuJiaTiaoJian);

		dealPriceSmall = (TextView) findViewById(R.id.dealPriceSmall);
		dealPriceBig = (TextView) findViewById(R.id.dealPriceBig);
		dealNum = (TextView) findViewById(R.id.dealNum);
		baodanPriceSmall = (TextView) findViewById(R.id.baodanPriceSmall);
		baodanPriceBig = (TextView) findViewById(R.id.baodanPriceBig);

		ticketName = (TextView) findViewById(R.id.ticketName);
		taxpayerIdentifyNum = (TextView) findViewById(R.id.taxpayerIdentifyNum);
		bankName = (TextView) findViewById(R.id.bankName);
		bankAccount = (TextView) findViewById(R.id.bankAccount);
		ticketPhone = (TextView) findViewById(R.id.ticketPhone);
		ticketArea = (TextView) findViewById(R.id.ticketArea);
		ticketAddress = (TextView) findViewById(R.id.ticketAddress);

		freeGoodsInfo = (TextView) findViewById(R.id.freeGoodsInfo);
		remark = (TextView) findViewById(R.id.remark);

		consignee = (TextView) findViewById(R.id.consignee);
		consigneePhone = (TextView) findViewById(R.id.consigneePhone);
		consigneeArea = (TextView) findViewById(R.id.consigneeArea);
		consigneeAddress = (TextView) findViewById(R.id.consigneeAddress);
		postalCode = (TextView) findViewById(R.id.postalCode);
		picGrid = (GridView) findViewById(R.id.picGrid);
		hidePic = findViewById(R.id.hidePic);
		picItem = findViewById(R.id.picItem);
		picLine = findViewById(R.id.picLine);
		itemPicImg = findViewById(R.id.itemPicImg);

		// 动态加入物流布局
		kuaidiList = (LinearLayout) findViewById(R.id.kuaidiList);

		// Both fields share one watcher, so editing either the price or the count recomputes the
		// price totals. The watcher also fires when initInfo sets these fields by code.
		dealPriceSmall.addTextChangedListener(watcherDeal);
		dealNum.addTextChangedListener(watcherDeal);
		holder = new OrderHolder();
		holder.baoDanState = (TextView) findViewById(R.id.baoDanState);
		holder.csBottomView = findViewById(R.id.csBottomView);

		holder.csImageView0 = (ImageView) findViewById(R.id.csImageView0);
		holder.csTextView0 = (TextView) findViewById(R.id.csTextView0);
		holder.csVisibleView0 = findViewById(R.id.csVisibleView0);
		holder.csImageView1 = (ImageView) findViewById(R.id.csImageView1);
		holder.csTextView1 = (TextView) findViewById(R.id.csTextView1);
		holder.csVisibleView1 = findViewById(R.id.csVisibleView1);
		holder.csVisibleView2 = findViewById(R.id.csVisibleView2);

		holder.csA = findViewById(R.id.csA);
		holder.csText0 = (TextView) findViewById(R.id.csText0);
		holder.csImage0 = (ImageView) findViewById(R.id.csImage0);
		holder.csB = findViewById(R.id.csB);
		holder.csText1 = (TextView) findViewById(R.id.csText1);
		holder.csImage1 = (ImageView) findViewById(R.id.csImage1);
	}

	/**
	 * Needs a logged-in user: userBean is used at once for the title check and later for the user
	 * id in the request and the cache key.
	 */
	@Override
	public void init(Bundle savedInstanceState) {
		userDbManager = UserDbManager.instance(this);
		userBean = userDbManager.queryLoginBean();

		toolOfOrder = new ToolOfOrder();
		if ("2".equals(userBean.getUserType())) {
			initTitle(finishBaseActivity, null, null, "报单详情");
		} else {
			initTitle(finishBaseActivity, null, null, "报单详情");
		}

		orderID = getIntent().getStringExtra("INTENT_DATA");
		// Without an order id, the screen shows "状态不对" and closes. Nothing after this is set up,
		// so userInterface, callBack and keyComplete stay unset.
		if (TextUtils.isEmpty(orderID)) {
			showMgs("状态不对");
			finish();
		} else {
			// All sections start expanded with the cp3 icon; initInfo later collapses the sections
			// that have no content.
			hide1.setVisibility(View.VISIBLE);
			hide2.setVisibility(View.VISIBLE);
			item0Img.setBackgroundResource(R.drawable.yx_order_cp3);
			hide3.setVisibility(View.VISIBLE);
			item1Img.setBackgroundResource(R.drawable.yx_order_cp3);
			hidePic.setVisibility(View.VISIBLE);
			itemPicImg.setBackgroundResource(R.drawable.yx_order_cp3);
			userInterface = new UserInterface();
			normalDbManager = NormalDbManager.instance(this);
			callBack = new ReturnCallBack(this, userBean, slidLinearLayout);
			// The key combines request code 150 with the user id followed directly by the order
			// id, so each user and order pair gets its own cache entry.
			keyComplete = UserInterface.getInterfaceKey(150, userBean
					.getUserId() + orderID);

			imgAdapter = new YXImgAdapter(this);
			picGrid.setAdapter(imgAdapter);
			// The head task is the only place request 150 is posted. It sends the user id and the
			// order id; the foot task does nothing.
			slidLinearLayout
					.setOnStartTaskListener(new ISlideView.OnStartTaskListener() {
						@Override
						public void onStartHeadTask(Object... objs) {
							BasePostBean postBean = new BasePostBean();
							postBean.setUserId(userBean.getUserId());
							postBean.setBaoDanId(orderID);
							userInterface.requestHttp(
									YXOrderDetailActivity.this, callBack, 150,
									postBean);
						}

						@Override
						public void onStartFootTask(Object... objs) {
						}
					});
			// Starts the network load; its result arrives later through callBack.
			slidLinearLayout.startHeadTask();
			// Renders whatever is already cached for this key right away, or an empty order
			// carrying only the id, before the response arrives.
			updateData();
		}
	}

	/**
	 * Current order being displayed; replaced by getBean on every updateData and on every activity
	 * result.
	 */
	private YXOrderBean orderBeanTmp;
	/**
	 * Recomputes the total from the price and count fields. For example, price "12.5" and count
	 * "4" give 50.0, written to baodanPriceSmall with 2 decimals and in word form to
	 * baodanPriceBig. If the price is empty, both totals are passed null. If only the count is
	 * empty, the total is null while dealPriceBig still gets the price.
	 */
	private TextWatcher watcherDeal = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence str, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence str, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable str) {
			String dealPriceText = dealPriceSmall.getText().toString().trim();
			String dealNumText = dealNum.getText().toString().trim();

			BigDecimal dealPrice = null;
			BigDecimal quotedTotal = null;

			// Both texts are parsed as BigDecimal, so they must hold plain numbers; trimming
			// removes surrounding spaces first.
			if (!TextUtils.isEmpty(dealPriceText)) {
				dealPrice = new BigDecimal(dealPriceText);
				if (!TextUtils.isEmpty(dealNumText)) {
					BigDecimal dealCount = new BigDecimal(dealNumText);
					quotedTotal = dealPrice.multiply(dealCount);
				}
			}
			baodanPriceSmall
					.setText(ToolOfString.getNumberString(
							quotedTotal, 2, true));
			baodanPriceBig.setText(ToolOfPrice.price2CN(quotedTotal));
			dealPriceBig.setText(ToolOfPrice.price2CN(dealPrice));

		}
	};

	/**
	 * Always reloads the user and the cached order first, then branches on an optional Integer
	 * flag in objs[0]: 1 closes the screen, 100 starts a network reload, and anything else,
	 * including no arguments, re-renders the cached data.
	 */
	@Override
	public void updateData(Object... objs) {
		super.updateData(objs);
		userBean = userDbManager.queryLoginBean();
		getBean();

		// objs[0] must be an Integer when present, because it is cast directly.
		Integer flag = 0;
		if ((objs != null) && (objs.length >= 1)) {
			flag = (Integer) objs[0];
		}
		if (flag.intValue() == 1) {
			finish();
		} else if (flag.intValue() == 100) {
			slidLinearLayout.startHeadTask();
		} else {
			initInfo();
		}

	}

	/**
	 * Writes every field of orderBeanTmp into the views. setText hides each empty row's parent.
	 * Each section's header, divider and body are shown only if at least one of its rows has text;
	 * the banner at the top is decided from the reminder flag and the first state entry.
	 */
	@SuppressLint("InflateParams")
	private void initInfo() {
		/* 报单号 */
		baoDanNum.setText(orderBeanTmp.getBaoDanNum());
		String areaText = "";
		// The hospital area row first receives the raw city id, then the address text looked up
		// for that id with the detail address appended. With no city id but a detail address, only
		// the detail is shown; with neither, the row is hidden.
		String rawValue = orderBeanTmp.getHospitalCityId();
		hospitalAreaID.setText(rawValue);
		if (!TextUtils.isEmpty(rawValue)) {
			areaText = normalDbManager.queryAddressDetailStr(rawValue);
		}
		rawValue = orderBeanTmp.getHospitalDetailAddress();
		if (!TextUtils.isEmpty(rawValue)) {
			areaText = areaText + "" + rawValue;
		}
		setText(hospitalAreaID, areaText, false, View.GONE);
		// Contract images arrive as one comma-separated string: "a.jpg,b.jpg" gives two grid
		// entries. An empty or missing string hides the whole picture section, including its
		// header and divider.
		String contractImg = orderBeanTmp.getContractImgs();
		List<String> ctImgs = null;
		if (!TextUtils.isEmpty(contractImg)) {
			String[] imgs = contractImg.split(",");
			ctImgs = Arrays.asList(imgs);
		}
		if (null == ctImgs || ctImgs.size() <= 0) {
			hidePic.setVisibility(View.GONE);
			picItem.setVisibility(View.GONE);
			picLine.setVisibility(View.GONE);
		} else {
			picItem.setVisibility(View.VISIBLE);
			picLine.setVisibility(View.VISIBLE);
			imgAdapter.setData(ctImgs);
			ToolOfViews.setGridViewHeight(picGrid, 0, 2);
		}

		// Runs on every render, so the status and buttons follow the latest cached order.
		toolOfOrder.initButtons(this, holder, orderBeanTmp, null);

		boolean isShowTop = false;
		// Only the first state entry is read, and its fail reason is used only when it is a
		// String.
		ArrayList<YXOrderReason> stateList = orderBeanTmp.getBaodanStateList();
		String failStr = null;
		if (null != stateList && stateList.size() > 0) {
			YXOrderReason state = stateList.get(0);
			if (null != state) {
				Object obj = state.getFailReason();
				if (obj instanceof String) {
					failStr = obj.toString();
				}
			}
		}

		// Reminder flag "1" shows a clickable reminder button; "2" shows it with no click listener
		// and another background. In both cases the banner shows a fixed settlement notice instead
		// of the fail reason and is always visible.
		String isRemindStr = orderBeanTmp.getIsRemind();
		if ("1".equals(isRemindStr)) {
			failStr = "交易完成后3个工作日内平台结算提成";
			isShowTop = setText(failReason, failStr, false, View.INVISIBLE);
			isRemind.setOnClickListener(this);
			isRemind.setBackgroundResource(R.drawable.xb_bg_corner7_red);
			isRemind.setVisibility(View.VISIBLE);
			isShowTop = true;
		} else if ("2".equals(isRemindStr)) {
			failStr = "交易完成后3个工作日内平台结算提成";
			isShowTop = setText(failReason, failStr, false, View.INVISIBLE);
			isRemind.setOnClickListener(null);
			isRemind.setBackgroundResource(R.drawable.xb_bg_corner7_4);
			isRemind.setVisibility(View.VISIBLE);
			isShowTop = true;
		} else {
			// Order states 1 and 101 never show a fail reason. The state is compared as text, so
			// an Integer or a String value both match.
			if ("1".equals("" + orderBeanTmp.getBaoDanState())
					|| "101".equals("" + orderBeanTmp.getBaoDanState())) {
				failStr = null;
			}
			CharSequence failCharStr = null;
			if (!TextUtils.isEmpty(failStr)) {
				// The fail reason is parsed as HTML, so markup sent in the reason is rendered
				// rather than shown as raw text.
				failCharStr = Html.fromHtml(failStr);
			}
			isShowTop = setText(failReason, failCharStr, false, View.INVISIBLE);
			isRemind.setVisibility(View.GONE);
		}
		if (isShowTop) {
			showTop.setVisibility(View.VISIBLE);
		} else {
			showTop.setVisibility(View.GONE);
		}

		// Each of these rows is hidden (GONE) through its parent when its value is empty.
		setText(hospitalName, orderBeanTmp.getHospitalName(), false,
				View.GONE);
		setText(goodsNameId, orderBeanTmp.getGoodsName(), false, View.GONE);
		setText(goodsBrandId, orderBeanTmp.getGoodsBrandName(), false,
				View.GONE);
		setText(goodsModelId, orderBeanTmp.getGoodsModel(), false, View.GONE);
		setText(saleFactory, orderBeanTmp.getSaleFactory(), false, View.GONE);
		setText(uaranteePeriod, orderBeanTmp.getUaranteePeriod(), false,
				View.GONE);
		setText(payType, orderBeanTmp.getPayType(), false, View.GONE);
		setText(deliveryDate, orderBeanTmp.getDeliveryDate(), false,
				View.GONE);
		// Only "1" counts as yes; null or any other value shows "否". The supplies flag below
		// follows the same rule with "有" and "无".
		String flag = orderBeanTmp.getNeedHomeInstallation();
		if ("1".equals(flag)) {
			needHomeInstallation.setText("是");
		} else {
			needHomeInstallation.setText("否");
		}
		flag = orderBeanTmp.getHavaSupplies();
		if ("1".equals(flag)) {
			havaSupplies.setText("有");
		} else {
			havaSupplies.setText("无");
		}

		setText(fuJiaTiaoJian, orderBeanTmp.getFuJiaTiaoJian(), false,
				View.GONE);
		// Setting the price fires watcherDeal, which fills dealPriceBig and both totals from the
		// current texts; the explicit sets below then overwrite some of these.
		setText(dealPriceSmall, orderBeanTmp.getDealPriceSmall(), false,
				View.GONE);
		setText(dealPriceBig, orderBeanTmp.getDealPriceBig(), false,
				View.GONE);
		// Setting the count fires watcherDeal again after dealPriceBig was set from the order, so
		// dealPriceBig ends as the value computed from the price rather than the server's text.
		setText(dealNum, orderBeanTmp.getDealNum(), false, View.GONE);

		// The totals are set last, so the server's quoted price values stay visible over those the
		// watcher computed.
		setText(baodanPriceSmall, orderBeanTmp.getBaodanPriceSmall(), false,
				View.GONE);
		setText(baodanPriceBig, orderBeanTmp.getBaodanPriceBig(), false,
				View.GONE);

		setText(freeGoodsInfo, orderBeanTmp.getFreeGoodsInfo(), false,
				View.GONE);
		setText(remark, orderBeanTmp.getRemark(), false, View.GONE);

		/* 收货信息 */
		LogActs.d("result--收货信息----------------------------------->");
		// sectionHasContent becomes true if any consignee field has text. It decides whether the
		// whole delivery section is shown.
		boolean sectionHasContent = false;
		boolean rowHasText = setText(consignee, orderBeanTmp.getConsignee(), true,
				View.GONE);
		sectionHasContent = sectionHasContent || rowHasText;
		rowHasText = setText(consigneePhone, orderBeanTmp.getConsigneePhone(),
				true, View.GONE);
		sectionHasContent = sectionHasContent || rowHasText;
		rowHasText = setText(consigneeAddress, orderBeanTmp.getConsigneeAddress(),
				true, View.GONE);
		sectionHasContent = sectionHasContent || rowHasText;
		rowHasText = setText(postalCode, orderBeanTmp.getPostalCode(), true,
				View.GONE);
		sectionHasContent = sectionHasContent || rowHasText;
		// If the area id is empty, areaText stays as that empty value, and the row is hidden.
		rawValue = orderBeanTmp.getConsigneeArea();
		areaText = rawValue;
		if (!TextUtils.isEmpty(rawValue)) {
			areaText = normalDbManager.queryAddressDetailStr(rawValue);
		}

		rowHasText = setText(consigneeArea, areaText, true, View.GONE);
		sectionHasContent = sectionHasContent || rowHasText;

		/* 物流公司 */
		ArrayList<YXOrderDiliverBean> kdList = orderBeanTmp.getKuaidiList();
		// Old rows are removed first; without this, each render would add another copy of every
		// delivery row.
		kuaidiList.removeAllViews();
		if (null == kdList || kdList.size() <= 0) {
			kuaidiList.setVisibility(View.GONE);
		} else {
			// Any delivery record makes the delivery section count as having content, even if the
			// consignee rows are empty.
			rowHasText = true;
			kuaidiList.setVisibility(View.VISIBLE);
			View view = null;
			YXOrderDiliverBean yxOrderDiliverBean = null;
			TextView kuaidiFangShi = null;
			TextView kuaidiDanHao = null;
			TextView faHuoShiJian = null;
			TextView sendConnectPerson = null;
			TextView sendConnectPhone = null;
			for (int i = 0; i < kdList.size(); i++) {
				yxOrderDiliverBean = kdList.get(i);
				// Inflated with no parent; this is the reason for the InflateParams suppression on
				// initInfo.
				view = inflater.inflate(
						R.layout.yx_activity_orderdetail_logics, null);
				kuaidiFangShi = (TextView) view.findViewById(R.id.kuaidiFangShi);
				kuaidiDanHao = (TextView) view.findViewById(R.id.kuaidiDanHao);
				faHuoShiJian = (TextView) view.findViewById(R.id.faHuoShiJian);
				sendConnectPerson = (TextView) view
						.findViewById(R.id.sendConnectPerson);
				sendConnectPhone = (TextView) view
						.findViewById(R.id.sendConnectPhone);
				setText(kuaidiFangShi, yxOrderDiliverBean.getCompanyName(), true,
						View.GONE);
				setText(kuaidiDanHao, yxOrderDiliverBean.getExpressNumber(), true,
						View.GONE);
				setText(faHuoShiJian, yxOrderDiliverBean.getExpressTime(), true,
						View.GONE);
				setText(sendConnectPerson, yxOrderDiliverBean.getExpressPerson(),
						true, View.GONE);
				setText(sendConnectPhone, yxOrderDiliverBean.getExpressPhone(),
						true, View.GONE);
				kuaidiList.addView(view);
			}
		}
		sectionHasContent = sectionHasContent || rowHasText;

		// A delivery section with content is expanded with the cp3 icon; one without content has
		// its header, divider and body hidden.
		if (sectionHasContent) {
			item1.setVisibility(View.VISIBLE);
			item1Line.setVisibility(View.VISIBLE);
			hide3.setVisibility(View.VISIBLE);
			item1Img.setBackgroundResource(R.drawable.yx_order_cp3);
		} else {
			hide3.setVisibility(View.GONE);
			item1Img.setBackgroundResource(R.drawable.yx_order_cp2);
			item1.setVisibility(View.GONE);
			item1Line.setVisibility(View.GONE);
		}
		// Reset so that the invoice section is judged only on its own rows.
		sectionHasContent = false;

		/** 开票信息 **/
		rowHasText = setText(ticketName, orderBeanTmp.getTicketName(), false,
				View.GONE);
		sectionHasContent = sectionHasContent || rowHasText;
		rowHasText = setText(taxpayerIdentifyNum,
				orderBeanTmp.getTaxpayerIdentifyNum(), false, View.GONE);
		sectionHasContent = sectionHasContent || rowHasText;
		rowHasText = setText(bankName, orderBeanTmp.getBankName(), false,
				View.GONE);
		sectionHasContent = sectionHasContent || rowHasText;
		rowHasText = setText(bankAccount, orderBeanTmp.getBankAccount(), false,
				View.GONE);
		sectionHasContent = sectionHasContent || rowHasText;
		rowHasText = setText(ticketPhone, orderBeanTmp.getTicketPhone(), false,
				View.GONE);
		sectionHasContent = sectionHasContent || rowHasText;
		rowHasText = setText(ticketAddress, orderBeanTmp.getTicketAddress(),
				false, View.GONE);
		sectionHasContent = sectionHasContent || rowHasText;

		// An empty area id stays as the area text and hides the row; otherwise the stored address
		// text for that id is shown.
		rawValue = orderBeanTmp.getTicketArea();
		areaText = rawValue;
		if (!TextUtils.isEmpty(rawValue)) {
			areaText = normalDbManager.queryAddressDetailStr(rawValue);
		}

		rowHasText = setText(ticketArea, areaText, false, View.GONE);
		sectionHasContent = sectionHasContent || rowHasText;

		// Same show-or-collapse rule as the delivery section, applied to the invoice header,
		// divider and body.
		if (sectionHasContent) {
			item2.setVisibility(View.VISIBLE);
			item2Line.setVisibility(View.VISIBLE);
			hide4.setVisibility(View.VISIBLE);
			item2Img.setBackgroundResource(R.drawable.yx_order_cp3);
		} else {
			hide4.setVisibility(View.GONE);
			item2Img.setBackgroundResource(R.drawable.yx_order_cp2);
			item2.setVisibility(View.GONE);
			item2Line.setVisibility(View.GONE);
		}

	}

	/**
	 * Sets the text and returns whether it is non-empty. For example, setText(remark, "", false,
	 * View.GONE) hides remark's parent and returns false, while any text makes the parent VISIBLE.
	 * The row hidden is the TextView's direct parent, not the TextView itself.
	 */
	private boolean setText(TextView textView, CharSequence textInfo,
			boolean isLog, int visible) {
		textView.setText(textInfo);
		// 外层布局
		ViewParent parentView = textView.getParent();
		// The parent is cast to ViewGroup, so each TextView passed here must sit inside a layout
		// group.
		ViewGroup pGroup = null;
		if (null != parentView) {
			pGroup = (ViewGroup) parentView;
		}
		boolean result = false;
		if (!TextUtils.isEmpty(textInfo)) {
			result = true;
		} else {
			result = false;
		}
		if (null != pGroup) {
			if (result) {
				pGroup.setVisibility(View.VISIBLE);
			} else {
				// Empty text applies the caller's chosen visibility: INVISIBLE keeps the banner
				// line's space, while GONE removes the row.
				pGroup.setVisibility(visible);
			}
		}
		return result;
	}

	public String getData() {
		return null;
	}

	/**
	 * Registers the three section headers and the picture header; the reminder button gets its
	 * listener in initInfo according to the reminder flag.
	 */
	@Override
	public void setActions() {
		item0.setOnClickListener(this);
		item1.setOnClickListener(this);
		item2.setOnClickListener(this);
		picItem.setOnClickListener(this);
	}

	/**
	 * Header clicks toggle their section body and swap the header icon between cp3 (open) and cp2
	 * (closed); item0 folds two bodies at once.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.item1:
			if (hide3.getVisibility() == View.VISIBLE) {
				hide3.setVisibility(View.GONE);
				item1Img.setBackgroundResource(R.drawable.yx_order_cp2);
			} else {
				hide3.setVisibility(View.VISIBLE);
				item1Img.setBackgroundResource(R.drawable.yx_order_cp3);
			}
			break;
		case R.id.item2:
			if (hide4.getVisibility() == View.VISIBLE) {
				hide4.setVisibility(View.GONE);
				item2Img.setBackgroundResource(R.drawable.yx_order_cp2);
			} else {
				hide4.setVisibility(View.VISIBLE);
				item2Img.setBackgroundResource(R.drawable.yx_order_cp3);
			}
			break;
		case R.id.item0:
			if (hide1.getVisibility() == View.VISIBLE) {
				hide1.setVisibility(View.GONE);
				hide2.setVisibility(View.GONE);
				item0Img.setBackgroundResource(R.drawable.yx_order_cp2);
			} else {
				hide1.setVisibility(View.VISIBLE);
				hide2.setVisibility(View.VISIBLE);
				item0Img.setBackgroundResource(R.drawable.yx_order_cp3);
			}
			break;
		case R.id.consigneeAreaOut:
			Intent intent = new Intent();
			intent.setClass(this, AddrChooseActivity.class);
			startActivityForResult(intent, 1);
			break;
		// Posts the reminder as request 155 with only the order id; onFinalResult handles the
		// result.
		case R.id.isRemind:/* 提醒 */
			BasePostBean basePostBean = new BasePostBean();
			basePostBean.setBaoDanId(orderID);
			userInterface.requestHttp(this, callBack, 155, basePostBean);
			break;
		case R.id.picItem:
			if (hidePic.getVisibility() == View.VISIBLE) {
				hidePic.setVisibility(View.GONE);
				itemPicImg.setBackgroundResource(R.drawable.yx_order_cp2);
			} else {
				hidePic.setVisibility(View.VISIBLE);
				itemPicImg.setBackgroundResource(R.drawable.yx_order_cp3);
			}
			break;
		}

	}

	/**
	 * Each request code expects result code 10 together with a "RESULT_DATA" extra; any other
	 * result leaves the order untouched. The cached bean is reloaded first, so the change is
	 * applied on top of the last stored response.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		getBean();
		switch (requestCode) {
		case 1:
			if (10 == resultCode) {
				// -3 is the fallback when the extra is absent, so only values above -3 are taken
				// as a chosen area.
				int addr = data.getIntExtra("RESULT_DATA", -3);
				if (addr > -3) {
					orderBeanTmp.setConsigneeArea("" + addr);
					getData();
					updateData();
				}
			}
			break;
		case 2:
			if (10 == resultCode) {
				Serializable goods = data.getSerializableExtra("RESULT_DATA");
				if ((null != goods) && (goods instanceof YXGoodBean)) {
					YXGoodBean good = (YXGoodBean) goods;
					// Choosing a product name clears the brand and model, and choosing a brand
					// below clears the model, so a lower choice is never kept under a changed
					// upper one.
					orderBeanTmp.setName(good);
					orderBeanTmp.setBrand(null);
					orderBeanTmp.setModel(null);
				}
				getData();
				updateData();
			}
			break;
		case 3:
			if (10 == resultCode) {
				Serializable goods = data.getSerializableExtra("RESULT_DATA");
				if ((null != goods) && (goods instanceof YXGoodBean)) {
					YXGoodBean good = (YXGoodBean) goods;
					orderBeanTmp.setBrand(good);
					orderBeanTmp.setModel(null);
				}
				getData();
				updateData();
			}
			break;
		case 4:
			if (10 == resultCode) {
				Serializable goods = data.getSerializableExtra("RESULT_DATA");
				if ((null != goods) && (goods instanceof YXGoodBean)) {
					YXGoodBean good = (YXGoodBean) goods;
					orderBeanTmp.setModel(good);
				}
				getData();
				updateData();
			}
			break;
		}

	}

}
