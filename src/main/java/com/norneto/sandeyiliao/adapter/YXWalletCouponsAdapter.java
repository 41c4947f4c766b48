/*
 * Fills a wallet transaction list and its header. Each row shows a time, a title with an optional
 * gray order-number suffix, and a signed, colored amount chosen by the ticket type. Header views
 * are looked up on the activity, not on rows. setCashBean switches between item0 and item1 by the
 * type string and writes four amounts with two decimals. Items come from the SimpleAdapter base
 * and must be YXCashTicketBean instances.
 */
package com.norneto.sandeyiliao.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wp.common.common.ToolOfString;
import com.wp.common.database.beans.YXCashBean;
import com.wp.common.database.beans.YXCashTicketBean;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.adapters.SimpleAdapter;
import com.norneto.sandeyiliao.R;

/**
 * 我的钱包2选项, type为"1"时显示item0, 否则显示item1
 */
@SuppressLint("InflateParams")
public class YXWalletCouponsAdapter extends SimpleAdapter
{
	/**
	 * A value of "1" shows item0 in setCashBean; any other value, including null, shows item1.
	 */
	private String typeAdapter;
	private YXCashBean cashBean;
	private View item0,item1;
	private TextView ticketAmount,ableMoney,ticketWaitAmount,cashAmount;

	/**
	 * The activity's layout must contain all six ids; rows are inflated with the superclass's
	 * inflater.
	 */
	public YXWalletCouponsAdapter(BaseActivity context, String type)
	{
		super(context, null, null, null, null);
		this.typeAdapter=type;

		item0=context.findViewById(R.id.item0);
		item1=context.findViewById(R.id.item1);
		ticketAmount=(TextView)context.findViewById(R.id.ticketAmount);
		ableMoney=(TextView)context.findViewById(R.id.ableMoney);
		ticketWaitAmount=(TextView)context.findViewById(R.id.ticketWaitAmount);
		cashAmount=(TextView)context.findViewById(R.id.cashAmount);
	}


	@Override
	public int getCount() {
		return super.getCount();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		Holder holder = null;
		if (null != convertView) holder = (Holder) convertView.getTag();
		// A view with no Holder, or a Holder lacking time, is inflated fresh.
		if (null == convertView || null == holder || null == holder.time)
		{
			holder = new Holder();
			convertView = inflater.inflate(R.layout.yx_item_walletcoupons, null);

			holder.item2=convertView.findViewById(R.id.item2);
			holder.lineBottom=convertView.findViewById(R.id.lineBottom);
			holder.time=(TextView)convertView.findViewById(R.id.time);
			holder.title=(TextView)convertView.findViewById(R.id.title);
			holder.money=(TextView)convertView.findViewById(R.id.money);
			convertView.setTag(holder);
		}

		// Only the last row shows the bottom divider.
		if(position==getCount()-1){
			holder.lineBottom.setVisibility(View.VISIBLE);
		}else{
			holder.lineBottom.setVisibility(View.GONE);
		}

		Object obj=getItem(position);
		// An item that is not a YXCashTicketBean throws ClassCastException here.
		YXCashTicketBean ticketBean=(YXCashTicketBean)obj;
		holder.time.setText(ticketBean.getTime());

		String bdNum=ticketBean.getBaoDanNum();
		if(!TextUtils.isEmpty(bdNum)){
			int color= Color.GRAY;
			// For example, title "Title" and order "123" give "Title(订单号:123)". The span start
			// s.length() - end.length() equals the title length, so only the suffix turns gray and
			// 95% size.
			String end="(订单号:"+bdNum+")";
			String s=ticketBean.getTitle()+end;
			SpannableString spannableString = new SpannableString(s);
			spannableString.setSpan(new ForegroundColorSpan(color), s.length() - end.length(), s.length(),
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			spannableString.setSpan(new RelativeSizeSpan(0.95f), s.length() - end.length(), s.length(),
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			holder.title.setText(spannableString);
		}else{
			holder.title.setText(ticketBean.getTitle());
		}


		String money=ticketBean.getMoney();
		if(TextUtils.isEmpty(money)){
			holder.money.setText(null);
		}else{
			String type=ticketBean.getType();
			// Types 0, 1, 2 and 4 show "+" in red, 3 shows "-" in black, and any other type shows
			// the raw amount in gray. An empty amount clears the text instead.
			if("0".equals(type) || "1".equals(type) || "2".equals(type) || "4".equals(type)){//收入
				holder.money.setText("+"+money);
				holder.money.setTextColor(Color.RED);
			}else if("3".equals(type)){//支出
				holder.money.setText("-"+money);
				holder.money.setTextColor(Color.BLACK);
			}else{
				holder.money.setText(""+money);
				holder.money.setTextColor(Color.GRAY);
			}
		}




		return convertView;
	}

	class Holder
	{
		View item2,lineBottom;
		TextView time;
		TextView title;
		TextView money;
	}

	public YXCashBean getCashBean() {
		return cashBean;
	}
	public void setCashBean(YXCashBean cashBean) {
		this.cashBean = cashBean;

		if("1".equals(typeAdapter)){
			item0.setVisibility(View.VISIBLE);
			item1.setVisibility(View.GONE);
		}else{
			item0.setVisibility(View.GONE);
			item1.setVisibility(View.VISIBLE);
		}

		// A null bean clears all four fields; the item0/item1 switch above runs either way.
		if(null!=cashBean){
			cashAmount.setText(ToolOfString.getNumberString(cashBean.getCashAmount(), 2,true));
			ableMoney.setText(ToolOfString.getNumberString(cashBean.getAbleMoney(), 2,true));
			ticketAmount.setText(ToolOfString.getNumberString(cashBean.getTicketAmount(), 2,true));
			ticketWaitAmount.setText(ToolOfString.getNumberString(cashBean.getTicketWaitAmount(), 2,true));
		}else{
			cashAmount.setText(null);
			ableMoney.setText(null);
			ticketAmount.setText(null);
			ticketWaitAmount.setText(null);
		}
	}



}
