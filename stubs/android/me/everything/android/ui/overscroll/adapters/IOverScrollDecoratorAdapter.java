// Replacement for the overscroll-decor library's IOverScrollDecoratorAdapter, written for this app: tells a
// decorator whether its view sits at the very start or end of its content.
package me.everything.android.ui.overscroll.adapters;

import android.view.View;

public interface IOverScrollDecoratorAdapter {
    View getView();

    boolean isInAbsoluteStart();

    boolean isInAbsoluteEnd();
}
