/*
 * Serializable wrapper around the list of products submitted for an order.
 */
package com.dravolia.entity.goods;

import java.io.Serializable;
import java.util.ArrayList;

public class ToOrderProduct implements Serializable {
    public ArrayList<ProductItemInfo> products;   //提交订单商品信息

    /**
     * Keeps the caller's list itself, not a copy.
     */
    public ToOrderProduct(ArrayList<ProductItemInfo> products) {
        this.products = products;
    }
}
