/*
 * Shows the profile page for a logged-in user: a header with nickname, masked phone, round avatar
 * and sign-in label, plus shortcut grids for orders and for feedback, platform address and about.
 * The base class hooks build it: initView hides unused sections and attaches the grid adapters,
 * initListener wires every tap, and initdata loads the stored login user into userBean. onClick
 * later reads that same userBean to choose between the two sign-in pages. Each shortcut opens a
 * screen through an Intent, and web pages open in WebNormalActivity with their address in the
 * "INTENT_DATA" extra.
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
import com.norneto.sandeyiliao.activity.YXFeedBackPager;
import com.norneto.sandeyiliao.activity.YXOrdersActivity;
import com.norneto.sandeyiliao.activity.YXSettingPersonalActivity;
import com.norneto.sandeyiliao.adapter.YXUserInfoAdapter;

@RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
public class ManufacturersFragment extends BaseFragment2 implements View.OnClickListener {
    @BindView(R.id.user_image)
    ImageView userImage;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.user_phoneNum_only)
    TextView user_phoneNum_only;
    @BindView(R.id.user_ponits)
    TextView userPonits;
    @BindView(R.id.tv_myOrder)
    TextView tv_myOrder;
    @BindView(R.id.tv_myOrders)
    TextView tv_myOrders;
    @BindView(R.id.next)
    ImageView next;
    @BindView(R.id.my_order)
    GridView myOrder;//我的报单
    @BindView(R.id.my_info)
    GridView my_info;
    @BindView(R.id.my_else)
    GridView myElse;
    @BindView(R.id.rl_my_order)
    RelativeLayout rlMyOrder;
    @BindView(R.id.ll_qiandao)
    LinearLayout ll_qiandao;//签到
    @BindView(R.id.tv_qiandao)
    TextView  tv_qiandao;//签到一字
    @BindView(R.id.myinfo_drive)
    View myinfoDrive;
    @BindView(R.id.rl_userinfos)
    RelativeLayout rl_userinfos;
    @BindView(R.id.rl_userinfo)
    RelativeLayout rl_userinfo;

    private UserDbManager userDbManager;
    private YXUserBean userBean;
    /**
     * Parallel to myOrdertext: index i supplies the icon and label of grid cell i, so both arrays
     * must keep the same length and order.
     */
    int[] myOrderimagae = new int[]{R.drawable.my_unfinished, R.drawable.my_finished, R.drawable.my_fail};
    /**
     * Parallel to myElsetext; the my_info item listener switches on positions 0 to 2 in this
     * order, so reordering these arrays changes which page each cell opens.
     */
    int[] myElseimagae = new int[]{R.drawable.my_yjfk, R.drawable.my_ptdz, R.drawable.my_about};
    String[] myOrdertext = new String[]{"待完成", "已完成", "已失败"};
    String[] myElsetext = new String[]{"意见反馈", "平台地址", "关于我们"};
    private YXUserInfoAdapter myOrderadapter;
    private YXUserInfoAdapter myElseadapter;

    @Override
    public int getInflateView() {
        return R.layout.fragment_entrepreneurs;
    }

    @Override
    public void initView() {
        // Both order titles are set in code, replacing whatever text the layout gives them.
        tv_myOrder.setText("我的报单");
        tv_myOrders.setText("我的报单");
        // Only the header in rl_userinfo, the order grid and the my_info grid stay visible; the
        // myElse grid, its divider, the sign-in row and rl_userinfos are hidden.
        myElse.setVisibility(View.GONE);
        myinfoDrive.setVisibility(View.GONE);
        ll_qiandao.setVisibility(View.GONE);
        rl_userinfos.setVisibility(View.GONE);
        rl_userinfo.setVisibility(View.VISIBLE);


        myOrderadapter = new YXUserInfoAdapter(myOrderimagae, myOrdertext, getActivity());
        myElseadapter = new YXUserInfoAdapter(myElseimagae, myElsetext, getActivity());
        myOrder.setAdapter(myOrderadapter);
        my_info.setAdapter(myElseadapter);
    }

    @Override
    public void initListener() {
        rlMyOrder.setOnClickListener(this);
        ll_qiandao.setOnClickListener(this);
        userImage.setOnClickListener(this);
        myOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), YXOrdersActivity.class);
                // The cell index is shifted by one: "待完成" at position 0 sends 1, "已完成" sends 2 and
                // "已失败" sends 3. The rl_my_order tap opens the same activity with no extra.
                intent.putExtra("INTENT_DATA", position + 1);
                startActivity(intent);
            }
        });
        my_info.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    //跳转意见反馈页面
                    case 0:
                        Intent intent2 = new Intent(getActivity(), YXFeedBackPager.class);
                        startActivity(intent2);
                        break;
                    //跳转平台地址页面
                    case 1:
                        Intent intents = new Intent(getActivity(), WebNormalActivity.class);
                        intents.putExtra("INTENT_DATA", "https://www.platform.example/medical/yxyxH5/Pages/AppCommon/platformAddress.html?type=" + 0);
                        startActivity(intents);
                        break;
                    //跳转关于我们页面
                    case 2:

                        // If the package lookup throws, versionName stays null, and the string
                        // concatenation below then puts the text "null" into the version
                        // parameter.
                        String versionName = null;
                        try {
                            PackageManager packageManager = getActivity().getPackageManager();
                            PackageInfo packageInfo = packageManager.getPackageInfo(getActivity().getPackageName(), 0);
                            versionName = packageInfo.versionName;
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        Intent intent3 = new Intent(getActivity(), WebNormalActivity.class);
                        intent3.putExtra("INTENT_DATA", "https://www.platform.example/medical/yxyxH5/Pages/AppCommon/aboutUs/aboutUs.html?type=" + 0+"&version="+versionName);
                        startActivity(intent3);
                        break;
                }
            }
        });
    }

    @Override
    public void initdata() {
        getUserInfo();

    }

    /**
     * 通过数据库获取用户信息
     */
    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    private void getUserInfo() {

        // The loaded user is kept in the userBean field so that onClick can read it later without
        // another query.
        userDbManager = UserDbManager.instance(getActivity());
        userBean = userDbManager.queryLoginBean();
        String userNamebean = userBean.getNickName();//昵称
        String phonebean = userBean.getPhone();//电话
        String photoUrl = userBean.getUserHeadPhotoUrl();//头像
        String isSign = userBean.getIsSign();//是否签到
        // Each header field is set only when the stored value is non-empty; otherwise the view
        // keeps its layout default.
        if (!TextUtils.isEmpty(userNamebean)) {
            userName.setText(userNamebean);

        }
        if (!TextUtils.isEmpty(phonebean)) {
            user_phoneNum_only.setText(ToolOfString.getShowPhone(phonebean));
        }
        if (!TextUtils.isEmpty(photoUrl)) {
            // Glide shows the placeholder while loading and crops the image to a circle. The
            // SimpleTarget callback puts the finished drawable into userImage. With no URL, no
            // request is made and the layout's image stays.
            Glide.with(getActivity()).load(photoUrl).placeholder(R.drawable.yx_headimg)
                    .transform(new GlideCircleTransform(getActivity())).into(new SimpleTarget<GlideDrawable>() {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    userImage.setImageDrawable(resource);
                }
            });
        }
        if(!TextUtils.isEmpty(isSign)){
            //是否签到 0-未签到，1-已签到
            if(isSign.equals("0")){
                tv_qiandao.setText("签到");
            }else if(isSign.equals("1")){
                tv_qiandao.setText("已签到");
            }
        }
    }


    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            //我的报单
            case R.id.rl_my_order:
                intent = new Intent(getActivity(), YXOrdersActivity.class);//我的报单
                startActivity(intent);
                break;
            //签到
            case R.id.ll_qiandao:
                // This reads the cached userBean, not the database, so the choice reflects the
                // state at the last getUserInfo call. Because the constant comes first, a null
                // isSign falls to the else branch and opens the completed page.
                if ("0".equals(userBean.getIsSign())) {//未签到
                    intent = new Intent();
                    intent.setClass(getActivity(), WebNormalActivity.class);
                    intent.putExtra("INTENT_DATA", "https://www.platform.example/medical/yxyxH5/Pages/AppCommon/interalShopping/zhanPan.html?type=" + 0 + "&userId={userId}");
                    startActivity(intent);
                } else {
                    intent = new Intent();
                    intent.setClass(getActivity(), WebNormalActivity.class);
                    // The completed-sign-in page receives the user's sign-in points as the integ
                    // parameter.
                    intent.putExtra("INTENT_DATA", "https://www.platform.example/medical/yxyxH5/Pages/AppCommon/interalShopping/zhanPanOk.html?type=" + 0 + "&integ=" + userBean.getSignInteg());
                    startActivity(intent);
                }
                break;

            case R.id.user_image:
                // A tap on the avatar opens the personal settings screen.
                Intent intentSettingPersonal = new Intent();
                intentSettingPersonal.setClass(getActivity(), YXSettingPersonalActivity.class);
                startActivity(intentSettingPersonal);
                break;


        }
    }
}
