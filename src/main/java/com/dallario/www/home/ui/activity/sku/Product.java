/*
 * Builds a display-ready product with its list of SKUs from one of two response beans: a regular
 * goods-detail bean or a seckill detail bean. Each static get copies the id, name, cover image,
 * price, unit and total stock onto a new Product. It then turns every entry of the bean's attr
 * list into a Sku with its own image, stock, price and key/value attributes. isGroupBuying
 * switches the product price to the group-buying minimum; only the goods-detail builder also
 * switches each SKU's price. The builders never set status, medias, originPrice, currencyUnit or
 * saleQuantity, so those keep their defaults unless set by hand.
 */
package com.dallario.www.home.ui.activity.sku;

import android.text.TextUtils;
import android.util.Log;

import com.dallario.www.enitry.GoodsDeatailBean;
import com.dallario.www.enitry.GoodsSeckillBean;
import com.wuhenzhizao.sku.bean.Sku;
import com.wuhenzhizao.sku.bean.SkuAttribute;

import java.util.ArrayList;
import java.util.List;

public class Product {
    private String id;
    private String name;
    private String status;//状态
    private String mainImage;
    private List<String> medias;
    private String sellingPrice;
    private long originPrice;
    private String currencyUnit;
    private String measurementUnit;
    private int saleQuantity;
    private int stockQuantity;
    /**
     * Holds one Sku per element of the source bean's attr list, in the same order.
     */
    private List<Sku> skus;


    /**
     * Maps a regular goods-detail bean; getAttr() is read with size() straight away, so the bean
     * must carry a non-null attr list (an empty list gives a product with no SKUs).
     */
    public static Product get(GoodsDeatailBean.DataBean.GoodsBean goodsBean, boolean isGroupBuying) {
        Product product = new Product();
        product.setId(String.valueOf(goodsBean.getId()));
        product.setName(goodsBean.getName());
        product.setMainImage(goodsBean.getCover_pic());
        if (isGroupBuying) {
            // String concatenation turns the group-buying minimum into its text form, because
            // sellingPrice is a String while the regular branch already receives text from
            // getPrice().
            product.setSellingPrice("" + goodsBean.getGroup_buying_price_min());
        } else {
            product.setSellingPrice(goodsBean.getPrice());
        }
        // Only a null unit falls back to "件"; an empty string is kept as it is.
        product.setMeasurementUnit(goodsBean.getUnit() == null ? "件" : goodsBean.getUnit());
        //商品总库存
        product.setStockQuantity(goodsBean.getGoods_stock());
        List<Sku> mSkus = new ArrayList<>();
        List<GoodsDeatailBean.DataBean.GoodsBean.AttrBean> attr = goodsBean.getAttr();
        for (int i = 0; i < attr.size(); i++) {
            Sku sku = new Sku();
            sku.setId(String.valueOf(attr.get(i).getId()));
            // TextUtils.isEmpty is true for both null and "", so a SKU without its own picture
            // shows the product cover instead.
            if (TextUtils.isEmpty(attr.get(i).getPic_url())) {
                sku.setMainImage(goodsBean.getCover_pic());
            } else {
                sku.setMainImage(attr.get(i).getPic_url());
            }
            sku.setStockQuantity(attr.get(i).getStock());
            // In group-buying mode each SKU carries its group price, matching the group minimum
            // set on the product above.
            if (isGroupBuying) {
                sku.setSellingPrice("" + attr.get(i).getGroup_buying_price());
                Log.d("DEBUG_SHOWBUG_POSITON", "" + attr.get(i).getPic_url());
            } else {
                sku.setSellingPrice("" + attr.get(i).getPrice());
            }
            List<SkuAttribute> attributes = new ArrayList<>();
            List<GoodsDeatailBean.DataBean.GoodsBean.AttrBean.AttrListBeanX> attr_list = attr.get(i).getAttr_list();
            // A null attr_list leaves the SKU with an empty, non-null attribute list rather than
            // no list at all.
            if (attr_list != null) {
                for (int j = 0; j < attr_list.size(); j++) {
                    SkuAttribute attribute = new SkuAttribute();
                    // The group name becomes the key and the option the value, e.g. group "Color"
                    // with option "Red" gives key "Color", value "Red"; the SKU picker matches
                    // SKUs on these pairs.
                    attribute.setKey(attr_list.get(j).getAttr_group_name());
                    attribute.setValue(attr_list.get(j).getAttr_name());
                    attributes.add(attribute);
                }
            }
            sku.setAttributes(attributes);
            mSkus.add(sku);
        }
        product.setSkus(mSkus);
        return product;
    }

    /**
     * Same mapping for a seckill detail bean; the attr list must likewise be non-null.
     */
    public static Product get(GoodsSeckillBean.DataBean.DetailBean goodsBean, boolean isGroupBuying) {
        Product product = new Product();
        product.setId(String.valueOf(goodsBean.getId()));
        product.setName(goodsBean.getName());
        product.setMainImage(goodsBean.getCover_pic());
        if (isGroupBuying) {
            product.setSellingPrice("" + goodsBean.getGroup_buying_price_min());
        } else {
            product.setSellingPrice(goodsBean.getPrice());
        }
        product.setMeasurementUnit(goodsBean.getUnit() == null ? "件" : goodsBean.getUnit());
        //商品总库存
        product.setStockQuantity(goodsBean.getGoods_stock());
        List<Sku> mSkus = new ArrayList<>();
        List<GoodsSeckillBean.DataBean.DetailBean.AttrBean> attr = goodsBean.getAttr();

        for (int i = 0; i < attr.size(); i++) {
            Sku sku = new Sku();
            sku.setId(String.valueOf(attr.get(i).getId()));
            if (TextUtils.isEmpty(attr.get(i).getPic_url())) {
                sku.setMainImage(goodsBean.getCover_pic());
            } else {
                sku.setMainImage(attr.get(i).getPic_url());
            }
            sku.setStockQuantity(attr.get(i).getStock());
            // Unlike the goods-detail builder, the SKU price here is always the attr's regular
            // price, even when isGroupBuying is true and the product price is the group minimum.
            sku.setSellingPrice("" + attr.get(i).getPrice());

            List<SkuAttribute> attributes = new ArrayList<>();
            List<GoodsSeckillBean.DataBean.DetailBean.AttrBean.AttrListBeanX> attr_list = attr.get(i).getAttr_list();
            if (attr_list != null) {
                for (int j = 0; j < attr_list.size(); j++) {
                    SkuAttribute attribute = new SkuAttribute();
                    attribute.setKey(attr_list.get(j).getAttr_group_name());
                    attribute.setValue(attr_list.get(j).getAttr_name());
                    attributes.add(attribute);
                }


            }
            sku.setAttributes(attributes);
            mSkus.add(sku);
        }
        product.setSkus(mSkus);
        return product;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMainImage() {
        return mainImage;
    }

    public void setMainImage(String mainImage) {
        this.mainImage = mainImage;
    }

    public String getSellingPrice() {
        return sellingPrice;
    }

    public void setSellingPrice(String sellingPrice) {
        this.sellingPrice = sellingPrice;
    }

    public long getOriginPrice() {
        return originPrice;
    }

    public void setOriginPrice(long originPrice) {
        this.originPrice = originPrice;
    }

    public String getCurrencyUnit() {
        return currencyUnit;
    }

    public void setCurrencyUnit(String currencyUnit) {
        this.currencyUnit = currencyUnit;
    }

    public String getMeasurementUnit() {
        return measurementUnit;
    }

    public void setMeasurementUnit(String measurementUnit) {
        this.measurementUnit = measurementUnit;
    }

    public int getSaleQuantity() {
        return saleQuantity;
    }

    public void setSaleQuantity(int saleQuantity) {
        this.saleQuantity = saleQuantity;
    }

    public int getStockQuantity() {
        return stockQuantity;
    }

    public void setStockQuantity(int stockQuantity) {
        this.stockQuantity = stockQuantity;
    }

    public List<String> getMedias() {
        return medias;
    }

    public void setMedias(List<String> medias) {
        this.medias = medias;
    }

    public List<Sku> getSkus() {
        return skus;
    }

    public void setSkus(List<Sku> skus) {
        this.skus = skus;
    }
}
