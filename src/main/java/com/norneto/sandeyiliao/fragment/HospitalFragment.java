/*
 * Builds a profile screen made of a header filled from the logged-in user's record and three grids
 * of icon-and-label tiles for order statuses, personal items and other items. Each grid gets a
 * YXUserInfoAdapter built from a pair of parallel image and text arrays. Tapping a tile or a
 * header view opens another activity; some open WebNormalActivity with a page address in the
 * "INTENT_DATA" extra. userBean is shared state: only getUserInfo assigns it, and the referral
 * tile and the sign-in row read it, so those handlers rely on getUserInfo having run first.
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
import com.norneto.sandeyiliao.activity.YXWalletActivity;
import com.norneto.sandeyiliao.adapter.YXUserInfoAdapter;

/**
 * 我的界面
 */
@RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
public class HospitalFragment extends BaseFragment2 implements View.OnClickListener {

    @BindView(R.id.user_image)
    ImageView userImage;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.user_phoneNum)
    TextView userPhoneNum;
    @BindView(R.id.user_ponits)
    TextView userPonits;
    @BindView(R.id.tv_myOrder)
    TextView tv_myOrder;//我的订单
    @BindView(R.id.tv_myOrders)
    TextView tv_myOrders;//全部订单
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
    @BindView(R.id.tv_qiandao)
    TextView tv_qiandao;
    @BindView(R.id.ll_qiandao)
    LinearLayout ll_qiandao;

    /**
     * One adapter per grid, created in initView from the matching image and text arrays.
     */
    private YXUserInfoAdapter myOrderadapter;
    private YXUserInfoAdapter myInfoadapter;
    private YXUserInfoAdapter myElseadapter;
    /**
     * Holds the database manager that getUserInfo uses to load the logged-in user.
     */
    private UserDbManager userDbManager;
    /**
     * Logged-in user record; null until getUserInfo runs, then read by the referral tile and the
     * sign-in row.
     */
    private YXUserBean userBean;
    /**
     * Image and text arrays are parallel, so index i of each names one tile. The order pair must
     * keep 5 entries in the same order, the info pair 4 and the other pair 3, because the click
     * handlers switch on these positions.
     */
    int[] myOrderimagae = {R.drawable.my_dkp, R.drawable.my_dck, R.drawable.my_yck, R.drawable.my_finished, R.drawable.my_fail};//我的订单的图片
    int[] myInfoimagae = {R.drawable.my_wdbd, R.drawable.my_wdqb, R.drawable.my_jf, R.drawable.my_wdtw};//个人信息的图片
    int[] myElseimagae = {R.drawable.my_tjyj, R.drawable.my_yjfk, R.drawable.my_wdsc};//其他的图片
    String[] myOrdertext = {"待开票","待出库", "已出库","已完成","已清退"};//我的订单的文字
    String[] myInfotext = {"我的报单", "我的钱包", "我的积分", "我的收藏"};//个人信息的文字
    String[] myElsetext = {"推荐有奖", "意见反馈", "关于我们"};//其他的文字

    @Override
    public int getInflateView() {
        // This layout must contain every id bound above, or binding fails.
        return R.layout.fragment_entrepreneurs;
    }

    @Override
    public void initView() {

        tv_myOrder.setText("我的订单");
        tv_myOrders.setText("全部订单");

        // Five columns put all five order-status tiles in one row.
        myOrder.setNumColumns(5);
        // The adapters take the hosting activity as their context.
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
        // Passes the 1-based tile index, so the third tile (position 2) sends 3 in INTENT_DATA.
        // Reordering myOrdertext changes which value each label sends.
        myOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), YXOrdersJCActivity.class);
                intent.putExtra("INTENT_DATA", position+1);
                startActivity(intent);
            }
        });
        // Positions 0 to 3 follow the myInfotext order; any other position falls through the
        // switch and does nothing.
        my_info.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position){
                    case 0:
                        Intent intent = new Intent(getActivity(), YXOrdersActivity.class);
                        startActivity(intent);
                        break;
                    case 1:
                        Intent intent1 = new Intent(getActivity(), YXWalletActivity.class);
                        startActivity(intent1);
                        break;
                    case 2:
                        Intent intent2 = new Intent(getActivity(), YXIntegralActivity.class);
                        startActivity(intent2);
                        break;
                    case 3:
                        Intent intent3 = new Intent(getActivity(), YXEquipCollectActivity.class);
                        startActivity(intent3);
                        break;
                }

            }
        });
        // Positions 0 to 2 follow the myElsetext order.
        myElse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position){
                    case 0:
                        //推荐有奖
                        Intent intent = new Intent(getActivity(), WebNormalActivity.class);
                        // The query is built from userBean's id and phone, and the phone is used
                        // twice. This throws if userBean was never loaded.
                        intent.putExtra("INTENT_DATA",
                               "https://www.portal.example/medical/yxyxH5/Pages/AppCommon/recommendPrize/recommendPrize.html?type=0&userId=" + userBean.getUserId()+ "&phone=" + userBean.getPhone() + "&recommedPerson=" + userBean.getPhone());
                        startActivity(intent);
                        break;
                    case 1:
                        //意见反馈
                        Intent intent1 = new Intent(getActivity(), YXFeedBackPager.class);
                        startActivity(intent1);
                        break;
                    case 2:
                        //关于我们
                        String versionName = null;
                        //获取包管理器
                        try {
                            // If the package lookup throws, versionName stays null and string
                            // concatenation puts the text "null" into the about page's version
                            // parameter.
                            PackageManager pm = getActivity().getPackageManager();
                            //获取包对象信息
                            PackageInfo packageInfo = pm.getPackageInfo(getActivity().getPackageName(), 0);
                            versionName = packageInfo.versionName;

                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        Intent intent2 = new Intent(getActivity(), WebNormalActivity.class);
                        intent2.putExtra("INTENT_DATA",
                               "https://www.portal.example/medical/yxyxH5/Pages/AppCommon/aboutUs/aboutUs.html?type=0&version=" +versionName);
                        startActivity(intent2);
                        break;
                }

            }
        });

    }

    @Override
    public void initdata() {
        // Data loading here consists only of reading the stored user into the header.
        getUserInfo();
    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    private void getUserInfo() {
        // Reads the logged-in user from the local database; the getters below assume the result is
        // non-null.
        userDbManager = UserDbManager.instance(getActivity());
        userBean = userDbManager.queryLoginBean();
        String name = userBean.getNickName();
        String phone = userBean.getPhone();
        String enableInteg = userBean.getEnableInteg();
        String photoUrl = userBean.getUserHeadPhotoUrl();
        String isSign = userBean.getIsSign();
        // An empty name or phone leaves the layout's default text, while empty points fall back to
        // a zero label. The phone is shown through ToolOfString.getShowPhone rather than as
        // stored.
        if (!TextUtils.isEmpty(name)) {
            userName.setText(name);
        }
        if (!TextUtils.isEmpty(phone)) {
            userPhoneNum.setText(ToolOfString.getShowPhone(phone));
        }
        if (!TextUtils.isEmpty(enableInteg)) {
            userPonits.setText(enableInteg + "积分");
        } else {
            userPonits.setText("0积分");
        }
        if (!TextUtils.isEmpty(photoUrl)) {
            // Glide shows the placeholder while loading, crops the image to a circle and hands it
            // to a SimpleTarget that sets it on userImage by hand. With no URL the image keeps the
            // layout's default.
            Glide.with(getActivity())
                    .load(photoUrl)
                    .placeholder(R.drawable.yx_headimg)
                    .transform(new GlideCircleTransform(getActivity()))
                    .into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            userImage.setImageDrawable(resource);
                        }
                    });
        }
        if (!TextUtils.isEmpty(isSign)) {
            // "0" shows the sign-in label and "1" the already-signed label; any other non-empty
            // value leaves the text unchanged.
            if(isSign.equals("0")){
                tv_qiandao.setText("签到");

            }else if(isSign.equals("1")){
                tv_qiandao.setText("已签到");
            }
        }

    }

    @Override
    public void onClick(View v) {

        // Dispatches on view id for the three views registered in initListener.
        switch (v.getId()) {

            case R.id.user_image:
                //进入个人信息设置
                Intent intentSettingPersonal = new Intent();
                intentSettingPersonal.setClass(getActivity(), YXSettingPersonalActivity.class);
                startActivity(intentSettingPersonal);
                break;
            case R.id.ll_qiandao:
                //跳转积分签到界面
                if("0".equals(userBean.getIsSign())){
                    Intent intent2 = new Intent();
                    intent2.setClass(getActivity(), WebNormalActivity.class);
                    intent2.putExtra("INTENT_DATA", "https://www.portal.example/medical/yxyxH5/Pages/AppCommon/interalShopping/zhanPan.html?type=0&userId={userId}");
                    startActivity(intent2);
                }else{
                    Intent intent2 = new Intent();
                    intent2.setClass(getActivity(), WebNormalActivity.class);
                    intent2.putExtra("INTENT_DATA", "https://www.portal.example/medical/yxyxH5/Pages/AppCommon/interalShopping/zhanPanOk.html?type=0&integ="+ userBean.getSignInteg());
                    startActivity(intent2);
                }

                break;
            case R.id.rl_my_order:
               //我的订单
                Intent intent1 = new Intent(getActivity(),YXOrdersJCActivity.class);
                startActivity(intent1);
                break;

        }
    }
}
