/*
 * Shows a form of twelve text fields and one image for a dealer's operating licence (经营许可证),
 * filled from user data cached in UserDbManager. init builds the cache keys and starts head task
 * 0. That task sends request 104. On success, ReturnCallBack stores the reply under keyAccount and
 * starts task 1, which sends request 193. Its reply is stored under keyFresh, and then
 * updateData() makes initInfo rebuild userBeanTmp from the server copy and the local copy and
 * refill the form. onPause writes the edited fields back under keyLocal through getData.
 * userBeanTmp is the working copy shared by initInfo, getData and onClick.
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
import com.wp.common.database.beans.DbManagMap;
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

/**
 * 经营许可证
 */
public class YXApplyDealerManagActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These keys are static so that the static nested ReturnCallBack can read them. They are
     * assigned in init, so a callback must not arrive before init runs, and every instance of this
     * activity shares the latest values.
     */
    private static String keyAccount = null;
    private static String keyFresh = null;

    /**
     * Key of the slot that holds the user's own edits, kept apart from the server copy under
     * keyFresh.
     */
    private String keyLocal;
    private UserDbManager userDbManager;
    private NormalDbManager normalDbManager;
    private YXUserBean userBean;
    /**
     * The bean shown in the form. getBean replaces it, getData writes the fields into it, and
     * onClick reads its image path.
     */
    private YXUserBean userBeanTmp = new YXUserBean();
    private UserInterface userInterface;
    /**
     * A single callback instance serves both chained requests, 104 and 193.
     */
    private ReturnCallBack callBack = null;

    @BindView(R.id.manageNumber)
    EditText manageNumber;
    @BindView(R.id.userName)
    EditText userName;
    @BindView(R.id.businessLegalPerson)
    EditText businessLegalPerson;
    @BindView(R.id.companyLeader)
    EditText companyLeader;
    @BindView(R.id.manageMode)
    EditText manageMode;
    @BindView(R.id.manageScopeName)
    EditText manageScopeName;
    @BindView(R.id.validityTime)
    EditText validityTime;
    @BindView(R.id.manageSendUnit)
    EditText manageSendUnit;
    @BindView(R.id.manageSendCardDate)
    EditText manageSendCardDate;
    @BindView(R.id.businessLiveAddress)
    EditText businessLiveAddress;
    @BindView(R.id.managePlace)
    EditText managePlace;
    @BindView(R.id.depotAddress)
    EditText depotAddress;
    @BindView(R.id.manageImg0)
    ImageView manageImg0;
    @BindView(R.id.manageImg)
    ImageView manageImg;

    private ImageView tiaokImg;
    private ManagerOfPicture managerOfPicture;
    private SyncBitmap syncBitmap;

    private View step3Out;
    private SlidLinearLayout slidLinearLayout;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isYoumeng = false;
        setContentView(R.layout.yx_activity_applydealer_manag);
        // Binding must happen before init, because initInfo, reached through updateData, reads and
        // writes the bound EditText and ImageView fields.
        ButterKnife.bind(this);
        findViews();
        init(savedInstanceState);
        setActions();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saving on every pause keeps unsent edits in the local cache whenever the screen leaves
        // the foreground.
        getData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The login is checked again on each resume, and the screen closes if the stored login no
        // longer passes ToolOfSafe.isLoginSUP.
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

        ToolOfViews.initTiaokuan(this,
                R.string.tiaoKuanName4, R.string.tiaoKuan4,
                "https://www.dealer-portal.example/medical/yxyxH5/Pages/AppCommon/yxServeRules/dealersRules.html?type=0");
    }

    @Override
    public void init(Bundle savedInstanceState) {
        initTitle(finishBaseActivity, null, null, "经营许可证");

        syncBitmap = SyncBitmap.create(this);
        userDbManager = UserDbManager.instance(this);
        userBean = userDbManager.queryLoginBean();
        // The callback is built after slidLinearLayout is found in findViews, so it holds a
        // non-null slide view for clearing the refresh header.
        callBack = new ReturnCallBack(this, userBean, slidLinearLayout);

        managerOfPicture = new ManagerOfPicture(this);

        userInterface = new UserInterface();

        normalDbManager = NormalDbManager.instance(this);
        syncBitmap = SyncBitmap.create(this);

        //初始化apiKey
        keyAccount = UserInterface.getInterfaceKey(104, null);
        // Both keys use request type 193 with the user id plus a different suffix, so the server
        // copy and the local edits sit in separate slots. For example, user id "42" gives "423"
        // for keyFresh and "42A3" for keyLocal.
        keyFresh = UserInterface.getInterfaceKey(193, userBean.getUserId() + "3");
        keyLocal = UserInterface.getInterfaceKey(193, userBean.getUserId() + "A3");

        slidLinearLayout.setOnStartTaskListener(new ISlideView.OnStartTaskListener() {

            @Override
            public void onStartHeadTask(Object... values) {
                userBean = userDbManager.queryLoginBean();
                if (toolOfSafe.isLogin(userBean)) {
                    // Step defaults to 0 when the task is started without arguments. There is no
                    // default branch, so any step other than 0 or 1 sends nothing.
                    Integer step = 0;
                    if (values != null && values.length >= 1) {
                        step = (Integer) values[0];
                    }
                    switch (step) {
                        case 0:
                            BasePostBean postBean = new BasePostBean();
                            postBean.setUserId(userBean.getUserId());

                            // Request 104 carries only the user id, while request 193 below also
                            // carries the access token.
                            userInterface.requestHttp(YXApplyDealerManagActivity.this, callBack, 104, postBean);
                            break;
                        case 1:
                            postBean = new BasePostBean();
                            postBean.setUserId(userBean.getUserId());
                            postBean.setAccessToken(userBean.getAccessToken());
                            userInterface.requestHttp(YXApplyDealerManagActivity.this, callBack, 193, postBean);
                            break;
                    }
                } else {
                    // Clears the refresh header before closing, so the pull indicator does not
                    // stay shown.
                    slidLinearLayout.clearHeader();

                    showMgs("未登录");
                    finish();
                }
            }

            @Override
            public void onStartFootTask(Object... values) {

            }
        });
        // Starts the request chain. updateData right after fills the form at once from whatever is
        // already cached, before any reply arrives.
        slidLinearLayout.startHeadTask(0);

        updateData();
    }

    @Override
    public void updateData(Object... values) {
        super.updateData(values);
        // A call with no arguments passes an empty array, not null. Its length of 0 falls to the
        // else branch, so both the call from init and the one from callback type 193 refill the
        // form through initInfo.
        if (values != null) {
            if (values.length == 3) {
                Object obj = values[0];
                Object obj2 = values[1];
                Object obj3 = values[2];
                if (obj instanceof Bitmap && obj2 instanceof String && obj3 instanceof View) {

                    String dt = (String) obj2;
                    View imgView = (View) obj3;
                    BasePostBean updatePost = new BasePostBean();
                    updatePost.setFile(dt);
                    HashMap<String, String> mapString = new HashMap<>();
                    mapString.put("file", dt);

                    imgView.getId();

                }
            } else if (values.length == 2) {
                Object obj = values[0];
                Object obj2 = values[1];
                if (obj instanceof Integer && obj2 instanceof String) {
                    Integer dtInt = (Integer) obj;
                    String dt = (String) obj2;
                    dtInt.intValue();
                }

            } else {
                initInfo();
            }
        } else {
            initInfo();
        }
    }

    private void initInfo() {
        getBean();

        // If the refreshed login fails the check, isFreshAccount is set and the screen closes
        // without filling anything.
        if (!ToolOfSafe.isLoginSUP(userBean)) {
            BaseActivity.isFreshAccount = true;
            finish();
        } else {
            // State "0" or "1" locks all twelve fields. Any other state, including null, unlocks
            // them. onClick reads userName's enabled flag as the sign of which mode is active.
            if ("0".equals(userBean.getState()) || "1".equals(userBean.getState())) {
                manageNumber.setEnabled(false);
                userName.setEnabled(false);
                businessLegalPerson.setEnabled(false);
                companyLeader.setEnabled(false);
                manageMode.setEnabled(false);
                manageScopeName.setEnabled(false);
                validityTime.setEnabled(false);
                manageSendUnit.setEnabled(false);
                manageSendCardDate.setEnabled(false);
                businessLiveAddress.setEnabled(false);
                managePlace.setEnabled(false);
                depotAddress.setEnabled(false);
            } else {
                manageNumber.setEnabled(true);
                userName.setEnabled(true);
                businessLegalPerson.setEnabled(true);
                companyLeader.setEnabled(true);
                manageMode.setEnabled(true);
                manageScopeName.setEnabled(true);
                validityTime.setEnabled(true);
                manageSendUnit.setEnabled(true);
                manageSendCardDate.setEnabled(true);
                businessLiveAddress.setEnabled(true);
                managePlace.setEnabled(true);
                depotAddress.setEnabled(true);
            }

            userBean.getState();
            // A bean without a licence map gets a fresh DbManagMap here, so the getters below are
            // not called on null. That map is not attached to the bean.
            DbManagMap dbInfos = userBeanTmp.getManagMap();
            if (dbInfos == null)
                dbInfos = new DbManagMap();
            String dt = dbInfos.getManageNumber();
            manageNumber.setText(dt);
            dt = userBeanTmp.getUserName();
            userName.setText(dt);
            dt = userBeanTmp.getBusinessLegalPerson();
            businessLegalPerson.setText(dt);
            dt = dbInfos.getCompanyLeader();
            companyLeader.setText(dt);
            dt = dbInfos.getManageMode();
            manageMode.setText(dt);
            dt = dbInfos.getManageScopeName();
            manageScopeName.setText(dt);
            dt = dbInfos.getValidityTime();
            validityTime.setText(dt);
            dt = dbInfos.getManageSendUnit();
            manageSendUnit.setText(dt);
            dt = dbInfos.getManageSendCardDate();
            manageSendCardDate.setText(dt);
            dt = userBeanTmp.getBusinessLiveAddress();
            businessLiveAddress.setText(dt);
            dt = dbInfos.getManagePlace();
            managePlace.setText(dt);
            dt = dbInfos.getDepotAddress();
            depotAddress.setText(dt);


            // With no stored image path, the placeholder manageImg0 is shown and manageImg is
            // cleared. Otherwise the placeholder is hidden and syncBitmap loads the path into
            // manageImg.
            dt = dbInfos.getManageImg();
            if (TextUtils.isEmpty(dt)) {
                manageImg0.setVisibility(View.VISIBLE);
                manageImg.setImageBitmap(null);
            } else {
                manageImg0.setVisibility(View.INVISIBLE);
                manageImg.setVisibility(View.VISIBLE);
                syncBitmap.display(manageImg, dt);
            }

        }
    }

    /**
     * Picks the source for userBeanTmp. The server copy under keyFresh wins when the login state
     * is "2" or when that copy has a user name; otherwise the local edits under keyLocal are kept.
     * For example, with state "1" and a server copy whose userName and nickName are both empty,
     * the local copy is kept.
     */
    private void getBean() {
        userBean = userDbManager.queryLoginBean();

        String freshDat = userDbManager.querySimpleData(keyFresh);
        YXUserBean freshBean = new YXUserBean();
        if (!TextUtils.isEmpty(freshDat)) {
            freshBean = (YXUserBean) freshBean.gsonToBean(freshDat);
            // A server copy with an empty userName borrows nickName. This also affects the
            // userName test in the selection below.
            if (TextUtils.isEmpty(freshBean.getUserName()))
                freshBean.setUserName(freshBean.getNickName());
        }

        YXUserBean localBean = new YXUserBean();
        String localDat = userDbManager.querySimpleData(keyLocal);
        if (!TextUtils.isEmpty(localDat)) {
            localBean = (YXUserBean) localBean.gsonToBean(localDat);
        }
        String state = userBean.getState();
        if ("2".equals(state)) {
            localBean = freshBean;
        } else if (!TextUtils.isEmpty(freshBean.getUserName())) {
            localBean = freshBean;
        }

        // Credentials always come from the current login bean, so a cached copy never supplies a
        // stale id, token or password.
        localBean.setUserId(userBean.getUserId());
        localBean.setAccessToken(userBean.getAccessToken());
        localBean.setPassWord(userBean.getPassWord());

        userBeanTmp = localBean;

    }

    /**
     * Copies the fields into userBeanTmp and saves it under keyLocal, replacing any earlier value.
     * Always returns null.
     */
    public String getData() {
        // A missing map is created and attached to userBeanTmp, so the saved JSON includes the
        // licence fields.
        DbManagMap dbInfos = userBeanTmp.getManagMap();
        if (dbInfos == null) {
            dbInfos = new DbManagMap();
            userBeanTmp.setManagMap(dbInfos);
        }
        dbInfos.setManageNumber(manageNumber.getText().toString());
        userBeanTmp.setUserName(userName.getText().toString());
        userBeanTmp.setBusinessLegalPerson(businessLegalPerson.getText().toString());
        dbInfos.setCompanyLeader(companyLeader.getText().toString());
        dbInfos.setManageMode(manageMode.getText().toString());
        dbInfos.setManageScopeName(manageScopeName.getText().toString());
        dbInfos.setValidityTime(validityTime.getText().toString());
        dbInfos.setManageSendUnit(manageSendUnit.getText().toString());
        dbInfos.setManageSendCardDate(manageSendCardDate.getText().toString());
        userBeanTmp.setBusinessLiveAddress(businessLiveAddress.getText().toString());
        dbInfos.setManagePlace(managePlace.getText().toString());
        dbInfos.setDepotAddress(depotAddress.getText().toString());

        // Like the credentials in getBean, the user id comes from the login bean rather than from
        // the cached copy.
        userBeanTmp.setUserId(userBean.getUserId());
        String dt = userBeanTmp.beanToGson();
        // The old value is deleted first, so the key holds only the newest serialized copy.
        userDbManager.deleteSimpleData(keyLocal);
        userDbManager.saveSimpleData(keyLocal, dt);
        return null;
    }

    @Override
    public void setActions() {
        // Only the licence image reacts to clicks; the text fields are edited directly.
        manageImg.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Forwards every result to managerOfPicture, which handles the photo picked through
        // picOnclick.
        managerOfPicture.picOnActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.manageImg:
                // In editable mode a tap picks a new picture. In locked mode it opens the stored
                // image path in MultipointActicity with request code 1, and does nothing if there
                // is no path.
                if (userName.isEnabled()) {
                    managerOfPicture.picOnclick(v);
                } else {
                    DbManagMap dbInfos = userBeanTmp.getManagMap();
                    if (dbInfos == null)
                        dbInfos = new DbManagMap();
                    String dt = dbInfos.getManageImg();

                    if (!TextUtils.isEmpty(dt)) {
                        Intent intent = new Intent();
                        intent.setClass(YXApplyDealerManagActivity.this, MultipointActicity.class);
                        intent.putExtra("INTENT_DATA", dt);
                        startActivityForResult(intent, 1);
                    }
                }
                break;
        }
    }

    /**
     * 创建回调
     */
    private static class ReturnCallBack extends TokenCallBack {

        private ISlideView slideView;
        private UserDbManager userDbManager;

        public ReturnCallBack(BaseActivity context, YXUserBean userBean, ISlideView slideView) {
            super(context, userBean);
            this.slideView = slideView;
            userDbManager = UserDbManager.instance(context);
            // Adds three request types to the inherited progressTypes collection, next to the two
            // types this screen sends itself.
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
        public void onBackResult(BaseNetBean baseNetBean, YXUserBean userBean, Object dat, int type) {
            // Caches the raw JSON text of a successful 104 or 193 reply, replacing the old value.
            // The cast assumes dat is a JSONObject for both types.
            switch (type) {
                case 104:
                    if (dat != null && 1 == baseNetBean.getExecuteResult()) {
                        JSONObject jsonObjectTmp = (JSONObject) dat;
                        String dt = jsonObjectTmp.toString();
                        userDbManager.deleteSimpleData(keyAccount);
                        userDbManager.saveSimpleData(keyAccount, dt);
                    }
                    break;
                case 193:
                    if (dat != null && 1 == baseNetBean.getExecuteResult()) {
                        JSONObject jsonObjectTmp = (JSONObject) dat;
                        String dt = jsonObjectTmp.toString();
                        userDbManager.deleteSimpleData(keyFresh);
                        userDbManager.saveSimpleData(keyFresh, dt);
                    }
                    break;

            }

        }

        @Override
        public void onFailure(Integer StatusCode, String errorMsg, int type) {
            super.onFailure(StatusCode, errorMsg, type);
            // requestNum is an inherited counter. Once it is at or below zero, it is clamped to 0
            // and the refresh header is closed, so a failure does not leave the indicator
            // spinning.
            if (requestNum <= 0) {
                requestNum = 0;
                if (slideView != null)
                    slideView.clearHeader();
            }
        }

        @Override
        public void onFinalResult(BaseNetBean baseNetBean, Object dat, String error, int type, String requestData) {

            // Success on 104 starts head task 1, which chains to request 193. Success on 193
            // refills the form. Success on 109 sets isFreshAccount, shows a dialog and restarts
            // the chain at step 0. Success on 2114 or 2110 passes the file URL to updateData,
            // tagged 0 or 1.
            switch (type) {
                case 2114:
                    if (dat != null && 1 == baseNetBean.getExecuteResult()) {
                        baseActivity.updateData(0, baseNetBean.getFileUrl());

                    } else {
                        baseActivity.showMgs(baseNetBean.getExecuteMessage());
                    }
                    break;
                case 2110:
                    if (dat != null && 1 == baseNetBean.getExecuteResult()) {
                        baseActivity.updateData(1, baseNetBean.getFileUrl());

                    } else {
                        baseActivity.showMgs(baseNetBean.getExecuteMessage());
                    }
                    break;
                case 109:
                    if (dat != null && 1 == baseNetBean.getExecuteResult()) {
                        BaseActivity.isFreshAccount = true;
                        baseActivity.showEnsureDialog(null, null, R.string.act_applysuccess);
                        slideView.startHeadTask(0);
                    } else {
                        baseActivity.showEnsureDialog(null, null, baseNetBean.getExecuteMessage());
                    }
                    break;
                case 104:
                    if (dat != null && 1 == baseNetBean.getExecuteResult()) {
                        slideView.startHeadTask(1);
                    } else {
                        baseActivity.showMgs(baseNetBean.getExecuteMessage());
                    }
                    break;
                case 193:
                    if (dat != null && 1 == baseNetBean.getExecuteResult()) {
                        baseActivity.updateData();

                    } else {
                        baseActivity.showMgs(baseNetBean.getExecuteMessage());
                    }
                    break;

            }

            // The header closes here only when no requests remain counted, the same rule as in
            // onFailure.
            if (requestNum <= 0) {
                requestNum = 0;
                if (slideView != null)
                    slideView.clearHeader();
            }
        }
    }
}
