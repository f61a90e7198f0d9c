// Stand-in for Android-PickerView 4.1 (com.bigkoo.pickerview, com.contrarywind), which no registry here serves.
// OnOptionsSelectListener: gets the chosen index of each column when the picker is confirmed.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
