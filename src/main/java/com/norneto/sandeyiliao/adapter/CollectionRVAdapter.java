/*
 * Binds favourite goods (CollectionBean.CollectionListBean) into rows showing an image, name,
 * brand, model and a price cell. What the price cell shows, and what a tap on it does, depends on
 * the login state from InitApplication and on the apply type and state of the UserBean stored in
 * SPUtil under "userinfobean". The cell shows a price, a login prompt that opens XBZLoginActivity,
 * a toast, or an AuthGuideDialog. The divider above a row is hidden only for the first item.
 */
package com.norneto.sandeyiliao.adapter;

import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wp.common.networkrequest.bean.CollectionBean;
import com.wp.common.networkrequest.bean.UserBean;
import com.wp.common.ui.BaseActivity;
import com.wp.common.util.SPUtil;
import com.wp.common.util.ToastUtil;
import com.norneto.sandeyiliao.InitApplication;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.activity.XBZLoginActivity;
import com.norneto.sandeyiliao.dialog.AuthGuideDialog;

import java.util.List;

public class CollectionRVAdapter extends BaseQuickAdapter<CollectionBean.CollectionListBean, BaseViewHolder> {
    private Context activity;

    public CollectionRVAdapter(int layoutResId, List<CollectionBean.CollectionListBean> data, Context activity) {
        super(R.layout.rv_item_collection, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CollectionBean.CollectionListBean collectionListBean) {
        View v_divider1 = baseViewHolder.getView(R.id.v_divider1);
        // The index comes from mData.indexOf, so duplicate items all get the first copy's index.
        int index = mData.indexOf(collectionListBean);
        if(index==0){
            v_divider1.setVisibility(View.GONE);
        }else{
            v_divider1.setVisibility(View.VISIBLE);
        }
        ImageView iv_goods = (ImageView) baseViewHolder.getView(R.id.iv_goods);
        TextView tv_name = (TextView) baseViewHolder.getView(R.id.tv_name);
        TextView tv_brand = (TextView) baseViewHolder.getView(R.id.tv_brand);
        TextView tv_xinghao = (TextView) baseViewHolder.getView(R.id.tv_xinghao);
        TextView tv_price = (TextView) baseViewHolder.getView(R.id.tv_price);
        if (collectionListBean != null) {
            tv_name.setText(collectionListBean.goodsName);
            tv_brand.setText("品牌：" + collectionListBean.goodsBrandName);
            tv_xinghao.setText("型号：" + collectionListBean.goodsModel);
            // Glide loads into the row's ImageView and shows zhanwei_list until the image arrives.
            Glide.with(activity).load(collectionListBean.goodsImageUrl)
                    .placeholder(R.drawable.zhanwei_list)//占位符
                    .into(iv_goods);
            if(InitApplication.instance.isLogin()){
                // Read only when logged in. The stored object is cast to UserBean and its getters
                // are called directly.
                UserBean userBean = (UserBean) SPUtil.getInstance().getPreferencesObj("userinfobean");
                // Apply types other than "1", and apply type "1" in a state other than "0", "1" or
                // "3", see prices. A price of "0" or "0.00" shows the quote prompt instead.
                if(!"1".equals(userBean.getApplyType())||!("0".equals(userBean.getState())||"1".equals(userBean.getState())||"3".equals(userBean.getState()))){
                    // Example: applyType "2" with goodPrice "128.00" shows "¥ 128.00", while
                    // applyType "1" with state "2" and goodPrice "0.00" shows 咨询报价.
                    if("0".equals(collectionListBean.goodPrice)||"0.00".equals(collectionListBean.goodPrice)){
                        tv_price.setText("咨询报价");
                    }else{
                        tv_price.setText("¥ "+collectionListBean.goodPrice);
                    }
                    // Clears any listener that an earlier row, bound under another branch, left on
                    // this recycled price view.
                    tv_price.setOnClickListener(null);
                }else{
                    // Reached only for applyType "1" with state "0", "1" or "3". State "1" gets
                    // only a toast, while "0" and "3" open the authentication guide.
                    if("1".equals(userBean.getState())){//审核中
                        tv_price.setText("认证可见");
                        tv_price.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ToastUtil.show("审核通过后可看哦~");
                            }
                        });
                    }else if("0".equals(userBean.getState())||"3".equals(userBean.getState())){
                        tv_price.setText("认证可见");
                        tv_price.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                AuthGuideDialog authGuideDialog = new AuthGuideDialog(activity);
                                authGuideDialog.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.dialog_default_style);
                                // The dialog needs a FragmentManager, so it is shown only when the
                                // context is a BaseActivity; with any other context the tap does
                                // nothing.
                                if(activity instanceof BaseActivity){
                                    authGuideDialog.show(((BaseActivity)activity).getFragmentManager(), "authGuideDialog");
                                }
                            }
                        });
                    }
                }
            }else{
                // Logged-out users see 登录可见, and a tap starts XBZLoginActivity from the adapter's
                // context.
                tv_price.setText("登录可见");
                tv_price.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(activity, XBZLoginActivity.class);
                        activity.startActivity(intent);
                    }
                });
            }
        }
    }
}
