/*
 * Drives the dealer application form: it loads the account and applicant data from the server,
 * merges it with a locally saved draft, shows it in a three-step header, and posts the form as
 * request type 109. Data flows in a loop: startHeadTask(0) sends request 104, and its success
 * starts request 107. ReturnCallBack stores each JSON reply under keyAccount or keySaler and then
 * calls updateData(), which reaches initInfo and getBean. Form edits go through getData into the
 * keyDraft record on every pause, on picker result and after each upload, and getBean rebuilds
 * userBeanTmp from those stored records. License images are picked through ManagerOfPicture and
 * uploaded as 2114 or 2110; the returned URLs flow back into updateData as a two-value call.
 */
package com.norneto.sandeyiliao.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wp.common.common.Constants;
import com.wp.common.common.ToolOfSafe;
import com.wp.common.common.ToolOfString;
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
import com.wp.common.ui.logics.ManagerOfPicture;
import com.wp.common.ui.views.slidviews.ISlideView;
import com.wp.common.ui.views.slidviews.SlidLinearLayout;
import com.norneto.sandeyiliao.R;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 经销商注册
 */
public class YXApplyDealerActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Working copy of the form. getBean replaces it with a merge of the keySaler and keyDraft
     * records, so a value written here only survives a later initInfo call if getData has first
     * saved it to keyDraft.
     */
    private YXUserBean userBeanTmp = new YXUserBean();//根据当前用户可变化的参数
    private ReturnCallBack callBack = null;//网络请求回调
    private SyncBitmap syncBitmap;//图片加载
    private UserInterface userInterface;//用户后台
    private UserDbManager userDbManager;//用户表后台
    private ManagerOfPicture managerOfPicture;// 获取图片后台
    private NormalDbManager normalDbManager;//共用的表后台
    private YXUserBean userBean;//当前登录用户信息
    /**
     * colorYes is applied to the active step label and colorNo to the inactive ones in initInfo.
     */
    private int colorYes, colorNo;//三个步骤字，选中和为选中颜色

    private SlidLinearLayout slidLinearLayout;//页面加载
    private View areaIdOut;//所属区域点击区域
    private View unitTypeOut;//单位类型点击区域
    private View licenseTimeOut;//有效期点击区域
    private TextView keyBottom;//提交/修改按钮
    private ImageView businessLicenseImage;//营业执照图片
    private View businessLicenseImage0;//营业执照默认提示
    private ImageView manageLicenseImage;//经营许可证图片
    private View manageLicenseImage0;//经营许可证默认提示
    private TextView userName;//单位名称
    private TextView businessLicenseNo;//营业执照注册号
    private TextView contactPerson;//联系人姓名
    private TextView contactPhone;//公司电话
    private TextView areaId;//所属区域
    private TextView address;//详细地址
    private TextView licenseTime;//许可证有效期
    private TextView unitType;//单位类型
    private ImageView tiaokImg;//条款勾选图标

    private View num1, num2, num3;//数字点击区域
    private ImageView num1Img, num2Img, num3Img;//数字图标
    private TextView step1, step2, step3;//步骤字
    private ImageView line1, line2;//间隔线
    private View step1Out, step2Out, step3Out;//显示数字和字界面
    private View topWihte;//步骤白色图

    /**
     * Static, so the nested static ReturnCallBack can set it to 2 after a successful application.
     * Its value also carries over between instances of this screen. initInfo overrides it: it
     * forces 2 for states "0" and "1" and turns 2 back into 0 for any other state.
     */
    private static int step = 0;//步骤编号例如0、1、2表示步骤1、步骤2、步骤3

    private String keyUpdate;//本地表修改用缓存关键字
    /**
     * Static so the static ReturnCallBack can store the 104 reply under it; set in init.
     */
    private static String keyAccount;//本地表关键字
    private static String keySaler;//本地表关键字个人基本信息
    /**
     * Key of the local draft record. Like keySaler it is derived from the user id, so each user
     * has a separate draft.
     */
    private String keyDraft;//本地表关键字临时个人基本信息

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isYoumeng = false;
        setContentView(R.layout.yx_activity_applydealer);
        findViews();//初始化控件
        init(savedInstanceState);//初始化
        setActions();//初始化监听
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves the current form into the keyDraft record whenever the screen is left, including
        // while a picker activity is open. That lets getBean restore the typed values when the
        // picker result arrives.
        getData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the login record on every return to the screen and closes the screen when
        // ToolOfSafe.isLoginSUP rejects it.
        userBean = userDbManager.queryLoginBean();
        if (ToolOfSafe.isLoginSUP(userBean)) {

        } else {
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
        areaIdOut = findViewById(R.id.areaIdOut);
        licenseTimeOut = findViewById(R.id.licenseTimeOut);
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
        licenseTime = (TextView) findViewById(R.id.licenseTime);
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
        tiaokImg = (ImageView) findViewById(R.id.tiaokImg);

        // Sets up the terms line. The submit path in onClick later requires the tiaokImg tag to
        // equal "check" before posting.
        ToolOfViews.initTiaokuan(this,
                R.string.tiaoKuanName4,
                R.string.tiaoKuan4,
                "https://www.dealer-rules.example/medical/yxyxH5/Pages/AppCommon/yxServeRules/dealersRules.html?type=0"
        );
    }

    @Override
    public void init(Bundle savedInstanceState) {
        initTitle(finishBaseActivity, null, null, "申请成为经销商");
        //图片异步加载
        syncBitmap = SyncBitmap.create(this);
        userDbManager = UserDbManager.instance(this);
        userBean = userDbManager.queryLoginBean();

        colorYes = getResources().getColor(R.color.text_gray3);
        colorNo = getResources().getColor(R.color.text_gray5);

        // The callback gets the login bean and the refresh view. It clears the header through that
        // view once no requests remain and restarts head tasks to chain 104 into 107.
        callBack = new ReturnCallBack(this, userBean, slidLinearLayout);
        managerOfPicture = new ManagerOfPicture(this);
        userInterface = new UserInterface();
        normalDbManager = NormalDbManager.instance(this);
        syncBitmap = SyncBitmap.create(this);
        // keySaler and keyDraft share request type 107 but differ by suffix: user id "15" gives
        // "153" for the server copy and "15A3" for the draft.
        keyAccount = UserInterface.getInterfaceKey(104, null);
        keySaler = UserInterface.getInterfaceKey(107, userBean.getUserId() + "3");
        keyDraft = UserInterface.getInterfaceKey(107, userBean.getUserId() + "A3");
        //页面刷新头监听
        slidLinearLayout.setOnStartTaskListener(new ISlideView.OnStartTaskListener() {

            /**
             * 头刷新
             */
            @Override
            public void onStartHeadTask(Object... objects) {
                userBean = userDbManager.queryLoginBean();
                // Checked again here because a head task can start after the login record has
                // changed.
                if (toolOfSafe.isLogin(userBean)) {
                    Integer load = 0;
                    // The first varargs value picks the request. A missing argument means 0, so a
                    // plain refresh always starts with the account request.
                    if (null != objects && objects.length >= 1) load = (Integer) objects[0];
                    switch (load.intValue()) {

                        case 0: {//刷新头部1
                            // Type 104 sends only the user id. On success
                            // ReturnCallBack.onFinalResult calls startHeadTask(1), which lands in
                            // the case below.
                            BasePostBean data = new BasePostBean();
                            data.setUserId(userBean.getUserId());
                            userInterface.requestHttp(YXApplyDealerActivity.this, callBack, 104, data);
                        }
                        ;
                        break;
                        case 1: {//刷新头部2
                            // Type 107 also needs the access token. Its stored reply becomes the
                            // keySaler record read by getBean.
                            BasePostBean data = new BasePostBean();
                            data.setUserId(userBean.getUserId());
                            data.setAccessToken(userBean.getAccessToken());
                            userInterface.requestHttp(YXApplyDealerActivity.this, callBack, 107, data);
                        }
                        break;
                    }
                } else {
                    // The header is cleared first so the refresh indicator does not stay visible
                    // on a screen that is closing.
                    slidLinearLayout.clearHeader();
                    showMgs("未登录");
                    finish();
                }
            }

            /**
             * 无底刷新
             */
            @Override
            public void onStartFootTask(Object... position) {

            }
        });
        // Starts the 104 → 107 chain. updateData below runs at once on the data already stored,
        // and runs again when the 107 reply arrives.
        slidLinearLayout.startHeadTask(0);
        // An application under review ("0") opens directly on the third step.
        if ("0".equals(userBean.getState())) {//审核中跳过申请
            step = 2;
        }

        updateData();
    }

    @Override
    public void updateData(Object... objects) {
        super.updateData(objects);
        // Three shapes of arguments are handled. (Bitmap, path, View) means a picture was chosen
        // and must be uploaded. (Integer tag, URL) means an upload finished. Anything else,
        // including the empty array from a plain updateData() call, just redraws the form.
        if (null != objects) {
            if (objects.length == 3) {//图片设置完成时
                Object b = objects[0];
                Object p = objects[1];
                Object v = objects[2];
                // All three types must match. A call with the right count but other types does
                // nothing, not even a redraw.
                if (b instanceof Bitmap && p instanceof String && v instanceof View) {
                    String picPath = (String) p;
                    View view = (View) v;
                    BasePostBean postBean = new BasePostBean();
                    postBean.setFile(picPath);
                    // The picture is sent both as the bean's file field and as the multipart entry
                    // "file". The view id decides the request type: 2114 for the business license
                    // and 2110 for the operating license.
                    HashMap<String, String> files = new HashMap<String, String>();
                    files.put("file", picPath);
                    switch (view.getId()) {
                        case R.id.businessLicenseImage: {//营业执照图片
                            userInterface.requestHttp(this, callBack, 2114, postBean, files);
                        }
                        ;
                        break;
                        case R.id.manageLicenseImage: {//经营许可证图片
                            userInterface.requestHttp(this, callBack, 2110, postBean, files);
                        }
                        break;
                    }
                }
            } else if (objects.length == 2) {//图片上传完成时
                Object tagObject = objects[0];
                Object p = objects[1];
                // Tag 0 comes from the 2114 reply and tag 1 from the 2110 reply in
                // ReturnCallBack.onFinalResult.
                if (tagObject instanceof Integer && p instanceof String) {
                    Integer tag = (Integer) tagObject;
                    String picPath = (String) p;//图片Url
                    switch (tag.intValue()) {
                        case 0: {//营业执照图片
                            businessLicenseImage.setTag(picPath);
                            userBeanTmp.setBusinessLicenseImage(picPath);
                            // getData must run before initInfo. initInfo calls getBean, which
                            // rebuilds userBeanTmp from stored records, and the new URL would be
                            // lost if it were not first written to keyDraft.
                            getData();
                            initInfo();
                        }
                        ;
                        break;
                        case 1: {//经营许可证图片
                            manageLicenseImage.setTag(picPath);
                            userBeanTmp.setManageLicenseImage(picPath);
                            getData();
                            initInfo();
                        }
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

    /**
     * 初始化信息（第1-2步骤）
     */
    private void initInfo() {
        // Reloads userBeanTmp from the stored records, so anything not yet saved by getData is
        // discarded before the fields are filled.
        getBean();
        if (ToolOfSafe.isLoginSUP(userBean)) {

        } else {//没登录直接退出
            // isFreshAccount is an inherited flag that is set here before leaving.
            isFreshAccount = true;
            finish();
            return;
        }
        // Only states other than "0" (under review) and "1" (certified), such as "2" (rejected) or
        // none, leave the form editable.
        if (!"0".equals(userBean.getState()) && !"1".equals(userBean.getState())) {//审核中或者已认证没有步骤1，2
            // An editable form cannot stay on step 3. A leftover step of 2, for example from a
            // successful submit or a tap on num3, is reset to step 1.
            if (step == 2) {//第3步骤
                step = 0;
            }
            keyBottom.setVisibility(View.VISIBLE);
            areaIdOut.setOnClickListener(this);
            num2.setOnClickListener(null);
            num3.setOnClickListener(null);
            unitTypeOut.setOnClickListener(this);
            licenseTimeOut.setOnClickListener(this);
            businessLicenseImage.setOnClickListener(this);
            manageLicenseImage.setOnClickListener(this);
            userName.setEnabled(true);
            businessLicenseNo.setEnabled(true);
            contactPerson.setEnabled(true);
            contactPhone.setEnabled(true);
            address.setEnabled(true);
        } else {
            // Read-only mode: every picker and image click is detached, the text fields are
            // disabled and the step is forced to 2, which also hides the submit button below.
            keyBottom.setVisibility(View.GONE);
            areaIdOut.setOnClickListener(null);
            num2.setOnClickListener(null);
            num3.setOnClickListener(null);
            unitTypeOut.setOnClickListener(null);
            licenseTimeOut.setOnClickListener(null);
            businessLicenseImage.setOnClickListener(null);
            manageLicenseImage.setOnClickListener(null);
            userName.setEnabled(false);
            businessLicenseNo.setEnabled(false);
            contactPerson.setEnabled(false);
            contactPhone.setEnabled(false);
            address.setEnabled(false);
            step = 2;
        }

        // The header always highlights step 1 and always shows step2Out, whatever the value of
        // step. The value of step only controls the submit button.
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
        if (step == 2) {//步骤3
            keyBottom.setVisibility(View.GONE);
        } else {
            keyBottom.setVisibility(View.VISIBLE);
            keyBottom.setText("提交");
        }
        // The state text is passed to initTitle next to the page title. An unknown state passes
        // null.
        String state = userBean.getState();
        String stateText;
        if ("0".equals(state)) {
            stateText = "审核中";
        } else if ("1".equals(state)) {
            stateText = "已认证";
        } else if ("2".equals(state)) {
            stateText = "认证驳回";
        } else {
            stateText = null;
        }
        initTitle(finishBaseActivity, null, null, stateText, "申请成为经销商");

        userName.setText(userBeanTmp.getUserName());
        businessLicenseNo.setText(userBeanTmp.getBusinessLicenseNo());
        contactPerson.setText(userBeanTmp.getContactPerson());
        contactPhone.setText(userBeanTmp.getContactPhone());
        address.setText(userBeanTmp.getAddress());
        // The area id is shown as its full address text, but the raw id is kept in the tag, which
        // is what getData reads back.
        String areaIdTmp = userBeanTmp.getAreaId();
        String areaIdStr = areaIdTmp;
        if (!TextUtils.isEmpty(areaIdTmp)) {
            areaIdStr = normalDbManager.queryAddressDetailStr(areaIdTmp);
        }
        areaId.setText(areaIdStr);
        areaId.setTag(areaIdTmp);

        // The tag keeps the stored date string, while the text shows it with Chinese numerals. If
        // Constants.sdf2 cannot parse the string, the raw string is shown as it is.
        String licenseTimeStr = userBeanTmp.getLicenseTime();
        String licenseTimeTmp = licenseTimeStr;
        if (!TextUtils.isEmpty(licenseTimeStr)) {
            try {
                Date da = Constants.sdf2.parse(licenseTimeStr);
                Calendar licenseDate = Calendar.getInstance();
                licenseDate.setTime(da);
                licenseTimeTmp = ToolOfString.getChineseSimple("" + licenseDate.get(Calendar.YEAR)) + "年";
                // Calendar months start at 0, so 1 is added before formatting.
                licenseTimeTmp += ToolOfString.getChineseNum("" + (licenseDate.get(Calendar.MONTH) + 1)) + "月";
                licenseTimeTmp += ToolOfString.getChineseNum("" + (licenseDate.get(Calendar.DATE))) + "日";
            } catch (ParseException e) {
            }
        }
        licenseTime.setText(licenseTimeTmp);
        licenseTime.setTag(licenseTimeStr);

        // With no URL, the placeholder view is shown and the image is cleared. With a URL, the
        // placeholder is hidden (INVISIBLE keeps its space) and SyncBitmap loads the picture.
        if (TextUtils.isEmpty(userBeanTmp.getBusinessLicenseImage())) {//营业执照图片
            businessLicenseImage0.setVisibility(View.VISIBLE);
            businessLicenseImage.setImageBitmap(null);
        } else {
            businessLicenseImage0.setVisibility(View.INVISIBLE);
            businessLicenseImage.setVisibility(View.VISIBLE);
            syncBitmap.display(businessLicenseImage, userBeanTmp.getBusinessLicenseImage());
        }

        if (TextUtils.isEmpty(userBeanTmp.getManageLicenseImage())) {//经营许可证图片
            manageLicenseImage0.setVisibility(View.VISIBLE);
            manageLicenseImage.setImageBitmap(null);
        } else {
            manageLicenseImage0.setVisibility(View.INVISIBLE);
            manageLicenseImage.setVisibility(View.VISIBLE);
            syncBitmap.display(manageLicenseImage, userBeanTmp.getManageLicenseImage());
        }

        // The display name is shown only when a type id exists. With no id, the empty id itself is
        // set, which leaves the field blank.
        String val = userBeanTmp.getUnitType();//单位类型是必选
        if (!TextUtils.isEmpty(val)) {
            val = userBeanTmp.getUnitTypeName();
        }
        unitType.setText(val);
    }


    /**
     * 获取最新userBeanTmp
     */
    private void getBean() {
        // Rebuilds userBeanTmp from stored data and discards any edits not yet saved by getData.
        // keySaler is the server copy and keyDraft is the local draft.
        userBean = userDbManager.queryLoginBean();

        // The server record can be missing before the first 107 reply arrives. In that case
        // freshBean stays a fresh empty bean.
        String data = userDbManager.querySimpleData(keySaler);
        YXUserBean localBean = new YXUserBean();
        YXUserBean freshBean = new YXUserBean();
        if (!TextUtils.isEmpty(data)) {
            freshBean = (YXUserBean) freshBean.gsonToBean(data);
        }

        data = userDbManager.querySimpleData(keyDraft);
        if (!TextUtils.isEmpty(data)) {
            localBean = (YXUserBean) localBean.gsonToBean(data);
        }

        // For a rejected application ("2"), each non-empty draft field overrides the server value,
        // so only fields the user has actually filled replace the server data. Draft fields that
        // are empty keep the server value.
        String state = userBean.getState();
        if ("2".equals(state)) {//只有认证驳回才判断更新最新的这次申请信息（待审核和认证都是网络链接）
            if (!TextUtils.isEmpty(localBean.getBusinessLicenseImage())) {//营业执照图
                freshBean.setBusinessLicenseImage(localBean.getBusinessLicenseImage());
            }
            if (!TextUtils.isEmpty(localBean.getManageLicenseImage())) {//经营许可证图
                freshBean.setManageLicenseImage(localBean.getManageLicenseImage());
            }
            if (!TextUtils.isEmpty(localBean.getUserName())) {//单位名称
                freshBean.setUserName(localBean.getUserName());
            }
            if (!TextUtils.isEmpty(localBean.getUnitType())) {//单位类型
                freshBean.setUnitType(localBean.getUnitType());
            }
            if (!TextUtils.isEmpty(localBean.getUnitTypeName())) {//单位类型名称
                freshBean.setUnitTypeName(localBean.getUnitTypeName());
            }
            if (!TextUtils.isEmpty(localBean.getAreaId())) {//所属区域
                freshBean.setAreaId(localBean.getAreaId());
            }
            if (!TextUtils.isEmpty(localBean.getBusinessLicenseNo())) {//营业执照注册号
                freshBean.setBusinessLicenseNo(localBean.getBusinessLicenseNo());
            }
            if (!TextUtils.isEmpty(localBean.getContactPerson())) {//联系人
                freshBean.setContactPerson(localBean.getContactPerson());
            }
            if (!TextUtils.isEmpty(localBean.getContactPhone())) {//公司电话
                freshBean.setContactPhone(localBean.getContactPhone());
            }
            if (!TextUtils.isEmpty(localBean.getAddress())) {//详细地址
                freshBean.setAddress(localBean.getAddress());
            }
            if (!TextUtils.isEmpty(localBean.getLicenseTime())) {//许可证有效期
                freshBean.setLicenseTime(localBean.getLicenseTime());
            }
            localBean = freshBean;
        } else if (!TextUtils.isEmpty(freshBean.getUserName())) {//服务器已有单位名称时使用服务器数据
            // In other states the server copy wins only once it has a unit name. Otherwise the
            // draft, or an empty bean, is used.
            localBean = freshBean;
        }
        // Credentials always come from the current login record, not from either stored copy.
        localBean.setUserId(userBean.getUserId());
        localBean.setAccessToken(userBean.getAccessToken());
        localBean.setPassWord(userBean.getPassWord());
        userBeanTmp = localBean;
    }

    /**
     * 收集表单数据并缓存，返回校验错误提示（无错误时为null）
     */
    public String getData() {
        // Every check below overwrites error, so the message returned belongs to the last failing
        // check in code order. Unit name is checked last, so an empty name is reported even when a
        // license image is also missing.
        String error = null;
        userBeanTmp.setUserId(userBean.getUserId());
        // An image URL already in userBeanTmp takes priority. The ImageView tag, set when an
        // upload finishes, is only a fallback.
        String dt = userBeanTmp.getManageLicenseImage();//经营许可证图片
        if (TextUtils.isEmpty(dt)) {
            Object tagObj = manageLicenseImage.getTag();
            if (null != tagObj) {
                dt = (String) tagObj;
                userBeanTmp.setManageLicenseImage(dt);
            }
        }
        if (TextUtils.isEmpty(dt)) {
            error = "请选择经营许可证或生产许可证";
        }

        dt = userBeanTmp.getBusinessLicenseImage();//营业执照图片
        if (TextUtils.isEmpty(dt)) {
            Object tagObj = businessLicenseImage.getTag();
            if (null != tagObj) {
                dt = (String) tagObj;
                userBeanTmp.setBusinessLicenseImage(dt);
            }
        }
        if (TextUtils.isEmpty(dt)) {
            error = "请选择营业执照照片";
        }

        dt = address.getText().toString().trim();//详细地址
        userBeanTmp.setAddress(dt);
        if (TextUtils.isEmpty(dt)) {
            error = "请输入详细地址";
        }

        // The area id is read from the label's tag, which onActivityResult and initInfo keep in
        // step with userBeanTmp.
        Object tagObj = areaId.getTag();//所属区域
        dt = "";
        if (null != tagObj) {
            dt = (String) tagObj;
        }
        if (TextUtils.isEmpty(dt)) {
            error = "请选择所属区域";
        }
        // Province and city are recomputed from the address chain on each call. A level-1 entry
        // gives the province, level 2 the city and level 3 the area.
        userBeanTmp.setProvinceId(null);
        userBeanTmp.setCityId(null);
        ArrayList<DbXBAddressBean> data = normalDbManager.queryAddressAllId(dt);
        for (DbXBAddressBean d : data) {
            switch (d.getLevel()) {
                case 1://省级
                    userBeanTmp.setProvinceId("" + d.getAddressID());
                    break;
                case 2://地市级
                    userBeanTmp.setCityId("" + d.getAddressID());
                    break;
                case 3://县区级
                    userBeanTmp.setAreaId("" + d.getAddressID());
                    break;
            }
        }
        // When the chain has no city or the area id is empty, the province id fills the gap. For
        // example, a chain with only a level-1 entry 11 yields province 11, city 11 and, if it was
        // empty, area 11.
        if (TextUtils.isEmpty(userBeanTmp.getAreaId())) {
            userBeanTmp.setAreaId(userBeanTmp.getProvinceId());
        }
        if (TextUtils.isEmpty(userBeanTmp.getCityId())) {
            userBeanTmp.setCityId(userBeanTmp.getProvinceId());
        }

        dt = contactPhone.getText().toString().trim();//公司电话
        userBeanTmp.setContactPhone(dt);
        if (TextUtils.isEmpty(dt)) {
            error = "请输入公司电话";
        }
        // The length check counts characters after trimming: "1234" fails and "12345" passes. An
        // empty phone keeps the "please enter" message instead.
        if (!TextUtils.isEmpty(dt) && (dt.length() < 5 || dt.length() > 12)) {
            error = "公司电话应该5到12位数字";
        }

        dt = contactPerson.getText().toString().trim();//联系人
        userBeanTmp.setContactPerson(dt);
        if (TextUtils.isEmpty(dt)) {
            error = "请输入联系人姓名";
        }

        // The date is read from the tag, not the displayed Chinese text. A missing tag leaves the
        // earlier userBeanTmp value untouched but still reports an error.
        tagObj = licenseTime.getTag();//许可证有效期
        dt = "";
        if (null != tagObj) {
            dt = (String) tagObj;
            userBeanTmp.setLicenseTime(dt);
        }
        if (TextUtils.isEmpty(dt)) {
            error = "请选择许可证有效期";
        }

        dt = userBeanTmp.getUnitType();//单位类型
        if (TextUtils.isEmpty(dt)) {
            error = "请选择单位类型";
        }

        dt = businessLicenseNo.getText().toString().trim();//营业执照注册号
        userBeanTmp.setBusinessLicenseNo(dt);
        if (TextUtils.isEmpty(dt)) {
            error = "请输入营业执照注册号";
        }

        dt = userName.getText().toString().trim();//单位名称
        userBeanTmp.setUserName(dt);
        if (TextUtils.isEmpty(dt)) {
            error = "请输入单位名称";
        }

        // The draft is saved whether or not validation failed. This lets onPause and the picker
        // results keep partial input.
        dt = userBeanTmp.beanToGson();
        userDbManager.deleteSimpleData(keyDraft);
        userDbManager.saveSimpleData(keyDraft, dt);
        return error;
    }

    @Override
    public void setActions() {
        // Only num1 is attached here. The num2 and num3 listeners are cleared in initInfo, and the
        // other click targets are attached there according to state.
        keyBottom.setOnClickListener(this);
        num1.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            case 1: {//地址选择
                if (resultCode == 10) {// 返回成功区域编号
                    // getBean runs first so the selection is applied on top of the draft that
                    // onPause saved when the picker opened.
                    getBean();
                    int resultData = data.getIntExtra("RESULT_DATA", -3);
                    // -3 is the default when RESULT_DATA is missing, so only a delivered id is
                    // accepted.
                    if (resultData > -3) {
                        String val = resultData + "";//地址id
                        String valStr = val;//地址
                        if (!TextUtils.isEmpty(val)) {
                            valStr = normalDbManager.queryAddressDetailStr(val);
                        }
                        userBeanTmp.setAreaId(val);
                        areaId.setText(valStr);
                        areaId.setTag(val);
                    }
                    getData();
                }
            }
            ;
            break;
            case 2: {//选择有效期
                if (resultCode == 10) {// 返回成功
                    getBean();
                    int year = data.getIntExtra("INTENT_DATA1", -1);
                    int month = data.getIntExtra("INTENT_DATA2", -1);
                    int day = data.getIntExtra("INTENT_DATA3", -1);
                    // The Calendar object decides validity. The separate year, month and day
                    // extras are only used to build the display text.
                    Serializable timeObj = data.getSerializableExtra("INTENT_DATA6");
                    if (null != timeObj) {
                        Calendar canlendar = (Calendar) timeObj;
                        Calendar now = Calendar.getInstance();
                        // A date up to the current moment is rejected. Both the text and the tag
                        // are cleared, so getData will then report the missing date.
                        if (now.after(canlendar)) {
                            licenseTime.setText(null);
                            licenseTime.setTag(null);
                            showEnsureDialog(null, null, "许可证有效期必须超过今天");
                        } else {
                            String val = ToolOfString.getChineseSimple("" + year) + "年";
                            val += ToolOfString.getChineseNum("" + month) + "月";
                            val += ToolOfString.getChineseNum("" + day) + "日";
                            licenseTime.setText(val);
                            // The tag stores the Constants.sdf2 form that initInfo parses back.
                            licenseTime.setTag(Constants.sdf2.format(canlendar.getTime()));
                        }
                    }
                    getData();
                }
            }
            ;
            break;
            case 3: {//取回选择单位类型
                if (resultCode == 10) {
                    // The chosen item carries the type id in getDataId and its label in
                    // getDataValue. Any other result type is ignored.
                    Serializable resultData = data.getSerializableExtra("RESULT_DATA");
                    if (null != resultData && resultData instanceof YXGoodBean) {
                        YXGoodBean unitTypeBean = (YXGoodBean) resultData;
                        userBeanTmp.setUnitType(unitTypeBean.getDataId());//单位类型
                        userBeanTmp.setUnitTypeName(unitTypeBean.getDataValue());//单位类型名称
                    }
                    getData();
                    // Redraws through initInfo, which rebuilds userBeanTmp from the draft saved
                    // just above.
                    updateData();
                }
            }
            ;
            break;
        }
        // Every activity result, including request codes 1 to 3, is also handed to
        // managerOfPicture for image picking.
        managerOfPicture.picOnActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.keyBottom: {//申请提交
                // getData both validates and saves the draft, so a rejected submit still keeps the
                // entered values.
                String error = getData();
                if (!TextUtils.isEmpty(error)) {
                    showEnsureDialog(null, null, error);
                    return;
                }
                Object tiaokuanTag = tiaokImg.getTag();
                if(!"check".equals(tiaokuanTag)) {
                    showEnsureDialog(null, null, R.string.read_rule);
                    return;
                }
                // Sales type "3" is set before submitting, and a clone is posted rather than
                // userBeanTmp itself.
                userBeanTmp.setSalesType("3");
                YXUserBean postBean = userBeanTmp.clone();
                userInterface.requestHttp(this, callBack, 109, postBean);

            }
            ;
            break;
            // Step buttons only set step and redraw. initInfo may then change step again according
            // to the application state.
            case R.id.num2: {//第2步骤
                step = 1;
                updateData();
            }
            ;
            break;
            case R.id.num1: {//第1步骤
                step = 0;
                updateData();
            }
            ;
            break;
            case R.id.num3: {//第3步骤
                step = 2;
                updateData();
            }
            ;
            break;
            case R.id.unitTypeOut: {//选择单位类型
                Intent intent = new Intent();
                intent.setClass(this, YXSelectListActivity.class);
                intent.putExtra("INTENT_DATA", "INTENT_DATA5");//单位类型
                intent.putExtra("INTENT_DATA1", "salespersonType");//单位类型
                startActivityForResult(intent, 3);

            }
            ;
            break;
            case R.id.licenseTimeOut: {//有效期点击区域
                Intent intent = new Intent();
                intent.setClass(this, CalendarSelectActivity.class);
                startActivityForResult(intent, 2);
            }
            ;
            break;
            case R.id.areaIdOut: {//所属区域点击区域
                Intent intent = new Intent();
                intent.setClass(this, AddrChooseActivity.class);
                startActivityForResult(intent, 1);
            }
            ;
            break;
            // Both license images share one picker. ManagerOfPicture receives the clicked view,
            // and that view's id later selects upload type 2114 or 2110.
            case R.id.businessLicenseImage:// 营业执照
            case R.id.manageLicenseImage: {//经营许可证
                managerOfPicture.picOnclick(v);
            }
            ;
            break;
        }
    }

    /**
     * Routes network replies for this screen. onBackResult persists the 104 and 107 JSON.
     * onFinalResult chains 104 into 107, redraws after 107, handles the 109 submit and sends
     * upload URLs back to updateData. It is static, so it reaches the activity only through the
     * inherited baseActivity and the static fields.
     */
    private static class ReturnCallBack extends TokenCallBack {

        private ISlideView slideView;

        public ReturnCallBack(BaseActivity activity, YXUserBean userBean, ISlideView slideView) {
            super(activity, userBean);
            this.slideView = slideView;
            // Uses its own UserDbManager instance because the static class cannot read the
            // activity's field.
            userDbManager = UserDbManager.instance(activity);
            // Registers these three request types in the inherited progressTypes collection. The
            // 104 and 107 refresh requests are not registered.
            progressTypes.add(2114);//营业执照
            progressTypes.add(2110);//经营许可证
            progressTypes.add(109);//申请成为经销商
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

        private UserDbManager userDbManager;

        @Override
        public void onBackResult(BaseNetBean baseNetBean, YXUserBean userBean, Object data, int type) {
            switch (type) {
                // Only successful replies (execute result 1) with data replace the stored record.
                // The old record is deleted first, then the new JSON text is saved.
                case 104:
                    if (data != null && 1 == baseNetBean.getExecuteResult()) {
                        JSONObject obj = (JSONObject) data;
                        String val = obj.toString();
                        userDbManager.deleteSimpleData(keyAccount);
                        userDbManager.saveSimpleData(keyAccount, val);
                    }
                    ;
                    break;
                case 107:
                    if (data != null && 1 == baseNetBean.getExecuteResult()) {
                        JSONObject obj = (JSONObject) data;
                        String val = obj.toString();
                        userDbManager.deleteSimpleData(keySaler);
                        userDbManager.saveSimpleData(keySaler, val);
                    }
                    ;
                    break;
            }
        }

        @Override
        public void onFailure(Integer StatusCode, String errorMsg, int type) {
            super.onFailure(StatusCode, errorMsg, type);
            // requestNum is an inherited counter. Once it is 0 or below it is set back to 0 and
            // the refresh header is cleared, so a failure does not leave the indicator running.
            if (requestNum <= 0) {
                requestNum = 0;
                if (null != slideView) {
                    slideView.clearHeader();
                }
            }
        }

        @Override
        public void onFinalResult(BaseNetBean baseNetBean, Object data, String errorMsg, int type, String requestData) {
            switch (type) {
                case 104://访问账户
                    // The 104 success starts head task 1, which sends request 107. Any failure
                    // shows the server message and stops the chain.
                    if (data != null && 1 == baseNetBean.getExecuteResult()) {
                        slideView.startHeadTask(1);
                    } else {
                        baseActivity.showMgs(baseNetBean.getExecuteMessage());
                    }
                    ;
                    break;
                case 107://访问临时用户
                    if (data != null && 1 == baseNetBean.getExecuteResult()) {
                        // A plain updateData() call reaches initInfo, which reads the keySaler
                        // record that onBackResult has just stored.
                        baseActivity.updateData();
                    } else {
                        baseActivity.showMgs(baseNetBean.getExecuteMessage());
                    }
                    ;
                    break;
                case 109://申请成为经销商
                    if (data != null && 1 == baseNetBean.getExecuteResult()) {
                        // After a successful application, step becomes 2 and a full refresh
                        // restarts at 104, so the redraw uses the server's new record.
                        isFreshAccount =true;
                        step =2;
                        baseActivity.showEnsureDialog(null,null,R.string.act_applysuccess);
                        slideView.startHeadTask(0);
                    } else {
                        baseActivity.showEnsureDialog(null,null,baseNetBean.getExecuteMessage());
                    }
                    ;
                    break;
                // The file URL from the reply is passed back with tag 0 (business license) or tag
                // 1 (operating license) to updateData's two-value branch.
                case 2114: {//营业执照
                    if (data != null && 1 == baseNetBean.getExecuteResult()) {
                        baseActivity.updateData(0, baseNetBean.getFileUrl());
                    } else {
                        baseActivity.showMgs(baseNetBean.getExecuteMessage());
                    }
                }
                ;
                break;
                case 2110: {//经营许可证
                    if (data != null && 1 == baseNetBean.getExecuteResult()) {
                        baseActivity.updateData(1, baseNetBean.getFileUrl());
                    } else {
                        baseActivity.showMgs(baseNetBean.getExecuteMessage());
                    }
                }
                break;
            }
            // The same counter check as in onFailure clears the header once the last pending
            // request has finished.
            if (requestNum <= 0) {
                requestNum = 0;
                if (null != slideView) {
                    slideView.clearHeader();
                }
            }
        }
    }
}
