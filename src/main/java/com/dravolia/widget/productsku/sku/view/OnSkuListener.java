package com.dravolia.widget.productsku.sku.view;

import com.dravolia.widget.productsku.sku.bean.Sku;
import com.dravolia.widget.productsku.sku.bean.SkuAttribute;

/**
 * Choices in the spec list: an attribute value picked while others are still open (onSelect), a
 * value unpicked (onUnselected), or every attribute picked, giving a sku (onSkuSelected).
 */
public interface OnSkuListener {

    void onUnselected(SkuAttribute unselectedAttribute);

    void onSelect(SkuAttribute selectAttribute);

    void onSkuSelected(Sku sku);
}
