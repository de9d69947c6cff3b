/*
 * Mutable holder of what a group-share image shows: a picture URL, goods name, current and
 * original price, sale text, a buyer limit and success count, and a list of user strings.
 */
package com.dallario.www.enitry;

import java.util.List;

public class ShareGroupImgBean {

    private String pic_url;
    private String goods_name;
    private String price;
    private String origin_price;
    private String sale;
    /**
     * The two counts are ints while the prices and sale are strings, so only the counts can be
     * compared or subtracted without parsing.
     */
    private int buyer_limit;
    private int buyer_sucess;
    /**
     * The setter stores the caller's list itself rather than a copy, so later changes to that list
     * show here.
     */
    private List<String> activity_user;

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOrigin_price() {
        return origin_price;
    }

    public void setOrigin_price(String origin_price) {
        this.origin_price = origin_price;
    }

    public String getSale() {
        return sale;
    }

    public void setSale(String sale) {
        this.sale = sale;
    }

    public int getBuyer_limit() {
        return buyer_limit;
    }

    public void setBuyer_limit(int buyer_limit) {
        this.buyer_limit = buyer_limit;
    }

    public int getBuyer_sucess() {
        return buyer_sucess;
    }

    public void setBuyer_sucess(int buyer_sucess) {
        this.buyer_sucess = buyer_sucess;
    }

    public List<String> getActivity_user() {
        return activity_user;
    }

    public void setActivity_user(List<String> activity_user) {
        this.activity_user = activity_user;
    }
}
