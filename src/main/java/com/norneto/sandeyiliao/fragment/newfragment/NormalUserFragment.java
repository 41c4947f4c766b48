/*
 * Shows the signed-in user's profile rows and routes taps on them by the user's review state.
 * onResume fetches the user through RetrofitUtil and keeps the parsed UserBean in a field.
 * dealData then sets the badge image on iv_authstate from the state string. onClick reads the same
 * field, so the identity and recommend rows do nothing until a fetch has succeeded. initUI must
 * bind the views before initListener runs and before any response arrives, since both use them.
 */
package com.norneto.sandeyiliao.fragment.newfragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.wp.common.base.fragment.BaseFragment;
import com.wp.common.networkrequest.bean.UserBean;
import com.wp.common.networkrequest.listener.SubscriberOnNextListener;
import com.wp.common.networkrequest.subscriber.ProgressSubscriber;
import com.wp.common.networkrequest.util.RetrofitUtil;
import com.wp.common.util.GsonUtil;
import com.wp.common.util.ToastUtil;
import com.wp.common.x5webview.X5WebViewActivity;
import com.norneto.sandeyiliao.InitApplication;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.activity.AuthOneBasicInformationActivity;
import com.norneto.sandeyiliao.activity.AuthOneBasicInformationActivity2;
import com.norneto.sandeyiliao.activity.EquipmentCollectionActivity;
import com.norneto.sandeyiliao.activity.YXFeedBackPager;
import com.zhy.autolayout.AutoRelativeLayout;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class NormalUserFragment extends BaseFragment implements View.OnClickListener {

    private AutoRelativeLayout arl_shenfeniden;
    private AutoRelativeLayout arl_mycollection;
    private AutoRelativeLayout arl_fankui;
    /**
     * Last user parsed in onResume; null until the first successful response. onClick reads it to
     * build the recommend page address and to choose the identity screen.
     */
    private UserBean userBean;
    private AutoRelativeLayout arl_tuijianhasgift;
    /**
     * Badge whose background dealData sets from the user's state code.
     */
    private ImageView iv_authstate;

    /**
     * Refetches the user on every resume, so returning from the review forms shows the current
     * state. When not logged in, nothing is requested and userBean keeps its last value, which is
     * null on first show.
     */
    @Override
    public void onResume() {
        if (InitApplication.instance.isLogin()) {
            JSONObject jsonObject = new JSONObject();
            try {
                // Both values come from the session held by InitApplication. A JSONException here
                // is only printed, so the request still goes out with whatever keys were put
                // before it.
                jsonObject.put("userId", InitApplication.instance.getYxUserBean().getUserId());
                jsonObject.put("accesstoken", InitApplication.instance.getYxUserBean().getAccessToken());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Of the four callbacks only the String ones act: onNext2 parses the user and
            // onFailed2 shows the server's executeMessage; onNext and onFailed do nothing.
            RetrofitUtil.getInstance().getUserInfoNew(jsonObject, new ProgressSubscriber<ResponseBody>(new SubscriberOnNextListener<ResponseBody>() {

                @Override
                public void onNext(ResponseBody responseBody) {

                }

                @Override
                public void onFailed(ResponseBody responseBody) {

                }

                @Override
                public void onNext2(String msg) {
                    // The field is assigned before dealData runs, so later taps in onClick see
                    // this response.
                    userBean = GsonUtil.GsonToBean(msg, UserBean.class);
                    dealData(userBean);
                }

                @Override
                public void onFailed2(String msg) {
                    try {
                        // A failure body that is not JSON is only logged, and no toast is shown.
                        JSONObject jsonObject1 = new JSONObject(msg);
                        String executeMessage = jsonObject1.optString("executeMessage");
                        ToastUtil.show(executeMessage);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, getActivity()));
        }
        super.onResume();
    }


    /**
     * Maps the state code to a badge: "0", "3" and "1" each set their own drawable. For any other
     * code the badge keeps its current background, including one set by an earlier response. A
     * null state matches no branch, because equals is called on the literals.
     */
    private void dealData(UserBean userBean) {
        if ("0".equals(userBean.getState())) {
            iv_authstate.setBackgroundResource(R.drawable.icon_renzhengzhong);
        } else if ("3".equals(userBean.getState())) {
            iv_authstate.setBackgroundResource(R.drawable.profile_bohui);
        } else if ("1".equals(userBean.getState())) {
            iv_authstate.setBackgroundResource(R.drawable.icon_shenhezhong);
        } else if ("2".equals(userBean.getState())) {
        } else if ("6".equals(userBean.getState())) {
        } else if ("5".equals(userBean.getState())) {
        }
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_normaluser;
    }

    @Override
    protected void initUI(View rootView) {
        // Views are looked up on mRootView from the base class, not on the rootView argument.
        arl_shenfeniden = (AutoRelativeLayout) mRootView.findViewById(R.id.arl_shenfeniden);
        iv_authstate = (ImageView) mRootView.findViewById(R.id.iv_authstate);
        arl_mycollection = (AutoRelativeLayout) mRootView.findViewById(R.id.arl_mycollection);
        arl_fankui = (AutoRelativeLayout) mRootView.findViewById(R.id.arl_fankui);
        arl_tuijianhasgift = (AutoRelativeLayout) mRootView.findViewById(R.id.arl_tuijianhasgift);

    }

    @Override
    public void initListener(View rootView) {
        arl_shenfeniden.setOnClickListener(this);
        arl_mycollection.setOnClickListener(this);
        arl_fankui.setOnClickListener(this);
        arl_tuijianhasgift.setOnClickListener(this);
    }

    @Override
    public void initData(View rootView) {

    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Ids without a case are ignored.
        switch (v.getId()) {

            case R.id.arl_mycollection:
                Intent intent2 = new Intent(getActivity(), EquipmentCollectionActivity.class);
                startActivity(intent2);
                break;
            case R.id.arl_fankui:
                Intent intent3 = new Intent(getActivity(), YXFeedBackPager.class);
                startActivity(intent3);
                break;
            case R.id.arl_tuijianhasgift:
                // While userBean is null (not logged in, or no response yet) the tap has no
                // effect.
                if (userBean != null) {
                    Intent intent4 = new Intent(getActivity(), X5WebViewActivity.class);
                    // The address is a fixed base and path plus the query parameters type=0 and
                    // the user id. The phone is passed twice, as phone and as recommedPerson.
                    intent4.putExtra("normalurl", "https://www.clinic.example" + "/medical/yxyxH5/Pages/AppCommon/recommendPrize/recommendPrize.html?type=0&userId=" + userBean.getUserId() + "&phone=" + userBean.getPhone() + "&recommedPerson=" + userBean.getPhone());
                    intent4.putExtra("title", "推荐有奖");
                    intent4.putExtra("from", "15");
                    startActivity(intent4);

                }
                break;
            case R.id.arl_shenfeniden:
                if (userBean != null) {
                    // State "0" opens the first basic-information form and "1" only shows a toast.
                    // State "3" opens the second form, and any other state does nothing.
                    if ("0".equals(userBean.getState())) {
                        Intent intent1 = new Intent(getActivity(), AuthOneBasicInformationActivity.class);
                        startActivity(intent1);
                    } else if ("1".equals(userBean.getState())) {
                        ToastUtil.show("资料认证中，不可查看");
                    } else if ("3".equals(userBean.getState())) {
                        // 去补充资料
                        Intent intent1 = new Intent(getActivity(), AuthOneBasicInformationActivity2.class);
                        startActivity(intent1);
                    }
                }
                break;
        }
    }
}
