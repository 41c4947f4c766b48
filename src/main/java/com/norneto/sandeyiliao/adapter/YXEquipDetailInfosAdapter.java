/*
 * Shows a good's parameters as a two-level expandable list with one group per parameter and one
 * child per detail row. setGoodBean converts the bean's parameter list into the group list and
 * asks the list to redraw. The count and lookup methods read that group list and each group's
 * getParameterDetail() list. Group rows show the parameter name and an expand arrow, and child
 * rows show a name and an answer. Until setGoodBean is called the group list is null, so the list
 * shows no rows.
 */
package com.norneto.sandeyiliao.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wp.common.database.beans.YXGoodBean;
import com.wp.common.ui.BaseActivity;
import com.norneto.sandeyiliao.R;

import java.util.List;

@SuppressLint("InflateParams")
public class YXEquipDetailInfosAdapter extends BaseExpandableListAdapter {

	/**
	 * Group rows, one per parameter; null until setGoodBean fills it.
	 */
	private List<YXGoodBean> parameters; 
	/**
	 * Held only so getGoodBean can return the last bean passed to setGoodBean.
	 */
	YXGoodBean goodBean;
	private BaseActivity baseActivity;
	/**
	 * Made once from the activity and used to inflate both group and child rows.
	 */
	private final LayoutInflater inflater;
	public YXEquipDetailInfosAdapter(BaseActivity baseActivity) {
		this.baseActivity = baseActivity;
		inflater = LayoutInflater.from(baseActivity);
		
	}
	@Override
	public int getGroupCount() {
		return parameters != null ? parameters.size():0;
	}

	/**
	 * Returns 0 when there is no group at that position or the group has no detail list; otherwise
	 * the detail list's size.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		Object group = null;
		YXGoodBean bean = null;
		List<YXGoodBean> parameterDetail = null;
		group = getGroup(groupPosition);
		if(group!=null){
			bean = (YXGoodBean) group;
			parameterDetail = bean.getParameterDetail();
			if(parameterDetail!=null){
				return parameterDetail.size();
			}
		}
		return 0;
	}

	/**
	 * Returns null only when the group list is null or empty; otherwise the position must be
	 * inside the list.
	 */
	@Override
	public Object getGroup(int groupPosition) {
		return getGroupCount()>0? parameters.get(groupPosition):null;
	}

	/**
	 * Returns null when the group is missing or its detail list is null or empty; otherwise the
	 * child at that index in the group's detail list.
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		Object group = null;
		YXGoodBean bean = null;
		List<YXGoodBean> parameterDetail = null;
		group = getGroup(groupPosition);
		if(group!=null){
			bean = (YXGoodBean) group;
			parameterDetail = bean.getParameterDetail();
			if(parameterDetail!=null&&parameterDetail.size()>0){
				return parameterDetail.get(childPosition);
			}
		}
		return null;
	}

	/**
	 * Group and child ids are just their positions, and hasStableIds returns false, so the list
	 * does not rely on them to track rows across data changes.
	 */
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}
	
	@Override
	public View getGroupView(int position, boolean isExpanded, View convertView, ViewGroup viewGroup) {
		GroupHolder holder = null;
		if (convertView != null) {
			holder = (GroupHolder) convertView.getTag();
		}
		// Reuses a recycled row only if it carries a holder with a title view; otherwise it
		// inflates the group layout and caches its views in a new holder.
		if (convertView == null || holder == null || holder.title == null) {
			holder = new GroupHolder();
			convertView = inflater.inflate(R.layout.yx_item_equip_group, null);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.iv_indicator = (ImageView) convertView.findViewById(R.id.iv_indicator);
			convertView.setTag(holder);
		}
		// Assumes a group exists at this position, since the bean is used without a null check.
		Object object = getGroup(position);
		YXGoodBean groupBean = (YXGoodBean) object;

		holder.title.setText(groupBean.getParameterName());
		// The arrow is set again on every bind, so a recycled row never keeps another group's
		// expanded state.
		setIndicatorState(position, isExpanded,holder.iv_indicator);
		return convertView;
	}
	
	/**
	 * An expanded group gets ic_expand_more and a collapsed one gets ic_expand_less.
	 */
	public void setIndicatorState(int groupPosition, boolean isExpanded, ImageView iv_indicator_right) {
		if (isExpanded) {
			iv_indicator_right.setImageResource(R.drawable.ic_expand_more);
		}else{
			iv_indicator_right.setImageResource(R.drawable.ic_expand_less);
		}
	}
	

	@Override
	public View getChildView(int position, int positionChild, boolean isExpanded,View convertView, ViewGroup viewGroup) {
		GroupHolder holder = null;
		if (convertView != null) {
			holder = (GroupHolder) convertView.getTag();
		}
		// Child rows reuse the GroupHolder type but fill in answer instead of iv_indicator.
		if (convertView == null || holder == null || holder.title == null) {
			holder = new GroupHolder();
			convertView = inflater.inflate(R.layout.yx_item_equip_child, null);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.answer = (TextView) convertView.findViewById(R.id.answer);
			convertView.setTag(holder);
		}
		Object object = getChild(position, positionChild);
		YXGoodBean childBean = (YXGoodBean) object;
		holder.title.setText(childBean.getParameterName());
		holder.answer.setText(childBean.getParameterAnswer());
		return convertView;
	}
	
	/**
	 * Returning false means the list does not treat child rows as clickable items.
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	/**
	 * Shared by both row kinds, so group rows leave answer null and child rows leave iv_indicator
	 * null.
	 */
	class GroupHolder {
		TextView title,answer;

		ImageView iv_indicator;

	}

	public YXGoodBean getGoodBean() {
		return goodBean;
	}

	public void setGoodBean(YXGoodBean goodBean) {
		this.goodBean = goodBean;
		// The groups are the bean's parameter list, read as YXGoodBean rows (name and detail rows).
		Gson gson = new Gson();
		// Serialising to JSON and parsing back as List<YXGoodBean> copies fields whose JSON names
		// match and drops the rest; a null parameter list becomes the JSON "null", which parses
		// back to null, so the group count falls to 0.
		parameters = gson.fromJson(gson.toJson(goodBean.getParameterList()), new TypeToken<List<YXGoodBean>>() {
		}.getType());
		notifyDataSetChanged();
	}
	
	
	
}
