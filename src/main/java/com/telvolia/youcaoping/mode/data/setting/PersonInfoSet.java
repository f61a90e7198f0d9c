/*
 * Models one option in a picker or settings list. getPickerViewText supplies the title for the
 * picker wheel, and the overloaded constructors each set a different subset of title, description,
 * indices, sex and selection state.
 */
package com.telvolia.youcaoping.mode.data.setting;

import com.contrarywind.interfaces.IPickerViewData;

public class PersonInfoSet implements IPickerViewData {
    public String title;
    public String des;

    public int source; // 传递索引
    public int preSource;//传递索引
    public int sex;//0 男，1 女
    public boolean isSelected;

    /**
     * Fields that a constructor does not set keep their Java defaults, so sex reads 0, isSelected
     * false and des null unless they are assigned later.
     */
    public PersonInfoSet(String title, boolean isSelected) {
        this.title = title;
        this.isSelected = isSelected;
    }

    public PersonInfoSet(String title) {
        this.title = title;
    }

    public PersonInfoSet(String title, int source) {
        this.title = title;
        this.source = source;
    }

    public PersonInfoSet(String title, int source, int preSource) {
        this.title = title;
        this.source = source;
        this.preSource = preSource;
    }

    public PersonInfoSet(String title, int source, int preSource, String des, int sex) {
        this.title = title;
        this.source = source;
        this.preSource = preSource;
        this.des = des;
        this.sex = sex;
    }

    public PersonInfoSet(String title, String des) {
        this.title = title;
        this.des = des;
    }

    @Override
    public String getPickerViewText() {
        // Returns title unchanged, so a null title reaches the picker as null.
        return this.title;
    }
}
