/*
 * Event carrying a RefundType state and, optionally, an express number string.
 */
package com.telvolia.youcaoping.mode.data.eb;

import com.dravolia.entity.order.RefundType;

public class EBRefundState {

    public RefundType state;
    public String expNum;

    public EBRefundState() {
    }

    public EBRefundState(RefundType state) {
        this.state = state;
    }

    /**
     * The argument order is expNum first and then state, the reverse of the field order.
     */
    public EBRefundState(String expNum, RefundType state) {
        this.expNum = expNum;
        this.state = state;
    }
}
