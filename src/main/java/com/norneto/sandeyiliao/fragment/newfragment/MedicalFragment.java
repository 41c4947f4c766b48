/*
 * Shows the account and order hub, where each row opens another screen and six rows open the order
 * list on a chosen tab. Whenever the fragment resumes with a logged-in user, it fetches fresh user
 * info using the cached userId and access token. The reply is stored in userBean, and its
 * consumable flag decides whether the consumables icon is shown. userBean also supplies the userId
 * and phone that go into the referral page address, so that row does nothing until the first fetch
 * succeeds.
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
import com.norneto.sandeyiliao.activity.ConsumableItemsActivity;
import com.norneto.sandeyiliao.activity.EquipmentCollectionActivity;
import com.norneto.sandeyiliao.activity.MyOrderActivity;
import com.norneto.sandeyiliao.activity.MyRedPackageActivity;
import com.norneto.sandeyiliao.activity.YXFeedBackPager;
import com.norneto.sandeyiliao.activity.YXIntegralActivity;
import com.zhy.autolayout.AutoRelativeLayout;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener; every view wired in initListener has a case in onClick.
 */
public class MedicalFragment extends BaseFragment implements View.OnClickListener {
    private AutoRelativeLayout arl_allorder, arl_daishenhe, arl_daifahuo, arl_daishouhuo, arl_yiwancheng, arl_beibohui, arl_myjifen,
            arl_myredpackage, arl_mycollection, arl_fankui, arl_tuijianhasgift;

    private ImageView iv_consumableitems;
    /**
     * Null until the first successful user-info reply, then replaced on each resume fetch. The
     * referral row reads it.
     */
    private UserBean userBean;

    @Override
    public void onResume() {
        // For a logged-out user no request is made, so the icon keeps its current visibility and
        // userBean stays as it was.
        if (InitApplication.instance.isLogin()) {
            JSONObject jsonObject = new JSONObject();
            try {
                // Both values come from the login user cached on the application instance.
                jsonObject.put("userId", InitApplication.instance.getYxUserBean().getUserId());
                jsonObject.put("accesstoken", InitApplication.instance.getYxUserBean().getAccessToken());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            RetrofitUtil.getInstance().getUserInfoNew(jsonObject, new ProgressSubscriber<>(new SubscriberOnNextListener<ResponseBody>() {
                @Override
                public void onNext(ResponseBody responseBody) {

                }

                @Override
                public void onFailed(ResponseBody responseBody) {

                }

                @Override
                public void onNext2(String str) {
                    // The parsed bean is stored before dealData runs, so the referral row uses the
                    // same data that set the icon.
                    userBean = GsonUtil.GsonToBean(str, UserBean.class);
                    dealData(userBean);
                }

                @Override
                public void onFailed2(String str) {
                    JSONObject jsonObject = null;
                    try {
                        String message = "";
                        jsonObject = new JSONObject(str);
                        message = jsonObject.optString("executeMessage");
                        ToastUtil.show(message);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, getActivity()));
        }
        super.onResume();
    }

    private void dealData(UserBean userBean) {
        // Only the exact string "0" hides the icon. Any other value, including null, shows it.
        if ("0".equals(userBean.getIsConsumable())) {
            iv_consumableitems.setVisibility(View.GONE);
        } else {
            iv_consumableitems.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_medical;
    }

    @Override
    protected void initUI(View view) {
        arl_allorder = (AutoRelativeLayout) mRootView.findViewById(R.id.arl_allorder);
        arl_daishenhe = (AutoRelativeLayout) mRootView.findViewById(R.id.arl_daishenhe);
        arl_daifahuo = (AutoRelativeLayout) mRootView.findViewById(R.id.arl_daifahuo);
        arl_daishouhuo = (AutoRelativeLayout) mRootView.findViewById(R.id.arl_daishouhuo);
        arl_yiwancheng = (AutoRelativeLayout) mRootView.findViewById(R.id.arl_yiwancheng);
        arl_beibohui = (AutoRelativeLayout) mRootView.findViewById(R.id.arl_beibohui);
        arl_myjifen = (AutoRelativeLayout) mRootView.findViewById(R.id.arl_myjifen);
        arl_myredpackage = (AutoRelativeLayout) mRootView.findViewById(R.id.arl_myredpackage);
        arl_mycollection = (AutoRelativeLayout) mRootView.findViewById(R.id.arl_mycollection);
        arl_fankui = (AutoRelativeLayout) mRootView.findViewById(R.id.arl_fankui);
        arl_tuijianhasgift = (AutoRelativeLayout) mRootView.findViewById(R.id.arl_tuijianhasgift);
        iv_consumableitems = (ImageView) mRootView.findViewById(R.id.iv_consumableitems);
    }

    @Override
    public void initListener(View view) {
        arl_allorder.setOnClickListener(this);
        arl_daishenhe.setOnClickListener(this);
        arl_daifahuo.setOnClickListener(this);
        arl_daishouhuo.setOnClickListener(this);
        arl_yiwancheng.setOnClickListener(this);
        arl_beibohui.setOnClickListener(this);
        arl_myjifen.setOnClickListener(this);
        arl_myredpackage.setOnClickListener(this);
        arl_mycollection.setOnClickListener(this);
        arl_fankui.setOnClickListener(this);
        arl_tuijianhasgift.setOnClickListener(this);
        iv_consumableitems.setOnClickListener(this);
    }

    /**
     * Nothing is loaded at creation. The user request lives in onResume so it repeats each time
     * this screen comes back into view.
     */
    @Override
    public void initData(View view) {

    }

    @Override
    public void onClick(View v) {
        // The first six rows all open the order screen on the list each names: MyOrderActivity's
        // tabposition (4 待发货, 5 待收货, 6 被驳回, 7 已完成).
        switch (v.getId()) {
            case R.id.arl_allorder:
                Intent intent = new Intent(getActivity(), MyOrderActivity.class);
                // The all-orders row uses tab 1 and the daishenhe row tab 2. No row here opens tab
                // 3.
                intent.putExtra("tabposition", 1);
                startActivity(intent);
                break;
            case R.id.arl_daishenhe:
                Intent intent2 = new Intent(getActivity(), MyOrderActivity.class);
                intent2.putExtra("tabposition", 2);
                startActivity(intent2);
                break;
            case R.id.arl_daifahuo:
                Intent intent3 = new Intent(getActivity(), MyOrderActivity.class);
                intent3.putExtra("tabposition", 4);
                startActivity(intent3);
                break;
            case R.id.arl_daishouhuo:
                Intent intent4 = new Intent(getActivity(), MyOrderActivity.class);
                intent4.putExtra("tabposition", 5);
                startActivity(intent4);
                break;
            case R.id.arl_yiwancheng:
                Intent intent5 = new Intent(getActivity(), MyOrderActivity.class);
                intent5.putExtra("tabposition", 7);
                startActivity(intent5);
                break;
            case R.id.arl_beibohui:
                Intent intent6 = new Intent(getActivity(), MyOrderActivity.class);
                intent6.putExtra("tabposition", 6);
                startActivity(intent6);
                break;
            case R.id.arl_myjifen:
                //我的积分
                Intent intent7 = new Intent(getActivity(), YXIntegralActivity.class);
                startActivity(intent7);
                break;
            case R.id.arl_myredpackage:
                //我的红包
                startActivity(new Intent(getActivity(), MyRedPackageActivity.class));
                break;
            case R.id.arl_mycollection:
                //我的收藏
                Intent intent9 = new Intent(getActivity(), EquipmentCollectionActivity.class);
                startActivity(intent9);
                break;
            case R.id.arl_fankui:
                //建议反馈
                Intent intent10 = new Intent(getActivity(), YXFeedBackPager.class);
                startActivity(intent10);
                break;
            case R.id.arl_tuijianhasgift:
                //推荐有礼
                if (userBean == null) {
                    break;
                }
                Intent intent11 = new Intent(getActivity(), X5WebViewActivity.class);
                // The query carries type=0, the userId, and the phone twice: once as phone and
                // once as recommedPerson.
                intent11.putExtra("normalurl", "https://www.medical-shop.example/medical/yxyxH5/Pages/AppCommon/recommendPrize/recommendPrize.html" + "?type=0&userId=" + userBean.getUserId() + "&phone=" + userBean.getPhone() + "&recommedPerson=" + userBean.getPhone());
                intent11.putExtra("title", "推荐有奖");
                // title and from are passed to X5WebViewActivity as plain string extras next to
                // the page address.
                intent11.putExtra("from", "15");

                startActivity(intent11);
                break;
            // dealData hides this icon whenever the consumable flag is "0".
            case R.id.iv_consumableitems:
                Intent intent12 = new Intent(getActivity(), ConsumableItemsActivity.class);
                startActivity(intent12);
                break;
        }
    }


}
