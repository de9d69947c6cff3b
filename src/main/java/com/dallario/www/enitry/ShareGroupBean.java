/*
 * Mutable holder for a group activity share. It carries the activity id and need, the goods
 * identity and image, an attribute text, a reward price and a path, each filled through setters.
 */
package com.dallario.www.enitry;

public class ShareGroupBean {

    private int activity_id;
    /**
     * activity_need is an int while reward_price is text, so only the price needs parsing before
     * arithmetic.
     */
    private int activity_need;
    private int goods_id;
    private String goods_name;
    private String goods_img_url;
    private String goods_attr;
    private String reward_price;
    private String path;

    public int getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(int activity_id) {
        this.activity_id = activity_id;
    }

    public int getActivity_need() {
        return activity_need;
    }

    public void setActivity_need(int activity_need) {
        this.activity_need = activity_need;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_img_url() {
        return goods_img_url;
    }

    public void setGoods_img_url(String goods_img_url) {
        this.goods_img_url = goods_img_url;
    }

    /**
     * Like setPath below, this setter has no matching getter in the class, so the value is
     * reachable only through the field itself.
     */
    public void setGoods_attr(String goods_attr) {
        this.goods_attr = goods_attr;
    }

    public String getReward_price() {
        return reward_price;
    }

    public void setReward_price(String reward_price) {
        this.reward_price = reward_price;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
