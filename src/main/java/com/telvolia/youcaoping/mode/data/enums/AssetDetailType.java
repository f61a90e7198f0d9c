/*
 * Lists reward tasks, each with a code string, a Chinese task description and an integer type.
 */
package com.telvolia.youcaoping.mode.data.enums;

public enum AssetDetailType {
    READ_ONE("READ_ONE","获得1次阅读收益",1),
    SHARE_ONE("SHARE_ONE","分享任意1篇内容",2),
    OPEN_SYS_NOTIFY("OPEN_SYS_NOTIFY","开启系统消息通知",3),
    READ_THREE("READ_THREE","获得3次阅读收益",3),
    BIND_PHONE("BIND_PHONE","绑定手机号",4),
    INVITE_ONE("INVITE_ONE","有一次邀请好友行为",5);
    public String title;
    public int type;
    public String des;
    /**
     * Arguments arrive in the order des, title, type, so READ_ONE stores "READ_ONE" in des and its
     * Chinese text in title.
     */
    AssetDetailType(String des,String title,int type) {
        this.title = title;
        this.type = type;
        this.des = des;
    }
}
