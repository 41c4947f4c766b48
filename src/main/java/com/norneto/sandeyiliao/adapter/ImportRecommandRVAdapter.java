/*
 * Binds product cards for a two-column recycler list. Each bind looks up the item's index in the
 * adapter data to choose its column spacers, loads the picture with a placeholder, and sets the
 * name. The price label depends on the login state and on the user object saved in preferences
 * under "userinfobean". Its click listener is set or cleared on every bind, because a recycled
 * view keeps its old listener otherwise. Tapping the card opens the goods detail screen with only
 * the goods ID filled in.
 */
package com.norneto.sandeyiliao.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wp.common.database.beans.YXGoodBean;
import com.wp.common.glide.GlideUtil;
import com.wp.common.networkrequest.bean.NewProductAndRecomandBean;
import com.wp.common.networkrequest.bean.UserBean;
import com.wp.common.util.SPUtil;
import com.wp.common.util.ToastUtil;
import com.norneto.sandeyiliao.InitApplication;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.activity.XBZLoginActivity;
import com.norneto.sandeyiliao.activity.YXEquipDetailNativeActivity;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;

public class ImportRecommandRVAdapter extends BaseQuickAdapter<NewProductAndRecomandBean,BaseViewHolder> {
    /**
     * Context used for the Glide loads and for starting the login and detail screens.
     */
    private Context activity;
    public ImportRecommandRVAdapter(int layoutResId, @Nullable List<NewProductAndRecomandBean> data, Context activity) {
        super(R.layout.rv_item_importrecommand, data);
        this.activity=activity;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final NewProductAndRecomandBean newProductAndRecomandBean) {
        AutoRelativeLayout arl_root = baseViewHolder.getView(R.id.arl_root);
        View v_left30 = baseViewHolder.getView(R.id.v_left30);
        View v_left9 = baseViewHolder.getView(R.id.v_left9);
        View v_right30 = baseViewHolder.getView(R.id.v_right30);
        ImageView iv_pic = baseViewHolder.getView(R.id.iv_pic);
        TextView tv_name = baseViewHolder.getView(R.id.tv_name);
        TextView tv_price = baseViewHolder.getView(R.id.tv_price);

        // The position is the first index in mData whose element equals this bean, so equal beans
        // share a position. Even indexes such as 0 and 2 get the left-column spacers, and odd
        // indexes such as 1 and 3 get the right-column ones.
        int position=mData.indexOf(newProductAndRecomandBean);
        // In Java, -1 % 2 is -1, so a bean that indexOf does not find is laid out as a
        // right-column item.
        if(position%2==0){//左边
            v_left9.setVisibility(View.GONE);
            v_left30.setVisibility(View.VISIBLE);
            v_right30.setVisibility(View.GONE);
        }else {//右边
            v_left9.setVisibility(View.VISIBLE);
            v_left30.setVisibility(View.GONE);
            v_right30.setVisibility(View.VISIBLE);
        }

        // The spacers are set before this check, so a null item still gets its column spacing.
        if(newProductAndRecomandBean!=null){
            GlideUtil.showImageView(activity, R.drawable.zhanwei_list,
                    newProductAndRecomandBean.picUrl,iv_pic);

            tv_name.setText(newProductAndRecomandBean.goodsName);

            // Login state comes from the application singleton, and the user object is read from
            // preferences and cast to UserBean on every bind.
            if(InitApplication.instance.isLogin()){
                UserBean userBean= (UserBean) SPUtil.getInstance().getPreferencesObj("userinfobean");
                // For apply type "1" the price is shown only in states other than "0", "1" and "3".
                // Only state "1" makes the label tappable, and the tap shows a toast.
                if("1".equals(userBean.getApplyType())&&("0".equals(userBean.getState())||"1".equals(userBean.getState())||"3".equals(userBean.getState()))){//价格改为认证可见
                    if("1".equals(userBean.getState())){
                        tv_price.setText("认证可见");
                        tv_price.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ToastUtil.show("审核通过后可看哦~");
                            }
                        });
                    }else if("0".equals(userBean.getState())||"3".equals(userBean.getState())){//未认证
                        tv_price.setText("认证可见");
                        tv_price.setOnClickListener(null);
                    }
                }else { //普通用户
                    // A price of exactly "0" or "0.00" counts as no price and shows the
                    // ask-for-quote label. Any other value is shown after the currency sign, so
                    // "12.50" becomes "¥ 12.50".
                    if(!"0".equals(newProductAndRecomandBean.goodPrice)&&!"0.00".equals(newProductAndRecomandBean.goodPrice)){
                        tv_price.setText("¥ "+newProductAndRecomandBean.goodPrice);
                        // The listener is cleared so a recycled view does not keep the toast or
                        // login handler from an earlier item.
                        tv_price.setOnClickListener(null);
                    }else {
                        tv_price.setText("咨询报价");
                        tv_price.setOnClickListener(null);
                    }
                }
            }else {//未登录
                tv_price.setText("登录可见");
                // When the user is not logged in, the label opens the login screen through the
                // stored context.
                tv_price.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent=new Intent(activity, XBZLoginActivity.class);
                        activity.startActivity(intent);
                    }
                });
            }

            // The detail screen gets a new bean that carries only this item's goods ID, captured
            // through the final parameter.
            arl_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    YXGoodBean bean=new YXGoodBean();
                    bean.setGoodsID(newProductAndRecomandBean.goodsId);
                    YXEquipDetailNativeActivity.gotoGoodsJC(activity,bean);
                }
            });
        }
    }
}
