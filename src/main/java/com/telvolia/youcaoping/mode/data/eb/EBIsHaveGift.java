/*
 * Event wrapping one AssetsVoSX asset, set by its only constructor.
 */
package com.telvolia.youcaoping.mode.data.eb;

import com.telvolia.youcaoping.mode.data.home.AssetsVoSX;

public class EBIsHaveGift {

    public AssetsVoSX asset;

    public EBIsHaveGift(AssetsVoSX asset) {
        this.asset = asset;
    }
}
