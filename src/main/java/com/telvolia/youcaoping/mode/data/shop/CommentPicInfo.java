/*
 * Stores first_pic privately; only the constructor sets it.
 */
package com.telvolia.youcaoping.mode.data.shop;

public class CommentPicInfo {

    private String first_pic;

    public CommentPicInfo(String first_pic) {
        this.first_pic = first_pic;
    }
}
