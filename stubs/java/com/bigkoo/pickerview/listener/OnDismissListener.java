// Stand-in for Android-PickerView 4.1 (com.bigkoo.pickerview, com.contrarywind), which no registry here serves.
// OnDismissListener: called when the picker closes, confirmed or cancelled.
package com.bigkoo.pickerview.listener;

public interface OnDismissListener {
    void onDismiss(Object o);
}
