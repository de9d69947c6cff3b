package com.dallario.www.buycar.ui.bean;

import com.dallario.www.enitry.PickGoodsEditBean;

import java.util.List;

/**
 * New quantities for cart/edit; each line is sent as {"goods_id", "attr", "num"}.
 */
public class CarEditBean {

    private List<ListBean> list;

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean extends PickGoodsEditBean {
    }
}
