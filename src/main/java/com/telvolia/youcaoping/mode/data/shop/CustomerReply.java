/*
 * Serializable reply entry: id, text, creation time string, upvote count and flag, comment_id,
 * avatar_url and nick.
 */
package com.telvolia.youcaoping.mode.data.shop;

import java.io.Serializable;

public class CustomerReply implements Serializable{

    public String id;
    public String comment;
    public String created_at;
    public boolean is_upvote;
    public int upvote;
    public String comment_id;
    public String avatar_url;
    public String nick;
}
