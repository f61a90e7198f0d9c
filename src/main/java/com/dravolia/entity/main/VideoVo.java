/*
 * Holds one video's name, URL, cover, size and duration, all as strings.
 */
package com.dravolia.entity.main;

public class VideoVo {
    public String video_name;
    public String video_url;
    public String cover;
    public String width;
    public String height;
    public String duration;
}
