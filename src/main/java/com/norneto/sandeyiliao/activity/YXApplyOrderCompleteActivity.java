/*
 * Shows one quotation order so the user can complete its contract data (deal price and quantity,
 * consignee and invoice details) and submit it to the server. init reads the order id and code
 * from the intent, builds a storage key from the user and order, and starts pull-to-refresh
 * request 130; ReturnCallBack stores the JSON reply under that key. updateData reloads the bean
 * from that key through getBean and redraws every field in initInfo. getData works the other way:
 * it copies the screen text into the bean, saves it under the same key and returns a validation
 * message. That stored JSON is the shared state: server replies, area picks and onDestroy write
 * it, and each redraw reads it back. Submitting sends request 131 with the bean and closes the
 * screen on success.
 */
package com.norneto.sandeyiliao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.wp.common.common.ToolOfOrder;
import com.wp.common.common.ToolOfPrice;
import com.wp.common.common.ToolOfSafe;
import com.wp.common.common.ToolOfString;
import com.wp.common.database.beans.DbXBAddressBean;
import com.wp.common.database.beans.YXGoodBean;
import com.wp.common.database.beans.YXOrderBean;
import com.wp.common.database.beans.YXUserBean;
import com.wp.common.database.logics.NormalDbManager;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.BaseNetBean;
import com.wp.common.net.beans.BasePostBean;
import com.wp.common.net.core.http.TokenCallBack;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.activitys.AddrChooseActivity;
import com.wp.common.ui.views.RelativeLayoutKeyboard;
import com.wp.common.ui.views.slidviews.ISlideView;
import com.wp.common.ui.views.slidviews.SlidLinearLayout;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.adapter.OrderHolder;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The activity is its own click listener, so one onClick handles the section headers, both area
 * pickers and the submit view.
 */
public class YXApplyOrderCompleteActivity extends IOrdersActivity implements View.OnClickListener {
    private NormalDbManager normalDbManager;
    private UserDbManager userDbManager;
    private UserInterface userInterface;
    private ToolOfOrder toolOfOrder;
    private RelativeLayoutKeyboard keyboardOut;
    private SlidLinearLayout slidLinearLayout;
    private OrderHolder holder;
    private YXUserBean userBean;
    /**
     * Working copy of the order. Each getBean call replaces it with the JSON stored under
     * keyComplete, so edits reach later redraws only after getData has saved them.
     */
    private YXOrderBean orderBeanTmp;
    private TextView baoDanNum, hospitalName, hospitalAreaID, goodsNameId, goodsBrandId, goodsModelId, saleFactory,
            needHomeInstallation, havaSupplies, uaranteePeriod, payType, deliveryDate, fuJiaTiaoJian, dealPriceBig,
            baodanPriceSmall, baodanPriceBig, freeGoodsInfo, remark, consignee, consigneePhone, consigneeArea,
            consigneeAddress, postalCode, ticketName, taxpayerIdentifyNum, bankName, bankAccount, ticketPhone,
            ticketArea, ticketAddress;
    private EditText dealPriceSmall, dealNum;
    private View item1, item2, hide1, hide2, hide3, hide4, item1Img, item2Img, item0, item0Img, consigneeAreaOut,
            ticketAreaOut;
    /**
     * Set in init per user and order. ReturnCallBack reads it through its activity, so each
     * instance keeps its own key.
     */
    private String keyComplete;
    /**
     * Both come from the intent in init, and an empty value for either ends the screen there.
     * orderID is sent with both requests and goes into keyComplete; orderCode is only displayed.
     */
    private String orderID, orderCode;
    /**
     * One callback instance serves both request types: 130 loads the order and 131 submits it.
     */
    private ReturnCallBack callBack = null;
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yx_activity_applyordercomplete);
        findViews();
        init(savedInstanceState);
        setActions();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the login on every resume, so a logout done on another screen closes this one
        // when the user returns.
        userBean = userDbManager.queryLoginBean();
        if (!ToolOfSafe.isLoginSUP(userBean)) {
            showMgs("未登录");
            finish();
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // nothing to save when init finished the activity early
        if (orderBeanTmp != null) {
            // getData is used here only for its side effect of writing the current form into local
            // storage under keyComplete, so a reopened screen shows the unsent edits; its
            // validation message is ignored.
            getData();
        }
    }
    
    @Override
    public void init(Bundle savedInstanceState) {
        // Order matters in this method: keyComplete must be set before updateData runs, because
        // getBean reads it, and the focus listener from findViews depends on updateData having
        // filled orderBeanTmp.
        initTitle(finishBaseActivity, null, null, "完善合同信息");
        toolOfOrder = new ToolOfOrder();
        Intent intent = getIntent();
        orderID = intent.getStringExtra("INTENT_DATA");
        orderCode = intent.getStringExtra("INTENT_DATA1");
        if (TextUtils.isEmpty(orderID) || TextUtils.isEmpty(orderCode)) {
            showMgs("状态不对");
            finish();
        } else {
            // Every collapsible section starts expanded with the cp3 image, which matches the
            // state onClick treats as visible.
            baoDanNum.setText(orderCode);
            hide1.setVisibility(View.VISIBLE);
            hide2.setVisibility(View.VISIBLE);
            item0Img.setBackgroundResource(R.drawable.yx_order_cp3);
            hide3.setVisibility(View.VISIBLE);
            item1Img.setBackgroundResource(R.drawable.yx_order_cp3);
            hide4.setVisibility(View.VISIBLE);
            item2Img.setBackgroundResource(R.drawable.yx_order_cp3);
            userInterface = new UserInterface();
            normalDbManager = NormalDbManager.instance(this);
            userDbManager = UserDbManager.instance(this);
            userBean = userDbManager.queryLoginBean();
            callBack = new ReturnCallBack(this, userBean, slidLinearLayout);
            // The key joins request type 130 with userId plus orderID, so each user and order pair
            // has its own stored draft, and the server reply for 130 lands in the same slot.
            keyComplete = UserInterface.getInterfaceKey(130, userBean.getUserId() + orderID);
            slidLinearLayout.setOnStartTaskListener(new ISlideView.OnStartTaskListener() {
                @Override
                public void onStartHeadTask(Object... objects) {
                    BasePostBean postBean = new BasePostBean();
                    postBean.setUserId(userBean.getUserId());
                    postBean.setBaoDanId(orderID);
                    // Pulling the header or calling startHeadTask sends request 130 with just the
                    // user and order ids; the reply is handled in ReturnCallBack.
                    userInterface.requestHttp(YXApplyOrderCompleteActivity.this, callBack, 130, postBean);
                }
                
                @Override
                public void onStartFootTask(Object... objects) {
                    
                }
            });
            // The request runs asynchronously, so updateData on the next line draws whatever draft
            // is already stored, or an empty bean, until the reply triggers another updateData.
            slidLinearLayout.startHeadTask();
            updateData();
        }
    }
    
    @Override
    public  void updateData(Object... objects) {
        // Called with no argument to redraw, or with 1 by ReturnCallBack after a successful
        // submit. With 1 the bean is still reloaded, but the screen closes instead of redrawing.
        super.updateData(objects);
        userBean = userDbManager.queryLoginBean();
        getBean();
        // num stays 0 when no argument is passed, so a plain updateData() takes the redraw branch.
        Integer num = 0;
        if (objects != null && objects.length >= 1) {
            num = (Integer) objects[0];
        }
        if (num == 1) {
            finish();
        } else {
            initInfo();
        }
    }
    
    private void getBean() {
        // No stored data for the key gives a new empty bean. Otherwise the stored JSON (a server
        // reply or a saved draft) is parsed through gsonToBean.
        String localDat = userDbManager.querySimpleData(keyComplete);
        orderBeanTmp = new YXOrderBean();
        if (!TextUtils.isEmpty(localDat)) {
            orderBeanTmp = (YXOrderBean) orderBeanTmp.gsonToBean(localDat);
        }
    }
    
    @Override
    public void findViews() {
        keyboardOut = (RelativeLayoutKeyboard) findViewById(R.id.keyboardOut);
        slidLinearLayout = (SlidLinearLayout) findViewById(R.id.slidLinearLayout);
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
        ticketAreaOut = findViewById(R.id.ticketAreaOut);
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
        dealPriceSmall = (EditText) findViewById(R.id.dealPriceSmall);
        dealPriceBig = (TextView) findViewById(R.id.dealPriceBig);
        dealNum = (EditText) findViewById(R.id.dealNum);
        baodanPriceSmall = (TextView) findViewById(R.id.baodanPriceSmall);
        baodanPriceBig = (TextView) findViewById(R.id.baodanPriceBig);
        freeGoodsInfo = (TextView) findViewById(R.id.freeGoodsInfo);
        remark = (TextView) findViewById(R.id.remark);
        consignee = (TextView) findViewById(R.id.consignee);
        consigneePhone = (TextView) findViewById(R.id.consigneePhone);
        consigneeArea = (TextView) findViewById(R.id.consigneeArea);
        consigneeAddress = (TextView) findViewById(R.id.consigneeAddress);
        postalCode = (TextView) findViewById(R.id.postalCode);
        ticketName = (TextView) findViewById(R.id.ticketName);
        taxpayerIdentifyNum = (TextView) findViewById(R.id.taxpayerIdentifyNum);
        bankName = (TextView) findViewById(R.id.bankName);
        bankAccount = (TextView) findViewById(R.id.bankAccount);
        ticketPhone = (TextView) findViewById(R.id.ticketPhone);
        ticketArea = (TextView) findViewById(R.id.ticketArea);
        ticketAddress = (TextView) findViewById(R.id.ticketAddress);
        dealPriceSmall.addTextChangedListener(watcherDeal);
        dealNum.addTextChangedListener(watcherDeal);
        dealPriceSmall.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View arg0, boolean hasFocus) {
                // orderBeanTmp is filled by updateData in init, which runs after findViews. The
                // check only applies when a positive market price is known and only when the field
                // loses focus.
                BigDecimal marketPrice = orderBeanTmp.getMarketPrice();
                if (!hasFocus && marketPrice != null && marketPrice.compareTo(BigDecimal.ZERO) > 0) {
                    String dealPriceText = dealPriceSmall.getText().toString().trim();
                    if (!TextUtils.isEmpty(dealPriceText)) {
                        BigDecimal dealPrice = new BigDecimal(dealPriceText);
                        // A price below market, for example 95 entered against a market price of
                        // 100, shows the dialog and empties the field. Clearing the field fires
                        // watcherDeal, which resets the computed totals.
                        if (marketPrice.compareTo(dealPrice) > 0) {
                            showEnsureDialog(null, null, "单价不能低于市场价");
                            dealPriceSmall.setText("");
                        }
                    }
                }
            }
        });
    }
    
    private void initInfo() {
        hospitalName.setText(orderBeanTmp.getHospitalName());
        // The activity is passed as the click listener here. csVisibleView1, which onClick treats
        // as submit, is not registered in setActions.
        toolOfOrder.initButtons(this, holder, orderBeanTmp, this);
        // The hospital line is the resolved region text followed by the detail address. areaText
        // starts as "", so an empty city id leaves just the detail address.
        String areaText = "";
        String rawValue = orderBeanTmp.getHospitalCityId();
        // The raw city id is shown first, then replaced at the end of this block by the resolved
        // text.
        hospitalAreaID.setText(rawValue);
        if (!TextUtils.isEmpty(rawValue)) {
            areaText = normalDbManager.queryAddressDetailStr(rawValue);
        }
        rawValue = orderBeanTmp.getHospitalDetailAddress();
        if (!TextUtils.isEmpty(rawValue)) {
            areaText += rawValue;
        }
        hospitalAreaID.setText(areaText);
        goodsNameId.setText(orderBeanTmp.getGoodsName());
        goodsBrandId.setText(orderBeanTmp.getGoodsBrandName());
        goodsModelId.setText(orderBeanTmp.getGoodsModel());
        saleFactory.setText(orderBeanTmp.getSaleFactory());
        if ("1".equals(orderBeanTmp.getNeedHomeInstallation())) {
            needHomeInstallation.setText("是");
        } else {
            needHomeInstallation.setText("否");
        }
        if ("1".equals(orderBeanTmp.getHavaSupplies())) {
            havaSupplies.setText("有");
        } else {
            havaSupplies.setText("无");
        }
        uaranteePeriod.setText(orderBeanTmp.getUaranteePeriod());
        payType.setText(orderBeanTmp.getPayType());
        deliveryDate.setText(orderBeanTmp.getDeliveryDate());
        fuJiaTiaoJian.setText(orderBeanTmp.getFuJiaTiaoJian());
        // Setting this EditText, and dealNum two lines below, fires watcherDeal, which rewrites
        // dealPriceBig and both baodan fields. The stored baodan values set after dealNum replace
        // the computed totals, while dealPriceBig keeps the value the watcher derives from the
        // restored price.
        dealPriceSmall.setText(orderBeanTmp.getDealPriceSmall());
        dealPriceBig.setText(orderBeanTmp.getDealPriceBig());
        dealNum.setText(orderBeanTmp.getDealNum());
        baodanPriceSmall.setText(orderBeanTmp.getBaodanPriceSmall());
        baodanPriceBig.setText(orderBeanTmp.getBaodanPriceBig());
        freeGoodsInfo.setText(orderBeanTmp.getFreeGoodsInfo());
        remark.setText(orderBeanTmp.getRemark());
        consignee.setText(orderBeanTmp.getConsignee());
        consigneePhone.setText(orderBeanTmp.getConsigneePhone());
        rawValue = orderBeanTmp.getConsigneeArea();
        consigneeArea.setText(rawValue);
        // Unlike the hospital line, an empty consignee area id leaves the label with null text,
        // which replaces the raw id set just above.
        areaText = null;
        if (!TextUtils.isEmpty(rawValue)) {
            areaText = normalDbManager.queryAddressDetailStr(rawValue);
        }
        consigneeArea.setText(areaText);
        consigneeAddress.setText(orderBeanTmp.getConsigneeAddress());
        postalCode.setText(orderBeanTmp.getPostalCode());
        ticketName.setText(orderBeanTmp.getTicketName());
        taxpayerIdentifyNum.setText(orderBeanTmp.getTaxpayerIdentifyNum());
        bankName.setText(orderBeanTmp.getBankName());
        bankAccount.setText(orderBeanTmp.getBankAccount());
        ticketPhone.setText(orderBeanTmp.getTicketPhone());
        ticketAddress.setText(orderBeanTmp.getTicketAddress());
        rawValue = orderBeanTmp.getTicketArea();
        ticketArea.setText(rawValue);
        // Same resolve-and-replace step as for the consignee area, using the invoice area id.
        areaText = null;
        if (!TextUtils.isEmpty(rawValue)) {
            areaText = normalDbManager.queryAddressDetailStr(rawValue);
        }
        ticketArea.setText(areaText);
    }
    
    /**
     * Copies every editable field into orderBeanTmp and saves it as JSON whether or not validation
     * passes. Each empty check overwrites result, so the message returned belongs to the last
     * failing check in code order. If the consignee and the unit price are both empty, the unit
     * price message is returned. Null means every required field is filled.
     */
    public String getData() {
        // The user and order ids are set first so that the saved JSON, which request 131 later
        // sends, carries them.
        orderBeanTmp.setUserId(userBean.getUserId());
        orderBeanTmp.setBaoDanId(orderID);
        String result = null;
        String dt;
        dt = freeGoodsInfo.getText().toString().trim();
        orderBeanTmp.setFreeGoodsInfo(dt);
        dt = remark.getText().toString().trim();
        orderBeanTmp.setRemark(dt);
        dt = postalCode.getText().toString().trim();
        orderBeanTmp.setPostalCode(dt);
        // The computed fields dealPriceBig and both baodan totals are taken from the screen as
        // shown, with no empty check.
        dt = dealPriceBig.getText().toString().trim();
        orderBeanTmp.setDealPriceBig(dt);
        dt = baodanPriceSmall.getText().toString().trim();
        orderBeanTmp.setBaodanPriceSmall(dt);
        dt = baodanPriceBig.getText().toString().trim();
        orderBeanTmp.setBaodanPriceBig(dt);
        dt = consigneeAddress.getText().toString().trim();
        orderBeanTmp.setConsigneeAddress(dt);
        if (TextUtils.isEmpty(dt)) {
            result = "请输入收货人详细地址";
        }
        // The consignee area comes from the bean, not from a text view. It is set by the picker
        // result in onActivityResult or by a stored draft.
        dt = orderBeanTmp.getConsigneeArea();
        if (TextUtils.isEmpty(dt)) {
            result = "请选择收货地址";
        }
        // Expands the picked area id into the province, city and area fields of the bean before it
        // is saved.
        getAddress(dt);
        dt = consigneePhone.getText().toString().trim();
        orderBeanTmp.setConsigneePhone(dt);
        if (TextUtils.isEmpty(dt)) {
            result = "请输入收货人联系方式";
        }
        dt = consignee.getText().toString().trim();
        orderBeanTmp.setConsignee(dt);
        if (TextUtils.isEmpty(dt)) {
            result = "请输入收货人";
        }
        dt = ticketAddress.getText().toString().trim();
        orderBeanTmp.setTicketAddress(dt);
        if (TextUtils.isEmpty(dt)) {
            result = "请输入发票详细地址";
        }
        // Like the consignee area, the invoice area is read from the bean, and getAddress0 below
        // expands it into province, city and area ids.
        dt = orderBeanTmp.getTicketArea();
        if (TextUtils.isEmpty(dt)) {
            result = "请选择发票地址";
        }
        getAddress0(dt);
        dt = ticketPhone.getText().toString().trim();
        orderBeanTmp.setTicketPhone(dt);
        if (TextUtils.isEmpty(dt)) {
            result = "请输入发票电话";
        }
        dt = bankAccount.getText().toString().trim();
        orderBeanTmp.setBankAccount(dt);
        if (TextUtils.isEmpty(dt)) {
            result = "请输入发票账号";
        }
        dt = bankName.getText().toString().trim();
        orderBeanTmp.setBankName(dt);
        if (TextUtils.isEmpty(dt)) {
            result = "请输入发票开户行";
        }
        dt = taxpayerIdentifyNum.getText().toString().trim();
        orderBeanTmp.setTaxpayerIdentifyNum(dt);
        if (TextUtils.isEmpty(dt)) {
            result = "请输入发票纳税人识别号";
        }
        dt = ticketName.getText().toString().trim();
        orderBeanTmp.setTicketName(dt);
        if (TextUtils.isEmpty(dt)) {
            result = "请输入开票名称";
        }
        dt = dealNum.getText().toString().trim();
        orderBeanTmp.setDealNum(dt);
        if (TextUtils.isEmpty(dt)) {
            result = "请输入成交数量";
        }
        dt = dealPriceSmall.getText().toString().trim();
        orderBeanTmp.setDealPriceSmall(dt);
        if (TextUtils.isEmpty(dt)) {
            result = "请输入单价（小写）";
        }
        // Saving under keyComplete means the next getBean, for example in updateData, returns
        // exactly what was collected here.
        String str = orderBeanTmp.beanToGson();//把bean写成json
        userDbManager.saveSimpleData(keyComplete, str);//保存json
        return result;
    }
    /**
     * Same level walk as getAddress, but it fills the invoice province, city and area. For an id
     * whose chain has only a level-1 entry and empty city and area fields, both of those get the
     * province id.
     */
    private void getAddress0(String areaId) {
        ArrayList<DbXBAddressBean> data = normalDbManager.queryAddressAllId(areaId);
        for (DbXBAddressBean addressBean : data) {
            switch (addressBean.getLevel()) {
                case 1:
                    orderBeanTmp.setTicketProvince(addressBean.getAddressID() + "");
                    break;
                case 2:
                    orderBeanTmp.setTicketCity(addressBean.getAddressID() + "");
                    break;
                case 3:
                    orderBeanTmp.setTicketArea(addressBean.getAddressID() + "");
                    break;
                default:
                    break;
            }
        }
        if (TextUtils.isEmpty(orderBeanTmp.getTicketCity())) {
            orderBeanTmp.setTicketCity(orderBeanTmp.getTicketProvince());
        }
        if (TextUtils.isEmpty(orderBeanTmp.getTicketArea())) {
            orderBeanTmp.setTicketArea(orderBeanTmp.getTicketProvince());
        }
    }
    /**
     * Walks the id chain for areaId by level: 1 is province, 2 is city, 3 is area. City and area
     * fall back to the province id only when they are still empty after the loop.
     */
    private void getAddress(String areaId) {
        ArrayList<DbXBAddressBean> data = normalDbManager.queryAddressAllId(areaId);
        for (DbXBAddressBean addressBean : data) {
            switch (addressBean.getLevel()) {
                case 1:
                    orderBeanTmp.setConsigneeProvince(addressBean.getAddressID() + "");
                    break;
                case 2:
                    orderBeanTmp.setConsigneeCity(addressBean.getAddressID() + "");
                    break;
                case 3:
                    orderBeanTmp.setConsigneeArea(addressBean.getAddressID() + "");
                    break;
                default:
                    break;
            }
        }
        if (TextUtils.isEmpty(orderBeanTmp.getConsigneeCity())) {
            orderBeanTmp.setConsigneeCity(orderBeanTmp.getConsigneeProvince());
        }
        if (TextUtils.isEmpty(orderBeanTmp.getConsigneeArea())) {
            orderBeanTmp.setConsigneeArea(orderBeanTmp.getConsigneeProvince());
        }
    }
    @Override
    public void setActions() {
        item0.setOnClickListener(this);
        item1.setOnClickListener(this);
        item2.setOnClickListener(this);
        consigneeAreaOut.setOnClickListener(this);
        ticketAreaOut.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Headers toggle sections, the two area views open AddrChooseActivity with request codes 1
        // and 5, and csVisibleView1 submits.
        switch (view.getId()) {
            case R.id.item0:
                // Each header toggles its own sections and switches its
                // image between cp2 (collapsed) and cp3 (expanded).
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
            case R.id.item1:
                // item1 and item2 each control one section; item0 controls two, hide1 and hide2.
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
            case R.id.csVisibleView1:
                // Validation runs and the draft is saved before anything is sent. A message shows
                // a dialog and nothing is sent.
                String result = getData();
                if (!TextUtils.isEmpty(result)) {
                    showEnsureDialog(null, null, result);
                } else {
                    View.OnClickListener onConfirmClick = new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            // Request 131 sends orderBeanTmp as it stands after getData, once the
                            // user confirms.
                            userInterface.requestHttp(YXApplyOrderCompleteActivity.this, callBack, 131, orderBeanTmp);
                        }
                    };
                    showComfirmDialog(onConfirmClick, null, null, "你确定要提交吗？");
                }
                break;
            case R.id.consigneeAreaOut: {
                Intent intent = new Intent();
                intent.setClass(this, AddrChooseActivity.class);
                // Request code 1 marks a consignee area pick and 5 an invoice area pick;
                // onActivityResult tells them apart by these codes.
                startActivityForResult(intent, 1);
                break;
            }
            case R.id.ticketAreaOut: {
                Intent intent = new Intent();
                intent.setClass(this, AddrChooseActivity.class);
                startActivityForResult(intent, 5);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads the stored draft first. The getData call in each branch then copies the current
        // screen text back into it, so only the picked value changes before updateData redraws
        // from storage.
        getBean();
        switch (requestCode) {
            case 1:
                // Result code 10 carries a pick. The default of -3 marks a missing extra, so only
                // values above -3 are stored as the area id.
                if (resultCode == 10) {
                    int addr = data.getIntExtra("RESULT_DATA", -3);
                    if (addr > -3) {
                        orderBeanTmp.setConsigneeArea("" + addr);
                        getData();
                        updateData();
                    }
                } else if (resultCode == 11) {
                    finish();
                }
                break;
            case 2:
                if (resultCode == 10) {
                    Serializable result = data.getSerializableExtra("RESULT_DATA");
                    if (result != null && result instanceof YXGoodBean) {
                        YXGoodBean good = (YXGoodBean) result;
                        // Choosing a new product name clears the brand and model, and choosing a
                        // brand clears the model, so a dependent choice never outlives the choice
                        // it belongs to.
                        orderBeanTmp.setName(good);
                        orderBeanTmp.setBrand(null);
                        orderBeanTmp.setModel(null);
                    }
                    // Unlike the area cases, these branches save and redraw on result code 10 even
                    // when the extra is missing or not a YXGoodBean.
                    getData();
                    updateData();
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
                    updateData();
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
                    updateData();
                }
                break;
            case 5:
                if (resultCode == 10) {
                    int addr = data.getIntExtra("RESULT_DATA", -3);
                    if (addr > -3) {
                        orderBeanTmp.setTicketArea("" + addr);
                        getData();
                        updateData();
                    }
                }
                break;
            default:
                break;
        }
    }
    
    /**
     * Shared by the unit price and quantity fields, so editing either one recomputes the totals;
     * only afterTextChanged does any work.
     */
    private TextWatcher watcherDeal = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            
        }

        @Override
        public void afterTextChanged(Editable arg0) {
            // Both fields are re-read here instead of using the Editable argument, because the
            // total needs both values whichever field changed.
            String dealPriceText = dealPriceSmall.getText().toString().trim();
            String dealNumText = dealNum.getText().toString().trim();
            BigDecimal dealPrice = null;
            BigDecimal quotedTotal = null;
            // Price 12.5 with quantity 4 gives a total of 50.0. An empty quantity leaves the total
            // null but keeps the price, and non-numeric text in either field sets both to null.
            if (!TextUtils.isEmpty(dealPriceText)) {
                try {
                    dealPrice = new BigDecimal(dealPriceText);
                    if (!TextUtils.isEmpty(dealNumText)) {
                        BigDecimal dealCount = new BigDecimal(dealNumText);
                        quotedTotal = dealPrice.multiply(dealCount);
                    }
                } catch (NumberFormatException e) {
                    dealPrice = null;
                    quotedTotal = null;
                }
            }
            // All three labels are refreshed on each edit, so a null total or price is passed on
            // to the formatting helpers, which set the labels from it.
            baodanPriceSmall.setText(ToolOfString.getNumberString(quotedTotal, 2, true));
            baodanPriceBig.setText(ToolOfPrice.price2CN(quotedTotal));
            dealPriceBig.setText(ToolOfPrice.price2CN(dealPrice));
        }
    };
    
    /**
     * Static so it keeps no implicit reference to the outer activity. This is why it reads
     * keyComplete and reaches the screen only through the inherited baseActivity.
     */
    private static class ReturnCallBack extends TokenCallBack {
        private ISlideView slideView;

        /**
         * userDbManager, progressTypes and requestNum are not declared here; they come from
         * TokenCallBack.
         */
        public ReturnCallBack(BaseActivity context, YXUserBean userBean, ISlideView slideView) {
            super(context, userBean);
            this.slideView = slideView;
            userDbManager = UserDbManager.instance(context);
            // Adds submit request 131 to the inherited progressTypes list; request 130 is not
            // added here.
            progressTypes.add(131);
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
                case 130:
                    if (dat != null && (1 == baseNetBean.getExecuteResult())) {
                        // The activity is read through the inherited baseActivity. An empty key
                        // skips storing.
                        String keyComplete = ((YXApplyOrderCompleteActivity) baseActivity).keyComplete;
                        if (!TextUtils.isEmpty(keyComplete)) {
                            JSONObject jsonObject = (JSONObject) dat;
                            String resultDat = jsonObject.toString();
                            // The raw reply replaces any local draft under the same key. The
                            // onFinalResult handling for 130 then calls updateData, which parses
                            // this string through getBean.
                            userDbManager.saveSimpleData(keyComplete, resultDat);
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onFailure(Integer StatusCode, String errorMsg, int type) {
            super.onFailure(StatusCode, errorMsg, type);
            // requestNum is the inherited count of pending requests. Once it reaches zero or below
            // it is pinned at zero and the pull header is reset, so the refresh indicator stops
            // even after a failure.
            if (requestNum <= 0) {
                requestNum = 0;
                if (slideView != null) {
                    slideView.clearHeader();
                }
            }
        }

        @Override
        public void onFinalResult(BaseNetBean baseNetBean, Object dat, String error, int type, String requestData) {
            switch (type) {
                case 130:
                    if (dat != null && (1 == baseNetBean.getExecuteResult())) {
                        baseActivity.updateData();
                    }
                    break;
                case 131:
                    if (dat != null && (1 == baseNetBean.getExecuteResult())) {
                        // Sets the shared static flag isFreshOrders so other screens can tell the
                        // order list changed, then updateData(1) closes this activity.
                        BaseActivity.isFreshOrders = true;
                        baseActivity.showMgs("提交成功");
                        baseActivity.updateData(1);
                    } else {
                        // On failure the server's own message is shown and the screen stays open
                        // with the draft already saved by getData.
                        baseActivity.showEnsureDialog(null, null, baseNetBean.getExecuteMessage());
                    }
                    break;
                default:
                    break;
            }
            // Same header reset as in onFailure, run after every result once no request is left
            // pending.
            if (requestNum <= 0) {
                requestNum = 0;
                if (slideView != null) {
                    slideView.clearHeader();
                }
            }
        }
    }
}
