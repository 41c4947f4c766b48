/*
 * Binds a list of image URL strings to rounded CornerView cells, loading each image through
 * SyncBitmap. A tap opens MultipointActicity with that cell's URL in the INTENT_DATA extra. Items
 * come from the data held by the inherited SimpleAdapter.
 */
package com.norneto.sandeyiliao.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.wp.common.net.core.async.SyncBitmap;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.activitys.MultipointActicity;
import com.wp.common.ui.adapters.SimpleAdapter;
import com.wp.common.ui.views.CornerView;
import com.norneto.sandeyiliao.R;

@SuppressLint("InflateParams")
public class YXImgAdapter extends SimpleAdapter {

    private final SyncBitmap syncBitmap;

    public YXImgAdapter(BaseActivity activity) {
        super(activity, null, null, null, null);
        syncBitmap = SyncBitmap.create(activity);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CouponHolder holder = null;
        if (convertView != null) {
            holder = (CouponHolder) convertView.getTag();
        }
        // A new cell is inflated unless a recycled view carries a CouponHolder with its image view
        // set; background and stroke colours are applied once here.
        if (convertView == null || holder == null || holder.imge1 == null) {
            holder = new CouponHolder();
            convertView = inflater.inflate(R.layout.yx_item_img, null);
            holder.imge1 = (CornerView) convertView.findViewById(R.id.imge1);
            holder.imge1.setColorBack(R.color.white);
            holder.imge1.setStrokColor(R.color.blue);
        }
        // Each item must be a String URL; it is final so the click listener below can capture it.
        final String image1 = (String) getItem(position);
        syncBitmap.display(holder.imge1, image1);

        // Set again on every bind so a tap opens this position's image, not one captured for an
        // earlier position.
        holder.imge1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.setClass(activity, MultipointActicity.class);
                intent.putExtra("INTENT_DATA", image1);
                activity.startActivity(intent);
            }
        });

        return convertView;
    }

    private class CouponHolder {
        ImageView imge0;
        CornerView imge1;
    }

}
