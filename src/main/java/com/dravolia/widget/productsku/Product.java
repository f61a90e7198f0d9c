package com.dravolia.widget.productsku;

import com.dravolia.widget.productsku.sku.bean.Sku;

import java.util.List;

/**
 * A product series as the spec picker shows it: name, main picture and its skus.
 */
public class Product {

    public String mainImage;
    public String name;
    public List<Sku> skus;

    public String getMainImage() {
        return mainImage;
    }

    public void setMainImage(String mainImage) {
        this.mainImage = mainImage;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Sku> getSkus() {
        return skus;
    }

    public void setSkus(List<Sku> skus) {
        this.skus = skus;
    }
}
