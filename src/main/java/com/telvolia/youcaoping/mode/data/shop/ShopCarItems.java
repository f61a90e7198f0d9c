/*
 * Wraps one list of ShopCarItemInfo in the buycart_product field, null until assigned.
 */
package com.telvolia.youcaoping.mode.data.shop;

import java.util.List;

public class ShopCarItems {
 public List<ShopCarItemInfo> buycart_product;
}
