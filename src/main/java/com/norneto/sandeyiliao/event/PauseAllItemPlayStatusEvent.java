/*
 * Empty marker type; its class alone is what subscribers match on.
 */
package com.norneto.sandeyiliao.event;

public class PauseAllItemPlayStatusEvent {
}
