/*
 * Event wrapping one SearchGoodInfo, passed in through its sole constructor.
 */
package com.telvolia.youcaoping.mode.data.eb;

import com.telvolia.youcaoping.mode.data.editting.SearchGoodInfo;

public class EBCheckGoods {

    public SearchGoodInfo info;

    public EBCheckGoods(SearchGoodInfo info) {
        this.info = info;
    }
}
