/*
 * Builds and fills the rows of a goods list for a SimpleAdapter, using that adapter's inflater and
 * items. getView reuses a row through the Holder kept in its tag, and initInfo then binds the text
 * fields, the product image and a click on item3 that opens the detail page. The price label's
 * text and click action depend on whether a user is logged in and on the stored user's apply type
 * and state. isShowFlag and isAttract, set by the caller, decide which flag icon can appear.
 */
package com.norneto.sandeyiliao.logics;

import android.app.DialogFragment;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wp.common.database.beans.YXGoodBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.core.async.SyncBitmap;
import com.wp.common.networkrequest.bean.UserBean;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.adapters.SimpleAdapter;
import com.wp.common.ui.views.CornerView;
import com.wp.common.util.SPUtil;
import com.wp.common.util.ToastUtil;
import com.norneto.sandeyiliao.InitApplication;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.activity.XBZLoginActivity;
import com.norneto.sandeyiliao.activity.YXEquipDetailNativeActivity;
import com.norneto.sandeyiliao.dialog.AuthGuideDialog;

public class ManagerOfEquip {
    protected BaseActivity activity;
    protected LayoutInflater inflater;
    private SyncBitmap syncBitmap;
    private UserDbManager userDbManager;
    private SimpleAdapter simpleAdapter;
    /**
     * Defaults to true; when false, the flag image stays GONE for every row.
     */
    private boolean isShowFlag = true;

    public boolean isShowFlag() {
        return isShowFlag;
    }

    public void setShowFlag(boolean isShowFlag) {
        this.isShowFlag = isShowFlag;
    }

    /**
     * Reads simpleAdapter.inflater here, so the adapter must already have its inflater set when
     * this manager is built.
     */
    public ManagerOfEquip(BaseActivity activity, SimpleAdapter simpleAdapter) {
        this.activity = activity;
        this.simpleAdapter = simpleAdapter;
        syncBitmap = SyncBitmap.create(activity);
        userDbManager = UserDbManager.instance(activity);
        inflater = simpleAdapter.inflater;
    }

    /**
     * A convertView that has no Holder tag is not reused; a fresh row is inflated instead.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView != null) {
            holder = (Holder) convertView.getTag();
        }
        if (convertView == null || holder == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.yx_item_equipment, null);
            holder.item2 = convertView.findViewById(R.id.item2);
            holder.item3 = convertView.findViewById(R.id.item3);
            holder.flagImg = (ImageView) convertView.findViewById(R.id.flagImg);

            holder.image = (CornerView) convertView.findViewById(R.id.image);
            holder.image.setColorBack(R.color.white);

            holder.goodsName = (TextView) convertView.findViewById(R.id.goodsName);
            holder.goodsBrandName = (TextView) convertView.findViewById(R.id.goodsBrandName);
            holder.goodsModel = (TextView) convertView.findViewById(R.id.goodsModel);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            convertView.setTag(holder);
        }
        // Binding runs for recycled rows too, so initInfo must set every label, listener and
        // visibility again, or a row would keep values from the item it showed before.
        initInfo(position, holder);
        return convertView;
    }

    private void initInfo(int position, Holder holder) {
        // The adapter must hold YXGoodBean items, or this cast throws ClassCastException.
        final YXGoodBean dataBean = (YXGoodBean) simpleAdapter.getItem(position);
        holder.goodsName.setText(dataBean.getGoodsName());
        holder.goodsBrandName.setText("品牌：" + dataBean.getGoodsBrandName());
        holder.goodsModel.setText("型号：" + dataBean.getGoodsModel());
        if (InitApplication.instance.isLogin()) {
            // Precondition: a UserBean is stored under "userinfobean" whenever isLogin is true,
            // since its fields are read below without a null check.
            UserBean userBean = (UserBean) SPUtil.getInstance().getPreferencesObj("userinfobean");
            // When applyType is not "1", or the state is not "0", "1" or "3", the price is shown
            // directly: "0" or "0.00" shows the consultation text, "12.50" shows "¥ 12.50". Other
            // spellings of zero, such as "0.0", are shown as a price.
            if (!"1".equals(userBean.getApplyType()) || !("0".equals(userBean.getState()) || "1".equals(userBean.getState()) || "3".equals(userBean.getState()))) {
                if ("0".equals(dataBean.goodPrice) || "0.00".equals(dataBean.goodPrice)) {
                    holder.tv_price.setText("咨询报价");
                    // Clears any listener left on a recycled row by an earlier binding in one of
                    // the branches that attach a click.
                    holder.tv_price.setOnClickListener(null);
                } else {
                    holder.tv_price.setText("¥ "+dataBean.goodPrice);
                    holder.tv_price.setOnClickListener(null);
                }
            } else {
                // Reached only when applyType is "1" and state is "0", "1" or "3". State "1" shows
                // a toast on click, while "0" and "3" open AuthGuideDialog.
                if ("1".equals(userBean.getState())) {
                    holder.tv_price.setText("认证可见");
                    holder.tv_price.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToastUtil.show("审核通过后可看哦~");
                        }
                    });
                } else if ("0".equals(userBean.getState())||"3".equals(userBean.getState())) {
                    holder.tv_price.setText("认证可见");
                    holder.tv_price.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AuthGuideDialog authGuideDialog = new AuthGuideDialog(activity);
                            authGuideDialog.setStyle(DialogFragment.STYLE_NO_FRAME,
                                    R.style.dialog_default_style);
                            authGuideDialog.show(activity.getFragmentManager(), "authGuideDialog");
                        }
                    });
                }
            }
        } else {
            // When no user is logged in, clicking the label opens the login activity.
            holder.tv_price.setText("登录可见");
            holder.tv_price.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, XBZLoginActivity.class);
                    activity.startActivity(intent);
                }
            });
        }
        // The icon is reset to GONE, then checked as recommend, new, attract. A later match
        // replaces the background, so an item that is both recommended and new shows the new icon,
        // and attract overrides both unless isAttract is "1".
        holder.flagImg.setVisibility(View.GONE);
        if (isShowFlag) {
            if ("1".equals(dataBean.getIsRecommend())) {
                holder.flagImg.setVisibility(View.VISIBLE);
                holder.flagImg.setBackgroundResource(R.drawable.yx_goodrecommond);
            }
            if ("1".equals(dataBean.getIsNew())) {
                holder.flagImg.setVisibility(View.VISIBLE);
                holder.flagImg.setBackgroundResource(R.drawable.yx_goodnew);
            }
            if (!"1".equals(isAttract) && "1".equals(dataBean.getIsAttract())) {
                holder.flagImg.setVisibility(View.VISIBLE);
                holder.flagImg.setBackgroundResource(R.drawable.yx_goodattract);
            }
        }
        syncBitmap.display(holder.image, dataBean.getGoodsImageUrl());
        // dataBean is final, so this listener opens the item that was bound at this pass, not one
        // bound later to the same recycled row.
        holder.item3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                YXEquipDetailNativeActivity.gotoGoodsJC(activity, dataBean);
            }
        });

    }

    class Holder {
        View item2;
        ImageView flagImg;
        View item3;
        CornerView image;
        TextView goodsName;
        TextView goodsBrandName;
        TextView goodsModel;
        TextView tv_price;
    }

    public String getIsAttract() {
        return isAttract;
    }

    public void setIsAttract(String isAttract) {
        this.isAttract = isAttract;
    }

    /**
     * When "1", the attract icon is never shown; null or any other value lets items marked attract
     * show it.
     */
    private String isAttract;
}
