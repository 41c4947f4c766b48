// Replacement for the load-more PtrDefaultHandler2 of ultra-ptr forks, written for this app: load-more may start
// when the content is scrolled to its end.
package in.srain.cube.views.ptr;

import android.view.View;

public abstract class PtrDefaultHandler2 extends PtrDefaultHandler implements PtrHandler2 {

    @Override
    public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
        return !canScroll(content, 1);
    }
}
