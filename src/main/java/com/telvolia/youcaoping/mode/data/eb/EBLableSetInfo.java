/*
 * Event carrying an EnumEditBindAction and one of three label settings: an age string, a sex code
 * or a list of interest labels. Each constructor fills exactly one of them.
 */
package com.telvolia.youcaoping.mode.data.eb;

import com.telvolia.youcaoping.mode.data.enums.EnumEditBindAction;
import com.telvolia.youcaoping.mode.data.setting.set.LabelInfo;

import java.util.List;

public class EBLableSetInfo {
    public EnumEditBindAction action;
    public String age;
    public int sexIdentifica;
    public List<LabelInfo> interest;

    public EBLableSetInfo(EnumEditBindAction action, String age) {
        this.action = action;
        this.age = age;
    }

    /**
     * sexIdentifica is an int, so the other constructors leave it at 0 rather than null.
     */
    public EBLableSetInfo(EnumEditBindAction action, int sexIdentifica) {
        this.action = action;
        this.sexIdentifica = sexIdentifica;
    }

    /**
     * The list reference is stored as given, not copied, so later changes to the caller's list
     * show here.
     */
    public EBLableSetInfo(EnumEditBindAction action, List<LabelInfo> interest) {
        this.action = action;
        this.interest = interest;
    }
}
