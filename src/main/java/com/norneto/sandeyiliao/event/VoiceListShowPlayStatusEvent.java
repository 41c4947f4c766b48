package com.norneto.sandeyiliao.event;

/**
 * 音频列表页面展示播放状态
 */
public class VoiceListShowPlayStatusEvent {
}
