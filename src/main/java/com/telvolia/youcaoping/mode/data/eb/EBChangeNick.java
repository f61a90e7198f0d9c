/*
 * Event carrying a new nickname, an avatar, or both, with an isUpdate flag that starts true. The
 * constructor used decides which strings are filled, and the rest stay null.
 */
package com.telvolia.youcaoping.mode.data.eb;

/**
 * 更新信息
 */

public class EBChangeNick {

    public String nick;
    public String avatar;
    public boolean isUpdate = true;

    public EBChangeNick() {
    }

    public EBChangeNick(String nick, String avatar) {
        this.nick = nick;
        this.avatar = avatar;
    }

    /**
     * Only this form can set isUpdate to false; avatar stays null here.
     */
    public EBChangeNick(String nick, boolean isUpdate) {
        this.nick = nick;
        this.isUpdate = isUpdate;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
