/*
 * Binds equipment entities into list rows showing name, brand, model, image, a recommend badge,
 * and a price whose visibility depends on login and certification state. For a logged-in user, the
 * UserBean saved in preferences under "userinfobean" decides whether the real price is shown or
 * replaced by a certification prompt. A tap then either shows a toast or opens AuthGuideDialog. A
 * logged-out user sees a login prompt that opens XBZLoginActivity. The FragmentManager is kept
 * only to show that dialog.
 */
package com.norneto.sandeyiliao.adapter;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wp.common.networkrequest.bean.EquipBean;
import com.wp.common.networkrequest.bean.UserBean;
import com.wp.common.util.SPUtil;
import com.wp.common.util.ToastUtil;
import com.norneto.sandeyiliao.InitApplication;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.activity.XBZLoginActivity;
import com.norneto.sandeyiliao.dialog.AuthGuideDialog;

import java.util.List;

public class ExhibitionListAdapter extends BaseQuickAdapter<EquipBean.EquipEntity,BaseViewHolder>{

    private Context context;
    /**
     * Needed by the certification-guide click to host AuthGuideDialog.
     */
    private FragmentManager fragmentManager;

    public ExhibitionListAdapter(int layoutResId, List<EquipBean.EquipEntity> data, Context context, FragmentManager fragmentManager) {
        super(R.layout.rv_item_exhibitionequip,data);
        this.context = context;
        this.fragmentManager = fragmentManager;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final EquipBean.EquipEntity equipEntity) {
        View v_divider1 = baseViewHolder.getView(R.id.v_divider1);
        // The divider is hidden for any entity whose goodsID equals that of the first item in
        // mData, so the top row has no line above it.
        if(equipEntity.goodsID.equals(mData.get(0).goodsID)){
            v_divider1.setVisibility(View.GONE);
        }else {
            v_divider1.setVisibility(View.VISIBLE);
        }
        ImageView iv_whichstatus = baseViewHolder.getView(R.id.iv_whichstatus);
        ImageView iv_goods = baseViewHolder.getView(R.id.iv_goods);
        TextView tv_name = baseViewHolder.getView(R.id.tv_name);
        TextView tv_brand = baseViewHolder.getView(R.id.tv_brand);
        TextView tv_xinghao = baseViewHolder.getView(R.id.tv_xinghao);
        TextView tv_price = baseViewHolder.getView(R.id.tv_price);
        if(equipEntity!=null){
            tv_name.setText(equipEntity.goodsName);
            tv_brand.setText("品牌："+equipEntity.goodsBrandName);
            tv_xinghao.setText("型号："+equipEntity.goodsModel);
            Glide.with(context).load(equipEntity.goodsImageUrl).placeholder(R.drawable.zhanwei_list).into(iv_goods);

            // The badge shows the tuij background only when isRecommend is non-null and not "0";
            // for example, "1" shows it.
            if(equipEntity.isRecommend==null){
                iv_whichstatus.setVisibility(View.GONE);
            }else if("0".equals(equipEntity.isRecommend)){
                iv_whichstatus.setVisibility(View.GONE);
            }else {
                iv_whichstatus.setVisibility(View.VISIBLE);
                iv_whichstatus.setBackgroundResource(R.drawable.tuij);
            }
        }

        //处理SP获取认证状态..
        if(InitApplication.instance.isLogin()){
            // Reads the cached user object on every bind, so a change to the saved state shows on
            // the next rebind.
            UserBean userInfoBean = (UserBean) SPUtil.getInstance().getPreferencesObj("userinfobean");
            // The price is shown outright unless applyType is "1" and state is "0", "1" or "3";
            // for example, applyType "2" with state "1" still takes this branch.
            if(!"1".equals(userInfoBean.getApplyType())||!("0".equals(userInfoBean.getState())||"1".equals(userInfoBean.getState())||"3".equals(userInfoBean.getState()))){//不需要
                if(!"0".equals(equipEntity.goodPrice) && !"0.00".equals(equipEntity.goodPrice)){//不需要  有价格直接显示
                    tv_price.setText("¥ "+equipEntity.goodPrice);
                    // The click listener is cleared so that a recycled row that earlier showed a
                    // prompt does not keep its handler.
                    tv_price.setOnClickListener(null);
                }else {//不需要  无价格
                    tv_price.setText("咨询报价");
                    tv_price.setOnClickListener(null);
                }
            }else {
                // A state other than "0", "1" or "3" is handled above: the price or the consult
                // text is shown directly.
                if("1".equals(userInfoBean.getState())){//需要  审核中
                    // State "1" hides the price and only shows a toast on tap.
                    tv_price.setText("认证可见");
                    tv_price.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ToastUtil.show("审核通过后可看哦~");
                        }
                    });
                }else if("0".equals(userInfoBean.getState()) || "3".equals(userInfoBean.getState())){//需要   未认证或已失败
                    // States "0" and "3" hide the price; a tap opens the certification guide
                    // dialog without a frame, using dialog_default_style.
                    tv_price.setText("认证可见");
                    tv_price.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AuthGuideDialog authGuideDialog = new AuthGuideDialog(context);
                            authGuideDialog.setStyle(DialogFragment.STYLE_NO_FRAME,R.style.dialog_default_style);
                            authGuideDialog.show(fragmentManager,"authGuideDialog");
                        }
                    });
                }
            }

        }else {//没登录
            // Logged-out users see a login prompt instead of any price, whatever the item's price
            // value.
            tv_price.setText("登录可见");
            tv_price.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, XBZLoginActivity.class);
                    context.startActivity(intent);
                }
            });
        }

    }

}
