/*
 * Shows the user's orders split across six status tabs plus a completed list, with one list
 * fragment visible at a time inside afl_container. onCreate reads the starting tab from the
 * "tabposition" extra (default 1), then findViews finds the views, attaches allFragment and calls
 * confirmPosition, which recolours the tab row and hands the chosen list to switchContent. Tab
 * clicks reach the same confirmPosition through onClick. currentFragment is the state findViews
 * and switchContent share: it must name the fragment on screen, because every switch hides it. The
 * system back key, the back button, toLookLook and buyAgain all leave by setting tabPosition,
 * starting FrameActivity and finishing.
 */
package com.norneto.sandeyiliao.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.githang.statusbar.StatusBarCompat;
import com.wp.common.base.fragment.BaseFragment;
import com.wp.common.ui.BaseActivity;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.fragment.newfragment.AllFragment;
import com.norneto.sandeyiliao.fragment.newfragment.AlreaddyFinishFragment;
import com.norneto.sandeyiliao.fragment.newfragment.BeiBoHuiFragment;
import com.norneto.sandeyiliao.fragment.newfragment.WaitCheckFragment;
import com.norneto.sandeyiliao.fragment.newfragment.WaitFaHuoFragment;
import com.norneto.sandeyiliao.fragment.newfragment.WaitPayFragment;
import com.norneto.sandeyiliao.fragment.newfragment.WaitShouHuoFragment;
import com.zhy.autolayout.AutoRelativeLayout;

/**
 * 我的订单
 */
public class MyOrderActivity extends BaseActivity implements View.OnClickListener{

	//全部
	private AutoRelativeLayout arl_1;
	private ImageView iv_1;
	private TextView tv_1;

	//待审核
	private AutoRelativeLayout arl_2;
	private ImageView iv_2;
	private TextView tv_2;

	//待支付
	private AutoRelativeLayout arl_3;
	private ImageView iv_3;
	private TextView tv_3;

	//待发货
	private AutoRelativeLayout arl_4;
	private ImageView iv_4;
	private TextView tv_4;

	//待收货
	private AutoRelativeLayout arl_5;
	private ImageView iv_5;
	private TextView tv_5;

	//被驳回
	private AutoRelativeLayout arl_6;
	private ImageView iv_6;
	private TextView tv_6;


	/**
	 * Shared by findViews and switchContent; ft is replaced by a fresh transaction on every
	 * switch.
	 */
	private FragmentManager fm;
	private FragmentTransaction ft;
	private AllFragment allFragment;
	private WaitCheckFragment waitCheckFragment;
	private WaitPayFragment waitPayFragment;
	private WaitFaHuoFragment waitFaHuoFragment;
	private WaitShouHuoFragment waitShouHuoFragment;
	private BeiBoHuiFragment beiBoHuiFragment;
	private AlreaddyFinishFragment alreaddyFinishFragment;

	private BaseFragment currentFragment;

	/**
	 * The selected tab, 1 to 6, in the order of the fields above; 7 is the completed list, which
	 * has no tab of its own. Any other value leaves every tab unhighlighted and only the first
	 * fragment visible.
	 */
	private int position = 1;

	private AutoRelativeLayout arl_back;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myorder);
		StatusBarCompat.setStatusBarColor(this, Color.parseColor("#ffffff"), true);

		// This extra is the only way to reach 7, since no tab click sets it.
		position = getIntent().getIntExtra("tabposition", 1);

		findViews();
		init(savedInstanceState);
		setActions();

	}

	@Override
	public void findViews() {
		arl_back = (AutoRelativeLayout) findViewById(R.id.arl_back);

		arl_1 = (AutoRelativeLayout) findViewById(R.id.arl_1);
		arl_2 = (AutoRelativeLayout) findViewById(R.id.arl_2);
		arl_3 = (AutoRelativeLayout) findViewById(R.id.arl_3);
		arl_4 = (AutoRelativeLayout) findViewById(R.id.arl_4);
		arl_5 = (AutoRelativeLayout) findViewById(R.id.arl_5);
		arl_6 = (AutoRelativeLayout) findViewById(R.id.arl_6);

		tv_1 = (TextView) findViewById(R.id.tv_1);
		tv_2 = (TextView) findViewById(R.id.tv_2);
		tv_3 = (TextView) findViewById(R.id.tv_3);
		tv_4 = (TextView) findViewById(R.id.tv_4);
		tv_5 = (TextView) findViewById(R.id.tv_5);
		tv_6 = (TextView) findViewById(R.id.tv_6);

		iv_1 = (ImageView) findViewById(R.id.iv_1);
		iv_2 = (ImageView) findViewById(R.id.iv_2);
		iv_3 = (ImageView) findViewById(R.id.iv_3);
		iv_4 = (ImageView) findViewById(R.id.iv_4);
		iv_5 = (ImageView) findViewById(R.id.iv_5);
		iv_6 = (ImageView) findViewById(R.id.iv_6);

		// All seven fragments are built up front, but only allFragment is attached here. Each of the
		// others is added the first time its tab is selected.
		allFragment = new AllFragment();
		waitCheckFragment = new WaitCheckFragment();
		waitPayFragment = new WaitPayFragment();
		waitFaHuoFragment = new WaitFaHuoFragment();
		waitShouHuoFragment = new WaitShouHuoFragment();
		beiBoHuiFragment = new BeiBoHuiFragment();
		alreaddyFinishFragment = new AlreaddyFinishFragment();

		fm = getSupportFragmentManager();
		ft = fm.beginTransaction();
		// Removes any fragment already sitting in the container, such as one the FragmentManager
		// restores after the activity is recreated, so allFragment is not stacked on top of an old
		// copy.
		if (fm.getFragments() != null) {
			for (Fragment f : fm.getFragments()) {
				if (f != null && f.getId() == R.id.afl_container) {
					ft.remove(f);
				}
			}
		}
		ft.add(R.id.afl_container, allFragment);
		ft.commit();
		// Set right away even though the commit runs later, so the confirmPosition call below
		// hides allFragment when a different tab is requested.
		currentFragment = allFragment;

		// For example, tabposition 3 leaves tabs 1 and 2 dark, turns tab 3 blue, hides allFragment
		// and adds waitPayFragment, then leaves tabs 4 to 6 dark.
		confirmPosition(position);
	}

	/**
	 * Empty; all setup happens in findViews.
	 */
	@Override
	public void init(Bundle savedInstanceState) {

	}

	/**
	 * Highlights the position's tab (7 has none) with blue text and a visible indicator, and resets
	 * the others to the dark colour. Only the matching branch swaps the fragment.
	 */
	private void confirmPosition(int position){
		if(position == 1){
			tv_1.setTextColor(Color.parseColor("#1b9af6"));
			iv_1.setVisibility(View.VISIBLE);
			switchContent(allFragment);

		}else{
			tv_1.setTextColor(Color.parseColor("#221c1c"));
			iv_1.setVisibility(View.GONE);
		}
		if(position == 2){
			tv_2.setTextColor(Color.parseColor("#1b9af6"));
			iv_2.setVisibility(View.VISIBLE);
			switchContent(waitCheckFragment);

		}else{
			tv_2.setTextColor(Color.parseColor("#221c1c"));
			iv_2.setVisibility(View.GONE);
		}
		if(position == 3){
			tv_3.setTextColor(Color.parseColor("#1b9af6"));
			iv_3.setVisibility(View.VISIBLE);
			switchContent(waitPayFragment);

		}else{
			tv_3.setTextColor(Color.parseColor("#221c1c"));
			iv_3.setVisibility(View.GONE);
		}
		if(position == 4){
			tv_4.setTextColor(Color.parseColor("#1b9af6"));
			iv_4.setVisibility(View.VISIBLE);
			switchContent(waitFaHuoFragment);

		}else{
			tv_4.setTextColor(Color.parseColor("#221c1c"));
			iv_4.setVisibility(View.GONE);
		}
		if(position == 5){
			tv_5.setTextColor(Color.parseColor("#1b9af6"));
			iv_5.setVisibility(View.VISIBLE);
			switchContent(waitShouHuoFragment);

		}else{
			tv_5.setTextColor(Color.parseColor("#221c1c"));
			iv_5.setVisibility(View.GONE);
		}
		if(position == 6){
			tv_6.setTextColor(Color.parseColor("#1b9af6"));
			iv_6.setVisibility(View.VISIBLE);
			switchContent(beiBoHuiFragment);
		}else{
			tv_6.setTextColor(Color.parseColor("#221c1c"));
			iv_6.setVisibility(View.GONE);
		}
		// The completed list has no tab, so all six tabs are left dark by the branches above.
		if(position == 7){
			switchContent(alreaddyFinishFragment);
		}
	}

	@Override
	public void setActions() {
		arl_back.setOnClickListener(this);

		arl_1.setOnClickListener(this);
		arl_2.setOnClickListener(this);
		arl_3.setOnClickListener(this);
		arl_4.setOnClickListener(this);
		arl_5.setOnClickListener(this);
		arl_6.setOnClickListener(this);
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent(this, FrameActivity.class);
		// Same exit as the back button in onClick: tabPosition 3, start FrameActivity, then finish
		// so this screen leaves the back stack.
		tabPosition = 3;
		startActivity(intent);
		finish();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.arl_back:
			Intent intent = new Intent(this, FrameActivity.class);
			tabPosition = 3;
			startActivity(intent);
			finish();
			break;
		case R.id.arl_1://全部
			// Each tab case stores the position and re-runs confirmPosition; tapping the current
			// tab only recolours, because switchContent ignores the fragment already shown.
			position = 1;
			confirmPosition(position);
			break;
		case R.id.arl_2://待审核
			position = 2;
			confirmPosition(position);
			break;
		case R.id.arl_3://待支付
			position = 3;
			confirmPosition(position);
			break;
		case R.id.arl_4://待发货
			position = 4;
			confirmPosition(position);
			break;
		case R.id.arl_5://待收货
			position = 5;
			confirmPosition(position);
			break;
		case R.id.arl_6://被驳回
			position = 6;
			confirmPosition(position);
			break;

		default:
			break;
		}
	}

	/**
	 * Leaves for FrameActivity with isFreshAccount set to true and tabPosition 0.
	 */
	public void toLookLook(){
		Intent intent = new Intent(this, FrameActivity.class);
		isFreshAccount = true;
		tabPosition = 0;
		startActivity(intent);
		finish();
	}

	/**
	 * Leaves for FrameActivity with tabPosition 2.
	 */
	public void buyAgain(){
		Intent intent = new Intent(this, FrameActivity.class);
		tabPosition = 2;
		startActivity(intent);
		finish();
	}


	public void switchContent(BaseFragment to) {
		// Switching to the fragment already shown does nothing, not even an animation.
		if(currentFragment != to){
			ft = fm.beginTransaction().setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
			// The first visit adds the fragment; later visits show the hidden instance again, so
			// its state is kept between tab changes.
			if (!to.isAdded()) {
				ft.hide(currentFragment).add(R.id.afl_container, to).commit();
			} else {
				ft.hide(currentFragment).show(to).commit();
			}
			// Updated so the next switch hides this fragment.
			currentFragment = to;
		}
	} 
}
