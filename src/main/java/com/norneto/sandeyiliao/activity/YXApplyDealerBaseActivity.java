/*
 * Shows a dealer's basic application details, lets the user edit them while the account state
 * allows it, and submits them. On create, head task 0 sends request 104. Its success caches the
 * reply under keyAccount and starts head task 1, which sends request 193. That reply is cached
 * under keyFresh, and then updateData() redraws the form. Drawing goes through getBean, which
 * merges that server copy with a local draft under keyLocal into userBeanTmp; getData writes the
 * form back into userBeanTmp and the draft. Photo uploads go out as request 2114 and return
 * through updateData(0, url); submitting posts request 109.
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
import com.wp.common.ui.activitys.MultipointActicity;
import com.wp.common.ui.logics.ManagerOfPicture;
import com.wp.common.ui.views.slidviews.ISlideView;
import com.wp.common.ui.views.slidviews.SlidLinearLayout;
import com.norneto.sandeyiliao.R;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Acts as its own click listener, and one shared ReturnCallBack routes every request's results
 * back into this activity.
 */
public class YXApplyDealerBaseActivity extends BaseActivity implements View.OnClickListener {
    private NormalDbManager normalDbManager;
    private UserDbManager userDbManager;
    private UserInterface userInterface;
    /**
     * userBean is the logged-in record, re-read from UserDbManager at many points; userBeanTmp is
     * the working copy the form shows and edits, and getBean replaces it wholesale on every
     * initInfo.
     */
    private YXUserBean userBean, userBeanTmp = new YXUserBean();
    private TextView userName;
    private TextView manageType;
    private TextView contactPerson;
    private TextView contactPhone;
    private TextView mail;
    private View mailLine, mailOut, step3Out;
    private TextView harvestPerson;
    private TextView harvestPhone;
    private TextView userAdress;
    private ImageView takePersonID, tiaokImg;
    private View takePersonID0;
    private SyncBitmap syncBitmap;
    private ManagerOfPicture managerOfPicture;
    private ReturnCallBack callBack = null;
    /**
     * These keys are static because the static nested ReturnCallBack writes the cached replies
     * under them and cannot reach instance fields.
     */
    private static String keyAccount, keyFresh;
    private SlidLinearLayout slidLinearLayout;
    private String keyLocal;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isYoumeng = false;
        setContentView(R.layout.yx_activity_applydealer_base);
        // findViews must run before init, because init hands slidLinearLayout to ReturnCallBack
        // and installs its task listener; in the other order both would get null.
        findViews();
        init(savedInstanceState);
        setActions();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves the current form into the local draft each time the activity is paused; the
        // validation message getData returns is ignored here.
        getData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the login record on every resume and closes the screen if it no longer passes
        // isLoginSUP.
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
    public void init(Bundle savedInstanceState) {
        initTitle(finishBaseActivity, null, null, "基本信息");
        syncBitmap = SyncBitmap.create(this);
        userDbManager = UserDbManager.instance(this);
        userBean = userDbManager.queryLoginBean();
        // One callback serves every request this screen sends, and holds the slide layout so it
        // can end the header refresh.
        callBack = new ReturnCallBack(this, userBean, slidLinearLayout);
        managerOfPicture = new ManagerOfPicture(this);
        userInterface = new UserInterface();
        normalDbManager = NormalDbManager.instance(YXApplyDealerBaseActivity.this);
        syncBitmap = SyncBitmap.create(this);

        // keyFresh and keyLocal both derive from interface 193 but with different per-user
        // suffixes, so the server copy and the draft are stored apart; for user id "42" the inputs
        // are "423" and "42A3".
        keyAccount = UserInterface.getInterfaceKey(104, null);

        keyFresh = UserInterface.getInterfaceKey(
                193, userBean.getUserId()
                        + "3");
        keyLocal = UserInterface.getInterfaceKey(
                193, userBean.getUserId()
                        + "A3");

        slidLinearLayout
                .setOnStartTaskListener(new ISlideView.OnStartTaskListener() {

                    @Override
                    public void onStartHeadTask(Object... args) {
                        // Login is checked again at each head task, because the task can start
                        // later from a callback.
                        userBean = userDbManager.queryLoginBean();
                        if (toolOfSafe.isLogin(userBean)) {
                            Integer type = 0;
                            // With no arguments the task defaults to type 0; otherwise args[0]
                            // must be an Integer.
                            if (args != null && args.length >= 1) {
                                type = (Integer) args[0];
                            }
                            switch (type) {
                                case 0:
                                    BasePostBean basePostBean = new BasePostBean();
                                    basePostBean.setUserId(userBean.getUserId());
                                    // Type 0 sends only the user id; type 1 also sends the access
                                    // token.
                                    userInterface.requestHttp(YXApplyDealerBaseActivity.this,
                                            callBack, 104, basePostBean);
                                    break;
                                case 1:
                                    basePostBean = new BasePostBean();
                                    basePostBean.setUserId(userBean.getUserId());
                                    basePostBean.setAccessToken(userBean.getAccessToken());
                                    userInterface.requestHttp(YXApplyDealerBaseActivity.this,
                                            callBack, 193, basePostBean);
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            // Ends the header refresh before closing, so the indicator is not left
                            // running.
                            slidLinearLayout.clearHeader();
                            showMgs("未登录");
                            finish();
                        }
                    }

                    @Override
                    public void onStartFootTask(Object... args) {

                    }
                });
        // Starts the 104 → 193 chain; updateData() then draws at once from whatever the caches
        // already hold, before any reply arrives.
        slidLinearLayout.startHeadTask(0);
        updateData();
    }

    @Override
    public void findViews() {
        slidLinearLayout = (SlidLinearLayout) findViewById(R.id.slidLinearLayout);
        userName = (TextView) findViewById(R.id.userName);
        manageType = (TextView) findViewById(R.id.manageType);
        contactPerson = (TextView) findViewById(R.id.contactPerson);
        contactPhone = (TextView) findViewById(R.id.contactPhone);
        mail = (TextView) findViewById(R.id.mail);
        mailLine = findViewById(R.id.mailLine);
        mailOut = findViewById(R.id.mailOut);
        harvestPerson = (TextView) findViewById(R.id.harvestPerson);
        harvestPhone = (TextView) findViewById(R.id.harvestPhone);
        userAdress = (TextView) findViewById(R.id.userAdress);
        takePersonID = (ImageView) findViewById(R.id.takePersonID);
        takePersonID0 = findViewById(R.id.takePersonID0);
        step3Out = findViewById(R.id.step3Out);
        tiaokImg = (ImageView) findViewById(R.id.tiaokImg);
        // Sets up the terms row with its name and text strings and a rules page address with
        // type=0.
        ToolOfViews
                .initTiaokuan(this, R.string.tiaoKuanName4, R.string.tiaoKuan4,
                        "https://www.dealer-portal.example/medical/yxyxH5/Pages/AppCommon/yxServeRules/dealersRules.html"
                                + "?type=0"
                );
    }

    @Override
    public void updateData(Object... objs) {
        super.updateData(objs);
        // Dispatches on argument count: three arguments upload a picked picture, two carry an
        // uploaded file URL, and any other count, or null, just redraws.
        if (objs != null) {
            if (objs.length == 3) {
                Object obj1 = objs[0];
                Object obj2 = objs[1];
                Object obj3 = objs[2];
                if (obj1 instanceof Bitmap && obj2 instanceof String
                        && obj3 instanceof View) {
                    String path = (String) obj2;
                    View view = (View) obj3;
                    // The local path goes both into the bean and into fileMaps under the part name
                    // "file".
                    BasePostBean basePostBean = new BasePostBean();
                    basePostBean.setFile(path);
                    // 添加文件参数
                    HashMap<String, String> fileMaps = new HashMap<String, String>();
                    // 参数名、本地文件路径
                    fileMaps.put("file", path);
                    // Only a picture taken for the takePersonID view is uploaded; any other view
                    // id is ignored.
                    switch (view.getId()) {
                        case R.id.takePersonID:
                            userInterface.requestHttp(YXApplyDealerBaseActivity.this,
                                    callBack, 2114,
                                    basePostBean, fileMaps);
                            break;
                    }
                }
            } else if (objs.length == 2) {
                Object obj1 = objs[0];
                Object obj2 = objs[1];
                if (obj1 instanceof Integer && obj2 instanceof String) {
                    Integer type = (Integer) obj1;
                    String url = (String) obj2;
                    // Only type 0, the ID photo, acts here.
                    switch (type) {
                        case 0:
                            // The tag keeps the URL so getData can recover it if userBeanTmp has
                            // lost the photo value.
                            takePersonID.setTag(url);
                            userBeanTmp.setTakePersonID(url);
                            // getData runs first so the new URL is written into the keyLocal draft
                            // before initInfo rebuilds userBeanTmp from the caches.
                            getData();
                            initInfo();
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

        // getBean also refreshes userBean, so the login check below uses the latest record; if the
        // check fails, isFreshAccount is set and the screen closes.
        getBean();
        if (!ToolOfSafe.isLoginSUP(userBean)) {
            isFreshAccount = true;
            finish();
            return;
        }
        // 状态为0或1时不可编辑
        boolean enabled = !("0".equals(userBean.getState()) || "1".equals(userBean.getState()));
        userName.setEnabled(enabled);
        manageType.setEnabled(enabled);
        contactPerson.setEnabled(enabled);
        contactPhone.setEnabled(enabled);
        mail.setEnabled(enabled);
        harvestPerson.setEnabled(enabled);
        harvestPhone.setEnabled(enabled);
        userAdress.setEnabled(enabled);

        userBean.getState();
        // The mail row is shown only while the form is editable.
        int mailVisibility = enabled ? View.VISIBLE : View.GONE;
        // Field values come from the merged userBeanTmp, not from the login record.
        userName.setText(userBeanTmp.getUserName());
        contactPerson.setText(userBeanTmp.getContactPerson());
        contactPhone.setText(userBeanTmp.getContactPhone());

        ToolOfViews.setText(mail, userBeanTmp.getMail(), mailVisibility, mailLine, mailOut);
        harvestPerson.setText(userBeanTmp.getHarvestPerson());
        harvestPhone.setText(userBeanTmp.getHarvestPhone());
        userAdress.setText(userBeanTmp.getUserAdress());
        String data = userBeanTmp.getManageType();
        StringBuilder stringBuilder = new StringBuilder();
        // Each digit found in the code adds its class label; for example, "13" yields the
        // class-one and class-three labels joined by a comma.
        if (!TextUtils.isEmpty(data)) {
            if (data.contains("1")) {
                initManagType(stringBuilder, "一类医疗器械");
            }
            if (data.contains("2")) {
                initManagType(stringBuilder, "二类医疗器械");
            }
            if (data.contains("3")) {
                initManagType(stringBuilder, "三类医疗器械");
            }
        }
        manageType.setText(stringBuilder);
        data = userBeanTmp.getTakePersonID();
        // With no photo URL, the placeholder view is shown and the image cleared; otherwise the
        // placeholder is hidden and syncBitmap loads the URL into the image.
        if (TextUtils.isEmpty(data)) {
            takePersonID0.setVisibility(View.VISIBLE);
            takePersonID.setImageBitmap(null);
        } else {
            takePersonID0.setVisibility(View.INVISIBLE);
            takePersonID.setVisibility(View.VISIBLE);
            syncBitmap.display(takePersonID, data);
        }

    }

    private void initManagType(StringBuilder stringBuilder, String data) {
        // Adds a comma only after the first entry; for example, appending A and then B gives
        // "A,B".
        if (TextUtils.isEmpty(stringBuilder)) {
            stringBuilder.append(data);
        } else {
            stringBuilder.append("," + data);
        }
    }

    /**
     * Rebuilds userBeanTmp from two cached copies. In state "2", or in another editable state when
     * the server copy has a user name, it takes the server copy and lets non-empty draft values
     * override name, photo, contact person and phone. Otherwise it uses the server copy if it has
     * a user name, else the draft. Login credentials are always copied in last.
     */
    private void getBean() {
        userBean = userDbManager.queryLoginBean();

        String freshDat = userDbManager.querySimpleData(keyFresh);
        YXUserBean freshBean = new YXUserBean();
        if (!TextUtils.isEmpty(freshDat)) {
            // When the server copy has no user name, the nick name fills in, so the name test in
            // the branch below also succeeds on a nick name alone.
            freshBean = (YXUserBean) freshBean.gsonToBean(freshDat);
            if (TextUtils.isEmpty(freshBean.getUserName())) {
                freshBean.setUserName(freshBean.getNickName());
            }
        }

        YXUserBean localBean = new YXUserBean();
        String localDat = userDbManager.querySimpleData(keyLocal);
        if (!TextUtils.isEmpty(localDat)) {
            localBean = (YXUserBean) localBean.gsonToBean(localDat);
        }

        String state = userBean.getState();
        LogActs.d("getState nn-->" + state);
        // Example: state "3", the server name is "A", and the draft phone is "12345". This branch
        // is taken, and the result is the server copy with phone 12345 and name A, unless the
        // draft also has a name.
        if ("2".equals(state) || (!"0".equals(state) && !"1".equals(state)
                && !TextUtils.isEmpty(freshBean.getUserName()))) {
            if (!TextUtils.isEmpty(localBean.getUserName())) {
                freshBean.setUserName(localBean.getUserName());
            }
            if (!TextUtils.isEmpty(localBean.getTakePersonID())) {
                freshBean.setTakePersonID(localBean.getTakePersonID());
            }
            if (!TextUtils.isEmpty(localBean.getContactPerson())) {
                freshBean.setContactPerson(localBean.getContactPerson());
            }
            if (!TextUtils.isEmpty(localBean.getContactPhone())) {
                freshBean.setContactPhone(localBean.getContactPhone());
            }
            userBeanTmp = freshBean;
        } else {
            if (!TextUtils.isEmpty(freshBean.getUserName())) {
                userBeanTmp = freshBean;
            } else {
                userBeanTmp = localBean;

            }
        }
        // Credentials always come from the login record, whatever the cached copies held.
        userBeanTmp.setUserId(userBean.getUserId());
        userBeanTmp.setAccessToken(userBean.getAccessToken());
        userBeanTmp.setPassWord(userBean.getPassWord());
    }

    /**
     * Copies the ID photo, contact phone, contact person and unit name from the form into
     * userBeanTmp, saves the result as the local draft even when it is invalid, and returns an
     * error message, or null when valid. Each failing check overwrites errStr, so the last failing
     * check in code order wins. For example, an empty unit name and a missing photo report the
     * unit name.
     */
    public String getData() {
        userBeanTmp.setUserId(userBean.getUserId());
        String errStr = null, data = userBeanTmp.getTakePersonID();
        if (TextUtils.isEmpty(data)) {
            // Falls back to the URL kept on the image tag by updateData(0, url).
            Object obj = takePersonID.getTag();
            if (obj != null) {
                data = (String) obj;
                userBeanTmp.setTakePersonID(data);
            }
        }
        if (TextUtils.isEmpty(data)) {
            errStr = "请选择身份证照片";
        }

        data = contactPhone.getText().toString().trim();
        userBeanTmp.setContactPhone(data);
        if (TextUtils.isEmpty(data)) {
            errStr = "请输入公司电话";
        }
        if (!TextUtils.isEmpty(data)) {
            // Only the trimmed length is checked; for example, "1234" fails and "010123456"
            // passes.
            if (data.length() < 5 || data.length() > 12) {
                errStr = "公司电话应该5到12位数字";
            }
        }
        data = contactPerson.getText().toString().trim();
        userBeanTmp.setContactPerson(data);
        if (TextUtils.isEmpty(data)) {
            errStr = "请输入联系人姓名";
        }
        // Unit type is not read from any view here; only the value already in userBeanTmp is
        // tested.
        data = userBeanTmp.getUnitType();
        if (TextUtils.isEmpty(data)) {
            errStr = "请选择单位类型";
        }
        data = userName.getText().toString().trim();
        userBeanTmp.setUserName(data);
        if (TextUtils.isEmpty(data)) {
            errStr = "请输入单位名称";
        }

        String gson = userBeanTmp.beanToGson();
        // Replaces the previous draft under keyLocal with the current userBeanTmp.
        userDbManager.deleteSimpleData(keyLocal);
        userDbManager.saveSimpleData(keyLocal, gson);
        return errStr;
    }

    @Override
    public void setActions() {
        // Only the photo view is registered as a click listener in this method.
        takePersonID.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded, including those with request code 1 from the address chooser
        // and the image viewer.
        managerOfPicture.picOnActivityResult(requestCode, resultCode, data);
    }

    /**
     * Static, so it holds no implicit reference to the activity; it reaches the screen through the
     * inherited baseActivity.
     */
    private static class ReturnCallBack extends TokenCallBack {
        private UserDbManager userDbManager;
        private ISlideView slideView;

        public ReturnCallBack(BaseActivity context, YXUserBean userBean,
                              ISlideView slideView) {
            super(context, userBean);
            this.slideView = slideView;
            userDbManager = UserDbManager.instance(context);
            // Registers these request ids in the inherited progressTypes set.
            progressTypes.add(2114);
            progressTypes.add(2110);
            progressTypes.add(109);
        }

        @Override
        public void onStart(int requestID) {
            super.onStart(requestID);
        }

        @Override
        public void onRestart(int requestID) {
        }

        @Override
        public void onLoading(long count, long current, int requestID) {
        }

        @Override
        public void onBackResult(BaseNetBean baseBean, YXUserBean userBean,
                                 Object data, int requestID) {
            // Caches the raw JSON only when data is non-null and executeResult is 1; a failed
            // reply leaves the previous cache in place.
            switch (requestID) {
                case 104:// 账户信息接口
                    if (data != null && 1 == baseBean.getExecuteResult()) {
                        JSONObject jsonObject = (JSONObject) data;
                        String resultDat = jsonObject.toString();
                        userDbManager.deleteSimpleData(keyAccount);
                        userDbManager.saveSimpleData(keyAccount, resultDat);
                    }
                    break;
                case 193:
                    if (data != null && 1 == baseBean.getExecuteResult()) {
                        JSONObject jsonObject = (JSONObject) data;
                        String resultDat = jsonObject.toString();
                        userDbManager.deleteSimpleData(keyFresh);
                        userDbManager.saveSimpleData(keyFresh, resultDat);
                    }

                    break;
                default:
                    break;
            }
        }

        @Override
        public void onFailure(Integer StatusCode, String ErrorMsg,
                              final int requestID) {
            super.onFailure(StatusCode, ErrorMsg, requestID);
            // Once requestNum is zero or below, it is reset to zero and the slide header is
            // cleared, ending the refresh.
            if (requestNum <= 0) {
                requestNum = 0;
                if (slideView != null) {
                    slideView.clearHeader();
                }
            }
        }

        @Override
        public void onFinalResult(BaseNetBean baseBean, Object data,
                                  String error, int requestID, String requestData) {

            // Runs after onBackResult has cached the data, so the follow-up steps here read fresh
            // caches.
            switch (requestID) {
                case 104:// 接口账户信息
                    if (data != null && 1 == baseBean.getExecuteResult()) {
                        /** 刷新头部 **/
                        slideView.startHeadTask(1);
                    } else {
                        baseActivity.showMgs(baseBean.getExecuteMessage());
                    }
                    break;
                case 193:
                    if (data != null && 1 == baseBean.getExecuteResult()) {
                        // The no-argument updateData call redraws through initInfo from the newly
                        // cached keyFresh data.
                        baseActivity.updateData();
                    } else {
                        baseActivity.showMgs(baseBean.getExecuteMessage());
                    }

                    break;
                case 109: // 完善信息
                    if (data != null && 1 == baseBean.getExecuteResult()) {
                        // After a successful submit, the chain restarts at head task 0 so the new
                        // account state, and with it the edit lock, is reloaded.
                        BaseActivity.isFreshAccount = true;
                        baseActivity.showEnsureDialog(null, null,
                                R.string.act_applysuccess);
                        slideView.startHeadTask(0);
                    } else {
                        baseActivity.showEnsureDialog(null, null,
                                baseBean.getExecuteMessage());
                    }
                    break;
                case 2114:
                    if (data != null && 1 == baseBean.getExecuteResult()) {
                        // Hands the uploaded URL back as type 0, which stores it as the ID photo
                        // and redraws.
                        baseActivity.updateData(0, baseBean.getFileUrl());
                    } else {
                        baseActivity.showMgs(baseBean.getExecuteMessage());
                    }
                    break;
                case 2110:
                    if (data != null && 1 == baseBean.getExecuteResult()) {
                        baseActivity.updateData(1, baseBean.getFileUrl());
                    } else {
                        baseActivity.showMgs(baseBean.getExecuteMessage());
                    }
                    break;
                default:
                    break;
            }
            // Same end-of-refresh step as in onFailure, run after every final result.
            if (requestNum <= 0) {
                requestNum = 0;
                if (slideView != null) {
                    slideView.clearHeader();
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.keyBottom:
                // Saves and validates the form first; the terms check runs only when validation
                // passes.
                String errStr = getData();
                if (!TextUtils.isEmpty(errStr)) {
                    showEnsureDialog(null, null, errStr);
                    break;
                }

                // Submission needs the terms image tagged "check".
                Object obj = tiaokImg.getTag();
                if (!"check".equals(obj)) {
                    showEnsureDialog(null, null, R.string.read_rule);
                    break;
                }
                // Sales type "3" is set on userBeanTmp before clone(), and the clone is what
                // request 109 posts.
                userBeanTmp.setSalesType("3");
                YXUserBean postBean = userBeanTmp.clone();
                userInterface.requestHttp(this,
                        callBack, 109, postBean);
                break;
            case R.id.areaIdOut:
                Intent intent = new Intent();
                intent.setClass(this, AddrChooseActivity.class);
                // Opens the address chooser with request code 1; its result reaches
                // onActivityResult.
                startActivityForResult(intent, 1);
                break;
            case R.id.takePersonID:
                // userName's enabled flag mirrors the state lock set in initInfo. When editable, a
                // tap opens the picture picker; when locked, it opens the stored photo URL in
                // MultipointActicity, and does nothing if there is no URL.
                boolean enabled = userName.isEnabled();
                if (enabled) {
                    managerOfPicture.picOnclick(v);
                } else {
                    String img = userBeanTmp.getTakePersonID();
                    if (!TextUtils.isEmpty(img)) {
                        intent = new Intent();
                        intent.setClass(this, MultipointActicity.class);
                        intent.putExtra("INTENT_DATA", img);
                        startActivityForResult(intent, 1);
                    }
                }
                break;
        }
    }

}
