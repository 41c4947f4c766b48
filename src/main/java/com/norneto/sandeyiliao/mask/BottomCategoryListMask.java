/*
 * Shows a two-column bottom popup for picking a category tag: the left list holds the top-level
 * tags and the right list holds the children of the selected one. setCategoryBean fills both lists
 * from a CategoryBean with the first tag selected, and it needs the views found by
 * generateCustomView. The index field remembers the left position so the right-hand and "all"
 * handlers know which parent tag they belong to. Choosing a child posts SelectWhichIdEvent,
 * choosing "all" posts SelectAllEvent, and either one closes the popup.
 */
package com.norneto.sandeyiliao.mask;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.wp.common.networkrequest.bean.CategoryBean;
import com.wp.common.view.BottomPushPopupWindow;
import com.norneto.sandeyiliao.R;
import com.norneto.sandeyiliao.adapter.CategoryTagAdapter1;
import com.norneto.sandeyiliao.adapter.CategoryTagAdapter2;
import com.norneto.sandeyiliao.event.SelectAllEvent;
import com.norneto.sandeyiliao.event.SelectWhichIdEvent;

import org.greenrobot.eventbus.EventBus;

public class BottomCategoryListMask extends BottomPushPopupWindow {
    private RecyclerView rv_left,rv_right;
    private TextView tv_all;

    private LinearLayoutManager linearLayoutManager,linearLayoutManager2;

    private CategoryBean categoryBean;
    private CategoryTagAdapter1 categoryTagAdapter1;
    private CategoryTagAdapter2 categoryTagAdapter2;
    /**
     * Position in tagList of the parent tag whose children are on the right; 0 matches the tag
     * that is selected when data is loaded.
     */
    private int index=0;

    public BottomCategoryListMask(Context context) {
        super(context);
    }
    public void setCategoryBean(CategoryBean categoryBean){
        this.categoryBean=categoryBean;
        // Reset so a new bean does not inherit a position from the previous one. tagList must not
        // be empty, because its first entry is read below.
        index=0;
        linearLayoutManager=new LinearLayoutManager(context);
        categoryTagAdapter1=new CategoryTagAdapter1(R.layout.rv_item_brandcategory0,categoryBean.tagList,context);
        rv_left.setLayoutManager(linearLayoutManager);
        rv_left.setAdapter(categoryTagAdapter1);
        categoryTagAdapter1.setSelectTag(categoryBean.tagList.get(0).id);
        linearLayoutManager2=new LinearLayoutManager(context);
        categoryTagAdapter2=new CategoryTagAdapter2(R.layout.rv_item_brandcategory2,categoryBean.tagList.get(0).tagChildList,context);
        rv_right.setLayoutManager(linearLayoutManager2);
        rv_right.setAdapter(categoryTagAdapter2);
        categoryTagAdapter1.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                categoryTagAdapter2.setNewData(categoryBean.tagList.get(position).tagChildList);
                categoryTagAdapter1.setSelectTag(categoryBean.tagList.get(position).id);
                categoryTagAdapter1.notifyDataSetChanged();
                // Example: tapping left row 2 swaps the right list to tagList[2].tagChildList and
                // sets index to 2, so a later right tap at row 0 posts tagList[2].id with that
                // child's tagId and tagName.
                index=position;
            }
        });
        categoryTagAdapter2.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                EventBus.getDefault().post(new SelectWhichIdEvent(categoryBean.tagList.get(index).id,categoryBean.tagList.get(index).tagChildList.get(position).tagId,categoryBean.tagList.get(index).tagChildList.get(position).tagName));
                dismiss();
            }
        });
        tv_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posts the id and name of the currently selected parent tag without choosing a
                // child.
                EventBus.getDefault().post(new SelectAllEvent(categoryBean.tagList.get(index).id,categoryBean.tagList.get(index).name));
                dismiss();
            }
        });
    }
    @Override
    protected View generateCustomView(Context context) {
        View rootView = View.inflate(context, R.layout.maskcategorylist, null);
        rv_left = (RecyclerView) rootView.findViewById(R.id.rv_left);
        rv_right = (RecyclerView) rootView.findViewById(R.id.rv_right);
        tv_all = (TextView) rootView.findViewById(R.id.tv_all);
        return rootView;
    }
}
