/*
 * Carries no data; subscribers react only to the event's type being posted.
 */
package com.norneto.sandeyiliao.event;

/**
 * 更改购物车数量事件
 */

public class NotifyCartNumChangeEvent {
    public NotifyCartNumChangeEvent() {
    }

}
