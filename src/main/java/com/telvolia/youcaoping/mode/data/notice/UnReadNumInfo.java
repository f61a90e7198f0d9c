/*
 * Holds three unread counters and offers a check for all of them being zero, plus a badge text
 * capped at 99.
 */
package com.telvolia.youcaoping.mode.data.notice;

public class UnReadNumInfo {

    public int message_num;
    public int notice_num;
    public int work_num;

    public boolean hasNoUnReadNum() {
        return message_num == 0 && notice_num == 0 && work_num == 0;
    }

    public String unReadNum() {
        int count = message_num + notice_num + work_num;
        // For example, 60 + 30 + 10 = 100 gives "99+", while a total of exactly 99 gives "99".
        if (count > 99) {
            return "99+";
        }

        return String.valueOf(count);
    }
}
