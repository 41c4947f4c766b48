/*
 * Lists YXPavilion entries for a ListView, read from locally stored data. freshData reads the
 * stored string for a classTwo key through NormalDbManager, parses it with Gson into listBeans and
 * redraws. getView then shows each class name, marking the row at selectIndex with a visible image
 * and blue text and the rest with gray text. getSelectedInfo reads the class id back from that
 * same row, so it follows the last freshData and setSelectIndex calls.
 */
package com.norneto.sandeyiliao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.wp.common.database.beans.YXPavilion;
import com.wp.common.database.logics.NormalDbManager;
import com.wp.common.net.BaseResponseBean;
import com.wp.common.net.interfaces.UserInterface;
import com.norneto.sandeyiliao.R;

import java.util.ArrayList;
import java.util.List;

public class ClassTypesAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private int selectIndex = 0;
    private int colorBlue;
    private int colorGray;
    private ArrayList<BaseResponseBean> listBeans = new ArrayList<>();
    private NormalDbManager normalDbManager;

    public ClassTypesAdapter(Context context) {
        mContext = context;
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        normalDbManager = NormalDbManager.instance(context);
        colorBlue = context.getResources().getColor(R.color.blue);
        colorGray = context.getResources().getColor(R.color.text_gray3);
    }

    /**
     * 从数据库中刷新数据
     */
    public List<BaseResponseBean> freshData(String classTwo) {
        // The lookup key is derived from classTwo through UserInterface.getInterfaceKey, and
        // querySimpleData returns the string saved under that key.
        String keyPavilions = UserInterface.getInterfaceKey(183, classTwo);
        String localData = normalDbManager.querySimpleData(keyPavilions);
        // listBeans is replaced rather than appended to. Its items are later cast to YXPavilion in
        // getView and getSelectedInfo.
        listBeans = YXPavilion.gsonToBeans(new TypeToken<ArrayList<YXPavilion>>() {}.getType(), localData, null);
        notifyDataSetChanged();
        return listBeans;
    }

    @Override
    public int getCount() {
        return listBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return listBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Recycled rows reuse the ViewHolder kept in the view's tag, which skips inflation and
        // findViewById. Both image visibility and text colour are set in each branch below, so a
        // recycled row never keeps an earlier highlight.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.yx_item_equipclstype, null);
            holder.mImage = (ImageView) convertView.findViewById(R.id.img_list_item);
            holder.mTitle = (TextView) convertView.findViewById(R.id.text_list_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (position == selectIndex) {
            holder.mImage.setVisibility(View.VISIBLE);
            holder.mTitle.setTextColor(colorBlue);
        } else {
            holder.mImage.setVisibility(View.INVISIBLE);
            holder.mTitle.setTextColor(colorGray);
        }
        YXPavilion deviceBean = (YXPavilion) getItem(position);
        holder.mTitle.setText(deviceBean.getClassName());
        return convertView;
    }

    public void setSelectIndex(int index) {
        selectIndex = index;
        notifyDataSetChanged();
    }

    /**
     * 返回当前选中项的ClassId
     */
    public String getSelectedInfo() {
        String info = null;
        // With an empty list this returns null. Otherwise selectIndex must be below getCount(),
        // because setSelectIndex does not check the range.
        if (getCount() > 0) {
            YXPavilion deviceBean = (YXPavilion) getItem(selectIndex);
            info = deviceBean.getClassId();
        }
        return info;
    }

    private static class ViewHolder {
        private TextView mTitle;
        private ImageView mImage;
    }
}
