package com.wp.common.base.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Template for the support-library fragments: the layout of initLayoutId() is inflated into
 * mRootView, then initUI finds the views, initData fills them and initListener wires them.
 */
public abstract class BaseFragment extends Fragment {

    protected View mRootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(initLayoutId(), container, false);
        // initListener uses views found in initUI, so initUI runs first.
        initUI(mRootView);
        initData(mRootView);
        initListener(mRootView);
        return mRootView;
    }

    protected abstract int initLayoutId();

    protected abstract void initUI(View rootView);

    public abstract void initData(View rootView);

    public abstract void initListener(View rootView);
}
