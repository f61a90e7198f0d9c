package com.dravolia.widget.productsku.sku.bean;

import java.util.List;

/**
 * One buyable variant of a product: its attributes, price in cents, stock and the ids the cart
 * and order need. addToShopCar tells the picker's callback whether the user added to the cart or
 * bought at once.
 */
public class Sku {

    private String id;
    private List<SkuAttribute> attributes;
    private boolean inStock;
    private int stockQuantity;

    public String partnerId;
    public int price;
    public String product_id;
    public int real_stock;
    public String series_name;
    public String series_id;
    public String mainImage;
    public boolean addToShopCar;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<SkuAttribute> getAttributes() {
        return attributes;
    }

    public void setAttributes(List<SkuAttribute> attributes) {
        this.attributes = attributes;
    }

    public boolean isInStock() {
        return inStock;
    }

    public void setInStock(boolean inStock) {
        this.inStock = inStock;
    }

    public int getStockQuantity() {
        return stockQuantity;
    }

    public void setStockQuantity(int stockQuantity) {
        this.stockQuantity = stockQuantity;
    }

    public String getMainImage() {
        return mainImage;
    }
}
