// Stand-in for Android-PickerView 4.1 (com.bigkoo.pickerview, com.contrarywind), which no registry here serves.
// IPickerViewData: an item that gives the text a picker shows for it.
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
