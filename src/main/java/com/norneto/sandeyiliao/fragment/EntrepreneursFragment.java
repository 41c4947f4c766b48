/*
 * Shows the signed-in user's profile page. It reads the login record from the local user database
 * and fills the name, formatted phone, points, avatar and sign-in label. It also fills three grids
 * from parallel icon and label arrays. Grid taps and clicks on the avatar, sign-in area and order
 * row each open another activity, some of them a web page whose address is built from the user
 * record. Only initdata sets userBean, and the click handlers read it, so initdata must have run
 * before any tap reaches them.
 */
package com.norneto.sandeyiliao.fragment;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.wp.common.common.ToolOfString;
import com.wp.common.database.beans.YXUserBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.ui.activitys.WebNormalActivity;
import com.wp.common.ui.views.GlideCircleTransform;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.activity.YXEquipCollectActivity;
import com.norneto.sandeyiliao.activity.YXFeedBackPager;
import com.norneto.sandeyiliao.activity.YXIntegralActivity;
import com.norneto.sandeyiliao.activity.YXOrdersActivity;
import com.norneto.sandeyiliao.activity.YXSettingPersonalActivity;
import com.norneto.sandeyiliao.activity.YXWalletActivity;
import com.norneto.sandeyiliao.adapter.YXUserInfoAdapter;

/**
 * 我的页面
 */
@RequiresApi(api = Build.VERSION_CODES.HONEYCOMB) public class EntrepreneursFragment extends BaseFragment2
    implements View.OnClickListener {

    /**
     * EntrepreneursFragment_ViewBinding fills these fields using the same ids and nulls them again
     * in its unbind. They are package-private so that class can assign them.
     */
    @BindView(R.id.user_image) ImageView userImage;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.user_phoneNum)
    TextView userPhoneNum;
    @BindView(R.id.user_ponits)
    TextView userPonits;
    @BindView(R.id.tv_myOrder)
    TextView tv_myOrder;
    @BindView(R.id.tv_myOrders)
    TextView tv_myOrders;
    @BindView(R.id.next)
    ImageView next;
    @BindView(R.id.my_order)
    GridView myOrder;
    @BindView(R.id.my_info)
    GridView my_info;
    @BindView(R.id.my_else)
    GridView myElse;
    @BindView(R.id.rl_my_order)
    RelativeLayout rlMyOrder;
    @BindView(R.id.ll_qiandao)
    LinearLayout ll_qiandao;
    @BindView(R.id.tv_qiandao)
    TextView tv_qiandao;

    /**
     * There is one adapter per grid, each built from one icon array and one label array below.
     */
    private YXUserInfoAdapter myOrderadapter;
    private YXUserInfoAdapter myInfoadapter;
    private YXUserInfoAdapter myElseadapter;
    /**
     * Both are set in getUserIDs. userBean is the login record, and the click handlers later read
     * its user id, phone, sign flag and sign points.
     */
    private UserDbManager userDbManager;
    private YXUserBean userBean;

    /**
     * The arrays are parallel: index i of an image array goes with index i of the matching text
     * array, and a grid position equals that index. The switch cases in initListener depend on
     * this order, so adding an entry means extending both arrays and the matching switch.
     */
    int[] myOrderimagae = new int[] {
            R.drawable.my_unfinished, R.drawable.my_finished, R.drawable.my_fail
    };
    int[] myInfoimagae = new int[] {
            R.drawable.my_wdqb, R.drawable.my_jf, R.drawable.my_yjfk, R.drawable.my_wdsc
    };
    int[] myElseimagae = new int[] {
            R.drawable.my_tjyj, R.drawable.my_about
    };
    /**
     * The labels read pending, completed and failed; the item listener turns their positions 0 to
     * 2 into the values 1 to 3.
     */
    String[] myOrdertext = new String[] {
            "待完成", "已完成", "已失败"
    };
    String[] myInfotext = new String[] {
            "我的钱包", "我的积分", "意见反馈", "我的收藏"
    };
    String[] myElsetext = new String[] {
            "推荐有奖", "关于我们"
    };

    @Override
    public int getInflateView() {
        return R.layout.fragment_entrepreneurs;
    }

    @Override
    public void initView() {
        tv_myOrder.setText("我的报单");
        tv_myOrders.setText("我的报单");

        myOrderadapter = new YXUserInfoAdapter(myOrderimagae, myOrdertext, getActivity());
        myInfoadapter = new YXUserInfoAdapter(myInfoimagae, myInfotext, getActivity());
        myElseadapter = new YXUserInfoAdapter(myElseimagae, myElsetext, getActivity());

        myOrder.setAdapter(myOrderadapter);
        my_info.setAdapter(myInfoadapter);
        myElse.setAdapter(myElseadapter);
    }

    @Override
    public void initListener() {
        rlMyOrder.setOnClickListener(this);
        ll_qiandao.setOnClickListener(this);
        userImage.setOnClickListener(this);
        // Any cell in the order grid opens the orders list with INTENT_DATA set to position + 1.
        // For example, a tap on the completed cell at position 1 sends 2.
        myOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), YXOrdersActivity.class);
                intent.putExtra("INTENT_DATA", position + 1);
                startActivity(intent);
            }
        });

        my_info.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow myInfotext: wallet, points, feedback, favourites. A position
                // outside 0 to 3 does nothing.
                switch (position) {
                    case 0:
                        Intent intent = new Intent(getActivity(), YXWalletActivity.class);
                        startActivity(intent);
                        break;
                    case 1:
                        Intent intent1 = new Intent(getActivity(), YXIntegralActivity.class);
                        startActivity(intent1);
                        break;
                    case 2:
                        Intent intent2 = new Intent(getActivity(), YXFeedBackPager.class);
                        startActivity(intent2);
                        break;
                    case 3:
                        Intent intent3 = new Intent(getActivity(), YXEquipCollectActivity.class);
                        startActivity(intent3);
                        break;
                }
            }
        });

        myElse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow myElsetext: 0 is the referral-reward page and 1 the about page,
                // and both open in WebNormalActivity with the address in INTENT_DATA.
                switch (position) {
                    case 0:
                        Intent intent = new Intent(getActivity(), WebNormalActivity.class);
                        // The query carries the user id and the phone twice, once as phone and
                        // once as recommedPerson. It reads userBean, which only getUserIDs sets.
                        intent.putExtra("INTENT_DATA",
                                "https://www.app-host.example/medical/yxyxH5/Pages/AppCommon/recommendPrize/recommendPrize.html?type=0&userId="
                                        + userBean.getUserId()
                                        + "&phone="
                                        + userBean.getPhone()
                                        + "&recommedPerson="
                                        + userBean.getPhone());
                        startActivity(intent);
                        break;
                    case 1:
                        // The version name is read from this app's own package info and passed to
                        // the about page in the version query parameter.
                        String versionName = null;
                        try {
                            PackageManager packageManager = getActivity().getPackageManager();
                            PackageInfo info = packageManager.getPackageInfo(getActivity().getPackageName(), 0);
                            versionName = info.versionName;
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        Intent intent1 = new Intent(getActivity(), WebNormalActivity.class);
                        intent1.putExtra("INTENT_DATA",
                                "https://www.app-host.example/medical/yxyxH5/Pages/AppCommon/aboutUs/aboutUs.html?type=0&version="
                                        + versionName);
                        startActivity(intent1);
                        break;
                }
            }
        });
    }

    @Override
    public void initdata() {
        // Loads the user record and fills the header; the click handlers rely on this call having
        // set userBean.
        getUserIDs();
    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB) private void getUserIDs() {
        // queryLoginBean supplies the stored login record, and its getters are called at once on
        // the returned object.
        userDbManager = UserDbManager.instance(getActivity());
        userBean = userDbManager.queryLoginBean();
        String name = userBean.getNickName();
        String phone = userBean.getPhone();
        String enableInteg = userBean.getEnableInteg();
        String photoUrl = userBean.getUserHeadPhotoUrl();
        String isSign = userBean.getIsSign();
        // Each field is written only when it is non-empty, so an empty name or phone leaves
        // whatever text the view already shows.
        if (!TextUtils.isEmpty(name)) {
            userName.setText(name);
        }
        if (!TextUtils.isEmpty(phone)) {
            userPhoneNum.setText(ToolOfString.getShowPhone(phone));
        }
        // Points fall back to zero when the record has none: an empty value shows 0积分, while 120
        // shows 120积分.
        if (!TextUtils.isEmpty(enableInteg)) {
            userPonits.setText(enableInteg + "积分");
        } else {
            userPonits.setText("0" + "积分");
        }
        // Without a photo URL the view keeps its current image. With one, Glide loads it through
        // GlideCircleTransform and shows yx_headimg as the placeholder until then. The
        // SimpleTarget then sets the loaded drawable on userImage.
        if (!TextUtils.isEmpty(photoUrl)) {
            Glide.with(getActivity())
                    .load(photoUrl)
                    .placeholder(R.drawable.yx_headimg)
                    .transform(new GlideCircleTransform(getActivity()))
                    .into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable resource,
                            GlideAnimation<? super GlideDrawable> glideAnimation) {
                            userImage.setImageDrawable(resource);
                        }
                    });
        }
        // Only 0 and 1 change the label, to 签到 and 已签到 respectively; any other value, or an empty
        // one, leaves the label as it is.
        if (!TextUtils.isEmpty(isSign)) {
            if (isSign.equals("0")) {
                tv_qiandao.setText("签到");
            } else if (isSign.equals("1")) {
                tv_qiandao.setText("已签到");
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The ids handled here are those of the three views given this listener in initListener.
        switch (v.getId()) {
            case R.id.user_image:
                Intent intentSettingPersonal = new Intent();
                intentSettingPersonal.setClass(getActivity(), YXSettingPersonalActivity.class);
                startActivity(intentSettingPersonal);
                break;
            case R.id.ll_qiandao:
                // Putting the literal first keeps the test from throwing on a null sign flag. Any
                // value other than 0, null included, opens the second page with getSignInteg in
                // its integ parameter. userBean itself must already be set.
                if ("0".equals(userBean.getIsSign())) {
                    Intent intent2 = new Intent();
                    intent2.setClass(getActivity(), WebNormalActivity.class);
                    intent2.putExtra("INTENT_DATA",
                            "https://www.app-host.example/medical/yxyxH5/Pages/AppCommon/interalShopping/zhanPan.html?type=0&userId={userId}");
                    startActivity(intent2);
                } else {
                    Intent intent2 = new Intent();
                    intent2.setClass(getActivity(), WebNormalActivity.class);
                    intent2.putExtra("INTENT_DATA",
                            "https://www.app-host.example/medical/yxyxH5/Pages/AppCommon/interalShopping/zhanPanOk.html?type=0&integ="
                                    + userBean.getSignInteg());
                    startActivity(intent2);
                }
                break;
            // The order row opens the orders list without INTENT_DATA, unlike the grid cells,
            // which send 1 to 3.
            case R.id.rl_my_order:
                Intent intent1 = new Intent(getActivity(), YXOrdersActivity.class);
                startActivity(intent1);
                break;
        }
    }
}
