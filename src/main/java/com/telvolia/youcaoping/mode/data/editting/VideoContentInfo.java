/*
 * Holder for a video's cover, duration, size and url, all set together by the five-argument
 * constructor.
 */
package com.telvolia.youcaoping.mode.data.editting;

public class VideoContentInfo {


    /**
     * In the argument order, video_url comes last, after width and height.
     */
    public VideoContentInfo(String cover, int duration, int width, int height, String video_url) {
        this.cover = cover;
        this.duration = duration;
        this.width = width;
        this.height = height;
        this.video_url = video_url;
    }

    public String cover;
    public int duration;
    public int width;
    public int height;
    public String video_url;
}
