/*
 * Draws numbered logistics tabs labelled 物流1, 物流2 and so on, colouring the selected tab blue and
 * the rest gray. setSelectedPosition stores the choice and redraws. Item data is never read, only
 * the inherited count and each position.
 */
package com.norneto.sandeyiliao.adapter;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.adapters.SimpleAdapter;
import com.norneto.sandeyiliao.R;

@SuppressLint("InflateParams")
public class YXLogisticTabAdapter extends SimpleAdapter {

    public YXLogisticTabAdapter(BaseActivity activity) {
        super(activity, null, null, null, null);
        // Both colours are resolved once here rather than on each bind.
        resources = activity.getResources();
        checkedColor = resources.getColor(R.color.blue);// 蓝色
        normalColor = resources.getColor(R.color.text_gray4);// 淡灰色
    }

    private int checkedColor;
    private int normalColor;

    private Resources resources;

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
        if (convertView == null || holder == null || holder.item2 == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.xb_item_e1logistictab, null);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        }
        // Only the tab at selectedPosition gets checkedColor; a value outside the range leaves
        // every tab gray.
        if (position == getSelectedPosition()) {
            holder.name.setTextColor(checkedColor);
        } else
            holder.name.setTextColor(normalColor);
        // Labels are one-based: position 0 shows 物流1.
        holder.name.setText("物流" + (position + 1));
        return convertView;
    }

    class Holder {
        private View item1;
        private View item2;

        private TextView name;
        private View bg;
    }

    /**
     * Starts at 0, so the first tab is highlighted before any selection is made.
     */
    private int selectedPosition = 0;

    /**
     * @return the selectedPosition
     */
    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * @param selectedPosition the selectedPosition to set
     */
    public void setSelectedPosition(int selectedPosition) {
        // notifyDataSetChanged makes the list call getView again so the colours follow the new
        // choice.
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

}
