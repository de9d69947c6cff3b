package com.dallario.www.enitry;

/**
 * A cart line picked for deletion: its cart id and merchant.
 */
public class BuyCarGoodsBean {

    private int cart_id;
    private int mch_id;

    public BuyCarGoodsBean(int cart_id) {
        this.cart_id = cart_id;
    }

    public void setMch_id(int mch_id) {
        this.mch_id = mch_id;
    }
}
