/*
 * Carries a video URL and title, both set once by the constructor, for subscribers that open
 * playback.
 */
package com.norneto.sandeyiliao.event;

public class OpenVideoEvent {

    public String vedioUrl;
    public String videoTitle;

    public OpenVideoEvent(String vedioUrl,String videoTitle) {
        this.vedioUrl = vedioUrl;
        this.videoTitle = videoTitle;
    }
}
