/*
 * Event carrying a comment count and a close flag that defaults to false.
 */
package com.telvolia.youcaoping.mode.data.eb;

public class EBCloseCommentView {

    public boolean isClose = false;
    public int commentNums = 0;

    /**
     * The count-only form keeps isClose false.
     */
    public EBCloseCommentView(int commentNums) {
        this.commentNums = commentNums;
    }

    public EBCloseCommentView(boolean isClose, int commentNums) {
        this.isClose = isClose;
        this.commentNums = commentNums;
    }
}
