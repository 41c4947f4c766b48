/*
 * Carries no data; subscribers react only to the event's type being posted.
 */
package com.norneto.sandeyiliao.event;

/**
 * 刷新购物车
 */

public class RefreshCartEvent {
    public RefreshCartEvent() {
    }

}
