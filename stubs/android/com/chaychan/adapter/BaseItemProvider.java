// Replacement for the MultipleItemRvAdapter library's BaseItemProvider, written for this app: renders the rows of one view type.
package com.chaychan.adapter;

import com.chad.library.adapter.base.BaseViewHolder;

public abstract class BaseItemProvider<T, V extends BaseViewHolder> {

    public abstract int viewType();

    public abstract int layout();

    public abstract void convert(V helper, T data, int position);

    /** A tap on the row; position is the data index. */
    public void onClick(V helper, T data, int position) {
    }
}
