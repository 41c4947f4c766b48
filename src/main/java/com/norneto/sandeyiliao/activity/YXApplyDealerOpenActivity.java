/*
 * Shows and edits the logged-in user's dealer account-opening details: account name, bank, tax
 * number, account number, phone, address, taxpayer flag and three images. On creation the
 * pull-down header task sends request 104 with the user id. When it succeeds, the header task
 * restarts with 1, which sends request 193 with id and token. That response is cached under
 * keyFresh and triggers updateData, which rebuilds the screen. getBean merges that cached server
 * copy with a local draft kept under keyLocal, onPause writes the field text back into the draft,
 * and the login bean's review state decides whether fields and image taps edit or only view.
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
 * 开户信息
 */
public class YXApplyDealerOpenActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * Login record, re-read from the database in onResume, in the header task and in getBean; it
     * supplies the id, token, password and review state.
     */
    private YXUserBean userBean;
    /**
     * Working copy that the screen shows and getData writes; created empty so it is never null
     * before getBean replaces it.
     */
    private YXUserBean userBeanTmp = new YXUserBean();
    private UserDbManager userDbManager;
    private UserInterface userInterface;
    private SyncBitmap syncBitmap;
    /**
     * One callback is shared by every request, including the image uploads and the submit request
     * it tracks.
     */
    private ReturnCallBack callBack = null;
    private NormalDbManager normalDbManager;
    private ManagerOfPicture managerOfPicture;
    private SlidLinearLayout slidLinearLayout;

    private TextView openName;//开户名
    private TextView openBank;//开户行
    private TextView taxNumber;//税号
    private TextView bankAccount;//银行账号
    private TextView openPhone;//开户电话
    private TextView openAddress;//开户地址
    private TextView ifTaxpayer;//是否是纳税人

    private ImageView openLicence;//营业执照
    private View      openLicence0;//营业执照

    private ImageView invoiceStyle;//发票样式
    private View      invoiceStyle0;//发票样式

    private View           taxpayerUrlOut;
    private ImageView      taxpayerUrl;//纳税人图片

    private View           taxpayerUrl0;//纳税人图片上方图片加号
    private View           step3Out;
    private ImageView tiaokImg;

    /**
     * Static because the static nested ReturnCallBack writes responses under these keys without an
     * activity reference.
     */
    private static String keyAccount;//存储请求的数据
    private static String keyFresh;//存储请求的数据
    /**
     * Built from interface number 193 like keyFresh but with suffix "A3" instead of "3", so for
     * user id 42 the draft uses "42A3" and the server copy "423", never colliding.
     */
    private String keyLocal;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isYoumeng = false;
        setContentView(R.layout.yx_activity_applydealer_open);
        // findViews must run before init, because init's header task and initInfo use the views
        // found here.
        findViews();
        init(savedInstanceState);
        setActions();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves the current field text as the local draft so edits survive leaving the screen;
        // getBean restores it unless the server copy wins.
        getData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume so a logout elsewhere closes this screen.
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
        openName = (TextView) findViewById(R.id.openName);
        openBank = (TextView) findViewById(R.id.openBank);
        taxNumber = (TextView) findViewById(R.id.taxNumber);
        bankAccount = (TextView) findViewById(R.id.bankAccount);
        openPhone = (TextView) findViewById(R.id.openPhone);
        openAddress = (TextView) findViewById(R.id.openAddress);
        ifTaxpayer = (TextView) findViewById(R.id.ifTaxpayer);
        openLicence = (ImageView) findViewById(R.id.openLicence);
        openLicence0 = findViewById(R.id.openLicence0);
        invoiceStyle = (ImageView) findViewById(R.id.invoiceStyle);
        invoiceStyle0 = findViewById(R.id.invoiceStyle0);


        taxpayerUrlOut = findViewById(R.id.taxpayerUrlOut);
        taxpayerUrl = (ImageView) findViewById(R.id.taxpayerUrl);
        taxpayerUrl0 = findViewById(R.id.taxpayerUrl0);
        step3Out = findViewById(R.id.step3Out);
        tiaokImg = (ImageView) findViewById(R.id.tiaokImg);
        ToolOfViews.initTiaokuan(this, R.string.tiaoKuanName4, R.string.tiaoKuan4,"https://www.clinic-portal.example/medical/yxyxH5/Pages/AppCommon/yxServeRules/dealersRules.html?type=0");
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // init dereferences the login bean directly when building keys, so it assumes
        // queryLoginBean returned a bean.
        initTitle(finishBaseActivity, null, null, "开户信息");
        syncBitmap = SyncBitmap.create(this);
        userDbManager = UserDbManager.instance(this);
        userBean = userDbManager.queryLoginBean();
        callBack = new ReturnCallBack(this, userBean, slidLinearLayout);
        managerOfPicture = new ManagerOfPicture(this);
        userInterface = new UserInterface();
        normalDbManager = NormalDbManager.instance(this);
        syncBitmap = SyncBitmap.create(this);

        keyAccount = UserInterface.getInterfaceKey(104, null);
        keyFresh = UserInterface.getInterfaceKey(193, userBean.getUserId() + "3");
        keyLocal = UserInterface.getInterfaceKey(193, userBean.getUserId() + "A3");

        // The header task's first argument picks the request: 0 sends 104 with the user id, 1
        // sends 193 with id and access token, and any other value sends nothing.
        slidLinearLayout.setOnStartTaskListener(new ISlideView.OnStartTaskListener() {//添加下拉更新接口
            @Override
            public void onStartHeadTask(Object... objects) {
                userBean = userDbManager.queryLoginBean();
                if (toolOfSafe.isLogin(userBean)) {
                    // With no argument the task defaults to request 104.
                    Integer taskType = 0;
                    if (objects != null && objects.length >= 1) {
                        taskType = (Integer) objects[0];
                    }
                    switch (taskType) {
                        case 0:

                            BasePostBean postBean = new BasePostBean();
                            postBean.setUserId(userBean.getUserId());
                            userInterface.requestHttp(YXApplyDealerOpenActivity.this, callBack, 104, postBean);
                            break;
                        case 1:
                            //重新请求更新
                            postBean = new BasePostBean();
                            postBean.setUserId(userBean.getUserId());
                            postBean.setAccessToken(userBean.getAccessToken());
                            userInterface.requestHttp(YXApplyDealerOpenActivity.this, callBack, 193, postBean);
                            break;
                    }

                } else {
                    // No request will run, so the header is cleared here instead of by the
                    // callback.
                    slidLinearLayout.clearHeader();
                    showMgs("未登录");
                    finish();
                }
            }

            @Override
            public void onStartFootTask(Object... objects) {

            }
        });
        // Starts the chain 104, then 193 once 104 succeeds.
        slidLinearLayout.startHeadTask(0);//启动更新
        // Called with no arguments, so objects is an empty array of length 0, which reaches the
        // default branch and shows the cached data before the network answers.
        updateData();
    }

    @Override
    public void updateData(Object... objects) {
        super.updateData(objects);
        if (objects != null) {
            // The argument count selects the branch: 2 is a type and URL, 3 is a bitmap, path and
            // view, and every other count, including 0, refreshes the screen.
            switch (objects.length) {
                // Arguments are checked by type before casting, so anything other than (bitmap,
                // path, view) in that order is ignored.
                case 3://当前只有图片上传才用3个参数
                    Object bitmapObject = objects[0];//第一个是图片，第二个是路径，第三个是view
                    Object pathObject = objects[1];
                    Object viewObject = objects[2];
                    if (bitmapObject instanceof Bitmap && pathObject instanceof String && viewObject instanceof View) {
                        String filePath = (String) pathObject;
                        View view = (View) viewObject;
                        BasePostBean basePostBean;
                        basePostBean = new BasePostBean();
                        basePostBean.setFile(filePath);
                        Map<String, String> fileMap = new HashMap<String, String>();
                        fileMap.put("file", filePath);
                        view.getId();
                    }
                    break;
                // ReturnCallBack calls updateData with 0 and the file URL after a successful 2114
                // upload, or with 1 after a successful 2110 upload.
                case 2:
                    Object typeObject = objects[0];
                    Object urlObject = objects[1];
                    if (typeObject instanceof Integer && urlObject instanceof String) {
                        String fileUrl = (String) urlObject;
                        Integer type = (Integer) typeObject;
                        type.intValue();
                    }
                    break;
                default:
                    // Any count other than 2 or 3 refreshes the whole screen.
                    initInfo();
                    break;
            }
        } else {//刷新界面
            initInfo();
        }
    }

    /**
     * Reloads the merged bean, then sets the editable state, the texts and the three image slots.
     */
    private void initInfo() {
        getBean();
        if (!ToolOfSafe.isLoginSUP(userBean)) {//如果没登录，直接关闭
            // Sets the same shared BaseActivity flag that a successful submission (109) sets, then
            // closes.
            isFreshAccount = true;
            finish();
        } else {
            String state = userBean.getState();//开户审核状态
            // show controls the taxpayer image area only when it has no image; in locked states it
            // stays GONE, so no empty slot is offered.
            int show = View.GONE;
            // States "0" and "1" lock the fields; any other value, including null and "2", unlocks
            // them, and equals on the literal stays safe with a null state.
            if ("0".equals(state) || "1".equals(state)) {//处理已提交和审核过程中
                openName.setEnabled(false);
                openBank.setEnabled(false);
                taxNumber.setEnabled(false);
                bankAccount.setEnabled(false);
                openPhone.setEnabled(false);
                openAddress.setEnabled(false);
                ifTaxpayer.setEnabled(false);
            } else {//未提交处理
                openName.setEnabled(true);
                openBank.setEnabled(true);
                taxNumber.setEnabled(true);
                bankAccount.setEnabled(true);
                openPhone.setEnabled(true);
                openAddress.setEnabled(true);
                ifTaxpayer.setEnabled(true);
                show = View.VISIBLE;
            }
            // Texts come from the merged working copy, not from the login record.
            openName.setText(userBeanTmp.getOpenName());
            openBank.setText(userBeanTmp.getOpenBank());
            taxNumber.setText(userBeanTmp.getTaxNumber());
            bankAccount.setText(userBeanTmp.getBankAccount());
            openPhone.setText(userBeanTmp.getOpenPhone());
            openAddress.setText(userBeanTmp.getOpenAddress());
            //（0否，1是）
            String tmp = userBeanTmp.getIfTaxpayer();
            // Only "1" shows 是; null, "0" or any other value shows 否.
            if ("1".equals(tmp)) {
                ifTaxpayer.setText("是");
            } else {
                ifTaxpayer.setText("否");
            }
            String url = userBeanTmp.getOpenLicence();
            // A null or empty URL shows the plus placeholder and clears the image; otherwise the
            // placeholder is hidden with INVISIBLE, keeping its space, and the image loads
            // asynchronously.
            if (TextUtils.isEmpty(url)) {
                openLicence0.setVisibility(View.VISIBLE);
                openLicence.setImageBitmap(null);
            } else {
                openLicence0.setVisibility(View.INVISIBLE);
                openLicence.setVisibility(View.VISIBLE);
                syncBitmap.display(openLicence, url);
            }
            url = userBeanTmp.getInvoiceStyle();
            if (TextUtils.isEmpty(url)) {
                invoiceStyle0.setVisibility(View.VISIBLE);
                invoiceStyle.setImageBitmap(null);
            } else {
                invoiceStyle0.setVisibility(View.INVISIBLE);
                invoiceStyle.setVisibility(View.VISIBLE);
                syncBitmap.display(invoiceStyle, url);
            }
            url = userBeanTmp.getTaxpayerUrl();
            if (TextUtils.isEmpty(url)) {
                // The outer taxpayer area is visible here only when the fields are editable,
                // because show is VISIBLE only in that branch.
                taxpayerUrlOut.setVisibility(show);
                taxpayerUrl0.setVisibility(View.VISIBLE);
                taxpayerUrl.setImageBitmap(null);
            } else {
                taxpayerUrlOut.setVisibility(View.INVISIBLE);
                taxpayerUrl0.setVisibility(View.INVISIBLE);
                taxpayerUrl.setVisibility(View.VISIBLE);
                syncBitmap.display(taxpayerUrl, url);
            }
        }
    }

    /**
     * 处理数据
     * 1、更新新接口数据
     * 2、获取本地存储
     */
    private void getBean() {
        // Reloaded so the state and credentials below match the current login.
        userBean = userDbManager.queryLoginBean();

        String data = userDbManager.querySimpleData(keyFresh);
        YXUserBean freshBean = new YXUserBean();
        // With nothing cached under keyFresh, freshBean stays a blank bean, whose empty user name
        // lets the draft win below.
        if (!TextUtils.isEmpty(data)) {
            freshBean = (YXUserBean) freshBean.gsonToBean(data);
            // Falls back to the nickname, so a server copy that carries only a nickname still
            // counts as present in the check below.
            if (TextUtils.isEmpty(freshBean.getUserName())) {
                freshBean.setUserName(freshBean.getNickName());
            }
        }
        YXUserBean localBean = new YXUserBean();
        data = userDbManager.querySimpleData(keyLocal);
        if (!TextUtils.isEmpty(data)) {
            localBean = (YXUserBean) localBean.gsonToBean(data);
        }
        String state = userBean.getState();
        // In state "2" the server copy always wins, even when blank. In other states it wins only
        // if it has a user name: with state "0" and a cached copy whose userName and nickName are
        // both empty, the local draft is shown.
        if ("2".equals(state)) {
            localBean = freshBean;
        } else {//否则处理网络请求优先
            if (!TextUtils.isEmpty(freshBean.getUserName())) {
                localBean = freshBean;
            }
        }
        // Overwrites the credentials whichever source won, so the working copy always carries the
        // current login's id, token and password.
        localBean.setUserId(userBean.getUserId());
        localBean.setAccessToken(userBean.getAccessToken());
        localBean.setPassWord(userBean.getPassWord());
        userBeanTmp = localBean;
    }

    /**
     * Copies only the six text fields; the taxpayer flag and image URLs stay as getBean loaded
     * them. The return value is always null.
     */
    public String getData() {
        userBeanTmp.setUserId(userBean.getUserId());
        userBeanTmp.setOpenName(openName.getText().toString());
        userBeanTmp.setOpenBank(openBank.getText().toString());
        userBeanTmp.setTaxNumber(taxNumber.getText().toString());
        userBeanTmp.setBankAccount(bankAccount.getText().toString());
        userBeanTmp.setOpenPhone(openPhone.getText().toString());
        userBeanTmp.setOpenAddress(openAddress.getText().toString());
        String data = userBeanTmp.beanToGson();
        // Deleting first leaves exactly one draft entry under the key.
        userDbManager.deleteSimpleData(keyLocal);
        userDbManager.saveSimpleData(keyLocal, data);
        return null;
    }

    @Override
    public void setActions() {
        // Only the three images get click handlers; the text fields are governed by their enabled
        // state alone.
        openLicence.setOnClickListener(this);
        invoiceStyle.setOnClickListener(this);
        taxpayerUrl.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, including the viewer's request code 1, is passed to the picture manager.
        managerOfPicture.picOnActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // openName's enabled state stands for the unlocked review state. When unlocked, a tap
        // opens the picture picker; when locked, a tap opens the viewer with the stored URL, or
        // does nothing if the URL is empty.
        switch (v.getId()) {
            case R.id.openLicence://营业执照
                if (openName.isEnabled()) {
                    managerOfPicture.picOnclick(v);
                } else {
                    String data = userBeanTmp.getOpenLicence();
                    if (!TextUtils.isEmpty(data)) {
                        Intent intent = new Intent();
                        intent.setClass(this, MultipointActicity.class);
                        intent.putExtra("INTENT_DATA", data);
                        startActivityForResult(intent, 1);
                    }
                }
                break;
            case R.id.invoiceStyle://票据样式
                if (openName.isEnabled()) {
                    managerOfPicture.picOnclick(v);
                } else {
                    String data = userBeanTmp.getInvoiceStyle();
                    if (!TextUtils.isEmpty(data)) {
                        Intent intent = new Intent();
                        intent.setClass(this, MultipointActicity.class);
                        intent.putExtra("INTENT_DATA", data);
                        startActivityForResult(intent, 1);
                    }
                }
                break;
            case R.id.taxpayerUrl:
                if (openName.isEnabled()) {
                    managerOfPicture.picOnclick(v);
                } else {
                    String data = userBeanTmp.getTaxpayerUrl();
                    if (!TextUtils.isEmpty(data)) {
                        Intent intent = new Intent();
                        intent.setClass(this, MultipointActicity.class);
                        intent.putExtra("INTENT_DATA", data);
                        startActivityForResult(intent, 1);
                    }
                }
                break;
        }

    }

    /**
     * Static nested callback holding only the slide view and database manager; it reaches the
     * activity through the inherited baseActivity and the static keys.
     */
    private static class ReturnCallBack extends TokenCallBack {
        private ISlideView slideView;
        private UserDbManager userDbManager;

        public ReturnCallBack(BaseActivity context, YXUserBean userBean, ISlideView slideView) {
            super(context, userBean);
            this.slideView = slideView;
            userDbManager = UserDbManager.instance(context);
            // Adds the two image uploads and the submit request to the inherited progressTypes
            // list.
            progressTypes.add(2114);//营业执照
            progressTypes.add(2110);//票据样式
            progressTypes.add(109);//申请开户提交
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
                case 104:
                    if (dat != null && 1 == baseNetBean.getExecuteResult()) {
                        JSONObject obj = (JSONObject) dat;
                        String data = obj.toString();
                        userDbManager.deleteSimpleData(keyAccount);
                        userDbManager.saveSimpleData(keyAccount, data);
                    }
                    break;
                case 193:
                    if (dat != null && 1 == baseNetBean.getExecuteResult()) {
                        JSONObject obj = (JSONObject) dat;
                        String data = obj.toString();
                        userDbManager.deleteSimpleData(keyFresh);
                        userDbManager.saveSimpleData(keyFresh, data);
                    }
                    break;
            }
        }

        @Override
        public void onFailure(Integer StatusCode, String errorMsg, int type) {
            super.onFailure(StatusCode, errorMsg, type);
            // requestNum is inherited from TokenCallBack; once it is at or below zero it is
            // clamped to 0 and the header is closed.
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
                case 104:
                    if (dat != null && 1 == baseNetBean.getExecuteResult()) {
                        slideView.startHeadTask(1);
                    } else {
                        baseActivity.showMgs(baseNetBean.getExecuteMessage());
                    }
                    break;
                case 109:
                    if (dat != null && 1 == baseNetBean.getExecuteResult()) {
                        BaseActivity.isFreshAccount = true;
                        // Sets the shared refresh flag and confirms the submission before
                        // reloading the data.
                        baseActivity.showEnsureDialog(null, null, R.string.act_applysuccess);
                        slideView.startHeadTask(0);//重新更新数据
                    } else {
                        baseActivity.showEnsureDialog(null, null, baseNetBean.getExecuteMessage());
                    }
                    break;
                case 193:
                    if (dat != null && 1 == baseNetBean.getExecuteResult()) {
                        baseActivity.updateData();
                    } else {
                        baseActivity.showMgs(baseNetBean.getExecuteMessage());
                    }
                    break;
                case 2114:
                    if (dat != null && 1 == baseNetBean.getExecuteResult()) {
                        // The leading 0 marks the licence image; the 2110 branch below passes 1
                        // for the invoice image.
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
                default:
                    break;
            }

            // The header is closed only once no request is counted as pending, so it stays open
            // between 104 and the 193 it starts.
            if (requestNum <= 0) {
                requestNum = 0;
                if (slideView != null) {
                    slideView.clearHeader();
                }
            }
        }


    }
}
