package com.telvolia.youcaoping.mode.data.enums;

public enum EnumEditBindAction {
  /**
   * Constants carry no data; ActionReadStateMent and ActionReadAndAgree share a comment but are
   * distinct values.
   */
  ActionGetCode,//获取验证码
  ActionReadStateMent,//阅读条款
  ActionDisMiss,//关闭
  ActionConfirm,//重新提交
  ActionReadAndAgree,//阅读条款
  ActionReport,//举报
  ActionReporDetail,//举报详情
  ActionReturnReason,//退货原因
  ActionSelectSex,//选择性别
  ActionSelectAge,//选择年龄
  ActionSelectInterest,//选择兴趣
  ActionRequestInterest,//获取兴趣列表
}
