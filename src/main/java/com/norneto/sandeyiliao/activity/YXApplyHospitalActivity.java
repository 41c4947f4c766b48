/*
 * Runs a form in which a logged-in user applies to register as a medical institution. It loads the
 * account record and the qualification record from the server, merges them with a locally saved
 * draft, and shows them either for editing or read-only. It also uploads two licence photos and
 * submits the form. onCreate calls findViews, init and setActions in that order; init then starts
 * a head task that sends request 104, whose success sends 107, whose success calls updateData, so
 * the screen is filled again from fresh stored data. getBean rebuilds userBeanTmp from stored
 * JSON, initInfo pushes it into the views, and getData reads the views back into userBeanTmp,
 * validates them and saves the draft. The activity and the static ReturnCallBack share the static
 * keys keyAccount and keySaler and the static step.
 */
package com.norneto.sandeyiliao.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wp.common.common.LogActs;
import com.wp.common.common.ToolOfSafe;
import com.wp.common.common.ToolOfViews;
import com.wp.common.database.beans.DbXBAddressBean;
import com.wp.common.database.beans.YXGoodBean;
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
import com.wp.common.ui.activitys.CalendarSelectActivity;
import com.wp.common.common.Constants;
import com.wp.common.ui.logics.ManagerOfPicture;
import com.wp.common.ui.views.slidviews.ISlideView;
import com.wp.common.ui.views.slidviews.SlidLinearLayout;
import com.norneto.sandeyiliao.R;

import java.io.Serializable;
import java.util.Calendar;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 医疗-申请成为医疗机构
 */
public class YXApplyHospitalActivity extends BaseActivity implements View.OnClickListener {
    // 布局控件
    // 控件
    private SlidLinearLayout slidLinearLayout;
    /**
     * Bottom action button. It submits the form through onClick and is hidden whenever step is 2.
     */
    private TextView keyBottom;
    private View areaIdOut; // 地址选择提示
    private TextView userName; // 单位名称
    private TextView businessLicenseNo; // 营业执照注册号
    private ImageView businessLicenseImage; // 营业执照照片
    private ImageView manageLicenseImage;// 经营许可证照片
    private View businessLicenseImage0; // 营业执照占位 图
    private View manageLicenseImage0; // 经营许可证照片占位图
    private TextView contactPerson; // 联系人
    private TextView contactPhone; // 电话
    private TextView areaId; // 地区
    private TextView address; // 详细地址
    private TextView unitType; // 单位类型
    private View unitTypeOut; // 单位类型控件
    /**
     * Step indicator icons, labels and connecting lines; initInfo always draws them with only the
     * first step highlighted.
     */
    private ImageView num1Img;
    private TextView step1;
    private ImageView num2Img;
    private TextView step2;
    private ImageView num3Img;
    private TextView step3;
    private ImageView line1;
    private ImageView line2;

    /**
     * Only num1 gets a listener in setActions, and initInfo sets the listeners of num2 and num3 to
     * null on every run.
     */
    private View num1;
    private View num2;
    private View num3;
    /**
     * initInfo always shows step2Out and hides step1Out and step3Out.
     */
    private View step1Out;
    private View step2Out;
    private View step3Out;
    private View topWihte;

    private ManagerOfPicture managerOfPicture; // 图片获取工具类
    private ReturnCallBack callBack = null; // 回调函数
    private YXUserBean userBean; // 当前用户信息
    /**
     * Working copy edited by the form. getBean replaces it, getData fills it from the views, and
     * onClick clones it for the submit request.
     */
    private YXUserBean userBeanTmp = new YXUserBean();
    private SyncBitmap syncBitmap;// 图片加载类
    private UserDbManager userDbManager; // 用户表管理工具
    private NormalDbManager normalDbManager; // 普通表简易数据管理工具
    private UserInterface userInterface; // 用户接口服务层
    /**
     * Static so that the static ReturnCallBack can write the 104 response under it; init assigns
     * it.
     */
    private static String keyAccount; // 简单数据表的key值
    /**
     * Built in init from the user id plus "4". It holds the 107 response JSON that getBean reads
     * as the server copy.
     */
    private static String keySaler; // 简单数据表的key值-资质信息
    /**
     * Built from the user id plus "A4". getData stores the draft JSON under this key.
     */
    private String keyDraft;
    /**
     * Static, so it is shared by all instances and by ReturnCallBack. A value of 2 hides keyBottom
     * in initInfo; states "0" and "1" force it to 2.
     */
    private static int step = 0;
    private String keyUpdate;
    /**
     * Text colours used for the active step label (colorYes) and the inactive step labels
     * (colorNo).
     */
    private int colorYes;
    private int colorNo;
    /**
     * onClick refuses to submit unless this view's tag equals "check".
     */
    private ImageView tiaokImg;

    /*
     * (non-Javadoc)
     *
     * @see
     * com.wp.common.ui.BaseActivity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isYoumeng=false;
        setContentView(R.layout.yx_activity_applyhospital);
        // findViews must run before init, because init passes slidLinearLayout to the callback and
        // registers a listener on it.
        findViews();
        init(savedInstanceState);
        setActions();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onPause()
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Saves what has been typed into the draft on every pause; the validation message that
        // getData returns is ignored here.
        getData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the login record on each resume and closes the screen when isLoginSUP rejects
        // it.
        userBean = userDbManager.queryLoginBean();
        if (!ToolOfSafe.isLoginSUP(userBean)) {
            YXApplyHospitalActivity.this.showMgs("未登录");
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
        areaIdOut = findViewById(R.id.areaIdOut);
        userName = (TextView) findViewById(R.id.factoryName);
        businessLicenseNo = (TextView) findViewById(R.id.businessLicenseNo);
        businessLicenseImage = (ImageView) findViewById(R.id.businessLicenseImage);
        manageLicenseImage = (ImageView) findViewById(R.id.manageLicenseImage);
        businessLicenseImage0 = findViewById(R.id.businessLicenseImage0);
        manageLicenseImage0 = findViewById(R.id.manageLicenseImage0);
        contactPerson = (TextView) findViewById(R.id.contactPerson);
        contactPhone = (TextView) findViewById(R.id.contactPhone);
        areaId = (TextView) findViewById(R.id.areaId);
        address = (TextView) findViewById(R.id.address);
        unitType = (TextView) findViewById(R.id.unitType);
        unitTypeOut = findViewById(R.id.unitTypeOut);

        num1Img = (ImageView) findViewById(R.id.num1Img);
        step1 = (TextView) findViewById(R.id.step1);
        num2Img = (ImageView) findViewById(R.id.num2Img);
        step2 = (TextView) findViewById(R.id.step2);
        num3Img = (ImageView) findViewById(R.id.num3Img);
        step3 = (TextView) findViewById(R.id.step3);
        line1 = (ImageView) findViewById(R.id.line1);
        line2 = (ImageView) findViewById(R.id.line2);

        num1 = findViewById(R.id.num1);
        num2 = findViewById(R.id.num2);
        num3 = findViewById(R.id.num3);

        step1Out = findViewById(R.id.step1Out);
        step2Out = findViewById(R.id.step2Out);
        step3Out = findViewById(R.id.step3Out);
        topWihte = findViewById(R.id.topWihte);

        tiaokImg=(ImageView)findViewById(R.id.tiaokImg);
        ToolOfViews.initTiaokuan(this,R.string.tiaoKuanName5,R.string.tiaoKuan5,
                "https://www.medical-portal.example/medical/yxyxH5/Pages/AppCommon/yxServeRules/hospitalRules.html?type=0");
    }

    @Override
    public void init(Bundle savedInstanceState) {
        initTitle(finishBaseActivity, null, null, "申请成为医疗机构");
        syncBitmap = SyncBitmap.create(this);
        // 数据库工具类
        userDbManager = UserDbManager.instance(this);
        userBean = userDbManager.queryLoginBean();
        colorYes = getResources().getColor(R.color.text_gray3);
        colorNo = getResources().getColor(R.color.text_gray5);
        // The callback keeps the userBean read just above and the slide layout, so both must be
        // set before this line.
        callBack = new ReturnCallBack(this, userBean, slidLinearLayout);
        managerOfPicture = new ManagerOfPicture(this);
        userInterface = new UserInterface();
        normalDbManager = NormalDbManager.instance(this);
        syncBitmap = SyncBitmap.create(this);
        // userBean must be non-null here, because the user id is used in the keySaler and keyDraft
        // values.
        keyAccount = UserInterface.getInterfaceKey(104, null);
        keySaler = UserInterface.getInterfaceKey(107, userBean.getUserId() + "4");
        keyDraft = UserInterface.getInterfaceKey(107, userBean.getUserId() + "A4");
        // 自定义监听事件
        slidLinearLayout.setOnStartTaskListener(new ISlideView.OnStartTaskListener() {
            @Override
            public void onStartHeadTask(Object... params) {
                userBean = userDbManager.queryLoginBean();
                if (toolOfSafe.isLogin(userBean)) {
                    Integer type = 0;
                    if (params != null && params.length >= 1) {
                        type = (Integer) params[0];
                    }
                    switch (type) {
                        case 0:
                            BasePostBean postBean = new BasePostBean();
                            postBean.setUserId(userBean.getUserId());
                            userInterface.requestHttp(YXApplyHospitalActivity.this, callBack, 104, postBean);
                            break;
                        case 1:
                            postBean = new BasePostBean();
                            postBean.setUserId(userBean.getUserId());
                            postBean.setAccessToken(userBean.getAccessToken());
                            userInterface.requestHttp(YXApplyHospitalActivity.this, callBack, 107, postBean);
                        default:
                            break;
                    }
                } else {
                    // Without a login, the header spinner is cleared before the screen closes.
                    slidLinearLayout.clearHeader();
                    YXApplyHospitalActivity.this.showMgs("未登录");
                    finish();
                }
            }

            @Override
            public void onStartFootTask(Object... params) {
            }
        });
        // Starts the 104 → 107 → updateData chain described in ReturnCallBack.onFinalResult.
        slidLinearLayout.startHeadTask(0);
        String state = userBean.getState();
        // State "0" sets step to 2 before the first draw, so the submit button starts out hidden.
        if ("0".equals(state)) {
            step = 2;
        }
        // Draws stored data at once, before the network chain finishes.
        updateData();
    }

    @Override
    public void updateData(Object... params) {
        super.updateData(params);
        // Takes three argument shapes. (Bitmap, file path, View) uploads a photo. (Integer slot,
        // String url) records an uploaded photo's URL. Anything else, including no arguments, just
        // redraws through initInfo.
        if (params != null) {
            if (params.length == 3) {
                Object obj = params[0];
                Object objStr = params[1];
                Object objView = params[2];
                // The Bitmap is only type-checked. The upload sends the file path, both on the
                // post bean and as the "file" form part.
                if (obj instanceof Bitmap && objStr instanceof String && objView instanceof View) {
                    String filePath = (String) objStr;
                    View view = (View) objView;
                    BasePostBean postBean = new BasePostBean();
                    postBean.setFile(filePath);
                    HashMap<String, String> files = new HashMap<>();
                    files.put("file", filePath);
                    // The view id picks the request: businessLicenseImage sends 2114 and
                    // manageLicenseImage sends 2110. Other views send nothing.
                    switch (view.getId()) {
                        case R.id.businessLicenseImage:
                            userInterface.requestHttp(this, callBack, 2114, postBean, files);
                            break;
                        case R.id.manageLicenseImage:
                            userInterface.requestHttp(this, callBack, 2110, postBean, files);
                            break;
                        default:
                            break;
                    }
                }
            } else if (params.length == 2) {
                Object typeObj = params[0];
                Object objStr = params[1];
                if (typeObj instanceof Integer && objStr instanceof String) {
                    Integer type = (Integer) typeObj;
                    String fileUrl = (String) objStr;
                    switch (type) {
                        // Slot 0 matches the 2114 result and slot 1 matches the 2110 result. The
                        // URL goes into the view tag and userBeanTmp, then getData saves the draft
                        // before initInfo reloads it through getBean.
                        case 0:
                            businessLicenseImage.setTag(fileUrl);
                            userBeanTmp.setBusinessLicenseImage(fileUrl);
                            getData();
                            initInfo();
                            break;
                        case 1:
                            manageLicenseImage.setTag(fileUrl);
                            userBeanTmp.setManageLicenseImage(fileUrl);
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
        } else {
            initInfo();
        }
    }

    private void initInfo() {
        // Rebuilds userBeanTmp from storage first, so the views below show stored data, not edits
        // held only in memory.
        getBean();
        if (!ToolOfSafe.isLoginSUP(userBean)) {
            // isFreshAccount is set before finishing when the login check fails.
            isFreshAccount = true;
            finish();
        } else {
            LogActs.d("getState-->" + userBean.getState());
            // States other than "0" and "1" (for example "2", empty or null) make the form
            // editable. In those states a step of 2 left over from a submit is reset to 0; for
            // example, a rejected application ("2") shows the submit button again.
            if (!"0".equals(userBean.getState()) && !"1".equals(userBean.getState())) {
                if (step == 2) {
                    step = 0;
                }
                keyBottom.setVisibility(View.VISIBLE);
                areaIdOut.setOnClickListener(this);
                num2.setOnClickListener(null);
                num3.setOnClickListener(null);

                unitTypeOut.setOnClickListener(this);
                businessLicenseImage.setOnClickListener(this);
                manageLicenseImage.setOnClickListener(this);
                userName.setEnabled(true);
                businessLicenseNo.setEnabled(true);
                contactPerson.setEnabled(true);
                contactPhone.setEnabled(true);
                address.setEnabled(true);
            } else {
                // States "0" and "1" lock every field and picker and force step to 2.
                keyBottom.setVisibility(View.GONE);

                areaIdOut.setOnClickListener(null);
                num2.setOnClickListener(null);
                num3.setOnClickListener(null);

                unitTypeOut.setOnClickListener(null);
                businessLicenseImage.setOnClickListener(null);
                manageLicenseImage.setOnClickListener(null);
                userName.setEnabled(false);
                businessLicenseNo.setEnabled(false);
                contactPerson.setEnabled(false);
                contactPhone.setEnabled(false);
                address.setEnabled(false);
                step = 2;
            }
            num1Img.setBackgroundResource(R.drawable.yx_num1);
            step1.setTextColor(colorYes);
            num2Img.setBackgroundResource(R.drawable.yx_num2p);
            step2.setTextColor(colorNo);
            line1.setBackgroundResource(R.drawable.yx_line1p);
            num3Img.setBackgroundResource(R.drawable.yx_num3p);
            step3.setTextColor(colorNo);
            line2.setBackgroundResource(R.drawable.yx_line1p);
            step1Out.setVisibility(View.GONE);
            step2Out.setVisibility(View.VISIBLE);
            step3Out.setVisibility(View.GONE);
            topWihte.setVisibility(View.GONE);

            // This decision overrides the keyBottom visibility set above, so step alone decides
            // whether the button shows.
            if (step == 2) {
                keyBottom.setVisibility(View.GONE);
            }else {
                keyBottom.setVisibility(View.VISIBLE);
                keyBottom.setText("提交");
            }
            // Turns the state code into a title label: "0" gives under review, "1" certified, "2"
            // rejected, and anything else gives no label.
            String stateText=userBean.getState();
            if ("0".equals(stateText)) {
                stateText="审核中";
            }else if("1".equals(stateText)){
                stateText="已认证";
            }else if("2".equals(stateText)){
                stateText="认证驳回";
            }else {
                stateText=null;
            }
            initTitle(finishBaseActivity, null, null, stateText, "申请成为医疗机构");
            userName.setText(userBeanTmp.getUserName());
            businessLicenseNo.setText(userBeanTmp.getBusinessLicenseNo());
            contactPerson.setText(userBeanTmp.getContactPerson());
            contactPhone.setText(userBeanTmp.getContactPhone());
            address.setText(userBeanTmp.getAddress());
            // The area view shows the full address text looked up locally, while its tag holds the
            // raw id that getData reads back.
            String areaIdValue = userBeanTmp.getAreaId();
            String areaText = areaIdValue;
            if (!TextUtils.isEmpty(areaIdValue)) {
                areaText = normalDbManager.queryAddressDetailStr(areaIdValue);
            }
            areaId.setText(areaText);
            areaId.setTag(areaIdValue);
            // An empty URL shows the placeholder and clears the image. Otherwise the placeholder
            // becomes INVISIBLE, which keeps its space, and syncBitmap loads the URL.
            if (TextUtils.isEmpty(userBeanTmp.getBusinessLicenseImage())) {
                businessLicenseImage0.setVisibility(View.VISIBLE);
                businessLicenseImage.setImageBitmap(null);
            } else {
                businessLicenseImage0.setVisibility(View.INVISIBLE);
                businessLicenseImage.setVisibility(View.VISIBLE);
                syncBitmap.display(businessLicenseImage, userBeanTmp.getBusinessLicenseImage());
            }

            if (TextUtils.isEmpty(userBeanTmp.getManageLicenseImage())) {
                manageLicenseImage0.setVisibility(View.VISIBLE);
                manageLicenseImage.setImageBitmap(null);
            } else {
                manageLicenseImage0.setVisibility(View.INVISIBLE);
                manageLicenseImage.setVisibility(View.VISIBLE);
                syncBitmap.display(manageLicenseImage, userBeanTmp.getManageLicenseImage());
            }
            // The unit type name is shown only when a unit type id is set; otherwise the empty id
            // value is shown as it is.
            String unitTypeText = userBeanTmp.getUnitType();
            if (!TextUtils.isEmpty(unitTypeText)) {
                unitTypeText = userBeanTmp.getUnitTypeName();
            }
            unitType.setText(unitTypeText);
        }
    }

    /**
     * Rebuilds userBeanTmp from two stored copies: the server response under keySaler and the
     * local draft under keyDraft. In state "2" each non-empty draft field overrides the server
     * value. In other states the server copy is used only when its userName is non-empty;
     * otherwise the draft is kept.
     */
    private void getBean() {
        userBean = userDbManager.queryLoginBean();
        String freshDat = userDbManager.querySimpleData(keySaler);
        YXUserBean localBean = new YXUserBean();
        YXUserBean freshBean = new YXUserBean();
        if (!TextUtils.isEmpty(freshDat)) {
            freshBean = (YXUserBean) freshBean.gsonToBean(freshDat);
        }
        String localDat = userDbManager.querySimpleData(keyDraft);
        if (!TextUtils.isEmpty(localDat)) {
            localBean = (YXUserBean) localBean.gsonToBean(localDat);
        }
        String dt = userBean.getState();
        if ("2".equals(dt)) {
            if (!TextUtils.isEmpty(localBean.getBusinessLicenseImage())) {
                freshBean.setBusinessLicenseImage(localBean.getBusinessLicenseImage());
            }
            if (!TextUtils.isEmpty(localBean.getManageLicenseImage())) {
                freshBean.setManageLicenseImage(localBean.getManageLicenseImage());
            }
            if (!TextUtils.isEmpty(localBean.getUnitType())) {
                freshBean.setUnitType(localBean.getUnitType());
            }

            if (!TextUtils.isEmpty(localBean.getUnitTypeName())) {
                freshBean.setUnitTypeName(localBean.getUnitTypeName());
            }
            if (!TextUtils.isEmpty(localBean.getUserName())) {
                freshBean.setUserName(localBean.getUserName());
            }
            if (!TextUtils.isEmpty(localBean.getAreaId())) {
                freshBean.setAreaId(localBean.getAreaId());
            }
            if (!TextUtils.isEmpty(localBean.getBusinessLicenseNo())) {
                freshBean.setBusinessLicenseNo(localBean.getBusinessLicenseNo());
            }
            if (!TextUtils.isEmpty(localBean.getContactPerson())) {
                freshBean.setContactPerson(localBean.getContactPerson());
            }
            if (!TextUtils.isEmpty(localBean.getContactPhone())) {
                freshBean.setContactPhone(localBean.getContactPhone());
            }
            if (!TextUtils.isEmpty(localBean.getAddress())) {
                freshBean.setAddress(localBean.getAddress());
            }
            if (!TextUtils.isEmpty(localBean.getLicenseTime())) {
                freshBean.setLicenseTime(localBean.getLicenseTime());
            }
            localBean = freshBean;
        } else {
            if (!TextUtils.isEmpty(freshBean.getUserName())) {
                localBean = freshBean;
            }
        }
        localBean.setUserId(userBean.getUserId());
        localBean.setAccessToken(userBean.getAccessToken());
        localBean.setPassWord(userBean.getPassWord());
        userBeanTmp = localBean;
    }

    /**
     * 获取页面数据,并检测填写是否符合规范
     *
     * @return
     */
    public String getData() {
        // Copies every field into userBeanTmp and returns the message of the last failing check,
        // or null. Each failing check overwrites result, so checks further down win; with the name
        // and the address both empty, the name message is returned.
        userBeanTmp.setUserId(userBean.getUserId());
        String result = null;
        // When the bean has no business licence image, the URL kept in the view tag by updateData
        // is used instead.
        String dt = userBeanTmp.getBusinessLicenseImage();
        if (TextUtils.isEmpty(dt)) {
            Object obj = businessLicenseImage.getTag();
            if (obj != null) {
                dt = (String) obj;
                userBeanTmp.setBusinessLicenseImage(dt);
            }
        }
        if (TextUtils.isEmpty(dt)) {
            result = "请选择营业执照照片";
        }
        dt = address.getText().toString().trim();
        userBeanTmp.setAddress(dt);
        if (TextUtils.isEmpty(dt)) {
            result = "请输入详细地址";
        }

        // The region comes from the area view's tag, not its visible text.
        Object obj = areaId.getTag();
        dt="";
        if (obj != null) {
            dt = (String) obj;
        }
        if (TextUtils.isEmpty(dt)) {
            result = "请选择所属区域";
        }
        // provinceId and cityId are cleared, then refilled from the address hierarchy of the
        // chosen id: level 1 gives the province, level 2 the city and level 3 the area.
        userBeanTmp.setProvinceId(null);
        userBeanTmp.setCityId(null);
        ArrayList<DbXBAddressBean> data = normalDbManager.queryAddressAllId(dt);
        for (DbXBAddressBean addressBean : data) {
            switch (addressBean.getLevel()) {
                case 1:
                    userBeanTmp.setProvinceId(addressBean.getAddressID()+"");
                    break;
                case 2:
                    userBeanTmp.setCityId(addressBean.getAddressID()+"");
                    break;
                case 3:
                    userBeanTmp.setAreaId(addressBean.getAddressID()+"");
                    break;
            }
        }
        // Without a level-3 entry, an empty areaId falls back to provinceId. An empty cityId
        // always falls back to provinceId, so a province-only pick fills all three with the same
        // id.
        if (TextUtils.isEmpty(userBeanTmp.getAreaId())) {
            userBeanTmp.setAreaId(userBeanTmp.getProvinceId());
        }
        if (TextUtils.isEmpty(userBeanTmp.getCityId())) {
            userBeanTmp.setCityId(userBeanTmp.getProvinceId());
        }
        dt = contactPhone.getText().toString().trim();
        userBeanTmp.setContactPhone(dt);
        if (TextUtils.isEmpty(dt)) {
            result = "请输入公司电话";
        }

        // Only the trimmed length is checked: "1234" fails and "12345" passes, up to 12
        // characters.
        if (!TextUtils.isEmpty(dt) && (dt.length() <5 || dt.length() >12)) {
            result = "公司电话应该5到12位数字";
        }

        dt = contactPerson.getText().toString().trim();
        userBeanTmp.setContactPerson(dt);
        if (TextUtils.isEmpty(dt)) {
            result = "请输入联系人姓名";
        }

        // The unit type has no text field; it is set only from the list picker result (request
        // code 3).
        if (TextUtils.isEmpty(userBeanTmp.getUnitType())) {
            result = "请选择单位类型";
        }

        dt = businessLicenseNo.getText().toString().trim();
        userBeanTmp.setBusinessLicenseNo(dt);
        if (TextUtils.isEmpty(dt)) {
            result = "请输入营业执照注册号";
        }

        dt = userName.getText().toString().trim();
        userBeanTmp.setUserName(dt);
        if (TextUtils.isEmpty(dt)) {
            result = "请输入单位名称";
        }

        // The draft is stored under keyDraft even when validation fails, so partly filled input
        // survives onPause and later getBean() reloads.
        String json = userBeanTmp.beanToGson();
        userDbManager.deleteSimpleData(keyDraft);
        userDbManager.saveSimpleData(keyDraft, json);
        return result;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.wp.common.ui.BaseActivity#setActions()
     */
    @Override
    public void setActions() {
        keyBottom.setOnClickListener(this);
        num1.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes: 1 is the address picker, 2 the date picker and 3 the unit type list. Each
        // is applied only when the result code is 10.
        switch (requestCode) {
            case 1: // 地址选择返回
                if (resultCode == 10) {
                    // getBean reloads userBeanTmp before the pick is applied, and getData then
                    // reads the views back, so typed text survives and the pick is saved in the
                    // draft.
                    getBean();
                    // A missing extra yields the default -3, which skips the update.
                    int addrId = data.getIntExtra("RESULT_DATA", -3);
                    String info = null;
                    if (addrId > -3) {
                        String dt = addrId + "";
                        info = dt;
                        if (!TextUtils.isEmpty(dt)) {
                            info = normalDbManager.queryAddressDetailStr(dt);
                        }
                        userBeanTmp.setAreaId(dt);
                        areaId.setText(info);
                        areaId.setTag(dt);
                    }
                    getData();
                }
                break;
            case 2: // 有效期选择返回
                if (resultCode == 10) {
                    getBean();
                    // The Calendar is formatted with Constants.sdf2 and written both to the bean
                    // and to the licenseTime view.
                    Serializable time = data.getSerializableExtra("INTENT_DATA6");
                    if (time != null) {
                        userBeanTmp.setLicenseTime(Constants.sdf2.format(((Calendar) time).getTime()));
                        ((TextView) findViewById(R.id.licenseTime)).setText(userBeanTmp.getLicenseTime());
                    }
                    getData();
                }
                break;
            case 3:
                if (resultCode == 10) {
                    Serializable serializableExtra = data.getSerializableExtra("RESULT_DATA");
                    // The instanceof test already rules out null.
                    if (serializableExtra != null && serializableExtra instanceof YXGoodBean) {
                        YXGoodBean goodBean = (YXGoodBean) serializableExtra;
                        userBeanTmp.setUnitType(goodBean.getDataId());
                        userBeanTmp.setUnitTypeName(goodBean.getDataValue());
                    }
                    // Saves the picked type into the draft, then redraws so the type name appears.
                    getData();
                    updateData();
                }
            default:
                break;
        }
        // Every result, whatever its request code, is also passed to managerOfPicture for photo
        // picks.
        managerOfPicture.picOnActivityResult(requestCode, resultCode, data); // 选择图片
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.keyBottom://提交。
            // A validation message opens a dialog and stops the submit, so the terms check runs
            // only on a valid form.
            String errorStr = getData();
                if(!TextUtils.isEmpty(errorStr)){
                    showEnsureDialog(null, null, errorStr);
                    return;
                }
                Object obj=tiaokImg.getTag();
                if(!"check".equals(obj)){
                    showEnsureDialog(null,null, R.string.read_rule);
                    return;
                }
                // salesType is set to "2" on the working copy, and a clone of it is posted as
                // request 109.
                userBeanTmp.setSalesType("2");
                YXUserBean postBean=userBeanTmp.clone();
                userInterface.requestHttp(this, callBack,109, postBean);
                break;
            // The step buttons change the static step and redraw.
            case R.id.num1:
                step = 0;
                updateData();
                break;
            case R.id.num2:
                step = 1;
                updateData();
                break;
            case R.id.num3:
                step = 2;
                updateData();
                break;
            case R.id.unitTypeOut: // 单位类型
                // Opens the list picker; the chosen item comes back under request code 3.
                Intent intent1 = new Intent();
                intent1.setClass(this, YXSelectListActivity.class);
                intent1.putExtra("INTENT_DATA", "INTENT_DATA5");
                intent1.putExtra("INTENT_DATA1", "hospitalType");
                startActivityForResult(intent1, 3);
                break;
            case R.id.licenseTimeOut: // 到期时间
                Intent intent = new Intent();
                intent.setClass(this, CalendarSelectActivity.class);
                startActivityForResult(intent, 2);
                break;
            case R.id.areaIdOut: // 地区
                intent = new Intent();
                intent.setClass(this, AddrChooseActivity.class);
                startActivityForResult(intent, 1);
                break;
            // Both photo views hand the clicked view to managerOfPicture, so the upload in
            // updateData can tell which licence the photo is for.
            case R.id.businessLicenseImage: // 营业执照
            case R.id.manageLicenseImage:// 经营许可证照片
                managerOfPicture.picOnclick(v); // 选择图片
                break;
            default:
                break;
        }
    }

    // 回调类
    private static class ReturnCallBack extends TokenCallBack {
        /**
         * ReturnCallBack handles every response for this screen. slideView is the pull layout
         * whose header it clears and whose head tasks it restarts.
         */
        private ISlideView slideView;
        private UserDbManager userDbManager;

        // 初始化回调类
        public ReturnCallBack(BaseActivity context, YXUserBean userBean, ISlideView slideView) {
            super(context, userBean);
            this.slideView = slideView;
            userDbManager = UserDbManager.instance(context);
            // Adds the two upload types and the submit type to the inherited progressTypes set.
            progressTypes.add(2114);
            progressTypes.add(2110);
            progressTypes.add(109);
        }

        @Override
        public void onStart(int type) {
            super.onStart(type);
        }

        @Override
        public void onRestart(int type) {
        }

        @Override
        public void onLoading(long totalSize, long current, int type) {
        }

        @Override
        public void onBackResult(BaseNetBean netBean, YXUserBean bean, Object obj, int type) {
            switch (type) {
                case 104:
                    // A response is stored only when obj is present and executeResult is 1. The
                    // old copy is deleted before the new JSON is saved under the static key.
                    if (obj != null && 1 == netBean.getExecuteResult()) {
                        JSONObject jsonObject = (JSONObject) obj;
                        String resultDat = jsonObject.toString();
                        userDbManager.deleteSimpleData(keyAccount);
                        userDbManager.saveSimpleData(keyAccount, resultDat);
                    }

                    break;
                case 107:
                    if (obj != null && 1 == netBean.getExecuteResult()) {
                        JSONObject jsonObject = (JSONObject) obj;
                        String resultDat = jsonObject.toString();
                        userDbManager.deleteSimpleData(keySaler);
                        userDbManager.saveSimpleData(keySaler, resultDat);
                    }
                default:
                    break;
            }
        }

        @Override
        public void onFailure(Integer errorNo, String strMsg, int type) {
            super.onFailure(errorNo, strMsg, type);
            // requestNum is the inherited count of open requests. Once it reaches zero or below it
            // is clamped to 0 and the header spinner is cleared.
            if (requestNum <= 0) {
                requestNum = 0;
                if (slideView != null) {
                    slideView.clearHeader();
                }
            }
        }

        @Override
        public void onFinalResult(BaseNetBean netBean, Object obj, String strMsg, int type, String requestParams) {
            switch (type) {
                case 104:
                    if (obj != null && 1 == netBean.getExecuteResult()) {
                        // Request 107 is sent only after 104 succeeds, through head task 1.
                        slideView.startHeadTask(1);
                    } else {
                        baseActivity.showMgs(netBean.getExecuteMessage());
                    }
                    break;
                case 107:
                    if (obj != null && 1 == netBean.getExecuteResult()) {
                        // A successful 107 calls updateData with no arguments, which runs initInfo
                        // with the newly stored record.
                        baseActivity.updateData();
                    } else {
                        baseActivity.showMgs(netBean.getExecuteMessage());
                    }
                    break;
                case 109:
                    if (obj != null && 1 == netBean.getExecuteResult()) {
                        // After a successful submit, step is set to 2 so the button hides, and
                        // head task 0 reloads both records; the chain ends in initInfo.
                        BaseActivity.isFreshAccount = true;
                        step = 2;
                        baseActivity.showEnsureDialog(null, null, R.string.act_applysuccess);
                        slideView.startHeadTask(0);
                    } else {
                        baseActivity.showEnsureDialog(null, null, netBean.getExecuteMessage());
                    }
                    break;
                case 2110:
                    if (obj != null && 1 == netBean.getExecuteResult()) {
                        // Sends the uploaded file URL back into updateData as slot 1 (manage
                        // licence) or, for 2114, slot 0 (business licence).
                        baseActivity.updateData(1, netBean.getFileUrl());
                    } else {
                        baseActivity.showMgs(netBean.getExecuteMessage());
                    }
                    break;
                case 2114:
                    if (obj != null && 1 == netBean.getExecuteResult()) {
                        baseActivity.updateData(0, netBean.getFileUrl());
                    } else {
                        baseActivity.showMgs(netBean.getExecuteMessage());
                    }
                    break;
            }
            // Runs after every final result, so the header clears once no requests remain.
            if (requestNum <= 0) {
                requestNum = 0;
                if (slideView != null) {
                    slideView.clearHeader();
                }
            }
        }
    }

}
