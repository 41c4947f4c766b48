/*
 * Carries no data; subscribers react only to the event's type being posted.
 */
package com.norneto.sandeyiliao.event;

/**
 * 支付完成
 */
public class UploadPayFinishEvent {

    public UploadPayFinishEvent() {
    }

}
