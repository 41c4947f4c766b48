/*
 * Carries no data; subscribers react only to the event's type being posted.
 */
package com.norneto.sandeyiliao.event;

/**
 * 音频的总时长更新
 */

public class UpdateVoiceDetailAllTimeEvent {
    public UpdateVoiceDetailAllTimeEvent() {
    }

}
