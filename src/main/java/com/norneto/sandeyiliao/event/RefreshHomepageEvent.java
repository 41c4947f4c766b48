/*
 * Carries no data; subscribers react only to the event's type being posted.
 */
package com.norneto.sandeyiliao.event;

/**
 * 刷新首页
 */

public class RefreshHomepageEvent {
    public RefreshHomepageEvent() {
    }

}
