// Replacement for the FloatWindow library's PermissionListener, written for this app: whether the overlay could be shown.
package com.yhao.floatwindow;

public interface PermissionListener {
    void onSuccess();

    void onFail();
}
