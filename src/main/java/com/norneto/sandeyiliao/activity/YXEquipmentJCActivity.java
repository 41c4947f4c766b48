/*
 * Shows a pageable list of goods for one sub-category, drawn from a local cache that network
 * responses keep up to date. init reads two pavilions from the intent, derives cache keys, and
 * wires the slide layout's head and foot tasks to requests. ReturnCallBack stores each response
 * under those keys and then calls updateData with a code (0 pavilions, 1 goods, 2 filter, 10 cart)
 * that redraws from cache. Head task 0 leads through updateData(0) to head task 1, so pavilions
 * load before goods. When typeP is "2", requests use the class-based interfaces 183, 184 and 185
 * in place of the pavilion-based 108, 110, 152 and 177.
 */
package com.norneto.sandeyiliao.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.wp.common.common.ToolOfSafe;
import com.wp.common.database.beans.YXGoodBean;
import com.wp.common.database.beans.YXPavilion;
import com.wp.common.database.beans.YXUserBean;
import com.wp.common.database.logics.NormalDbManager;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.BaseNetBean;
import com.wp.common.net.BaseResponseBean;
import com.wp.common.net.beans.BasePostBean;
import com.wp.common.net.beans.ResponsePagesData;
import com.wp.common.net.core.http.TokenCallBack;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.views.slidviews.ISlideView;
import com.wp.common.ui.views.slidviews.SlidLinearLayout;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.adapter.YXEquipmentJCAdapter;
import com.norneto.sandeyiliao.logics.ManagerOfCarnum;
import com.norneto.sandeyiliao.logics.ManagerOfOrderJC;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class YXEquipmentJCActivity extends BaseActivity implements
		View.OnClickListener {
	private UserDbManager userDbManager;
	private NormalDbManager normalDbManager;
	private ManagerOfOrderJC managerOfOrderJC;
	private ManagerOfCarnum managerOfCarnum;
	private UserInterface userInterface;
	private ReturnCallBack callBack = null;
	private SlidLinearLayout slidLinearLayout;
	/**
	 * Copied by each ReturnCallBack when it is built. A new callback is built whenever a key
	 * changes, so a response is cached under the key its request was sent with.
	 */
	private String keyGoods, keyPavilions, keySelect;
	private ListView listView;
	private View point;
	/**
	 * Static, so it is shared by every instance of this activity. It holds the item last sent to
	 * the cart, so that case 10 of updateData can mark it as in the cart.
	 */
	private static YXGoodBean goodBean;
	private String classOne, classTwo, parentId, typeP;
	/**
	 * limit is the page size, and start is the cache offset, which stays 0. nowPage is recomputed
	 * from the cached row count before each foot request.
	 */
	private int limit = 10, start = 0, nowPage = 1, nowCount;
	/**
	 * Replaced, not filled in place, each time updateData reads the goods cache, and then handed
	 * to the adapter again.
	 */
	private List<BaseResponseBean> listBeans = new ArrayList<BaseResponseBean>();
	private YXPavilion pavilionParent, pavilionTwo;
	private YXUserBean userBean;
	private YXEquipmentJCAdapter equipmentAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isYoumeng = false;
		setContentView(R.layout.yx_activity_equipment0);
		// Views must be found before init, which hands slidLinearLayout and listView to the
		// adapter and callback, and before ManagerOfCarnum, which takes point.
		findViews();
		init(savedInstanceState);
		setActions();
		managerOfCarnum = new ManagerOfCarnum(this, point);
		managerOfCarnum.onCreate();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		managerOfCarnum.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-read on every resume so that callbacks built afterwards carry the current login
		// state.
		userBean = userDbManager.queryLoginBean();
		managerOfCarnum.showCarnumPoint();
	}

	@Override
	public void findViews() {
		slidLinearLayout = (SlidLinearLayout) findViewById(R.id.slidLinearLayout);
		listView = (ListView) findViewById(R.id.slidViewId);
		point = findViewById(R.id.point0);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		Intent intent = getIntent();
		// Both extras must be present, because the getters are called on them directly and a
		// missing extra throws a NullPointerException here.
		pavilionParent = (YXPavilion) intent.getSerializableExtra("INTENT_DATA3");
		typeP = pavilionParent.getType();
		classOne = pavilionParent.getClassId();
		parentId = pavilionParent.getPavilionId();
		pavilionTwo = (YXPavilion) intent.getSerializableExtra("INTENT_DATA");
		String title = pavilionTwo.getClassName();
		classTwo = pavilionTwo.getClassId();
		setTitle(finishBaseActivity, this, this, R.drawable.title_right_shopcar, R.drawable.title_right_selecttype,
				null, title, null);

		userInterface = new UserInterface();
		userDbManager = UserDbManager.instance(this);
		normalDbManager = NormalDbManager.instance(this);
		userBean = userDbManager.queryLoginBean();
		// The callback is built with the login state at this moment. Each head or foot task builds
		// a new one with the userBean current then.
		callBack = new ReturnCallBack(this, userBean, slidLinearLayout);
		managerOfOrderJC = new ManagerOfOrderJC(this);

		equipmentAdapter = new YXEquipmentJCAdapter(this, listView, slidLinearLayout, parentId, typeP);
		// The selected pavilion starts as parentId, so the first keys below and the first goods
		// request use the parent pavilion.
		equipmentAdapter.setSelectedPavilion(parentId);
		equipmentAdapter.setData(listBeans);
		equipmentAdapter.setOnFreshState(new YXEquipmentJCAdapter.OnFreshState() {
			@Override
			public void fresh(YXGoodBean dataBean) {
				// Orders one item with type "1". The quantity defaults to "1", but when getIfclzbz
				// is "0" the item's getZbz value is sent instead, so a zbz of "5" orders 5. The
				// item is kept in goodBean for updateData(10).
				goodBean = dataBean;
				userBean = userDbManager.queryLoginBean();
				BasePostBean postBean = new BasePostBean();
				postBean.setUserId(userBean.getUserId());
				postBean.setType("1");
				String zbz = "1";
				if ("0".equals(dataBean.getIfclzbz())) {
					zbz = dataBean.getZbz();
				}
				postBean.setNumber(zbz);
				postBean.setGoodsId(dataBean.getGoodsId());
				// Uses whichever callback was built most recently, so the cart response is cached
				// and redrawn through that callback's keys.
				managerOfOrderJC.applyOrderJC("1", postBean.getNumber(), postBean.getGoodsId(), null, null,
						dataBean.getShpchd(), callBack);
			}
		});

		// These keys are computed only after the adapter exists because they embed its selected
		// pavilion. The callback built above copied the fields before they were assigned, and each
		// head or foot task builds a new one after setting them.
		keySelect = UserInterface.getInterfaceKey(177, equipmentAdapter.getSelectedPav());
		if ("2".equals(typeP)) {
			keyPavilions = UserInterface.getInterfaceKey(183, classTwo);
			// For class types, the goods key joins classOne, classTwo and the selected pavilion
			// into one string, so each third-level choice gets its own cache entry.
			keyGoods = UserInterface.getInterfaceKey(184, classOne + classTwo + equipmentAdapter.getSelectedPav());
		} else {
			keyPavilions = UserInterface.getInterfaceKey(108, parentId);
			keyGoods = UserInterface.getInterfaceKey(110, equipmentAdapter.getSelectedPav());
		}

		listView.setAdapter(equipmentAdapter);
		slidLinearLayout.setFootSwitch(true);
		slidLinearLayout.setOnStartTaskListener(new ISlideView.OnStartTaskListener() {
			@Override
			public void onStartHeadTask(Object... objects) {
				// With no argument, num stays 0, which means loading pavilions or class types.
				Integer num = 0;
				if (objects != null && objects.length >= 1) {
					num = (Integer) objects[0];
				}
				switch (num) {
				case 0:
					// Rebuilt here so that it copies the keys as they stand now, before the
					// request goes out.
					callBack = new ReturnCallBack(YXEquipmentJCActivity.this, userBean, slidLinearLayout);
					if ("2".equals(typeP)) {
						BasePostBean postBean = new BasePostBean();
						postBean.setParentId(classTwo);
						userInterface.requestHttp(YXEquipmentJCActivity.this, callBack, 183, postBean);
					} else {
						BasePostBean postBean = new BasePostBean();
						postBean.setParentId(parentId);
						userInterface.requestHttp(YXEquipmentJCActivity.this, callBack, 108, postBean);
					}
					break;
				case 1:
					if ("2".equals(typeP)) {
						String idSelect = equipmentAdapter.getSelectedPav();
						// keyGoods is recomputed for the current selection before the callback
						// copies it, so the page-1 response replaces the cache entry for that
						// selection.
						keyGoods = UserInterface.getInterfaceKey(184, classOne + classTwo + equipmentAdapter.getSelectedPav());
						callBack = new ReturnCallBack(YXEquipmentJCActivity.this, userBean, slidLinearLayout);
						nowPage = 1;
						BasePostBean postBean = new BasePostBean();
						postBean.setPageSize(limit);
						postBean.setPagePos(nowPage);
						postBean.setClassOne(classOne);
						postBean.setClassTwo(classTwo);
						postBean.setClassThree(idSelect);
						userBean = userDbManager.queryLoginBean();
						// The user id is sent only when logged in; otherwise the request carries
						// none.
						if (ToolOfSafe.isLoginSUP(userBean)) {
							postBean.setUserId(userBean.getUserId());
						}
						userInterface.requestHttp(YXEquipmentJCActivity.this, callBack, 184, postBean);
					} else {
						String idSelect = equipmentAdapter.getSelectedPav();
						keyGoods = UserInterface.getInterfaceKey(110, equipmentAdapter.getSelectedPav());
						keySelect = UserInterface.getInterfaceKey(177, equipmentAdapter.getSelectedPav());
						callBack = new ReturnCallBack(YXEquipmentJCActivity.this, userBean, slidLinearLayout);
						nowPage = 1;
						BasePostBean postBean = new BasePostBean();
						postBean.setPageSize(limit);
						postBean.setPagePos(nowPage);
						postBean.setPavilionId(idSelect);
						equipmentAdapter.getSelectInfo(postBean);
						// Both requests share one callback and one postBean. The 110 response
						// replaces the goods cache, and the 177 response stores the filter data
						// under keySelect.
						userInterface.requestHttp(YXEquipmentJCActivity.this, callBack, 110, postBean);
						userInterface.requestHttp(YXEquipmentJCActivity.this, callBack, 177, postBean);
					}
					break;
				default:
					break;
				}
			}

			@Override
			public void onStartFootTask(Object... objects) {
				// The next page is derived from the cached count: 23 rows with limit 10 give 23 /
				// 10 = 2, plus 1, so page 3. Exactly 20 rows also give page 3.
				nowCount = listBeans.size();
				nowPage = nowCount / limit;
				nowPage++;
				if ("2".equals(typeP)) {
					String idSelect = equipmentAdapter.getSelectedPav();
					keyGoods = UserInterface.getInterfaceKey(184, classOne + classTwo + equipmentAdapter.getSelectedPav());
					callBack = new ReturnCallBack(YXEquipmentJCActivity.this, userBean, slidLinearLayout);
					BasePostBean postBean = new BasePostBean();
					postBean.setPageSize(limit);
					postBean.setPagePos(nowPage);
					postBean.setClassOne(classOne);
					postBean.setClassTwo(classTwo);
					postBean.setClassThree(idSelect);
					userBean = userDbManager.queryLoginBean();
					if (ToolOfSafe.isLoginSUP(userBean)) {
						postBean.setUserId(userBean.getUserId());
					}
					// Type 185 appends its page to the cache without deleting the earlier pages,
					// unlike 184.
					userInterface.requestHttp(YXEquipmentJCActivity.this, callBack, 185, postBean);
				} else {
					String idSelect = equipmentAdapter.getSelectedPav();
					keyGoods = UserInterface.getInterfaceKey(110, equipmentAdapter.getSelectedPav());
					callBack = new ReturnCallBack(YXEquipmentJCActivity.this, userBean, slidLinearLayout);
					BasePostBean postBean = new BasePostBean();
					postBean.setPageSize(limit);
					postBean.setPagePos(nowPage);
					postBean.setPavilionId(idSelect);
					equipmentAdapter.getSelectInfo(postBean);
					// Type 152 is the appending counterpart of 110, so foot pages accumulate under
					// the same keyGoods.
					userInterface.requestHttp(YXEquipmentJCActivity.this, callBack, 152, postBean);
				}
			}
		});
		// The head task starts the network chain. updateData with no arguments then falls to case
		// 100, which draws whatever is already cached while the requests run.
		slidLinearLayout.startHeadTask();
		updateData();
	}

	@Override
	public void updateData(Object... objects) {
		super.updateData(objects);
		userBean = userDbManager.queryLoginBean();
		// No argument means 100, the full redraw of header, filter and goods from cache.
		Integer num = 100;
		if (objects != null && objects.length >= 1) {
			num = (Integer) objects[0];
		}
		switch (num) {
		case 0:
			if ("2".equals(typeP)) {
				equipmentAdapter.freshClassTypes(classTwo);
				// After the header data refreshes, the goods are reloaded through head task 1.
				// This is how the chain moves from pavilions to goods.
				slidLinearLayout.startHeadTask(1);
			} else {
				equipmentAdapter.freshBanner();
				slidLinearLayout.startHeadTask(1);
			}
			break;
		case 1:
			// Reads every cached row up to the current page. For example, nowPage 2 with limit 10
			// asks for 20 rows; if only 17 return, there is no further page and the footer is
			// turned off.
			int allNum1 = nowPage * limit;
			listBeans = userDbManager.queryPageDatas(start, allNum1, "yx_search", YXGoodBean.class,
					keyGoods, null);
			equipmentAdapter.setData(listBeans);
			if (listBeans.size() < allNum1) {
				slidLinearLayout.setFootSwitch(false);
			} else {
				slidLinearLayout.setFootSwitch(true);
			}
			break;
		case 2:// 筛选
			equipmentAdapter.freshSelect();
			break;
		case 10:
			// Reached after a successful cart order (type 186). The item stored in goodBean is
			// flagged as in the cart so that its row redraws.
			ManagerOfCarnum.checkShoppingCar(this);
			showEnsureDialog(null, null, "已加入购物车");
			if (goodBean != null) {
				goodBean.setIsCart(1);
				equipmentAdapter.notifyDataSetChanged();
			}
			break;
		case 100:
			if ("2".equals(typeP)) {
				equipmentAdapter.freshClassTypes(classTwo);
			} else {
				equipmentAdapter.freshBanner();
			}
			equipmentAdapter.freshSelect();
			int allNum = nowPage * limit;
			listBeans = userDbManager.queryPageDatas(start, allNum, "yx_search", YXGoodBean.class,
					keyGoods, null);
			equipmentAdapter.setData(listBeans);
			if (listBeans.size() < allNum) {
				slidLinearLayout.setFootSwitch(false);
			} else {
				slidLinearLayout.setFootSwitch(true);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void setActions() {
	}

	@Override
	public void onClick(View v) {
		userBean = userDbManager.queryLoginBean();
		Intent intent;
		switch (v.getId()) {
		case R.id.titleRightOut:
			intent = new Intent();
			intent.setClass(this, YXEquipTypesActivity.class);
			// The two pavilions are passed under the opposite extra names from the ones this
			// activity read them by.
			intent.putExtra("INTENT_DATA", pavilionParent);
			intent.putExtra("INTENT_DATA3", pavilionTwo);
			startActivity(intent);
			break;
		case R.id.titleRightOut0:
			// The cart opens only for a logged-in user who also passes FrameActivity.checkJC.
			// Users who are not logged in go to the login screen instead.
			if (toolOfSafe.isLogin(userBean)) {
				if (FrameActivity.checkJC(this, true)) {
					intent = new Intent();
					intent.setClass(this, YXShoppingCarActicity.class);
					intent.putExtra("INTENT_DATA", "back");
					startActivity(intent);
				}
			} else {
				intent = new Intent();
				intent.setClass(this, XBZLoginActivity.class);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Caches each response type under the keys copied from the activity when it was built, then
	 * asks the activity to redraw from cache. Only results with executeResult 1 and non-null data
	 * are cached.
	 */
	private static class ReturnCallBack extends TokenCallBack {
		private NormalDbManager normalDbManager;
		private ISlideView slideView;
		/**
		 * Snapshots of the activity's keys taken when this callback was built. They stay fixed
		 * even if the activity changes its own keys while the request is in flight.
		 */
		private String keyGoods, keyPavilions, keySelect;

		public ReturnCallBack(BaseActivity context, YXUserBean userBean, ISlideView slideView) {
			super(context, userBean);
			this.slideView = slideView;
			this.normalDbManager = NormalDbManager.instance(context);
			// The cast requires the context to be this activity; any other BaseActivity would
			// throw ClassCastException.
			YXEquipmentJCActivity activity = (YXEquipmentJCActivity) context;
			keyGoods = activity.keyGoods;
			keyPavilions = activity.keyPavilions;
			keySelect = activity.keySelect;
			// Registers type 186 in the inherited progressTypes. onFinalResult handles 186 as a
			// completed add to cart.
			progressTypes.add(186);
		}

		@Override
		public void onStart(int type) {
			super.onStart(type);
		}

		@Override
		public void onRestart(int type) {
		}

		@Override
		public void onLoading(long count, long current, int type) {
		}

		@Override
		public void onBackResult(BaseNetBean baseNetBean, YXUserBean userBeanR, Object dat, int type) {
			// Only stores data here; the redraw for each type is triggered from onFinalResult or
			// onFailure.
			switch (type) {
			case 183:
				if (dat != null && 1 == baseNetBean.getExecuteResult()) {
					JSONObject res = (JSONObject) dat;
					String resultDat = BaseResponseBean.jsonGetString(res, "goodsClassList");
					// Deleting before saving makes the class list replace the previous one rather
					// than sit beside it.
					normalDbManager.deleteSimpleData(keyPavilions);
					normalDbManager.saveSimpleData(keyPavilions, resultDat);
				}
				break;
			case 184:
				// The empty-key guard skips caching when the callback was built before keyGoods
				// was set.
				if (!TextUtils.isEmpty(keyGoods) && dat != null && 1 == baseNetBean.getExecuteResult()) {
					JSONObject res = (JSONObject) dat;
					Type typeDate = new TypeToken<ArrayList<YXGoodBean>>() {
					}.getType();
					ResponsePagesData pagesData = new ResponsePagesData();
					pagesData = (ResponsePagesData) pagesData.gsonToBean(res.toString());
					pagesData.initItems(res, "jztGoodsList", typeDate);
					// 数据保存到本地
					userDbManager.deleteAllPageDatas("yx_search", keyGoods);
					// Page-1 responses clear every cached page under the key first, so stale later
					// pages from an earlier selection disappear.
					userDbManager.savePageDatas(pagesData, "yx_search", keyGoods);
				}
				break;
			case 185:
				// Foot-page responses are saved without clearing, so they extend the pages already
				// cached.
				if (!TextUtils.isEmpty(keyGoods) && dat != null && 1 == baseNetBean.getExecuteResult()) {
					JSONObject res = (JSONObject) dat;
					Type typeDate = new TypeToken<ArrayList<YXGoodBean>>() {
					}.getType();
					ResponsePagesData pagesData = new ResponsePagesData();
					pagesData = (ResponsePagesData) pagesData.gsonToBean(res.toString());
					pagesData.initItems(res, "jztGoodsList", typeDate);
					// 数据保存到本地
					userDbManager.savePageDatas(pagesData, "yx_search", keyGoods);
				}
				break;
			case 108:
				if (dat != null && 1 == baseNetBean.getExecuteResult()) {
					JSONObject res = (JSONObject) dat;
					String resultDat = BaseResponseBean.jsonGetString(res, "pavilionsList");
					// Unlike 183, the pavilion list is saved without deleting the previous entry
					// first.
					normalDbManager.saveSimpleData(keyPavilions, resultDat);
				}
				break;
			case 110:// 跟换馆才刷新
				if (!TextUtils.isEmpty(keyGoods) && dat != null && 1 == baseNetBean.getExecuteResult()) {
					JSONObject res = (JSONObject) dat;
					Type typeDate = new TypeToken<ArrayList<YXGoodBean>>() {
					}.getType();
					ResponsePagesData pagesData = new ResponsePagesData();
					pagesData = (ResponsePagesData) pagesData.gsonToBean(res.toString());
					pagesData.initItems(res, "goodsList", typeDate);
					// 数据保存到本地
					userDbManager.deleteAllPageDatas("yx_search", keyGoods);
					userDbManager.savePageDatas(pagesData, "yx_search", keyGoods);
				}
				break;
			case 152:
				if (!TextUtils.isEmpty(keyGoods) && dat != null && 1 == baseNetBean.getExecuteResult()) {
					JSONObject res = (JSONObject) dat;
					Type typeDate = new TypeToken<ArrayList<YXGoodBean>>() {
					}.getType();
					ResponsePagesData pagesData = new ResponsePagesData();
					pagesData = (ResponsePagesData) pagesData.gsonToBean(res.toString());
					pagesData.initItems(res, "goodsList", typeDate);
					// 数据保存到本地
					userDbManager.savePageDatas(pagesData, "yx_search", keyGoods);
				}
				break;
			case 177:
				if (dat != null && 1 == baseNetBean.getExecuteResult()) {
					JSONObject res = (JSONObject) dat;
					// The whole response object is stored as text, not a single field, so the
					// filter data keeps all of its parts.
					String resultDat = res.toString();
					normalDbManager.saveSimpleData(keySelect, resultDat);
				}
				break;
			default:
				break;
			}
		}

		@Override
		public void onFailure(Integer StatusCode, String errorMsg, int type) {
			// On failure the activity still redraws from cache with the matching code, so the list
			// shows whatever was stored before.
			super.onFailure(StatusCode, errorMsg, type);
			switch (type) {
			case 183:
			case 108:
				baseActivity.updateData(0);
				break;
			case 184:
			case 185:
			case 110:
			case 152:
				baseActivity.updateData(1);
				break;
			case 177:
				baseActivity.updateData(2);
				break;
			default:
				break;
			}
			// Once requestNum falls to zero or below, it is clamped to 0 and the head and foot
			// spinners are cleared.
			if (requestNum <= 0) {
				requestNum = 0;
				if (slideView != null) {
					slideView.clearHeader();
					slideView.clearFooter();
				}
			}
		}

		@Override
		public void onFinalResult(BaseNetBean baseNetBean, Object dat, String error, int type, String requestData) {
			switch (type) {
			case 183:
			case 108:
				if (dat != null && 1 == baseNetBean.getExecuteResult()) {
					baseActivity.updateData(0);
				}
				break;
			case 184:
			case 185:
			case 110:
			case 152:
				if (dat != null && 1 == baseNetBean.getExecuteResult()) {
					baseActivity.updateData(1);
				}
				break;
			case 177:
				// The filter view is redrawn whether or not the request succeeded.
				baseActivity.updateData(2);
				break;
			case 186:
				// Broadcasts ManagerOfCarnum.freshShop so that listeners can refresh their cart
				// count, then shows the added-to-cart dialog through updateData(10).
				Intent broad = new Intent();
				broad.setAction(ManagerOfCarnum.freshShop);
				baseActivity.sendBroadcast(broad);
				baseActivity.updateData(10);
				break;
			default:
				break;
			}
			// Same clamp as in onFailure: the spinners are cleared only after the outstanding
			// request count reaches zero.
			if (requestNum <= 0) {
				requestNum = 0;
				if (slideView != null) {
					slideView.clearHeader();
					slideView.clearFooter();
				}
			}
		}
	}
}
