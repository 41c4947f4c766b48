// Replacement for the overscroll-decor library's IOverScrollStateListener, written for this app.
package me.everything.android.ui.overscroll;

public interface IOverScrollStateListener {
    void onOverScrollStateChange(IOverScrollDecor decor, int oldState, int newState);
}
