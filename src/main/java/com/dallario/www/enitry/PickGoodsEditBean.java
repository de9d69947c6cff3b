package com.dallario.www.enitry;

/**
 * One pick-pool line for plugin/pick/cart/edit: {"goods_id", "attr", "num"}.
 */
public class PickGoodsEditBean {

    private int goods_id;
    private int attr;
    private int num;

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    public void setAttr(int attr) {
        this.attr = attr;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
