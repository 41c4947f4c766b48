/*
 * Callback for stopping an in-flight request when its progress dialog is cancelled;
 * ProgressSubscriber implements it by unsubscribing.
 */
package com.wp.common.networkrequest.listener;

public interface ProgressCancelListener {
    void onCancelProgress();
}
