/*
 * Shows and edits the business-license part of a dealer application, and keeps a per-user draft of
 * the form in the local simple-data store. On create, the slide layout's head task sends request
 * 104. Its success starts request 193, both through ReturnCallBack, which stores each successful
 * response under keyAccount or keyFresh. Success of 193 calls updateData, which rebuilds the form
 * through initInfo. initInfo merges the fresh response with the saved draft in getBean, then locks
 * or unlocks the fields by account state. Each onPause writes the fields back to the draft under
 * keyLocal.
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
import com.wp.common.database.beans.YXUserBean;
import com.wp.common.database.logics.NormalDbManager;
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
import java.util.Map;

import org.json.JSONObject;

/**
 * 经销商申请-营业执照界面
 */
public class YXApplyDealerLicenseActivity extends BaseActivity implements View.OnClickListener {
    // 请求相关资源
    private UserDbManager userDbManager;
    private UserInterface userInterface;
    private YXUserBean userBean;//当前登录账户数据
    /**
     * Holds what the form shows: getBean replaces it with the merged bean, and getData copies the
     * view texts into it before saving it as the draft.
     */
    private YXUserBean userBeanTmp = new YXUserBean();//缓存的本地Bean数据
    private SyncBitmap syncBitmap;
    private ManagerOfPicture managerOfPicture;
    private NormalDbManager normalDbManager;
    /**
     * keyAccount and keyFresh are static so the static ReturnCallBack can read them when it saves
     * responses; init sets them before the first head task starts.
     */
    private static String keyAccount;
    private static String keyFresh;
    /**
     * Draft key: it uses the same interface number as keyFresh but a different suffix ("A3"
     * instead of "3"), so for user id 42 the draft and the fresh response are stored under
     * different keys built from "42A3" and "423".
     */
    private String keyLocal;
    /**
     * One callback instance serves every request this screen sends, so its inherited request
     * counter covers all of them together.
     */
    private ReturnCallBack callBack = null;
    // 页面控件
    private SlidLinearLayout slidLinearLayout;//整个界面上下滑动
    private TextView registerNumber;
    private TextView userName;
    private TextView businessType;
    private TextView businessRegisterMoney;
    private TextView businessIfTime;
    private TextView businessSetDate;
    private View businessSetDateLine;
    private View businessSetDateOut;
    private TextView businessLegalPerson;
    private TextView businessSendCardDate;
    private TextView businessDate;
    private TextView businessSendUnit;
    private TextView businessLiveAddress;
    private ImageView businessLicense;
    private View businessLicense0;
    private View step3Out;
    private ImageView tiaokImg;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isYoumeng = false;
        setContentView(R.layout.yx_activity_applydealer_license);
        // findViews must run before init, because init registers the listener on slidLinearLayout
        // and starts the first head task.
        findViews();
        init(savedInstanceState);
        setActions();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves the draft on every pause, so typed text survives leaving the screen; getData reads
        // the views, which findViews has already bound.
        getData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 重新读取登录账户,未登录则关闭界面
        userBean = userDbManager.queryLoginBean();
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
        registerNumber = (TextView) findViewById(R.id.registerNumber);
        userName = (TextView) findViewById(R.id.userName);
        businessType = (TextView) findViewById(R.id.businessType);
        businessRegisterMoney = (TextView) findViewById(R.id.businessRegisterMoney);
        businessIfTime = (TextView) findViewById(R.id.businessIfTime);
        businessSetDate = (TextView) findViewById(R.id.businessSetDate);
        businessSetDateLine = findViewById(R.id.businessSetDateLine);
        businessSetDateOut = findViewById(R.id.businessSetDateOut);
        businessLegalPerson = (TextView) findViewById(R.id.businessLegalPerson);
        businessSendCardDate = (TextView) findViewById(R.id.businessSendCardDate);
        businessDate = (TextView) findViewById(R.id.businessDate);
        businessSendUnit = (TextView) findViewById(R.id.businessSendUnit);
        businessLiveAddress = (TextView) findViewById(R.id.businessLiveAddress);
        businessLicense = (ImageView) findViewById(R.id.businessLicense);
        businessLicense0 = findViewById(R.id.businessLicense0);
        step3Out = findViewById(R.id.step3Out);
        tiaokImg = (ImageView) findViewById(R.id.tiaokImg);

        ToolOfViews.initTiaokuan(this, R.string.tiaoKuanName4, R.string.tiaoKuan4, "https://www.medical-portal.example/medical/yxyxH5/Pages/AppCommon/yxServeRules/dealersRules.html?type=0");
    }

    @Override
    public void init(Bundle savedInstanceState) {
        initTitle(finishBaseActivity, null, null, "营业执照");
        syncBitmap = SyncBitmap.create(this);
        // 初始化数据
        userDbManager = UserDbManager.instance(this);
        // The storage keys below depend on the logged-in user's id, so they can only be built
        // after this read.
        userBean = userDbManager.queryLoginBean();
        callBack = new ReturnCallBack(this, userBean, slidLinearLayout);
        managerOfPicture = new ManagerOfPicture(this);
        userInterface = new UserInterface();
        normalDbManager = NormalDbManager.instance(this);
        syncBitmap = SyncBitmap.create(this);

        keyAccount = UserInterface.getInterfaceKey(104, null);
        keyFresh = UserInterface.getInterfaceKey(193, userBean.getUserId() + "3");
        keyLocal = UserInterface.getInterfaceKey(193, userBean.getUserId() + "A3");

        // Head task type 0 sends request 104 with only the user id; type 1 sends request 193 with
        // the user id and the access token. The callback starts type 1 after 104 succeeds, so a
        // refresh runs 104 and then 193.
        slidLinearLayout.setOnStartTaskListener(new ISlideView.OnStartTaskListener() {
            @Override
            public void onStartHeadTask(Object... obj) {
                userBean = userDbManager.queryLoginBean();
                // The login is checked again on every refresh; without it, the header is cleared
                // before the screen closes.
                if (!toolOfSafe.isLogin(userBean)) {
                    slidLinearLayout.clearHeader();
                    showMgs("未登录");
                    finish();
                    return;
                }
                int type = 0;
                // A head task started with no arguments falls back to type 0.
                if (obj != null && obj.length >= 1) {
                    type = (Integer) obj[0];
                }
                switch (type) {
                    case 0:
                        BasePostBean headBean = new BasePostBean();
                        headBean.setUserId(userBean.getUserId());
                        userInterface.requestHttp(YXApplyDealerLicenseActivity.this, callBack, 104, headBean);
                        break;
                    case 1:
                        BasePostBean headBean2 = new BasePostBean();
                        headBean2.setUserId(userBean.getUserId());
                        headBean2.setAccessToken(userBean.getAccessToken());
                        userInterface.requestHttp(YXApplyDealerLicenseActivity.this, callBack, 193, headBean2);
                        break;
                }
            }

            @Override
            public void onStartFootTask(Object... obj) {
            }
        });
        // Starts the 104 then 193 chain when the screen opens.
        slidLinearLayout.startHeadTask(0);

        // Renders right away from whatever is cached, before any network reply arrives.
        updateData();
    }

    @Override
    public void updateData(Object... obj) {
        super.updateData(obj);
        // The argument count selects the branch: 3 is a picked picture (bitmap, path, view), 2 is
        // an upload result (type, url), and any other count re-renders. A call to updateData()
        // with no arguments passes an empty, non-null array of length 0, which reaches initInfo
        // through the last else.
        if (obj != null) {
            if (obj.length == 3) {
                // 上传图片
                Bitmap bitmap = null;
                String picPath = null;
                View view = null;
                if (obj[0] instanceof Bitmap) {
                    bitmap = (Bitmap) obj[0];
                }
                if (obj[1] instanceof String) {
                    picPath = (String) obj[1];
                }
                if (obj[2] instanceof View) {
                    view = (View) obj[2];
                }
                // All three arguments must have the expected types; a missing or wrongly typed
                // element skips the branch.
                if ((bitmap != null) && (picPath != null) && view != null) {
                    BasePostBean basePostBean = new BasePostBean();
                    basePostBean.setFile(picPath);
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("file", picPath);
                    int id = view.getId();
                    switch (id) {
                        case R.id.businessLicense:
                            break;
                    }
                }
            } else if (obj.length == 2) {
                // 上传结果
                int type = 0;
                String fileUrl = null;
                // A first element that is not an Integer leaves type at 0.
                if (obj[0] instanceof Integer) {
                    type = (int) obj[0];
                }
                if (obj[1] instanceof String) {
                    fileUrl = (String) obj[1];
                }
                switch (type) {
                    case 0:
                        break;
                    case 1:
                        break;
                }
            } else {
                // 刷新界面
                initInfo();
            }
        } else {
            // 刷新界面
            initInfo();
        }
    }

    /**
     * 初始化布局数据
     */
    private void initInfo() {
        // getBean runs first because it refreshes both userBean and userBeanTmp, which the login
        // check and the rest of this method read.
        getBean();
        if (!ToolOfSafe.isLoginSUP(userBean)) {
            // Sets the shared isFreshAccount flag before closing the screen when no valid login is
            // found.
            BaseActivity.isFreshAccount = true;
            finish();
            return;
        }
        // Passed to ToolOfViews.setText for the set-date row; it stays GONE while the form is
        // locked.
        int visibility = View.GONE;
        // State "0" or "1" locks every field and hides the set-date row if no date is stored. Any
        // other state, including null, makes the form editable.
        if ("0".equals(userBean.getState()) || "1".equals(userBean.getState())) {
            registerNumber.setEnabled(false);
            userName.setEnabled(false);
            businessType.setEnabled(false);
            businessRegisterMoney.setEnabled(false);
            businessIfTime.setEnabled(false);
            businessSetDate.setEnabled(false);
            businessLegalPerson.setEnabled(false);
            businessSendCardDate.setEnabled(false);
            businessDate.setEnabled(false);
            businessSendUnit.setEnabled(false);
            businessLiveAddress.setEnabled(false);
        } else {
            visibility = View.VISIBLE;
            registerNumber.setEnabled(true);
            userName.setEnabled(true);
            businessType.setEnabled(true);
            businessRegisterMoney.setEnabled(true);
            businessIfTime.setEnabled(true);
            businessSetDate.setEnabled(true);
            businessLegalPerson.setEnabled(true);
            businessSendCardDate.setEnabled(true);
            businessDate.setEnabled(true);
            businessSendUnit.setEnabled(true);
            businessLiveAddress.setEnabled(true);
        }
        // Texts come from the merged userBeanTmp, not from the login record.
        registerNumber.setText(userBeanTmp.getRegisterNumber());
        userName.setText(userBeanTmp.getUserName());
        businessType.setText(userBeanTmp.getBusinessType());
        businessRegisterMoney.setText(userBeanTmp.getBusinessRegisterMoney());
        businessLegalPerson.setText(userBeanTmp.getBusinessLegalPerson());
        businessSendCardDate.setText(userBeanTmp.getBusinessSendCardDate());
        businessDate.setText(userBeanTmp.getBusinessDate());
        businessSendUnit.setText(userBeanTmp.getBusinessSendUnit());
        businessLiveAddress.setText(userBeanTmp.getBusinessLiveAddress());
        String flag = userBeanTmp.getBusinessIfTime();
        // Only the value "1" shows 否; any other value, including null or empty, shows 是.
        if ("1".equals(flag)) {
            businessIfTime.setText("否");
        } else {
            businessIfTime.setText("是");
        }
        ToolOfViews.setText(businessSetDate, userBeanTmp.getBusinessSetDate(), visibility, businessSetDateOut, businessSetDateLine);

        String url = userBeanTmp.getBusinessLicense();
        // With no URL, the placeholder view is shown and the image is cleared. Otherwise the
        // placeholder becomes INVISIBLE, so it still keeps its layout space, and the image loads
        // asynchronously.
        if (TextUtils.isEmpty(url)) {
            businessLicense0.setVisibility(View.VISIBLE);
            businessLicense.setImageBitmap(null);
        } else {
            businessLicense0.setVisibility(View.INVISIBLE);
            businessLicense.setVisibility(View.VISIBLE);
            syncBitmap.display(businessLicense, url);
        }
    }

    /***
     * 获得本地Bean
     */
    private void getBean() {
        userBean = userDbManager.queryLoginBean();// 登录账户本地数据
        // An empty or absent string leaves freshBean as a blank new bean, which has an empty user
        // name.
        String freshDat = userDbManager.querySimpleData(keyFresh);// 最近一次请求返回的数据
        YXUserBean freshBean = new YXUserBean();
        if (!TextUtils.isEmpty(freshDat)) {
            freshBean = (YXUserBean) freshBean.gsonToBean(freshDat);
            if (TextUtils.isEmpty(freshBean.getUserName())) {
                // Falls back to the nickname when the response has no user name, which decides the
                // precedence check below.
                freshBean.setUserName(freshBean.getNickName());
            }
        }

        YXUserBean localBean = new YXUserBean();// 缓存的本地数据
        String localDat = userDbManager.querySimpleData(keyLocal);
        if (!TextUtils.isEmpty(localDat)) {
            localBean = (YXUserBean) localBean.gsonToBean(localDat);
        }

        String state = userBean.getState();
        // The draft wins unless the account state is "2" or the fresh bean has a user name.
        // Example: state "1", fresh JSON with an empty userName and nickName "A" gives the user
        // name "A", so the fresh bean replaces the draft. With no fresh data and state "2", the
        // blank fresh bean replaces the draft.
        if ("2".equals(state)) {
            localBean = freshBean;
        } else if (!TextUtils.isEmpty(freshBean.getUserName())) {
            localBean = freshBean;
        }
        // Identity fields are always overwritten from the login record, whichever source localBean
        // came from.
        localBean.setUserId(userBean.getUserId());
        localBean.setAccessToken(userBean.getAccessToken());
        localBean.setPassWord(userBean.getPassWord());
        userBeanTmp = localBean;
    }

    /**
     * 离开界面时保存数据
     */
    public String getData() {
        userBeanTmp.setRegisterNumber(registerNumber.getText().toString());
        userBeanTmp.setUserName(userName.getText().toString());
        userBeanTmp.setBusinessType(businessType.getText().toString());
        userBeanTmp.setBusinessRegisterMoney(businessRegisterMoney.getText().toString());
        userBeanTmp.setBusinessSetDate(businessSetDate.getText().toString());
        userBeanTmp.setBusinessLegalPerson(businessLegalPerson.getText().toString());
        userBeanTmp.setBusinessSendCardDate(businessSendCardDate.getText().toString());
        userBeanTmp.setBusinessDate(businessDate.getText().toString());
        userBeanTmp.setBusinessSendUnit(businessSendUnit.getText().toString());
        userBeanTmp.setBusinessLiveAddress(businessLiveAddress.getText().toString());
        // The user id always comes from the login record, whatever the draft held.
        userBeanTmp.setUserId(userBean.getUserId());
        String userJson = userBeanTmp.beanToGson();
        // Delete followed by save replaces any earlier draft under keyLocal. The method always
        // returns null.
        userDbManager.deleteSimpleData(keyLocal);
        userDbManager.saveSimpleData(keyLocal, userJson);
        return null;
    }

    @Override
    public void setActions() {
        businessLicense.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so that a picture pick started from onClick through ManagerOfPicture can
        // finish.
        managerOfPicture.picOnActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.businessLicense:
                // The enabled state of userName stands in for the lock that initInfo set. An
                // editable form opens the picture picker; a locked form opens the viewer with the
                // stored URL, or does nothing if there is no URL.
                if (userName.isEnabled()) {
                    managerOfPicture.picOnclick(view);
                } else {
                    String picUrl = userBeanTmp.getBusinessLicense();
                    if (!TextUtils.isEmpty(picUrl)) {
                        Intent intent = new Intent();
                        intent.setClass(this, MultipointActicity.class);
                        intent.putExtra("INTENT_DATA", picUrl);
                        startActivityForResult(intent, 1);
                    }
                }
                break;
        }
    }

    /**
     * 请求接口数据处理类,更新界面
     */
    private static class ReturnCallBack extends TokenCallBack {
        /**
         * Kept so the callback can clear the slide header and start head tasks again after
         * responses.
         */
        private ISlideView slideView;
        private UserDbManager userDbManager;

        public ReturnCallBack(BaseActivity baseActivity, YXUserBean userBean, ISlideView view) {
            super(baseActivity, userBean);
            slideView = view;
            userDbManager = UserDbManager.instance(baseActivity);

            // Request types 2114, 2110 and 109 are added to the inherited progressTypes list; 104
            // and 193 are not.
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
        public void onLoading(long count, long current, int type) {
        }

        @Override
        public void onBackResult(BaseNetBean baseNetBean, YXUserBean userBean, Object result, int type) {
            switch (type) {
                case 104:
                    if (result != null && 1 == baseNetBean.getExecuteResult()) {
                        JSONObject accountJsonObject = (JSONObject) result;
                        String accountString = accountJsonObject.toString();
                        userDbManager.deleteSimpleData(keyAccount);
                        userDbManager.saveSimpleData(keyAccount, accountString);
                    }
                    break;
                case 193:
                    if (result != null && 1 == baseNetBean.getExecuteResult()) {
                        JSONObject accountJsonObject = (JSONObject) result;
                        String accountString = accountJsonObject.toString();
                        userDbManager.deleteSimpleData(keyFresh);
                        userDbManager.saveSimpleData(keyFresh, accountString);
                    }
                    break;
            }
        }

        @Override
        public void onFailure(Integer StatusCode, String msg, int type) {
            super.onFailure(StatusCode, msg, type);
            // The inherited requestNum is clamped at 0, and the header is cleared once it reaches
            // zero or below.
            if (requestNum <= 0) {
                requestNum = 0;
                if (slideView != null) {
                    slideView.clearHeader();
                }
            }
        }

        @Override
        public void onFinalResult(BaseNetBean baseNetBean, Object result, String error, int type, String requestData) {
            // 104 success chains to head task 1 (request 193). 193 success re-renders through
            // updateData(). 2114 and 2110 pass (0 or 1, file URL) to the two-argument branch. 109
            // success sets isFreshAccount, shows the success dialog and restarts the chain from
            // type 0.
            switch (type) {
                case 104:
                    if (result != null && 1 == baseNetBean.getExecuteResult()) {
                        slideView.startHeadTask(1);
                    } else {
                        baseActivity.showMgs(baseNetBean.getExecuteMessage());
                    }
                    break;
                case 193:
                    if (result != null && 1 == baseNetBean.getExecuteResult()) {
                        // 请求到最新的数据,更新界面
                        baseActivity.updateData();
                    } else {
                        baseActivity.showMgs(baseNetBean.getExecuteMessage());
                    }
                    break;
                case 2114:
                    if (result != null && 1 == baseNetBean.getExecuteResult()) {
                        baseActivity.updateData(0, baseNetBean.getFileUrl());
                    } else {
                        baseActivity.showMgs(baseNetBean.getExecuteMessage());
                    }
                    break;
                case 2110:
                    if (result != null && 1 == baseNetBean.getExecuteResult()) {
                        baseActivity.updateData(1, baseNetBean.getFileUrl());
                    } else {
                        baseActivity.showMgs(baseNetBean.getExecuteMessage());
                    }
                    break;
                case 109:
                    if (result != null && 1 == baseNetBean.getExecuteResult()) {
                        isFreshAccount = true;
                        baseActivity.showEnsureDialog(null, null, R.string.act_applysuccess);
                        slideView.startHeadTask(0);
                    } else {
                        baseActivity.showEnsureDialog(null, null, baseNetBean.getExecuteMessage());
                    }
                    break;
            }

            // The header is cleared only when requestNum is zero or below, so it stays up while
            // other counted requests are still outstanding.
            if (requestNum <= 0) {
                requestNum = 0;
                if (slideView != null) {
                    slideView.clearHeader();
                }
            }
        }
    }

}
