/*
 * Static helper that sets up a PtrClassicFrameLayout from the cube pull-to-refresh library,
 * choosing which refresh directions it allows.
 */
package com.wp.common.util;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

public class RVUtil {

    /* 列表的刷新设置：下拉刷新与上拉加载更多都打开 */
    public static void setPtrRefresh(PtrClassicFrameLayout ptrClassicFrameLayout) {
        ptrClassicFrameLayout.setMode(PtrFrameLayout.Mode.BOTH);
    }
}
