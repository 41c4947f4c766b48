/*
 * Shows the logged-in user's shopping cart as a list where the user can select rows, change
 * quantities, delete rows or clear the cart, and submit the selected rows as an order. onResume
 * and pull-to-refresh fetch the cart from the server into cartList. The adapter displays cartList,
 * and its per-row check flags drive the totals, both select-all boxes and the delete and order
 * requests. Adapter callbacks and click handlers edit cartList and call FigureUp to redraw the
 * totals. Server operations go through ChangeGoods or AddOrder; their OkHttp callbacks run off the
 * UI thread and post each list or view change back with runOnUiThread, and after a successful
 * delete, clear or order, checkShoppingCar starts AsyncService.
 */
package com.norneto.sandeyiliao.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.wp.common.common.ToolOfSafe;
import com.wp.common.database.beans.YXShoppingCartBean;
import com.wp.common.database.beans.YXShoppingCartOrderBean;
import com.wp.common.database.beans.YXUserBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.OkHttp;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.activitys.AndroidBug5497Workaround;
import com.wp.common.ui.views.slidviews.ISlideView;
import com.wp.common.ui.views.slidviews.SlidLinearLayout;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.adapter.YXShoppingCartAdapter;
import com.norneto.sandeyiliao.services.AsyncService;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车主页
 */
public class YXShoppingCartActicity extends BaseActivity implements YXShoppingCartAdapter.OnItemCheckBoxClickListener, YXShoppingCartAdapter.OnItemCountChangeClickListener, YXShoppingCartAdapter.OnItemRemoveClickListener {
    /**
     * Built in init over cartList itself, so edits to cartList appear in the list once
     * notifyDataSetChanged is called.
     */
    private YXShoppingCartAdapter adapter;
    @BindView(R.id.headDivider)
    View headDivider;
    @BindView(R.id.shoppingcart_back)
    ImageView shoppingcartBack;
    @BindView(R.id.deliveryTo)
    TextView deliveryTo;
    @BindView(R.id.address)
    LinearLayout address;
    @BindView(R.id.rl_title)
    RelativeLayout title;
    @BindView(R.id.sl_refresh)
    SlidLinearLayout slRefresh;
    /**
     * Switches between checkout mode and delete mode. The click handler reads its checked state
     * after the click has already toggled it.
     */
    @BindView(R.id.tv_ShoppingCartEdit)
    CheckBox tvShoppingCartEdit;
    /**
     * Bottom bar for delete mode, visible only while tvShoppingCartEdit is checked.
     */
    @BindView(R.id.rl_deleter_shoppingGoods_firstClass)
    RelativeLayout rlDeleterShoppingGoodsFirstClass;
    /**
     * Bottom bar for checkout mode, hidden while tvShoppingCartEdit is checked.
     */
    @BindView(R.id.ll_subit_shoppingGoods_firstClass)
    LinearLayout llSubitShoppingGoodsFirstClass;
    @BindView(R.id.lv_shoppingGoods)
    ListView listView;
    @BindView(R.id.tv_total_money)
    TextView tvTotalMoney;
    @BindView(R.id.tv_transport_money)
    TextView tvTransportMoney;
    @BindView(R.id.bt_total_goods_submit)
    Button tvTotalGoodsSubmit;
    @BindView(R.id.bt_total_goods_deleter)
    Button tvTotalGoodsDeleter;
    /**
     * Select-all boxes for the two bottom bars. checkSelectedAll sets both from the row check
     * flags, so they always hold the same state after a row toggle.
     */
    @BindView(R.id.iv_SelectorAll_submit)
    CheckBox ivSelectorAllSubmit;
    @BindView(R.id.iv_SelectorAll_deleter)
    CheckBox ivSelectorAllDeleter;
    /**
     * Row order matters. checkCount() returns indexes into this list, so any reordering between a
     * selection and its server reply would hit the wrong row.
     */
    private List<YXShoppingCartBean.CartListBean> cartList = new ArrayList<YXShoppingCartBean.CartListBean>();
    /**
     * Created once in init and shared by the cart-list, operate-cart and add-order requests.
     */
    private OkHttpClient httpClient;
    private UserDbManager userDbManager;
    /**
     * Re-read from the database before each request, so a login or logout after onCreate is picked
     * up.
     */
    private YXUserBean userBean;
    /**
     * Prefix for every request path in this class.
     */
    public String baseurl = "https://shop.example/medical";
    /**
     * Kept so that showPopupWindow does not open a second progress popup while one is still
     * showing.
     */
    private PopupWindow popWnd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pan mode keeps the layout size fixed and shifts the window so that a focused quantity
        // field stays above the soft keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_yxshopping_cart_acticity);
        ButterKnife.bind(this);
        // init must run before setActions, because setActions reads userBean, which init loads
        // from the database.
        init(savedInstanceState);
        setActions();
    }

    /**
     * Zero until setActions first sizes the title bar. It then holds the title height plus the
     * status bar height.
     */
    private int height = 0;

    @Override
    protected void onResume() {
        super.onResume();
        // The cart is reloaded each time the screen returns to the foreground, not only when it is
        // created.
        getShoppingCartListDate();
    }

    @Override
    public void findViews() {
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setTitleStatusLayout(title);
        new AndroidBug5497Workaround(this);
        slRefresh.setFootSwitch(false);
        // The back button shows only when the starting Intent carried INTENT_DATA. Without it the
        // screen has no back button.
        String data = getIntent().getStringExtra("INTENT_DATA");
        if (data != null) {
            shoppingcartBack.setVisibility(View.VISIBLE);
        } else {
            shoppingcartBack.setVisibility(View.GONE);
        }
        httpClient = OkHttp.genericClient(this);
        userDbManager = UserDbManager.instance(this);
        userBean = userDbManager.queryLoginBean();
        adapter = new YXShoppingCartAdapter(this, cartList);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only reacts when the cart has rows, so scrolling an empty list does nothing.
                if (cartList.size() > 0) {
                    // 当滚动时隐藏软键盘
                    if (scrollState == SCROLL_STATE_FLING
                            || scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            // Hides a keyboard opened from a quantity field before the list moves.
                            // HIDE_NOT_ALWAYS leaves it open if the user forced it open.
                            imm.hideSoftInputFromWindow(findViewById(R.id.etAmount)
                                    .getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                        }
                        // 关闭处于删除中的Item
                        adapter.closeOtherItem();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }
        });


    }

    @Override
    public void setActions() {
        // Shows the stored delivery address in the header. userBean was loaded in init, which is
        // why init runs first.
        deliveryTo.setText(userBean.getUserAdress());
        int statusBarHeight = getStatusBarHeight();
        title.setPadding(0, statusBarHeight, 0, 0);
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) title.getLayoutParams();
        // Converts 50 dp to pixels, rounding to nearest. At density 3.0 this gives 150.5, cast to
        // 150. On the first call height is 0, so the bar becomes 150 plus the status bar height,
        // for example 150 + 72 = 222, and height records 222.
        int titleHeightPx = ((int) (50 * getResources().getDisplayMetrics().density + 0.5f));
        if (height != titleHeightPx) {
            linearParams.height = titleHeightPx + statusBarHeight;
            height = titleHeightPx + statusBarHeight;
            title.setLayoutParams(linearParams);
        } else {
            linearParams.height = titleHeightPx;
            title.setLayoutParams(linearParams);
        }
        updateData();
        // Pulling the list down reloads the cart. The footer task only resets the footer, since
        // the footer is switched off.
        slRefresh.setOnStartTaskListener(new ISlideView.OnStartTaskListener() {
            @Override
            public void onStartHeadTask(Object... params) {
                getShoppingCartListDate();
            }

            @Override
            public void onStartFootTask(Object... params) {
                // 上拉时立即清除进度
                slRefresh.clearFooter();
            }
        });
        slRefresh.setFootSwitch(false);

    }

    @Override
    public void updateData(Object... params) {
        super.updateData(params);
        userBean = userDbManager.queryLoginBean();
    }

    //查询购物车列表
    private void getShoppingCartListDate() {
        // Not logged in: no request is sent, and the header is reset so the refresh spinner stops.
        userBean = userDbManager.queryLoginBean();
        if (!ToolOfSafe.isLoginSUP(userBean)) {
            slRefresh.clearHeader();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("userId", userBean.getUserId());
        // The body is the JSON object {"userId": ...} built from the map.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(params));
        Request request = new Request.Builder()
                .url(baseurl + "/SysApp/AppCart/QueryCartList.action")
                .post(requestBody)
                .build();
        // enqueue runs the call on an OkHttp thread. The callbacks must therefore post every view
        // change with runOnUiThread.
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (slRefresh != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            slRefresh.clearHeader();
                            slRefresh.clearFooter();
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read before the status is checked. A non-success reply is read and
                // then dropped without changing the list.
                String responseText = response.body().string();
                if (response.isSuccessful()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Parsing is posted to the UI thread because it rewrites cartList,
                            // which the adapter reads while drawing.
                            parseJson(responseText);
                        }
                    });
                }
                // Header and footer are reset after every reply, whether it succeeded or not.
                if (slRefresh != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            slRefresh.clearHeader();
                            slRefresh.clearFooter();
                        }
                    });
                }

            }
        });
    }

    /**
     * Replaces cartList with the server's rows and keeps the user's current selection. Rows are
     * matched by goodsId, not by position.
     */
    public void parseJson(String JsonResult) {
        Gson gson = new Gson();
        YXShoppingCartBean bean = gson.fromJson(JsonResult, YXShoppingCartBean.class);
        final List<YXShoppingCartBean.CartListBean> newList = bean.getCartList();
        // Collects the goodsIds of rows checked before the refresh, so that the selection survives
        // a reload.
        List<Integer> checkID = new ArrayList<>();
        if (cartList != null || cartList.size() != 0) {
            for (int i = 0; i < cartList.size(); i++) {
                if (cartList.get(i).getCheck()) {
                    checkID.add(cartList.get(i).getGoodsId());
                }
            }
        }
        // cartList is cleared and refilled in place rather than replaced, because the adapter
        // holds this same list object.
        cartList.clear();
        if (newList != null && newList.size() != 0) {
            for (int i = 0; i < newList.size(); i++) {
                cartList.add(newList.get(i));
                // Each new row starts unchecked and is checked only if its goodsId was checked
                // before. For example, with goodsId 7 checked and a reply with goodsIds [5, 7],
                // only index 1 ends up checked.
                cartList.get(i).setCheck(false);
                for (int j = 0; j < checkID.size(); j++) {
                    if (checkID.get(j) == newList.get(i).getGoodsId()) {
                        cartList.get(i).setCheck(true);
                    }
                }

            }
            // parseJson is reached from a block already posted to the UI thread. runOnUiThread
            // therefore runs this block at once.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FigureUp();
                    checkSelectedAll();
                    listView.setEnabled(true);
                    adapter.notifyDataSetChanged();
                }
            });
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FigureUp();
                    checkSelectedAll();
                    // With an empty cart the list stops taking touches.
                    listView.setEnabled(false);
                    adapter.notifyDataSetChanged();
                }
            });
        }

    }

    @OnClick({R.id.shoppingcart_back, R.id.deliveryTo, R.id.address, R.id.tv_ShoppingCartEdit, R.id.tv_transport_money, R.id.tv_total_money, R.id.iv_SelectorAll_submit, R.id.bt_total_goods_submit, R.id.iv_SelectorAll_deleter, R.id.bt_total_goods_deleter, R.id.rl_deleter_shoppingGoods_firstClass, R.id.headDivider})
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onViewClicked(View view) {
        // One handler serves every bound view. Ids with no case here fall through to default and
        // do nothing.
        switch (view.getId()) {
            case R.id.shoppingcart_back:
                finish();
                break;
            case R.id.tv_ShoppingCartEdit:
                // Entering edit mode shows the delete bar, hides the checkout bar and tells the
                // adapter to draw rows for editing. Leaving edit mode reverses all three.
                if (tvShoppingCartEdit.isChecked()) {
                    tvShoppingCartEdit.setText("完成");
                    rlDeleterShoppingGoodsFirstClass.setVisibility(View.VISIBLE);
                    llSubitShoppingGoodsFirstClass.setVisibility(View.GONE);
                    ivSelectorAllSubmit.setChecked(false);
                    ivSelectorAllDeleter.setChecked(false);
                    adapter.setIsedit(true);
                } else {
                    tvShoppingCartEdit.setText("编辑");
                    rlDeleterShoppingGoodsFirstClass.setVisibility(View.GONE);
                    llSubitShoppingGoodsFirstClass.setVisibility(View.VISIBLE);
                    ivSelectorAllSubmit.setChecked(false);
                    ivSelectorAllDeleter.setChecked(false);
                    adapter.setIsedit(false);
                }
                // Switching modes clears every row's check, so a checkout selection never carries
                // over into a delete selection, or the reverse.
                for (int i = 0; i < cartList.size(); i++) {
                    cartList.get(i).setCheck(false);
                }
                FigureUp();
                adapter.closeOtherItem();
                adapter.notifyDataSetChanged();

                break;

            case R.id.iv_SelectorAll_submit:
                //结算全选
                if (ivSelectorAllSubmit.isChecked()) {
                    for (int i = 0; i < cartList.size(); i++) {
                        // Checkout select-all checks a row when its shpchd is "666". Any other row
                        // is checked only if its kcshl is above zero, so rows with kcshl of zero
                        // or less stay unchecked.
                        if ("666".equals(cartList.get(i).getShpchd())) {
                            cartList.get(i).setCheck(true);
                        } else {
                            if (cartList.get(i).getKcshl() > 0) {
                                cartList.get(i).setCheck(true);
                            } else {
                                cartList.get(i).setCheck(false);
                            }
                        }


                    }

                } else {
                    for (int i = 0; i < cartList.size(); i++) {
                        cartList.get(i).setCheck(false);
                    }
                }
                adapter.notifyDataSetChanged();
                FigureUp();
                break;
            case R.id.bt_total_goods_submit:
                //提交订单
                if (checkCount().size() == 0) {
                    showDialog("您没有选中任何商品", null);
                } else {
                    AddOrder();
                }
                break;

            case R.id.iv_SelectorAll_deleter:
                //删除全选
                if (ivSelectorAllDeleter.isChecked()) {
                    // Delete select-all checks every row, without the kcshl test used for
                    // checkout.
                    for (int i = 0; i < cartList.size(); i++) {
                        cartList.get(i).setCheck(true);
                    }
                } else {
                    for (int i = 0; i < cartList.size(); i++) {
                        cartList.get(i).setCheck(false);
                    }
                }
                FigureUp();
                adapter.notifyDataSetChanged();
                break;

            case R.id.bt_total_goods_deleter:
                //删除
                if (checkCount().size() == 0) {
                    showDialog("您没有选中任何商品", null);
                    return;
                } else if (checkCount().size() == cartList.size()) {

                    AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                    final AlertDialog alertDialog = dialog.create();
                    alertDialog.show();
                    View dialogview = View.inflate(this, R.layout.cleangoods_dialog, null);
                    Button bt_yes = (Button) dialogview.findViewById(R.id.positiveButton);
                    Button bt_cancle = (Button) dialogview.findViewById(R.id.negativeButton);
                    bt_yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ChangeGoods(0, 0, 4, false);
                            ivSelectorAllDeleter.setChecked(false);
                            alertDialog.dismiss();
                        }
                    });
                    bt_cancle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                        }
                    });
                    // The custom view is set on the window after show(), since the dialog installs
                    // its own layout when first shown and would replace an earlier one.
                    alertDialog.getWindow().setContentView(dialogview);
                } else {
                    ChangeGoods(0, 0, 3, false);
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void setSelectedNum(int position, boolean itemcheck) {
        cartList.get(position).setCheck(itemcheck);
        checkSelectedAll();
        FigureUp();
    }

    /**
     * Both select-all boxes are checked only when every row is checked. An empty cart unchecks
     * both.
     */
    public void checkSelectedAll() {
        if (cartList.size() == 0) {
            ivSelectorAllSubmit.setChecked(false);
            ivSelectorAllDeleter.setChecked(false);
        } else {
            if (checkCount().size() == cartList.size()) {
                ivSelectorAllSubmit.setChecked(true);
                ivSelectorAllDeleter.setChecked(true);
            } else {
                ivSelectorAllSubmit.setChecked(false);
                ivSelectorAllDeleter.setChecked(false);
            }
        }
    }

    //修改数量
    @Override
    public void onItemGoodsNumChange(int position, final long num) {
        // A request is sent only when the quantity really changed. The new number is stored
        // locally before the server answers, and the totals are redrawn either way.
        if (cartList.get(position).getNumber() != num) {
            cartList.get(position).setNumber(num);
            ChangeGoods(position, num, 2, false);
        }
        FigureUp();

    }

    //删除单个数量
    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onItemRemovePosition(final int position) {
        // The swiped row is marked checked and then deleted on its own by goodsId. If the request
        // fails, the row stays checked.
        cartList.get(position).setCheck(true);
        ChangeGoods(position, 0, 3, true);

    }

    /**
     * 操作购物车：修改数量(2)、删除选中物品(3)或清空(4)
     *
     * @param position
     * @param number
     * @param single  true 只删除一个，false 多选删除
     */

    private void ChangeGoods(int position, long number, int operationType, boolean single) {
        // Login is checked first; without a login nothing is sent and no message is shown.
        userBean = userDbManager.queryLoginBean();
        if (!ToolOfSafe.isLoginSUP(userBean)) return;
        String goodId;
        // Captured for the callback. On success a single delete removes the row with this goodsId.
        final int removedGoodsId = single ? cartList.get(position).getGoodsId() : 0;
        Map<String, String> params = new HashMap<>();
        params.put("userId", userBean.getUserId());
        // The operation code goes as a string. Operation 4 sends only userId and type, while
        // operations 2 and 3 add goodsId and, for 2, number.
        params.put("type", "" + operationType);
        switch (operationType) {
            case 2:
                params.put("goodsId", "" + cartList.get(position).getGoodsId());
                params.put("number", "" + number);
                break;
            case 3:
                if (single) {
                    goodId = "" + cartList.get(position).getGoodsId();
                } else {
                    // Joins the goodsIds of the checked rows with commas in list order. For
                    // example, checked positions [0, 2] holding goodsIds 11 and 35 give "11,35".
                    ArrayList<Integer> checkedPositions = checkCount();
                    //有数据为拼接字符串
                    if (checkedPositions.size() == 0) {
                        // Nothing checked: the method returns before any request is built.
                        return;
                    } else if (checkedPositions.size() > 1) {
                        goodId = cartList.get(checkedPositions.get(0)).getGoodsId() + "";
                        for (int i = 1; i < checkedPositions.size(); i++) {
                            String id = cartList.get(checkedPositions.get(i)).getGoodsId() + "";
                            goodId = goodId + "," + id;
                        }
                    } else {
                        goodId = cartList.get(checkedPositions.get(0)).getGoodsId() + "";
                    }
                }
                params.put("goodsId", goodId);
                break;
            default:
                break;
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(params));
        Request request = new Request.Builder()
                .url(baseurl + "/SysApp/AppCart/OperateCart.action")
                .post(requestBody)
                .build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showDialog("连接网络失败！", null);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseText = response.body().string();
                if (response.isSuccessful()) {
                    try {
                        JSONObject json = new JSONObject(responseText);
                        // executeResult of 1 means success. A missing key reads as 0 and is
                        // handled as a failure.
                        int result = json.optInt("executeResult");
                        if (result == 1) {
                            // A successful quantity change (operation 2) needs no work here,
                            // because the number was already set locally.
                            if (operationType == 3) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showDialog("删除成功！", null);
                                        // A single delete removes only the first row whose goodsId
                                        // matches the captured id. A multi-select delete removes
                                        // every checked row.
                                        if (single) {
                                            for (int i = 0; i < cartList.size(); i++) {
                                                if (cartList.get(i).getGoodsId() == removedGoodsId) {
                                                    cartList.remove(i);
                                                    break;
                                                }
                                            }
                                        } else {
                                            reMoveGoods();
                                        }
                                        adapter.notifyDataSetChanged();
                                        FigureUp();
                                        checkShoppingCar();
                                    }
                                });
                            } else if (operationType == 4) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showDialog("清空成功！", null);
                                        // Clearing also leaves edit-row mode in the adapter and
                                        // unchecks delete select-all.
                                        cartList.clear();
                                        adapter.setIsedit(false);
                                        if (ivSelectorAllDeleter.isChecked()) {
                                            ivSelectorAllDeleter.setChecked(false);
                                        }
                                        adapter.notifyDataSetChanged();
                                        FigureUp();
                                        checkShoppingCar();
                                    }
                                });
                            }
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // After a failed quantity change the cart is reloaded, so the
                                    // server's number replaces the one stored locally.
                                    if (operationType == 2) {
                                        showDialog("修改购物车数量失败！", null);
                                        getShoppingCartListDate();
                                    } else {
                                        showDialog("连接网路错误，删除失败", null);
                                    }
                                }
                            });

                        }
                    } catch (JSONException e) {
                        // Unparsable JSON is only logged. The user sees no message, and the list
                        // is left as it was.
                        e.printStackTrace();
                    }
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (operationType == 2) {
                                showDialog("连接网络失败，暂时无法修改购物车数量！", null);
                            } else {
                                showDialog("连接网络失败！", null);
                            }
                        }
                    });
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }
        });
    }

    /**
     * Sends every checked row as an order line and, on success, removes those rows from the cart.
     */
    private void AddOrder() {
        int checkCount = 0;
        for (int i = 0; i < cartList.size(); i++) {
            if (cartList.get(i).getCheck()) {
                checkCount++;
            }
        }
        userBean = userDbManager.queryLoginBean();
        if (!ToolOfSafe.isLoginSUP(userBean)) return;
        // With no login or no checked row, nothing is sent.
        if (checkCount == 0) return;
        List<YXShoppingCartOrderBean.OrderList> orderList = new ArrayList<>();
        for (int i = 0; i < cartList.size(); i++) {
            if (cartList.get(i).getCheck()) {
                int goodsId = cartList.get(i).getGoodsId();
                long number = cartList.get(i).getNumber();
                String shpchd = cartList.get(i).getShpchd();
                // goodsId and number are sent as strings, and shpchd is passed as it stands.
                orderList.add(new YXShoppingCartOrderBean.OrderList("" + goodsId, "" + number, shpchd));
            }
        }
        final YXShoppingCartOrderBean yxShoppingCartOrderBean = new YXShoppingCartOrderBean(userBean.getUserId(), orderList);
        String json = new Gson().toJson(yxShoppingCartOrderBean);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        Request request = new Request.Builder()
                .url(baseurl + "/Shop/Goods/AddOrder.action")
                .post(requestBody)
                .build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showDialog("提交失败", null);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String responseText = response.body().string();
                if (response.isSuccessful()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject json = new JSONObject(responseText);
                                if (json.optInt("executeResult") == 1) {
                                    // The ordered rows are the checked ones, so removing the
                                    // checked rows takes them out of the list.
                                    reMoveGoods();
                                    adapter.notifyDataSetChanged();
                                    if (ivSelectorAllSubmit.isChecked()) {
                                        ivSelectorAllSubmit.setChecked(false);
                                    }
                                    // The server text "操作成功" is replaced by this screen's own
                                    // success notice. Any other text is shown as received.
                                    if ("操作成功".equals(json.optString("executeMessage"))) {
                                        showDialog("订单提交成功！", null);
                                    } else {
                                        showDialog(json.optString("executeMessage"), null);
                                    }
                                    FigureUp();
                                    checkShoppingCar();
                                } else {
                                    showDialog(json.optString("executeMessage"), null);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Redraws the list once more when it ended up empty, including after a
                            // parse error.
                            if (cartList.size() == 0) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showDialog("提交失败！", null);
                        }
                    });

                }
            }
        });


    }

    //计算总价格
    public void FigureUp() {
        // Adds price times quantity over the checked rows, rounding each step to two places, and
        // counts units rather than rows.
        double goodscountMoney = 0;
        long orderCount = 0;
        for (int i = 0; i < cartList.size(); i++) {
            if (cartList.get(i).getCheck()) {
                // The getHuiytj value times the quantity, rounded by mul. For example, 19.9 × 3
                // gives 59.7.
                double money = mul(cartList.get(i).getHuiytj(), cartList.get(i).getNumber());
                goodscountMoney = add(goodscountMoney, money);
                orderCount += cartList.get(i).getNumber();
            }
        }
        String money = String.valueOf(goodscountMoney);
        // An empty cart always shows "0.0" and zero counts, whatever the loop produced.
        if (cartList.size() == 0) {
            tvTotalMoney.setText("0.0");
        } else {
            tvTotalMoney.setText(money);
        }

        if (cartList.size() == 0) {
            tvTotalGoodsSubmit.setText("提交订单(0)");
            tvTotalGoodsDeleter.setText("删除(0)");
        } else {
            // The count sums quantities, so checked rows with quantities 2 and 3 show "提交订单(5)".
            tvTotalGoodsSubmit.setText("提交订单(" + orderCount + ")");
            tvTotalGoodsDeleter.setText("删除(" + orderCount + ")");
        }
    }

    //获取选中Item的位置

    public ArrayList<Integer> checkCount() {
        // Returns indexes, not goodsIds, in list order. They stay valid only until cartList next
        // changes.
        ArrayList<Integer> checkedPositions = new ArrayList<>();
        for (int i = 0; i < cartList.size(); i++) {
            if (cartList.get(i).getCheck()) {
                checkedPositions.add(i);
            }
        }
        return checkedPositions;
    }

    //更改界面UI显示
    public void showPopupWindow() {
        //弹出进度条，禁止点击
        if (popWnd == null || !popWnd.isShowing()) {
            View contentView = LayoutInflater.from(YXShoppingCartActicity.this).inflate(R.layout.alert_progress2, null);
            ImageView progressImgcontentView = (ImageView) contentView.findViewById(R.id.progressView2);
            // Loads the drawable as an animated GIF so the progress image plays.
            Glide.with(YXShoppingCartActicity.this).load(R.drawable.loading).asGif().into(progressImgcontentView);
            popWnd = new PopupWindow(YXShoppingCartActicity.this);
            popWnd.setContentView(contentView);
            popWnd.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
            popWnd.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
            ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
            // A transparent background lets the screen show through the full-window popup.
            popWnd.setBackgroundDrawable(dw);
            View rootview = LayoutInflater.from(YXShoppingCartActicity.this).inflate(R.layout.activity_yxshopping_cart_acticity, null);
            popWnd.showAtLocation(rootview, Gravity.CENTER, 0, 0);
        }
    }


    /**
     * Adds two doubles through BigDecimal and rounds the sum half-up to two decimal places. For
     * example, 59.7 + 0.005 gives 59.71.
     */
    public double add(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        double a = b1.add(b2).doubleValue();
        BigDecimal bd = new BigDecimal(a);
        // Rounding happens on a BigDecimal rebuilt from the double result, so the returned value
        // is the double nearest the two-place figure.
        bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);//保留2位小数
        return bd.doubleValue();
    }

    /**
     * Multiplies two doubles through BigDecimal and rounds the product half-up to two decimal
     * places.
     */
    public double mul(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        double a = b1.multiply(b2).doubleValue();
        BigDecimal bd = new BigDecimal(a);
        bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);//保留2位小数
        return bd.doubleValue();
    }

    /**
     * With a listener, it shows a confirm dialog; without one, it shows an ensure dialog. An
     * Integer message is passed through as an Integer, and any other object is passed as its
     * toString().
     */
    public void showDialog(final Object message, View.OnClickListener l) {
        if (l != null) {
            if (message instanceof Integer) {
                showComfirmDialog(l, null, null, (Integer) message, null, null);
            } else {
                showComfirmDialog(l, null, null, message.toString(), null, null);
            }
        } else {
            if (message instanceof Integer) {
                showEnsureDialog(null, null, (Integer) message);
            } else {
                showEnsureDialog(null, null, message.toString());
            }
        }
    }

    /**
     * Removes every checked row from cartList in place.
     */
    public void reMoveGoods() {
        int len = cartList.size();
        for (int i = 0; i < len; i++) {
            if (cartList.get(i).getCheck()) {
                cartList.remove(i);
                // After each removal the scan restarts from index 0 and the length drops by one.
                // For example, [A✓, B, C✓] becomes [B, C✓] and then [B].
                i = -1;
                len--;
            }
        }
    }

    //已登录时通知AsyncService同步购物车
    public void checkShoppingCar() {
        // Reads the login state fresh from the database instead of the field. The service is
        // started only for a logged-in user.
        UserDbManager userDbManager = UserDbManager.instance(this);
        YXUserBean userBean = userDbManager.queryLoginBean();
        if (ToolOfSafe.isLoginSUP(userBean)) {
            Intent intent = new Intent();
            intent.setClass(this, AsyncService.class);
            intent.putExtra("async_key", AsyncService.ASYNC_KEY_QUERY_CARNUM);
            startService(intent);
        }
    }
}
