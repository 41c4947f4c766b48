/*
 * Lists points records as YXCouponBean rows under a header that shows a points balance. type picks
 * the header layout: 0 for the usable balance, 1 for the activated balance; either header gets a
 * mall link if its layout has goMall. The constructor builds and attaches the header only when a
 * ListView is given, and setMoney later fills its balance, so setMoney depends on that header.
 * Each row draws separator lines and padding according to whether it is the first or last record.
 */
package com.norneto.sandeyiliao.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.wp.common.common.ToolOfString;
import com.wp.common.database.beans.YXCouponBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.core.async.SyncBitmap;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.adapters.SimpleAdapter;
import com.wp.common.ui.views.slidviews.ISlideView;
import com.wp.common.x5webview.X5WebViewActivity;
import com.norneto.sandeyiliao.InitApplication;
import com.norneto.sandeyiliao.R;

@SuppressLint("InflateParams")
public class YXIntegralAdapter extends SimpleAdapter {

    private ListView listView;
    private View headView;
    private ISlideView slideView;
    private TextView fundMoney;
    private SyncBitmap syncBitmap;
    private UserDbManager userDbManager;
    /**
     * 0 or 1; it chooses both the header layout and which balance setMoney shows.
     */
    private int type;

    public YXIntegralAdapter(BaseActivity baseActivity, ListView listView, ISlideView slideView, int type) {
        super(baseActivity, null, null, null, null);
        this.slideView = slideView;
        this.listView = listView;
        this.type = type;
        syncBitmap = SyncBitmap.create(baseActivity);
        userDbManager = UserDbManager.instance(baseActivity);
        // type must be 0 or 1 when a ListView is given, since only those cases inflate a header
        // before findViewById is called on it.
        if (listView != null) {
            switch (type) {
                case 0:
                    headView = inflater.inflate(R.layout.yx_item_integraltop, null);
                    break;
                case 1:
                    headView = inflater.inflate(R.layout.yx_item_integmoneytop, null);
                    break;
            }
            fundMoney = (TextView) headView.findViewById(R.id.fundMoney);
            View goMall = headView.findViewById(R.id.goMall);
            if (goMall != null) {
                goMall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // The user id is read at tap time, not when the header is built; it is
                        // appended after the fixed type=0 query parameter.
                        Intent intent = new Intent(activity, X5WebViewActivity.class);
                        StringBuilder sb = new StringBuilder();
                        sb.append("https://www.shop-host.example/medical/yxyxH5/Pages/AppCommon/interalShopping/interalShopping.html?type=0");
                        sb.append("&userId=").append(InitApplication.instance.getYxUserBean().getUserId());
                        intent.putExtra("normalurl", sb.toString());
                        intent.putExtra("title", "积分商城");
                        intent.putExtra("from", "18");
                        activity.startActivity(intent);
                    }
                });
            }
            // The header shifts the ListView's row positions by one, while this adapter's
            // positions still start at 0.
            this.listView.addHeaderView(headView);
        }
    }

    /**
     * The balance arrives as a string and is parsed with Integer.valueOf, so a null or non-numeric
     * value throws NumberFormatException; fundMoney exists only if a ListView was passed to the
     * constructor.
     */
    public void setMoney(YXCouponBean dataBean) {

        switch (type) {
            case 0:
                // 可用积分
                fundMoney.setText(ToolOfString.getNumberString(Integer.valueOf(dataBean.getEnableInteg()), 2, true));
                break;
            case 1:
                // 激活积分
                fundMoney.setText(ToolOfString.getNumberString(Integer.valueOf(dataBean.getActivateInteg()), 2, true));
                break;
        }

    }

    @Override
    public int getCount() {
        // Same as SimpleAdapter's count; the header is not counted, so getView's last-row test
        // matches the last record.
        return super.getCount();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Holder holder = null;
        if (convertView != null) {
            holder = (Holder) convertView.getTag();
        }
        // Rebuild unless the recycled view has this adapter's Holder with its views found.
        if (convertView == null || holder == null || holder.time == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.yx_item_couponnew, null);
            holder.line0 = convertView.findViewById(R.id.line0);
            holder.line1 = convertView.findViewById(R.id.line1);
            holder.line2 = convertView.findViewById(R.id.line2);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.money = (TextView) convertView.findViewById(R.id.money);
            holder.baoDanNum = (TextView) convertView.findViewById(R.id.baoDanNum);

            convertView.setTag(holder);
        }

        // A missing item binds as an empty YXCouponBean instead of null.
        YXCouponBean dataBean = new YXCouponBean();
        Object temp = getItem(position);
        if (temp != null) {
            dataBean = (YXCouponBean) temp;
        }

        holder.title.setText(dataBean.getTitle());
        holder.time.setText(dataBean.getCreateTime());
        holder.money.setText(dataBean.getInteg());
        holder.baoDanNum.setText(dataBean.getSketch());
        // Top and bottom padding are recomputed on every bind, while left and right are read back
        // from the view, so a reused view keeps only its side padding.
        int top = 0;
        int bottom = 0;
        int paddingRight = convertView.getPaddingRight();
        int paddingLeft = convertView.getPaddingLeft();
        // The first row shows its top line and gets top padding equal to the right padding; e.g.
        // 16 px right padding gives 16 px at the top.
        if (position == 0) {
            holder.line0.setVisibility(View.VISIBLE);
            top = paddingRight;
        } else {
            holder.line0.setVisibility(View.GONE);
        }
        // The last row swaps the inner divider line2 for the closing line1 and gets matching
        // bottom padding; a single-row list is both first and last, showing line0 and line1.
        if (position == getCount() - 1) {
            holder.line1.setVisibility(View.VISIBLE);
            holder.line2.setVisibility(View.GONE);
            bottom = paddingRight;
        } else {
            holder.line1.setVisibility(View.GONE);
            holder.line2.setVisibility(View.VISIBLE);
        }
        convertView.setPadding(paddingLeft, top, paddingRight, bottom);
        return convertView;
    }

    class Holder {
        View line0, line1, line2;
        TextView baoDanNum;
        TextView title;
        TextView time;
        TextView money;
    }

}
