/*
 * Shows the profile page for a user who has not finished certification: a header with nickname,
 * masked phone and round avatar, a certification button, and one grid with favorites, feedback and
 * about. initView attaches the grid adapter, initListener wires the taps, and initdata loads the
 * stored login user and sets the button text from its applyType and state. A tap on the button
 * re-reads the user from the database. It then routes to the login screen, the account-type
 * selection, or the pending application form for the user's type.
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
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.wp.common.common.ToolOfSafe;
import com.wp.common.common.ToolOfString;
import com.wp.common.database.beans.YXUserBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.ui.activitys.WebNormalActivity;
import com.wp.common.ui.views.GlideCircleTransform;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.activity.XBZLoginActivity;
import com.norneto.sandeyiliao.activity.YXAcountSelectActivity;
import com.norneto.sandeyiliao.activity.YXApplyDealerActivity;
import com.norneto.sandeyiliao.activity.YXApplyFactoryActivity;
import com.norneto.sandeyiliao.activity.YXApplyHospitalActivity;
import com.norneto.sandeyiliao.activity.YXApplySalesmanActivity;
import com.norneto.sandeyiliao.activity.YXEquipCollectActivity;
import com.norneto.sandeyiliao.activity.YXFeedBackPager;
import com.norneto.sandeyiliao.activity.YXSettingPersonalActivity;
import com.norneto.sandeyiliao.adapter.YXUserInfoAdapter;

@RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
public class NorUserFragment extends BaseFragment2 implements View.OnClickListener {
    @BindView(R.id.bt_authentication)
    Button bt_authentication;
    @BindView(R.id.user_phoneNum_only)
    TextView userPhoneNum;//用户电话
    @BindView(R.id.user_image)
    ImageView userImage;//用户头像
    @BindView(R.id.user_name)
    TextView userName;//用户名
    @BindView(R.id.my_info)
    GridView myInfo;//一般用户信息

    private UserDbManager userDbManager;
    private YXUserBean userBean;
    /**
     * Parallel to myInfotext; the item listener switches on positions 0 to 2 in this order, so
     * both arrays must keep the same length and order.
     */
    private int[] myInfoimagae = new int[]{R.drawable.my_wdsc, R.drawable.my_yjfk, R.drawable.my_about};//图片
    private String[] myInfotext = new String[]{"我的收藏", "意见反馈", "关于我们"};//文字
    private YXUserInfoAdapter myInfoadapter;

    @Override
    public int getInflateView() {
        return R.layout.fragment_noruser2;
    }

    @Override
    public void initView() {

        myInfoadapter = new YXUserInfoAdapter(myInfoimagae, myInfotext, getActivity());
        myInfo.setAdapter(myInfoadapter);
    }

    @Override
    public void initdata() {
        getUserInfo();
    }

    @Override
    public void initListener() {

        bt_authentication.setOnClickListener(this);
        userImage.setOnClickListener(this);
        myInfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    //跳转我的收藏页面
                    case 0:
                        Intent intent3 = new Intent(getActivity(),YXEquipCollectActivity.class);
                        startActivity(intent3);
                        break;
                    //跳转意见反馈页面
                    case 1:

                        Intent intent1 = new Intent(getActivity(), YXFeedBackPager.class);
                        startActivity(intent1);
                        break;
                    //跳转关于我们页面
                    case 2:
                        // If the package lookup throws, versionName stays null, and the
                        // concatenation then writes "null" as the version parameter.
                        String versionName = null;
                        try {
                            PackageManager packageManager = getActivity().getPackageManager();
                            PackageInfo packageInfo = packageManager.getPackageInfo(getActivity().getPackageName(), 0);
                            versionName = packageInfo.versionName;
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        Intent intent2 = new Intent(getActivity(), WebNormalActivity.class);
                        intent2.putExtra("INTENT_DATA", "https://www.platform.example/medical/yxyxH5/Pages/AppCommon/aboutUs/aboutUs.html?type=" + 0+"&version="+versionName);
                        startActivity(intent2);
                        break;

                }
            }
        });
    }

    /**
     * 通过数据库获取用户信息
     */
    private void getUserInfo() {

        userDbManager = UserDbManager.instance(getActivity());
        // This cached bean feeds only the header and button text; onClick queries the database
        // again before routing.
        userBean = userDbManager.queryLoginBean();
        String userNamebean = userBean.getNickName();
        String phonebean = userBean.getPhone();
        String photoUrl = userBean.getUserHeadPhotoUrl();
        // Each header field is set only when non-empty; otherwise the layout default stays. The
        // avatar is loaded the same way as in the manufacturer page.
        if (!TextUtils.isEmpty(userNamebean)) {
            userName.setText(userNamebean);
        }
        if (!TextUtils.isEmpty(phonebean)) {
            userPhoneNum.setText(ToolOfString.getShowPhone(phonebean));
        }
        if (!TextUtils.isEmpty(photoUrl)) {
            Glide.with(getActivity()).load(photoUrl).placeholder(R.drawable.yx_headimg)
                    .transform(new GlideCircleTransform(getActivity())).into(new SimpleTarget<GlideDrawable>() {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    userImage.setImageDrawable(resource);
                }
            });
        }
        // Examples: applyType "0" gives "立即认证". applyType "3" with state "0" gives "审核中", and with
        // state "2" gives "审核未通过". Any other state, including null, gives "申请未知状态". Putting the
        // constant first keeps null fields from throwing.
        if ("0".equals(userBean.getApplyType())) {
            bt_authentication.setText("立即认证");
        }else {
            if("0".equals(userBean.getState())){
                bt_authentication.setText("审核中");
            }else
            if("2".equals(userBean.getState())){
                bt_authentication.setText("审核未通过");
            }else{
                bt_authentication.setText("申请未知状态");
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            //点击认证按钮
            case R.id.bt_authentication:
                // Re-querying lets an application filed since the page loaded change where the tap
                // leads. It also replaces the cached userBean.
                userBean = userDbManager.queryLoginBean();
                //等于零表示没有认证，跳转到身份认证
                if (ToolOfSafe.isLoginSUP(userBean)) {
                    if ("0".equals(userBean.getApplyType())) {
                        Intent intentauthentication = new Intent();
                        intentauthentication.setClass(getActivity(), YXAcountSelectActivity.class);
                        getActivity().startActivity(intentauthentication);
                    } else {
                        // A pending application reopens the form for its type: "1" hospital, "2"
                        // salesman, "3" factory, "4" dealer. Any other applyType starts nothing.
                        // States other than "0" and "2" also start nothing.
                        if ("0".equals(userBean.getState())) {
                            String apt = userBean.getApplyType();
                            if ("2".equals(apt)) {
                                intent = new Intent();
                                intent.setClass(getActivity(), YXApplySalesmanActivity.class);
                                getActivity().startActivity(intent);
                            } else if ("3".equals(apt)) {
                                intent = new Intent();
                                intent.setClass(getActivity(), YXApplyFactoryActivity.class);
                                getActivity().startActivity(intent);
                            } else if ("1".equals(apt)) {
                                intent = new Intent();
                                intent.setClass(getActivity(), YXApplyHospitalActivity.class);
                                getActivity().startActivity(intent);
                            } else if ("4".equals(apt)) {
                                intent = new Intent();
                                intent.setClass(getActivity(), YXApplyDealerActivity.class);
                                getActivity().startActivity(intent);
                            }
                        } else if ("2".equals(userBean.getState())) {
                            //审核未通过，从新选择业务类型
                            Intent intentauthentication = new Intent();
                            intentauthentication.setClass(getActivity(), YXAcountSelectActivity.class);
                            getActivity().startActivity(intentauthentication);
                        }
                    }

                }
                //没有登录跳转至登录页面
                else {
                    Intent intentLogin = new Intent();
                    intentLogin.setClass(getActivity(), XBZLoginActivity.class);
                    getActivity().startActivity(intentLogin);

                }
                break;
            case R.id.user_image:
                // The avatar tap opens personal settings without the login check used by the
                // button.
                Intent intentSettingPersonal = new Intent();
                intentSettingPersonal.setClass(getActivity(), YXSettingPersonalActivity.class);
                startActivity(intentSettingPersonal);
                break;

        }
    }
}
