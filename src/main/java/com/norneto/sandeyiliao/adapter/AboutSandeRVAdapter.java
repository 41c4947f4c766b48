/*
 * Binds the entries of an about-screen menu into list rows. Each row shows the entry's title and
 * toggles two divider views by the entry's position modulo four, so the divider pattern repeats
 * every four items.
 */
package com.norneto.sandeyiliao.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wp.common.networkrequest.bean.AboutSandeBean;
import com.norneto.sandeyiliao.R;

import java.util.List;

public class AboutSandeRVAdapter extends BaseQuickAdapter<AboutSandeBean.MenuBean, BaseViewHolder> {
    private Context context;

    public AboutSandeRVAdapter(int layoutResId, List<AboutSandeBean.MenuBean> data, Context context) {
        super(R.layout.rv_item_aboutsande, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, AboutSandeBean.MenuBean menuBean) {
        View v_divider1 = baseViewHolder.getView(R.id.v_divider1);
        View v_divider = baseViewHolder.getView(R.id.v_divider);
        TextView tv_name = baseViewHolder.getView(R.id.tv_name);
        // The position comes from looking the bean up in the adapter's data with indexOf, which
        // matches by equals. For a bean not in the list it is -1, and since -1 % 4 is -1 in Java,
        // neither test below matches.
        int index = mData.indexOf(menuBean);
        // Example: index 0 or 4 shows v_divider1 and index 3 or 7 hides v_divider, while index 5
        // gives 1, which hides v_divider1 and shows v_divider.
        if (index % 4 == 0) {
            v_divider1.setVisibility(View.VISIBLE);
        } else {
            v_divider1.setVisibility(View.GONE);
        }
        if (index % 4 == 3){
            v_divider.setVisibility(View.GONE);
        }else {
            v_divider.setVisibility(View.VISIBLE);
        }
        if (menuBean != null){
            tv_name.setText(menuBean.title);
        }
    }
}
