/*
 * Supplies a null slide-list accessor and an empty refresh hook for subclasses to override.
 */
package com.norneto.sandeyiliao.fragment;

import android.support.v4.app.Fragment;

import com.wp.common.ui.views.slidviews.ISlideView;

public class BaseFragment extends Fragment {

    public ISlideView getSlidListView() {
        return null;
    }

    public void updateData() {

    }
}
