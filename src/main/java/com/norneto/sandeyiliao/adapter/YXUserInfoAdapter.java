/*
 * Grid adapter that pairs images[i] with texts[i] in the grid-item layout, inflating through the
 * given activity. The cell count comes from texts, so images needs at least as many entries;
 * otherwise binding a later cell throws ArrayIndexOutOfBoundsException.
 */
package com.norneto.sandeyiliao.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norneto.sandeyiliao.R;

/**
 * Grid cells of an icon and a label for the "my" pages; the fragments handle the item clicks.
 */
public class YXUserInfoAdapter extends BaseAdapter {
    private int[] images;
    private String[] texts;
    private Activity activity;

    public YXUserInfoAdapter(int[] images, String[] texts, Activity activity) {
        this.images = images;
        this.texts = texts;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return texts.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the label, so a click handler that calls getItem gets the text, not the icon id.
        return texts[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as it is, and only its icon and text are set again below.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.yx_item_acctgrid, parent, false);
        }
        ((ImageView) convertView.findViewById(R.id.img)).setImageResource(images[position]);
        ((TextView) convertView.findViewById(R.id.lable)).setText(texts[position]);
        return convertView;
    }
}
