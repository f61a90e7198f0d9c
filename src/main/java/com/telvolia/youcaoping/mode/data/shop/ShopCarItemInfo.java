/*
 * Cart line item holding product, price, seller, series and related-content fields plus two
 * client-side values, isSeclected and position; the constructor sets only the two ids, amount and
 * price.
 */
package com.telvolia.youcaoping.mode.data.shop;

import com.dravolia.entity.order.RelateContentVo;

public class ShopCarItemInfo {
    public String buycart_item_id;//购物车项ID
    public String product_id;//商品id
    public String bar_code;// 商品条形码
    public String product_prop;//商品属性
    /**
     * amount and price are separate ints; no total is computed here.
     */
    public int amount;
    public int price;
    public String tag;
    public String first_pic;

    public String category;

    /**
     * 商家ID
     */
    public String partner_id;

    /**
     * 商家名称
     */
    public String partner_name;
    /**
     * 品牌ID
     */

    public String series_id;
    /**
     * 品牌名称
     */
    public String series_name;
    public int add_price;

    public RelateContentVo relate_content;


    public boolean isSeclected;
    public int position;//记录逻辑删除item的位置

    public boolean series_exist;
    public boolean product_exist;

    /**
     * Every field not passed stays null, 0 or false, including series_exist and product_exist.
     */
    public ShopCarItemInfo(String buycart_item_id,String product_id,int amount,int price) {
        this.buycart_item_id = buycart_item_id;
        this.product_id = product_id;
        this.amount = amount;
        this.price = price;
    }
}
