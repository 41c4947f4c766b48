/*
 * Binds coupon records to list rows and shows two account totals in a header placed above the
 * rows. The constructor adds that header only when a ListView is given, and setMoney fills its two
 * fields from one bean. getView recycles row views through a Holder stored as the view's tag,
 * fills time, amount and order number from the item at that position, then sets divider lines and
 * padding by whether the row is first, last or in between, so the rows together read as one framed
 * block.
 */
package com.norneto.sandeyiliao.adapter;

import android.annotation.SuppressLint;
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
import com.norneto.sandeyiliao.R;

@SuppressLint("InflateParams")
public class YXCouponNewAdapter extends SimpleAdapter {

	private ListView listView;
	/**
	 * Header view and its two total fields; they are created only when the constructor receives a
	 * non-null ListView.
	 */
	private View headView;
	private TextView fundMoney;
	private TextView ableMoney;

	public YXCouponNewAdapter(BaseActivity baseActivity, ListView listView,
			ISlideView slideView) {
		super(baseActivity, null, null, null, null);
		this.slideView = slideView;
		this.listView = listView;
		syncBitmap = SyncBitmap.create(baseActivity);
		userDbManager = UserDbManager.instance(baseActivity);
		if (listView != null) {
			headView = inflater.inflate(R.layout.yx_item_coupontop, null);
			fundMoney = (TextView) headView.findViewById(R.id.fundMoney);
			ableMoney = (TextView) headView.findViewById(R.id.ableMoney);
			this.listView.addHeaderView(headView);
		}
	}

	/**
	 * Writes the fund total and the available total into the header, each formatted to two decimal
	 * places; call it only on an adapter built with a ListView, since only then do these fields
	 * exist.
	 */
	public void setMoney(YXCouponBean dataBean) {
		fundMoney.setText(ToolOfString.getNumberString(
				dataBean.getFundMoney(), 2, true));
		ableMoney.setText(ToolOfString.getNumberString(
				dataBean.getAbleMoney(), 2, true));
	}

	@Override
	public int getCount() {
		return super.getCount();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView != null) {
			holder = (Holder) convertView.getTag();
		}
		// A recycled view is reused only when its tag is a Holder whose time field is set;
		// otherwise a new row is inflated, its child views are looked up once, and the Holder is
		// stored as the tag.
		if (convertView == null || holder == null || holder.time == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.yx_item_couponnew, null);
			holder.line0 = convertView.findViewById(R.id.line0);
			holder.line1 = convertView.findViewById(R.id.line1);
			holder.line2 = convertView.findViewById(R.id.line2);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.money = (TextView) convertView.findViewById(R.id.money);
			holder.baoDanNum = (TextView) convertView.findViewById(R.id.baoDanNum);
			convertView.setTag(holder);
		}
		Object obj = getItem(position);
		if (obj != null) {
			YXCouponBean dataBean = (YXCouponBean) obj;
			holder.time.setText(dataBean.getTime());
			holder.money.setText("¥"+ToolOfString.getNumberString(
					dataBean.getMoney(), 2, true));
			holder.baoDanNum.setText("订单号："+dataBean.getBaoDanNum());
			
		}
		// Top padding copies the right padding on the first row only, and bottom padding copies it
		// on the last row only; in a one-row list with right padding 12, that row gets top 12 and
		// bottom 12.
		int paddingRight = convertView.getPaddingRight();
		int paddingLeft = convertView.getPaddingLeft();
		int paddingTop = paddingRight;
		int paddingBottom = 0;
		if (position == 0) {
			holder.line0.setVisibility(View.VISIBLE);
		} else {
			holder.line0.setVisibility(View.GONE);
			paddingTop = 0;
		}
		// the last item gets the closing line and bottom padding
		if (position == getCount() - 1) {
			holder.line1.setVisibility(View.VISIBLE);
			holder.line2.setVisibility(View.GONE);
			paddingBottom = paddingRight;
		} else {
			holder.line1.setVisibility(View.GONE);
			holder.line2.setVisibility(View.VISIBLE);
		}
		convertView.setPadding(paddingLeft, paddingTop, paddingRight,
				paddingBottom);
		return convertView;
	}

	class Holder {
		View line0, line1, line2;
		TextView time, money, baoDanNum;
	}

	private ISlideView slideView;

	private SyncBitmap syncBitmap;

	private UserDbManager userDbManager;

}
