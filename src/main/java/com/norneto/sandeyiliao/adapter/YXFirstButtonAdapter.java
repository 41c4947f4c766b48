/*
 * Shows pavilion entries as a paged ViewPager of grids, ten per page, with a row of indicator dots
 * beneath. freshData reads cached pavilion JSON from NormalDbManager, parses it into YXPavilion
 * beans and hands them to setData. setData rebuilds one placeholder and one dot Button per page
 * and highlights the current page. instantiateItem fills each page with a new YXFirstGridAdapter
 * over that page's slice of the list. onPageSelected, registered as the pager's listener in the
 * constructor, moves the highlight.
 */
package com.norneto.sandeyiliao.adapter;

import android.annotation.SuppressLint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.wp.common.database.beans.DbXBBannerBean;
import com.wp.common.database.beans.YXPavilion;
import com.wp.common.database.logics.NormalDbManager;
import com.wp.common.net.BaseResponseBean;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.BaseActivity;
import com.norneto.sandeyiliao.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @Description:轮播adapter
 */
@SuppressLint({"UseSparseArrays", "InflateParams"})
public class YXFirstButtonAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;// 实例化ViewPager
    private LinearLayout viewPoints;// 实例化底部点点
    // Only the size matters: getCount returns it, so it equals the page count.
    private ArrayList<DbXBBannerBean> itemObjects = new ArrayList<>();// 每页一个占位对象
    private List<BaseResponseBean> listBeans = new ArrayList<>();// 展馆信息对象list
    private Button[] iconImages = null;// 底部点的集合
    private BaseActivity context = null;// 上下文
    // Page views cached by position and reused by instantiateItem; entries are never removed.
    private HashMap<Integer, View> imageViews = new HashMap<Integer, View>();
    private NormalDbManager normalDbManager;
    private String keyPavilions;

    /**
     * @param context
     * @param vPager     ViewPager
     * @param vPGroup    LinearLayout
     * @param otherLister View.OnClickListener
     */
    public YXFirstButtonAdapter(BaseActivity context, ViewPager vPager, LinearLayout vPGroup, View.OnClickListener otherLister) {
        this.context = context;
        this.viewPager = vPager;
        this.viewPoints = vPGroup;
        // Key under which the pavilion list is cached; freshData reads it.
        this.keyPavilions = UserInterface.getInterfaceKey(106, null);
        normalDbManager = NormalDbManager.instance(context);
        // 设置监听
        vPager.setOnPageChangeListener(this);
        inflater = LayoutInflater.from(context);
        pWidth = (int) context.getResources().getDimension(R.dimen.pager_position_width);
        // Integer arithmetic: a 30 px dot gets 10 px margins on each side.
        margin = pWidth * 1 / 3;
    }

    // Returns the field after setData has run, so a null parse result comes back as an empty list.
    public List<BaseResponseBean> freshData() {
        String result = normalDbManager.querySimpleData(keyPavilions);
        Type listType = new TypeToken<ArrayList<YXPavilion>>() {
        }.getType();
        listBeans = YXPavilion.gsonToBeans(listType, result, null);
        setData(listBeans);
        return listBeans;
    }

    public void setData(List<BaseResponseBean> listBeans) {
        if (listBeans == null || listBeans.size() <= 0) {
            listBeans = new ArrayList<BaseResponseBean>();
        }
        this.listBeans = listBeans;
        // 每页10个，计算页数
        float pageCountExact = (float) listBeans.size() / 10;
        int num = (int) Math.ceil(pageCountExact);
        ArrayList<DbXBBannerBean> itemObjects = new ArrayList<DbXBBannerBean>();
        for (int i = 0; i < num; i++) {
            itemObjects.add(new DbXBBannerBean());
        }
        if (itemObjects == null) {
            return;
        }
        this.itemObjects = itemObjects;
        // 给底部点点初始化button数组
        iconImages = new Button[this.itemObjects.size()];

        viewPoints.removeAllViews();// 清空点

        // Clamp so a highlight survives when the list shrinks: on page 4 with 3 pages now, dot 2
        // is highlighted. With no pages it drops to -1 and no dot matches.
        int currentP = viewPager.getCurrentItem();

        if (currentP >= iconImages.length) {
            currentP = iconImages.length - 1;
        }


        for (int i = 0; i < iconImages.length; i++) {
            Button imgView = new Button(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(pWidth, pWidth);
            params.rightMargin = margin;
            params.leftMargin = margin;
            imgView.setLayoutParams(params);
            iconImages[i] = imgView;
            if (i == currentP) {
                imgView.setBackgroundResource(R.drawable.yx_bg_position_b);// 设置背景
            } else {
                imgView.setBackgroundResource(R.drawable.yx_bg_position_a);// 设置背景
            }
            viewPoints.addView(imgView);// 加入view里

        }
        // Because getItemPosition returns POSITION_NONE, this makes the pager rebuild every page
        // from the new list.
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return itemObjects.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the page view itself as the key object.
        return arg0 == arg1;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    private LayoutInflater inflater;
    private int pWidth;
    private int margin;

    @Override
    public Object instantiateItem(View container, int position) {
        // Reuse the cached page view for this position; a new one is tagged with its position.
        View itemView = imageViews.get(position);
        if (itemView == null) {
            itemView = inflater.inflate(R.layout.yx_item_button_pager, null);

            itemView.setTag(Integer.valueOf(position));
            imageViews.put(position, itemView);
        }
        // 加载pageItem数据
        GridView gridView = (GridView) itemView.findViewById(R.id.gridView);
        // A fresh grid adapter per call, so each page rebinds to the current list; its constructor
        // also installs the grid's item click listener.
        YXFirstGridAdapter adapter = new YXFirstGridAdapter(context, gridView);
        // Slice bounds for this page: with 23 beans, page 2 covers indices 20 up to 23 exclusive,
        // i.e. 3 items.
        int s = position * 10;
        int e = (position + 1) * 10;
        if (e > listBeans.size()) {
            e = listBeans.size();
        }
        List<BaseResponseBean> currlistBeans = listBeans.subList(s, e);
        adapter.setData(currlistBeans);
        gridView.setAdapter(adapter);

        ((ViewPager) container).removeView(itemView);
        ((ViewPager) container).addView(itemView);
        return itemView;
    }

    // Pages are left attached and kept in imageViews for reuse.
    @Override
    public void destroyItem(View arg0, int arg1, Object arg2) {
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        // Before any setData call there are no dots to update.
        if (iconImages == null) {
            return;
        }
        for (int i = 0; i < iconImages.length; i++) {

            if (i != arg0) {
                iconImages[i].setBackgroundResource(R.drawable.yx_bg_position_a);
            } else {
                iconImages[i].setBackgroundResource(R.drawable.yx_bg_position_b);
            }
        }
    }

}
