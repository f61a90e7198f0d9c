/*
 * Event for bind and edit actions. Each instance holds an EnumEditBindAction, plus whichever of
 * code, phone or report content type the chosen constructor fills. The action is the only field
 * that every constructor sets, and any field a constructor does not take stays null.
 */
package com.telvolia.youcaoping.mode.data.eb;

import com.telvolia.youcaoping.mode.data.enums.EnumEditBindAction;
import com.telvolia.youcaoping.mode.data.enums.ReportContentType;

public class EBEditBindCode {

    public EnumEditBindAction action;
    public String code;
    public String phone;
    public ReportContentType reportContentType;

    public EBEditBindCode(EnumEditBindAction action) {
        this.action = action;
    }

    public EBEditBindCode(EnumEditBindAction action, String phone) {
        this.action = action;
        this.phone = phone;
    }

    /**
     * This is the only form that sets code; reportContentType stays null.
     */
    public EBEditBindCode(EnumEditBindAction action, String code, String phone) {
        this.action = action;
        this.code = code;
        this.phone = phone;
    }

    /**
     * This is the only form that sets reportContentType; code and phone stay null.
     */
    public EBEditBindCode(EnumEditBindAction action, ReportContentType reportContentType) {
        this.action = action;
        this.reportContentType = reportContentType;
    }
}
