/*
 * Holds one comment as a serializable record, nesting replies as lists of the same type, and adds
 * role checks plus UI state used when the comment is displayed.
 */
package com.telvolia.youcaoping.mode.data.home;

import java.io.Serializable;
import java.util.ArrayList;

public class CommentItemInfo implements Serializable {
  public String comment_id;
  public String comment_type;
  public String content_id;
  public String reply_to_comment_by;
  public String author_reply_avatar_url;
  public String author_reply_nick;
  public String author_reply_id;
  public String author_reply_comment;
  public String author_reply_created_at;
  public int author_reply_report_num;
  public String series_id;
  public String first_comment_id;
  public String parent_id;
  public String create_time;
  public int topping;
  public String to_nick;
  public String to_avatar;
  public String to_author_id;
  public String reply_to_nick;
  public String zy_id;
  public String reply_to_zy_id;
  public String user_badge;
  public String from_avatar;
  public String from_nick;
  public String from_zy_id;
  public String user_type;
  /**
   * Replies are of the same type, so serializing a comment also serializes its whole reply tree.
   */
  public ArrayList<CommentItemInfo> comment_list;
  public String from_author_id;
  public String comment;
  public String comment_by;
  public String level_type;
  public int shown_num;
  public String created_at;
  public int second_comment_num;
  public ArrayList<CommentItemInfo> moreComments;//二级评论更多评论list
  public String rootCommentId;//一级评论ID
  public String root_comment_id;//二级评论根对象的ID
  public int remain_num;
  public CommentItemInfo second_content_comment;//一级评论中置顶二级评论返回的对象
  public boolean isReportReply;


  //是否商家
  public boolean isMerchant() {
    // Comparing from the constant side returns false rather than throwing when user_type is null.
    return "MERCHANT".equals(user_type);
  }

  //是否作者
  public boolean isAuthor() {
    return "AUTHOR".equals(user_type);
  }

  //是否用户
  public boolean isBuyer() {
    return "BUYER".equals(user_type);
  }
  //是否对内容进行评论 否则回复的评论
  public boolean isCommentToContent() {
    // Any comment_type other than "CONTENT_COMMENT", including null, reads as a reply to another
    // comment.
    return "CONTENT_COMMENT".equals(comment_type);
  }
  public boolean isDisplay() {
    // Only the value 1 returns true; the default 0 and any other number return false.
    return display == 1;
  }
  public int display;

  //自身位置
  public int position;
  //评论in二级评论 children的位置
  public int childPosition = 0;
  //是否需要回复
  public boolean needReply = false;
  //是否展开
  public boolean isExpanded = false;

  //是否闪耀
  public boolean isTwinkle;

}
