/*
 * Shows the goods of one JC order inside a row of YXOrdersJcAdapter, either collapsed to the first
 * good or expanded to all of them. setData stores the list and the expand flag, then measures one
 * row and sets the nested ListView's height to fit every visible row, because the nested list sits
 * inside another list's row. The expand icon appears only on the last visible row of an order with
 * several goods. It toggles the state through the parent adapter's expandList and calls setData
 * again. Tapping a good opens its detail screen through YXEquipDetailActivity.getInGoodsJC.
 */
package com.norneto.sandeyiliao.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.wp.common.database.beans.YXGoodBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.core.async.SyncBitmap;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.views.CornerView;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.activity.YXEquipDetailActivity;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class YXOrdersJcGoodAdapter extends BaseAdapter {

	protected List<?> listBeans = new ArrayList<>();

	private final UserDbManager userDbManager;

	private BaseActivity baseActivity;

	/**
	 * When false, getCount shows at most one row. The flag changes only through setData or the
	 * expand click.
	 */
	boolean expandResult = false;
	YXOrdersJcAdapter ordersJcAdapter;
	private ListView listView;

	private final SyncBitmap syncBitmap;
	private final LayoutInflater inflater;

	public YXOrdersJcGoodAdapter(BaseActivity activity, ListView listView, YXOrdersJcAdapter ordersJcAdapter)

	{
		super();
		this.baseActivity = activity;
		this.listView = listView;
		this.ordersJcAdapter = ordersJcAdapter;

		syncBitmap = SyncBitmap.create(activity);
		inflater = LayoutInflater.from(activity);

		userDbManager = UserDbManager.instance(activity);
	}

	@Override
	public int getCount() {
		if (expandResult) {
			return listBeans.size();
		} else {
			// Collapsed, the list shows only the first good, or no row at all when the order has
			// no goods.
			return listBeans.size() > 0 ? 1 : 0;
		}
	}

	@Override
	public Object getItem(int position) {
		return listBeans == null ? position : listBeans.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	/**
	 * Position of the owning order row, used as the key into the parent adapter's expandList.
	 */
	int parentPosition;

	public void setData(List<?> listBeans, int position, boolean expandResult) {
		parentPosition = position;
		this.expandResult = expandResult;

		// A null list becomes an empty one, so getCount and the measuring below never see null.
		if (listBeans != null) {
			this.listBeans = listBeans;
		} else {
			this.listBeans = new ArrayList<>();
		}

		int totalHeight = 0;
		if (this.listBeans.size() > 0) {
			// Measures one freshly built row and assumes every row has that height. Example: a
			// 120px row with three goods expanded and a 2px divider gives 3*120 + 2*2 = 364px, and
			// the collapsed list gives 120px.
			View tempView = getView(0, null, listView);
			tempView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			totalHeight = tempView.getMeasuredHeight() * getCount();
		}

		// The height is written into the list's existing layout params. With no goods it becomes
		// 0, so the nested list takes no space.
		ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
		layoutParams.height =
				totalHeight + (listView.getDividerHeight() * Math.max(getCount() - 1, 0));

		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup listGroup) {

		Holder holder = null;
		if (convertView != null) {
			holder = (Holder) convertView.getTag();
		}
		if (convertView == null || holder == null || holder.item3 == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.yx_item_ordersjc_good, null);
			holder.item2 = convertView.findViewById(R.id.item2);
			holder.item3 = convertView.findViewById(R.id.item3);

			holder.lineBtm = convertView.findViewById(R.id.lineBtm);

			holder.image = (CornerView) convertView
					.findViewById(R.id.image);
			holder.image.setColorBack(R.color.divider_width);

			holder.expand = (ImageView) convertView.findViewById(R.id.expand);

			holder.spmch = (TextView) convertView.findViewById(R.id.spmch);
			holder.shengccj = (TextView) convertView.findViewById(R.id.shengccj);
			holder.dj = (TextView) convertView.findViewById(R.id.dj);
			holder.wcsl = (TextView) convertView.findViewById(R.id.wcsl);

			convertView.setTag(holder);
		}

		// The bottom line is hidden on the last visible row, which is the first good when the list
		// is collapsed.
		if (position == getCount() - 1){
			holder.lineBtm.setVisibility(View.INVISIBLE);
		}else{
			holder.lineBtm.setVisibility(View.VISIBLE);
		}

		// With one good there is nothing to expand, so the icon is removed from the layout. With
		// several goods, only the last visible row shows it.
		if (listBeans.size() > 1)
		{
			if (position ==getCount() - 1)
			{
				holder.expand.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.expand.setVisibility(View.INVISIBLE);
			}
		}
		else
		{
			holder.expand.setVisibility(View.GONE);
		}

		// 展开收起  图标
		if (expandResult) {
			holder.expand.setImageResource(R.drawable.yx_order_cp3);
		} else {
			holder.expand.setImageResource(R.drawable.yx_order_cp2);
		}
		holder.expand.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (ordersJcAdapter == null) {
					// Without a parent adapter the state is toggled locally. With one, the
					// parent's expandList decides, and its return value becomes the new flag.
					setData(listBeans,parentPosition,!expandResult);
				} else {
					expandResult = ordersJcAdapter.addExpandList(""+parentPosition);
					setData(listBeans,parentPosition,expandResult);
				}

			}
		});

		final YXGoodBean dataBean = (YXGoodBean) getItem(position);

		String dw = dataBean.getDw();
		String wcsl = dataBean.getWcsl();

		// A missing unit or quantity becomes empty text so the label never contains "null".
		// Example: quantity "3" and unit "box" give "× 3box".
		if (dw == null) {
			dw = "";
		}
		if (wcsl == null) {
			wcsl = "";
		}

		syncBitmap.display(holder.image, dataBean.getThumbnail());

		holder.shengccj.setText(dataBean.getShengccj());
		holder.spmch.setText(dataBean.getSpmc());

		holder.dj.setText("¥ " + dataBean.getDj());
		holder.wcsl.setText("× " + wcsl + dw);

		holder.item3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				YXEquipDetailActivity.getInGoodsJC(baseActivity, dataBean.getGoodsId());
			}
		});
		return convertView;
	}

	//region holder
	private class Holder {
		View item2;
		View item3;
		View lineBtm;

		CornerView image;
		ImageView expand;
		TextView spmch;
		TextView shengccj;
		TextView dj;
		TextView wcsl;
	}
	//endregion
}
