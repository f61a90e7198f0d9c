/*
 * Label value whose four constructors each set a different subset of fields, leaving the rest null
 * or 0.
 */
package com.telvolia.youcaoping.mode.data.setting.set;

public class LabelInfo {
    public boolean isSelected;
    public String lableName;
    public int lableSourceId;
    public String alias_id;
    public String alias_name;
    public String label_pic_type;
    public int sort;

    public LabelInfo() {
    }

    public LabelInfo(String lableName, int lableSourceId) {
        this.lableName = lableName;
        this.lableSourceId = lableSourceId;
    }

    /**
     * Takes an int then a String, while the next takes two Strings, so the argument types choose
     * which fields get set.
     */
    public LabelInfo(int lableSourceId, String label_pic_type) {
        this.lableSourceId = lableSourceId;
        this.label_pic_type = label_pic_type;
    }

    public LabelInfo(String alias_name, String label_pic_type) {
        this.alias_name = alias_name;
        this.label_pic_type = label_pic_type;
    }
}
