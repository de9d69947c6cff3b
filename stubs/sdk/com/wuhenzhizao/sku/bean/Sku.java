// Stand-in for android-sku's Sku (not served): one buyable variant of a product, with its attributes.
package com.wuhenzhizao.sku.bean;

import java.util.List;

/**
 * Plain data holder for one sku: its id, main image, stock count, selling price as text and its
 * attribute list.
 */
public class Sku {
    private String id;
    private String mainImage;
    private int stockQuantity;
    private String sellingPrice;
    private List<SkuAttribute> attributes;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMainImage() {
        return mainImage;
    }

    public void setMainImage(String mainImage) {
        this.mainImage = mainImage;
    }

    public int getStockQuantity() {
        return stockQuantity;
    }

    public void setStockQuantity(int stockQuantity) {
        this.stockQuantity = stockQuantity;
    }

    public String getSellingPrice() {
        return sellingPrice;
    }

    public void setSellingPrice(String sellingPrice) {
        this.sellingPrice = sellingPrice;
    }

    public List<SkuAttribute> getAttributes() {
        return attributes;
    }

    public void setAttributes(List<SkuAttribute> attributes) {
        this.attributes = attributes;
    }
}
