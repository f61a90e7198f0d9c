/*
 * Serializable SKU record: product id, price, quantity string, series, property text, tag and
 * stock.
 */
package com.dravolia.entity.goods;

import java.io.Serializable;

/**
 * 商品系列库存
 */
public class ProductSkuVo implements Serializable {

    public String product_id;
	  public int price;
    public String  count;   //数量;
    public String   series_id;
    public String   series_name;
    public String  product_prop;
    public String tag;

    /**
     * A boxed Integer, so it can be null when unset.
     */
    public Integer real_stock;

}
