/*
 * One product line for an order: a product id, an int price and amount, and the related content.
 */
package com.telvolia.youcaoping.mode.data.shop.order;

import com.dravolia.entity.order.RelateContentVo;

public class ProductVo {

    /**
     * product_id :
     * price :
     * amount :
     * <p>
     * <p>
     * 做关联数据
     */

    public String product_id;
    public int price;
    public int amount;
    /**
     * Null unless the caller or the parser sets it.
     */
    public RelateContentVo relate_content;
}
