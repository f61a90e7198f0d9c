package com.dravolia.widget;

/**
 * Posted by DiscountDownTimerView when its countdown reaches zero; isOver tells the home header to
 * drop the discount strip.
 */
public class EBTimeIsOver {

    public boolean isOver;

    public EBTimeIsOver(boolean isOver) {
        this.isOver = isOver;
    }
}
