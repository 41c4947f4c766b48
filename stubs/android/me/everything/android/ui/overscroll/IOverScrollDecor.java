// Replacement for the overscroll-decor library's IOverScrollDecor, written for this app: a view's installed bounce effect.
package me.everything.android.ui.overscroll;

public interface IOverScrollDecor {
    void setOverScrollStateListener(IOverScrollStateListener listener);
}
