/*
 * Lists message entries that arrive as Gson LinkedTreeMap objects, showing each entry's content
 * and time in one of two alternative blocks chosen by its "type" value. The logged-in user's
 * YXUserBean is read from UserDbManager when the adapter is built and again on every setData call.
 * Its head photo URL is loaded into each row's image through one shared SyncBitmap. Items that are
 * not LinkedTreeMap instances still get the photo but keep the text and visibility the recycled
 * view already had.
 */
package com.norneto.sandeyiliao.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;
import com.wp.common.database.beans.YXUserBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.core.async.SyncBitmap;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.adapters.SimpleAdapter;
import com.norneto.sandeyiliao.R;

import java.util.List;

@SuppressLint("InflateParams")
public class YXOrderFailAdapter extends SimpleAdapter {
    private UserDbManager userDbManager;
    private YXUserBean userBean;
    private SyncBitmap syncBitmap;
    private BaseActivity orderFailActivity;

    public YXOrderFailAdapter(BaseActivity baseActivity) {
        super(baseActivity, null, null, null, null);

        orderFailActivity = baseActivity;
        syncBitmap = SyncBitmap.create(baseActivity);
        userDbManager = UserDbManager.instance(baseActivity);
        userBean = userDbManager.queryLoginBean();
    }

    @Override
    public void setData(List<?> listBeans) {
        super.setData(listBeans);
        // Re-read after the superclass stores the list, so each refresh picks up the current login
        // record for the photo.
        userBean = userDbManager.queryLoginBean();
    }

    @SuppressLint("DefaultLocale")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView != null) {
            holder = (Holder) convertView.getTag();
        }
        if (convertView == null || holder == null || holder.item2 == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.yx_item_failmsg, null);
            holder.item1 = convertView.findViewById(R.id.item1);
            holder.item2 = convertView.findViewById(R.id.item2);
            holder.name0 = (TextView) convertView.findViewById(R.id.name0);
            holder.name1 = (TextView) convertView.findViewById(R.id.name1);
            holder.time0 = (TextView) convertView.findViewById(R.id.time0);
            holder.time1 = (TextView) convertView.findViewById(R.id.time1);
            holder.img1 = (ImageView) convertView.findViewById(R.id.img1);
            convertView.setTag(holder);
        }

        // Set on every row before the item is examined, always with the same user's URL.
        syncBitmap.display(holder.img1, userBean.getUserHeadPhotoUrl(), true);
        Object obj = getItem(position);
        if (obj instanceof LinkedTreeMap) {
            // Values are read with toString; because Gson maps untyped JSON numbers to Double, a
            // numeric type 1 becomes "1.0" and is drawn in item2, not item1.
            LinkedTreeMap<String, Object> bean = (LinkedTreeMap<String, Object>) obj;
            // "1" shows item1, and any other value shows item2.
            String type = bean.get("type").toString();
            String content = bean.get("content").toString();
            String time = bean.get("time").toString();

            // Both blocks get the same content and time, so the visibility switch below alone
            // decides which one appears.
            holder.time0.setText(time);
            holder.time1.setText(time);
            holder.name0.setText(content);
            holder.name1.setText(content);

            if ("1".equals(type)) {
                holder.item1.setVisibility(View.VISIBLE);
                holder.item2.setVisibility(View.GONE);
            } else {
                holder.item1.setVisibility(View.GONE);
                holder.item2.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }

    class Holder {
        View item1;
        View item2;
        public TextView name0;
        public TextView name1;
        public TextView time0;
        public TextView time1;
        ImageView img1;
    }
}
