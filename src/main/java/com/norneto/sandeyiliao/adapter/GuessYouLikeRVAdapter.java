/*
 * Binds the recommended-products list, alternating spacer views by position so that even and odd
 * items get different side margins. The price field depends on login and on the stored user's
 * applyType and state: it shows a prompt, a consult label or the market price. Tapping an item
 * opens the product detail screen for its goodsID.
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
import com.wp.common.networkrequest.bean.GuessYouLikeBean;
import com.wp.common.networkrequest.bean.UserBean;
import com.wp.common.util.SPUtil;
import com.wp.common.util.ToastUtil;
import com.norneto.sandeyiliao.InitApplication;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.activity.XBZLoginActivity;
import com.norneto.sandeyiliao.activity.YXEquipDetailNativeActivity;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;

public class GuessYouLikeRVAdapter extends BaseQuickAdapter<GuessYouLikeBean.PopularProduct, BaseViewHolder> {

    private Context activity;

    /**
     * The layoutResId argument is ignored; items always use rv_item_guessyoulikeinner.
     */
    public GuessYouLikeRVAdapter(int layoutResId, @Nullable List<GuessYouLikeBean.PopularProduct> data,Context activity) {
        super(R.layout.rv_item_guessyoulikeinner, data);
        this.activity=activity;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final GuessYouLikeBean.PopularProduct popularProduct) {
        AutoRelativeLayout arl_root=baseViewHolder.getView(R.id.arl_root);
        View v_left30 = baseViewHolder.getView(R.id.v_left30);
        View v_left9 = baseViewHolder.getView(R.id.v_left9);
        View v_right30 = baseViewHolder.getView(R.id.v_right30);
        ImageView iv_pic=baseViewHolder.getView(R.id.iv_pic);
        TextView tv_name=baseViewHolder.getView(R.id.tv_name);
        TextView tv_price=baseViewHolder.getView(R.id.tv_price);

        // Even indices show v_left30 alone, and odd indices show v_left9 and v_right30. Example:
        // index 0 gets the 30 spacer on the left, index 1 gets the 9 spacer on the left and the 30
        // spacer on the right.
        int position=mData.indexOf(popularProduct);
        if(position%2==0){
            v_left9.setVisibility(View.GONE);
            v_left30.setVisibility(View.VISIBLE);
            v_right30.setVisibility(View.GONE);
        }else{
            v_left9.setVisibility(View.VISIBLE);
            v_left30.setVisibility(View.GONE);
            v_right30.setVisibility(View.VISIBLE);
        }

        if(popularProduct!=null){
            // GlideUtil is given zhanwei_list as the placeholder for smallImage.
            GlideUtil.showImageView(activity, R.drawable.zhanwei_list, popularProduct.smallImage,iv_pic);
            tv_name.setText(popularProduct.productName);

            // This reads the stored user object under "userinfobean". For applyType "1", state "1"
            // shows "认证可见" with a toast on tap. States "0" and "3" show the same text while
            // clearing the listener. Other states show the price as for other applyTypes.
            if (InitApplication.instance.isLogin()) {
                UserBean userBean= (UserBean) SPUtil.getInstance().getPreferencesObj("userinfobean");
                if("1".equals(userBean.getApplyType())&&("0".equals(userBean.getState())||"1".equals(userBean.getState())||"3".equals(userBean.getState()))){
                    if ("1".equals(userBean.getState())) {
                        tv_price.setText("认证可见");
                        tv_price.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ToastUtil.show("审核通过后可看哦~");
                            }
                        });
                    } else if ("0".equals(userBean.getState())||"3".equals(userBean.getState())) {
                        tv_price.setText("认证可见");
                        // The listener is cleared because the view may still carry one set when it
                        // was bound to another item.
                        tv_price.setOnClickListener(null);
                    }
                }else{
                    // A market price of "0" or "0.00" shows "咨询报价" instead of a price. Any other
                    // value is shown after "¥ ", with no listener.
                    if("0".equals(popularProduct.marketPrce)||"0.00".equals(popularProduct.marketPrce)){
                        tv_price.setText("咨询报价");
                        tv_price.setOnClickListener(null);
                    }else{
                        tv_price.setText("¥ "+popularProduct.marketPrce);
                        tv_price.setOnClickListener(null);
                    }
                }
            } else {//未登录
                // Logged-out users see "登录可见", and tapping the price opens XBZLoginActivity.
                tv_price.setText("登录可见");
                tv_price.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, XBZLoginActivity.class);
                        activity.startActivity(intent);
                    }
                });
            }

            arl_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only goodsID is set on the bean passed to gotoGoodsJC, which opens the
                    // detail screen from it.
                    YXGoodBean yxGoodBean=new YXGoodBean();
                    yxGoodBean.setGoodsID(popularProduct.goodsID);
                    YXEquipDetailNativeActivity.gotoGoodsJC(activity,yxGoodBean);
                }
            });
        }

    }
}
