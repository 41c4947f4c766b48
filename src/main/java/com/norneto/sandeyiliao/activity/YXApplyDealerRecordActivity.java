/*
 * Shows and edits a dealer's business-record form, fetching server data through two chained
 * requests and keeping a local draft. onCreate binds the views, then init builds the cache keys
 * and the shared ReturnCallBack and starts head task 0. When request 104 succeeds, head task 1
 * runs; request 193 caches its JSON under keyFresh and calls updateData(), which runs initInfo.
 * initInfo uses getBean to choose between that server copy and the draft under keyLocal, fills the
 * fields, and locks them when the login state is "0" or "1". onPause writes the fields back
 * through getData, so the draft is kept when the screen is left.
 */
package com.norneto.sandeyiliao.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wp.common.common.ToolOfSafe;
import com.wp.common.common.ToolOfViews;
import com.wp.common.database.beans.DbRecordMap;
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

import org.json.JSONObject;

public class YXApplyDealerRecordActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Static so the static ReturnCallBack can read it without a reference to the activity; every
     * init call reassigns it, so the most recently initialised instance's key is the one in use.
     */
    private static String keyAccount;
    /**
     * Cache key for the type 193 response. init builds it from the user id plus "3", while
     * keyLocal uses the user id plus "A3", so for user id 42 the keys come from "423" and "42A3"
     * and never collide.
     */
    private static String keyFresh;
    /**
     * Key of the local draft: getData writes it on every pause and getBean reads it back.
     */
    private String keyLocal;

    @BindView(R.id.recordNumber)
    EditText recordNumber;
    @BindView(R.id.userName)
    EditText userName;
    @BindView(R.id.businessLegalPerson)
    EditText businessLegalPerson;
    @BindView(R.id.manageScopeName)
    EditText manageScopeName;
    @BindView(R.id.companyLeader)
    EditText companyLeader;
    @BindView(R.id.postcode)
    EditText postcode;
    @BindView(R.id.contactPhone)
    EditText contactPhone;
    @BindView(R.id.recordDepartment)
    EditText recordDepartment;
    @BindView(R.id.recordDate)
    EditText recordDate;
    @BindView(R.id.businessLiveAddress)
    EditText businessLiveAddress;
    @BindView(R.id.managePlace)
    EditText managePlace;
    @BindView(R.id.depotAddress)
    EditText depotAddress;
    @BindView(R.id.recordImg0)
    ImageView recordImg0;
    @BindView(R.id.recordImg)
    ImageView recordImg;

    private SyncBitmap syncBitmap;
    private ManagerOfPicture managerOfPicture;

    private UserInterface userInterface;
    private NormalDbManager normalDbManager;

    private UserDbManager userDbManager;
    private YXUserBean userBean;
    /**
     * Working copy behind the form: getBean replaces it with the chosen bean and getData copies
     * the field text into it. Because it starts as an empty bean, it is never null before getBean
     * first runs.
     */
    private YXUserBean userBeanTmp = new YXUserBean();

    private SlidLinearLayout slidLinearLayout;
    private View step3Out;
    private ImageView tiaokImg;

    /**
     * One instance handles every request made from this screen. init builds it once userBean and
     * slidLinearLayout are available, which is why findViews must run before init.
     */
    private ReturnCallBack callBack = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isYoumeng = false;
        setContentView(R.layout.yx_activity_applydealer_record);
        // Fills the @BindView fields; initInfo and setActions use them, so this must come before
        // init and setActions.
        ButterKnife.bind(this);
        findViews();
        init(savedInstanceState);
        setActions();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves whatever is in the form as the local draft each time the screen leaves the
        // foreground, and also when it is finishing.
        getData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the login whenever the screen comes back, so a logout that happened elsewhere
        // closes this screen with a message.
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
        step3Out = findViewById(R.id.step3Out);
        tiaokImg = (ImageView) findViewById(R.id.tiaokImg);
        ToolOfViews.initTiaokuan(this, R.string.tiaoKuanName4, R.string.tiaoKuan4, "https://www.dealer-portal.example/medical/yxyxH5/Pages/AppCommon/yxServeRules/dealersRules.html?type=0");
    }

    @Override
    public void init(Bundle savedInstanceState) {
        initTitle(finishBaseActivity, null, null, "经营备案凭证");

        syncBitmap = SyncBitmap.create(this);
        userDbManager = UserDbManager.instance(this);
        userBean = userDbManager.queryLoginBean();

        callBack = new ReturnCallBack(this, userBean, slidLinearLayout);
        managerOfPicture = new ManagerOfPicture(this);

        userInterface = new UserInterface();
        normalDbManager = NormalDbManager.instance(this);

        syncBitmap = SyncBitmap.create(this);

        //获取缓存的信息
        keyAccount = UserInterface.getInterfaceKey(104, null);
        //请求接口返回代理商信息的接口的缓存字符串的key
        keyFresh = UserInterface.getInterfaceKey(193, userBean.getUserId() + "3");
        //本地存储备份数据的key
        keyLocal = UserInterface.getInterfaceKey(193, userBean.getUserId() + "A3");

        // Head tasks drive the request chain. Type 0, the default when no argument is passed,
        // posts request 104 with the user id; type 1 posts 193 with the user id and access token;
        // any other type sends nothing. Without a valid login it clears the header and closes the
        // screen.
        slidLinearLayout.setOnStartTaskListener(new ISlideView.OnStartTaskListener() {
            @Override
            public void onStartHeadTask(Object... args) {
                userBean = userDbManager.queryLoginBean();
                if (toolOfSafe.isLogin(userBean)) {
                    Integer type = 0;
                    if (args != null && args.length >= 1) {
                        // Throws ClassCastException if the first argument is not an Integer.
                        type = (Integer) args[0];
                    }
                    switch (type) {
                        case 0:
                            BasePostBean bean0 = new BasePostBean();
                            bean0.setUserId(userBean.getUserId());
                            userInterface.requestHttp(YXApplyDealerRecordActivity.this, callBack, 104, bean0);
                            break;
                        case 1:
                            BasePostBean bean1 = new BasePostBean();
                            bean1.setUserId(userBean.getUserId());
                            bean1.setAccessToken(userBean.getAccessToken());
                            userInterface.requestHttp(YXApplyDealerRecordActivity.this, callBack, 193, bean1);
                            break;
                    }
                } else {
                    slidLinearLayout.clearHeader();
                    showMgs("未登录");
                    finish();
                }
            }

            @Override
            public void onStartFootTask(Object... args) {
            }
        });

        // updateData below fills the form from whatever is cached now; when 193 succeeds, the
        // callback calls updateData again to refill it.
        slidLinearLayout.startHeadTask(0);

        updateData();
    }

    /**
     * Dispatches by argument count. Three arguments are checked as Bitmap, path String and View;
     * two as an Integer type and a file URL String. Null, or any other count, reloads the form
     * through initInfo; this includes the empty array produced by calling updateData() with no
     * arguments. Branches whose types don't match do nothing.
     */
    @Override
    public void updateData(Object... args) {
        super.updateData(args);
        if (args != null) {
            if (args.length == 3) {
                Object obj0 = args[0];
                Object obj1 = args[1];
                Object obj2 = args[2];
                if (obj0 instanceof Bitmap && obj1 instanceof String && obj2 instanceof View) {
                    String path = (String) obj1;
                    View view = (View) obj2;
                    HashMap<String, String> argsHashMap = new HashMap<>();
                    BasePostBean postBean = new BasePostBean();
                    postBean.setFile(path);
                    argsHashMap.put("file", path);
                    view.getId();
                }
            } else if (args.length == 2) {
                Object obj0 = args[0];
                Object obj1 = args[1];
                if (obj0 instanceof Integer && obj1 instanceof String) {
                    Integer type = (Integer) obj0;
                    String fileUrl = (String) obj1;
                    switch (type) {
                        case 0:
                            break;
                        case 1:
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
     * Rebuilds userBeanTmp, then fills the form from it. If the login check fails, it sets
     * isFreshAccount and finishes without touching the fields.
     */
    private void initInfo() {
        getBean();
        if (!ToolOfSafe.isLoginSUP(userBean)) {
            isFreshAccount = true;
            finish();
        } else {
            //状态为0或1时信息只读
            if ("0".equals(userBean.getState()) || "1".equals(userBean.getState())) {
                //只读信息
                recordNumber.setEnabled(false);
                // All fields are locked here. onClick reads userName.isEnabled() as the lock flag,
                // so these setEnabled calls must stay in step with one another.
                userName.setEnabled(false);
                businessLegalPerson.setEnabled(false);
                manageScopeName.setEnabled(false);
                companyLeader.setEnabled(false);
                postcode.setEnabled(false);
                contactPhone.setEnabled(false);
                recordDepartment.setEnabled(false);
                recordDate.setEnabled(false);
                businessLiveAddress.setEnabled(false);
                managePlace.setEnabled(false);
                depotAddress.setEnabled(false);
            } else {
                //启用信息
                recordNumber.setEnabled(true);
                // Any state other than "0" or "1", null included, lands here and unlocks every
                // field; this also makes tapping the image open the picture picker.
                userName.setEnabled(true);
                businessLegalPerson.setEnabled(true);
                manageScopeName.setEnabled(true);
                companyLeader.setEnabled(true);
                postcode.setEnabled(true);
                contactPhone.setEnabled(true);
                recordDepartment.setEnabled(true);
                recordDate.setEnabled(true);
                businessLiveAddress.setEnabled(true);
                managePlace.setEnabled(true);
                depotAddress.setEnabled(true);
            }
            // A missing record map is read as an empty one here but is not stored back; getData
            // attaches one to userBeanTmp the next time it saves.
            DbRecordMap recordMap = userBeanTmp.getRecordMap();
            if (recordMap == null) {
                recordMap = new DbRecordMap();
            }
            recordNumber.setText(recordMap.getRecordNumber());
            userName.setText(userBeanTmp.getUserName());
            businessLegalPerson.setText(userBeanTmp.getBusinessLegalPerson());
            manageScopeName.setText(recordMap.getManageScopeName());
            companyLeader.setText(recordMap.getCompanyLeader());
            postcode.setText(recordMap.getPostcode());
            contactPhone.setText(recordMap.getContactPhone());
            recordDepartment.setText(recordMap.getRecordDepartment());
            recordDate.setText(recordMap.getRecordDate());
            businessLiveAddress.setText(userBeanTmp.getBusinessLiveAddress());
            managePlace.setText(recordMap.getManagePlace());
            depotAddress.setText(recordMap.getDepotAddress());
            String path = recordMap.getRecordImg();
            // With no image path, the recordImg0 placeholder shows and recordImg is cleared.
            // Otherwise the placeholder becomes INVISIBLE, which keeps its layout space, and
            // syncBitmap loads the path into recordImg.
            if (TextUtils.isEmpty(path)) {
                recordImg0.setVisibility(View.VISIBLE);
                recordImg.setImageBitmap(null);
            } else {
                recordImg0.setVisibility(View.INVISIBLE);
                recordImg.setVisibility(View.VISIBLE);
                syncBitmap.display(recordImg, path);
            }
        }
    }


    /**
     * Chooses the source for userBeanTmp: the server copy cached under keyFresh or the draft under
     * keyLocal. In state "2" the server copy always wins, even when nothing is cached and it is an
     * empty bean. In any other state it wins only when it has a user name, so an empty cache, for
     * example, leaves the draft in place. Credentials from the login bean are then copied onto
     * whichever bean won.
     */
    private void getBean() {
        userBean = userDbManager.queryLoginBean();
//本地缓存的数据
        String freshDat = userDbManager.querySimpleData(keyFresh);
        YXUserBean freshBean = new YXUserBean();
        if (!TextUtils.isEmpty(freshDat)) {
            freshBean = (YXUserBean) freshBean.gsonToBean(freshDat);
            // A server copy with no user name falls back to its nick name, and that nick name then
            // counts as a user name for the choice below.
            if (TextUtils.isEmpty(freshBean.getUserName())) {
                freshBean.setUserName(freshBean.getNickName());
            }
        }
        //保存的备份数据
        YXUserBean localBean = new YXUserBean();
        String localDat = userDbManager.querySimpleData(keyLocal);
        if (!TextUtils.isEmpty(localDat)) {
            localBean = (YXUserBean) localBean.gsonToBean(localDat);
        }

        String state = userBean.getState();

        if ("2".equals(state)) {
            localBean = freshBean;
        } else {
            if (!TextUtils.isEmpty(freshBean.getUserName())) {
                localBean = freshBean;
            }
        }

        // Done after the choice, so neither the draft nor the server copy ends up supplying the
        // id, token or password.
        localBean.setUserId(userBean.getUserId());
        localBean.setAccessToken(userBean.getAccessToken());
        localBean.setPassWord(userBean.getPassWord());

        userBeanTmp = localBean;
    }

    /**
     * Always returns null. Its real effect is copying the fields into userBeanTmp and replacing
     * the keyLocal backup with it as JSON.
     */
    public String getData() {
        // Attaches a new record map when one is missing, so the values below have somewhere to go
        // and are included in the saved JSON.
        DbRecordMap recordMap = userBeanTmp.getRecordMap();
        if (recordMap == null) {
            recordMap = new DbRecordMap();
            userBeanTmp.setRecordMap(recordMap);
        }
        recordMap.setRecordNumber(recordNumber.getText().toString());
        userBeanTmp.setUserName(userName.getText().toString());
        userBeanTmp.setBusinessLegalPerson(businessLegalPerson.getText().toString());
        recordMap.setManageScopeName(manageScopeName.getText().toString());
        recordMap.setCompanyLeader(companyLeader.getText().toString());
        recordMap.setPostcode(postcode.getText().toString());
        recordMap.setContactPhone(contactPhone.getText().toString());
        recordMap.setRecordDepartment(recordDepartment.getText().toString());
        recordMap.setRecordDate(recordDate.getText().toString());
        userBeanTmp.setBusinessLiveAddress(businessLiveAddress.getText().toString());
        recordMap.setManagePlace(managePlace.getText().toString());
        recordMap.setDepotAddress(depotAddress.getText().toString());
        // The id is taken from the login bean, so every saved draft is tagged with the current
        // login.
        userBeanTmp.setUserId(userBean.getUserId());
        String data = userBeanTmp.beanToGson();
        userDbManager.deleteSimpleData(keyLocal);
        userDbManager.saveSimpleData(keyLocal, data);
        return null;
    }

    @Override
    public void setActions() {
        recordImg.setOnClickListener(this);
    }

    /**
     * All results, including those from the viewer started with request code 1, are forwarded to
     * managerOfPicture.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        managerOfPicture.picOnActivityResult(requestCode, resultCode, data);
    }

    /**
     * The image tap depends on the lock. With editable fields it opens the picture picker; with
     * locked fields it opens the saved image in MultipointActicity if a path exists, and does
     * nothing if the path is empty.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.recordImg:
                if (userName.isEnabled()) {
                    managerOfPicture.picOnclick(view);
                } else {
                    DbRecordMap recordMap = userBeanTmp.getRecordMap();
                    if (recordMap == null) {
                        recordMap = new DbRecordMap();
                    }
                    String urlPath = recordMap.getRecordImg();
                    if (!TextUtils.isEmpty(urlPath)) {
                        Intent intent = new Intent();
                        intent.setClass(YXApplyDealerRecordActivity.this, MultipointActicity.class);
                        intent.putExtra("INTENT_DATA", urlPath);
                        startActivityForResult(intent, 1);
                    }
                }
                break;
        }
    }

    /**
     * Receives the responses to this screen's requests. onBackResult caches the raw JSON of
     * successful 104 and 193 responses. onFinalResult moves the flow on: 104 starts head task 1,
     * 193 refreshes the form, and 109 restarts from head task 0. Success means a non-null payload
     * and an execute result of 1; otherwise the server's message is shown.
     */
    private static class ReturnCallBack extends TokenCallBack {

        private UserDbManager userDbManager;
        private ISlideView slideView;

        public ReturnCallBack(BaseActivity context, YXUserBean userBean, ISlideView slideView) {
            super(context, userBean);
            this.slideView = slideView;

            userDbManager = UserDbManager.instance(context);
            // Adds 2114, 2110 and 109 to the inherited progressTypes; 104 and 193 are not added.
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
        public void onBackResult(BaseNetBean baseNetBean, YXUserBean UserBeanR, Object object, int type) {
            switch (type) {
                case 104:
                    // Failed or empty responses leave the previous cache under keyAccount
                    // unchanged.
                    if (object != null && 1 == baseNetBean.getExecuteResult()) {
                        JSONObject jsonObject = (JSONObject) object;
                        String resultStr = jsonObject.toString();
                        userDbManager.deleteSimpleData(keyAccount);
                        userDbManager.saveSimpleData(keyAccount, resultStr);
                    }
                    break;
                case 193:
                    if (object != null && 1 == baseNetBean.getExecuteResult()) {
                        JSONObject jsonObject = (JSONObject) object;
                        String resultStr = jsonObject.toString();
                        // getBean later parses this string from keyFresh as a YXUserBean.
                        userDbManager.deleteSimpleData(keyFresh);
                        userDbManager.saveSimpleData(keyFresh, resultStr);
                    }
                    break;
            }
        }

        @Override
        public void onFailure(Integer StatusCode, String errorMsg, int type) {
            super.onFailure(StatusCode, errorMsg, type);
            // requestNum is inherited. Once it is zero or below, it is reset to 0 and the header
            // is cleared, the same check that ends onFinalResult.
            if (requestNum <= 0) {
                requestNum = 0;
                if (slideView != null) {
                    slideView.clearHeader();
                }
            }
        }

        @Override
        public void onFinalResult(BaseNetBean baseNetBean, Object object, String error, int type, String requestData) {
            switch (type) {
                case 104:
                    if (object != null && 1 == baseNetBean.getExecuteResult()) {
                        // 193 is requested only after 104 succeeds; on failure the message below
                        // is shown and the chain stops there.
                        slideView.startHeadTask(1);
                    } else {
                        baseActivity.showMgs(baseNetBean.getExecuteMessage());
                    }
                    break;
                case 109:
                    if (object != null && 1 == baseNetBean.getExecuteResult()) {
                        // Marks the account for refresh and reruns the whole chain from request
                        // 104.
                        isFreshAccount = true;
                        baseActivity.showEnsureDialog(null, null, R.string.act_applysuccess);
                        slideView.startHeadTask(0);
                    } else {
                        baseActivity.showEnsureDialog(null, null, baseNetBean.getExecuteMessage());
                    }
                    break;
                case 193:
                    if (object != null && 1 == baseNetBean.getExecuteResult()) {
                        // With no arguments, updateData reaches its initInfo branch and reloads
                        // the form from the data just cached.
                        baseActivity.updateData();
                    } else {
                        baseActivity.showMgs(baseNetBean.getExecuteMessage());
                    }
                    break;
                case 2114:
                    if (object != null && 1 == baseNetBean.getExecuteResult()) {
                        // Passes type 0 and the file URL to the two-argument branch of updateData;
                        // 2110 does the same with type 1.
                        baseActivity.updateData(0, baseNetBean.getFileUrl());
                    } else {
                        baseActivity.showMgs(baseNetBean.getExecuteMessage());
                    }
                    break;
                case 2110:
                    if (object != null && 1 == baseNetBean.getExecuteResult()) {
                        baseActivity.updateData(1, baseNetBean.getFileUrl());
                    } else {
                        baseActivity.showMgs(baseNetBean.getExecuteMessage());
                    }
                    break;
            }
            // Runs after every type, whether or not it matched a case above.
            if (requestNum <= 0) {
                requestNum = 0;
                if (slideView != null) {
                    slideView.clearHeader();
                }
            }
        }
    }
}
