/*
 * Lists report reasons; title holds a reason code string rather than display text.
 */
package com.telvolia.youcaoping.mode.data.enums;

public enum ReportContentType {
  ReportCopy("REPORT_CONTENT_PLAGIARIZE"),
  ReportYellow("REPORT_CONTENT_PORN_VIOLENCE"),
  ReportAttack("REPORT_CONTENT_PERSONAL_ATTACKS"),
  ReportOther("REPORT_CONTENT_OTHER");
  public String title;

  ReportContentType(String title) {
    this.title = title;
  }
}
