/*
 * Builds the single-row account page for a list screen: the one row shows the user header, an
 * optional order section, an info grid of shortcuts, and for some accounts a sign-in strip or an
 * application-status panel. setAccount reads the logged-in user from UserDbManager, rebuilds the
 * order and info grid lists in getGrid according to user type and apply type, then sets a one-item
 * data list. getView reads those shared lists plus the userBean field, builds fresh
 * YXAccountGridAdapter instances for both grids, and wires clicks. Click listeners query the login
 * bean again when clicked, so they act on the current login state.
 */
package com.norneto.sandeyiliao.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.wp.common.common.LogActs;
import com.wp.common.common.ToolOfSafe;
import com.wp.common.common.ToolOfString;
import com.wp.common.common.ToolOfViews;
import com.wp.common.database.beans.YXIntentBean;
import com.wp.common.database.beans.YXUserBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.BaseResponseBean;
import com.wp.common.net.core.async.SyncBitmap;
import com.wp.common.ui.activitys.WebNormalActivity;
import com.wp.common.ui.adapters.SimpleAdapter;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.activity.XBZLoginActivity;
import com.norneto.sandeyiliao.activity.YXAcountActivity;
import com.norneto.sandeyiliao.activity.YXAcountSelectActivity;
import com.norneto.sandeyiliao.activity.YXApplyDealerRootActivity;
import com.norneto.sandeyiliao.activity.YXApplyFactoryActivity;
import com.norneto.sandeyiliao.activity.YXApplyHospitalActivity;
import com.norneto.sandeyiliao.activity.YXApplySalesmanActivity;
import com.norneto.sandeyiliao.activity.YXEquipCollectActivity;
import com.norneto.sandeyiliao.activity.YXFeedBackPager;
import com.norneto.sandeyiliao.activity.YXIntegralActivity;
import com.norneto.sandeyiliao.activity.YXOrdersActivity;
import com.norneto.sandeyiliao.activity.YXSettingPersonalActivity;
import com.norneto.sandeyiliao.activity.YXWalletActivity;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class YXAccountAdapter extends SimpleAdapter{

	/**
	 * Kept as the concrete activity type so the sign-in button can call toSign on it.
	 */
	private YXAcountActivity acountActivity;
	private SyncBitmap syncBitmap;
	private UserDbManager userDbManager;
	/**
	 * Stays null if the package lookup fails; string concatenation then puts the text "null" into
	 * the about-us URL's version parameter.
	 */
	private String versionName;

	/**
	 * The superclass receives nulls for its other arguments; rows come only from setData in
	 * setAccount.
	 */
	public YXAccountAdapter(YXAcountActivity baseActivity) {
		super(baseActivity, null, null, null, null);
		acountActivity = baseActivity;
		syncBitmap=SyncBitmap.create(baseActivity);
		userDbManager = UserDbManager.instance(baseActivity);
		PackageManager packageManager = baseActivity.getPackageManager();
		try {
			PackageInfo packInfo = packageManager.getPackageInfo(baseActivity.getPackageName(),0);
			versionName = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Builds the rows only after versionName is known, because getGrid embeds it in the
		// about-us URL.
		setAccount();
	}
	
	/**
	 * Rebuilds the whole page from the stored login: call it again after login, logout or a
	 * profile change so the grids and header match the new user.
	 */
	public void setAccount(){
		userBean = userDbManager.queryLoginBean();
		List<BaseResponseBean> listBeans=new ArrayList<BaseResponseBean>();
		// Exactly one placeholder bean is added, so the adapter always has one row, and getView
		// draws the entire page at position 0.
		listBeans.add(new YXIntentBean());//for headImg layout
		// Runs before setData so that orderGridList, infoGridList and orderTop are already rebuilt
		// when rows are drawn.
		getGrid();
		setData(listBeans);
	}

	/**
	 * Shared with getView: a null or empty orderGridList hides the order section, and a null or
	 * empty infoGridList hides the info section.
	 */
	List<BaseResponseBean> orderGridList;
	List<BaseResponseBean> infoGridList;
	/**
	 * Header for the order section; getView reads it only when orderGridList is non-empty, which
	 * every branch that fills that list also covers by setting orderTop.
	 */
	YXIntentBean orderTop;
	/**
	 * Chooses the grid contents from userType ("2", "3" or "0") and, for "2", from the apply type.
	 * Any other combination assigns nothing, so the lists keep the values from the previous call,
	 * or stay null on the first call.
	 */
	private void getGrid() {
		userBean = userDbManager.queryLoginBean();
		String apt = userBean.getApplyType();
		if ("2".equals(userBean.getUserType())) {
			if (YXUserBean.ApplyType.entrepreneurs.equals(apt)) {
				//个人：人为构造
				orderTop = new YXIntentBean();
				orderTop.setLable("我的报单");
				// The url field here holds display text, not a link; getView shows it as the order
				// tab's right-hand caption and also passes it as an intent extra.
				orderTop.setUrl("全部报单");
				orderTop.setCls(YXOrdersActivity.class);
				orderGridList = new ArrayList<BaseResponseBean>();
				// The three order shortcuts all open YXOrdersActivity; the trailing 1, 2 and 3 are
				// the only thing that distinguishes them.
				orderGridList.add(new YXIntentBean(YXOrdersActivity.class, "待完成", R.drawable.my_unfinished, 1));
				orderGridList.add(new YXIntentBean(YXOrdersActivity.class, "已完成", R.drawable.my_finished, 2));
				orderGridList.add(new YXIntentBean(YXOrdersActivity.class, "已失败", R.drawable.my_fail, 3));
				infoGridList = new ArrayList<BaseResponseBean>();
				infoGridList.add(new YXIntentBean(YXWalletActivity.class, "我的钱包", R.drawable.my_wdqb));
				infoGridList.add(new YXIntentBean(YXIntegralActivity.class, "我的积分", R.drawable.my_jf,1));
				infoGridList.add(new YXIntentBean(YXFeedBackPager.class, "意见反馈", R.drawable.my_yjfk));
				infoGridList.add(new YXIntentBean(YXEquipCollectActivity.class, "我的收藏", R.drawable.my_wdsc));
				// The referral page receives the user id, and the phone number appears twice, once
				// as phone and once as recommedPerson.
				infoGridList.add(new YXIntentBean(WebNormalActivity.class, "推荐有奖", R.drawable.my_tjyj,
						"https://www.portal.example/medical/yxyxH5/Pages/AppCommon/recommendPrize/recommendPrize.html?type=0&userId="+userBean.getUserId()+"&phone="+userBean.getPhone()+"&recommedPerson="+userBean.getPhone()));
				infoGridList.add(new YXIntentBean(WebNormalActivity.class, "关于我们", R.drawable.my_about,
						"https://www.portal.example/medical/yxyxH5/Pages/AppCommon/aboutUs/aboutUs.html?type=0&version="+versionName));
				//为了GridView排版好
				infoGridList.add(new YXIntentBean());
				infoGridList.add(new YXIntentBean());
			} else if (YXUserBean.ApplyType.dealer.equals(apt)) {
				// The dealer branch builds the same order and info lists as the entrepreneurs
				// branch.
				orderTop = new YXIntentBean();
				orderTop.setLable("我的报单");
				orderTop.setUrl("全部报单");
				orderTop.setCls(YXOrdersActivity.class);
				orderGridList = new ArrayList<BaseResponseBean>();
				orderGridList.add(new YXIntentBean(YXOrdersActivity.class, "待完成", R.drawable.my_unfinished, 1));
				orderGridList.add(new YXIntentBean(YXOrdersActivity.class, "已完成", R.drawable.my_finished, 2));
				orderGridList.add(new YXIntentBean(YXOrdersActivity.class, "已失败", R.drawable.my_fail, 3));
				infoGridList = new ArrayList<BaseResponseBean>();
				infoGridList.add(new YXIntentBean(YXWalletActivity.class, "我的钱包", R.drawable.my_wdqb));
				infoGridList.add(new YXIntentBean(YXIntegralActivity.class, "我的积分", R.drawable.my_jf,1));
				infoGridList.add(new YXIntentBean(YXFeedBackPager.class, "意见反馈", R.drawable.my_yjfk));
				infoGridList.add(new YXIntentBean(YXEquipCollectActivity.class, "我的收藏", R.drawable.my_wdsc));
				infoGridList.add(new YXIntentBean(WebNormalActivity.class, "推荐有奖", R.drawable.my_tjyj,
						"https://www.portal.example/medical/yxyxH5/Pages/AppCommon/recommendPrize/recommendPrize.html?type=0&userId="+userBean.getUserId()+"&phone="+userBean.getPhone()+"&recommedPerson="+userBean.getPhone()));
				infoGridList.add(new YXIntentBean(WebNormalActivity.class, "关于我们", R.drawable.my_about,
						"https://www.portal.example/medical/yxyxH5/Pages/AppCommon/aboutUs/aboutUs.html?type=0&version="+versionName));
				//为了GridView排版好
				infoGridList.add(new YXIntentBean());
				infoGridList.add(new YXIntentBean());
			} else if (YXUserBean.ApplyType.hospital.equals(apt)) {
				// The hospital branch also builds the same lists as the entrepreneurs branch.
				orderTop = new YXIntentBean();
				orderTop = new YXIntentBean();
				orderTop.setLable("我的报单");
				orderTop.setUrl("全部报单");
				orderTop.setCls(YXOrdersActivity.class);
				orderGridList = new ArrayList<BaseResponseBean>();
				orderGridList.add(new YXIntentBean(YXOrdersActivity.class, "待完成", R.drawable.my_unfinished, 1));
				orderGridList.add(new YXIntentBean(YXOrdersActivity.class, "已完成", R.drawable.my_finished, 2));
				orderGridList.add(new YXIntentBean(YXOrdersActivity.class, "已失败", R.drawable.my_fail, 3));
				infoGridList = new ArrayList<BaseResponseBean>();
				infoGridList.add(new YXIntentBean(YXWalletActivity.class, "我的钱包", R.drawable.my_wdqb));
				infoGridList.add(new YXIntentBean(YXIntegralActivity.class, "我的积分", R.drawable.my_jf,1));
				infoGridList.add(new YXIntentBean(YXFeedBackPager.class, "意见反馈", R.drawable.my_yjfk));
				infoGridList.add(new YXIntentBean(YXEquipCollectActivity.class, "我的收藏", R.drawable.my_wdsc));
				infoGridList.add(new YXIntentBean(WebNormalActivity.class, "推荐有奖", R.drawable.my_tjyj,
						"https://www.portal.example/medical/yxyxH5/Pages/AppCommon/recommendPrize/recommendPrize.html?type=0&userId="+userBean.getUserId()+"&phone="+userBean.getPhone()+"&recommedPerson="+userBean.getPhone()));
				infoGridList.add(new YXIntentBean(WebNormalActivity.class, "关于我们", R.drawable.my_about,
						"https://www.portal.example/medical/yxyxH5/Pages/AppCommon/aboutUs/aboutUs.html?type=0&version="+versionName));
				//为了GridView排版好
				infoGridList.add(new YXIntentBean());
				infoGridList.add(new YXIntentBean());
			}
		} else if ("3".equals(userBean.getUserType())) {
			orderTop = new YXIntentBean();
			orderTop.setLable("我的报单");
			orderTop.setUrl("全部报单");
			orderTop.setCls(YXOrdersActivity.class);
			orderGridList = new ArrayList<BaseResponseBean>();
			orderGridList.add(new YXIntentBean(YXOrdersActivity.class, "待完成", R.drawable.my_unfinished, 1));
			orderGridList.add(new YXIntentBean(YXOrdersActivity.class, "已完成", R.drawable.my_finished, 2));
			orderGridList.add(new YXIntentBean(YXOrdersActivity.class, "已失败", R.drawable.my_fail, 3));
			// Three entries plus one blank give 4 cells, which is one full row.
			infoGridList = new ArrayList<BaseResponseBean>();
			infoGridList.add(new YXIntentBean(YXFeedBackPager.class, "意见反馈", R.drawable.my_yjfk));
			infoGridList.add(new YXIntentBean(WebNormalActivity.class, "平台地址", R.drawable.my_ptdz,
					"https://www.portal.example/medical/yxyxH5/Pages/AppCommon/platformAddress.html?type=0"));
			infoGridList.add(new YXIntentBean(WebNormalActivity.class, "关于我们", R.drawable.my_about,
					"https://www.portal.example/medical/yxyxH5/Pages/AppCommon/aboutUs/aboutUs.html?type=0&version="+versionName));
			//为了GridView排版好
			infoGridList.add(new YXIntentBean());
		} else if ("0".equals(userBean.getUserType())) {
			orderGridList = new ArrayList<BaseResponseBean>();
			infoGridList = new ArrayList<BaseResponseBean>();
			infoGridList.add(new YXIntentBean(YXEquipCollectActivity.class, "我的收藏", R.drawable.my_wdsc));
			infoGridList.add(new YXIntentBean(YXFeedBackPager.class, "意见反馈", R.drawable.my_yjfk));
			infoGridList.add(new YXIntentBean(WebNormalActivity.class, "关于我们", R.drawable.my_about,
					"https://www.portal.example/medical/yxyxH5/Pages/AppCommon/aboutUs/aboutUs.html?type=0&version="+versionName));
			//为了GridView排版好
			infoGridList.add(new YXIntentBean());
		}
	}

	/**
	 * View holder kept in the row's tag, so a recycled row skips inflating the layout and looking
	 * up its views.
	 */
	class Holder{
		public TextView headImg;
		View hide0;
		View hide1,item1,gotoPerson;
		View qianDao;
		TextView qianDaoBtn,integral;
		View diver;
		View integralImg;
		TextView nickName,phone;
		GridView infoGrid,orderGrid;
		View infoGridOut,orderOut;
		TextView orderTab,orderTabInfo;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder=null;
		if(convertView!=null){
			// A recycled view whose tag is null falls through to a fresh inflate below.
			holder=(Holder) convertView.getTag();
		}
		if(convertView==null||holder==null){
			holder=new Holder();
			convertView=inflater.inflate(R.layout.yx_item_account, null);
			holder.item1 = convertView.findViewById(R.id.item1);
			holder.gotoPerson = convertView.findViewById(R.id.gotoPerson);
			holder.hide0 = convertView.findViewById(R.id.hide0);
			holder.hide1 = convertView.findViewById(R.id.hide1);
			holder.qianDao = convertView.findViewById(R.id.qianDao);
			holder.qianDaoBtn = (TextView) convertView.findViewById(R.id.qianDaoBtn);
			holder.integral = (TextView) convertView.findViewById(R.id.integral);
			holder.diver = convertView.findViewById(R.id.diver);
			holder.integralImg = convertView.findViewById(R.id.integralImg);
			holder.headImg = (TextView) convertView.findViewById(R.id.headImg);
			holder.nickName = (TextView) convertView.findViewById(R.id.nickName);
			holder.phone = (TextView) convertView.findViewById(R.id.phone);
			holder.infoGrid = (GridView) convertView.findViewById(R.id.infoGrid);
			holder.orderGrid = (GridView) convertView.findViewById(R.id.orderGrid);
			holder.infoGridOut = convertView.findViewById(R.id.infoGridOut);
			holder.orderOut = convertView.findViewById(R.id.orderOut);
			holder.orderTab = (TextView) convertView.findViewById(R.id.orderTab);
			holder.orderTabInfo =  (TextView) convertView.findViewById(R.id.orderTabInfo);
			
			convertView.setTag(holder);
		}
		Object obj=getItem(position);
    	final YXIntentBean bean=(YXIntentBean) obj;
    	// The default avatar background is reset on every bind; the image loaded later for
    	// logged-in users goes on top of it.
    	holder.headImg.setBackgroundResource(R.drawable.yx_headimg);
		// Only row 0 exists, but any other position hides the content block.
		if(position==0){
			if(orderGridList!=null&&orderGridList.size()>0){
				holder.orderOut.setVisibility(View.VISIBLE);
				holder.orderGrid.setVisibility(View.VISIBLE);
				YXAccountGridAdapter orderAdapter=new YXAccountGridAdapter(activity);
				orderAdapter.setData(orderGridList);
				// The column count is at least 4. For example, with 3 order entries ls becomes 4,
				// and the grid shows one empty cell instead of stretching three cells across the
				// row.
				int ls = orderGridList.size();
				// at least four columns
				ls=(ls<=4)?4:ls;
				holder.orderGrid.setNumColumns(ls);
				holder.orderGrid.setAdapter(orderAdapter);
				// Receives the same column count the grid was given, so the row arithmetic matches
				// the number of columns.
				ToolOfViews.setGridViewHeight(holder.orderGrid, 0, ls);
				holder.orderOut.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Both extras use the key "INTENT_DATA", so a non-null position replaces
						// the url text that was put just before it.
						if(orderTop.getCls()!=null){
							Intent intent=new Intent();
							intent.setClass(activity, orderTop.getCls());
							if(!TextUtils.isEmpty(orderTop.getUrl())){
								intent.putExtra("INTENT_DATA", orderTop.getUrl());
							}
							if(orderTop.getPosition()!=null){
								intent.putExtra("INTENT_DATA", orderTop.getPosition());
							}
							activity.startActivity(intent);
						}
					}
				});
				holder.orderTab.setText(orderTop.getLable());
				holder.orderTabInfo.setText(orderTop.getUrl());
			}else{
				holder.orderOut.setVisibility(View.GONE);
				holder.orderGrid.setVisibility(View.GONE);
			}
			if(infoGridList!=null&&infoGridList.size()>0){
				holder.infoGridOut.setVisibility(View.VISIBLE);
				YXAccountGridAdapter infoAdapter=new YXAccountGridAdapter(activity);
				infoAdapter.setData(infoGridList);
				// The info grid is fixed at 4 columns, which is why getGrid pads its lists to a
				// multiple of 4.
				holder.infoGrid.setNumColumns(4);
				holder.infoGrid.setAdapter(infoAdapter);
				ToolOfViews.setGridViewHeight(holder.infoGrid, 0, 4);
			}else{
				holder.infoGridOut.setVisibility(View.GONE);
			}
			holder.item1.setVisibility(View.VISIBLE);
			// Only user type "2" sees the points total and the sign-in button; the button shows
			// "签到" when isSign is "0" and "已签到" otherwise.
			if("2".equals(userBean.getUserType())){
				holder.qianDao.setVisibility(View.VISIBLE);
				holder.integral.setVisibility(View.VISIBLE);
				holder.diver.setVisibility(View.VISIBLE);
				holder.integralImg.setVisibility(View.VISIBLE);
				holder.integral.setText(userBean.getEnableInteg()+"积分");
				if("0".equals(userBean.getIsSign())){
					holder.qianDaoBtn.setText("签到");
				}else{
					holder.qianDaoBtn.setText("已签到");
				}
				holder.qianDaoBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// The click goes to the activity whatever the button currently shows.
						acountActivity.toSign();
					}
				});
			}else{
				holder.qianDao.setVisibility(View.GONE);
				holder.integral.setVisibility(View.GONE);
				holder.diver.setVisibility(View.GONE);
				holder.integralImg.setVisibility(View.GONE);
			}
			// Shared by the apply button and the hide0 panel: logged-in users go to the
			// account-type selection, and everyone else goes to login.
			OnClickListener toSelect=new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Re-reads the login when clicked instead of trusting the bean captured at
					// bind time, which may be stale.
					userBean = userDbManager.queryLoginBean();
					if(ToolOfSafe.isLoginSUP(userBean)){
						Intent intent=new Intent();
						intent.setClass(activity, YXAcountSelectActivity.class);
						activity.startActivity(intent);
					}else{
						Intent intent=new Intent();
						intent.setClass(activity, XBZLoginActivity.class);
						activity.startActivity(intent);
					}
				}
			};
			// Looked up on each bind instead of being cached in the holder.
			View applyBtn = convertView.findViewById(R.id.applyBtn);
			applyBtn.setOnClickListener(toSelect);
			holder.hide0.setOnClickListener(toSelect);
			holder.gotoPerson.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					userBean = userDbManager.queryLoginBean();
					if(ToolOfSafe.isLoginSUP(userBean)){
						Intent intent=new Intent();
						intent.setClass(activity, YXSettingPersonalActivity.class);
						activity.startActivity(intent);
					}else{
						Intent intent=new Intent();
						intent.setClass(activity, XBZLoginActivity.class);
						activity.startActivity(intent);
					}
				}
			});
			userBean = userDbManager.queryLoginBean();
			// The logged-in path shows the avatar, nickname and masked phone, and hides both
			// prompt panels before re-showing whichever one the user type needs.
			if(ToolOfSafe.isLoginSUP(userBean)){
				syncBitmap.display(holder.headImg, userBean.getUserHeadPhotoUrl(),true);
				// Concatenating with an empty string turns a null nickname into the text "null"
				// rather than clearing the field.
				holder.nickName.setText(""+userBean.getNickName());
				
				holder.phone.setText(ToolOfString.getShowPhone(userBean.getPhone()));
				String userType = userBean.getUserType();
				LogActs.d("getApplyType nn-->"+userBean.getApplyType());
				LogActs.d("userType nn-->"+userType);
				holder.hide0.setVisibility(View.GONE);
				holder.hide1.setVisibility(View.GONE);
				// Opens the detail screen for the user's application through gotoApplyDetail, or
				// opens login if the session has ended by the time of the click.
				OnClickListener gotoUserDetail=new OnClickListener() {
					@Override
					public void onClick(View v) {
						userBean = userDbManager.queryLoginBean();
						if(ToolOfSafe.isLoginSUP(userBean)){
							gotoApplyDetail(activity, userBean);
						}else{
							Intent intent=new Intent();
							intent.setClass(activity, XBZLoginActivity.class);
							activity.startActivity(intent);
						}
					}
				};
				holder.headImg.setOnClickListener(gotoUserDetail);
				// Type "0" accounts lose the avatar click. A "normal" apply type shows the hide0
				// prompt to apply, while any other apply type shows hide1 with the pending
				// application and its review state.
				if("0".equals(userBean.getUserType())){// 0,2,3
					holder.headImg.setOnClickListener(null);
					String applyType = userBean.getApplyType();
					if(YXUserBean.ApplyType.normal.equals(applyType)){
						holder.hide0.setVisibility(View.VISIBLE);
					}else{
						holder.hide1.setOnClickListener(gotoUserDetail);
						TextView applyTitle = (TextView) convertView.findViewById(R.id.applyTitle);
						TextView applyContent = (TextView) convertView.findViewById(R.id.applyContent);
						TextView stateInfo = (TextView) convertView.findViewById(R.id.stateInfo);
						holder.hide1.setVisibility(View.VISIBLE);
						setApplyDetail(applyTitle, applyContent);
						// State "0" or "-1" shows under review, and "2" shows rejected; any other
						// state leaves the text the view already held.
						if("0".equals(userBean.getState())||"-1".equals(userBean.getState())){
							stateInfo.setText("审核中");
						}else if("2".equals(userBean.getState())){
							stateInfo.setText("审核未通过");
						}
					}
				}else if("2".equals(userBean.getUserType())){
				}else if("3".equals(userBean.getUserType())){
				}
			}else{
				holder.hide0.setVisibility(View.VISIBLE);
				holder.hide1.setVisibility(View.GONE);
				// The texts are set to null so the hints below show through on a recycled row that
				// previously displayed a user.
				holder.nickName.setText(null);
				holder.phone.setText(null);
				holder.nickName.setHint("未登录");
				holder.phone.setHint("请先登录");
			}
		}else{
			holder.item1.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	/**
	 * Static, so other screens can call it with any Context. The entrepreneurs and dealer forms
	 * open only for user type "2", factory and hospital open for any user type, and other apply
	 * types start nothing.
	 */
	public static void gotoApplyDetail(Context context,YXUserBean userBean) {
		String apt = userBean.getApplyType();
		LogActs.d("gotoApplyDetail-->"+apt);
		if(YXUserBean.ApplyType.entrepreneurs.equals(apt)){
			if("2".equals(userBean.getUserType())){
				Intent intent=new Intent();
				intent.setClass(context, YXApplySalesmanActivity.class);
				context.startActivity(intent);
			}
		}else if(YXUserBean.ApplyType.dealer.equals(apt)){
			if("2".equals(userBean.getUserType())){
				Intent intent=new Intent();
				intent.setClass(context, YXApplyDealerRootActivity.class);
				context.startActivity(intent);
			}
		}else if(YXUserBean.ApplyType.factory.equals(apt)){
			Intent intent=new Intent();
			intent.setClass(context, YXApplyFactoryActivity.class);
			context.startActivity(intent);
		}else if(YXUserBean.ApplyType.hospital.equals(apt)){
			Intent intent=new Intent();
			intent.setClass(context, YXApplyHospitalActivity.class);
			context.startActivity(intent);
		}
	}
	
	/**
	 * Fills the hide1 panel's title and subtitle from the current userBean's apply type; an apply
	 * type not listed here leaves both texts unchanged.
	 */
	private void setApplyDetail(TextView applyTitle, TextView applyContent) {
		if(YXUserBean.ApplyType.entrepreneurs.equals(userBean.getApplyType())){
			applyTitle.setText("申请成为经销商个人");
			applyContent.setText("Apply for entrepreneur");
		}else if(YXUserBean.ApplyType.factory.equals(userBean.getApplyType())){
			applyTitle.setText("申请成为供应商");
			applyContent.setText("Apply for manufacturer");
		}else if(YXUserBean.ApplyType.hospital.equals(userBean.getApplyType())){
			applyTitle.setText("申请成为医疗机构");
			applyContent.setText("Apply for Medical institution");
		}else if(YXUserBean.ApplyType.dealer.equals(userBean.getApplyType())){
			applyTitle.setText("申请成为经销商企业");
			applyContent.setText("Apply for dealer");
		}
	}
	
	/**
	 * Shared by getGrid, getView, setApplyDetail and the click listeners. Each reassigns it from
	 * queryLoginBean, so it always reflects the most recent read of the stored login.
	 */
	private YXUserBean userBean;
}
