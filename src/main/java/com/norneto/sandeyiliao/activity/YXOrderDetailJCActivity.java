/*
 * Shows one order's detail. The order passed in the intent supplies only the id; a pull-down task
 * sends request 190, and the response JSON is cached in the local user store under a key built
 * from the user id and order id. The nested callback writes that cache in onBackResult, then in
 * onFinalResult asks the activity to redraw from the cache through updateData and initInfo.
 * initInfo fills the goods list, amounts, supplier labels, a status banner chosen by order type,
 * rebate points and the logged-in user's contact block. The apply button re-adds the order's goods
 * through ManagerOfOrderJC.
 */
package com.norneto.sandeyiliao.activity;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.wp.common.common.LogActs;
import com.wp.common.common.ToolOfOrder;
import com.wp.common.common.ToolOfSafe;
import com.wp.common.common.ToolOfString;
import com.wp.common.common.ToolOfViews;
import com.wp.common.database.beans.YXGoodBean;
import com.wp.common.database.beans.YXOrderBean;
import com.wp.common.database.beans.YXUserBean;
import com.wp.common.database.logics.NormalDbManager;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.BaseNetBean;
import com.wp.common.net.beans.BasePostBean;
import com.wp.common.net.core.http.TokenCallBack;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.views.slidviews.ISlideView;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.adapter.YXOrdersJcGoodAdapter;
import com.norneto.sandeyiliao.fragment.OrdersJCFragment;
import com.norneto.sandeyiliao.logics.ManagerOfOrderJC;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 订单详情
 */
public class YXOrderDetailJCActivity extends IOrdersActivity implements
        View.OnClickListener {

    /**
     * Pull-to-refresh container; its head task sends request 190, and the callback closes its
     * header once requestNum drops to zero.
     */
    private ISlideView slidLinearLayout;
    private ListView listView;

    private View btnAplly;

    //状态条
    private View showTop;
    private TextView orderType;
    private View orderTypeImg;
    // 单据编号
    private TextView djbh;

    //交易日期
    private TextView createTime;

    //销售基本信息
    private TextView hsjehz;
    //返利
    private TextView hjrebate;

    //总计金额
    private TextView totalAmoumnt;

    //是否三德自营
    private TextView isSelfSupport;
    private TextView supportDiliver;
    //总完成数量
    private TextView sumwcsl;


    //昵称 nickName
    private TextView nickName;
    private TextView userAdress;
    private TextView contactPerson;

    private YXUserBean userBean;
    private String orderID;
    /**
     * Starts as an empty bean so it is never null; init replaces it with the intent bean to read
     * the id, and initInfo then replaces it with the cached copy.
     */
    private YXOrderBean orderBean = new YXOrderBean();

    private YXOrdersJcGoodAdapter jcGoodAdapter;
    private ManagerOfOrderJC managerOfOrderJC;


    private UserInterface userInterface;
    private UserDbManager userDbManager;
    private NormalDbManager normalDbManager;
    private ReturnCallBack callBack = null;
    private ToolOfOrder toolOfOrder;
    private String keyComplete;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yx_activity_orderdetailjc);
        // findViews must run before init, because init uses slidLinearLayout and listView and,
        // through updateData, sets text on the other views.
        findViews();
        init(savedInstanceState);
        setActions();
    }

    public void findViews() {
        slidLinearLayout = (ISlideView) findViewById(R.id.slidLinearLayout);
        listView = (ListView) findViewById(R.id.listView);

        btnAplly = findViewById(R.id.btnAplly);

        showTop = findViewById(R.id.showTop);
        orderTypeImg = findViewById(R.id.orderTypeImg);
        orderType = (TextView) findViewById(R.id.orderType);
        djbh = (TextView) findViewById(R.id.djbh);
        createTime = (TextView) findViewById(R.id.createTime);
        hsjehz = (TextView) findViewById(R.id.hsjehz);
        hjrebate = (TextView) findViewById(R.id.hjrebate);
        totalAmoumnt = (TextView) findViewById(R.id.totalAmoumnt);

        supportDiliver = (TextView) findViewById(R.id.supportDiliver);
        isSelfSupport = (TextView) findViewById(R.id.isSelfSupport);
        sumwcsl = (TextView) findViewById(R.id.sumwcsl);


        nickName = (TextView) findViewById(R.id.nickName);
        userAdress = (TextView) findViewById(R.id.userAdress);
        contactPerson = (TextView) findViewById(R.id.contactPerson);

    }

    public void init(Bundle savedInstanceState) {
        userDbManager = UserDbManager.instance(this);
        userBean = userDbManager.queryLoginBean();
        toolOfOrder = new ToolOfOrder();

        initTitle(finishBaseActivity, null, null, "订单详情");
        // Only the id of the passed bean is used; initInfo shows the cached server copy instead of
        // these fields.
        Serializable obj = getIntent().getSerializableExtra("INTENT_DATA");
        if (obj != null) {
            orderBean = (YXOrderBean) obj;
            orderID = orderBean.getOrderId();
        }
        // Without an order id there is no cache key and no request to make, so the screen closes
        // at once.
        if (TextUtils.isEmpty(orderID)) {
            showMgs("状态不对");
            finish();
        } else {
            userInterface = new UserInterface();
            normalDbManager = NormalDbManager.instance(this);
            callBack = new ReturnCallBack(this, userBean, slidLinearLayout);
            managerOfOrderJC = new ManagerOfOrderJC(this);
            // Cache key for request 190, unique per user and order. This screen's ReturnCallBack
            // keeps its own copy for storing the response.
            keyComplete = UserInterface.getInterfaceKey(
                    190,
                    userBean.getUserId() + orderID);
            // Set before startHeadTask so the first response can already be stored under the key.
            callBack.key = keyComplete;
            slidLinearLayout.setHeadSwitch(true);
            slidLinearLayout
                    .setOnStartTaskListener(new ISlideView.OnStartTaskListener() {

                        @Override
                        public void onStartHeadTask(Object... objects) {
                            BasePostBean postBean = new BasePostBean();
                            postBean.setUserId(userBean.getUserId());
                            postBean.setOrderId(orderID);

                            userInterface.requestHttp(
                                    YXOrderDetailJCActivity.this,
                                    YXOrderDetailJCActivity.this.callBack,
                                    190, postBean);
                        }

                        @Override
                        public void onStartFootTask(Object... objects) {
                            // The detail comes from a single response with no paging, so a footer
                            // pull just ends.
                            YXOrderDetailJCActivity.this.slidLinearLayout
                                    .clearFooter();
                        }
                    });
            // Triggers onStartHeadTask, which sends request 190 for this user and order.
            slidLinearLayout.startHeadTask();

            jcGoodAdapter = new YXOrdersJcGoodAdapter(this, listView, null);
            listView.setAdapter(jcGoodAdapter);
            // Draws any copy cached by an earlier visit while request 190 is still running; with
            // no cache, the fields start empty.
            updateData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        userBean = userDbManager.queryLoginBean();
        // A stored login that fails isLoginSUP closes the screen on every return to it.
        if (!ToolOfSafe.isLoginSUP(userBean)) {
            showMgs("未登录");
            finish();
        } else if (isFreshOrderDetail) {
            isFreshOrderDetail = false;
            slidLinearLayout.startHeadTask();
        }
    }

    @Override
    public void updateData(Object... objects) {
        super.updateData(objects);
        initInfo();
    }


    private void getBean() {

    }


    private void initInfo() {
        // Reset to an empty bean first, so with no cached entry every field below comes from empty
        // getters and not from the intent bean.
        orderBean = new YXOrderBean();
        String localDat = userDbManager.querySimpleData(keyComplete);
        if (!TextUtils.isEmpty(localDat)) {
            orderBean = (YXOrderBean) orderBean.gsonToBean(localDat);
        }
        jcGoodAdapter.setData(orderBean.getOrderGoodsList(), -1, true);

        djbh.setText(orderBean.getDjbh());
        sumwcsl.setText(orderBean.getSumwcsl());

        hsjehz.setText("¥ " + orderBean.getHsjehz());
        // The total shows the same hsjehz value as the sales line.
        totalAmoumnt.setText("¥ " + orderBean.getHsjehz());
        createTime.setText(orderBean.getCreateTime());


        // Code "0" and code "2" each pick their own supplier and delivery labels; any other value,
        // including null, keeps the defaults.
        String selfSupportCode = orderBean.getIsSelfSupport();
        String support = "三德自营";
        String supportDiliv = "三德配送";
        if ("0".equals(selfSupportCode)) {
            support = "九州通";
            supportDiliv = "江苏九州通配送";
        } else if ("2".equals(selfSupportCode)) {
            support = "三德男科";
            supportDiliv = "三德男科配送";
        }
        supportDiliver.setText(supportDiliv);
        isSelfSupport.setText(support);


        //订单类型：8待开票;2,3,4,5,7待出库;6已出库;9已完成;1已清退
        String orderTypeCode = orderBean.getOrderType();
        // A null type becomes empty so the isEmpty and contains calls below cannot throw.
        if (orderTypeCode == null) {
            orderTypeCode = "";
        }
        String typeStr = null;
        ArrayList<YXGoodBean> goodsList = orderBean.getOrderGoodsList();
        // Rebates are summed as points: each item's hjrebate in yuan is multiplied by 100, so
        // items of 1.20 and 0.35 give 120 + 35 = 155; null items and null rebates are skipped.
        BigDecimal allFanLi = BigDecimal.ZERO;
        if (goodsList != null) {
            BigDecimal pointsPerYuan = new BigDecimal(100);
            for (YXGoodBean bean : goodsList) {
                if (bean != null) {
                    BigDecimal fanLi = bean.getHjrebate();
                    if (fanLi != null) {
                        fanLi = fanLi.multiply(pointsPerYuan);
                        allFanLi = allFanLi.add(fanLi);
                    }
                }
            }
        }
        // With no goods the sum stays BigDecimal.ZERO, and that zero is formatted into the same
        // message text.
        String rebatePoints = ToolOfString.getNumberString(allFanLi, 0, true);
        String hjrebateStr = null;
        LogActs.i("hjrebateOrg-->" + rebatePoints);
        // An empty type matches no branch. Otherwise the match is a substring test, so in the
        // second branch any substring of "2,3,4,5,7" matches.
        if (orderTypeCode.isEmpty()) {
            typeStr = null;
        } else if (OrdersJCFragment.OrderJCType.type1.contains(orderTypeCode)) {
            typeStr = "待开票";
            orderTypeImg.setBackgroundResource(R.drawable.yx_orderst1);
            showTop.setBackgroundColor(getResources().getColor(R.color.red));


            if (!TextUtils.isEmpty(rebatePoints)) {
                hjrebateStr = "该订单完成后奖励" + rebatePoints + "积分(100积分=1元)";
            }

        } else if (OrdersJCFragment.OrderJCType.type2.contains(orderTypeCode)) {
            typeStr = "待出库";
            orderTypeImg.setBackgroundResource(R.drawable.yx_orderst0);
            showTop.setBackgroundColor(getResources().getColor(R.color.red));
            if (!TextUtils.isEmpty(rebatePoints)) {
                hjrebateStr = "该订单完成后奖励" + rebatePoints + "积分(100积分=1元)";
            }
        } else if (OrdersJCFragment.OrderJCType.type3.contains(orderTypeCode)) {
            typeStr = "已出库";
            orderTypeImg.setBackgroundResource(R.drawable.yx_orderst2);
            showTop.setBackgroundColor(getResources().getColor(R.color.blue));
            if (!TextUtils.isEmpty(rebatePoints)) {
                hjrebateStr = "该订单完成后奖励" + rebatePoints + "积分(100积分=1元)";
            }
        } else if (OrdersJCFragment.OrderJCType.type4.contains(orderTypeCode)) {
            // Completed orders word the rebate as already awarded instead of awarded on
            // completion.
            typeStr = "已完成";
            orderTypeImg.setBackgroundResource(R.drawable.yx_orderst3);
            showTop.setBackgroundColor(getResources().getColor(R.color.blue));
            if (!TextUtils.isEmpty(rebatePoints)) {
                hjrebateStr = "该订单奖励" + rebatePoints + "积分(100积分=1元)";
            }
        } else if (OrdersJCFragment.OrderJCType.type5.contains(orderTypeCode)) {
            // Cleared orders get no rebate text, so hjrebateStr stays null.
            typeStr = "已清退";
            orderTypeImg.setBackgroundResource(R.drawable.yx_orderst3);
            showTop.setBackgroundColor(getResources().getColor(R.color.text_gray4));
        }
        // When no branch matched, typeStr is null, and the icon and banner colour keep whatever
        // they had before.
        orderType.setText(typeStr);

        // hjrebateStr is null for an empty, cleared or unmatched type; View.GONE is handed to
        // ToolOfViews together with that text.
        ToolOfViews.setText(hjrebate, hjrebateStr, View.GONE);


        // Contact details come from the logged-in user, not from the order.
        userBean = userDbManager.queryLoginBean();
        nickName.setText(userBean.getNickName());
        contactPerson.setText(userBean.getContactPerson());
        String addrStart = "收货地址：";
        String addr = addrStart + (userBean.getUserAdress() == null ? "" : userBean.getUserAdress());
        SpannableString userAdressSB = new SpannableString(addr);
        // Only the label prefix is greyed: the span runs from 0 to the prefix length, here 0 to 5,
        // leaving the address itself in the default colour.
        userAdressSB.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_gray4)), 0,
                addrStart.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        userAdress.setText(userAdressSB);

    }


    public void setActions() {
        btnAplly.setOnClickListener(this);
    }


    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btnAplly:
                // Uses the current user and this order's id; the third argument is the message
                // text handed to the manager.
                managerOfOrderJC.applyAgian(userBean.getUserId(), orderID, "已加入购物车");
                break;
            default:
                break;

        }
    }

    /**
     * Static nested callback that holds only the slide view and the cache key; the activity
     * reaches it through the TokenCallBack constructor as baseActivity.
     */
    private static class ReturnCallBack extends TokenCallBack {

        private ISlideView slideView;
        private String key;

        public ReturnCallBack(BaseActivity context, YXUserBean userBean,
                              ISlideView slideView) {
            super(context, userBean);
            this.slideView = slideView;
            // userDbManager here is the field inherited from TokenCallBack, which onBackResult
            // uses to write the cache.
            userDbManager = UserDbManager.instance(context);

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
        public void onBackResult(BaseNetBean baseNetBean,
                                 YXUserBean userBeanResult, Object dat, int type) {
            switch (type) {
                case 190:
                    // The cache is written only for a successful result, and only once key
                    // has been set by init. The old entry is deleted before the new JSON is saved.
                    if (null != dat && 1 == baseNetBean.getExecuteResult()
                            && !TextUtils.isEmpty(key)) {
                        JSONObject jsonObject = (JSONObject) dat;
                        String resultDat = jsonObject.toString();
                        userDbManager.deleteSimpleData(key);
                        userDbManager.saveSimpleData(key, resultDat);
                    }
                    break;
                default:

                    break;
            }

        }

        @Override
        public void onFailure(Integer StatusCode, String errorMsg, int type) {

            super.onFailure(StatusCode, errorMsg, type);

            // requestNum is the inherited counter; once it falls to zero or below, it is clamped
            // to zero and the refresh header is closed.
            if (requestNum <= 0) {
                requestNum = 0;
                if (null != slideView) {
                    slideView.clearHeader();
                }
            }
        }

        @Override
        public void onFinalResult(BaseNetBean baseNetBean, Object dat,
                                  String error, int type, String requestData) {


            switch (type) {
                case 190:
                    if (null != dat && 1 == baseNetBean.getExecuteResult()) {
                        // On success the screen re-reads the entry that onBackResult saved under
                        // key.
                        baseActivity.updateData();
                    }
                    break;

                default:

                    break;

            }
            // Same header cleanup as onFailure, so the header closes after a result as well as
            // after a failure.
            if (requestNum <= 0) {
                requestNum = 0;
                if (null != slideView) {
                    slideView.clearHeader();
                }
            }



        }
    }

}
