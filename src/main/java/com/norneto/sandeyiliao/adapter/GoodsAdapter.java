/*
 * Shows the shopping cart as one list of product rows, split into an equipment group (goodsType
 * "1") and a consumables group. Each group has a checkbox header drawn on its first item.
 * Selection is kept in each bean's isselect field plus two string flags for the headers, and every
 * selection change calls back into the owning CartActivity to recalculate totals and refresh its
 * select-all control. Quantity changes from the plus and minus buttons or the typed field send the
 * new total to the server through addToCart, and each success posts NotifyCartNumChangeEvent on
 * EventBus. Headers are placed by counting equipment items, so the list must hold all equipment
 * before any consumables.
 */
package com.norneto.sandeyiliao.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wp.common.networkrequest.bean.CartBean2;
import com.wp.common.networkrequest.listener.SubscriberOnNextListener;
import com.wp.common.networkrequest.subscriber.ProgressSubscriber;
import com.wp.common.networkrequest.util.RetrofitUtil;
import com.wp.common.util.ToastUtil;
import com.norneto.sandeyiliao.InitApplication;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.activity.CartActivity;
import com.norneto.sandeyiliao.event.NotifyCartNumChangeEvent;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsAdapter extends BaseQuickAdapter<CartBean2.ProductBean, BaseViewHolder> {

    private CartActivity              context;
    /**
     * Header checkbox state for the equipment group: "0" shows the unselected icon and "1" the
     * selected one. It is written by setDeleteAll, row clicks and header clicks, and read in
     * convert when the header row is bound.
     */
    private String                    isEquipAllSelect = "0";
    /**
     * Same "0"/"1" header state for the consumables group, the items from index
     * getCurrentEquipmentSum() to the end of mData.
     */
    private String                    isHaocaiAllSelect = "0";
    /**
     * Fetched from the activity the first time the quantity field needs to hide the keyboard, then
     * kept and shared by all rows.
     */
    private InputMethodManager imm;
    /**
     * Holds the last value passed to setDeleteAll.
     */
    private                 String deleteAll         = "0";

    /**
     * The layoutResId argument is ignored; rows always use rv_item_goods. The context is cast to
     * CartActivity because the row listeners call its calculate and select-all refresh methods, so
     * passing any other Context throws ClassCastException here.
     */
    public GoodsAdapter(int layoutResId, List data,Context context) {
        super(R.layout.rv_item_goods, data);
        this.context=(CartActivity)context;
    }

    /**
     * "0" clears the selection of every item and both group flags; any other value, including
     * null, selects everything and sets both flags to "1". The list is then redrawn so row and
     * header icons match the new state.
     */
    public void setDeleteAll(String deleteAll){
        this.deleteAll=deleteAll;
        for (int i = 0; i < mData.size(); i++) {
            CartBean2.ProductBean bean = mData.get(i);
            if("0".equals(deleteAll)){
                bean.isselect=false;
            }else{
                bean.isselect=true;
            }
        }
        if("0".equals(deleteAll)){
            isEquipAllSelect = "0";
            isHaocaiAllSelect = "0";
        }else{
            isEquipAllSelect = "1";
            isHaocaiAllSelect = "1";
        }
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final CartBean2.ProductBean cartItemBean) {
        AutoRelativeLayout arl_headroot = baseViewHolder.getView(R.id.arl_headroot);
        AutoRelativeLayout arl_headselect = baseViewHolder.getView(R.id.arl_headselect);
        final ImageView iv_headisselect=baseViewHolder.getView(R.id.iv_headisselect);
        ImageView iv_shebei=baseViewHolder.getView(R.id.iv_shebei);
        TextView tv_categoryname=baseViewHolder.getView(R.id.tv_categoryname);
        AutoRelativeLayout arl_select=baseViewHolder.getView(R.id.arl_select);
        final ImageView iv_isselect=baseViewHolder.getView(R.id.iv_isselect);
        ImageView iv_goods=baseViewHolder.getView(R.id.iv_goods);
        TextView tv_name=baseViewHolder.getView(R.id.tv_name);
        TextView tv_brand=baseViewHolder.getView(R.id.tv_brand);
        TextView tv_xinghao=baseViewHolder.getView(R.id.tv_xinghao);
        final TextView tv_price=baseViewHolder.getView(R.id.tv_price);
        final AutoRelativeLayout arl_num_root=baseViewHolder.getView(R.id.arl_num_root);
        final ImageView iv_jianhao=baseViewHolder.getView(R.id.iv_jianhao);
        final EditText tv_num=baseViewHolder.getView(R.id.tv_num);
        final ImageView iv_jiahao=baseViewHolder.getView(R.id.iv_jiahao);
        View v_divider1 = baseViewHolder.getView(R.id.v_divider1);

        // The row index is found by searching mData for this bean rather than taken from the
        // holder, and every later position test uses it.
        int position = mData.indexOf(cartItemBean);
        // Recounted on each bind, so binding a row costs a pass over the whole list.
        int currentEquipmentSum = getCurrentEquipmentSum();
        // Example: with three equipment items followed by two consumables the count is 3, so
        // position 0 shows the equipment header, positions 1 and 2 hide it, position 3 shows the
        // consumables header and position 4 hides it again.
        if (position < currentEquipmentSum) {//是设备
            if (position == 0) {
                arl_headroot.setVisibility(View.VISIBLE);
                iv_shebei.setImageResource(R.drawable.shebei);
                tv_categoryname.setText("设备");
                if("0".equals(isEquipAllSelect)){
                    iv_headisselect.setImageResource(R.drawable.icon_weixuanding);
                }else{
                    iv_headisselect.setImageResource(R.drawable.icon_xuanding);
                }
            } else {
                arl_headroot.setVisibility(View.GONE);
            }
        } else {
            if (position == currentEquipmentSum){
                arl_headroot.setVisibility(View.VISIBLE);
                iv_shebei.setImageResource(R.drawable.haocai);
                tv_categoryname.setText("耗材");
                if("0".equals(isHaocaiAllSelect)){
                    iv_headisselect.setImageResource(R.drawable.icon_weixuanding);
                }else{
                    iv_headisselect.setImageResource(R.drawable.icon_xuanding);
                }
            }else{
                arl_headroot.setVisibility(View.GONE);
            }
        }
        // Only the last row drops its divider; in the example above that is position 4.
        if(position==mData.size()-1){
            v_divider1.setVisibility(View.GONE);
        }else{
            v_divider1.setVisibility(View.VISIBLE);
        }

        // Fills the row from the bean: selection icon, thumbnail, name, brand, model, price and
        // quantity.
        if(cartItemBean!=null){
            if(cartItemBean.isselect){
                iv_isselect.setBackgroundResource(R.drawable.icon_xuanding);
            }else{
                iv_isselect.setBackgroundResource(R.drawable.icon_weixuanding);
            }
            if(!TextUtils.isEmpty(cartItemBean.thumbnail)){
                // Glide shows zhanwei_list in the image view until the thumbnail has loaded.
                Glide.with(context).load(cartItemBean.thumbnail).placeholder(R.drawable.zhanwei_list).into(iv_goods);
            }
            tv_name.setText(cartItemBean.spmch);
            tv_brand.setText("品牌："+cartItemBean.brand);
            tv_xinghao.setText("型号："+cartItemBean.model);
            tv_price.setText("¥"+cartItemBean.huiytj);
            tv_num.setText(""+cartItemBean.number);
        }

        // Toggles only this item, updating its icon at once, and then brings the totals, the
        // activity's select-all control and this group's header flag in line with the new
        // selection.
        arl_select.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cartItemBean.isselect=!cartItemBean.isselect;
                if(cartItemBean.isselect){
                    iv_isselect.setBackgroundResource(R.drawable.icon_xuanding);
                }else{
                    iv_isselect.setBackgroundResource(R.drawable.icon_weixuanding);
                }
                // Totals are recalculated first, then the activity is told whether every item in
                // the whole list is now selected (refreshSelectAll2) or not (refreshSelectAll).
                context.calculate();
                if(isAllItemSelected()){
                    context.refreshSelectAll2();
                }else{
                    context.refreshSelectAll();
                }
                int currentEquipmentSum = getCurrentEquipmentSum();
                // The header flag of the clicked item's group is recomputed: the scan stops at the
                // first unselected item with "0", and "1" is set only when it reaches the group's
                // last index with that item selected. Example: equipment selections true, true,
                // false give "0" at index 2.
                if("1".equals(cartItemBean.goodsType)){//设备列表点击
                    for (int i = 0; i < currentEquipmentSum; i++) {
                        CartBean2.ProductBean bean2 = mData.get(i);
                        if (!bean2.isselect) {
                            isEquipAllSelect = "0";
                            break;
                        }
                        if (i == currentEquipmentSum - 1&&bean2.isselect) {
                            isEquipAllSelect = "1";
                        }
                    }
                }else{//耗材列表点击
                    for (int i = currentEquipmentSum; i < mData.size(); i++) {
                        CartBean2.ProductBean bean2 = mData.get(i);
                        if (!bean2.isselect) {
                            isHaocaiAllSelect = "0";
                            break;
                        }
                        if (i == mData.size()-1&&bean2.isselect) {
                            isHaocaiAllSelect = "1";
                        }
                    }
                }
                // Full redraw so the group header row, which is bound on a different item, picks
                // up the new flag.
                notifyDataSetChanged();
            }
        });

        iv_jiahao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button stays disabled until onNext2 or onFailed2 re-enables it, so repeated
                // taps cannot stack requests. The count is raised locally first, and the new total
                // is what gets sent.
                iv_jiahao.setEnabled(false);
                // The new count is kept on the bean before the request, so the rollback in
                // onFailed2 has to undo it.
                cartItemBean.number++;
                // The request always carries the absolute total, not a step: for a count of 3 it
                // sends 4. Any goodsType other than "1" is sent as "2", and type is always "2".
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("userId", InitApplication.instance.getYxUserBean().getUserId());
                    jsonObject.put("accesstoken",InitApplication.instance.getYxUserBean().getAccessToken());
                    jsonObject.put("type","2");
                    jsonObject.put("number",cartItemBean.number);
                    jsonObject.put("goodsId",cartItemBean.goodsId);
                    if("1".equals(cartItemBean.goodsType)){
                        jsonObject.put("goodsType","1");
                    }else{
                        jsonObject.put("goodsType","2");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                RetrofitUtil.getInstance().addToCart(jsonObject, new ProgressSubscriber(new SubscriberOnNextListener<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody responseBody) {

                    }

                    @Override
                    public void onFailed(ResponseBody responseBody) {

                    }

                    @Override
                    public void onNext2(String result) {
                        // Only after the server accepts the change does the shown count update,
                        // the totals get recalculated and other screens get the cart-change event.
                        ToastUtil.show("添加成功");
                        iv_jiahao.setEnabled(true);
                        tv_num.setText(""+cartItemBean.number);
                        context.calculate();
                        EventBus.getDefault().post(new NotifyCartNumChangeEvent());
                    }

                    @Override
                    public void onFailed2(String errorMessage) {
                        iv_jiahao.setEnabled(true);
                        // Undoes the local increment so the bean and the field show the count from
                        // before the tap.
                        cartItemBean.number--;
                        tv_num.setText(""+cartItemBean.number);

                    }

                }, context));

            }
        });

        iv_jianhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count cannot go below 1 through this button; at 1 only a toast is shown and
                // no request is made.
                if(cartItemBean.number==1){
                    ToastUtil.show("不能再减了哈");
                }else{
                    // As with the plus button, it is re-enabled in onNext2 or onFailed2, and the
                    // lowered count is sent as the new total.
                    iv_jianhao.setEnabled(false);
                    // Example: a count of 2 becomes 1 and 1 is sent as the new total.
                    cartItemBean.number--;
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("userId", InitApplication.instance.getYxUserBean().getUserId());
                        jsonObject.put("accesstoken",InitApplication.instance.getYxUserBean().getAccessToken());
                        jsonObject.put("type","2");
                        jsonObject.put("number",cartItemBean.number);
                        jsonObject.put("goodsId",cartItemBean.goodsId);
                        if("1".equals(cartItemBean.goodsType)){
                            jsonObject.put("goodsType","1");
                        }else{
                            jsonObject.put("goodsType","2");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    RetrofitUtil.getInstance().addToCart(jsonObject, new ProgressSubscriber(new SubscriberOnNextListener<ResponseBody>() {
                        @Override
                        public void onNext(ResponseBody responseBody) {

                        }

                        @Override
                        public void onFailed(ResponseBody responseBody) {

                        }

                        @Override
                        public void onNext2(String result) {
                            ToastUtil.show("修改成功");
                            iv_jianhao.setEnabled(true);
                            tv_num.setText(""+cartItemBean.number);
                            context.calculate();
                            EventBus.getDefault().post(new NotifyCartNumChangeEvent());
                        }

                        @Override
                        public void onFailed2(String errorMessage) {
                            iv_jianhao.setEnabled(true);
                            // Restores the count lowered before the request.
                            cartItemBean.number++;
                            tv_num.setText(""+cartItemBean.number);

                        }

                    }, context));
                }
            }
        });

        // Only the Done action is handled. An empty entry or one starting with "0" is rejected and
        // the field reset to the bean's count; any other entry is sent as the new total. Every
        // branch first hides the keyboard.
        tv_num.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean isToRequest=false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String typedNumber=tv_num.getText().toString().trim();
                    if(TextUtils.isEmpty(typedNumber)){
                        ToastUtil.show("不能再减少了哦~");
                        // To close the keyboard, focus moves to the row's container and the
                        // keyboard is hidden from the window of whatever view now has focus, but
                        // only when the input method reports it is active.
                        if(imm==null){
                            imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        }
                        boolean isOpen = imm.isActive();
                        if(isOpen){
                            arl_num_root.requestFocus();
                            imm.hideSoftInputFromWindow(context.getCurrentFocus()
                                            .getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                        tv_num.setText(""+cartItemBean.number);
                    }else{
                        // Entries such as "0" or "05" land here, so a typed quantity of zero is
                        // never sent.
                        if(typedNumber.startsWith("0")){
                            ToastUtil.show("请输入正确的数量");
                            if(imm==null){
                                imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                            }
                            boolean isOpen = imm.isActive();
                            if(isOpen){
                                arl_num_root.requestFocus();
                                imm.hideSoftInputFromWindow(context.getCurrentFocus()
                                                .getWindowToken(),
                                        InputMethodManager.HIDE_NOT_ALWAYS);
                            }
                            tv_num.setText(""+cartItemBean.number);
                        }else{
                            if(imm==null){
                                imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                            }
                            boolean isOpen = imm.isActive();
                            if(isOpen){
                                arl_num_root.requestFocus();
                                imm.hideSoftInputFromWindow(context.getCurrentFocus()
                                                .getWindowToken(),
                                        InputMethodManager.HIDE_NOT_ALWAYS);
                            }
                            // The field is disabled while the request runs and re-enabled in onNext2
                            // or onFailed2.
                            tv_num.setEnabled(false);
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("userId", InitApplication.instance.getYxUserBean().getUserId());
                                jsonObject.put("accesstoken",InitApplication.instance.getYxUserBean().getAccessToken());
                                jsonObject.put("type","2");
                                // The trimmed text is sent as a string. Unlike the plus and minus
                                // buttons, the bean's number stays as it was until the server
                                // confirms.
                                jsonObject.put("number",tv_num.getText().toString().trim());
                                jsonObject.put("goodsId",cartItemBean.goodsId);
                                if("1".equals(cartItemBean.goodsType)){
                                    jsonObject.put("goodsType","1");
                                }else{
                                    jsonObject.put("goodsType","2");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            RetrofitUtil.getInstance().addToCart(jsonObject, new ProgressSubscriber(new SubscriberOnNextListener<ResponseBody>() {
                                @Override
                                public void onNext(ResponseBody responseBody) {

                                }

                                @Override
                                public void onFailed(ResponseBody responseBody) {

                                }

                                @Override
                                public void onNext2(String result) {
                                    ToastUtil.show("修改成功");
                                    tv_num.setEnabled(true);
                                    tv_num.setText(""+tv_num.getText().toString().trim());
                                    // The confirmed text becomes the bean's count, which calculate
                                    // then uses.
                                    cartItemBean.number=Integer.parseInt(tv_num.getText().toString().trim());
                                    context.calculate();
                                    EventBus.getDefault().post(new NotifyCartNumChangeEvent());
                                }

                                @Override
                                public void onFailed2(String errorMessage) {
                                    tv_num.setEnabled(true);
                                    // The bean still holds the old count, so the field simply
                                    // shows it again.
                                    tv_num.setText(""+cartItemBean.number);

                                }

                            }, context));
                            isToRequest=true;
                        }
                    }
                }
                // True only when a request was sent, which marks the Done action as consumed.
                // Every other case returns false and is left to the default editor handling.
                return isToRequest;
            }
        });

        // The header is bound to the group's first item, so that item's goodsType decides which
        // group the click flips. Every item in the group then takes the new flag value, the list
        // is redrawn, and the activity's select-all control and totals are updated.
        arl_headselect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if("1".equals(cartItemBean.goodsType)){//设备列表点击
                    if("0".equals(isEquipAllSelect)){
                        isEquipAllSelect="1";
                    }else{
                        isEquipAllSelect = "0";
                    }
                    int currentEquipmentSum = getCurrentEquipmentSum();
                    for (int i = 0; i < currentEquipmentSum; i++) {
                        CartBean2.ProductBean bean = mData.get(i);
                        if("0".equals(isEquipAllSelect)){
                            bean.isselect=false;
                        }else{
                            bean.isselect=true;
                        }
                    }
                    notifyDataSetChanged();
                    if(isAllItemSelected()){
                        context.refreshSelectAll2();
                    }else{
                        context.refreshSelectAll();
                    }
                    context.calculate();
                }else{//耗材列表点击
                    if("0".equals(isHaocaiAllSelect)){
                        isHaocaiAllSelect="1";
                    }else{
                        isHaocaiAllSelect = "0";
                    }
                    int currentEquipmentSum = getCurrentEquipmentSum();
                    // Runs from the first consumables index through the last item; an empty
                    // consumables group runs no iterations.
                    for (int i = currentEquipmentSum; i <= mData.size() - 1; i++) {
                        CartBean2.ProductBean bean = mData.get(i);
                        if("0".equals(isHaocaiAllSelect)){
                            bean.isselect=false;
                        }else{
                            bean.isselect=true;
                        }
                    }
                    notifyDataSetChanged();
                    if(isAllItemSelected()){
                        context.refreshSelectAll2();
                    }else{
                        context.refreshSelectAll();
                    }
                    context.calculate();
                }
            }
        });
    }

    /**
     * True when no item is unselected, which includes an empty list.
     */
    private boolean isAllItemSelected() {
        boolean selected = true;
        for (int i = 0; i < mData.size(); i++) {
            CartBean2.ProductBean bean = mData.get(i);
            if(!bean.isselect){
                selected=false;
                break;
            }
        }
        return selected;
    }

    /**
     * Counts goodsType "1" items across the whole list. Since equipment comes first, this count is
     * also the index of the first consumables item.
     */
    private int getCurrentEquipmentSum(){
        int equipmentSum=0;
        for (int i = 0; i < mData.size(); i++) {
            CartBean2.ProductBean bean = mData.get(i);
            if("1".equals(bean.goodsType)){
                equipmentSum++;
            }
        }
        return equipmentSum;
    }
}
