/*
 * Drives an equipment list whose rows are drawn by ManagerOfEquip, and adds one of two list
 * headers: a search header showing a result count, or a filter header holding a view pager and a
 * grid of filter tabs. freshSelect builds the tabs into the shared partsList from cached data,
 * looked up with a key derived from the current selectedPav. Tapping a tab opens a checklist
 * dialog. Each choice updates that tab's bean and either triggers slideView.startHeadTask(1) or
 * changes selectedPav, which rebuilds the tabs. getSelectInfo later copies the collected choices
 * into a BasePostBean.
 */
package com.norneto.sandeyiliao.adapter;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.wp.common.common.LogActs;
import com.wp.common.common.ToolOfViews;
import com.wp.common.database.beans.YXEquipSelectBean;
import com.wp.common.database.beans.YXPavilion;
import com.wp.common.database.logics.NormalDbManager;
import com.wp.common.net.BaseResponseBean;
import com.wp.common.net.beans.BasePostBean;
import com.wp.common.net.beans.ResponsePagesData;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.adapters.BannerPagerSmAdapter;
import com.wp.common.ui.adapters.DialogCheckListAdapter;
import com.wp.common.ui.views.horizontal.HorizontalListView;
import com.wp.common.ui.views.slidviews.ISlideView;
import com.wp.common.ui.views.slidviews.ViewPagerMulti;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.logics.ManagerOfEquip;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备列表的适配器，带筛选头部
 */
@SuppressLint("InflateParams")
public class YXEquipmentAdapter extends IYXEquipmentAdapter {
	/**
	 * In non-attract mode this adapter feeds the view pager. In attract mode initTab creates it
	 * without a pager, and freshSelect uses it only as the source of pavilions for the type tab.
	 * freshBanner does nothing while it is null.
	 */
	YXEquipmentButtonAdapter bannerAdapter = null;
	private ISlideView slideView;
	private List<BaseResponseBean> bannerBeans = null;
	private LinearLayout viewPoints;
	private ViewPagerMulti viewPager;
	private GridView gridView;
	private YXEquipSelect0Adapter tabAdapter;
	private HorizontalListView horizontalView;
	private View hide, bannerOut, headView, headView0;
	/**
	 * Cache key last used by freshSelect to read the filter definition for the current pavilion.
	 */
	private String keySelect;
	private TextView count;
	private ListView listView;
	/**
	 * Pavilion id used to build the filter cache key. It starts as pparentId and is changed, or
	 * reset to pparentId, by setSelectedPav.
	 */
	private String selectedPav;
	/**
	 * upId is kept as passed in. pparentId is the effective parent id, "1" when upId is "8", and
	 * it is the value selectedPav falls back to.
	 */
	private String upId, pparentId;
	private BannerPagerSmAdapter advAdapter;
	private NormalDbManager normalDbManager;
	private final ManagerOfEquip managerOfEquip;
	/**
	 * Set to "1" only when upId is "8", otherwise left null. It decides the banner adapter and
	 * whether the type and price tabs are added.
	 */
	private String isAttract;
	
	/**
	 * Synthetic tab ids that mark the brand, type and price tabs in partsList; every other id is
	 * treated as a tag tab.
	 */
	public static final String pinpaiId = "pinpaiId", leixingId = "leixingId", jiageId = "jiageId";

	/**
	 * A viewType of "seach" builds only the count header. Any other value builds the filter
	 * header. With a null listView neither is built, so hide stays null and freshSelect does
	 * nothing. The headers are not attached here; the filter header is attached later by
	 * removeHead.
	 */
	public YXEquipmentAdapter(BaseActivity activity, ListView listView, ISlideView slideView, String upId, String viewType) {
		super(activity, null, null, null, null);
		this.upId = upId;
		this.slideView = slideView;
		this.listView = listView;
		//upId为8时按1检索
		if("8".equals(upId)){
			pparentId = "1";
			isAttract = "1";
		}else{
			pparentId = upId;
		}
		
		selectedPav = pparentId;
		normalDbManager = NormalDbManager.instance(activity);
		// The row manager receives this adapter and the isAttract flag before any row is drawn.
		managerOfEquip = new ManagerOfEquip(activity, this);
		managerOfEquip.setIsAttract(isAttract);
		if (listView != null) {
			if ("seach".equals(viewType)) {
				headView0 = inflater.inflate(R.layout.yx_item_eqseach, null);
				count = (TextView) headView0.findViewById(R.id.count);
			} else {
				headView = inflater.inflate(R.layout.yx_item_equipmenttop, null);
				viewPoints = (LinearLayout) headView.findViewById(R.id.viewPoints);
				hide = headView.findViewById(R.id.hide);
				bannerOut = headView.findViewById(R.id.bannerOut);
				viewPager = (ViewPagerMulti) headView.findViewById(R.id.top_viewpager);
				horizontalView = (HorizontalListView) headView.findViewById(R.id.horizon_listview);
				// Runs before initTab. In attract mode, the freshBanner call inside initBanner
				// therefore finds bannerAdapter still unset and returns without effect.
				initBanner(listView);
				initTab(activity);
			}
		}
	}

	/**
	 * Attract mode shows a BannerPagerSmAdapter in the pager; otherwise a YXEquipmentButtonAdapter
	 * is created for pparentId. Both pass the list as the pager's parent group.
	 */
	private void initBanner(ListView listView) {
		if("1".equals(isAttract)){
			 advAdapter= new BannerPagerSmAdapter(activity, viewPager, viewPoints);
			 viewPager.setAdapter(advAdapter);
			 viewPager.setParentGroup(listView);
			 freshBanner();
		}else{
			bannerAdapter = new YXEquipmentButtonAdapter(activity, viewPager, viewPoints, this, pparentId);
			viewPager.setAdapter(bannerAdapter);
			viewPager.setParentGroup(listView);
		}
		
	}

	public List<BaseResponseBean> getBannerBeans() {
		return bannerBeans;
	}

	public void setBannerBeans(List<BaseResponseBean> bannerBeans) {
		this.bannerBeans = bannerBeans;
	}

	/**
	 * Hides the pager area and rebuilds the filter tabs. It acts only when the filter header
	 * exists and bannerAdapter has been created.
	 */
	public void freshBanner() {
		if (viewPager != null && bannerAdapter != null && headView != null) {
			viewPager.setVisibility(View.GONE);
			bannerOut.setVisibility(View.GONE);
			freshSelect();
		}
	}

	/**
	 * The header is removed first, so re-adding it never attaches it twice. It is re-added only if
	 * the pager, the filter block or the horizontal list is still visible. A null horizontalView
	 * means the search header is in use, and the method does nothing.
	 */
	private void removeHead() {
		if (horizontalView != null) {
			if (viewPager.getVisibility() == View.GONE && hide.getVisibility() == View.GONE && horizontalView.getVisibility() == View.GONE) {
				listView.removeHeaderView(headView);
			} else {
				listView.removeHeaderView(headView);
				listView.addHeaderView(headView);
			}
		}
	}

	/**
	 * Shows the total count, parsed as ResponsePagesData from data2 of the first row bean. It
	 * falls back to "0" when there are no rows, the first row is not a BaseResponseBean, or data2
	 * is empty.
	 */
	public void freshSeach() {
		if (count != null && headView0 != null) {
			String info = "0";
			if (listBeans != null && listBeans.size() > 0) {
				Object bean = listBeans.get(0);
				if (bean != null && bean instanceof BaseResponseBean) {
					BaseResponseBean dataBean = (BaseResponseBean) bean;
					String str = dataBean.getData2();
					if (!TextUtils.isEmpty(str)) {
						ResponsePagesData pageData = new ResponsePagesData();
						pageData = (ResponsePagesData) pageData.gsonToBean(str);
						info = pageData.getCount();
					}
				}
			}
			count.setText(info);
		}
	}

	private void initTab(BaseActivity baseActivity) {
		// In attract mode a pager-less button adapter is created here, so that freshSelect can ask
		// it for the pavilion list.
		if("1".equals(isAttract)){
			bannerAdapter = new YXEquipmentButtonAdapter(activity, null, null, this, pparentId);
		}
	
		gridView = (GridView) headView.findViewById(R.id.grid0);
		tabAdapter = new YXEquipSelect0Adapter(baseActivity);
		tabAdapter.setData(partsList);
		// Sizes the grid for the tabs known now. The layout listener below repeats this once the
		// grid has a width.
		ToolOfViews.setGridViewValue(gridView, tabAdapter.getCount(), 3, 1);
		gridView.setAdapter(tabAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, final int tabPosition, long id) {
				// tabPosition is stamped on every chosen option through setPosition. getSelectInfo
				// later uses it to split tag ids between two lists.
				final YXEquipSelectBean bean = partsList.get(tabPosition);
				String id_ = bean.getId();
				// Brand tab: multi-select (addBrandBean with true). The dialog stays open until
				// OK, and each tap refreshes the check marks and restarts the head task.
				if (pinpaiId.equals(id_)) {
					final ArrayList<YXEquipSelectBean> brandList = bean.getGoodsBrandlist();
					if (brandList != null) {
						ArrayList<String> selectedS = bean.getBrandSelect();
						AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
								YXEquipSelectBean selectBean = brandList.get(position);
								selectBean.setPosition(tabPosition);
								bean.addBrandBean(selectBean, true);
								tabAdapter.notifyDataSetChanged();
								Adapter adapter = adapterView.getAdapter();
								if (adapter != null) {
									DialogCheckListAdapter checkListAdapter = (DialogCheckListAdapter) adapter;
									ArrayList<String> selectedS = bean.getBrandSelect();
									checkListAdapter.setSelectedS(selectedS);
									slideView.startHeadTask(1);
								}

							}
						};
						View.OnClickListener okClick = new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								activity.dismissInfoDialog();
							}
						};
						activity.showCheckListDialog(brandList, itemListener, selectedS, okClick);
					}
				} else if (leixingId.equals(id_)) {
					final ArrayList<YXEquipSelectBean> brandList = bean.getGoodsBrandlist();
					if (brandList != null) {
						ArrayList<String> selectedS = bean.getBrandSelect();
						AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
								activity.dismissInfoDialog();
								YXEquipSelectBean selectBean = brandList.get(position);
								selectBean.setPosition(tabPosition);
								bean.addBrandBean(selectBean, false);
								tabAdapter.notifyDataSetChanged();
								Adapter adapter = adapterView.getAdapter();
								if (adapter != null) {
									DialogCheckListAdapter checkListAdapter = (DialogCheckListAdapter) adapter;
									ArrayList<String> selectedS = bean.getBrandSelect();
									checkListAdapter.setSelectedS(selectedS);
									setSelectedPav(selectBean.getGoodsBrandId());
								}

							}
						};
						activity.showCheckListDialog(brandList, itemListener, selectedS, null);
					}
				} else if(jiageId.equals(id_)){
					final ArrayList<YXEquipSelectBean> brandList = bean.getGoodsBrandlist();
					if (brandList != null) {
						ArrayList<String> selectedS = bean.getBrandSelect();
						AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
								activity.dismissInfoDialog();
								YXEquipSelectBean selectBean = brandList.get(position);
								selectBean.setPosition(tabPosition);
								bean.addBrandBean(selectBean, false);
								tabAdapter.notifyDataSetChanged();
								Adapter adapter = adapterView.getAdapter();
								if (adapter != null) {
									DialogCheckListAdapter checkListAdapter = (DialogCheckListAdapter) adapter;
									ArrayList<String> selectedS = bean.getBrandSelect();
									checkListAdapter.setSelectedS(selectedS);
									slideView.startHeadTask(1);
								}

							}
						};
						activity.showCheckListDialog(brandList, itemListener, selectedS, null);
					}
				}else {
					final ArrayList<YXEquipSelectBean> childList = bean.getTagChildList();
					ArrayList<String> selectedS = bean.getTagSelect();
					AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
							YXEquipSelectBean selectBean = childList.get(position);
							selectBean.setPosition(tabPosition);
							bean.addTagBean(selectBean);
							tabAdapter.notifyDataSetChanged();
							Adapter adapter = adapterView.getAdapter();
							if (adapter != null) {
								DialogCheckListAdapter checkListAdapter = (DialogCheckListAdapter) adapter;
								ArrayList<String> selectedS = bean.getTagSelect();
								checkListAdapter.setSelectedS(selectedS);
								slideView.startHeadTask(1);
							}
						}
					};
					View.OnClickListener okClick = new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							activity.dismissInfoDialog();
						}
					};
					activity.showCheckListDialog(childList, itemListener, selectedS, okClick);
				}
			}
		});
		// 等待GridView有宽度后再设置其尺寸
		gridView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
				// The listener removes itself as soon as the grid has a width, so the resize is
				// posted only once. The resize goes through the handler rather than running inside
				// the layout callback.
				if (gridView.getWidth() > 0) {
					gridView.removeOnLayoutChangeListener(this);
					handler.sendEmptyMessage(0);
				}
			}
		});
	}
	/**
	 * Message 0 resizes the grid for the current number of tabs in partsList.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				ToolOfViews.setGridViewValue(gridView, partsList.size(), 3, 1);
				break;
			}
		}
	};

	/**
	 * Brand: setGoodsBrandId is called once per selected brand, so the last brand wins, and no
	 * brands means null. The type tab is skipped, because its choice already travels through
	 * selectedPav. Price: the first selected id, or null. Tags at tab position 1 go to tagIdList
	 * and all others go to tagIdList2. For example, tags chosen on tabs 1 and 3 give one id in
	 * each list. An empty list is sent as null.
	 */
	public void getSelectInfo(BasePostBean postBean) {
		ArrayList<String> tagList = new ArrayList<String>();
		ArrayList<String> tagList2 = new ArrayList<String>();
		for (YXEquipSelectBean selectBeanO : partsList) {
			String id = selectBeanO.getId();
			if (pinpaiId.equals(id)) {
				List<YXEquipSelectBean> brands = selectBeanO.getBrandBeans();
				if (brands != null && brands.size() > 0) {
					postBean.setGoodsBrandId(null);
					for (YXEquipSelectBean brand : brands) {
						postBean.setGoodsBrandId(brand.getGoodsBrandId());
					}
				}else{
					postBean.setGoodsBrandId(null);
				}
			} else if (!leixingId.equals(id)) {
				if (jiageId.equals(id)){
					String priceType = null;
					List<YXEquipSelectBean> brands = selectBeanO.getBrandBeans();
					if (brands != null && brands.size() > 0) {
						for (YXEquipSelectBean brand : brands) {
							priceType = brand.getGoodsBrandId();
							break;
						}
					}
					postBean.setPriceType(priceType);
				} else {
					List<YXEquipSelectBean> tags = selectBeanO.getTagBeans();
					if (tags != null && tags.size() > 0) {
						for (YXEquipSelectBean tag : tags) {
							if (tag.getPosition() == 1) {
								tagList.add(tag.getTagId());
							} else {
								tagList2.add(tag.getTagId());
							}
						}
					}
				}
			}
		}
		if (tagList != null && tagList.size() > 0) {
			postBean.setTagIdList(tagList);
		} else {
			postBean.setTagIdList(null);
		}
		if (tagList2 != null && tagList2.size() > 0) {
			postBean.setTagIdList2(tagList2);
		} else {
			postBean.setTagIdList2(null);
		}

	}
	

	/**
	 * Does nothing unless the filter header was built. Tabs are assembled in the order type
	 * (attract only), brand, cached tag tabs, then price (attract only), so in attract mode the
	 * type tab is at index 0.
	 */
	public void freshSelect() {
		if (hide != null) {
			hide.setVisibility(View.GONE);
			keySelect = UserInterface.getInterfaceKey(177, getSelectedPav());
			String selectData = normalDbManager.querySimpleData(keySelect);
			YXEquipSelectBean equipSelectBean = new YXEquipSelectBean();
			equipSelectBean = (YXEquipSelectBean) equipSelectBean.gsonToBean(selectData);
			List<YXEquipSelectBean> partsList0 = new ArrayList<YXEquipSelectBean>();
			if("1".equals(isAttract)){
				// Each pavilion becomes an option whose goodsBrandId holds the pavilion id. That
				// id is what the type dialog passes to setSelectedPav.
				List<BaseResponseBean> lxs = bannerAdapter.freshData();
				if (lxs != null && lxs.size() > 0) {
					ArrayList<YXEquipSelectBean> lxList = new ArrayList<YXEquipSelectBean>();
					for (BaseResponseBean lx : lxs) {
						if (lx != null) {
							YXPavilion pavilin = (YXPavilion) lx;
							YXEquipSelectBean lxBean = new YXEquipSelectBean();
							lxBean.setGoodsBrandId(pavilin.getPavilionId());
							lxBean.setGoodsBrandName(pavilin.getPavilionName());
							lxList.add(lxBean);
						}
					}
					YXEquipSelectBean bean = new YXEquipSelectBean();
					bean.setId(leixingId);
					bean.setName("类型");
					bean.setGoodsBrandlist(lxList);
					partsList0.add(bean);
				}
			}
			
			ArrayList<YXEquipSelectBean> brandList = equipSelectBean.getGoodsBrandlist();
			if (brandList != null && brandList.size() > 0) {
				YXEquipSelectBean bean = new YXEquipSelectBean();
				bean.setId(pinpaiId);
				bean.setName("品牌");
				bean.setGoodsBrandlist(brandList);
				partsList0.add(bean);
			}
			ArrayList<YXEquipSelectBean> tagList = equipSelectBean.getTagList();
			if (tagList != null && tagList.size() > 0) {
				partsList0.addAll(tagList);
			}
			// Seven fixed price options. Their goodsBrandId values, "1" to "6" plus "0", are what
			// getSelectInfo sends as the price type.
			if ("1".equals(isAttract)) {
				ArrayList<YXEquipSelectBean> jgList = new ArrayList<YXEquipSelectBean>();
				YXEquipSelectBean lxBean1 = new YXEquipSelectBean();
				lxBean1.setGoodsBrandId("1");
				lxBean1.setGoodsBrandName("10万以下");
				jgList.add(lxBean1);
				YXEquipSelectBean lxBean2 = new YXEquipSelectBean();
				lxBean2.setGoodsBrandId("2");
				lxBean2.setGoodsBrandName("10-30万");
				jgList.add(lxBean2);
				YXEquipSelectBean lxBean3 = new YXEquipSelectBean();
				lxBean3.setGoodsBrandId("3");
				lxBean3.setGoodsBrandName("30-50万");
				jgList.add(lxBean3);
				YXEquipSelectBean lxBean4 = new YXEquipSelectBean();
				lxBean4.setGoodsBrandId("4");
				lxBean4.setGoodsBrandName("50-80万");
				jgList.add(lxBean4);
				YXEquipSelectBean lxBean5 = new YXEquipSelectBean();
				lxBean5.setGoodsBrandId("5");
				lxBean5.setGoodsBrandName("80-100万");
				jgList.add(lxBean5);
				YXEquipSelectBean lxBean6 = new YXEquipSelectBean();
				lxBean6.setGoodsBrandId("6");
				lxBean6.setGoodsBrandName("100万以上");
				jgList.add(lxBean6);
				YXEquipSelectBean lxBean7 = new YXEquipSelectBean();
				lxBean7.setGoodsBrandId("0");
				lxBean7.setGoodsBrandName("其他");
				jgList.add(lxBean7);
				YXEquipSelectBean bean = new YXEquipSelectBean();
				bean.setId(jiageId);
				bean.setName("价格");
				bean.setGoodsBrandlist(jgList);
				partsList0.add(bean);
			}
			// 保留旧筛选项中已选的品牌和标签
			for (YXEquipSelectBean selectBean : partsList0) {
				String id = selectBean.getId();
				if (!TextUtils.isEmpty(id)) {
					for (YXEquipSelectBean selectBeanO : partsList) {
						String idO = selectBeanO.getId();
						if (id.equals(idO)) {
							selectBean.setBrandBeans(selectBeanO.getBrandBeans());
							selectBean.setTagBeans(selectBeanO.getTagBeans());
							break;
						}
					}
				}
			}
			// The new list replaces the shared one before the grid is refilled. The filter block
			// is shown only when there is at least one tab, and removeHead then attaches or
			// detaches the header to match.
			partsList = partsList0;
			tabAdapter.setData(partsList);
			ToolOfViews.setGridViewValue(gridView, tabAdapter.getCount(), 3, 1);
			if (partsList != null && partsList.size() > 0) {
				hide.setVisibility(View.VISIBLE);
			} else {
				hide.setVisibility(View.GONE);
			}
			removeHead();
		}
	}
	/**
	 * Shared by the click listeners, the handler and getSelectInfo. freshSelect replaces it, and
	 * doSelectPav trims it before a rebuild.
	 */
	private List<YXEquipSelectBean> partsList = new ArrayList<YXEquipSelectBean>();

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
	 * Row views are built entirely by ManagerOfEquip.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return managerOfEquip.getView(position, convertView, parent);
	}

	@Override
	public String getSelectedPav() {
		return selectedPav;
	}

	/**
	 * Acts as a toggle. Example: with selectedPav "1" (pparentId), choosing "5" sets "5"; choosing
	 * "5" again resets it to "1". Both paths rebuild the tabs.
	 */
	@Override
	public void setSelectedPav(String selectedPav) {
		if (!TextUtils.isEmpty(this.selectedPav) && this.selectedPav.equals(selectedPav)) {
			this.selectedPav = pparentId;
			doSelectPav();
		} else {
			this.selectedPav = selectedPav;
			doSelectPav();
		}
	}

	/**
	 * Only the type tab, if it is first, is kept, so its options and selection survive the
	 * rebuild. All other tabs are dropped, so freshSelect cannot carry their selections over to
	 * the new pavilion's filters. The list reload is then triggered.
	 */
	private void doSelectPav() {
		if(partsList.size()>0){
			YXEquipSelectBean bean0 = partsList.get(0);
			partsList.clear();
			if(leixingId.equals(bean0.getId())){
				partsList.add(bean0);
			}
		}
		tabAdapter.clear();
		LogActs.d("setSelectedPav-->"+tabAdapter.getCount());
		freshSelect();
		slideView.startHeadTask(1);
	}

	/**
	 * Forwarded to the row manager, which draws the rows.
	 */
	public void setShowFlag(boolean isShowFlag) {
		managerOfEquip.setShowFlag(isShowFlag);
	}
}
