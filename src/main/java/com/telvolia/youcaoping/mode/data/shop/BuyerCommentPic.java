/*
 * Serializable picture entry; its constructor sets first_pic only, leaving id and comment_id null
 * until assigned.
 */
package com.telvolia.youcaoping.mode.data.shop;

import java.io.Serializable;

public class BuyerCommentPic implements Serializable{

    public String id;
    public String first_pic;
    public String comment_id;

    public BuyerCommentPic(String first_pic) {
        this.first_pic = first_pic;
    }
}
