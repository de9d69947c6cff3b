/*
 * Models a response of code, msg and data.detail. detail inherits every getter of the goods-detail
 * GoodsBean, including its attribute list and coupons, so code that reads that type can read this
 * one too.
 */
package com.dallario.www.enitry;

public class GoodsSeckillBean {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private DetailBean detail;

        public DetailBean getDetail() {
            return detail;
        }

        /** The flash-sale page's goods: the same object as the goods page's. */
        public static class DetailBean extends GoodsDeatailBean.DataBean.GoodsBean {
        }
    }
}
