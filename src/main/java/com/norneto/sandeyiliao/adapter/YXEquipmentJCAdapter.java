/*
 * Backs a goods ListView and, depending on viewType, gives it one of three headers: a result count
 * for "seach", a horizontal class-type strip for "2", or otherwise a banner pager above a grid of
 * filter groups. Picks made in the filter dialogs are stored on the group beans in partsList, and
 * a confirm tap calls slideView.startHeadTask(1) to reload. freshSelect rebuilds partsList from
 * cached JSON keyed by the selected pavilion, and getSelectInfo copies the stored picks into a
 * BasePostBean. Rows are drawn by getView and initInfo with the same viewType switch, and price
 * and cart controls depend on a login bean that is re-read on every notifyDataSetChanged.
 */
package com.norneto.sandeyiliao.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.wp.common.common.LogActs;
import com.wp.common.common.ToolOfSafe;
import com.wp.common.common.ToolOfViews;
import com.wp.common.database.beans.YXEquipSelectBean;
import com.wp.common.database.beans.YXGoodBean;
import com.wp.common.database.beans.YXUserBean;
import com.wp.common.database.logics.NormalDbManager;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.BaseResponseBean;
import com.wp.common.net.beans.BasePostBean;
import com.wp.common.net.beans.ResponsePagesData;
import com.wp.common.net.core.async.SyncBitmap;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.adapters.DialogCheckListAdapter;
import com.wp.common.ui.views.CornerView;
import com.wp.common.ui.views.horizontal.HorizontalListView;
import com.wp.common.ui.views.slidviews.ISlideView;
import com.wp.common.ui.views.slidviews.ViewPagerMulti;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.activity.FrameActivity;
import com.norneto.sandeyiliao.activity.XBZLoginActivity;
import com.norneto.sandeyiliao.activity.YXEquipDetailNativeActivity;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class YXEquipmentJCAdapter extends IYXEquipmentAdapter {
	private String goodsBrandId;
	private List<String> tagIdList;
	/**
	 * Pavilion id used when no class-type strip exists; getSelectedPav returns it in that case,
	 * and setSelectedPav may replace it with parentId.
	 */
	private String selectedPav;
	/**
	 * Filter groups shown in the grid. Dialog listeners read this field by index when clicked, so
	 * after freshSelect swaps in a new list they see the new groups.
	 */
	private List<YXEquipSelectBean> partsList=new ArrayList<YXEquipSelectBean>();
	@SuppressLint("HandlerLeak")
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case 0:
				// Only message 0 is handled. It comes from the layout listener in the constructor once
				// the grid has a width.
				ToolOfViews.setGridViewValue(gridView, partsList.size(), 3, 1);
				break;
			}
		}
	};
	/**
	 * Made-up id for the brand group that freshSelect adds, so getSelectInfo can tell it apart
	 * from tag groups.
	 */
	private final String pinpaiId = "pinpaiId";
	private boolean isShowFlag = true;
	private String parentId;
	YXEquipmentButtonAdapter bannerAdapter = null;
	private UserDbManager userDbManager;
	private NormalDbManager normalDbManager;
	private List<BaseResponseBean> bannerBeans = null;
	private ISlideView slideView;
	private View headView0, headView;
	private ListView listView;
	private String viewType;
	private ViewPagerMulti viewPager;
	private ClassTypesAdapter classTypesAdapter;
	private HorizontalListView classTypesListView;
	private TextView count;
	private OnFreshState onFreshState;
	private LinearLayout viewPoints;
	private View hide;
	private GridView gridView;
	private YXEquipSelect0Adapter tabAdapter;
	private SyncBitmap syncBitmap;
	private YXUserBean userBean;
	private String keySelect;

	public YXEquipmentJCAdapter(BaseActivity baseActivity,
			ListView listView, ISlideView slideView, String parentId,String viewType) {
		super(baseActivity, null, null, null, null);
		this.parentId = parentId;
		this.slideView = slideView;
		this.listView = listView;
		this.viewType = viewType;
		syncBitmap = SyncBitmap.create(baseActivity);
		userDbManager = UserDbManager.instance(baseActivity);
		normalDbManager= NormalDbManager.instance(baseActivity);
		userBean = userDbManager.queryLoginBean();
		// With no ListView no header is built, so headView, headView0, hide and the other header
		// fields stay null and the fresh methods guarded by them do nothing.
		if (listView == null)
			return;
		if ("seach".equals(viewType)) {
			headView0 = inflater.inflate(R.layout.yx_item_eqseach, null);
			count = (TextView) headView0.findViewById(R.id.count);
			listView.addHeaderView(headView0);
		} else {
			headView = inflater.inflate(R.layout.yx_item_equipmenttop, null);
			LogActs.d("viewType-->" + viewType);
			// In mode "2" the header shows only the class-type strip; a tap selects a type and
			// reloads, and getSelectedPav then reads the pick from the strip's adapter.
			if ("2".equals(viewType)) {
				headView.findViewById(R.id.item1).setVisibility(View.GONE);
				classTypesListView = (HorizontalListView) headView.findViewById(R.id.horizon_listview);
				classTypesListView.setVisibility(View.VISIBLE);
				classTypesAdapter = new ClassTypesAdapter(baseActivity);
				classTypesListView.setAdapter(classTypesAdapter);
				classTypesListView.setOnItemClickListener(new OnItemClickListener() {
					
					@Override
					public void onItemClick(AdapterView<?> adapterView, View view,
							int position, long id) {
						classTypesAdapter.setSelectIndex(position);
						slideView.startHeadTask(1);
					}
				});
				listView.addHeaderView(headView);
			} else {
				headView.findViewById(R.id.item1).setVisibility(View.VISIBLE);
				headView.findViewById(R.id.horizon_listview).setVisibility(View.GONE);
				viewPoints = (LinearLayout) headView.findViewById(R.id.viewPoints);
				hide = headView.findViewById(R.id.hide);
				gridView=(GridView) headView.findViewById(R.id.grid0);
				tabAdapter=new YXEquipSelect0Adapter(baseActivity);
				tabAdapter.setData(partsList);
				gridView.setAdapter(tabAdapter);
				gridView.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(final AdapterView<?> group,
							View view, final int tabPosition, long arg3) {
						// tabPosition indexes partsList as it is when the grid cell is clicked.
						final YXEquipSelectBean bean=partsList.get(tabPosition);
						final ArrayList<YXEquipSelectBean> brandList=bean.getGoodsBrandlist();
						// A group holding a brand list opens a brand dialog; any other group opens
						// a dialog of its tag children.
						if(brandList!=null && brandList.size()>0){
							ArrayList<String> selectedS=bean.getBrandSelect();
							OnItemClickListener itemListener=new OnItemClickListener() {

								@Override
								public void onItemClick(
										AdapterView<?> adapterView, View arg1,
										int position, long arg3) {
									YXEquipSelectBean selectBean=brandList.get(position);
									// The grid cell index is kept on the pick; getSelectInfo later
									// sends tags picked from cell 1 to one list and all others to
									// a second list.
									selectBean.setPosition(tabPosition);
									bean.addBrandBean(selectBean, true);
									tabAdapter.notifyDataSetChanged();
									
						            // After the bean's selection changes, the dialog's checked ids
						            // are reloaded from the bean so its checkmarks match; the cast
						            // assumes the dialog list uses DialogCheckListAdapter.
						            Adapter adapter=adapterView.getAdapter();
						            if(adapter!=null){
							            DialogCheckListAdapter checkListAdapter=(DialogCheckListAdapter)adapter;
							            ArrayList<String> selectedS=bean.getBrandSelect();
					            		checkListAdapter.setSelectedS(selectedS);
						            }
								}
							};
						    // Picking items only updates local state and the grid; the reload
						    // starts only when the dialog is confirmed.
						    OnClickListener okClick=new OnClickListener() {
									@Override
									public void onClick(View arg0) {
										activity.dismissInfoDialog();
										slideView.startHeadTask(1);
									}
								};
							activity.showCheckListDialog(brandList, itemListener, selectedS,okClick);
						}else{
							final ArrayList<YXEquipSelectBean> childList=bean.getTagChildList();
							ArrayList<String> selectedS=bean.getTagSelect();
							// Same flow as the brand dialog, but picks are stored through
							// addTagBean and read back through getTagSelect.
							OnItemClickListener itemListener=new OnItemClickListener() {

								@Override
								public void onItemClick(
										AdapterView<?> adapterView, View arg1,
										int position, long arg3) {
									YXEquipSelectBean selectBean=childList.get(position);
									selectBean.setPosition(tabPosition);
									bean.addTagBean(selectBean);
									tabAdapter.notifyDataSetChanged();
									
						            Adapter adapter=adapterView.getAdapter();
						            if(adapter!=null){
							            DialogCheckListAdapter checkListAdapter=(DialogCheckListAdapter)adapter;
							            ArrayList<String> selectedS=bean.getTagSelect();
					            		checkListAdapter.setSelectedS(selectedS);
						            }
								}
							};
						    OnClickListener okClick=new OnClickListener() {
									@Override
									public void onClick(View arg0) {
										activity.dismissInfoDialog();
										slideView.startHeadTask(1);
									}
								};
							activity.showCheckListDialog(childList, itemListener, selectedS,okClick);
						}
					}
				});
				// Wait until the grid has been laid out, then size its columns
				gridView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
					
					@Override
					public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
						// The listener removes itself once the grid has a width. If the grid
						// never gets one, nothing is left running.
						if(gridView.getWidth()>0){
							gridView.removeOnLayoutChangeListener(this);
							handler.sendEmptyMessage(0);
						}
					}
				});
				// The banner adapter gets this adapter and parentId, and the pager is handed the
				// ListView as its parent group.
				viewPager = (ViewPagerMulti) headView.findViewById(R.id.top_viewpager);
				bannerAdapter = new YXEquipmentButtonAdapter(activity, viewPager, viewPoints, this, parentId);
				viewPager.setAdapter(bannerAdapter);
				viewPager.setParentGroup(listView);
				// Passing false makes the header unselectable, so taps on it are not treated as
				// list item clicks.
				listView.addHeaderView(headView, null, false);
			}
		}
	}

	/**
	 * Asks the strip's adapter to load the types for classTwo and hides the strip when that
	 * returns nothing.
	 */
	public void freshClassTypes(String classTwo) {
		if (classTypesAdapter != null && headView != null) {
			List<BaseResponseBean> classTypeBeans = classTypesAdapter.freshData(classTwo);
			if (classTypesListView != null) {
				if (classTypeBeans != null && classTypeBeans.size() > 0) {
					classTypesListView.setVisibility(View.VISIBLE);
				} else {
					classTypesListView.setVisibility(View.GONE);
				}
			}
		}
	}
	/**
	 * Removing before re-adding keeps exactly one copy of the header when banners exist; with no
	 * banners the header is dropped from the list.
	 */
	public void freshBanner() {
		if (bannerAdapter != null && headView != null) {
			bannerBeans = bannerAdapter.freshData();
			if (listView != null) {
				if (bannerBeans != null && bannerBeans.size() > 0) {
					listView.removeHeaderView(headView);
					listView.addHeaderView(headView, null, false);
				}else{
					listView.removeHeaderView(headView);
				}
			}
		}
	}
	/**
	 * The count comes from the data2 JSON of the first list item, parsed as paging data; with no
	 * items or an empty data2 it shows "0".
	 */
	public void freshSeach() {
		if (count != null && headView0 != null) {
			String info="0";
			if(listBeans!=null && listBeans.size()>0){
				Object bean=listBeans.get(0);
				if(bean!=null && bean instanceof BaseResponseBean){
					BaseResponseBean dataBean=(BaseResponseBean) bean;
					String str=dataBean.getData2();
					if(!TextUtils.isEmpty(str)){
						ResponsePagesData pageData=new ResponsePagesData();
						pageData=(ResponsePagesData) pageData.gsonToBean(str);
						info=pageData.getCount();
					}
				}
			}
			count.setText(info);
		}
	}
	public void freshSelect() {
		if(hide!=null){
			// The cache key is built from interface 177 and the current pavilion, so each pavilion
			// has its own cached filter data.
			keySelect=UserInterface.getInterfaceKey(177, getSelectedPav());
			String selectData=normalDbManager.querySimpleData(keySelect);
			YXEquipSelectBean equipSelectBean=new YXEquipSelectBean();
			YXEquipSelectBean equipSelectBeanDb=(YXEquipSelectBean) equipSelectBean.gsonToBean(selectData);
			List<YXEquipSelectBean> partsList0=new ArrayList<YXEquipSelectBean>();
			ArrayList<YXEquipSelectBean> brandList=equipSelectBeanDb.getGoodsBrandlist();
			if(brandList!=null && brandList.size()>0){
				// When brands exist they become one synthetic group at index 0, which puts the
				// first tag group at grid cell 1.
				YXEquipSelectBean bean=new YXEquipSelectBean();
				bean.setId(pinpaiId);
				bean.setName("品牌");
				bean.setGoodsBrandlist(brandList);
				partsList0.add(bean);
			}
			ArrayList<YXEquipSelectBean> tagList=equipSelectBeanDb.getTagList();
			if(tagList!=null && tagList.size()>0){
				partsList0.addAll(tagList);
			}
			// Keep the selections of parts that are still present
			for(YXEquipSelectBean selectBean:partsList0){
				String id=selectBean.getId();
				if(!TextUtils.isEmpty(id)){
					for(YXEquipSelectBean selectBeanO:partsList){
						String idO=selectBeanO.getId();
						if(id.equals(idO)){
							selectBean.setBrandBeans(selectBeanO.getBrandBeans());
							selectBean.setTagBeans(selectBeanO.getTagBeans());
							break;
						}
					}
				}
			}
			partsList=partsList0;
			tabAdapter.setData(partsList);
			// The grid area stays hidden while there are no filter groups.
			if(partsList!=null && partsList.size()>0){
				hide.setVisibility(View.VISIBLE);
			}else{
				hide.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * Fills postBean with the brand and tag picks stored in partsList; groups with no picks add
	 * nothing.
	 */
	public void getSelectInfo(BasePostBean postBean) {
		ArrayList<String> tagList=new ArrayList<String>();
		ArrayList<String> tagList2=new ArrayList<String>();
		for(YXEquipSelectBean selectBeanO:partsList){
			String id=selectBeanO.getId();
			if(pinpaiId.equals(id)){
				List<YXEquipSelectBean> brands=selectBeanO.getBrandBeans();
				if(brands!=null && brands.size()>0){
					postBean.setGoodsBrandId(null);
					// The brand id is overwritten on each pass, so only the last picked brand is
					// sent; with brands A then B, B is sent.
					for(YXEquipSelectBean brand:brands){
						postBean.setGoodsBrandId(brand.getGoodsBrandId());
					}
				}else{
					postBean.setGoodsBrandId(null);
				}
			}else{
				List<YXEquipSelectBean> tags=selectBeanO.getTagBeans();
				if(tags!=null && tags.size()>0){
					for(YXEquipSelectBean tag:tags){
						// Position 1 is the grid cell the tag was picked from; for example a tag
						// from cell 1 goes to tagIdList and one from cell 2 goes to tagIdList2.
						if(tag.getPosition()==1){
							tagList.add(tag.getTagId());
						}else{
							tagList2.add(tag.getTagId());
						}
					}
				}
			}
		}
		// Empty lists are sent as null rather than as empty lists.
		if(tagList!=null && tagList.size()>0){
			postBean.setTagIdList(tagList);
		}else{
			postBean.setTagIdList(null);
		}
		if(tagList2!=null && tagList2.size()>0){
			postBean.setTagIdList2(tagList2);
		}else{
			postBean.setTagIdList2(null);
		}
	}

	/**
	 * In search mode the count header is shown only while there are results, and the count is
	 * re-read from the new data.
	 */
	@Override
	public void setData(List<?> listBeans) {
		super.setData(listBeans);
		if (count != null && headView0 != null) {
			if (this.listBeans != null && this.listBeans.size() > 0) {
				headView0.setVisibility(View.VISIBLE);
			} else {
				headView0.setVisibility(View.GONE);
			}
			freshSeach();
		}
	}

	@Override
	public int getCount() {
		return super.getCount();
	}

	/**
	 * Builds a new row when there is no recycled view or the recycled one has no Holder tag;
	 * otherwise the tagged Holder is reused.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		Holder holder = null;
		if (convertView != null) {
			holder = (Holder) convertView.getTag();
		}
		if (convertView == null || holder == null) {
			holder = new Holder();
			// Each layout fills only the Holder fields that initInfo uses for that viewType, so
			// the two branches must change together.
			if ("2".equals(viewType)) {
				convertView = inflater.inflate(R.layout.yx_item_equipmentjc,
						null);
				holder.item2 = convertView.findViewById(R.id.item2);
				holder.item3 = convertView.findViewById(R.id.item3);
				holder.money = convertView.findViewById(R.id.money);
				holder.flagImg = (ImageView) convertView.findViewById(R.id.flagImg);
				holder.image = (CornerView) convertView.findViewById(R.id.image);
				holder.image.setColorBack(R.color.white);
				holder.isCartOut = convertView.findViewById(R.id.isCartOut);
				holder.isCart = (ImageView) convertView.findViewById(R.id.isCart);
				holder.goodsName = (TextView) convertView.findViewById(R.id.spmch);
				holder.goodsBrandName = (TextView) convertView.findViewById(R.id.shengccj);
				holder.huiytj = (TextView) convertView.findViewById(R.id.huiytj);
				holder.recommend = (TextView) convertView.findViewById(R.id.recommend);
			} else {
				convertView = inflater.inflate(R.layout.yx_item_equipment, null);
				holder.item2 = convertView.findViewById(R.id.item2);
				holder.item3 = convertView.findViewById(R.id.item3);
				holder.flagImg = (ImageView) convertView.findViewById(R.id.flagImg);
				holder.image = (CornerView) convertView.findViewById(R.id.image);
				holder.image.setColorBack(R.color.white);
				holder.goodsName = (TextView) convertView.findViewById(R.id.goodsName);
				holder.goodsBrandName = (TextView) convertView.findViewById(R.id.goodsBrandName);
				holder.goodsModel = (TextView) convertView.findViewById(R.id.goodsModel);
				holder.factoryName = (TextView) convertView.findViewById(R.id.factoryName);
			}
			convertView.setTag(holder);
		}
		initInfo(position, holder);
		return convertView;
	}
	
	/**
	 * Re-reads the login bean before redrawing so price and cart controls follow a login or
	 * logout.
	 */
	@Override
	public void notifyDataSetChanged() {
		userBean = userDbManager.queryLoginBean();
		super.notifyDataSetChanged();
	}
	
    /** Converts full-width characters to their half-width forms. */
    public static String ToDBC(String input) {
        // 12288 is the ideographic space and becomes a plain space; other full-width forms from
        // 65281 to 65374 shift down by 65248, so 'Ａ' (65313) becomes 'A' (65). A null input throws
        // on toCharArray.
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }if (c[i]>65280 && c[i]< 65375)
               c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
 } 

	/**
	 * Every item is cast to YXGoodBean, so setData must be given only those beans.
	 */
	private void initInfo(final int position, Holder holder) {
		Object bean=getItem(position);
		final YXGoodBean dataBean =(YXGoodBean) bean;
		if ("2".equals(viewType)) {
			syncBitmap.display(holder.image, dataBean.getThumbnail());
			holder.goodsBrandName.setText(dataBean.getShengccj());
			if("1".equals(dataBean.getIsRecommend())){
				holder.recommend.setVisibility(View.VISIBLE);
				// When the recommend label is shown, the name is indented by eight spaces;
				// otherwise it is shown as is.
				String name="        "+dataBean.getSpmchShow();
				holder.goodsName.setText(name);
			}else{
				holder.recommend.setVisibility(View.GONE);
				String name=dataBean.getSpmchShow();
				holder.goodsName.setText(name);
			}
			// The price and cart button appear only when both the login check and checkJC without
			// prompting pass; otherwise a placeholder price is shown and the controls go
			// INVISIBLE, keeping their space in the row.
			if (ToolOfSafe.isLoginSUP(userBean)
					&& FrameActivity.checkJC(activity, false)) {
				holder.huiytj.setText("¥ " + dataBean.getHuiytj());
				holder.money.setVisibility(View.VISIBLE);
				holder.isCartOut.setVisibility(View.VISIBLE);
			} else {
				holder.huiytj.setText("¥ ?.??");
				holder.money.setVisibility(View.INVISIBLE);
				holder.isCartOut.setVisibility(View.INVISIBLE);
			}
			// A null cart count is treated as not in the cart.
			if (dataBean.getIsCart() != null && dataBean.getIsCart() > 0) {
				holder.isCart.setImageResource(R.drawable.yx_shoppingcar1);
			} else {
				holder.isCart.setImageResource(R.drawable.yx_shoppingcar0);
			}
			holder.item3.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					YXEquipDetailNativeActivity.gotoGoodsJC(activity, dataBean);
				}
			});
			holder.isCartOut.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					// The login bean is queried again at tap time rather than taken from the
					// field, and checkJC is called with true here.
					YXUserBean userBean = userDbManager.queryLoginBean();
					if (ToolOfSafe.isLoginSUP(userBean)) {
						if (!FrameActivity.checkJC(activity, true)) {
							return;
						}
						// When shpchd is "666" the tap does nothing; otherwise jztStatus "2"
						// passes the item to onFreshState and any other status shows a dialog.
						if (!"666".equals(dataBean.getShpchd())) {
							if ("2".equals(userBean.getJztStatus())) {
								if (onFreshState != null) {
									onFreshState.fresh(dataBean);
								}
							} else {
								activity.showEnsureDialog(null, null, "九州通商品需要等九州账户审核后才能购买");
							}
						}
					} else {
						// A user who is not logged in is sent to the login screen.
						Intent intent = new Intent();
						intent.setClass(activity, XBZLoginActivity.class);
						activity.startActivity(intent);
					}
				}
			});
		} else {
			holder.goodsName.setText(dataBean.getGoodsName());
			holder.goodsBrandName.setText("品牌：" + dataBean.getGoodsBrandName());
			holder.goodsModel.setText("型号：" + dataBean.getGoodsModel());
			holder.factoryName.setText("生产厂家：" + dataBean.getFactoryName());
			// The flag is hidden first because rows are recycled; if an item is both recommended
			// and new, the new drawable is set last and wins.
			holder.flagImg.setVisibility(View.GONE);
			if (isShowFlag) {
				if ("1".equals(dataBean.getIsRecommend())) {
					holder.flagImg.setVisibility(View.VISIBLE);
					holder.flagImg.setBackgroundResource(R.drawable.yx_goodrecommond);
				}
				if ("1".equals(dataBean.getIsNew())) {
					holder.flagImg.setVisibility(View.VISIBLE);
					holder.flagImg.setBackgroundResource(R.drawable.yx_goodnew);
				}
			}
			syncBitmap.display(holder.image, dataBean.getGoodsImageUrl());
			holder.item3.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					YXEquipDetailNativeActivity.gotoGoodsJC(activity, dataBean);
				}
			});
		}
	}

	/**
	 * In mode "2" the strip's selection replaces the stored pavilion.
	 */
	@Override
	public String getSelectedPav() {
		if(classTypesAdapter != null && headView != null)
			return classTypesAdapter.getSelectedInfo();
		else
			return selectedPav;
	}
	/**
	 * Stores the pavilion without clearing filters or reloading, unlike setSelectedPav.
	 */
	public void setSelectedPavilion(String selectedPav) {
		this.selectedPav = selectedPav;
	}
	/**
	 * Picking the same non-empty pavilion again switches back to parentId; for example, with "A"
	 * selected, setting "A" again selects parentId. Either way the filters are cleared, rebuilt
	 * from the cache and the list is reloaded.
	 */
	@Override
	public void setSelectedPav(String selectedPav) {
		if(!TextUtils.isEmpty(this.selectedPav) && this.selectedPav.equals(selectedPav)){
			this.selectedPav = parentId;
			partsList.clear();
			tabAdapter.clear();
			freshSelect();
			slideView.startHeadTask(1);
		}else{
			this.selectedPav = selectedPav;
			partsList.clear();
			tabAdapter.clear();
			freshSelect();
			slideView.startHeadTask(1);
		}
	}
	public boolean isShowFlag() {
		return isShowFlag;
	}

	public void setShowFlag(boolean isShowFlag) {
		this.isShowFlag = isShowFlag;
	}

	public List<BaseResponseBean> getBannerBeans() {
		return bannerBeans;
	}

	public void setBannerBeans(List<BaseResponseBean> bannerBeans) {
		this.bannerBeans = bannerBeans;
	}
	public OnFreshState getOnFreshState() {
		return onFreshState;
	}

	public void setOnFreshState(OnFreshState onFreshState) {
		this.onFreshState = onFreshState;
	}

	/**
	 * Called from the cart button with the row's goods bean.
	 */
	public static interface OnFreshState {
		void fresh(YXGoodBean bean);
	}

	/**
	 * Views of one row, cached on the row through setTag; which fields are filled depends on
	 * viewType.
	 */
	class Holder {
		View item2, item3, money;
		ImageView flagImg;
		CornerView image;
		TextView goodsName, goodsBrandName, goodsModel, factoryName;
		public View isCartOut;
		public ImageView isCart;
		TextView huiytj;
		TextView recommend;
	}
}
