/*
 * Names the user actions that count toward badges, each carrying the event code string kept in
 * eventDes.
 */
package com.telvolia.youcaoping.mode.data.enums;

public enum BadgeEvent {
  Read("READ_EVENT"),
  Collection("COLLECTION_EVENT"),
  Comment("COMMENT_EVENT"),
  Order("ORDER_EVENT"),
  Study("STUDY_GUIDE_EVENT"),
  Publish("PUBLISH_EVENT"),
  Attention("ATTENTION_EVENT"),//关注
  Recommend("CONTENT_RECOMMEND_EVENT");//推荐
  /**
   * The empty default is always replaced by the constructor.
   */
  public String eventDes = "";

  BadgeEvent(String eventDes) {
    this.eventDes = eventDes;
  }

}
