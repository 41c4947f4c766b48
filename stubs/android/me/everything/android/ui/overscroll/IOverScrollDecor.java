// Replacement for the overscroll-decor library's IOverScrollDecor, written for this app: a view's installed bounce effect.
package me.everything.android.ui.overscroll;

import android.view.View;

public interface IOverScrollDecor {
    View getView();

    void setOverScrollStateListener(IOverScrollStateListener listener);
}
