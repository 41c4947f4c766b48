// Replacement for the load-more PtrHandler2 of ultra-ptr forks, written for this app: also decides whether a pull-up
// at the end of the content may start and runs the load-more.
package in.srain.cube.views.ptr;

import android.view.View;

public interface PtrHandler2 extends PtrHandler {
    boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer);

    void onLoadMoreBegin(PtrFrameLayout frame);
}
