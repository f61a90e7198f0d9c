/*
 * Pairs each push destination, named in the trailing comments, with the message type string kept
 * in type; all nine strings differ, so a given string matches at most one constant.
 */
package com.telvolia.youcaoping.mode.data.enums;

public enum PushMessage {
  toCotent("PUSH_MESSAGE_TYPE_CONTENT"),//内容详情页
  toOrder("PUSH_MESSAGE_TYPE_REFUND_ORDER"),//退款订单详情页
  toLogistics("PUSH_MESSAGE_TYPE_LOGISTICS"),//物流信息
  toProduct("PUSH_MESSAGE_TYPE_WORKS_DETAIL"),//售卖详情页
  toComment("PUSH_MESSAGE_TYPE_NOTICE_COMMENT"),//评论列表页
  toMessageNotice("PUSH_MESSAGE_TYPE_MESSAGE_NOTICE"),//消息通知页
  toCollection("PUSH_MESSAGE_TYPE_NOTICE_COLLECTION"),//收藏列表页
  toAuthor("PUSH_MESSAGE_TYPE_AUTHOR"),//作者主页
  toInvite("PUSH_MESSAGE_TYPE_INVITE_FRIENDS");//邀请页
  public String type = "";

  PushMessage(String t) {
    this.type = t;
  }
}
