/*
 * Builds an order confirmation screen from the cart items passed in the launching Intent and
 * submits the selected ones as a single order. onCreate splits the selected items into an
 * equipment group (goodsType "1") and a consumable group and totals each with BigDecimal.
 * findViews then wires a RecyclerView and a summary block for each group and calls bindData to
 * fill them from the stored user profile. onClick drives the dialogs for leaving, for choosing
 * each group's contract form and for submitting. Submission first checks the user's contract
 * state, then posts one JSON request and, on success, refreshes the cart through EventBus and
 * opens the order list.
 */
package com.norneto.sandeyiliao.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.githang.statusbar.StatusBarCompat;
import com.wp.common.networkrequest.bean.CartBean2;
import com.wp.common.networkrequest.bean.UserBean;
import com.wp.common.networkrequest.listener.SubscriberOnNextListener;
import com.wp.common.networkrequest.subscriber.ProgressSubscriber;
import com.wp.common.networkrequest.util.RetrofitUtil;
import com.wp.common.ui.BaseActivity;
import com.wp.common.util.GsonUtil;
import com.wp.common.util.SPUtil;
import com.wp.common.util.ToastUtil;
import com.norneto.sandeyiliao.InitApplication;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.adapter.ConfirmOrderRVAdapter;
import com.norneto.sandeyiliao.event.RefreshCartEvent;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both groups share one set of user fields but keep separate views, adapters and totals; the
 * fields whose names end in 2 belong to the consumable group.
 */
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {


    private AutoRelativeLayout arl_back;

    private AutoRelativeLayout arl_tipsroot;

    private AutoLinearLayout all_orderroot;
    private RecyclerView rv_equip;
    private ConfirmOrderRVAdapter confirmOrderRVAdapter;

    private TextView tv_goodsnum;
    private TextView tv_shouhuodanwei;
    private TextView tv_shouhuoren;
    private TextView tv_houhuophone;
    private TextView tv_shouhuoaddress;
    private TextView tv_goodsallprice;
    private TextView tv_postprice;
    private TextView tv_goodsyouhui;
    private TextView tv_jifenjiagnli;
    private TextView tv_orderprice1;

    private AutoRelativeLayout arl_hetongway1;
    private TextView tv_hetongway;

    private AutoLinearLayout all_orderroot2;
    private RecyclerView rv_equip2;
    private ConfirmOrderRVAdapter confirmOrderRVAdapter2;

    private TextView tv_goodsnum2;
    private TextView tv_shouhuodanwei2;
    private TextView tv_shouhuoren2;
    private TextView tv_houhuophone2;
    private TextView tv_shouhuoaddress2;
    private TextView tv_goodsallprice2;
    private TextView tv_postprice2;
    private TextView tv_goodsyouhui2;
    private TextView tv_jifenjiagnli2;
    private TextView tv_orderprice12;

    private AutoRelativeLayout arl_hetongway12;
    private TextView tv_hetongway2;

    //支付金额合计栏
    private TextView tv_bottomprice;
    private TextView tv_submit;


    /**
     * Grand total taken as-is from the Intent extra "allprice" and shown only in the bottom bar;
     * it is not recomputed from the two group totals.
     */
    private String allPrice;
    /**
     * Full item list from the Intent, including unselected items; only entries with isselect set
     * are used anywhere else.
     */
    private List<CartBean2.ProductBean> list;
    /**
     * Every selected item regardless of group; this is the list sent as orderList on submit.
     */
    private List<CartBean2.ProductBean> selectedList=new ArrayList<>();
    /**
     * Selected items whose goodsType is exactly "1"; backs the first RecyclerView and decides
     * whether contractType is sent.
     */
    private List<CartBean2.ProductBean> selectedEquipList=new ArrayList<>();
    /**
     * Selected items with any other goodsType, including null; backs the second RecyclerView and
     * decides whether contractTypeConsumable is sent.
     */
    private List<CartBean2.ProductBean> selectedConsumableList=new ArrayList<>();
    /**
     * Plain decimal strings of each group's sum of unit price times quantity, set once in
     * onCreate.
     */
    private String equipAllPrice;
    private String consumAllPrice;

    /**
     * Profile read from SPUtil under "userinfobean"; its applyType and contractState decide which
     * contract rows and tips show and which submit checks run.
     */
    private UserBean userBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderdetail);
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#ffffff"));

        // Both extras are expected: a missing "list" makes list.size() throw, and the cast assumes
        // the serialized value is a List of ProductBean.
        allPrice = getIntent().getStringExtra("allprice");
        list = (List<CartBean2.ProductBean>)getIntent().getSerializableExtra("list");
        // The three lists must be filled here, before findViews hands the two group lists to their
        // adapters.
        for(int i=0;i<list.size();i++){
            if(list.get(i).isselect){
                selectedList.add(list.get(i));
                // Comparing the constant to the field avoids a NullPointerException when goodsType
                // is null; such items fall into the consumable group.
                if("1".equals(list.get(i).goodsType)){
                    selectedEquipList.add(list.get(i));
                }else{
                    selectedConsumableList.add(list.get(i));
                }
            }
        }
        // BigDecimal keeps prices exact and keeps the scale of huiytj: items "12.50" x 3 and "4.2"
        // x 1 give 37.50 + 4.2 = 41.70. An empty group leaves the total at ZERO, shown as "0".
        BigDecimal eqallpriceBigDecimal = BigDecimal.ZERO;
        for(int i=0;i<selectedEquipList.size();i++){
            // huiytj must be a decimal string such as "12.50"; null or non-numeric text throws
            // here and stops onCreate. number is turned into a String so the product stays in
            // BigDecimal.
            BigDecimal bigDecimal = new BigDecimal(selectedEquipList.get(i).huiytj);
            bigDecimal = bigDecimal.multiply(new BigDecimal(String.valueOf(selectedEquipList.get(i).number)));
            eqallpriceBigDecimal = eqallpriceBigDecimal.add(bigDecimal);
        }
        equipAllPrice = eqallpriceBigDecimal.toString();

        BigDecimal csallpriceBigDecimal = BigDecimal.ZERO;
        for(int i=0;i<selectedConsumableList.size();i++){
            BigDecimal bigDecimal = new BigDecimal(selectedConsumableList.get(i).huiytj);
            bigDecimal = bigDecimal.multiply(new BigDecimal(String.valueOf(selectedConsumableList.get(i).number)));
            csallpriceBigDecimal = csallpriceBigDecimal.add(bigDecimal);
        }
        consumAllPrice = csallpriceBigDecimal.toString();
        // Must be loaded before findViews, whose visibility rules and bindData depend on it; a
        // null result would throw there.
        userBean = (UserBean)SPUtil.getInstance().getPreferencesObj("userinfobean");
        // findViews also calls bindData, so after this line every view already holds its data;
        // init is empty and setActions only attaches click listeners.
        findViews();
        init(savedInstanceState);
        setActions();
    }


    @Override
    public void findViews() {
        arl_back = (AutoRelativeLayout)findViewById(R.id.arl_back);

        arl_tipsroot = (AutoRelativeLayout)findViewById(R.id.arl_tipsroot);

        all_orderroot = (AutoLinearLayout)findViewById(R.id.all_orderroot);
        rv_equip = (RecyclerView)findViewById(R.id.rv_equip);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // The equipment adapter is given selectedEquipList itself, which onCreate filled before
        // calling this method.
        confirmOrderRVAdapter = new ConfirmOrderRVAdapter(R.layout.rv_item_confirmorder,selectedEquipList,this);
        rv_equip.setLayoutManager(linearLayoutManager);
        rv_equip.setAdapter(confirmOrderRVAdapter);

        tv_goodsnum = (TextView)findViewById(R.id.tv_goodsnum);
        tv_shouhuodanwei = (TextView)findViewById(R.id.tv_shouhuodanwei);
        tv_shouhuoren = (TextView)findViewById(R.id.tv_shouhuoren);
        tv_houhuophone = (TextView)findViewById(R.id.tv_houhuophone);
        tv_shouhuoaddress = (TextView)findViewById(R.id.tv_shouhuoaddress);
        tv_goodsallprice = (TextView)findViewById(R.id.tv_goodsallprice);
        tv_postprice = (TextView)findViewById(R.id.tv_postprice);
        tv_goodsyouhui = (TextView)findViewById(R.id.tv_goodsyouhui);
        tv_jifenjiagnli = (TextView)findViewById(R.id.tv_jifenjiagnli);
        tv_orderprice1 = (TextView)findViewById(R.id.tv_orderprice1);

        arl_hetongway1 = (AutoRelativeLayout)findViewById(R.id.arl_hetongway1);
        tv_hetongway = (TextView)findViewById(R.id.tv_hetongway);


        all_orderroot2 = (AutoLinearLayout)findViewById(R.id.all_orderroot2);
        rv_equip2 = (RecyclerView)findViewById(R.id.rv_equip2);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this);
        // Same row layout as the equipment list, but fed the consumable items.
        confirmOrderRVAdapter2 = new ConfirmOrderRVAdapter(R.layout.rv_item_confirmorder,selectedConsumableList,this);
        rv_equip2.setLayoutManager(linearLayoutManager2);
        rv_equip2.setAdapter(confirmOrderRVAdapter2);

        tv_goodsnum2 = (TextView)findViewById(R.id.tv_goodsnum2);
        tv_shouhuodanwei2 = (TextView)findViewById(R.id.tv_shouhuodanwei2);
        tv_shouhuoren2 = (TextView)findViewById(R.id.tv_shouhuoren2);
        tv_houhuophone2 = (TextView)findViewById(R.id.tv_houhuophone2);
        tv_shouhuoaddress2 = (TextView)findViewById(R.id.tv_shouhuoaddress2);
        tv_goodsallprice2 = (TextView)findViewById(R.id.tv_goodsallprice2);
        tv_postprice2 = (TextView)findViewById(R.id.tv_postprice2);
        tv_goodsyouhui2 = (TextView)findViewById(R.id.tv_goodsyouhui2);
        tv_jifenjiagnli2 = (TextView)findViewById(R.id.tv_jifenjiagnli2);
        tv_orderprice12 = (TextView)findViewById(R.id.tv_orderprice12);

        arl_hetongway12 = (AutoRelativeLayout)findViewById(R.id.arl_hetongway12);
        tv_hetongway2 = (TextView)findViewById(R.id.tv_hetongway2);

        tv_bottomprice = (TextView)findViewById(R.id.tv_bottomprice);
        tv_submit = (TextView)findViewById(R.id.tv_submit);

        // applyType "3" hides the tips bar and both contract-form rows, so such users cannot
        // choose a contract form; submit then sends "2" for each non-empty group.
        if("3".equals(userBean.getApplyType())){
            arl_tipsroot.setVisibility(View.GONE);
            arl_hetongway1.setVisibility(View.GONE);
            arl_hetongway12.setVisibility(View.GONE);
        }else{
            /*认证状态(2	已完成)、（0	审批中）不显示，其他显示认证按钮*/
            if("2".equals(userBean.getContractState())||"0".equals(userBean.getContractState())){
                arl_tipsroot.setVisibility(View.GONE);
            }else{
                arl_tipsroot.setVisibility(View.VISIBLE);
            }
            // For every applyType other than "3" both contract rows are shown, though only
            // applyType "2" makes the choice count on submit.
            arl_hetongway1.setVisibility(View.VISIBLE);
            arl_hetongway12.setVisibility(View.VISIBLE);
        }

        // A group with no selected items hides its whole section; with both groups empty, neither
        // section shows.
        if(selectedEquipList.size()==0){
            all_orderroot.setVisibility(View.GONE);
        }else{
            all_orderroot.setVisibility(View.VISIBLE);
        }

        if(selectedConsumableList.size()==0){
            all_orderroot2.setVisibility(View.GONE);
        }else{
            all_orderroot2.setVisibility(View.VISIBLE);
        }


        // Called last because it writes into the TextViews found above.
        bindData();
    }

    /**
     * Fills both summary blocks: the item count as the sum of number, the recipient fields from
     * the stored profile, the group total as both goods price and order price, and the sum of
     * integral as points. Example: quantities 2 and 3 show 共5件商品.
     */
    private void bindData() {
        int eqcount=0;
        for(int i=0;i<selectedEquipList.size();i++){
            eqcount = eqcount + selectedEquipList.get(i).number;
        }
        tv_goodsnum.setText("共"+eqcount+"件商品");

        // Reads the profile again from SPUtil into a local that shadows the field; both come from
        // the same key.
        UserBean userBean = (UserBean)SPUtil.getInstance().getPreferencesObj("userinfobean");
        tv_shouhuodanwei.setText(userBean.getNickName());
        tv_shouhuoren.setText(userBean.getTakePerson());
        tv_houhuophone.setText(userBean.getTakePhone());
        tv_shouhuoaddress.setText(userBean.getUserAddress());

        tv_goodsallprice.setText("¥ "+equipAllPrice);
        int eqjifen=0;
        for(int i=0;i<selectedEquipList.size();i++){
            // integral must parse as an int; a null or decimal string throws NumberFormatException
            // and the screen fails to open.
            eqjifen = eqjifen + Integer.parseInt(selectedEquipList.get(i).integral);
        }
        tv_jifenjiagnli.setText(""+eqjifen);
        tv_orderprice1.setText("¥ "+equipAllPrice);


        int cscount=0;
        for(int i=0;i<selectedConsumableList.size();i++){
            cscount = cscount + selectedConsumableList.get(i).number;
        }
        tv_goodsnum2.setText("共"+cscount+"件商品");

        tv_shouhuodanwei2.setText(userBean.getNickName());
        tv_shouhuoren2.setText(userBean.getTakePerson());
        tv_houhuophone2.setText(userBean.getTakePhone());
        tv_shouhuoaddress2.setText(userBean.getUserAddress());

        tv_goodsallprice2.setText("¥ "+consumAllPrice);
        int csjifen=0;
        for(int i=0;i<selectedConsumableList.size();i++){
            csjifen = csjifen + Integer.parseInt(selectedConsumableList.get(i).integral);
        }
        tv_jifenjiagnli2.setText(""+csjifen);
        tv_orderprice12.setText("¥ "+consumAllPrice);

        // The bottom bar shows the caller's total, not equipAllPrice plus consumAllPrice.
        tv_bottomprice.setText("¥ "+allPrice);
    }

    /**
     * Nothing to set up here: onCreate has already split and totalled the items before the views
     * are found.
     */
    @Override
    public void init(Bundle savedInstanceState) {
    }

    @Override
    public void setActions() {
        arl_back.setOnClickListener(this);
        arl_hetongway1.setOnClickListener(this);
        arl_hetongway12.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.arl_back:
                // Leaving asks for confirmation; only the positive button finishes, the negative
                // one just closes the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(OrderDetailActivity.this);
                builder.setTitle( "" );
                builder.setMessage( "便宜不等人，真的要取消吗~" );
                builder.setPositiveButton( "去意已决", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                } );
                builder.setNegativeButton( "我再想想", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.show();
                break;
            case R.id.arl_hetongway1:
                // Cannot be dismissed by back or an outside tap, so the user leaves through the 确定
                // button, which has no listener and only closes the dialog.
                AlertDialog.Builder builder2 = new AlertDialog.Builder(OrderDetailActivity.this);
                builder2.setCancelable(false);
                builder2.setTitle( "请选择合同的签订方式" );

                final String[] items = {"电子合同","纸质合同"};
                int checkedItem;
                // Preselects from the row's current label: 0 when it reads 电子合同 after trimming,
                // otherwise 1, so any other initial text from the layout maps to the paper choice.
                if("电子合同".equals(tv_hetongway.getText().toString().trim())){
                    checkedItem = 0;
                }else{
                    checkedItem = 1;
                }
                builder2.setSingleChoiceItems(items, checkedItem,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Each tap writes the choice straight into the label, so the label
                                // is the only stored state of the choice and submit reads it back.
                                tv_hetongway.setText(items[which]);
                            }
                        });
                builder2.setPositiveButton( "确定", null);
                builder2.show();
                break;
            case R.id.arl_hetongway12:
                // Same picker as above, for the consumable group's label.
                AlertDialog.Builder builder3 = new AlertDialog.Builder(OrderDetailActivity.this);
                builder3.setCancelable(false);
                builder3.setTitle( "请选择合同的签订方式" );

                final String[] items3 = {"电子合同","纸质合同"};
                int checkedItem2;
                if("电子合同".equals(tv_hetongway2.getText().toString().trim())){
                    checkedItem2 = 0;
                }else{
                    checkedItem2 = 1;
                }
                builder3.setSingleChoiceItems(items3, checkedItem2,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                tv_hetongway2.setText(items3[which]);
                            }
                        });
                builder3.setPositiveButton( "确定", null);
                builder3.show();
                break;
            case R.id.tv_submit:
                // Each non-empty group that chose electronic contracts under applyType "2" is
                // checked against contractState. The first failing check shows a dialog and
                // returns before the confirmation dialog, so nothing is sent; the equipment group
                // is checked first.
                if(selectedEquipList.size()!=0){
                    if("2".equals(userBean.getApplyType())){
                        if("电子合同".equals(tv_hetongway.getText().toString())){
                            //电子合同,
                            if("404".equals(userBean.getContractState())||"3".equals(userBean.getContractState())){
                                //弹框提示,未认证(404)/不通过(3),去认证,取消
                                showDialog1();
                                return;
                            }
                            // States 0 and 1 both block with the same dialog; any other state,
                            // such as 2, passes.
                            if("0".equals(userBean.getContractState())){
                                //弹框提示,审核中(0),无法选择电子合同
                                showDialog2();
                                return;
                            }
                            if("1".equals(userBean.getContractState())){
                                //弹框提示,审核中(1),无法选择电子合同
                                showDialog2();
                                return;
                            }
                        }
                    }
                }

                if(selectedConsumableList.size()!=0){
                    if("2".equals(userBean.getApplyType())){
                        if("电子合同".equals(tv_hetongway2.getText().toString())){
                            //电子合同,
                            if("404".equals(userBean.getContractState())||"3".equals(userBean.getContractState())){
                                //弹框提示,未认证(404)/不通过(3),去认证,取消
                                showDialog1();
                                return;
                            }
                            if("0".equals(userBean.getContractState())){
                                //弹框提示,审核中(0),无法选择电子合同
                                showDialog2();
                                return;
                            }
                            if("1".equals(userBean.getContractState())){
                                //弹框提示,审核中(1),无法选择电子合同
                                showDialog2();
                                return;
                            }
                        }
                    }
                }

                // Reached only when every check above passed or did not apply.
                AlertDialog.Builder builder10 = new AlertDialog.Builder(OrderDetailActivity.this);
                builder10.setCancelable(false);
                builder10.setMessage( "确认提交订单吗？" );
                builder10.setPositiveButton( "确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // userId and accesstoken come from InitApplication's user bean, not from
                        // the SPUtil profile used for the checks.
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("userId",InitApplication.instance.getYxUserBean().getUserId());
                            jsonObject.put("accesstoken",InitApplication.instance.getYxUserBean().getAccessToken());
                            /**
                            * 合同类型:传入1(电子合同)或2(纸质合同) 默认为2
                            contractType 设备类合同类型,contractTypeConsumable 耗材类合同类型
                            */

                            if(selectedEquipList.size()!=0){
                                // contractType is included only when the equipment group is
                                // non-empty: "1" when applyType is "2" and the label is anything
                                // but 纸质合同, otherwise "2".
                                if("2".equals(userBean.getApplyType())){
                                    if("纸质合同".equals(tv_hetongway.getText().toString())){
                                        jsonObject.put("contractType","2");
                                    }else{
                                        jsonObject.put("contractType","1");
                                    }
                                }else{
                                    jsonObject.put("contractType","2");
                                }
                            }
                            // Same rule for the consumable group under contractTypeConsumable;
                            // with both groups non-empty, both keys are sent.
                            if(selectedConsumableList.size()!=0){
                                if("2".equals(userBean.getApplyType())){
                                    if("纸质合同".equals(tv_hetongway2.getText().toString())){
                                        jsonObject.put("contractTypeConsumable","2");
                                    }else{
                                        jsonObject.put("contractTypeConsumable","1");
                                    }
                                }else{
                                    jsonObject.put("contractTypeConsumable","2");
                                }
                            }
                            // Items from both groups go into one orderList; each element is the
                            // Gson JSON text of the item, added as a string rather than a nested
                            // object.
                            JSONArray jsonArray = new JSONArray();
                            for (CartBean2.ProductBean cartItemBean:selectedList) {
                                jsonArray.put(GsonUtil.GsonToString(cartItemBean));
                            }
                            jsonObject.put("orderList",jsonArray);
                        } catch (JSONException e) {
                            // A JSONException here is only logged; the request below is still sent
                            // with whatever keys were already put.
                            e.printStackTrace();
                        }
                        // ProgressSubscriber receives this activity as its second argument; only
                        // onNext2 and onFailed2 act on the reply, while onNext and onFailed are
                        // left empty.
                        RetrofitUtil.getInstance().submitOrder(jsonObject,new ProgressSubscriber<ResponseBody>(new SubscriberOnNextListener<ResponseBody>() {
                            @Override
                            public void onNext(ResponseBody responseBody) {

                            }

                            @Override
                            public void onFailed(ResponseBody responseBody) {

                            }

                            @Override
                            public void onNext2(String result) {
                                ToastUtil.show("订单提交成功");
                                // Posted before finish so that subscribers to RefreshCartEvent can
                                // reload the cart.
                                EventBus.getDefault().post(new RefreshCartEvent());

                                // This screen finishes right after starting the order list, so
                                // back does not return to an already submitted order.
                                Intent intent = new Intent(OrderDetailActivity.this,MyOrderActivity.class);
                                // Opens the order list on its first tab (position 1).
                                intent.putExtra("tabposition",1);
                                startActivity(intent);

                                finish();
                            }

                            @Override
                            public void onFailed2(String result) {
                                try {
                                    JSONObject jsonObject1 = new JSONObject(result);
                                    // optString yields an empty string when executeMessage is
                                    // absent; a result that is not JSON is only logged and no
                                    // toast is shown.
                                    String executeMessage = jsonObject1.optString("executeMessage");
                                    ToastUtil.show(executeMessage);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        },OrderDetailActivity.this));
                    }
                } );
                builder10.setNegativeButton( "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                } );
                builder10.show();
                break;
        }
    }


    /**
     * Shown for contractState 404 or 3. 立即认证 opens ElectronicContractAuthActivity on top of this
     * screen without finishing it, and 取消 just closes the dialog.
     */
    private void showDialog1(){
        AlertDialog.Builder builder4 = new AlertDialog.Builder(OrderDetailActivity.this);
        builder4.setCancelable(false);
        builder4.setTitle( "电子合同认证" );
        builder4.setMessage( "请您先进行电子合同认证\n电子合同认证通过后才能使用" );
        builder4.setPositiveButton( "立即认证", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(OrderDetailActivity.this,ElectronicContractAuthActivity.class);
                startActivity(intent);
            }
        } );
        builder4.setNegativeButton( "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        } );
        builder4.show();
    }
    /**
     * Shown for contractState 0 or 1; its only button closes the dialog and the order stays
     * unsubmitted.
     */
    private void showDialog2(){
        AlertDialog.Builder builder5 = new AlertDialog.Builder(OrderDetailActivity.this);
        builder5.setCancelable(false);
        builder5.setTitle( "资料认证中" );
        builder5.setMessage( "您目前无法使用电子合同功能" );
        builder5.setPositiveButton( "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        } );
        builder5.show();
    }
}
