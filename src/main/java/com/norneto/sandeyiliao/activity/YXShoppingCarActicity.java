/*
 * Shows the logged-in user's shopping cart as an expandable list of goods grouped by supplier,
 * with pull-to-refresh, select-all, an edit/delete mode and order submission. A network request
 * tagged 194 stores its JSON in the local simple-data cache under keyShopping. updateData then
 * rebuilds the adapter from that cache, so the screen always renders cached JSON rather than the
 * response itself. The adapter owns selection and edit state and reports changes through
 * onOctionListener, which refreshes the bottom bar. init must run before setActions, because
 * setActions uses the adapter, callback and key that init creates.
 */
package com.norneto.sandeyiliao.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.wp.common.common.ToolOfSafe;
import com.wp.common.database.beans.YXGoodBean;
import com.wp.common.database.beans.YXIntentBean;
import com.wp.common.database.beans.YXShoppingCartBean;
import com.wp.common.database.beans.YXUserBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.BaseNetBean;
import com.wp.common.net.BaseResponseBean;
import com.wp.common.net.beans.BasePostBean;
import com.wp.common.net.core.http.TokenCallBack;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.activitys.AndroidBug5497Workaround;
import com.wp.common.ui.views.slidviews.ISlideView;
import com.wp.common.ui.views.slidviews.SlidLinearLayout;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.adapter.YXShoppingCarAdapter;
import com.norneto.sandeyiliao.logics.ManagerOfCarnum;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class YXShoppingCarActicity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.titleBack)
    ImageView titleBack;
    @BindView(R.id.titleEdit)
    CheckBox titleEdit;//编辑按钮
    @BindView(R.id.topTitle)
    RelativeLayout topTitle;
    @BindView(R.id.headDivider)
    View headDivider;
    @BindView(R.id.deliveryTo)
    TextView deliveryTo;
    @BindView(R.id.address)
    LinearLayout address;
    @BindView(R.id.listView)
    ExpandableListView listView;
    @BindView(R.id.slidLinearLayout)
    SlidLinearLayout slidLinearLayout;
    @BindView(R.id.selectAll)
    View selectAll;
    @BindView(R.id.selectAllTitle)
    TextView selectAllTitle;
    @BindView(R.id.selectAllCheck)
    View selectAllCheck;
    @BindView(R.id.totalMoney)
    TextView totalMoney;
    @BindView(R.id.transportMoney)
    TextView transportMoney;
    @BindView(R.id.submitOrder)
    Button submitOrder;
    @BindView(R.id.bottomNormal)
    LinearLayout bottomNormal;
    @BindView(R.id.deleteEdit)
    View deleteEdit;
    @BindView(R.id.deleteEditTitle)
    TextView deleteEditTitle;
    @BindView(R.id.bottomEdit)
    RelativeLayout bottomEdit;
    private UserDbManager userDbManager;
    private UserInterface userInterface;
    private YXUserBean userBean;
    /**
     * Cache key for the cart JSON, built from tag 194 and the user id. It is static so the static
     * nested ReturnCallBack, which has no outer instance, can save responses under it.
     */
    private static String keyShopping;
    private YXShoppingCarAdapter adapter;
    private List<YXShoppingCartBean.CartListBean> cartList = new ArrayList<>();
    public String baseurl = "https://shop.example/medical";
    private int height = 0;
    /**
     * Created and started in init, attached to the slide view there, and stopped in onDestroy.
     */
    private ManagerOfCarnum managerOfCarnum;
    private ReturnCallBack callBack = null;


    /**
     * The adapter calls this after selection or edit changes. It reads every displayed value back
     * from the adapter, so the bottom bar keeps no counts of its own.
     */
    private YXShoppingCarAdapter.OnOctionListener onOctionListener = new YXShoppingCarAdapter.OnOctionListener() {

        @Override
        public void onFresh() {
            if (adapter.isAllCechk()) {
                selectAllCheck.setBackgroundResource(R.drawable.yx_select_all_true);
            } else {
                selectAllCheck.setBackgroundResource(R.drawable.yx_select_all_fasle);
            }
            deleteEditTitle.setText("删除(" + adapter.getDeleteNum() + ")");//更新删除数据
            HashMap<String, Object> result = adapter.getSubmitNum();//点击提交订单后的可以提交的数量和所有的价格
            // getSubmitNum returns a map with keys numAll and total. For numAll 3 and total 120.5,
            // the button reads 提交订单(3) and totalMoney shows 120.5. A missing key concatenates as
            // the text null.
            submitOrder.setText("提交订单(" + result.get("numAll") + ")");
            totalMoney.setText(result.get("total") + "");
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_PAN pans the window instead of resizing it when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.yx_activity_shopping_car);
        // Binding has to come before init and setActions, because both touch the injected views.
        ButterKnife.bind(this);
        init(savedInstanceState);
        setActions();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the managerOfCarnum.onCreate call in init.
        managerOfCarnum.onDestroy();
    }

    @Override
    public void findViews() {

    }

    @Override
    public void init(Bundle savedInstanceState) {
        setTitleStatusLayout(topTitle);
        new AndroidBug5497Workaround(this);

        // Any INTENT_DATA string, even an empty one, shows the back arrow wired to
        // finishBaseActivity. Without the extra, the arrow is hidden and its listener is cleared.
        String backExtra = getIntent().getStringExtra("INTENT_DATA");
        if (backExtra != null) {
            titleBack.setVisibility(View.VISIBLE);
            titleBack.setOnClickListener(finishBaseActivity);
        } else {
            titleBack.setVisibility(View.GONE);
            titleBack.setOnClickListener(null);
        }
        managerOfCarnum = new ManagerOfCarnum(this, null);
        managerOfCarnum.onCreate();
        managerOfCarnum.setiSlideView(slidLinearLayout);
        userDbManager = UserDbManager.instance(this);
        userBean = userDbManager.queryLoginBean();
        callBack = new ReturnCallBack(this, userBean, slidLinearLayout);
        userInterface = new UserInterface();
        // This key comes from the user at creation time. onStartHeadTask recomputes it before each
        // request, so a changed login writes under the new user's key.
        keyShopping = UserInterface.getInterfaceKey(194, userBean.getUserId());

        // The adapter gets the slide view and the listener so it can report selection changes back
        // through onOctionListener.
        adapter = new YXShoppingCarAdapter(this, listView, slidLinearLayout, onOctionListener);
        listView.setAdapter(adapter);
    }

    @Override
    public void setActions() {

        // The footer is switched off; if a foot task still starts, it only clears the footer.
        slidLinearLayout.setFootSwitch(false);
        slidLinearLayout.setOnStartTaskListener(new ISlideView.OnStartTaskListener() {

            @Override
            public void onStartHeadTask(Object... ext) {
                // Login is re-read on every refresh. When ToolOfSafe.isLoginSUP rejects the user,
                // the header is cleared at once so the refresh indicator does not hang.
                userBean = userDbManager.queryLoginBean();

                if (ToolOfSafe.isLoginSUP(userBean)) {
                    keyShopping = UserInterface.getInterfaceKey(194, userBean.getUserId());
                    BasePostBean postBean = new BasePostBean();
                    postBean.setUserId(userBean.getUserId());
                    userInterface.requestHttp(YXShoppingCarActicity.this, callBack, 194, postBean);
                } else {
                    slidLinearLayout.clearHeader();
                }
            }

            @Override
            public void onStartFootTask(Object... ext) {
                slidLinearLayout.clearFooter();
            }
        });

        // Starts the first network load. The updateData call just below renders whatever cart JSON
        // is already cached, so the list fills before the response arrives.
        slidLinearLayout.startHeadTask();
        titleEdit.setOnClickListener(this);
        selectAll.setOnClickListener(this);
        submitOrder.setOnClickListener(this);
        deleteEdit.setOnClickListener(this);
        updateData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleEdit:
                // isEditDelete is read before it is flipped, so it gives the mode at click time.
                // The list is then redrawn and the two bottom bars swapped to match.
                if (adapter.isEditDelete()) {//点击的时候还是编辑状态
                    adapter.setEditDelete(false);
                    adapter.notifyDataSetChanged();
                    titleEdit.setText("编辑");
                    bottomNormal.setVisibility(View.VISIBLE);
                    bottomEdit.setVisibility(View.GONE);
                } else {//点击的时候是非编辑状态
                    adapter.setEditDelete(true);
                    adapter.notifyDataSetChanged();
                    titleEdit.setText("完成");
                    bottomNormal.setVisibility(View.GONE);
                    bottomEdit.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.selectAll:
                // Selection, submit and delete logic all live in the adapter, which reports back
                // through onOctionListener.
                adapter.addAll();
                break;
            case R.id.submitOrder:
                adapter.doSumit();
                break;
            case R.id.deleteEdit:
                adapter.doDelete();
                break;

        }
    }

    @Override
    public void updateData(Object... ext) {
        super.updateData(ext);
        // The user is re-read so the delivery text shows the current address.
        userBean = userDbManager.queryLoginBean();
        deliveryTo.setText(userBean.getUserAdress());
        // When the user is not logged in, the adapter gets an empty list, which empties the cart
        // view.
        if (ToolOfSafe.isLoginSUP(userBean)) {
            String dat = userDbManager.querySimpleData(keyShopping);
            // TypeToken captures the generic ArrayList<YXGoodBean> type that gsonToBeans needs to
            // parse each named array.
            Type type2 = new TypeToken<ArrayList<YXGoodBean>>() {
            }.getType();
            List<BaseResponseBean> zyList = YXGoodBean.gsonToBeans(type2, dat, "zyList");//平台自营
            List<BaseResponseBean> nkList = YXGoodBean.gsonToBeans(type2, dat, "nkList");//男科
            List<BaseResponseBean> jztList = YXGoodBean.gsonToBeans(type2, dat, "jztList");//江苏九州通
            ArrayList<YXIntentBean> intentBeans = new ArrayList<>();
            // Groups are added in a fixed order: jztList, then zyList, then nkList. A null or
            // empty list adds no group. For example, if only zyList holds two goods, the adapter
            // receives a single group.
            if (jztList != null && jztList.size() > 0) {
                intentBeans.add(new YXIntentBean("江苏九州通", jztList));
            }
            if (zyList != null && zyList.size() > 0) {
                intentBeans.add(new YXIntentBean("平台自营", zyList));
            }
            if (nkList != null && nkList.size() > 0) {
                YXIntentBean intentBean = new YXIntentBean("示例（男科）有限公司", nkList);
                // Only this group carries the extra setData2 label, a minimum-order note.
                intentBean.setData2("（起购量40套）");
                intentBeans.add(intentBean);
            }
            adapter.setData(intentBeans);
        } else {
            ArrayList<YXIntentBean> intentBeans = new ArrayList<>();
            adapter.setData(intentBeans);
        }
    }


    /**
     * Handles the cart response. Being static, it reaches the activity only through the inherited
     * baseActivity and the static keyShopping.
     */
    private static class ReturnCallBack extends TokenCallBack {
        private ISlideView slideView;
        private UserDbManager userDbManager;

        public ReturnCallBack(BaseActivity context, YXUserBean userBean, ISlideView view) {
            super(context, userBean);
            slideView = view;
            userDbManager = UserDbManager.instance(context);
            progressTypes.add(2114);
            progressTypes.add(144);
        }

        public void onStart(int tag) {
            super.onStart(tag);
        }

        public void onRestart(int tag) {
        }

        public void onLoading(long count, long current, int tag) {
        }

        @Override
        public void onBackResult(BaseNetBean result, YXUserBean userBean, Object dat, int tag) {
            String resultDat;
            switch (tag) {
                case 194:
                    // Only a non-null payload with executeResult 1 replaces the cache. Any other
                    // result keeps the previously stored cart, which updateData goes on showing.
                    if (null != dat && 1 == result.getExecuteResult()) {

                        JSONObject jo = (JSONObject) dat;
                        resultDat = jo.toString();
                        // The old entry is deleted before the new JSON string is saved under the
                        // same key.
                        userDbManager.deleteSimpleData(keyShopping);
                        userDbManager.saveSimpleData(keyShopping, resultDat);

                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onFailure(Integer StatusCode, String errorMsg, int tag) {
            super.onFailure(StatusCode, errorMsg, tag);
            // The header and footer indicators stop only when the inherited requestNum counter is
            // zero or below. It is clamped to 0 first so a negative count does not carry over.
            if (requestNum <= 0) {
                requestNum = 0;
                if (slideView != null) {
                    slideView.clearHeader();
                    slideView.clearFooter();
                }
            }
        }


        @Override
        public void onFinalResult(BaseNetBean result, Object dat, String Msg, int tag, String sendJson) {
            switch (tag) {
                case 194:
                    if (null != dat && 1 == result.getExecuteResult()) {
                        // Under the same success test that onBackResult uses for saving, the
                        // activity re-renders from the cache through updateData rather than from
                        // dat.
                        baseActivity.updateData();
                    }
                    break;
                default:
                    break;
            }
            // This runs for every tag, so the indicators clear whether or not the response
            // succeeded.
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
