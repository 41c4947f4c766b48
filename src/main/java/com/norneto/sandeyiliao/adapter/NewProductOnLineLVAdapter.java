/*
 * Fills a ListView of newly listed goods using the convert-view holder pattern. A row is inflated
 * once, its views are cached in a ViewHolder kept as the row's tag, and later binds reuse that
 * holder. Each bind sets the divider, a click that opens the goods detail screen, the picture with
 * a placeholder, the recommend badge, the text lines, and a price label chosen from login state
 * and the saved user object. The row count follows the list passed in, which is held by reference,
 * so changes to it appear after the adapter is notified.
 */
package com.norneto.sandeyiliao.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.wp.common.database.beans.YXGoodBean;
import com.wp.common.networkrequest.bean.ImportRecommandBean;
import com.wp.common.networkrequest.bean.UserBean;
import com.wp.common.util.SPUtil;
import com.wp.common.util.ToastUtil;
import com.norneto.sandeyiliao.InitApplication;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.activity.XBZLoginActivity;
import com.norneto.sandeyiliao.activity.YXEquipDetailNativeActivity;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;

public class NewProductOnLineLVAdapter extends BaseAdapter {
    private Context activity;
    /**
     * Kept without copying. getCount reads its size, so it must not be null.
     */
    private List<ImportRecommandBean.NewProductBean> list;
    public NewProductOnLineLVAdapter(Context activity, List<ImportRecommandBean.NewProductBean> list) {
        this.activity=activity;
        this.list=list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        // convertView is null for a new row, and a reused row carries its holder in its tag, so
        // the tag has to be set whenever a row is inflated.
        if(convertView==null){
            convertView=View.inflate(activity, R.layout.rv_item_exhibitionequip,null);
            viewHolder=new ViewHolder();

            viewHolder.root=convertView.findViewById(R.id.root);
            viewHolder.iv_goods=convertView.findViewById(R.id.iv_goods);
            viewHolder.iv_whichstatus=convertView.findViewById(R.id.iv_whichstatus);
            viewHolder.tv_name=convertView.findViewById(R.id.tv_name);
            viewHolder.tv_brand=convertView.findViewById(R.id.tv_brand);
            viewHolder.tv_xinghao=convertView.findViewById(R.id.tv_xinghao);
            viewHolder.tv_price=convertView.findViewById(R.id.tv_price);
            viewHolder.v_divider1=convertView.findViewById(R.id.v_divider1);

            convertView.setTag(viewHolder);
        }else {
            viewHolder= (ViewHolder) convertView.getTag();
        }

        // The divider is set in both branches because a reused row may have come from another
        // position. Only the first row hides it.
        if(position==0){
            viewHolder.v_divider1.setVisibility(View.GONE);
        }else {
            viewHolder.v_divider1.setVisibility(View.VISIBLE);
        }


        // ListView asks only for positions below getCount, so list.get stays within the list.
        final ImportRecommandBean.NewProductBean newProductBean=list.get(position);

        // A new listener is made on each bind and captures this row's bean, replacing the one from
        // the row's earlier item.
        viewHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               YXGoodBean bean=new YXGoodBean();
               bean.setGoodsID(newProductBean.goodsId);
               YXEquipDetailNativeActivity.gotoGoodsJC(activity,bean);
            }
        });

        Glide.with(activity)
                .load(newProductBean.picUrl)
                .placeholder(R.drawable.zhanwei_list)
                .into(viewHolder.iv_goods);

        // The badge shows for any isRecommend value other than null and "0", so "1" or any other
        // string shows it.
        if(newProductBean.isRecommend==null){
            viewHolder.iv_whichstatus.setVisibility(View.GONE);
        }else {
            if("0".equals(newProductBean.isRecommend)){//不推荐
                viewHolder.iv_whichstatus.setVisibility(View.GONE);
            }else {//推荐
                viewHolder.iv_whichstatus.setVisibility(View.VISIBLE);
                viewHolder.iv_whichstatus.setBackgroundResource(R.drawable.tuij);
            }
        }

        viewHolder.tv_name.setText(newProductBean.goodsName);
        // Brand and model are shown with text labels in front of the value.
        viewHolder.tv_brand.setText("品牌："+newProductBean.goodsBrand);
        viewHolder.tv_xinghao.setText("型号："+newProductBean.goodsModel);

        // The user object is read from preferences on each bind. For apply type "1" the price
        // stays hidden in states "0", "1" and "3", and only state "1" makes the label show a toast.
        if(InitApplication.instance.isLogin()){
            // The user object is cast from the preferences entry "userinfobean" on every bind.
            UserBean userBean= (UserBean) SPUtil.getInstance().getPreferencesObj("userinfobean");
            if("1".equals(userBean.getApplyType())&&("1".equals(userBean.getState())||"0".equals(userBean.getState())||"3".equals(userBean.getState()))){//价格改为认证可见
                if("1".equals(userBean.getState())){
                    viewHolder.tv_price.setText("认证可见");
                    viewHolder.tv_price.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ToastUtil.show("审核通过后可看哦~");
                        }
                    });
                }else if("0".equals(userBean.getState())||"3".equals(userBean.getState())){//未认证
                    viewHolder.tv_price.setText("认证可见");
                    viewHolder.tv_price.setOnClickListener(null);
                }
            }else {//普通用户
                // A price of exactly "0" or "0.00" shows the ask-for-quote label. Any other value
                // is shown after the currency sign, so "35" becomes "¥ 35".
                if(!"0".equals(newProductBean.goodPrice)&&!"0.00".equals(newProductBean.goodPrice)){
                    viewHolder.tv_price.setText("¥ "+newProductBean.goodPrice);
                    viewHolder.tv_price.setOnClickListener(null);
                }else {
                    viewHolder.tv_price.setText("咨询报价");
                    viewHolder.tv_price.setOnClickListener(null);
                }
            }
        }else {//未登录

            viewHolder.tv_price.setText("登录可见");
            // When the user is not logged in, tapping the label starts the login screen from the
            // stored context.
            viewHolder.tv_price.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(activity, XBZLoginActivity.class);
                    activity.startActivity(intent);
                }
            });
        }

        return convertView;
    }

    /**
     * Its fields match the views looked up once in getView. A holder belongs to one inflated row
     * and is reached through that row's tag.
     */
    public class ViewHolder{
        AutoRelativeLayout root;
        ImageView iv_goods;
        ImageView iv_whichstatus;
        TextView tv_name;
        TextView tv_brand;
        TextView tv_xinghao;
        TextView tv_price;
        View v_divider1;
    }
}
