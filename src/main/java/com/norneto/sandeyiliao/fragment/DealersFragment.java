/*
 * Builds a profile screen from the logged-in user in the local database: name, masked phone
 * number, points, round avatar and sign-in state. Below these it shows three icon grids for
 * orders, personal entries and other entries. BaseFragment2 inflates the layout and binds the
 * views listed here, then runs initView to set labels and grid adapters, initdata to fill the user
 * fields, and initListener to route clicks. Clicks open order lists, points, feedback, favourites
 * or personal settings, or they load pages in WebNormalActivity; the sign-in page chosen depends
 * on the stored sign flag.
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
import com.norneto.sandeyiliao.activity.YXOrdersJCActivity;
import com.norneto.sandeyiliao.activity.YXSettingPersonalActivity;
import com.norneto.sandeyiliao.adapter.YXUserInfoAdapter;

//商家
@RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
public class DealersFragment extends BaseFragment2 implements View.OnClickListener {

    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.user_phoneNum)
    TextView userPhoneNum;
    @BindView(R.id.user_ponits)
    TextView userPonits;
    @BindView(R.id.user_image)
    ImageView userImage;
    @BindView(R.id.my_order)
    GridView myOrder;
    @BindView(R.id.tv_myOrder)
    TextView tv_myOrder;
    @BindView(R.id.rl_my_order)
    RelativeLayout rlMyOrder;
    @BindView(R.id.tv_myOrders)
    TextView tv_myOrders;
    @BindView(R.id.next)
    ImageView next;
    @BindView(R.id.my_info)
    GridView my_info;
    @BindView(R.id.my_else)
    GridView myElse;


    private YXUserInfoAdapter myOrderadapter;
    private YXUserInfoAdapter myInfoadapter;
    private YXUserInfoAdapter myElseadapter;

    /**
     * Icon ids for each grid, paired by index with the matching text array below; the clicked grid
     * position is that same index.
     */
    int[] myOrderimagae = {R.drawable.my_unfinished, R.drawable.my_finished, R.drawable.my_fail};
    int[] myInfoimagae = {R.drawable.my_wdqb, R.drawable.my_jf, R.drawable.my_yjfk, R.drawable.my_wdsc};
    int[] myElseimagae = {R.drawable.my_tjyj, R.drawable.my_about};

    /**
     * Labels for the three grids, paired by index with the icon arrays above (3, 4 and 2 entries).
     */
    String[] myOrdertext = {"待完成", "已完成", "已失败"};
    String[] myInfotext = {"我的钱包", "我的积分", "意见反馈", "我的收藏"};
    String[] myElsetext = {"推荐有奖", "关于我们"};
    @BindView(R.id.ll_qiandao)
    LinearLayout ll_qiandao;
    @BindView(R.id.tv_qiandao)
    TextView tv_qiandao;
    /**
     * Loaded in getUserInfo and read again in onClick for the sign-in flag and sign points.
     */
    private YXUserBean userBean;
    private UserDbManager userDbManager;

    @Override
    public int getInflateView() {
        return R.layout.fragment_entrepreneurs;
    }

@Override
    public void initdata() {
        getUserInfo();
    }

    @Override
    public void initView() {
        // Both order headings get the same label here, whatever text the layout holds.
        tv_myOrder.setText("我的报单");
        tv_myOrders.setText("我的报单");
        myOrderadapter = new YXUserInfoAdapter(myOrderimagae, myOrdertext,getActivity());
        myInfoadapter = new YXUserInfoAdapter(myInfoimagae, myInfotext,getActivity());
        myElseadapter = new YXUserInfoAdapter(myElseimagae, myElsetext,getActivity());
        myOrder.setAdapter(myOrderadapter);
        my_info.setAdapter(myInfoadapter);
        myElse.setAdapter(myElseadapter);
    }
    @Override
    public void initListener() {
        rlMyOrder.setOnClickListener(this);
        ll_qiandao.setOnClickListener(this);
        userImage.setOnClickListener(this);
        myOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,int i, long l) {
                Intent intent = new Intent(getActivity(),YXOrdersActivity.class);
                // Grid positions 0 to 2 are passed as 1 to 3, so the orders screen receives a tab
                // number that starts at 1.
                intent.putExtra("INTENT_DATA",i+1);
                startActivity(intent);

            }
        });
        my_info.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,int i, long l) {
                // Cases follow the myInfotext positions; position 0 (labelled 我的钱包) opens
                // YXOrdersActivity, and 1-3 open points, feedback and favourites.
                switch (i){
                    case 0:
                        Intent intent = new Intent(getActivity(),YXOrdersActivity.class);
                        startActivity(intent);
                        break;
                    case 1:
                        Intent intent1 = new Intent(getActivity(),YXIntegralActivity.class);
                        startActivity(intent1);
                        break;
                    case 2:
                        Intent intent2 = new Intent(getActivity(),YXFeedBackPager.class);
                        startActivity(intent2);
                        break;
                    case 3:
                        Intent intent3 = new Intent(getActivity(),YXEquipCollectActivity.class);
                        startActivity(intent3);
                        break;
                }
            }
        });
        myElse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,int i, long l) {
                switch (i){
                    case 0://反馈
                        Intent intent = new Intent(getActivity(),YXFeedBackPager.class);
                        startActivity(intent);
                        break;
                    case 1:
                        // If the package lookup fails, versionName stays null and the concatenated
                        // address carries the text "null".
                        String versionName = null;
                        try {
                            PackageManager packageManager = getActivity().getPackageManager();
                            // Flags 0 asks only for basic package info, which includes
                            // versionName.
                            PackageInfo packageInfo = packageManager.getPackageInfo(
                                    getActivity().getPackageName(), 0);
                            versionName=packageInfo.versionName;

                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        Intent intent1 = new Intent(getActivity(),WebNormalActivity.class);
                        // The app's version name is appended as the version query parameter of the
                        // about page address.
                        intent1.putExtra("INTENT_DATA", "https://www.app-host.example/medical/yxyxH5/Pages/AppCommon/aboutUs/aboutUs.html?type=0&version=" +versionName);
                        startActivity(intent1);
                        break;
                }
            }
        });
    }
  /**
   * Reads the logged-in user from the database each time initdata runs and fills the header views;
   * empty fields keep the layout's text, except points, which fall back to 0积分.
   */
  @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    private void getUserInfo() {
        userDbManager = UserDbManager.instance(getActivity());
        userBean = userDbManager.queryLoginBean();
        String name = userBean.getNickName();
        String phone = userBean.getPhone();
        String enableInteg = userBean.getEnableInteg();
        String photoUrl = userBean.getUserHeadPhotoUrl();
        String isSign = userBean.getIsSign();
        if (!TextUtils.isEmpty(name)) {
            userName.setText(name);
        }
        if (!TextUtils.isEmpty(phone)) {
            // The phone is shown through ToolOfString.getShowPhone instead of as stored.
            userPhoneNum.setText(ToolOfString.getShowPhone(phone));
        }
        if (!TextUtils.isEmpty(enableInteg)) {
            userPonits.setText(enableInteg + "积分");
        } else {
            userPonits.setText("0积分");

        }
        if (!TextUtils.isEmpty(photoUrl)) {
            // Glide loads into a SimpleTarget that sets the drawable on userImage itself, using a
            // circle transform and the default head image as placeholder.
            Glide.with(getActivity()).load(photoUrl)
                    .placeholder(R.drawable.yx_headimg)
                    .transform(new GlideCircleTransform(getActivity()))
                    .into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            userImage.setImageDrawable(resource);
                        }
                    });
        }
        // Only the flags "0" and "1" change the text; any other value leaves the layout's label in
        // place.
        if (!TextUtils.isEmpty(isSign)) {
            if (isSign.equals("0")) {
                tv_qiandao.setText("签到");
            } else if (isSign.equals("1")) {
                tv_qiandao.setText("已签到");
            }
        }
    }

    /**
     * Handles the three views registered in initListener: the avatar, the sign-in area and the
     * order header row.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.user_image:///个人信息
                Intent intentSettingPersonal = new Intent();
                intentSettingPersonal.setClass(getActivity(), YXSettingPersonalActivity.class);
                startActivity(intentSettingPersonal);
                break;
            case R.id.ll_qiandao:///签到
                // A "0" flag, shown as 签到 in getUserInfo, opens the first sign-in page; any other
                // value, including null, opens the second page with the user's sign points in the
                // address.
                if ("0".equals(userBean.getIsSign())) {
                    Intent intent2 = new Intent();
                    intent2.setClass(getActivity(), WebNormalActivity.class);
                    intent2.putExtra("INTENT_DATA", "https://www.app-host.example/medical/yxyxH5/Pages/AppCommon/interalShopping/zhanPan.html?type=0&userId={userId}");
                    startActivity(intent2);
                } else {
                    Intent intent2 = new Intent();
                    intent2.setClass(getActivity(), WebNormalActivity.class);
                    intent2.putExtra("INTENT_DATA", "https://www.app-host.example/medical/yxyxH5/Pages/AppCommon/interalShopping/zhanPanOk.html?type=0&integ=" + userBean.getSignInteg());
                    startActivity(intent2);
                }
                break;
            case R.id.rl_my_order:///进入所有订单
                // The header row opens YXOrdersJCActivity, not YXOrdersActivity, which the order
                // grid entries open.
                Intent intent1 = new Intent(getActivity(), YXOrdersJCActivity.class);
                startActivity(intent1);
                break;
        }
    }


}
