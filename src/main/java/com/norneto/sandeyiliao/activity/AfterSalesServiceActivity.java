/*
 * Runs an after-sales screen with three tabs. Two tabs swap the common-questions and
 * fault-feedback fragments inside afl_container, and the third opens a dialog for calling support.
 * findViews reuses fragments that the FragmentManager restored by tag and adds the questions
 * fragment only when none exists. confirmPosition colours the chosen tab blue and the others grey,
 * then triggers that tab's action. switchContent hides currentFragment and adds or shows the
 * target. After the dialog closes, the tab of the fragment still on screen is highlighted again.
 */
package com.norneto.sandeyiliao.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.githang.statusbar.StatusBarCompat;
import com.wp.common.base.fragment.BaseFragment;
import com.wp.common.ui.BaseActivity;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.fragment.newfragment.ChangjianQuestionFragment;
import com.norneto.sandeyiliao.fragment.newfragment.FaultFeedbackFragment;
import com.zhy.autolayout.AutoRelativeLayout;

public class AfterSalesServiceActivity extends BaseActivity implements View.OnClickListener {

    private FragmentManager fm;
    private FragmentTransaction ft;
    /**
     * The fragment now visible in afl_container; switchContent hides it before showing another
     * one.
     */
    private BaseFragment currentFragment;

    private AutoRelativeLayout arl_one, arl_two, arl_three;
    private ImageView iv_one, iv_two, iv_three;
    private TextView tv_one, tv_two, tv_three;

    private ChangjianQuestionFragment changjianQuestionFragment;
    private FaultFeedbackFragment faultFeedbackFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aftersalesservice);
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#ffffff"), true);
        findViews();
        init(savedInstanceState);
        setActions();
    }

    @Override
    public void findViews() {
        arl_one = findViewById(R.id.arl_one);
        iv_one = findViewById(R.id.iv_one);
        tv_one = findViewById(R.id.tv_one);
        arl_two = findViewById(R.id.arl_two);
        iv_two = findViewById(R.id.iv_two);
        tv_two = findViewById(R.id.tv_two);
        arl_three = findViewById(R.id.arl_three);
        iv_three = findViewById(R.id.iv_three);
        tv_three = findViewById(R.id.tv_three);

        fm = getSupportFragmentManager();
        // Tags are class names, matching those used when adding. After the activity is recreated,
        // the restored fragments are found here, so no duplicates are stacked into the container.
        changjianQuestionFragment = (ChangjianQuestionFragment) fm.findFragmentByTag(ChangjianQuestionFragment.class.getName());
        faultFeedbackFragment = (FaultFeedbackFragment) fm.findFragmentByTag(FaultFeedbackFragment.class.getName());
        if (faultFeedbackFragment == null) {
            // Only created here; it is added to the container the first time switchContent moves
            // to it.
            faultFeedbackFragment = new FaultFeedbackFragment();
        }

        if (changjianQuestionFragment == null) {
            changjianQuestionFragment = new ChangjianQuestionFragment();
            ft = fm.beginTransaction();
            ft.add(R.id.afl_container, changjianQuestionFragment, ChangjianQuestionFragment.class.getName());
            ft.commit();
        }
        // switchContent hides currentFragment, so it must start as the fragment already added here
        // and is never null.
        currentFragment = changjianQuestionFragment;
        // If the restored state showed the feedback page, its tab is highlighted. switchContent
        // then hides the questions fragment and shows the already-added feedback fragment.
        if (faultFeedbackFragment.isAdded() && !faultFeedbackFragment.isHidden()) {
            confirmPosition(2);
        }
    }

    @Override
    public void init(Bundle savedInstanceState) {

    }

    @Override
    public void setActions() {
        arl_one.setOnClickListener(this);
        arl_two.setOnClickListener(this);
        arl_three.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.arl_one:
                //常见问题
                confirmPosition(1);
                break;
            case R.id.arl_two:
                //故障反馈
                confirmPosition(2);
                break;
            case R.id.arl_three:
                //联系客服
                confirmPosition(3);
                break;
            default:
                break;
        }
    }

    /**
     * The three checks are independent: for 1 to 3 exactly one tab turns blue. Any other value
     * turns all tabs grey and switches nothing.
     */
    private void confirmPosition(int position){

        if (position == 1){
            iv_one.setImageResource(R.drawable.sh_q_blue);
            tv_one.setTextColor(Color.parseColor("#1b9af6"));
            switchContent(changjianQuestionFragment);
        } else {
            iv_one.setImageResource(R.drawable.sh_q_grey);
            tv_one.setTextColor(Color.parseColor("#a9a9a9"));
        }

        if (position == 2){
            iv_two.setImageResource(R.drawable.sh_fk_blue);
            tv_two.setTextColor(Color.parseColor("#1b9af6"));
            switchContent(faultFeedbackFragment);
        } else {
            iv_two.setImageResource(R.drawable.sh_fk_grey);
            tv_two.setTextColor(Color.parseColor("#a9a9a9"));
        }

        if (position == 3){
            iv_three.setImageResource(R.drawable.sh_lx_blue);
            tv_three.setTextColor(Color.parseColor("#1b9af6"));
            // The contact tab leaves currentFragment unchanged; the dialog relies on that to
            // restore the right highlight.
            contractSaler();
        } else {
            iv_three.setImageResource(R.drawable.sh_lx_grey);
            tv_three.setTextColor(Color.parseColor("#a9a9a9"));
        }

    }

    public void switchContent(BaseFragment to) {
        // Choosing the tab already shown commits no transaction.
        if (currentFragment != to) {
            ft = fm.beginTransaction().setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
            if (!to.isAdded()) {
                // A fragment is added under its class-name tag the first time, so findViews can
                // find it after the activity is recreated.
                ft.hide(currentFragment).add(R.id.afl_container, to, to.getClass().getName()).commit();
            } else {
                ft.hide(currentFragment).show(to).commit();
            }
        }
        currentFragment = to;
    }

    private void contractSaler(){
        AlertDialog.Builder builder = new AlertDialog.Builder(AfterSalesServiceActivity.this);
        // The dialog cannot be dismissed without a button, so one of the two handlers always
        // restores the tab highlight.
        builder.setCancelable(false);
        builder.setTitle("联系客服");
        builder.setMessage("400-000-0000");

        // The positive slot holds the cancel label and the negative slot holds the call label.
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                // Position 3 shows this dialog without switching fragments, so currentFragment is
                // still the visible page. Re-selecting its tab restores the highlight that
                // confirmPosition(3) moved to "contact".
                if (currentFragment instanceof ChangjianQuestionFragment){
                    confirmPosition(1);
                } else {
                    confirmPosition(2);
                }

            }
        });
        builder.setNegativeButton("呼叫", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                String url = "tel:" + "400-000-0000";
                // ACTION_VIEW with a tel: URI opens the dialer with the number filled in rather
                // than placing the call.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);

                // Same restore as cancel: the highlight goes back to the tab of the fragment still
                // visible.
                if (currentFragment instanceof ChangjianQuestionFragment){
                    confirmPosition(1);
                } else {
                    confirmPosition(2);
                }
            }
        });
        builder.show();
    }

}
