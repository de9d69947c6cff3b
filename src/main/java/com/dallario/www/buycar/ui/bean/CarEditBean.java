package com.dallario.www.buycar.ui.bean;

import java.util.List;

/**
 * New quantities for cart/edit; each line is sent as {"goods_id", "attr", "num"}.
 */
public class CarEditBean {

    private List<ListBean> list;

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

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
}
