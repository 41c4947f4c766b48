/*
 * Runs a supplier (供应商) application form. It loads the user's account and any supplier record from
 * the server, merges them with a locally saved draft, lets the user fill text fields, pick a
 * region and a licence expiry date, and upload two licence photos, then submits the form. Loading
 * is a chain driven by the slide layout's head task: task 0 requests type 104, whose success
 * starts task 1 for type 145, whose success redraws the form from the stored copies. Form contents
 * live in userBeanTmp: getData copies the views into it and writes the draft, and getBean rebuilds
 * it from storage. The static step field and the login bean's state decide whether the form is
 * editable and whether the submit button shows.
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
import com.wp.common.common.LogActs;
import com.wp.common.common.ToolOfSafe;
import com.wp.common.common.ToolOfString;
import com.wp.common.common.ToolOfViews;
import com.wp.common.database.beans.DbXBAddressBean;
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
 * 企业认证
 */
public class YXApplyFactoryActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Shared by every instance and also written by ReturnCallBack after a successful submit. A
     * value of 2 means the review view, in which initInfo hides the submit button; initInfo resets
     * a 2 back to 0 whenever the state is neither "0" nor "1".
     */
    private static int step = 0;
    /**
     * Login bean, re-read from UserDbManager in onResume, getBean and the head task. Its state
     * ("0" under review, "1" certified, "2" rejected, as initInfo labels them) decides how the
     * form is filled and locked.
     */
    private YXUserBean userBean;
    private UserDbManager userDbManager;
    /**
     * Working copy of the form, replaced by getBean and filled from the views by getData; it is
     * what gets saved as the draft and, cloned, submitted.
     */
    private YXUserBean userBeanTmp = new YXUserBean();
    private ReturnCallBack callBack = null;
    private ManagerOfPicture managerOfPicture ;
    private UserInterface userInterface;
    private NormalDbManager normalDbManager;
    private SyncBitmap syncBitmap;
    /**
     * These are static so that the static ReturnCallBack can store query results under the same
     * keys this activity reads. keySaler holds the server copy of the supplier data. keyDraft is
     * the local draft.
     */
    private static String keySaler,  keyAccount;
    /**
     * Built from the same interface type as keySaler but with an "A" suffix on the user id, which
     * gives the draft its own storage entry.
     */
    private String keyDraft;
    private TextView keyBottom;
    
    private ImageView line1,line2;
    /**
     * areaIdOut and licenseTimeOut are the tap areas that open the region and date pickers.
     */
    private View num1,num2,num3,areaIdOut,licenseTimeOut,topWihte,step1Out,step2Out,step3Out;
    private TextView step1,step2,step3;
    private ImageView num1Img,num2Img,num3Img;
    /**
     * Text colours for the step indicator: colorYes for the highlighted step label, colorNo for
     * the others.
     */
    private int colorYes,colorNo;
    
    private SlidLinearLayout slidLinearLayout;
    
    private TextView  factoryName,businessLicenseNo,
 contactPerson,contactPhone,areaId,address,licenseTime;
    private ImageView businessLicenseImage,manageLicenseImage,tiaokImg;
    /**
     * Placeholder views shown in place of each licence image while no image path is known.
     */
    private View businessLicenseImage0,manageLicenseImage0;
    private String  keyUpdate;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isYoumeng = false;
        setContentView(R.layout.yx_activity_applyfactory);
        // findViews must run before init, because init hands slidLinearLayout to the callback and
        // starts the first load, and both touch the views.
        findViews();
        init(savedInstanceState);
        setActions();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves the current field values as a draft whenever the screen leaves the foreground, so
        // edits survive leaving; the validation message it returns is ignored here.
        getData();//先保存数据
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // The login can change while another screen is on top, so it is checked again on each
        // resume; a user who fails isLoginSUP sees a message and the activity closes.
        userBean = userDbManager.queryLoginBean();
        if(!ToolOfSafe.isLoginSUP(userBean)){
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
        factoryName= (TextView) findViewById(R.id.factoryName);
        businessLicenseNo= (TextView) findViewById(R.id.businessLicenseNo);
        businessLicenseImage= (ImageView) findViewById(R.id.businessLicenseImage);
        manageLicenseImage= (ImageView) findViewById(R.id.manageLicenseImage);
        businessLicenseImage0=findViewById(R.id.businessLicenseImage0);
        manageLicenseImage0 =findViewById(R.id.manageLicenseImage0);
        contactPerson= (TextView) findViewById(R.id.contactPerson);
        contactPhone= (TextView) findViewById(R.id.contactPhone);
        areaId= (TextView) findViewById(R.id.areaId);
        address= (TextView) findViewById(R.id.address);
        licenseTime= (TextView) findViewById(R.id.licenseTime);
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
        topWihte= findViewById(R.id.topWihte);
        tiaokImg= (ImageView) findViewById(R.id.tiaokImg);
        // onClick expects tiaokImg's tag to be "check" once the terms are accepted, and refuses to
        // submit otherwise.
        ToolOfViews.initTiaokuan(this, R.string.tiaoKuanName1, R.string.tiaoKuan1,
                "https://www.rules.example/medical/yxyxH5/Pages/AppCommon/yxServeRules/firmRules.html?type=0");
    }
    
    @Override
    public void init(Bundle savedInstanceState) {
        initTitle(finishBaseActivity, null, null,"申请成为供应商");
        syncBitmap = SyncBitmap.create(this);
        
        
        userDbManager = UserDbManager.instance(this);
        userBean = userDbManager.queryLoginBean();
        colorYes = getResources().getColor(R.color.text_gray3);
        colorNo = getResources().getColor(R.color.text_gray5);
        
        // The callback gets the login bean as it is at this point and the slide layout, which it
        // uses to chain the next load and to clear the header once requests finish.
        callBack = new ReturnCallBack(this, userBean,slidLinearLayout);
        managerOfPicture = new ManagerOfPicture(this);
        userInterface = new UserInterface();
        
        normalDbManager = NormalDbManager.instance(this);
        syncBitmap = SyncBitmap.create(this);
        
        // Storage keys for the cached responses. keyAccount and keySaler are read by the static
        // ReturnCallBack, while keyDraft is used only by this activity.
        keyAccount = UserInterface.getInterfaceKey(104, null);
        keySaler  = UserInterface.getInterfaceKey(145, ""+userBean.getUserId());
        keyDraft  = UserInterface.getInterfaceKey(145, userBean.getUserId()+"A");
        
        // The head task argument selects the load. Task 0 requests the personal account (type 104)
        // with the user id only; task 1 requests the supplier record (type 145) with user id and
        // access token. Task 1 is started by ReturnCallBack when 104 succeeds, so the two run in
        // that order.
        slidLinearLayout.setOnStartTaskListener(new ISlideView.OnStartTaskListener() {
            
            @Override
            public void onStartHeadTask(Object... obj) {
                userBean = userDbManager.queryLoginBean();
                if(toolOfSafe.isLogin(userBean)){
                    // With no argument the task defaults to 0, the account query.
                    Integer where = 0;
                    if(obj != null && obj.length >= 1){
                        where = (Integer)obj[0];
                    }
                    switch (where) {
                    case 0:
                        BasePostBean postBean = new BasePostBean();
                        postBean.setUserId(userBean.getUserId());
                        
                        userInterface.requestHttp(YXApplyFactoryActivity.this, callBack, 104, postBean);// 104 = 个人帐号查询
                        break;
                    case 1:
                        BasePostBean postBean1 = new BasePostBean();
                        postBean1.setUserId(userBean.getUserId());
                        postBean1.setAccessToken(userBean.getAccessToken());
                        userInterface.requestHttp(YXApplyFactoryActivity.this, callBack, 145, postBean1);// 145 = 代表商查询
                        break;
                    default:
                        break;
                    }
                }else{
                    // The refresh header is cleared here before finishing, because no request is
                    // sent that would clear it from the callback.
                    slidLinearLayout.clearHeader();
                    showMgs("未登录");
                    finish();
                }
            }
            
            @Override
            public void onStartFootTask(Object... obj) {
                
            }
        
        });
        // Starts the load chain. Its results arrive later, so the updateData call below first
        // draws the form from whatever server copy and draft are already stored.
        slidLinearLayout.startHeadTask(0);//数据初始化
        // An application under review ("0") opens straight in the review view.
        if("0".equals(userBean.getState())){//审核中
            step = 2;
        }
        updateData();
    }
    
    @Override
    public void updateData(Object... obj) {
        super.updateData(obj);
        if(obj != null){
            if (obj.length == 3) {
                Object obj1 = obj[0];
                Object obj2 = obj[1];
                Object obj3 = obj[2];
                if (obj1 instanceof Bitmap && obj2 instanceof String
                        && obj3 instanceof View) {
                    String filePath = (String) obj2;
                    final View view = (View) obj3;
                    BasePostBean postBean = new BasePostBean();
                    postBean.setFile(filePath);
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("file", filePath);
                    // The view id picks the upload type: the business licence image uses 2114 and
                    // the operating licence 2110. ReturnCallBack maps these back to indices 0 and
                    // 1 for the two-argument branch below.
                    switch (view.getId()) {
                    case R.id.businessLicenseImage://营业
                        userInterface.requestHttp(this, callBack, 2114, postBean, map);// 2114 = 图片上传 营业
                        break;
                    case R.id.manageLicenseImage://经营
                        userInterface.requestHttp(this, callBack, 2110, postBean, map);// 2110  = 图片上传 经营
                        break;
                    default:
                        break;
                    }
                }
            } else if (obj.length == 2) {//刷新图片
                Object obj1 = obj[0];
                Object obj2 = obj[1];
                if (obj1 instanceof Integer && obj2 instanceof String) {
                    Integer index = (Integer) obj1;
                    String filePath = (String) obj2;
                    // The URL is put on both the view tag and the working bean and saved to the
                    // draft by getData; initInfo then reloads from storage and redraws.
                    switch (index) {
                    case 1://1是许可证
                        manageLicenseImage.setTag(filePath);
                        userBeanTmp.setManageLicenseImage(filePath);
                        getData();
                        initInfo();
                        break;
                    case 0://0是营业执照
                        businessLicenseImage.setTag(filePath);
                        userBeanTmp.setBusinessLicenseImage(filePath);
                        getData();
                        initInfo();
                        break;
                    default:
                        break;
                    }
                }
            }else{
                initInfo();
            }
        }else{
            initInfo();
        }
    }

    /**
     * Reloads the working bean through getBean, then sets editability, the step indicator, the
     * title badge and every field from it. A user who fails isLoginSUP is sent away with
     * isFreshAccount set.
     */
    private void initInfo() {
        getBean();
        if(!ToolOfSafe.isLoginSUP(userBean)){
            isFreshAccount = true;
            finish();
        }else{
            // Only states other than "0" and "1" are editable, for example "2" after a rejection
            // or an empty state before any application. These states drop a leftover review step
            // back to 0.
            if(!"0".equals(userBean.getState()) && !"1".equals(userBean.getState())){
                if(step == 2){
                    step = 0;
                }
                keyBottom.setVisibility(View.VISIBLE);
                areaIdOut.setOnClickListener(this);
                num2.setOnClickListener(null);
                num3.setOnClickListener(null);
                licenseTimeOut.setOnClickListener(this);
                businessLicenseImage.setOnClickListener(this);
                manageLicenseImage.setOnClickListener(this);
                this.factoryName.setEnabled(true);
                this.businessLicenseNo.setEnabled(true);
                this.contactPerson.setEnabled(true);
                this.contactPhone.setEnabled(true);
                this.address.setEnabled(true);
            }else{
                // Locked states remove every picker and image click handler and disable the text
                // fields, so no edit can reach the draft; step is forced to 2 so the submit button
                // stays hidden.
                this.keyBottom.setVisibility(View.GONE);
                this.areaIdOut.setOnClickListener(null);
                this.num2.setOnClickListener(null);
                this.num3.setOnClickListener(null);
                this.licenseTimeOut.setOnClickListener(null);
                this.businessLicenseImage.setOnClickListener(null);
                this.manageLicenseImage.setOnClickListener(null);
                this.factoryName.setEnabled(false);
                this.businessLicenseNo.setEnabled(false);
                this.contactPerson.setEnabled(false);
                this.contactPhone.setEnabled(false);
                this.address.setEnabled(false);
                step = 2;
            }
            
            // The indicator is drawn the same way every time: step 1 is highlighted and only the
            // step 2 panel is visible. Whatever step holds, it only decides whether the submit
            // button shows.
            num1Img.setBackgroundResource(R.drawable.yx_num1);
            step1.setTextColor(colorYes);
            num2Img.setBackgroundResource(R.drawable.yx_num2p);
            step2.setTextColor(colorNo);
            line1.setBackgroundResource(R.drawable.yx_line1p);
            num3Img.setBackgroundResource(R.drawable.yx_num3p);
            step3.setTextColor(colorNo);
            line2.setBackgroundResource(R.drawable.yx_line1p);
            this.step1Out.setVisibility(View.GONE);
            this.step2Out.setVisibility(View.VISIBLE);
            this.step3Out.setVisibility(View.GONE);
            this.topWihte.setVisibility(View.GONE);
            if(step == 2){//显示审核中
                this.keyBottom.setVisibility(View.GONE);
            }else{
                this.keyBottom.setVisibility(View.VISIBLE);
                this.keyBottom.setText("提交");
                
            }
            // Maps the state to a title badge text; unknown or empty states pass null as the
            // badge.
            String state = userBean.getState();
            if("0".equals(state)){
                state = "审核中";
            }else if("1".equals(state)){
                state = "已认证";
            }else if("2".equals(state)){
                state = "认证驳回";
            }else{
                state = null;
            }
            initTitle(finishBaseActivity, null, null,state,"申请成为供应商");
            
            this.factoryName.setText(userBeanTmp.getFactoryName());
            this.businessLicenseNo.setText(userBeanTmp.getBusinessLicenseNo());
            this.contactPerson.setText(userBeanTmp.getContactPerson());
            this.contactPhone.setText(userBeanTmp.getContactPhone());
            
            this.address.setText(userBeanTmp.getAddress());
            // The raw region id is kept in the tag for getData. The text shows the address string
            // looked up from the local address table, and an empty id is shown as it is.
            String areaId2 = userBeanTmp.getAreaId();
            
            String detailAddr = areaId2;
            if (!TextUtils.isEmpty(areaId2)) {
                detailAddr = normalDbManager.queryAddressDetailStr(areaId2);
            }
            this.areaId.setText(detailAddr);  
            this.areaId.setTag(areaId2);
            
            
            // The stored expiry date is parsed with Constants.sdf2 and shown in Chinese numerals.
            // The tag keeps the stored string, so getData writes back exactly what was stored. If
            // parsing fails, the raw string stays as the displayed text.
            String licenseTime2 = userBeanTmp.getLicenseTime();
            String informalTime = licenseTime2;
            if (!TextUtils.isEmpty(licenseTime2)) {
                try {
                    Date date1 = Constants.sdf2.parse(licenseTime2);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date1);
                    // 转为中文日期
                    informalTime = "" + calendar.get(Calendar.YEAR);
                    informalTime = ToolOfString.getChineseSimple(informalTime) + "年";
                    informalTime += ToolOfString.getChineseNum("" + (calendar.get(Calendar.MONTH) + 1))
                            + "月";// 月份从0开始计算
                    informalTime += ToolOfString.getChineseNum("" + calendar.get(Calendar.DATE)) + "日";
                } catch (ParseException e) {
                }
            }
            this.licenseTime.setText(informalTime);
            this.licenseTime.setTag(licenseTime2); // 保存原始的数据
            
            // With no stored path, the placeholder shows and the image is blanked. With a path,
            // SyncBitmap loads it into the view.
            if (TextUtils.isEmpty(userBeanTmp.getBusinessLicenseImage())) {
                this.businessLicenseImage0.setVisibility(View.VISIBLE);
                this.businessLicenseImage.setImageBitmap(null);
            } else {
                this.businessLicenseImage0.setVisibility(View.INVISIBLE);
                this.businessLicenseImage.setVisibility(View.VISIBLE);
                // 进行图片的加载
                syncBitmap.display(this.businessLicenseImage, userBeanTmp.getBusinessLicenseImage());
            }
            
            if (TextUtils.isEmpty(userBeanTmp.getManageLicenseImage())) {
                this.manageLicenseImage0.setVisibility(View.VISIBLE);
                this.manageLicenseImage.setImageBitmap(null);
            } else {
                this.manageLicenseImage0.setVisibility(View.INVISIBLE);
                this.manageLicenseImage.setVisibility(View.VISIBLE);
                syncBitmap.display(this.manageLicenseImage, userBeanTmp.getManageLicenseImage());
            }
        }
        
    }
    

    
    
    /**
     * Rebuilds userBeanTmp from two stored JSON copies: the server supplier record under keySaler
     * and the draft under keyDraft. A missing copy leaves an empty bean in its place.
     */
    private void getBean() { // 读取数据
        userBean = userDbManager.queryLoginBean();
        String freshDat = userDbManager.querySimpleData(keySaler);
        YXUserBean localBean = new YXUserBean(); 
        YXUserBean freshBean = new YXUserBean(); 
        if(!TextUtils.isEmpty(freshDat)){
            freshBean = (YXUserBean) freshBean.gsonToBean(freshDat);
        }
        String localDat = userDbManager.querySimpleData(keyDraft);
        if(!TextUtils.isEmpty(localDat)){
            localBean = (YXUserBean) localBean.gsonToBean(localDat);
        }
        
        String state = userBean.getState();
        YXUserBean chosenBean=null;
        // After a rejection ("2"), the server record is the base and every non-empty draft field
        // overrides it, so corrections keep surviving reloads. Example: server name A, draft name
        // B and an empty draft phone give name B with the server's phone.
        if("2".equals(state)){
            if (!TextUtils.isEmpty(localBean.getBusinessLicenseImage())) {
                freshBean.setBusinessLicenseImage(localBean.getBusinessLicenseImage());
            }
            if (!TextUtils.isEmpty(localBean.getManageLicenseImage())) {
                freshBean.setManageLicenseImage(localBean.getManageLicenseImage());
            }
            if (!TextUtils.isEmpty(localBean.getFactoryName())) {
                freshBean.setFactoryName(localBean.getFactoryName());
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
            chosenBean = freshBean;
        }else{
            // In other states, the server record is used as a whole once it has a factory name;
            // otherwise the draft is used, as happens for a first application.
            if(!TextUtils.isEmpty(freshBean.getFactoryName())){
                chosenBean = freshBean;
            }else{
                chosenBean = localBean;
            }
        }
        
        
        
        // Credentials come from the current login bean, not from the stored JSON, so the submitted
        // clone carries the live token.
        chosenBean.setUserId(userBean.getUserId());
        chosenBean.setAccessToken(userBean.getAccessToken());
        chosenBean.setPassWord(userBean.getPassWord());
        userBeanTmp = chosenBean;
    }

    /**
     * Copies every field into userBeanTmp, saves it as the draft and returns a validation message,
     * or null when all checks pass. Each failing check overwrites alterMgs, so the message
     * returned belongs to the last failing check in code order. With both address and factory name
     * empty, the factory-name prompt is returned, because that check runs last.
     */
    public String getData() {
        userBeanTmp.setUserId(userBean.getUserId());
        String alterMgs = null;
        String manageLicenseImage = userBeanTmp.getManageLicenseImage();
        // Image paths come from the bean first and fall back to the view tag set by a finished
        // upload.
        if (TextUtils.isEmpty(manageLicenseImage)) {
            Object tagObj = this.manageLicenseImage.getTag();
            if (tagObj != null) {
                manageLicenseImage = (String) tagObj;
                userBeanTmp.setManageLicenseImage(manageLicenseImage);
            }
        }
        if (TextUtils.isEmpty(manageLicenseImage)) {
            alterMgs = "请选择经营许可证或生产许可证";
        }
        String businessLicenseImage = userBeanTmp.getBusinessLicenseImage();
        if (TextUtils.isEmpty(businessLicenseImage)) {
            Object tagObj = this.businessLicenseImage.getTag();
            if (tagObj != null) {
                businessLicenseImage = (String) tagObj;
                userBeanTmp.setBusinessLicenseImage(businessLicenseImage);
            }
        }
        if (TextUtils.isEmpty(businessLicenseImage)) {
            alterMgs = "请选择营业执照照片";
        }
        String addr = address.getText().toString().trim();
        userBeanTmp.setAddress(addr);
        if (TextUtils.isEmpty(addr)) {
            alterMgs = "请输入详细地址";
        }
        // The region id is read from the tag, not from the display text, which holds the readable
        // address.
        Object addrObj = this.areaId.getTag();
        String areaId = "";
        if (addrObj != null) {
            areaId = (String) addrObj;
        }
        if (TextUtils.isEmpty(areaId)) {
            alterMgs = "请选择所属区域";
        }
        
        // Province and city are cleared and rebuilt from the address chain of the chosen region,
        // with entry levels 1, 2 and 3 filling province, city and area. areaId is not cleared, so
        // it keeps its earlier value unless a level-3 entry replaces it.
        userBeanTmp.setProvinceId(null);
        userBeanTmp.setCityId(null);
        ArrayList<DbXBAddressBean> addrs = normalDbManager.queryAddressAllId(areaId);
        for (DbXBAddressBean dbAddr : addrs) {
            int level = dbAddr.getLevel();
            switch (level) {
            case 1:
                userBeanTmp.setProvinceId("" + dbAddr.getAddressID());
                break;
            case 2:
                userBeanTmp.setCityId("" + dbAddr.getAddressID());
                break;
            case 3:
                userBeanTmp.setAreaId("" + dbAddr.getAddressID());
                break;
            default:
                break;
            }
        }
        // Missing lower levels fall back to the province id. For example, a chain with only a
        // level-1 entry of id 11 and no earlier area gives provinceId, cityId and areaId all equal
        // to 11.
        if(TextUtils.isEmpty(userBeanTmp.getAreaId())){
            userBeanTmp.setAreaId(userBeanTmp.getProvinceId());
        }
        if(TextUtils.isEmpty(userBeanTmp.getCityId())){
            userBeanTmp.setCityId(userBeanTmp.getProvinceId());
        }
        String contactPhone = this.contactPhone.getText().toString().trim();
        userBeanTmp.setContactPhone(contactPhone);
        if (TextUtils.isEmpty(contactPhone)) {
            alterMgs = "请输入公司电话";
        }
        // Length is counted in characters after trimming, without checking that they are digits:
        // "1234" gets this message, while "12345" passes. The empty case has its own message, so
        // the two never both apply.
        if (!TextUtils.isEmpty(contactPhone) && ((contactPhone.length() < 5 || contactPhone.length() > 12 ))) {
            alterMgs = "公司电话应该5到12位数字";
        }
        String contactPerson = this.contactPerson.getText().toString().trim();
        userBeanTmp.setContactPerson(contactPerson);
        if (TextUtils.isEmpty(contactPerson)) {
            alterMgs = "请输入联系人姓名";
        }
        // The expiry date is read from the tag, which holds the sdf2 form. A null tag leaves the
        // bean's previous licence time unchanged but still reports the date as missing.
        Object licenseTimeObj = this.licenseTime.getTag();
        String licenseTime = null;
        if (licenseTimeObj != null) {
            licenseTime = (String) licenseTimeObj;
            userBeanTmp.setLicenseTime(licenseTime);
            LogActs.d("licenseTimeB-->"+licenseTime);
        }
        
        if (TextUtils.isEmpty(licenseTime)) {
            alterMgs = "请选择许可证有效期";
        }
        String businessLicenseNo = this.businessLicenseNo.getText().toString().trim();
        userBeanTmp.setBusinessLicenseNo(businessLicenseNo);
        if (TextUtils.isEmpty(businessLicenseNo)) {
            alterMgs = "请输入营业执照注册号";
        }
        String factoryName = this.factoryName.getText().toString().trim();
        userBeanTmp.setFactoryName(factoryName);
        if (TextUtils.isEmpty(factoryName)) {
            alterMgs = "请输入供应商名称";
        }
        
        
        
        // The old draft entry is deleted before the new one is saved under keyDraft.
        String inputData = userBeanTmp.beanToGson();
        userDbManager.deleteSimpleData(keyDraft);
        userDbManager.saveSimpleData(keyDraft, inputData);
        return alterMgs;
    }

    @Override
    public void setActions() {
        // Only submit and the first step marker get click handlers here; initInfo attaches or
        // removes the pickers' and images' handlers depending on state.
        keyBottom.setOnClickListener(this);
        num1.setOnClickListener(this);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case 1://区域选择
            if (resultCode == 10) {
                getBean();
                // -3 marks a missing extra. Any larger value is taken as a region id and turned
                // into a non-empty string, so the detail lookup always runs.
                int addrCode = data.getIntExtra("RESULT_DATA", -3);
                if (addrCode > -3) {
                    String addrCodeStr = "" + addrCode;
                    String detailAddr = addrCodeStr;
                    if (!TextUtils.isEmpty(addrCodeStr)) {
                        detailAddr = normalDbManager.queryAddressDetailStr(addrCodeStr);
                    }
                    userBeanTmp.setAreaId(addrCodeStr);
                    areaId.setText(detailAddr);
                    areaId.setTag(addrCodeStr);
                }
                getData();
            }
            break;
        case 2://日期选择
            if (resultCode == 10) {
                getBean();
                int year = data.getIntExtra("INTENT_DATA1", -1);
                int month = data.getIntExtra("INTENT_DATA2", -1);
                int day = data.getIntExtra("INTENT_DATA3", -1);
                // The full Calendar decides whether the date is valid; the separate year, month
                // and day extras only build the displayed text.
                Serializable serializable = data.getSerializableExtra("INTENT_DATA6");
                if (serializable != null) {
                    Calendar calendar = (Calendar) serializable;
                    Calendar time = Calendar.getInstance();
                    
                    // A date earlier than now clears both text and tag, so getData then reports
                    // the expiry date as missing.
                    if(time.after(calendar)){// 当选择今天之前的时候,显示错误得提示
                        licenseTime.setText(null);
                        licenseTime.setTag(null);
                        showEnsureDialog(null, null, "许可证有效期必须超过今天");
                    }else{
                        String informalTime = "" + year;
                        informalTime = ToolOfString.getChineseSimple(informalTime) + "年";
                        informalTime += ToolOfString.getChineseNum("" + month) + "月";
                        informalTime += ToolOfString.getChineseNum("" + day) + "日";
                        licenseTime.setText(informalTime);
                        // The tag gets the sdf2 form that initInfo parses and getData stores.
                        licenseTime.setTag(Constants.sdf2.format(calendar.getTime()));
                    }
                }
                getData();
            }
            break;
        default:
            break;
        }
        // 处理图片的选择
        managerOfPicture.picOnActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
        // Submit runs getData first, so the draft is saved even when validation fails. It then
        // requires the terms image's tag to be "check", and only after both checks sends a clone
        // of userBeanTmp as type 146.
        case R.id.keyBottom://提交
            String mgs = getData();
            if(!TextUtils.isEmpty(mgs)){
                showEnsureDialog(null,null,mgs);
                break;
            }
            Object tag = tiaokImg.getTag();
            if("check".equals(tag)){//已经选中了
                
            }else{//没选中
                showEnsureDialog(null,null,R.string.read_rule);
                break;
            }
            YXUserBean postBean = userBeanTmp.clone();
            userInterface.requestHttp(this, callBack, 146, postBean);// 146 = 供应商认证
            break;
        // The step markers only set step and redraw; initInfo then decides what that step means
        // for the submit button.
        case R.id.num2://地址
            step = 1;
            updateData();
            break;
        case R.id.num1://基础
            step = 0;
            updateData();
            break;
        case R.id.num3://资质
            step = 2;
            updateData();
            break;
        // The request codes 2 and 1 passed here must match the cases in onActivityResult.
        case R.id.licenseTimeOut:
            Intent intent3 = new Intent();
            intent3.setClass(this, CalendarSelectActivity.class);
            startActivityForResult(intent3, 2);//日历选择
            break;
        case R.id.areaIdOut://选择地址
            Intent intent2 = new Intent();
            intent2.setClass(this, AddrChooseActivity.class);
            startActivityForResult(intent2, 1);
            break;
        // Both licence images are handed to ManagerOfPicture, which also receives every result in
        // onActivityResult.
        case R.id.businessLicenseImage://更换图片
        case R.id.manageLicenseImage://更换图片
            managerOfPicture.picOnclick(view);
            break;
        default:
            break;
        }
    }
    
    
    
    /**
     * Static nested callback. It reaches the screen only through the inherited baseActivity, the
     * slide view it was given and the static keys, and it writes step as a class field.
     */
    private static class ReturnCallBack extends TokenCallBack {
        private UserDbManager userDbManager;
        private ISlideView slideView;
        public ReturnCallBack(BaseActivity baseActivity, YXUserBean userBean,ISlideView slideView) {
            super(baseActivity, userBean);
            this.slideView = slideView;
            userDbManager = UserDbManager.instance(baseActivity);
            
            // Adds the upload and submit types to the inherited progressTypes list; the two load
            // queries are not added.
            progressTypes.add(2114);
            progressTypes.add(2110);
            progressTypes.add(146);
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
        public void onBackResult(BaseNetBean baseNetBean, YXUserBean userBean, Object data, int type) {
            switch (type) {
            case 104:
                if(data != null && 1 == baseNetBean.getExecuteResult()){
                    JSONObject jsonObject = (JSONObject) data;
                    String resultDat = jsonObject.toString();
                    userDbManager.deleteSimpleData(keyAccount);
                    userDbManager.saveSimpleData(keyAccount, resultDat);
                }
                
                break;
            case 145:
                if(data != null && 1 == baseNetBean.getExecuteResult()){
                    JSONObject jsonObject = (JSONObject) data;
                    String resultDat = jsonObject.toString();
                    userDbManager.deleteSimpleData(keySaler);
                    userDbManager.saveSimpleData(keySaler, resultDat);
                }
                
                break;
            default:
                break;
            }
        }
        @Override
        public void onFailure(Integer StatusCode, String message, int type) {
            super.onFailure(StatusCode, message, type);
            if (requestNum <= 0) {
                requestNum = 0;
                if(slideView != null){
                    slideView.clearHeader();
                }
            }
        }
        
        @Override
        public void onFinalResult(BaseNetBean baseNetBean, Object data, String error, int type, String requestData) {

            switch (type) {
            case 104:
                if (data == null || 1 != baseNetBean.getExecuteResult()) {
                    baseActivity.showMgs(baseNetBean.getExecuteMessage());
                    
                } else {
                    slideView.startHeadTask(1);
                    
                }
                break;
            case 145:
                if (data == null || 1 != baseNetBean.getExecuteResult()) {
                    baseActivity.showMgs(baseNetBean.getExecuteMessage());
                } else {
                    baseActivity.updateData();
                }
                break;
            case 146://提交申请
                if (data == null || 1 != baseNetBean.getExecuteResult()) {
                    baseActivity.showEnsureDialog(null,null,baseNetBean.getExecuteMessage());
                } else {
                    BaseActivity.isFreshAccount=true;
                    YXApplyFactoryActivity.step = 2;
                    baseActivity.showEnsureDialog(null,null,R.string.act_applysuccess);
                    slideView.startHeadTask(0);
                }
                break;
            case 2110://图片上传(经营)
                if (data == null || 1 != baseNetBean.getExecuteResult()) {
                    baseActivity.showMgs(baseNetBean.getExecuteMessage());
                } else {
                    baseActivity.updateData(1, baseNetBean.getFileUrl());
                }
                break;
            case 2114://图片上传(营业)
                if (data == null || 1 != baseNetBean.getExecuteResult()) {
                    baseActivity.showMgs(baseNetBean.getExecuteMessage());
                } else {
                    baseActivity.updateData(0, baseNetBean.getFileUrl());
                }
                break;
                
            default:
                break;
            }
            
            // The same pending-count check as in onFailure runs after every type, so the header
            // clears once the last request in a chain finishes.
            if (requestNum <= 0) {
                requestNum = 0;
                if(slideView != null){
                    slideView.clearHeader();
                }
            }
        }

    }

}
