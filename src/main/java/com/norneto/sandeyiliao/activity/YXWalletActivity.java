/*
 * Shows the user's wallet: cash and coupon balances and the monthly withdrawal day, plus buttons
 * that open the withdraw, list, cash, coupon and web info screens. A pull-to-refresh head task
 * posts request 115, and the callback stores the JSON under keyData. updateData parses that cache
 * into a YXCashBean and fills the text views. Views are looked up in findViews rather than
 * injected. onResume closes the screen when the user is no longer logged in, and otherwise
 * restarts the refresh when the inherited isFreshAccount flag is set.
 */
package com.norneto.sandeyiliao.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.wp.common.common.ToolOfString;
import com.wp.common.database.beans.YXCashBean;
import com.wp.common.database.beans.YXUserBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.BaseNetBean;
import com.wp.common.net.beans.BasePostBean;
import com.wp.common.net.core.http.TokenCallBack;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.activitys.WebNormalActivity;
import com.wp.common.ui.views.slidviews.ISlideView;
import com.wp.common.ui.views.slidviews.SlidLinearLayout;
import com.norneto.sandeyiliao.R;

import org.json.JSONObject;

/**
 * 我的钱包
 */
@SuppressLint("NewApi")
public class YXWalletActivity extends BaseActivity implements View.OnClickListener {

    private UserDbManager userDbManager;

    private YXUserBean userBean;

    /**
     * Cache key built from tag 115 and the user id. It is static so the static nested
     * ReturnCallBack can save responses under it.
     */
    private static String keyData;

    private SlidLinearLayout slidLinearLayout;

    /**
     * Rebuilt from the cache on each updateData call and each keyBottom click. When nothing is
     * cached, it stays a freshly constructed YXCashBean.
     */
    private YXCashBean cashBean;

    private View keyBottom;

    private View h5Info;

    private View cashAmountOut;

    private TextView cashAmount;

    private TextView ticketAmount;

    private TextView getCashDate;

    private View ticketAmountOut;

    private UserInterface userInterface;

    private ReturnCallBack callBack = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isYoumeng = false;
        setContentView(R.layout.yx_activity_wallet);
        // Views must be found before init, which uses slidLinearLayout.
        findViews();
        init(savedInstanceState);
        setActions();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Login is re-checked on every resume. A logged-out user gets a 未登录 message and the
        // activity finishes.
        userBean = userDbManager.queryLoginBean();
        if (!toolOfSafe.isLogin(userBean)) {
            showMgs("未登录");
            this.finish();
        } else {
            if (isFreshAccount) {//处理数据刷新
                // The flag is reset before the refresh starts, so each raise of the flag triggers
                // one refresh.
                isFreshAccount = false;
                slidLinearLayout.startHeadTask();
            }
        }
    }

    @Override
    public void findViews() {
        slidLinearLayout = (SlidLinearLayout) findViewById(R.id.slidLinearLayout);
        keyBottom = findViewById(R.id.keyBottom);
        cashAmountOut = findViewById(R.id.cashAmountOut);
        ticketAmountOut = findViewById(R.id.ticketAmountOut);
        h5Info = findViewById(R.id.h5Info);
        cashAmount = (TextView) findViewById(R.id.cashAmount);
        ticketAmount = (TextView) findViewById(R.id.ticketAmount);
        getCashDate = (TextView) findViewById(R.id.getCashDate);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Passes this as the listener and 提现记录 as the right-side text. titleRightOut, handled in
        // onClick, is not among the views that setActions registers.
        initTitle(finishBaseActivity, this, null, "提现记录", "我的钱包");
        userInterface = new UserInterface();
        userDbManager = UserDbManager.instance(this);
        userBean = userDbManager.queryLoginBean();
        callBack = new ReturnCallBack(this, userBean, slidLinearLayout);
        keyData = UserInterface.getInterfaceKey(115, userBean.getUserId());
        slidLinearLayout.setOnStartTaskListener(new ISlideView.OnStartTaskListener() {

            @Override
            public void onStartHeadTask(Object... ext) {
                // Reads the userBean field, which onResume, updateData and onClick refresh, so
                // each request posts the current user id.
                BasePostBean basePostBean = new BasePostBean();
                basePostBean.setUserId(userBean.getUserId());
                userInterface.requestHttp(YXWalletActivity.this, callBack, 115, basePostBean);
            }

            // Nothing is loaded for the footer.
            @Override
            public void onStartFootTask(Object... ext) {
            }
        });
        // Starts the network load; updateData then renders the cached values at once. On success,
        // the response triggers updateData again.
        slidLinearLayout.startHeadTask();
        updateData();
    }

    @Override
    public void updateData(Object... ext) {
        super.updateData(ext);
        userBean = userDbManager.queryLoginBean();
        String jsons = userDbManager.querySimpleData(keyData);
        cashBean = new YXCashBean();
        // An empty or null cache keeps the default bean, so the views still get text through
        // getNumberString.
        if (!TextUtils.isEmpty(jsons)) {
            cashBean = (YXCashBean) cashBean.gsonToBean(jsons);
        }
        // This uses the same getNumberString(…, 2, true) call that keyBottom uses for the withdraw
        // screen's INTENT_DATA.
        cashAmount.setText(ToolOfString.getNumberString(cashBean.getCashAmount(), 2, true));
        ticketAmount.setText(ToolOfString.getNumberString(cashBean.getTicketAmount(), 2, true));
        // For a getCashDate of 15, this reads (每月15号可提现).
        getCashDate.setText("(每月" + cashBean.getGetCashDate() + "号可提现)");
    }

    @Override
    public void setActions() {
        h5Info.setOnClickListener(this);
        keyBottom.setOnClickListener(this);
        cashAmountOut.setOnClickListener(this);
        ticketAmountOut.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The user is re-read before every click so keys built below use the current user id.
        userBean = userDbManager.queryLoginBean();
        switch (v.getId()) {
            case R.id.keyBottom:
                // Whether withdrawal is allowed is decided from the cached JSON, not a fresh
                // request. isTixian must equal the string 1; null or any other value shows
                // tixianRemark in a confirm dialog instead.
                String jsons = userDbManager.querySimpleData(keyData);
                cashBean = new YXCashBean();
                if (!TextUtils.isEmpty(jsons)) {
                    cashBean = (YXCashBean) cashBean.gsonToBean(jsons);
                }
                if ("1".equals(cashBean.getIsTixian())) {
                    // Deletes the cached data under the tag-116 key for this user before opening
                    // YXWithdrawActivity, which receives the formatted cash amount as INTENT_DATA.
                    String keyWithdraw = UserInterface.getInterfaceKey(116, userBean.getUserId());
                    userDbManager.deleteSimpleData(keyWithdraw);
                    Intent intent = new Intent();
                    intent.setClass(this, YXWithdrawActivity.class);
                    intent.putExtra("INTENT_DATA", ToolOfString.getNumberString(cashBean.getCashAmount(), 2, true));
                    startActivity(intent);
                } else {
                    showEnsureDialog(null, null, cashBean.getTixianRemark());
                }

                break;
            case R.id.titleRightOut:
                Intent intent = new Intent();
                intent.setClass(this, YXWalletListActivity.class);
                startActivity(intent);
                break;
            case R.id.cashAmountOut:
                // All cases of a switch share one scope, so the intent declared in the
                // titleRightOut case is reassigned here, not redeclared.
                intent = new Intent();
                intent.setClass(this, YXWalletCashesActivity.class);
                startActivity(intent);
                break;
            case R.id.ticketAmountOut:
                intent = new Intent();
                intent.setClass(this, YXWalletCouponsActivity.class);
                startActivity(intent);
                break;
            // Opens WebNormalActivity with a fixed page address passed as INTENT_DATA.
            case R.id.h5Info:
                intent = new Intent();
                intent.setClass(this, WebNormalActivity.class);
                intent.putExtra("INTENT_DATA", "https://shop.example/medical/yxyxH5/Pages/AppCommon/advanceRules.html?type=0");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Saves tag-115 responses under keyData, asks the activity to re-render, and stops the slide
     * indicators. Being static, it reaches the activity only through the inherited baseActivity.
     */
    private static class ReturnCallBack extends TokenCallBack {
        private ISlideView slideView;
        private UserDbManager userDbManager;

        public ReturnCallBack(BaseActivity context, YXUserBean userBean, ISlideView view) {
            super(context, userBean);
            slideView = view;
            userDbManager = UserDbManager.instance(context);
        }

        public void onStart(int tag) {
            super.onStart(tag);
        }

        public void onRestart(int tag) {
        }

        public void onLoading(long count, long current, int tag) {
        }

        @Override
        public void onBackResult(BaseNetBean result, YXUserBean userBean, Object dat, int tag) {
            String resultDat;
            switch (tag) {
                case 115:
                    // Only a non-null payload with executeResult 1 replaces the cached JSON; any
                    // other result keeps the last stored wallet.
                    if (null != dat && 1 == result.getExecuteResult()) {

                        JSONObject jo = (JSONObject) dat;
                        resultDat = jo.toString();
                        userDbManager.deleteSimpleData(keyData);
                        userDbManager.saveSimpleData(keyData, resultDat);
                    }
                    break;

                default:
                    break;
            }
        }

        @Override
        public void onFailure(Integer StatusCode, String errorMsg, int tag) {
            super.onFailure(StatusCode, errorMsg, tag);
            // The indicators stop only once requestNum, inherited from TokenCallBack, is zero or
            // below. It is clamped to 0 first.
            if (requestNum <= 0) {
                requestNum = 0;
                if (slideView != null) {
                    slideView.clearHeader();
                    slideView.clearFooter();
                }
            }
        }


        @Override
        public void onFinalResult(BaseNetBean result, Object dat, String Msg, int tag, String sendJson) {
            switch (tag) {
                case 115:
                    if (null != dat && 1 == result.getExecuteResult()) {
                        // Re-renders from the cache under the same success test that onBackResult
                        // uses for saving.
                        baseActivity.updateData();
                    }
                    break;
                default:
                    break;
            }
            // This runs for every tag, so the pull indicator clears even when the response was
            // unsuccessful.
            if (requestNum <= 0) {
                requestNum = 0;
                if (slideView != null) {
                    slideView.clearHeader();
                    slideView.clearFooter();
                }
            }
        }

    }

}
