/*
 * Abstract fragment that inflates the layout id a subclass returns, binds its annotated views with
 * ButterKnife, then calls initView, initdata and initListener in that order before returning the
 * view.
 */
package com.norneto.sandeyiliao.fragment;

import android.app.Fragment;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

@RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
public abstract class BaseFragment2 extends Fragment {
    Unbinder unbinder;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle
            savedInstanceState) {
        View view = inflater.inflate(getInflateView(), container, false);
        // Binding has to come before the three hooks, because subclasses read the bound view
        // fields inside them.
        unbinder = ButterKnife.bind(this, view);
        initView();
        initdata();
        initListener();
        return view;
    }

    public abstract int getInflateView();


    public abstract void initdata();
    public abstract void initView();
    public abstract void initListener();

}
