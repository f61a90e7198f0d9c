/*
 * Event holding one flag, isEditered, fixed by its only constructor.
 */
package com.telvolia.youcaoping.mode.data.eb;

public class EBChannalEditer {
    public boolean isEditered;

    public EBChannalEditer(boolean isEditered) {
        this.isEditered = isEditered;
    }
}
