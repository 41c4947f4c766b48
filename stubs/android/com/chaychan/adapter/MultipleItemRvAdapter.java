// Replacement for the MultipleItemRvAdapter library, written for this app: a BaseQuickAdapter whose rows are
// inflated, bound and clicked through the provider registered for getViewType(item).
package com.chaychan.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

@SuppressWarnings("unchecked")
public abstract class MultipleItemRvAdapter<T, V extends BaseViewHolder> extends BaseQuickAdapter<T, V> {
    /**
     * Here the delegate is made at construction. The library creates it inside finishInitialize,
     * so there it is null before that call.
     */
    protected ProviderDelegate mProviderDelegate = new ProviderDelegate();

    public MultipleItemRvAdapter(List<T> data) {
        super(0, data);
    }

    protected abstract int getViewType(T t);

    public abstract void registerItemProvider();

    public void finishInitialize() {
        registerItemProvider();
    }

    @Override
    protected int getDefItemViewType(int position) {
        return getViewType(mData.get(position));
    }

    @Override
    protected int getLayoutId(int viewType) {
        return mProviderDelegate.get(viewType).layout();
    }

    @Override
    protected void convert(V helper, T item) {
    }

    @Override
    protected void bindItem(V helper, T item, int position) {
        BaseItemProvider p = mProviderDelegate.get(helper.getItemViewType());
        p.convert(helper, item, position);
    }

    @Override
    protected void onItemClicked(V helper, View view, int position) {
        mProviderDelegate.get(helper.getItemViewType()).onClick(helper, mData.get(position), position);
        super.onItemClicked(helper, view, position);
    }
}
